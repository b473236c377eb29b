/*
 * Builds the display name of a keypoint, putting the optional-marker text before the name when the
 * keypoint is optional, either as a colored span appended to a TextView or as a plain string.
 */
package com.sytatra.tiku.util;

import android.content.Context;
import android.widget.TextView;

import com.edu.android.common.R;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.SpanUtils;
import com.sytatra.tiku.data.Keypoint;

public class KeypointUtils {

    public static final String OPTIONAL_TEXT = "选做";


    public static void appendKeypointName(final Context context, final TextView textView,
                                          final String keyPointName, final boolean bOptional) {

        // The marker is appended as its own span, so only the prefix takes the theme's
        // optional-keypoint color and the name appended after it keeps the view's normal text
        // color.
        if (bOptional) {
            final CharSequence ss = SpanUtils.buildForegroundSpanWithColor(
                    context, OPTIONAL_TEXT, ThemeUtils.processColor(context, R.color.text_optional_keypoint));
            textView.append(ss);
        }
        textView.append(keyPointName);
    }

    public static String getKeypointName(Keypoint kp) {
        // Plain-text form of the same label with no color and no separator, e.g. an optional
        // keypoint named "X" gives "选做X".
        return kp.optional ? OPTIONAL_TEXT + kp.name : kp.name;
    }

    public static void setKeypointName(final Context context, final TextView textView,
                                       final String keyPointName, final boolean bOptional) {
        // 确保内容是追加上去的。
        textView.setText("");
        appendKeypointName(context, textView, keyPointName, bOptional);
    }
}
