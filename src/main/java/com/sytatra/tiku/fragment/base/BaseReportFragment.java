/*
 * Base for report fragments that hold a typed report. Subclasses name the layout and implement
 * render to fill it. innerCreateView only inflates that layout without attaching it to the
 * container, and the report field is where subclasses keep what they render.
 */
package com.sytatra.tiku.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.data.BaseReport;
import com.sytatra.tiku.fragment.dialog.FullscreenDialogFragment;

/**
 * 报告基类
 *
 */
public abstract class BaseReportFragment<Report extends BaseReport<?>>
		extends BaseCourseFragment {
	protected Report report;

	/**
	 * 创建视图
	 */
	@Override
	protected View innerCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		return root;
	}

	/**
	 * 加载报告时显示进度的对话框
	 */
	public static class LoadingReportDialog extends FullscreenDialogFragment {

	}

	/**
	 * 渲染报告
	 */
	protected abstract void render(Report report);

	/**
	 * 获得创建视图的layout，交由子类实现
	 */
	protected abstract int getLayoutId();
}
