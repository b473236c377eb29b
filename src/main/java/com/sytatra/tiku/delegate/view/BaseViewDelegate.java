/*
 * Declares an empty public class with no fields or methods.
 */
package com.sytatra.tiku.delegate.view;

public class BaseViewDelegate  {
}
