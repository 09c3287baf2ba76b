// Stand-in for the ScratchImageView library (com.cooltechworks.views): an ImageView under a
// silver scratch layer; finger moves clear the layer, the listener hears the cleared share
// (0..1) and reveal() clears the rest and reports onRevealed once.
package com.cooltechworks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ScratchImageView extends AppCompatImageView {
    /** The scratch layer is tracked in a GRID x GRID raster of cells to measure the cleared share. */
    private static final int GRID = 20;
    private static final int LAYER_COLOR = 0xFFC0C0C0;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean[] cleared = new boolean[GRID * GRID];
    private int clearedCount;
    private Bitmap layer;
    private Canvas layerCanvas;
    private float lastX;
    private float lastY;
    private boolean revealed;
    private IRevealListener revealListener;

    public ScratchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setColor(Color.TRANSPARENT);
    }

    public void setRevealListener(IRevealListener listener) {
        revealListener = listener;
    }

    /** Clears the whole layer and reports onRevealed (once). */
    public void reveal() {
        if (revealed) {
            return;
        }
        revealed = true;
        if (layer != null) {
            layer.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
        if (revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        layer.eraseColor(revealed ? Color.TRANSPARENT : LAYER_COLOR);
        layerCanvas = new Canvas(layer);
        clearPaint.setStrokeWidth(brushRadius() * 2f);
        java.util.Arrays.fill(cleared, revealed);
        clearedCount = revealed ? cleared.length : 0;
    }

    private float brushRadius() {
        return Math.max(Math.min(getWidth(), getHeight()) / 12f, 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (layer != null && !revealed) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed || layer == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                lastY = y;
                scratch(x, y, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                scratch(lastX, lastY, x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scratch(float x0, float y0, float x1, float y1) {
        layerCanvas.drawLine(x0, y0, x1, y1, clearPaint);
        invalidate();
        int before = clearedCount;
        float r = brushRadius();
        float length = (float) Math.hypot(x1 - x0, y1 - y0);
        int steps = Math.max(1, (int) Math.ceil(length / (r / 2f)));
        for (int s = 0; s <= steps; s++) {
            float t = (float) s / steps;
            clearAround(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, r);
        }
        if (clearedCount != before && revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, (float) clearedCount / cleared.length);
        }
    }

    /** Marks every cell whose centre lies within r of (x, y) as cleared. */
    private void clearAround(float x, float y, float r) {
        float cw = (float) getWidth() / GRID;
        float ch = (float) getHeight() / GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                int i = row * GRID + col;
                if (!cleared[i] && Math.hypot((col + 0.5f) * cw - x, (row + 0.5f) * ch - y) <= r) {
                    cleared[i] = true;
                    clearedCount++;
                }
            }
        }
    }

    public interface IRevealListener {
        void onRevealed(ScratchImageView iv);

        /** percent: the cleared share of the layer, 0..1. */
        void onRevealPercentChangedListener(ScratchImageView siv, float percent);
    }
}
