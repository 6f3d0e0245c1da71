/*
 * Draws one straight line between two points set by setLocation, in the view's own pixel
 * coordinates.
 */
package com.mitaro.huibenbox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * 连线题里两点之间的一条直线
 */
public class DrawLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startX, startY, endX, endY;

    public DrawLineView(Context context) {
        super(context);
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        // Converts a 4dp stroke to pixels, for example 12 pixels at density 3.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Only stores the points; the caller must call invalidate for the new line to be drawn.
     */
    public void setLocation(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(startX, startY, endX, endY, paint);
    }
}
