/*
 * Shared non-null placeholders: one empty form instance, an empty string and a zero-length int
 * array.
 */
package com.edu.android.common.constant;

import com.edu.android.common.network.form.BaseForm;

/** 不想使用null的时候可以考虑使用这些定义 */
public interface BaseEmptyConst {
	final static EMPTY_FORM EMPTY_FORM_INSTANCE = new EMPTY_FORM();
	final static String EMPTY_STRING = "";
	final static int[] EMPTY_INT_ARRAY = {};

	final static class EMPTY_FORM extends BaseForm {

	}
}
