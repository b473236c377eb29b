/*
 * Gives subclass fragments shortcut getters for the application instance, the course, question and
 * user logic singletons, and the preference store; each is looked up again on every call rather
 * than cached in a field.
 */
package com.sytatra.tiku.fragment.base;

import com.sytatra.tiku.TiKuApplication;
import com.sytatra.tiku.datasource.DataSource;
import com.sytatra.tiku.datasource.PrefStore;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.logic.CourseLogic;
import com.sytatra.tiku.logic.QuestionLogic;
import com.sytatra.tiku.logic.UserLogic;

public abstract class TiKuBaseFragment extends BaseFragment {
	@Override
	protected TiKuApplication getApp() {
		return TiKuApplication.getInstance_2();
	}

	protected CourseLogic getCourseLogic() {
		return CourseLogic.getInstance();
	}

	protected QuestionLogic getQuestionLogic() {
		return QuestionLogic.getInstance();
	}

	protected UserLogic getUserLogic() {
		return UserLogic.getInstance();
	}

	protected PrefStore getPrefStore() {
		return DataSource.getInstance_2().getPrefStore();
	}
}
