/*
 * Holds two string lists, one for audio and one for video, each null until set.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class Media extends BaseData {
  public List<String> audio;
  public List<String> video;
}
