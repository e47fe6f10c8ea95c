/*
 * Shows one string at a time from a list, sliding each new one up into place and repeating the
 * list without end. A Handler drives the loop: each MSG_SCROLL_NEXT message moves currentIndex on,
 * shows the text at that index modulo the list size, and posts itself again after scrollDuration.
 * MSG_STOP and reset drop the pending scroll message, which ends the loop. The switcher swaps
 * between two TextViews built by makeView, styled from XML attributes read before init runs. A
 * click on either one reports the position of the text now shown.
 */
package ai.znz.core.modules.home.widget;

import ai.znz.core.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class AutoScrollTextView extends TextSwitcher implements
        ViewSwitcher.ViewFactory {

    /**
     * Handler message codes; only the handler defined in init reads them.
     */
    private static final int MSG_SCROLL_NEXT = 1001;
    private static final int MSG_STOP = 1002;

    /**
     * 滚动时间
     */
    private int scrollDuration = 3000;

    /**
     * 滚动动画时间
     */
    private int animDuration = 300;
    /**
     * 字体大小
     */
    private float textSize = 24;
    /**
     * 内边距
     */
    private int padding = 20;
    /**
     * 字体颜色
     */
    private int textColor = Color.BLACK;

    /**
     * Holds the strings shown; setTextList copies into this list.
     */
    private ArrayList<String> texts;

    /**
     * Count of texts shown so far, minus one, and not reduced by the list size; -1 means nothing
     * has been shown since the last reset or setTextList.
     */
    private int currentIndex = -1;

    private Context context;

    private Handler handler;

    private OnItemClickListener itemClickListener;

    /**
     * Reads the autoScrollHeight attributes, falling back to the same defaults the fields start
     * with; getDimension returns pixels, which makeView applies as a pixel text size.
     */
    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.autoScrollHeight);
        textSize = typedArray.getDimension(R.styleable.autoScrollHeight_auto_textSize, 24);
        padding = (int) typedArray.getDimension(R.styleable.autoScrollHeight_auto_padding, 20);
        scrollDuration = typedArray.getInteger(R.styleable.autoScrollHeight_auto_scrollDuration, 3000);
        animDuration = typedArray.getInteger(R.styleable.autoScrollHeight_auto_animDuration, 300);
        textColor = typedArray.getColor(R.styleable.autoScrollHeight_auto_textColor, Color.BLACK);
        typedArray.recycle();
        // init must come after the attributes are read, because the animations take animDuration
        // and setFactory builds views from padding, textColor and textSize.
        init();

    }

    /**
     * With null attrs the styled attributes are not set, so every value falls back to its default.
     */
    public AutoScrollTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    private void init() {
        texts = new ArrayList<>();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SCROLL_NEXT:
                        // An empty list shows nothing but still posts the next tick, so the loop
                        // keeps running and picks up texts added later.
                        if (texts.size() > 0) {
                            currentIndex++;
                            // The modulo wraps the running count onto the list, e.g. with 3 texts
                            // a currentIndex of 4 shows texts.get(1).
                            setText(texts.get(currentIndex % texts.size()));
                        }
                        handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, scrollDuration);
                        break;
                    case MSG_STOP:
                        handler.removeMessages(MSG_SCROLL_NEXT);
                        break;
                    default:
                        break;
                }
            }
        };

        // Registering the factory makes the switcher call makeView for the views it alternates
        // between, so context and styling must already be set.
        setFactory(this);

        // The 300 px offsets are fixed and do not depend on the view's height.
        Animation in = new TranslateAnimation(0, 0, 300, 0); // 延Y轴从下往上进入
        in.setDuration(animDuration);
        in.setInterpolator(new AccelerateInterpolator());
        Animation out = new TranslateAnimation(0, 0, 0, -300); // 延Y轴往上出去
        out.setDuration(animDuration);
        out.setInterpolator(new AccelerateInterpolator());

        this.setInAnimation(in);
        this.setOutAnimation(out);
    }

    /**
     * Clears the texts and stops the loop; the next startScroll begins again from the first text.
     */
    @Override
    public void reset() {
        texts.clear();
        currentIndex = -1;

        handler.removeMessages(MSG_SCROLL_NEXT);
    }

    /**
     * Copies the given list instead of keeping it, and restarts the count so the next tick shows
     * index 0; the loop itself is neither started nor stopped here.
     */
    public void setTextList(ArrayList<String> texts) {
        this.texts.clear();
        this.texts.addAll(texts);
        currentIndex = -1;
    }

    public void startScroll() {
        handler.sendEmptyMessage(MSG_SCROLL_NEXT);
    }

    /**
     * Posted rather than applied at once, so a scroll message already due before it still runs;
     * the handler then removes the delayed one.
     */
    public void stopScroll() {
        handler.sendEmptyMessage(MSG_STOP);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);

        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        t.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Before the first tick currentIndex is -1, so clicks are ignored until a text has
                // been shown.
                if(itemClickListener != null && texts.size() > 0 && currentIndex != -1) {
                    itemClickListener.onItemClick(currentIndex % texts.size());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int index);
    }

}
