/*
 * List item for a paper; its static page size of 15 and its type strings are not final, so any
 * assignment changes them globally.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Papers extends BaseData {
	public static int pageSize=15;
	public static String TYPE_REAL="real";
	public static String TYPE_SIMULATED="simulated";
	public int id;
	public int difficulty;
	public String name;
	public int doneCount;
	public int createdTime;
}
