/*
 * A knowledge point with its id, name, course, chapter and unit names and a frequency.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class KnowledgePoint extends BaseData {
    public int id;
    public String name;
    public String courseName;
    public String chapterName;
    public String unitName;
    public int frequency;
}
