/*
 * Empty abstract base for the database store, with only BaseStore's lookup helpers.
 */
package com.edu.android.common.dataSource;

public abstract class BaseDbStore extends BaseStore {

}
