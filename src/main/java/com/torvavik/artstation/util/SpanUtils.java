package com.torvavik.artstation.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 富文本: colours (and enlarges) parts of a text. Colours named "colorRes" are resource ids, the
 * others colour values. Ranges run from start (inclusive) to end (exclusive).
 */
public class SpanUtils {

    private static final float LARGE = 1.5f;

    /** Two ranges of the text in one colour. */
    public static SpannableString setStr(Context context, int colorRes, int start1, int end1,
                                         int start2, int end2, SpannableString text) {
        int color = ContextCompat.getColor(context, colorRes);
        span(text, new ForegroundColorSpan(color), start1, end1);
        span(text, new ForegroundColorSpan(color), start2, end2);
        return text;
    }

    /** One range of the text in one colour. */
    public static SpannableString setStr(Context context, int colorRes, int start, int end, SpannableString text) {
        span(text, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end);
        return text;
    }

    /**
     * The string resource filled with value; start..end is the coloured range as it would be for a
     * one-character value, so it widens with the value (0, 1 colours a value at the front).
     */
    public static SpannableString setStr(Context context, int stringRes, int colorRes, int start, int end, String value) {
        SpannableString text = new SpannableString(String.format(context.getString(stringRes), value));
        span(text, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end + value.length() - 1);
        return text;
    }

    /** The string resource filled with value; coloured from start to the end of the text. */
    public static SpannableString setStr(Context context, int stringRes, int colorRes, int start, String value) {
        SpannableString text = new SpannableString(String.format(context.getString(stringRes), value));
        span(text, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, text.length());
        return text;
    }

    /** One range in the colour value, enlarged. */
    public static SpannableString setStr(int color, int start, int end, String str) {
        SpannableString text = new SpannableString(str);
        span(text, new ForegroundColorSpan(color), start, end);
        span(text, new RelativeSizeSpan(LARGE), start, end);
        return text;
    }

    /** start..end in the colour value, and middle..end enlarged. */
    public static SpannableString setStr(int color, int start, int middle, int end, String str) {
        SpannableString text = new SpannableString(str);
        span(text, new ForegroundColorSpan(color), start, end);
        span(text, new RelativeSizeSpan(LARGE), middle, end);
        return text;
    }

    /** One range enlarged. */
    public static SpannableString setStr(int start, int end, String str) {
        return setStrSize(start, end, str);
    }

    /** One range enlarged. */
    public static SpannableString setStrSize(int start, int end, String str) {
        SpannableString text = new SpannableString(str);
        span(text, new RelativeSizeSpan(LARGE), start, end);
        return text;
    }

    /** From start to the end of the text in the colour value. */
    public static SpannableString setAuctionOrderStr(int color, int start, String str) {
        SpannableString text = new SpannableString(str);
        span(text, new ForegroundColorSpan(color), start, text.length());
        return text;
    }

    /** One range in the colour value. */
    public static SpannableString setInviteStr(int color, int start, int end, String str) {
        SpannableString text = new SpannableString(str);
        span(text, new ForegroundColorSpan(color), start, end);
        return text;
    }

    /** One range in the colour resource. */
    public static SpannableString setColor(Context context, int colorRes, int start, int end, String str) {
        SpannableString text = new SpannableString(str);
        span(text, new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end);
        return text;
    }

    // An index not found (-1) or past the text is kept inside it.
    private static void span(SpannableString text, Object what, int start, int end) {
        start = Math.max(0, Math.min(start, text.length()));
        end = Math.max(start, Math.min(end, text.length()));
        text.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
