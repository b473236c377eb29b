/*
 * Named group with an id and a list of UserQuestionErrorsPage nodes.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class UserErrorsListPageDataItem extends BaseData {
  public String name;
  public int id;
  public List<UserQuestionErrorsPage> children;
}
