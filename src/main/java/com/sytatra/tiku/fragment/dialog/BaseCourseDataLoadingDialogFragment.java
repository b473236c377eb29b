/*
 * Data-loading dialog base that resolves which course to load for its subclasses.
 */
package com.sytatra.tiku.fragment.dialog;

import com.edu.android.common.data.BaseData;
import com.sytatra.tiku.activity.BaseCourseActivity;
import com.sytatra.tiku.fragment.BaseDataLoadingDialogFragment;

/**
 * 按课程加载数据的对话框基类
 */
public abstract class BaseCourseDataLoadingDialogFragment<T extends BaseData>
		extends BaseDataLoadingDialogFragment<T> {

	protected String getCourseId() {
		// Precedence: an explicit course_id argument, then the hosting BaseCourseActivity, then
		// the activity intent's course_id extra; a key present with a null value still wins and
		// yields null.
		if (getArguments() != null
				&& getArguments().containsKey("course_id")) {
			return getArguments().getString("course_id");
		} else if (getActivity() instanceof BaseCourseActivity) {
			return ((BaseCourseActivity) getActivity()).getCourseId();
		} else {
			return getActivity().getIntent().getStringExtra("course_id");
		}
	}
}
