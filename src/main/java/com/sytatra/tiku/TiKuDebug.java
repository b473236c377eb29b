package com.sytatra.tiku;

public class TiKuDebug {
    
    /**
     * Debug switch 调试开关.
     */
    public static boolean DEBUG = true;
    
    /**
     * Log switch, follows DEBUG 日志开关.
     */
    public static boolean LOG = DEBUG;
}
