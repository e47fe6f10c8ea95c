/*
 * Draws a circular progress gauge: a gray ring, a blue arc sweeping clockwise from the top, and
 * the value with a smaller "%" centred together in the middle. setProgress turns a percentage into
 * a sweep angle; the first call eases the arc and number up from zero over 300 ms, and each later
 * change jumps straight to the new value and redraws 500 ms later. onDraw paints the ring, the arc
 * and the text in that order from the shared fields displayedProgress and currentSweep. Sizes are
 * fixed dp values turned into pixels in init.
 */
package ai.znz.core.modules.home.widget;

import ai.znz.core.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.obrodor.lib.util.CommonUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class MineResumeProgressView extends View {

    private static final String PERCENT_SUFFIX = "%";
    private Paint grayPaint;
    private Paint progressPaint;
    private Paint valuePaint;
    private Paint percentPaint;

    /**
     * progress is the target percentage; displayedProgress and currentSweep are what onDraw
     * paints, and they trail the target only during the first animation.
     */
    private int progress = 0;
    private float targetSweep = 0;
    private float currentSweep = 0;
    private int displayedProgress = 0;

    private int arcRadius;
    private int strokeWidth;

    private int valueTextSize;
    private int percentTextSize;

    private float percentWidth;
    private Rect percentBounds;

    /**
     * False until the first setProgress call with a new value, which is the only one that
     * animates.
     */
    private boolean animated = false;

    public MineResumeProgressView(Context context) {
        super(context);
        init(context);
    }

    public MineResumeProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Radius and stroke are fixed at 31 dp and 12 dp; the ring is drawn around the view's centre
     * whatever the view's size.
     */
    private void init(Context context) {
        arcRadius = CommonUtils.dpToPx(context, 31);
        strokeWidth = CommonUtils.dpToPx(context, 12);

        valueTextSize = CommonUtils.dpToPx(context, 16);
        percentTextSize = CommonUtils.dpToPx(context, 10);

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.STROKE);
        grayPaint.setStrokeWidth(strokeWidth);
        grayPaint.setColor(0xfff0f0f0);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.znz_main_blue));
        // Round caps give the arc rounded ends; the gray ring keeps the default butt cap.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));

        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setColor(ContextCompat.getColor(context, R.color.text_color_dark_black));
        percentPaint.setTextSize(percentTextSize);
        // Width and bounds of "%" never change, so they are measured once here instead of on every
        // draw.
        percentWidth = percentPaint.measureText(PERCENT_SUFFIX);
        percentBounds = new Rect();
        percentPaint.getTextBounds(PERCENT_SUFFIX, 0, PERCENT_SUFFIX.length(), percentBounds);
    }

    public void setProgress(int progress) {
        // A repeated value returns early, with no redraw and no animation.
        if (this.progress == progress)
            return;
        this.progress = progress;
        // Worked out in int before widening, so the angle is truncated, e.g. 33 gives 11880 / 100
        // = 118 degrees.
        targetSweep = 360 * this.progress / 100;
        if (animated) {
            displayedProgress = this.progress;
            currentSweep = targetSweep;
            // Later updates skip the animation: the values change at once and the view is redrawn
            // after 500 ms.
            ViewCompat.postOnAnimationDelayed(this, new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            }, 500);
        } else {
            animated = true;
            animateProgress();
        }
    }

    private void animateProgress() {
        // Animates a 0 to 1 fraction that scales both the number and the sweep, so they rise
        // together.
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // E.g. at a fraction of 0.5 with progress 80, the text shows 40 and the arc sweeps
                // 144 degrees.
                displayedProgress = (int) (value * progress);
                currentSweep = value * targetSweep;
                ViewCompat.postInvalidateOnAnimation(MineResumeProgressView.this);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawProgressArc(canvas);
        drawValueText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawCircle(width / 2, height / 2, arcRadius, grayPaint);
    }

    private void drawProgressArc(Canvas canvas) {
        // At zero progress no arc is drawn, so only the gray ring shows.
        if (progress > 0) {
            int width = getWidth();
            int height = getHeight();
            // A start of -90 degrees is the top of the circle; positive sweep runs clockwise.
            canvas.drawArc(new RectF(width / 2 - arcRadius, height / 2 - arcRadius, width / 2 + arcRadius, height / 2 + arcRadius), -90, currentSweep, false, progressPaint);
        }
    }

    private void drawValueText(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;

        String value = String.valueOf(displayedProgress);
        float valueTextWidth = valuePaint.measureText(value);
        Rect bounds = new Rect();
        valuePaint.getTextBounds(value, 0, value.length(), bounds);

        //居中校正
        float offsetX = cx - percentWidth / 2;
        // Subtracting the midpoint of the text bounds places the glyphs' visual centre on cy
        // rather than the baseline.
        float offsetY = cy - (bounds.top + bounds.bottom) / 2;
        // The number is centred on cx shifted left by half the "%" width, so the number and sign
        // together sit centred.
        canvas.drawText(value, offsetX - (bounds.left + bounds.right) / 2, offsetY, valuePaint);
        offsetX = cx + (valueTextWidth) / 2;
        // The "%" centre falls half its width past the number's right edge, so it starts right
        // where the number ends.
        canvas.drawText("%", offsetX - (percentBounds.left + percentBounds.right) / 2, offsetY, percentPaint);
    }
}
