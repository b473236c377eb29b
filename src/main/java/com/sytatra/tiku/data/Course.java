/*
 * One course with ids, codes, a parent id and a flag for whether it is checked.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class Course extends BaseData {
    public int id;
    public String name;
    public String idCode;
    public String code;
    public int parentId;
    public int isPrerequisite;
    /**
     * Private, unlike the other fields, and read and written only through isChecked and
     * setChecked.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Leaves every field at its default: null strings, 0 ints and false.
     */
    public Course() {
    }

    public Course(int id, String name, String idCode, String code, int parentId, int isPrerequisite, boolean isChecked) {
        this.id = id;
        this.name = name;
        this.idCode = idCode;
        this.code = code;
        this.parentId = parentId;
        this.isPrerequisite = isPrerequisite;
        this.isChecked = isChecked;
    }
}
