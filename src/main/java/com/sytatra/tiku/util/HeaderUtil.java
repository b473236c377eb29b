/*
 * Wraps a name and value in an HTTP header object.
 */
package com.sytatra.tiku.util;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HeaderUtil {

    public static Header makeHeader(String name, String value) {
        return new BasicHeader(name, value);
    }
}
