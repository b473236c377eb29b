/*
 * Popup tip that inflates the multi-choice tip layout and keeps the view so getContainerView can
 * return it. newInstance sets no arguments.
 */
package com.sytatra.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;

/**
 * 多选题说明Fragment
 */
public class PopupMultiChoiceTipFragment extends PopupTipFragment{
	private View view;
	public static PopupMultiChoiceTipFragment newInstance(){
		PopupMultiChoiceTipFragment fragment = new PopupMultiChoiceTipFragment();
		return fragment;
	}
	@Override
	protected View getContainerView() {
		
		return view;
	}
	
	@Override
	protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored in the field before returning so getContainerView hands back the same view.
		view = inflater.inflate(R.layout.fragment_multi_choice_tip,container, false);
		return view;
	}
	
}
