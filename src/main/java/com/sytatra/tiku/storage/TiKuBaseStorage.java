/*
 * Hands every storage subclass the shared TiKuDbProxy and makes each one supply its own clear.
 */
package com.sytatra.tiku.storage;

import com.edu.android.common.storage.BaseStorage;

public abstract class TiKuBaseStorage extends BaseStorage {

  public TiKuBaseStorage() {
    super(TiKuDbProxy.getInstance());
  }

  public abstract void clear();

}
