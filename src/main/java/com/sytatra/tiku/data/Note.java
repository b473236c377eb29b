/*
 * Holds a note's text plus two string lists, img and thumb, with no link enforced between them.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class Note extends BaseData {
  public String txt;
  public List<String> img;
  public List<String> thumb;
}
