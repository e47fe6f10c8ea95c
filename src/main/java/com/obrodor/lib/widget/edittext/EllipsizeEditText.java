/*
 * An EditText that keeps the full text in realText while it may show a shortened copy held in
 * displayText. When focus is lost, it cuts the text to fit the view width and appends "...". When
 * focus returns, it restores the full text and puts the cursor at the end. onTextChanged decides
 * whether each change is a real edit, using the focus flag that the listener stores before it
 * calls setText.
 */
package com.obrodor.lib.widget.edittext;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.LogUtils;
import com.obrodor.lib.util.DisplayUtils;

public class EllipsizeEditText extends EditText {

    private final String tag = EllipsizeEditText.class.getSimpleName();

    /**
     * The full text, returned by getRealStr even while the shortened form is on screen.
     */
    private String realText = "";
    /**
     * The last shortened text shown; onTextChanged compares against it to recognise the view's own
     * ellipsizing setText calls.
     */
    private String displayText = "";

    private boolean hasFocus;

    public EllipsizeEditText(Context context) {
        super(context);
        setupFocusListener();
    }

    public EllipsizeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFocusListener();
    }

    public EllipsizeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupFocusListener();
    }

    /**
     * 获取真实内容
     */
    public String getRealStr() {
        return realText;
    }

    /**
     * 设置真实内容
     */
    public void setRealStr(String str) {
        realText = str;
    }

    /**
     * 设置文本省略
     */
    public void setTextEllipsize(final String str) {
        // This cuts by character count, not by width. For example, "abcdefghijkl" (12 characters)
        // shows as "abcdefghij...", while text of 10 characters or fewer, or null or empty text,
        // shows as given.
        realText = str;
        if (!TextUtils.isEmpty(realText)) {
            //判断长度是否大于10
            if (realText.length() > 10) {
                //替换
                displayText = realText.substring(0, 10) + "...";
                setText(displayText);
                // The setText above runs onTextChanged, which replaces realText with the shortened
                // text when the view has focus, so the full text is assigned again here.
                realText = str;
            } else {
                setText(realText);
            }
        } else {
            setText(realText);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        LogUtils.debug(tag, "onTextChanged text:" + text);
        LogUtils.debug(tag, "onTextChanged realStr:" + realText);
        LogUtils.debug(tag, "onTextChanged showStr:" + displayText);
        // Any text other than the shortened copy counts as real content. The shortened copy itself
        // counts only while focused, since then the user is editing it.
        if (!String.valueOf(text).equals(displayText)) {
            realText = String.valueOf(text);
            LogUtils.debug(tag, "onTextChanged after realStr :" + realText);
        } else {
            LogUtils.debug(tag, "mHasFocus:" + hasFocus);
            if (hasFocus) {
                realText = String.valueOf(text);
            }
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * 监听焦点
     */
    private void setupFocusListener() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.debug("hasFocus:" + hasFocus);
                // Stored before any setText below, so onTextChanged sees the new focus state and
                // keeps realText when the shortened text is set.
                EllipsizeEditText.this.hasFocus = hasFocus;
                if (!hasFocus) {
                    //获取当前edittext
                    realText = ((EditText) v).getText().toString();
                    if (!TextUtils.isEmpty(realText)) {
                        //获取edittext宽度
                        int etWidth = v.getWidth();
                        LogUtils.debug(tag, "etWidth:" + etWidth);
                        //获取字符串宽度
                        int strWidth = DisplayUtils.getTextWidth(realText, ((EditText) v).getTextSize());
                        LogUtils.debug(tag, "strWidth:" + strWidth);
                        //判断字符串宽度是否大于edittext宽度
                        if (strWidth > etWidth) {
                            // Example: if a 20-character prefix is the first one wider than the
                            // view, index is 20 and the view shows the first 17 characters plus
                            // "...". Any exception from substring is logged, and the text is left
                            // as it was.
                            int index = findEllipsizeIndex(etWidth, realText, ((EditText) v).getTextSize());
                            //替换
                            try {
                                displayText = realText.substring(0, index - 3) + "...";
                                ((EditText) v).setText(displayText);
                            } catch (Exception e) {
                                LogUtils.debug(tag, "subString error:" + e.toString());
                            }
                        } else {
                            ((EditText) v).setText(realText);
                        }
                    }
                } else {
                    try {
                        if (!TextUtils.isEmpty(realText)) {
                            ((EditText) v).setText(realText);
                            LogUtils.debug(tag, "realStr length:" + realText.length());
                            ((EditText) v).setSelection(realText.length());
                        }
                    } catch (Exception e) {
                        LogUtils.debug(tag, "setSelection error:" + e.toString());
                    }
                }
            }
        });
    }

    /**
     * 查找需要省略的位置
     */
    private int findEllipsizeIndex(int editTextWidth, String realStr, float textSize) {
        // Measures prefixes one character longer at a time and returns the length of the first one
        // wider than editTextWidth. Returns -1 when no prefix is wider or the string is empty.
        int index = -1;
        if (!TextUtils.isEmpty(realStr)) {
            int length = realStr.length();
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    //先获取到子字符串
                    String subStr = realStr.substring(0, i + 1);
                    LogUtils.debug(tag, "subStr:" + subStr);
                    //再获取子字符串宽度
                    int subStrWidth = DisplayUtils.getTextWidth(subStr, textSize);
                    LogUtils.debug(tag, "subStrWidth:" + subStrWidth);
                    //判断字符串宽度是否大于edittext宽度
                    if (subStrWidth > editTextWidth) {
                        index = i + 1;
                        LogUtils.debug(tag, "index:" + index);
                        break;
                    }
                }
            }
        }
        return index;
    }
}
