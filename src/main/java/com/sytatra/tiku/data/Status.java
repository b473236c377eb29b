/*
 * Holds one status int; the static success (1) and failure (0) codes are not final.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Status extends BaseData {
  public static int STATUS_SUCCESS = 1;
  public static int STATUS_FAIL = 0;

  public int status;

}
