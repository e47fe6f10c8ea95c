/*
 * Draws a vertical index: a city icon in the first row and one letter per row below it, with the
 * whole block centred in the view's height. A touch maps y to a row index, highlights that row and
 * reports it through QuickSideBarListener together with the row's centre y. The start and end of
 * each touch are reported as well. Row 0 (the icon) and rows 1 to n (the letters) make up the
 * index space that the fragment uses as list positions.
 */
package ai.znz.core.modules.location.widget;

import ai.znz.core.R;
import ai.znz.core.modules.location.ProvinceRepository;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrodor.lib.util.CommonUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义带文字提示的快速索引栏
 */
@NBSInstrumented
public class QuickSideBarView extends View {
    // 索引字母
    private List<String> letters;
    // 当前选中的位置
    private int selectedIndex = -1;
    // 快速索引滑动监听
    private QuickSideBarListener listener;
    private Paint textPaint;
    private Paint circlePaint;
    private int normalTextColor;
    private int selectedTextColor;
    private float normalTextSize;
    private float selectedTextSize;
    // 字母间的距离
    private int itemHeight;
    /**
     * View的宽度
     */
    private int viewWidth;
    /**
     * view的高度
     */
    private int viewHeight;
    private int topOffset;
    private Bitmap cityIcon;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化资源
        initResources(context);
    }

    /**
     * 初始化资源
     */
    private void initResources(Context context) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letters = Arrays.asList(ProvinceRepository.INDEX_LETTERS);

        normalTextColor = ContextCompat.getColor(context, R.color.text_color_dark_black);
        selectedTextColor = ContextCompat.getColor(context, R.color.text_color_white);
        normalTextSize = context.getResources().getDimensionPixelSize(R.dimen.lib_text_size_x_x_small);
        selectedTextSize = context.getResources().getDimensionPixelSize(R.dimen.lib_text_size_x_x_small);
        // Fixed row height used for both drawing and hit testing.
        itemHeight = CommonUtils.dpToPx(context, 16);

        circlePaint.setColor(ContextCompat.getColor(context, R.color.znz_main_blue));
        circlePaint.setStyle(Paint.Style.FILL);

        cityIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_city_gray);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is centred in row 0.
        int iconX = (viewWidth - cityIcon.getWidth()) / 2;
        int iconY = topOffset + (itemHeight - cityIcon.getHeight()) / 2;
        canvas.drawBitmap(cityIcon, iconX, iconY, new Paint());
        for (int i = 0; i < letters.size(); i++) {
            textPaint.setColor(normalTextColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(normalTextSize);
            int xPos = viewWidth / 2;
            // Letter i sits in row i+1, below the icon.
            int yPos = itemHeight * (i + 1) + itemHeight / 2 + topOffset;

            // selectedIndex counts the icon row, so letter i is highlighted when selectedIndex is
            // i+1; the filled circle is drawn before the letter so the letter appears on top.
            if (i == selectedIndex - 1) {
                textPaint.setColor(selectedTextColor);
                textPaint.setTextSize(selectedTextSize);
                canvas.drawCircle(xPos, yPos, CommonUtils.dpToPx(getContext(), 8), circlePaint);
            }
            // 获得字体的宽高
            Rect rect = new Rect();
            textPaint.getTextBounds(letters.get(i), 0, letters.get(i).length(), rect);
            // 这里要考虑到字体的宽高,不可直接 xPos / yPos
            canvas.drawText(letters.get(i), xPos - (rect.left + rect.right) / 2,
                    yPos - (rect.top + rect.bottom) / 2, textPaint);
            // reset clears colour and size, which the next iteration sets again at its start.
            textPaint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are recomputed on every measure; topOffset centres the 23 rows (icon plus 22
        // letters), so itemHeight 16 and viewHeight 400 give (400 - 368) / 2 = 16.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取view宽高
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        // 计算出顶部的偏移量，后面字母绘制需要用到
        topOffset = (viewHeight - itemHeight * (letters.size() + 1)) / 2;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 获取事件的类型和位置
        int action = event.getAction();
        // 计算落点在哪一个字母内
        float y = event.getY();
        // 记录旧有的触摸位置
        int oldSelected = selectedIndex;
        // 计算手指按下或抬起的索引, 如果是抬起，则重置为 -1
        final int newSelected = (int) ((y - topOffset) / itemHeight);
        // With the sizes above, y = 50 gives (50 - 16) / 16 = 2, the row of "B". The int cast
        // truncates toward zero, so a y up to one row above topOffset also gives 0.
        switch (action) {
            case MotionEvent.ACTION_UP:
                // 重置
                selectedIndex = -1;
                // Release clears the highlight and tells the listener, which hides the bubble.
                if (listener != null) {
                    listener.onTouchStateChanged(false);
                }
                invalidate();
                break;
            default:
                if (oldSelected != newSelected) {
                    // Indexes from 0 to letters.size() are accepted, the icon row included; rows
                    // out of that range leave selectedIndex unchanged but still trigger a redraw.
                    if (newSelected >= 0 && newSelected < letters.size() + 1) {
                        selectedIndex = newSelected;
                        if (listener != null) {
                            // 获取当前中心y坐标
                            float centerY = itemHeight * selectedIndex + itemHeight / 2 + topOffset;
                            // The centre y of row 2 is 16*2 + 8 + 16 = 56, which the tips view
                            // uses to place the bubble.
                            listener.onLetterSelected(selectedIndex, centerY);
                        }
                    }
                    // 触发重新绘制，重新绘制中该选中字母会高亮显示
                    invalidate();
                }
                // The touch-state callback comes after any letter callback, so on ACTION_DOWN the
                // listener first gets the index and then true.
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (listener != null) {
                        listener.onTouchStateChanged(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onTouchStateChanged(true);
                    }
                }
                break;
        }
        // Consuming every event keeps the following move and up events coming to this view.
        return true;
    }

    public QuickSideBarListener getListener() {
        return listener;
    }

    public void setOnQuickSideBarTouchListener(QuickSideBarListener listener) {
        this.listener = listener;
    }

    public List<String> getLetters() {
        return letters;
    }

    /**
     * Changing the letters changes the row count, hence the new layout pass to recompute
     * topOffset.
     */
    public void setLetters(List<String> letters) {
        this.letters = letters;
        requestLayout();
        invalidate();
    }

}
