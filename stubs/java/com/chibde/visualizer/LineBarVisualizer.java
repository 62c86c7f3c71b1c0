// Stand-in for the unavailable Visualizer library (com.chibde.visualizer): a plain view that keeps
// the MediaPlayer given to setPlayer and the colour given to setColor. It draws nothing and does
// not attach an audio visualizer to the player.
package com.chibde.visualizer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

public class LineBarVisualizer extends View {
    private MediaPlayer player;
    private int color;

    public LineBarVisualizer(Context context) {
        super(context);
    }

    public LineBarVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }
}
