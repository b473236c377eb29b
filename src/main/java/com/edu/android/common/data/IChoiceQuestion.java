/*
 * Question that also reports whether several options may be chosen and lists the option texts.
 */
package com.edu.android.common.data;

public interface IChoiceQuestion extends IQuestion {
	boolean isMultiChoice();

	String[] getOptions();
}
