/*
 * Gives subclasses the course id taken from the host activity intent's course_id extra.
 */
package com.sytatra.tiku.fragment.base;

public abstract class BaseCourseFragment extends TiKuBaseFragment {

	/**
	 * 在选择课程后，使用此方法来获得课程的id。
	 */
	protected String getCourseId() {
		return getActivity().getIntent().getStringExtra("course_id");
	}
}
