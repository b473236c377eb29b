/*
 * Cuts a character buffer into pieces that fit given widths, measuring with Paint.breakText and
 * then moving each cut back to the nearest allowed break. Between calls it keeps offset (start of
 * the next piece), layoutOffset (end of that piece's visible text) and nextOffset (where the
 * following piece starts once spaces are skipped). Callers peek with nextOffset and take with
 * nextLayout, and equal widths reuse the cached measurement.
 */
package com.sytatra.tiku.ubb.renderer;

import android.graphics.Paint;

import com.edu.android.common.util.CharUtils;

import java.util.Arrays;

public class LineBreaker {

    /**
     * 数量词位于此类字符之后的不予以截断，混合词位于此类字符之后的不予以截断
     */
    private static final char[] LINE_END_EXCLUSION = new char[] {
            '(', '（', '?', '？', '[', '【', '<', '《', '\'', '‘', '"', '“' };

    /**
     * 数量词或混合词位于此类字符之前的不予以截断
     */
    private static final char[] LINE_START_EXCLUSION = new char[] { ',', '，', '.', '。', '?', '？',
            ':', '：', ';', '；', '!', '！', '、', ')', '）', '÷', ']', '】', '>', '》', '’', '”' };
    static {
        // binarySearch in isBreakable needs sorted arrays, and the literals are not in char order.
        Arrays.sort(LINE_END_EXCLUSION);
        Arrays.sort(LINE_START_EXCLUSION);
    }

    private float lastWidth = 0;
    private int layoutOffset = 0, nextOffset = 0, offset = 0;
    private Paint paint;

    private CharArray text;

    public LineBreaker(CharArray text, Paint paint) {
        this.text = text;
        this.paint = paint;
    }

    private int adjustBreakPoint(int maxChars, boolean isLastLine) {
        if (offset + maxChars >= text.getEnd()) {
            // 最末尾
            layoutOffset = text.getEnd();
            maxChars = text.getEnd() - offset;
        } else {
            // 寻找最接近 maxChars 的可换行位置
            int index = maxChars;
            // Walks back to the nearest allowed cut: for hello world with 8 chars fitting, cuts
            // after 8 and 7 split letters, so it settles on 6, after the space.
            while (!isBreakable(maxChars) && --maxChars > 0) {
                ;
            }
            // A word too long to fit is cut at the measured count only on a full-width line;
            // otherwise 0 chars are taken and the caller wraps.
            if (maxChars <= 0 && isLastLine) {
                // 整行都放不下一个完整的词时强制截断
                maxChars = index;
            }
            if (maxChars < 0) {
                maxChars = 0;
            }
            // Spaces after the cut are consumed but left out of the visible piece: in ab   cd cut
            // after b, layoutOffset ends at b and the returned count 5 skips to c.
            layoutOffset = offset + maxChars;
            // 跳过所有连续空格（如果可以的话）
            while (offset + maxChars < text.getEnd()
                    && CharUtils.isSpace(text.charAt(offset + maxChars))) {
                ++maxChars;
            }
        }
        return maxChars;
    }

    private boolean isBreakable(int nextCharsCount) {
        boolean result = true;
        if (nextCharsCount > 0) {
            char[] chars = text.getData();
            if (offset + nextCharsCount < chars.length) {
                char current = chars[offset + nextCharsCount - 1], next = chars[offset
                        + nextCharsCount];
                // 拉丁语系不能在单词中间截断
                if (CharUtils.isDigit(current) && CharUtils.isDigit(next)) {
                    // 数字中间不予以截断
                    result = false;
                } else if (CharUtils.isLetter(current) && CharUtils.isLetter(next)) {
                    // 字母中间不予以截断
                    result = false;
                } else if (Arrays.binarySearch(LINE_END_EXCLUSION, current) >= 0) {
                    result = false;
                } else if (Arrays.binarySearch(LINE_START_EXCLUSION, next) >= 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 返回下一行的文本内容
     */
    public CharArray nextLayout(float maxWidth, float remainWidth) {
        nextOffset(maxWidth, remainWidth);
        CharArray result = new CharArray(text, offset, layoutOffset);
        offset = nextOffset;
        return result;
    }

    /**
     * 返回下一行可截断的位置
     */
    public int nextOffset(float maxWidth, float remainWidth) {
        // With no room, nothing is measured and the previous nextOffset comes back; after a take
        // that equals offset, so no progress is reported.
        if (remainWidth <= 0) {
            return nextOffset;
        }

        // The cache holds only while nextOffset is ahead of offset and the width is exactly the
        // same; once nextLayout advances offset, the next call measures again.
        if (nextOffset > offset && lastWidth == remainWidth) {
            // 上次已计算的值
            return nextOffset;
        }
        lastWidth = remainWidth;

        int maxChars = paint.breakText(text.getData(), offset, text.getEnd() - offset, remainWidth,
                null);
        nextOffset = offset + adjustBreakPoint(maxChars, maxWidth == remainWidth);
        return nextOffset;
    }

}
