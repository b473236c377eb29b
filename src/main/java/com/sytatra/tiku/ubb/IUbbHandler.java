/*
 * Callback target for UbbScanner: startDocument and endDocument bracket a scan, with solveElement
 * called once per node below the root.
 */
package com.sytatra.tiku.ubb;

public interface IUbbHandler {
    /**
     *  scan started
     */
    public abstract void startDocument();
    
    /**
     * scan completed
     */
    public abstract void endDocument();
    
    public abstract void solveElement(String name, int kind, String value);
}
