/*
 * Paging totals for a paper list: item count, page count and page size.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class PapersPageInfo extends BaseData {
  public int totalItem;
  public int totalPage;
  public int pageSize;
}
