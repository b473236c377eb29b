/*
 * A named group with an id and a list of child courses.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class CheckedCourses extends BaseData {
    public int id;
    public String name;
    public List<Course> children;
}
