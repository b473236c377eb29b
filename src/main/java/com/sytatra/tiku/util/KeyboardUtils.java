/*
 * Hides the soft keyboard for the window that holds a given view.
 */
package com.sytatra.tiku.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window; the 0 flag means hide unconditionally.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
