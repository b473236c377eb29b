package com.edu.android.json;

/**
 * An interface for objects that can write themselves as json.
 * 
 * 用于标明一个类可以序列化成json格式字符串.
 * 
 */
public interface IJsonable {
    
    /**
     * The implementation class hold the data it need to write to json, the
     * method can generated a json format string
     * 
     * @return the json string with the text format that the object contains
     */
    public String writeJson();
}
