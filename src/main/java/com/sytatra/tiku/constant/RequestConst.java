/*
 * Request codes for results of pay, install, register, selection, photo, note, password and
 * message flows.
 */
package com.sytatra.tiku.constant;

public class RequestConst {
	/**
	 * Codes run from 1 to 13 with no repeats and none uses 0, so each flow can be told apart from
	 * the others.
	 */
	public static final int PAY_PRODUCT = 1;
	public static final int INSTALL_APK = 2;
	public static final int REGISTER = 3;
	public static final int SELECT_QUIZ = 4;
	public static final int SELECT_SCHOOL = 5;
	public static final int EDIT_NICK = 6;
	public static final int SELECT_QUIZ_RANGE = 7;
	public static final int TAKE_PHOTO = 8;
	public static final int SELECT_PHOTO = 9;
	public static final int VIEW_NOTE_IMAGE_GALLERY = 10;
	public static final int EDIT_NOTE = 11;
	public static final int SET_PASSWORD = 12;
	public static final int VIEW_MESSAGES = 13;

}
