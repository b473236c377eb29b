/*
 * Splits question rendering into two abstract steps: the question panel (stem and options) is
 * drawn first, then the material view, both from the same question object.
 */
package com.sytatra.tiku.fragment;

import com.edu.android.common.data.IGiantQuestion;

/**
 * 以BaseQuestionFragment为模版，分别绘制题目面板和材料的Fragment
 */
public abstract class BaseGiantQuestionFragment<T extends IGiantQuestion> extends BaseQuestionFragment<T>{

	/**
	 * 需要覆写的方法：
	 * 1. 绘制题干和选项的方法
	 * 2. 绘制材料的方法
	 */
	
	@Override
	protected void render(T question) {
		renderQuestionPanel(question);
		renderMaterialView(question);
	}
	
	protected abstract void renderQuestionPanel(T question);
	
	protected abstract void renderMaterialView(T question);
	
}
