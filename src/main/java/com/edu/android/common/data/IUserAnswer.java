/*
 * Empty marker type for user answers.
 */
package com.edu.android.common.data;

public interface IUserAnswer {
}
