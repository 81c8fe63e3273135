/*
 * Text view that paints a background colour over given character ranges of its current text.
 * highlightKeywords copies the text into a SpannableString, adds one span per range and sets the
 * result back as the view's text.
 */
package com.bribetro.recruiterapp.widgets;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.bribetro.recruiterapp.search.vo.KeywordMatchedIndex;

import java.util.List;

public class HighlightText extends AppCompatTextView {

    public HighlightText(Context context) {
        super(context);
    }

    public HighlightText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void highlightKeywords(int color, List<KeywordMatchedIndex> listIndexes){
        // A null or empty list leaves the text as it is.
        if(listIndexes!=null && listIndexes.size() >0) {
            Spannable spanText = new SpannableString(getText());
            for (KeywordMatchedIndex index : listIndexes) {
                // Empty text gets no spans, and a range that falls outside the text makes setSpan
                // throw IndexOutOfBoundsException.
                if (spanText.length() > 0) {
                    spanText.setSpan(new BackgroundColorSpan(color), index.start, index.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            setText(spanText);
        }
    }
}
