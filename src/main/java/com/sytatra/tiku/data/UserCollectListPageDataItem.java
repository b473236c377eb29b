/*
 * Named group with an id and a list of UserCollectListPage nodes.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class UserCollectListPageDataItem extends BaseData {
  public int id;
  public String name;
  public List<UserCollectListPage> children;
}
