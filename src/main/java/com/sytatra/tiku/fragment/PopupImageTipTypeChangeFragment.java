/*
 * Popup tip that shows a chapter's name and description. newInstance copies both strings into the
 * arguments. innerCreateView inflates the single-choice tip layout, looks up its parts and fills
 * the two text views from those arguments. The found views are kept in fields so applyTheme can
 * recolor the title, description area, divider and hand image.
 */
package com.sytatra.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.android.common.theme.ThemePlugin;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.Chapter;

public class PopupImageTipTypeChangeFragment extends PopupTipFragment{
	private View view;
	private TextView tv_chapter_name;
	private TextView tv_chapter_desc;
	private LinearLayout ll_desc;
	private ImageView iv_hand_tip;
	private View v_divider;
	/**
	 * Only the name and description strings are stored, not the Chapter itself.
	 */
	public static PopupImageTipTypeChangeFragment newInstance(Chapter chapter){
		PopupImageTipTypeChangeFragment fragment = new PopupImageTipTypeChangeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("chapterName", chapter.name);
		bundle.putString("chapterDesc", chapter.desc);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected View getContainerView() {
		
		return view;
	}
	
	@Override
	protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Reuses the single-choice tip layout, which must contain the ids looked up below.
		view = inflater.inflate(R.layout.fragment_question_single_tip,container, false);
		tv_chapter_name = (TextView) view.findViewById(R.id.tv_chapter_name);
		tv_chapter_desc = (TextView) view.findViewById(R.id.tv_chapter_desc);
		ll_desc = (LinearLayout) view.findViewById(R.id.ll_desc);
		v_divider = view.findViewById(R.id.v_divider);
		iv_hand_tip = (ImageView) view.findViewById(R.id.iv_hand_tip);
		
		// The text comes from the arguments, not from a held Chapter object.
		tv_chapter_name.setText(getArguments().getString("chapterName"));
		tv_chapter_desc.setText(getArguments().getString("chapterDesc"));
		
		return view;
	}
	@Override
	public void applyTheme() {
		super.applyTheme();
		//变更标题栏背景和字体颜色
		ThemePlugin.getInstance().applyBackgroundColor(tv_chapter_name, com.edu.android.common.R.color.show_tip_title_bg_color);
		ThemePlugin.getInstance().applyTextColor(tv_chapter_name, com.edu.android.common.R.color.show_tip_title_text_color);
		
		//变更描述背景和字体颜色
		ThemePlugin.getInstance().applyBackgroundColor(ll_desc, com.edu.android.common.R.color.show_tip_desc_bg_color);
		ThemePlugin.getInstance().applyTextColor(tv_chapter_desc, com.edu.android.common.R.color.show_tip_desc_text_color);
		
		// 切换分割线的颜色
		ThemePlugin.getInstance().applyBackgroundColor(v_divider, com.edu.android.common.R.color.divider);
		
		ThemePlugin.getInstance().applyImageResource(iv_hand_tip, com.edu.android.common.R.drawable.question_tip_bg);
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

}
