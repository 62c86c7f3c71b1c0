// Stand-in for the unavailable MutativeFab library (com.aniket.mutativefloatingactionbutton): a
// rounded, clickable floating button made of an icon (child 0, ImageView) and a label (child 1,
// TextView), with setters for the background colour, icon and label text. The initial icon and
// label may come from the layout's android:src and android:text.
package com.aniket.mutativefloatingactionbutton;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MutativeFab extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final ImageView icon;
    private final TextView label;
    private final GradientDrawable background = new GradientDrawable();

    public MutativeFab(Context context) {
        this(context, null);
    }

    public MutativeFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        setFocusable(true);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        background.setCornerRadius(1000f);
        background.setColor(Color.GRAY);
        setBackground(background);

        icon = new ImageView(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setPadding(pad / 2, 0, 0, 0);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            int iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
            }
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            String text = attrs.getAttributeValue(ANDROID_NS, "text");
            label.setText(textRes != 0 ? context.getText(textRes) : text);
        }
        label.setVisibility(label.getText().length() > 0 ? VISIBLE : GONE);
    }

    public void setFabBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setFabIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
    }

    public void setFabText(String text) {
        label.setText(text);
        label.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
    }
}
