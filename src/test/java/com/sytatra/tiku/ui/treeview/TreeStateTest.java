/*
 * Builds a five-node Integer tree in an InMemoryTreeStateManager from a pre-order list of levels
 * and collapses it to its roots. It then checks which ids are visible as branches expand and
 * collapse, and how many change notifications that sends. It also checks that a tap on a
 * TreeViewList row below a header view toggles the node of the adapter row under it.
 */
package com.sytatra.tiku.ui.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TreeStateTest {

	/**
	 * Rebuilt before every test, so each one starts with only roots 0 and 4 visible.
	 */
	private InMemoryTreeStateManager<Integer> manager;

	/**
	 * Pre-order with levels, as BaseKeypointTreeAdapter adds keypoints:
	 * 0 { 1 { 2 }, 3 }, 4
	 */
	@Before
	public void build() {
		manager = new InMemoryTreeStateManager<Integer>();
		TreeBuilder<Integer> builder = new TreeBuilder<Integer>(manager);
		int[] levels = { 0, 1, 2, 1, 0 };
		for (int id = 0; id < levels.length; id++) {
			builder.sequentiallyAddNextNode(id, levels[id]);
		}
		// Collapsing from null leaves only the level-0 ids 0 and 4 visible, as the first assertion
		// below shows.
		manager.collapseChildren(null);
	}

	@Test
	public void expandShowsDirectChildrenAndCollapseHidesTheWholeBranch() {
		// An array, so the anonymous observer can change the count.
		final int[] changes = { 0 };
		manager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		assertEquals(Arrays.asList(0, 4), manager.getVisibleList());
		assertFalse(manager.getNodeInfo(0).isExpanded());
		assertTrue(manager.getNodeInfo(0).hasChildren());
		assertFalse(manager.getNodeInfo(3).hasChildren());

		manager.expandDirectChildren(0);
		assertEquals(Arrays.asList(0, 1, 3, 4), manager.getVisibleList());
		assertEquals(1, manager.getNodeInfo(1).getLevel());
		assertEquals(Integer.valueOf(3), manager.getNextVisible(1));
		// The last visible id has no next one.
		assertNull(manager.getNextVisible(4));

		manager.expandDirectChildren(1);
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), manager.getVisibleList());
		assertEquals(2, manager.getNodeInfo(2).getLevel());

		// collapsing the root also collapses 1, so re-expanding the root hides 2 again
		manager.collapseChildren(0);
		assertEquals(Arrays.asList(0, 4), manager.getVisibleList());
		manager.expandDirectChildren(0);
		assertEquals(Arrays.asList(0, 1, 3, 4), manager.getVisibleList());
		assertEquals(4, manager.getVisibleCount());
		// The four calls made since registration, three expands and one collapse, produced four
		// notifications.
		assertEquals(4, changes[0]);
	}

	@Test
	public void tapOnARowBelowAHeaderTogglesThatNode() {
		Context context = RuntimeEnvironment.getApplication();
		TreeViewList list = new TreeViewList(context);
		list.addHeaderView(new View(context));
		// The adapter gives each row a plain TextView and does nothing of its own on item clicks,
		// so the list's toggling of the manager is all that is checked.
		BaseTreeViewAdapter<Integer> adapter = new BaseTreeViewAdapter<Integer>(context, manager, 3) {
			@Override
			protected View bindView(View view, Integer id, int level, boolean hasChildren, boolean expanded) {
				return view;
			}

			@Override
			protected int getAdapterViewId() {
				return 0;
			}

			@Override
			protected View newView(Context context, ViewGroup parentView, int level) {
				return new TextView(context);
			}

			@Override
			protected void onItemClick(Integer id, boolean expanded) {
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		};
		// With one header, list position 1 is adapter row 0.
		list.setAdapter(adapter);
		// list position 1 is adapter row 0, the root 0
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(0, 1, 3, 4), manager.getVisibleList());
		// The adapter's count follows the four visible ids.
		assertEquals(4, adapter.getCount());
		// The same position again collapses root 0.
		list.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList(0, 4), manager.getVisibleList());
	}
}
