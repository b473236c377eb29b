/*
 * Marker question type, adding nothing to IQuestion.
 */
package com.edu.android.common.data;

public interface IGiantQuestion extends IQuestion {

}
