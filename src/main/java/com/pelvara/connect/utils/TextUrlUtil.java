/*
 * Turns plain text into clickable spans: each regex in urls is run over a copy of the text with
 * Linkify, and every resulting URLSpan range gets a Clickable span carrying the matched text, the
 * text style and the listener. The two getClickableSpan and setSpan overloads differ only in
 * passing an underline flag to Clickable. setSpan puts the result in a TextView and sets
 * LinkTouchMovementMethod on it; getTextLength separately measures text with CJK characters
 * counted double.
 */
package com.pelvara.connect.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.pelvara.connect.common.Clickable;
import com.pelvara.connect.common.LinkTouchMovementMethod;

import java.util.regex.Pattern;

public class TextUrlUtil {
    private static boolean mFocus = false;
    public interface OnClickString {
        void OnClick(String urls);
    }

    private static SpannableStringBuilder getClickableSpan(Context context, Spanned spanned,String[] urls, int textStyle, OnClickString listener) {
        // The builder keeps the original spans and receives only Clickable spans; the
        // SpannableString below is a scratch copy where Linkify adds URLSpans, so those URLSpans
        // never reach the displayed text.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);

        SpannableString spannableString = new SpannableString(spanned);
        for (int i = 0; i < urls.length; i++) {
            // With an empty scheme the URL stored in each span is the matched text itself, which
            // is what the listener receives; URLSpans already present in spanned are also picked
            // up by getSpans below.
            Linkify.addLinks(spannableString, Pattern.compile(urls[i]), "");
        }
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannableString.getSpanStart(urlSpan);
            int end = spannableString.getSpanEnd(urlSpan);
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the clickable
            // range.
            spannableStringBuilder.setSpan(new Clickable(context, urlSpan.getURL(), textStyle, listener), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    private static SpannableStringBuilder getClickableSpan(Context context, Spanned spanned,String[] urls, int textStyle, OnClickString listener, Boolean underline) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);

        SpannableString spannableString = new SpannableString(spanned);
        for (int i = 0; i < urls.length; i++) {
            Linkify.addLinks(spannableString, Pattern.compile(urls[i]), "");
        }
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannableString.getSpanStart(urlSpan);
            int end = spannableString.getSpanEnd(urlSpan);
            spannableStringBuilder.setSpan(new Clickable(context, urlSpan.getURL(), textStyle, listener, underline), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Counts each character in U+4E00 to U+9FA5 as 2 and every other UTF-16 unit as 1, so "ab中"
     * gives 1 + 1 + 2 = 4.
     */
    public static int getTextLength(String text) {
        int textLength = 0;
        for (int i = 0; i < text.length(); i++) {
            String temp = text.substring(i, i + 1);
            if (temp.matches("[\u4e00-\u9fa5]")) {
                textLength += 2;
            } else {
                textLength += 1;
            }
        }
        return textLength;
    }

    public static void setSpan(Spanned spanned,String[] urls, TextView textView, int textStyle, OnClickString listener) {
        textView.setText(getClickableSpan(textView.getContext(), spanned, urls, textStyle, listener));
        textView.setMovementMethod(new LinkTouchMovementMethod());
        mFocus = textView.isFocused();

    }

    public static void setSpan(Spanned spanned,String[] urls, TextView textView, int textStyle, OnClickString listener, Boolean isUnderLine) {
        textView.setText(getClickableSpan(textView.getContext(), spanned, urls, textStyle, listener, isUnderLine));
        textView.setMovementMethod(new LinkTouchMovementMethod());
        mFocus = textView.isFocused();

    }
}
