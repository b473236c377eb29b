/*
 * Declares a sink for rich content, with methods to set a whole UBB string, reset, and append
 * plain, italic, bold, underlined or emphasized text, URLs, sized images, formulas, icons, labels
 * and a conditional line break.
 */
package com.sytatra.tiku.ubb;

public interface IUbbView {
    public void setUbb(String ubb);

    public void appendText(String text);

    public void appendItalicText(String text);

    public void appendBoldText(String text);

    public void appendUnderlineText(String text);

    public void appendUrl(String imgPath);

    public void appendImage(String accurateSrc, int width, int height);

    public void reset();

    public void appendFormula(String TEX, float f, float g);

    public void appendIcon(int icon);

    public void appendLabel(int labelResId, String labelName);

    public void appendEnterIfNecessary();

    public void appendEmphasizedText(String text);

    public void appendEmphasizedText(String text, int color);
}
