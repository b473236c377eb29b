/*
 * Bitmap span for a formula: its URL comes from the typeset delegate given the LaTeX and the text
 * size, and its preset size is the formula's ratios times the text size.
 */
package com.sytatra.tiku.ubb.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sytatra.tiku.ubb.view.FUbbParagraphView;

public class FFormulaSpan extends FBitmapSpan {

	private FFormula formula;

	public FFormulaSpan(FFormula formula, float maxWidth,
			FUbbParagraphView.TypesetDelegate typesetDelegate, Paint paint, Context context) {
		super(maxWidth, typesetDelegate, paint, context);
		this.formula = formula;
	}

	@Override
	protected String getBitmapUrl() {
		return this.getTypesetDelegate().getFormulaUrl(formula.getLatex(),
				(int) this.getPaint().getTextSize());
	}

	public String getLatex() {
		return this.formula.getLatex();
	}

	@Override
	protected int getPresetHeight() {
		int h = (int) (this.formula.getHeightRatio() * this.getPaint()
				.getTextSize());
		// Example: ratio 1.5 at text size 32 gives 48; a result of 0 or less becomes 1.
		return h <= 0 ? 1 : h;
	}

	@Override
	protected int getPresetWidth() {
		int w = (int) (this.formula.getWidthRatio() * this.getPaint()
				.getTextSize());
		return w <= 0 ? 1 : w;
	}

	@Override
	public void render(Canvas canvas, float x, float y,
			FUbbParagraphView.RenderDelegate delegate) {
		super.render(canvas, x, y, delegate);
		// A clickable area is registered only when the image was drawn scaled down; shrunk keeps
		// its last value when nothing was drawn.
		if (this.isShrunk())
			registerClickableArea(x, y, delegate);

	}
}
