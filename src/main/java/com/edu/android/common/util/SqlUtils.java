/*
 * Turns an array of numeric ids into a parenthesised, comma-separated list for use in an SQL IN
 * (...) condition. Overloads exist for int[] and long[] and build the text the same way.
 */
package com.edu.android.common.util;

/**
 * sql工具
 * 
 *
 */
public class SqlUtils {


    /**
     * 根据id数组得到sql选择条件
     */
    public static String ids2str(int[] ids) {
        if (!ArrayUtils.isEmpty(ids)) {
            StringBuilder sbResult = new StringBuilder();

            // The first id is written before the loop so that commas only go between values; {3,
            // 7, 9} gives "(3,7,9)".
            sbResult.append("(").append(ids[0]);
            for (int i = 1; i < ids.length; i++) {
                sbResult.append(",").append(ids[i]);
            }
            sbResult.append(")");

            return sbResult.toString();
        } else {
            // Whatever ArrayUtils.isEmpty treats as empty yields "()", which is not a valid IN
            // list in SQL.
            return "()";
        }
    }

    /**
     * 根据id数组得到sql选择条件
     */
    public static String ids2str(long[] ids) {
        if (!ArrayUtils.isEmpty(ids)) {
            StringBuilder sbResult = new StringBuilder();

            // Same construction as the int[] version; {10, 20} gives "(10,20)".
            sbResult.append("(").append(ids[0]);
            for (int i = 1; i < ids.length; i++) {
                sbResult.append(",").append(ids[i]);
            }
            sbResult.append(")");

            return sbResult.toString();
        } else {
            return "()";
        }
    }

}
