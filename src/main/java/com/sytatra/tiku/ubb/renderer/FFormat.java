package com.sytatra.tiku.ubb.renderer;

/**
 * Holds line format settings: ellipsis defaults to "..." and all four indents to zero. Values are
 * stored as given, with no range check.
 */
public class FFormat {
	private String ellipsis = "...";
	private float firstLineIndentBefore = 0f;
	private float indentAfter = 0f;
	private float indentBefore = 0f;
	private float lastLineIndentAfter = 0f;

	/**
	 * @return the ellipsis
	 */
	public String getEllipsis() {
		return ellipsis;
	}

	/**
	 * @return the firstLineIndentBefore
	 */
	public float getFirstLineIndentBefore() {
		return firstLineIndentBefore;
	}

	/**
	 * @return the indentAfter
	 */
	public float getIndentAfter() {
		return indentAfter;
	}

	/**
	 * @return the indentBefore
	 */
	public float getIndentBefore() {
		return indentBefore;
	}

	/**
	 * @return the lastLineIndentAfter
	 */
	public float getLastLineIndentAfter() {
		return lastLineIndentAfter;
	}

	/**
	 * @param ellipsis
	 *            the ellipsis to set
	 */
	public void setEllipsis(String ellipsis) {
		this.ellipsis = ellipsis;
	}

	/**
	 * @param firstLineIndentBefore
	 *            the firstLineIndentBefore to set
	 */
	public void setFirstLineIndentBefore(float firstLineIndentBefore) {
		this.firstLineIndentBefore = firstLineIndentBefore;
	}

	/**
	 * @param indentAfter
	 *            the indentAfter to set
	 */
	public void setIndentAfter(float indentAfter) {
		this.indentAfter = indentAfter;
	}

	/**
	 * @param indentBefore
	 *            the indentBefore to set
	 */
	public void setIndentBefore(float indentBefore) {
		this.indentBefore = indentBefore;
	}

	/**
	 * @param lastLineIndentAfter
	 *            the lastLineIndentAfter to set
	 */
	public void setLastLineIndentAfter(float lastLineIndentAfter) {
		this.lastLineIndentAfter = lastLineIndentAfter;
	}
}
