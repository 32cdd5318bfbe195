/*
 * A two-line TextView that, when its text would need more lines, cuts the text and appends the
 * suffix "...查看全部 >". The words of the suffix are coloured and its final character is drawn as an
 * arrow image. Text set by callers is saved in onTextChanged and flagged for truncation. The
 * truncation runs in onDraw, once the view has its width, by measuring StaticLayouts of candidate
 * text. The class's own setText calls are wrapped in suppressTextChange so they do not overwrite
 * the saved full text.
 */
package com.galtevan.yyt.ship.dsimpledetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galtevan.yyt.ship.R;

public class EllipsizingTextView extends TextView {


    private Context context;

    private String truncatedText;
    private String fullText;
    private boolean needsEllipsis;
    /**
     * True only while this class sets the text itself, so that onTextChanged keeps fullText as the
     * caller's original.
     */
    private boolean suppressTextChange = false;

    private int maxLines = -1;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Ignored so that platform ellipsizing never competes with the custom suffix; onDraw calls the
     * superclass directly to clear it.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where){
        //nothing to do
    }

    private void initView(Context context) {
        this.context = context;
        setMaxLines(2);

    }


    /**
     * Any requested value is replaced by 2, and the text is flagged for re-measurement.
     */
    @Override
    public void setMaxLines(int maxLines) {
        // always limited to two lines, whatever is requested
        super.setMaxLines(2);
        this.maxLines = 2;

        needsEllipsis = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored so that createLayout measures with the same spacing the text is drawn with.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after){
        super.onTextChanged(text, start, before, after);

        if (!suppressTextChange) {
            fullText = text.toString();
            needsEllipsis = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsis) {
            super.setEllipsize(null);

            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    private void ellipsizeText() {
        if (maxLines == -1) {
            return ;
        }

        Layout layout = createLayout(fullText);
        if (layout.getLineCount() > maxLines) {
            // Cut the fullText which surely exceeds the display
            int lineEnd = layout.getLineEnd(maxLines - 1);
            do {
                truncatedText = fullText.substring(0, lineEnd--) + "...查看全部 >";
            } while (createLayout(truncatedText).getLineCount() > maxLines);
        } else {
            // no need to cut
            suppressTextChange = true;
            try {
                setText(fullText);
            } finally {
                suppressTextChange = false;
            }
            needsEllipsis = false;
            return;
        }

        boolean changed = !fullText.equals(truncatedText);
        if (changed) {
            suppressTextChange = true;
            try {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2299EE"));
                SpannableString spannable = new SpannableString(truncatedText);
                // The suffix is nine characters long. The colour span runs from nine before the
                // end to two before the end, covering "...查看全部" and leaving a space and ">". The
                // image span then replaces that final ">".
                spannable.setSpan(colorSpan, truncatedText.length()-9, truncatedText.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ImageSpan(context, R.drawable.blue_arrow, ImageSpan.ALIGN_BASELINE), truncatedText.length()-1, truncatedText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannable);
            } finally {
                suppressTextChange = false;
            }
        }
        needsEllipsis = false;
    }

    private Layout createLayout(String text) {
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft()
                - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }
}
