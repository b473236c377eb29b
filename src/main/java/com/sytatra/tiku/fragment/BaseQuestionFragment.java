/*
 * Template for a question page that inflates a layout chosen by the subclass and then either
 * renders at once or waits for a question to arrive. When the activity is created, a non-null
 * getQuestion result is rendered directly. Otherwise a progress view is shown and getQuestionAsync
 * starts a fetch. The fragment then waits for a "got.question" broadcast whose array index equals
 * its own arrayIndex, which comes from the "arrayIndex" argument. Subclasses supply the layout id,
 * the async fetch, the synchronous lookup and the rendering.
 */
package com.sytatra.tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.android.Debug;
import com.edu.android.common.data.IQuestion;
import com.edu.android.common.util.L;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.GotQuestion;
import com.sytatra.tiku.message.CommonModeChangeMessage;
import com.sytatra.tiku.ui.ITextResizable;

/**
 *  BaseQuestionFragment：
 *  通过广播的方式来接受异步获取的question
 */
public abstract class BaseQuestionFragment<T extends IQuestion> extends BaseFragment implements BroadcastConfig.BroadcastCallback, ITextResizable {

	/**
	 * 需要覆写的方法：
	 * 1. layout的id
	 * 2. 获取问题的异步操作
	 * 3. 渲染问题的同步操作
	 */
	
	protected int arrayIndex;
	
	@Override
	protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(layoutId(), container, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The argument is read only while arrayIndex is still 0, so a value a subclass already set
		// wins. For example, arguments holding 2 turn 0 into 2, but an arrayIndex already set to 3
		// stays 3.
		if (arrayIndex == 0 && getArguments() != null && getArguments().containsKey("arrayIndex")) {
			arrayIndex = getArguments().getInt("arrayIndex");
		}
		
		T q = getQuestion();
		if (q != null) {
			if (Debug.LOG) {
				Log.d("QuestionPrefetcher", "-------onActivityCreated------renderCurrentQuestion----------------------");
			}
			render(q);
		} else {
			if (Debug.LOG) {
				Log.d("QuestionPrefetcher", "-------onActivityCreated------getQuestionAsync----------------------");
			}
			// Showing progress before the fetch is what lets onBroadcast tell that this page is
			// still waiting for its question.
			showProgressView();
			getQuestionAsync();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		// Adds got.question to whatever actions the base class already listens for, with this
		// fragment as the callback.
		return super.onCreateBroadcastConfig().addConfig("got.question", this);
	}
	
	@Override
	public void onBroadcast(Intent intent) {
		String action = intent.getAction();
		if (action.equals("got.question")) {
			if (Debug.LOG) {
				Log.d("QuestionPrefetcher", "-------onBroadcast------got.question----------------------");
			}
			GotQuestion broadcastIntent = new GotQuestion(intent);
			T q = null;
			// The question is looked up again only while the progress view is showing and the
			// index matches; otherwise q stays null here.
			if (isProgressShowing() && broadcastIntent.getArrayIndex() == arrayIndex) {
				dismissProgressView();
				q = getQuestion();
				if (q == null) {
					L.e(this, "question is Null");
				}
			}
			
			// Broadcasts carrying another index are ignored, so each page reacts only to its own
			// question.
			if (broadcastIntent.getArrayIndex() == arrayIndex) {
				render(q);
			}
		} else {
			// Any other action falls through to the base class handling.
			super.onBroadcast(intent);
		}
	}
	
	protected abstract int layoutId();
	
	/**
	 * Must lead to a got.question broadcast carrying this arrayIndex, because only that clears the
	 * progress view.
	 */
	protected abstract void getQuestionAsync();
	
	protected abstract T getQuestion();
	
	protected abstract void render(T question);

	@Override
	public void onEventMainThread(CommonModeChangeMessage message) {
		
	}
}
