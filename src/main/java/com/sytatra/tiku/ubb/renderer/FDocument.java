/*
 * Holds the parsed paragraphs in the order they were added, together with layout settings for the
 * whole document: width, font size, line and paragraph spacing, padding and text colour.
 */
package com.sytatra.tiku.ubb.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * UBB文档的Model
 */
public class FDocument extends FElement {

	private boolean fixedWidth = true;
	/**
	 * Defaults are font size 32, line and paragraph space 6, width 420, opaque black text
	 * 0xff000000, and padding 0 on every side.
	 */
	private float fontSize = 32f;
	private float lineSpace = 6f;
	private float paddingBottom;
	private float paddingLeft;

	private float paddingRight;

	private float paddingTop;
	private float paragraphSpace = 6f;

	public FDocument() {
		super();
	}

	private List<FParagraph> paras = new ArrayList<FParagraph>();

	private int textColor = 0xff000000;

	private float width = 420f;

	public void addParagraph(FParagraph p) {
		paras.add(p);
	}

	public boolean isFixedWidth() {
		return fixedWidth;
	}

	public void setFixedWidth(boolean fixedWidth) {
		this.fixedWidth = fixedWidth;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public float getLineSpace() {
		return lineSpace;
	}

	public void setLineSpace(float lineSpace) {
		this.lineSpace = lineSpace;
	}

	public float getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(float paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public float getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(float paddingTop) {
		this.paddingTop = paddingTop;
	}

	public float getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(float paddingRight) {
		this.paddingRight = paddingRight;
	}

	public float getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(float paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	public float getParagraphSpace() {
		return paragraphSpace;
	}

	public void setParagraphSpace(float paragraphSpace) {
		this.paragraphSpace = paragraphSpace;
	}

	/**
	 * Returns the list itself, not a copy, so changes to it change the document.
	 */
	public List<FParagraph> getParagraphs() {
		return this.paras;
	}

	/**
	 * Replaces the list reference; later addParagraph calls append to the list passed here.
	 */
	public void setParagraphs(List<FParagraph> paras) {
		this.paras = paras;
	}

	public int getTextColor() {
		return this.textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getWidth() {
		return this.width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

}
