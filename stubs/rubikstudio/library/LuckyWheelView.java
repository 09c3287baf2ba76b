// Stand-in for the LuckyWheelView library (rubikstudio.library): a wheel with one coloured
// segment per item; startLuckyWheelWithTargetIndex(i) spins it until segment i stops under the
// pointer at the top, then tells the listener i.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    /** Duration of one spin in milliseconds. */
    static final long SPIN_MILLIS = 4000;

    private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();

    private List<LuckyItem> items = new ArrayList<>();
    private int rounds = 1;
    private boolean touchEnabled = true;
    /** Current clockwise rotation of the wheel in degrees. */
    private float rotation;
    private ValueAnimator spin;
    private LuckyRoundItemSelectedListener listener;

    /**
     * XML attributes are ignored here. The library reads its wheel colours, cursor and centre
     * image from them.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        pointerPaint.setColor(Color.RED);
    }

    public void setData(List<LuckyItem> data) {
        items = new ArrayList<>(data);
        invalidate();
    }

    /** Number of full turns a spin makes before it stops. */
    public void setRound(int round) {
        rounds = round;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public void startLuckyWheelWithTargetIndex(int index) {
        if (items.isEmpty()) {
            return;
        }
        if (spin != null) {
            spin.cancel();
        }
        float sweep = 360f / items.size();
        float start = rotation % 360f;
        // Segment i spans [i * sweep, (i + 1) * sweep) clockwise from the top; its centre comes
        // to the top when the wheel is turned back by that angle.
        float target = 360f - (index + 0.5f) * sweep;
        float end = 360f * Math.max(rounds, 1) + target;
        spin = ValueAnimator.ofFloat(start, end);
        spin.setDuration(SPIN_MILLIS);
        spin.setInterpolator(new DecelerateInterpolator());
        spin.addUpdateListener(a -> {
            rotation = (float) a.getAnimatedValue();
            invalidate();
        });
        spin.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rotation = end % 360f;
                invalidate();
                if (!cancelled && listener != null) {
                    listener.onLuckyRoundItemSelected(index);
                }
            }
        });
        spin.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int size = w == 0 ? h : h == 0 ? w : Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This only gates the default handling, so touch never turns this wheel. The library's
        // wheel lets a drag spin it when touch is enabled.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0 || items.isEmpty()) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - size / 20f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 360f / items.size();
        textPaint.setTextSize(radius / 7f);

        canvas.save();
        canvas.rotate(rotation, cx, cy);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            segmentPaint.setColor(item.color);
            // -90: segment 0 starts at the top.
            canvas.drawArc(oval, -90f + i * sweep, sweep, true, segmentPaint);
            // Only the colour and the top text are drawn here. The library also draws each item's
            // icon.
            if (item.topText != null) {
                canvas.save();
                canvas.rotate(i * sweep + sweep / 2f, cx, cy);
                canvas.drawText(item.topText, cx, cy - radius * 0.75f, textPaint);
                canvas.restore();
            }
        }
        canvas.restore();

        // Fixed pointer at the top, pointing into the wheel.
        float p = size / 20f;
        pointer.reset();
        pointer.moveTo(cx - p, cy - radius - p);
        pointer.lineTo(cx + p, cy - radius - p);
        pointer.lineTo(cx, cy - radius + p);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }

    public interface LuckyRoundItemSelectedListener {
        void onLuckyRoundItemSelected(int index);
    }
}
