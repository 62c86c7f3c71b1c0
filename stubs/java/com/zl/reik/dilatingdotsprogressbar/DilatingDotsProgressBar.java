// Stand-in for the unavailable DilatingDotsProgressBar library (com.zl.reik.dilatingdotsprogressbar):
// a plain view drawing three static dots. showNow() makes it VISIBLE and hideNow() makes it GONE,
// immediately; there is no animation.
package com.zl.reik.dilatingdotsprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DilatingDotsProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void showNow() {
        setVisibility(VISIBLE);
    }

    public void hideNow() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(h / 2f, w / 10f);
        for (int i = 0; i < 3; i++) {
            canvas.drawCircle(w * (i + 1) / 4f, h / 2f, r, paint);
        }
    }
}
