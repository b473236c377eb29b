/*
 * Shows one course row made of a check box and a course name, inflated from a layout, and keeps
 * the name's color in step with the checked state whenever setChecked is called.
 */
package com.sytatra.tiku.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytatra.tiku.architect.R;

/**
 * 课程复选框
 */
public class CourseItemView extends RelativeLayout{

	private CheckBox cb_status; // 选中状态
	private TextView tv_course_name; // 科目名称

	/**
	 * Passing this as the root attaches the inflated children to this RelativeLayout, so the
	 * returned view is this view and the lookups search its own children.
	 */
	private void initView(Context context) {
		// 将布局文件加载到当前View中
		View view = View.inflate(context, R.layout.view_slidingmenu_showcourse_list_item, this);
		cb_status = (CheckBox) view.findViewById(R.id.cb_item);
		tv_course_name = (TextView) view.findViewById(R.id.tv_course_name_item);
	}

	/**
	 * Every constructor calls initView, so the two child fields are set no matter how the view is
	 * created.
	 */
	public CourseItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CourseItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CourseItemView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * 返回是否被选中
	 */
	public boolean isChecked() {
		return cb_status.isChecked();
	}

	/**
	 * 是否选中
	 */
	public void setChecked(boolean isChecked) {
		// The check box and the text color are set together here; isChecked only reads the check
		// box, so a color change made any other way is not reflected.
		cb_status.setChecked(isChecked);
		if (isChecked) {
			tv_course_name.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_checked));
		} else {
			tv_course_name.setTextColor(getResources().getColorStateList(com.edu.android.common.R.color.text_course_manager_unchecked));
		}
	}

	/**
	 * 设置描述信息
	 * 
	 * @param desc
	 */
	public void setDesc(String desc) {
		// The description is the course name shown next to the check box.
		tv_course_name.setText(desc);
	}
}
