package com.sytatra.tiku.activity.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sytatra.tiku.delegate.context.BaseActivityDelegate;
import com.sytatra.tiku.logic.QuestionLogic;

/**
 * App activities: a plain activity delegate and a few shared helpers.
 */
public abstract class TiKuBaseActivity extends TiKuBaseCommonActivity {

	@Override
	protected BaseActivityDelegate<?> onCreateActivityDelegate() {
		return new BaseActivityDelegate<TiKuBaseActivity>(this);
	}

	public TiKuBaseActivity getActivity() {
		return this;
	}

	protected QuestionLogic getQuestionLogic() {
		return QuestionLogic.getInstance();
	}

	protected void hideInputMethod() {
		getInputMethodManager().hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Opens the keyboard for the view that has the focus, if any.
	 */
	protected void showInputMethod() {
		View view = getCurrentFocus();
		if (view != null) {
			getInputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private InputMethodManager getInputMethodManager() {
		return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
