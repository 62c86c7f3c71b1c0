// Stand-in for the unavailable ViewTooltip library (com.github.florent37.viewtooltip): a builder
// for a small text bubble anchored to a view. Nothing appears until show() is called; show() opens
// a PopupWindow holding a TextView above the anchor (Position.TOP) and, with autoHide(true, ms),
// dismisses it after ms milliseconds.
package com.github.florent37.viewtooltip;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {
    public enum Position { TOP }

    private final View anchor;
    private String text = "";
    private int corner;
    private Position position = Position.TOP;
    private boolean autoHide;
    private long hideAfterMillis;

    private ViewTooltip(View anchor) {
        this.anchor = anchor;
    }

    public static ViewTooltip on(View view) {
        return new ViewTooltip(view);
    }

    public ViewTooltip autoHide(boolean autoHide, long millis) {
        this.autoHide = autoHide;
        this.hideAfterMillis = millis;
        return this;
    }

    public ViewTooltip corner(int radius) {
        this.corner = radius;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    /** Shows the bubble above the anchor; does nothing if the anchor is not attached to a window. */
    public void show() {
        if (anchor == null || !anchor.isAttachedToWindow()) {
            return;
        }
        TextView label = new TextView(anchor.getContext());
        label.setText(text);
        label.setTextColor(Color.WHITE);
        int pad = Math.round(8 * anchor.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.DKGRAY);
        bubble.setCornerRadius(corner);
        label.setBackground(bubble);

        final PopupWindow popup = new PopupWindow(label,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Position.TOP: place the bubble just above the anchor, centred horizontally.
        int xoff = (anchor.getWidth() - label.getMeasuredWidth()) / 2;
        int yoff = -(anchor.getHeight() + label.getMeasuredHeight());
        popup.showAsDropDown(anchor, xoff, yoff);
        if (autoHide) {
            anchor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.dismiss();
                }
            }, hideAfterMillis);
        }
    }
}
