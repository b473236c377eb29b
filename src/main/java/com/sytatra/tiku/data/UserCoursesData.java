/*
 * Wrapper that holds the list of a user's courses.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

import java.util.List;

public class UserCoursesData extends BaseData {
  public List<Course> userCourses;
}
