/*
 * Named group with an id and a list of UserNoteListPage nodes.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class UserNoteListPageDataItem extends BaseData {
  public int id;
  public String name;
  public List<UserNoteListPage> children;
}
