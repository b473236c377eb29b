/*
 * Describes a text style: font name, bold, italic, underline, strike-through and an optional
 * colour. getDefaultStyle builds a new instance on each call, so callers can change it without
 * affecting others.
 */
package com.sytatra.tiku.ubb.renderer;

/**
 * 定义字体风格。
 */
public class FFontStyle {
	public static FFontStyle getDefaultStyle() {
		return new FFontStyle();
	}

	private boolean bold = false;

	/**
	 * null means no colour is set; the Integer type lets the style tell that apart from any ARGB
	 * value.
	 */
	private Integer color;

	private String fontName = "SansSerif";

	private boolean italic = false;

	private boolean strikeThrough = false;

	private boolean underline = false;

	public FFontStyle() {
		super();
	}

	/**
	 * Copies each field into a new instance instead of calling Object.clone; color is an Integer,
	 * which is immutable, so sharing it is harmless.
	 */
	@Override
	public FFontStyle clone() {
		FFontStyle fStyoe = new FFontStyle();
		fStyoe.fontName = this.fontName;
		fStyoe.bold = this.bold;
		fStyoe.italic = this.italic;
		fStyoe.underline = this.underline;
		fStyoe.strikeThrough = this.strikeThrough;
		fStyoe.color = this.color;
		return fStyoe;
	}

	public Integer getColor() {
		return this.color;
	}

	public String getFontName() {
		return fontName;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isStrikeThrough() {
		return strikeThrough;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setBold(boolean b) {
		bold = b;
	}

	public void setColor(Integer color) {
		this.color = color;
	}

	public void setFontName(String fname) {
		this.fontName = fname;
	}

	public void setItalic(boolean b) {
		italic = b;
	}

	public void setStrikeThrough(boolean b) {
		strikeThrough = b;
	}

	public void setUnderline(boolean b) {
		underline = b;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(fontName).append(",");
		// A null color prints as "null" here.
		sb.append(String.format("%x", color));
		if (bold)
			sb.append(",B");
		if (italic)
			sb.append(",I");
		if (underline)
			sb.append(",U");
		if (strikeThrough)
			sb.append(",S");
		sb.append("]");
		return sb.toString();
	}
}
