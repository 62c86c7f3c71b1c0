// Stand-in for the unavailable FancyButton library (mehdi.sakout.fancybuttons): a clickable
// horizontal bar showing an optional icon and a label. The app only casts findViewById to it and
// calls setOnClickListener (inherited from View). The label, its colour and the icon come from the
// layout's standard android:text, android:textColor and android:src attributes.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final ImageView icon;
    private final TextView label;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);
        int pad = Math.round(8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        icon = new ImageView(context);
        icon.setVisibility(GONE);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
            String text = attrs.getAttributeValue(ANDROID_NS, "text");
            if (textRes != 0) {
                label.setText(context.getText(textRes));
            } else if (text != null) {
                label.setText(text);
            }
            int colorRes = attrs.getAttributeResourceValue(ANDROID_NS, "textColor", 0);
            String color = attrs.getAttributeValue(ANDROID_NS, "textColor");
            if (colorRes != 0) {
                label.setTextColor(context.getColor(colorRes));
            } else if (color != null && color.startsWith("#")) {
                label.setTextColor(Color.parseColor(color));
            }
            int iconRes = attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
            if (iconRes != 0) {
                icon.setImageResource(iconRes);
                icon.setVisibility(VISIBLE);
            }
        }
    }
}
