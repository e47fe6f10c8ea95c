/*
 * Draws the bubble for the side bar: a bitmap background with one letter centred over it, or
 * nothing while the text is empty. setText works out the text position from the measured height,
 * so it gives the right offset only after onMeasure has run.
 */
package ai.znz.core.modules.location.widget;

import ai.znz.core.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obrodor.lib.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 索引字母view
 */
@NBSInstrumented
public class QuickSideBarTipsItemView extends View {
    private Paint bitmapPaint;
    private Paint textPaint;
    private Bitmap icon;
    private int textColor;
    private int textX;
    private int textY;
    private int viewWidth;
    private int viewHeight;
    private float textSize;
    private String text = "";

    public QuickSideBarTipsItemView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        textColor = ContextCompat.getColor(context, R.color.text_color_white);
        textSize = context.getResources().getDimension(R.dimen.lib_text_size_x_x_large);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置textPaint
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // The background bitmap is decoded once per view.
        icon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_quick_select);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for the vertical centring in setText.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 没有传值 不显示
        if (!TextUtils.isEmpty(text)) {
            // 绘制背景
            canvas.drawBitmap(icon, 0, 0, bitmapPaint);
            // 绘制text
            canvas.drawText(text, textX, textY, textPaint);
        }
    }

    /**
     * Centres the glyph bounds horizontally at 18dp from the left and vertically in the view. The
     * bounds top is negative above the baseline, so for viewHeight 37, top -10 and bottom 0, the
     * baseline lands at (37 + 10) / 2 = 23.
     */
    public void setText(String text) {
        this.text = text;
        Rect rect = new Rect();
        textPaint.getTextBounds(this.text, 0, this.text.length(), rect);
        textX = CommonUtils.dpToPx(getContext(), 18) - (rect.left + rect.right) / 2;
        textY = (viewHeight - rect.top - rect.bottom) / 2;
        // Requests a redraw, which hides the bubble when the text is empty.
        invalidate();
    }
}
