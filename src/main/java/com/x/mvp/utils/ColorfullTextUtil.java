package com.x.mvp.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Joins text pieces into one styled text, the n-th piece in the n-th colour given to the
 * constructor (pieces past the last colour keep the last one).
 */
public class ColorfullTextUtil {
    private final int[] colors;

    public ColorfullTextUtil(String... colors) {
        this.colors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            this.colors[i] = Color.parseColor(colors[i]);
        }
    }

    public SpannableStringBuilder formatSpanned(String... texts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            String text = texts[i] == null ? "" : texts[i];
            int start = builder.length();
            builder.append(text);
            if (colors.length > 0) {
                int color = colors[Math.min(i, colors.length - 1)];
                builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
