package com.edu.android.common.theme;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.edu.android.common.R;
import com.edu.android.common.theme.ThemePlugin.THEME;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeUtilsTest {

	@Test
	public void nightMapsToTheNightTwinOfTheSameTypeElseKeepsTheId() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(R.color.bg_window_night, ThemeUtils.processColorResId(context, THEME.NIGHT, R.color.bg_window));
		assertEquals(R.drawable.bg_window_night, ThemeUtils.processColorResId(context, THEME.NIGHT, R.drawable.bg_window));
		// no twin (a library colour): the id itself
		assertEquals(R.color.abs__background_holo_dark,
				ThemeUtils.processColorResId(context, THEME.NIGHT, R.color.abs__background_holo_dark));
		assertEquals(R.color.bg_window, ThemeUtils.processColorResId(context, THEME.DAY, R.color.bg_window));
	}
}
