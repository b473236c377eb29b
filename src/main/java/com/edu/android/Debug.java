/*
 * Global switches; LOG takes DEBUG's value once, at class initialization.
 */
package com.edu.android;

public class Debug {
	
	public static boolean DEBUG = true;

    public static boolean LOG = DEBUG;
}
