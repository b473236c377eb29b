/*
 * Holds a formula's LaTeX source and its width and height as ratios; FFormulaSpan multiplies them
 * by the paint's text size to get pixels.
 */
package com.sytatra.tiku.ubb.renderer;

public class FFormula extends FElement {
	private String latex;
	private float widthRatio;
	private float heightRatio;
	
	public FFormula(String latex, float widthRatio, float heightRatio) {
		this.latex = latex;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
	}

	/**
	 * @return the latex
	 */
	public String getLatex() {
		return latex;
	}

	public float getWidthRatio() {return this.widthRatio;}
	
	public float getHeightRatio() {return this.heightRatio;}
	/**
	 * @param ltex
	 *            the latex to set
	 */
	public void setLatex(String ltex) {
		latex = ltex;
	}
	
	public void setWidthRatio(float wr) {
		this.widthRatio = wr;
	}
	
	public void setHeightRatio(float hr) {
		this.heightRatio = hr;
	}
}
