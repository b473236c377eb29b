/*
 * Base for course-scoped screens: it reads the course id from the "course_id" intent extra in
 * onCreate and writes it under the same key when state is saved. getCourseId returns null if the
 * extra was absent.
 */
package com.sytatra.tiku.activity;

import android.os.Bundle;

import com.sytatra.tiku.activity.base.TiKuBaseActivity;

public abstract class BaseCourseActivity extends TiKuBaseActivity {
	String courseId;

	public String getCourseId() {
		return this.courseId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.courseId = getIntent().getStringExtra("course_id");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("course_id", getCourseId());
	}
}
