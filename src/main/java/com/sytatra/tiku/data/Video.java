/*
 * Read-only record of a video's ids, text, counts and urls; every field has a getter and none has
 * a setter.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

/**
 * A hot video. createdTime is a number in a string.
 */
public class Video extends BaseData {
    /**
     * Ids are kept as strings here, unlike the int ids in Category and IdName.
     */
    private String id;
    private String categoryId;
    private String title;
    private String description;
    /**
     * Counts are plain ints and stay 0 when the JSON omits them.
     */
    private int praiseCount;
    private int viewCount;
    private String cover;
    private String teacherName;
    private String createdTime;
    private String videoUrl;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getCover() {
        return cover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
