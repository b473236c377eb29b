/*
 * Declares no members of its own, so it exposes only what BaseEmptyConst declares.
 */
package com.sytatra.tiku.constant;

import com.edu.android.common.constant.BaseEmptyConst;

public class EmptyConst implements BaseEmptyConst {
}
