/*
 * Supplies a delegate's broadcast config; a null return turns registration off.
 */
package com.sytatra.tiku.delegate.context;

import com.sytatra.tiku.broadcast.intent.BroadcastConfig;

public interface IDelegatable {

    BroadcastConfig onCreateBroadcastConfig();

}
