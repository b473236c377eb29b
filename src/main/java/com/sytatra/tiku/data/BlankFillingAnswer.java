package com.sytatra.tiku.data;

import android.text.TextUtils;

public class BlankFillingAnswer extends Answer {

    public BlankFillingAnswer() {
        this.type = BLANK_FILLING_TYPE;
    }

    public BlankFillingAnswer(String text) {
        this();
        this.setBlank(text);
    }

    private String[] blanks;

    public String[] getBlanks() {
        return blanks;
    }

    public void setBlanks(String[] blanks) {
        this.blanks = blanks;
    }

    /**
     * Creates a one-element array only when none exists or it is empty and writes index 0 only. Any further
     * entries in an existing array are kept.
     */
    public void setBlank(String text) {
        if (this.blanks == null || this.blanks.length == 0) {
            this.blanks = new String[1];
        }
        this.blanks[0] = text;
    }

    @Override
    public boolean isDone() {
        boolean r = false;
        if (this.blanks != null && this.blanks.length > 0) {
            r = !TextUtils.isEmpty(blanks[0]);
        }
        return r;
    }
}
