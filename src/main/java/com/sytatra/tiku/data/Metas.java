/*
 * Flat record of per-question integers: score, sequence, type and subtype codes, miss score,
 * question id and parent id.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Metas extends BaseData {
	public int score;
	public int seq;
	public int qtype;
	public int missScore;
	public int qid;
	public int parentId;
	public int qSubtype;
}
