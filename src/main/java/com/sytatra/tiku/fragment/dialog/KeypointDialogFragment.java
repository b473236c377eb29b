/*
 * Shows a knowledge point parsed from the JSON string in the idName argument: a breadcrumb path of
 * course, chapter, unit and point name, plus a frequency rating. Parsing happens in
 * innerCreateDialog. The base class then calls applyTheme, but only when theming is enabled; it
 * colors the views and, once a keypoint exists, renders the path and rating, so rendering rides on
 * theming. Tapping the root view dismisses the dialog without a cancel broadcast.
 */
package com.sytatra.tiku.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.theme.ThemeUtils;
import com.edu.android.common.util.L;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.KnowledgePoint;
import com.sytatra.tiku.delegate.context.BaseDialogFragmentDelegate;
import com.sytatra.tiku.ui.UniUbbView;

/**
 * 知识点DialogFragment
 *
 */

public class KeypointDialogFragment extends BaseDialogFragment {

	@ViewId(R.id.label_desc)
	private TextView descLabel;
	@ViewId(R.id.label_frequency)
	private TextView frequencyLabel;
	@ViewId(R.id.label_keypoint)
	private TextView keypointLabel;
	@ViewId(R.id.container_bg)
	private View containerBg;
	@ViewId(R.id.container_desc)
	private View containerDesc;
	@ViewId(R.id.v_divider)
	private View v_divider;
	@ViewId(R.id.ll_container)
	private LinearLayout ll_container;
	@ViewId(R.id.ubb_content)
	private UniUbbView contentView;
	@ViewId(R.id.frequency_progress)
	private RatingBar progressBar;
	@ViewId(R.id.text_keypoints)
	private TextView keypointView;

	/**
	 * Null until innerCreateDialog parses it, and stays null if parsing fails.
	 */
	private KnowledgePoint keypoint;

	/**
	 * 应用主题
	 */
	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyBackgroundDrawable(ll_container,
				R.drawable.shape_popup_window);
		getThemePlugin().applyTextColor(keypointLabel,
				com.edu.android.common.R.color.common_black_text);
		getThemePlugin().applyTextColor(frequencyLabel,
				com.edu.android.common.R.color.common_black_text);
		getThemePlugin().applyBackgroundColor(v_divider, com.edu.android.common.R.color.divider);
		getThemePlugin().applyTextColor(keypointView,
				com.edu.android.common.R.color.keypoint_dialog_text_color);
		// Skips rendering when parsing failed and no keypoint exists, including on later theme
		// broadcasts.
		if (keypoint != null) {
			renderViews();
		}
	}

	/**
	 * 创建delegate对象（与activity之间的信息传递对象）
	 */
	@Override
	protected BaseDialogFragmentDelegate onCreateDelegate() {
		return new BaseDialogFragmentDelegate(this);
	}

	private void renderFrequency() {
		// A frequency of 0 shows a full rating of 5; any other value is used as is, so a frequency
		// of 3 sets the rating to 3.
		if (keypoint.frequency == 0) {
			progressBar.setRating(5);
		} else {
			progressBar.setRating(keypoint.frequency);
		}
	}

	private void renderKeypoint() {

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// 判断当前主题是否可用
		if (ThemeUtils.isThemeEnable(this.getFbActivity())) {
			if (keypoint.courseName != null) {
				ssb.append(keypoint.courseName);
				// Each present level adds its name plus a separator and null levels are skipped;
				// course Math, chapter null, unit Algebra and name Roots give Math > Algebra >
				// Roots.
				ssb.append(" > ");
			}
			if (keypoint.chapterName != null) {
				ssb.append(keypoint.chapterName);
				ssb.append(" > ");
			}
			if (keypoint.unitName != null) {
				ssb.append(keypoint.unitName);
				ssb.append(" > ");
			}
			if (keypoint.name != null) {
				ssb.append(keypoint.name);
			}
		}
		// 开始渲染keypoint
		keypointView.setText(ssb);
	}

	protected void renderViews() {
		renderKeypoint();
		renderFrequency();
	}

	protected int getDialogStyle() {
		return android.R.style.Theme_Translucent_NoTitleBar;
	}

	/**
	 * 创建dialog，将参数idName中的json转换为keypoint对象
	 */
	@SuppressLint("InflateParams")
	@Override
	protected Dialog innerCreateDialog(Bundle savedInstanceState) {

		final Dialog dialog = new Dialog(getFbActivity(), getDialogStyle());
		dialog.setContentView(LayoutInflater.from(getFbActivity()).inflate(
				R.layout.view_keypoint_dialog, null));
		dialog.setCancelable(isCancelable());
		dialog.setCanceledOnTouchOutside(false);
		// Arguments must be present; idName holds the keypoint serialized as JSON.
		String keypointidName = getArguments().getString("idName");
		try {
			keypoint = JsonMapper.parseJsonObject(keypointidName,
					KnowledgePoint.class);
		} catch (JsonException e) {
			// On bad JSON the error is logged and the host activity is finished, but the dialog is
			// still built and returned with keypoint null.
			L.e(this, e);
			getFbActivity().finish();
		}
		// Uses dismiss rather than cancel, so this tap sends no cancel broadcast.
		dialog.findViewById(R.id.container_root).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		return dialog;
	}

}
