/*
 * Growable character buffer whose live text is data[start, end); append writes at end and doubles
 * the array when it is full, and next can link to another CharBuffer.
 */
package com.sytatra.tiku.ubb;

public class CharBuffer {
    CharBuffer next = null;
    
    char[] data;
    
    int start;
    
    int end;
    
    CharBuffer() {
    
    }
    
    CharBuffer(int size) {
        data = new char[size];
        start = 0;
        end = 0;
    }
    
    CharBuffer(char[] data, int start, int end) {
        this.data = data;
        this.start = start;
        this.end = end;
    }
    
    void append(char ch) {
        if (end == data.length) {
            ensureCapacity(data.length * 2);
        }
        data[end++] = ch;
    }
    
    void clear() {
        start = 0;
        end = 0;
    }
    
    /**
     * Copies only the live range to the front of a new array: start=2, end=5 with capacity 8 grown
     * to 16 leaves 3 chars at 0..2, start=0, end=3.
     */
    void ensureCapacity(int minimumCapacity) {
        if (data.length < minimumCapacity) { 
            char[] dest = new char[minimumCapacity];
            System.arraycopy(data, start, dest, 0, end - start);
            end -= start;
            start = 0;
            data = dest;
        }
    }
    
    public boolean equalsIgnoreCase(String str) {
        boolean result = false;
        int len = str.length();
        if ((end - start) == len) {
            for (int i = 0; i < len; i++) {
                char c1 = str.charAt(i);
                char c2 = data[start + i];
                // Only the buffer char is lowercased, so str is matched as if lowercase: buffer
                // "BR" equals "br", but buffer "br" does not equal "BR".
                if (c2 != c1 && Character.toLowerCase(c2) != c1)
                    return false;
            }
            result = true;
        }
        return result;
    }
    
    public String toString() {
        if (end - start <= 0)
            return "";
        else
            return new String(data, start, end - start);
    }
}
