/*
 * Drives a small TiKuBaseActivity subclass through its lifecycle with an ActivityController and
 * counts the "test.ping" broadcasts it receives. This shows during which lifecycle states the base
 * class keeps the activity's BroadcastConfig registered.
 */
package com.sytatra.tiku.delegate.context;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityDelegateTest {

	public static class PingActivity extends TiKuBaseActivity {
		int pings;

		@Override
		protected int getLayoutId() {
			return 0;
		}

		@Override
		public BroadcastConfig onCreateBroadcastConfig() {
			// The activity adds to the config that super returns instead of building a new one, so
			// any entries from the base class stay in place.
			return super.onCreateBroadcastConfig().addConfig("test.ping", new BroadcastConfig.BroadcastCallback() {
				@Override
				public void onBroadcast(Intent intent) {
					pings++;
				}
			});
		}
	}

	private void ping() {
		// Sent synchronously, so the ping is either counted or missed before this method returns.
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(new Intent("test.ping"));
	}

	/** Registered in onCreate and unregistered in onDestroy, so a paused activity still hears. */
	@Test
	public void activityHearsItsBroadcastsFromCreateUntilDestroy() {
		ActivityController<PingActivity> controller = Robolectric.buildActivity(PingActivity.class).create();
		ping();
		// Calling create alone is enough for the activity to start receiving pings.
		assertEquals(1, controller.get().pings);

		controller.start().resume().pause();
		ping();
		// The activity is paused here and still counts the ping.
		assertEquals(2, controller.get().pings);

		controller.stop().destroy();
		ping();
		// After destroy the count stays at 2, so the callback has been removed.
		assertEquals(2, controller.get().pings);
	}
}
