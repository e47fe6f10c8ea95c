/*
 * TextView that hides its hint while it holds text, by attaching a HintWatcher built with the hint
 * captured during construction.
 */
package ai.znz.core.modules.cv.speedresume.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewHint extends AppCompatTextView {
    /**
     * Runs after the superclass constructor has applied attrs, so it captures a hint set in layout
     * XML; a missing hint becomes an empty string.
     */
    private String originalHint = this.getHint() == null ? "" : this.getHint().toString();

    public TextViewHint(Context context) {
        this(context, null);
    }

    public TextViewHint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewHint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addTextChangedListener(new HintWatcher(this, this.originalHint));
    }
}
