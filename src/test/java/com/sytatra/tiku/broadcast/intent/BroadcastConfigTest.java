/*
 * Checks that a registered BroadcastConfig passes each local broadcast only to the callbacks added
 * for its action, and passes nothing once it is unregistered. Every callback appends "name:action"
 * to the shared list heard, and the assertions compare against that list.
 */
package com.sytatra.tiku.broadcast.intent;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastConfigTest {

	private final List<String> heard = new ArrayList<String>();

	private BroadcastConfig.BroadcastCallback callback(final String name) {
		return new BroadcastConfig.BroadcastCallback() {
			@Override
			public void onBroadcast(Intent intent) {
				heard.add(name + ":" + intent.getAction());
			}
		};
	}

	@Test
	public void eachActionReachesOnlyItsOwnCallbacksUntilUnregistered() {
		// Two callbacks are added for "update.answer", so one intent must reach both of them; the
		// expected list has pager before card, which is the order they were added.
		BroadcastConfig config = new BroadcastConfig().addConfig("update.collect", callback("card"))
				.addConfig("update.answer", callback("pager")).addConfig("update.answer", callback("card"));
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
		config.register(manager);
		// sendBroadcastSync delivers on this thread before it returns, so heard can be checked
		// right away.
		manager.sendBroadcastSync(new Intent("update.answer"));
		// No callback was added for "update.theme", so this broadcast must add nothing to heard.
		manager.sendBroadcastSync(new Intent("update.theme"));
		assertEquals(Arrays.asList("pager:update.answer", "card:update.answer"), heard);

		config.unregister(manager);
		manager.sendBroadcastSync(new Intent("update.collect"));
		// Still two entries: the "update.collect" broadcast sent after unregister reached no
		// callback.
		assertEquals(2, heard.size());
	}
}
