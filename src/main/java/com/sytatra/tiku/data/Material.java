/*
 * Data holder for material: an id, its rich content and an array of attached accessories.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Material extends BaseData {
  public int id;
  public QuestionOption content;
  public Accessory[] accessories;
}
