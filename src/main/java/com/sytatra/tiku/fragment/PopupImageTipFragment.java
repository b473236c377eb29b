/*
 * Popup tip whose layout is picked by a chapter number that newInstance stores in the arguments.
 * The inflated view is kept so getContainerView can return it.
 */
package com.sytatra.tiku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;

public class PopupImageTipFragment extends PopupTipFragment{
	private View view;
	public static PopupImageTipFragment newInstance(int chapter){
		PopupImageTipFragment fragment = new PopupImageTipFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("chapter", chapter);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	protected View getContainerView() {
		
		return view;
	}
	
	@Override
	protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int chapter = getArguments().getInt("chapter");
		// 0 selects the single-choice tip, 1 the multi-choice tip and 2 the analysis tip. Any
		// other value inflates nothing, so view stays null.
		if(chapter==0){
			view = inflater.inflate(R.layout.fragment_question_single_tip,container, false);
		}else if(chapter==1){
			view = inflater.inflate(R.layout.fragment_question_muti_tip,container, false);
		}else if(chapter==2){
			view = inflater.inflate(R.layout.fragment_question_analyse_tip,container, false);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
