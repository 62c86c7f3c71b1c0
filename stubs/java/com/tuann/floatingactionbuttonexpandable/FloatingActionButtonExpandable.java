// Stand-in for the unavailable FloatingActionButtonExpandable library
// (com.tuann.floatingactionbuttonexpandable): a rounded, clickable floating button made of an icon
// (child 0, ImageView) and a label (child 1, TextView). The app only sets the icon
// (setIconActionButton) and a click listener; the label may come from the layout's android:text.
package com.tuann.floatingactionbuttonexpandable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FloatingActionButtonExpandable extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final ImageView icon;

    public FloatingActionButtonExpandable(Context context) {
        this(context, null);
    }

    public FloatingActionButtonExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(1000f);
        background.setColor(Color.GRAY);
        setBackground(background);

        icon = new ImageView(context);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(pad / 2, 0, 0, 0);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            String text = attrs.getAttributeValue(ANDROID_NS, "text");
            label.setText(textRes != 0 ? context.getText(textRes) : text);
        }
        label.setVisibility(label.getText().length() > 0 ? VISIBLE : GONE);
    }

    public void setIconActionButton(int drawableRes) {
        icon.setImageResource(drawableRes);
    }
}
