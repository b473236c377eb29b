/*
 * Flattens a forest of keypoints into a tree view whose node ids are Integers handed out in
 * depth-first pre-order. A map from each id back to its keypoint lets subclasses find the data
 * while binding rows. renderTreeView clears the map and walks each root recursively, adding nodes
 * to a TreeBuilder over the in-memory state manager. It then calls collapseChildren with null. Row
 * clicks go to an optional delegate, which can attach itself through delegate().
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;

import com.edu.android.common.util.CollectionUtils;
import com.google.common.collect.Maps;
import com.sytatra.tiku.data.BaseKeypoint;
import com.sytatra.tiku.ui.treeview.BaseTreeViewAdapter;
import com.sytatra.tiku.ui.treeview.InMemoryTreeStateManager;
import com.sytatra.tiku.ui.treeview.TreeBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseKeypointTreeAdapter<K extends BaseKeypoint<?>> extends BaseTreeViewAdapter<Integer> {

    /**
     * Node id to keypoint; ids are dense, from 0 to size minus one, in the order nodes were added.
     */
    protected final Map<Integer, K> keypointMap = Maps.newHashMap();

    protected BaseKeypointTreeAdapter(Context context, int numOfLevels) {
        super(context, new InMemoryTreeStateManager<Integer>(), numOfLevels);
    }

    /**
     * Each id is the map size before the insert, so roots A (children B, C) and D get A=0, B=1,
     * C=2, D=3. The node is added to the builder before the map insert so both use the same id.
     * The level is stored on the keypoint so that bindView can compare depths.
     */
    private void addTreeNodeInDepth(TreeBuilder<Integer> treebuilder, K keypoint, int level) {
        keypoint.setLevel(level);
        treebuilder.sequentiallyAddNextNode(keypointMap.size(), level);
        keypointMap.put(keypointMap.size(), keypoint);

        if (!CollectionUtils.isEmpty(keypoint.getChildren())) {
            BaseKeypoint[] arrBaseKeyPoints = keypoint.getChildren();
            for (int i = 0; i < arrBaseKeyPoints.length; i++) {
                // Children are cast to K without a check, so the array must hold only instances of
                // the adapter's keypoint type.
                addTreeNodeInDepth(treebuilder, (K) arrBaseKeyPoints[i], level + 1);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is the list position itself.
        return position;
    }

    @Override
    protected void onItemClick(Integer id, boolean bExpanded) {
        if (delegate != null) {
            delegate.onItemClick(id, bExpanded);
        }
    }

    public void renderTreeView(List<K> listKeyPoints) {
        // Clearing the map restarts ids at 0 for the new list.
        keypointMap.clear();
        TreeBuilder<Integer> treeBuilder = new TreeBuilder<Integer>(getManager());
        Iterator<K> iterKeyPoint = listKeyPoints.iterator();
        while (iterKeyPoint.hasNext()) {
            K keypoint = iterKeyPoint.next();
            addTreeNodeInDepth(treeBuilder, keypoint, 0);
        }

        getManager().collapseChildren(null);
    }

    public void setDelegate(BaseKeypointTreeAdapterDelegate<K> baseKeypointTreeAdapterDelegate) {
        this.delegate = baseKeypointTreeAdapterDelegate;
    }

    /**
     * Null until setDelegate is called, and clicks are dropped while it is null.
     */
    private BaseKeypointTreeAdapterDelegate<K> delegate;

    public static abstract class BaseKeypointTreeAdapterDelegate<K extends BaseKeypoint<?>> {
        public abstract void onItemClick(Integer id, boolean bExpanded);

        /**
         * Attaches this delegate to the given adapter, replacing any delegate set earlier.
         */
        public void delegate(BaseKeypointTreeAdapter<K> baseKeypointTreeAdapter) {
            baseKeypointTreeAdapter.setDelegate(this);
        }
    }

}
