/*
 * Sheet extended with a list of Metas records.
 */
package com.sytatra.tiku.data;

import java.util.List;

public class SheetWithRecord extends Sheet{
  public List<Metas> metas;
}
