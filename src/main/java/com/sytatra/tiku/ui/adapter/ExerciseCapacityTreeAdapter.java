/*
 * Shows exercise capacity reports as a keypoint tree of up to three levels, with one
 * ExerciseCapacityItemView per row. bindView looks up each row's report by node id in keypointMap,
 * which renderTreeView fills. It then decides whether the row is drawn as the bottom of its branch
 * from the row's own state and the depth of the next visible row.
 */
package com.sytatra.tiku.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.ExerciseKeypointReport;

public class ExerciseCapacityTreeAdapter extends BaseKeypointTreeAdapter<ExerciseKeypointReport> {

    /**
     * Passed to the base tree adapter as the number of tree levels.
     */
    private static final int NUMBER_OF_TREE_LEVELS = 3;

    public ExerciseCapacityTreeAdapter(Context context) {
        super(context, NUMBER_OF_TREE_LEVELS);
    }

    @Override
    protected int getAdapterViewId() {
        return R.layout.adapter_exercise_capacity_tree;
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int imgLevel) {
        // A new row is built on each call, using the context passed in.
        ExerciseCapacityItemView view = new ExerciseCapacityItemView(context);
        return view;
    }

    @Override
    protected View bindView(View view, Integer position, int imgLevel, boolean bHasChildren, boolean bIsExpanded) {
        ExerciseKeypointReport exerciseKeypointReport = keypointMap.get(position);
        ExerciseCapacityItemView exerciseCapacityItemView = (ExerciseCapacityItemView) view;
        // a node is drawn as the bottom of its branch unless the next visible node continues the branch
        boolean bIsBottom = false;
        // Only an expanded node with children starts out as not bottom, since the row after it is
        // its own child.
        if (!bHasChildren || !bIsExpanded) {
            bIsBottom = true;
        }
        // Leaf or collapsed rows below the root are checked against the next visible row. A row is
        // bottom if there is no next row, if the next row is unmapped, or if the next row's level
        // is null, zero or deeper than this row. A next row at the same or a shallower non-root
        // level makes it not bottom; for example, a level-2 row followed by a level-1 row is not
        // bottom. Level-0 leaf or collapsed rows stay bottom.
        if (bIsBottom && imgLevel != 0) {
            Integer nextVisibleId = getManager().getNextVisible(position);
            if (nextVisibleId == null) {
                bIsBottom = true;
            } else if (keypointMap.get(nextVisibleId) == null) {
                bIsBottom = true;
            } else {
                Integer level2 = keypointMap.get(nextVisibleId).getLevel();
                if (level2 == null || level2 == 0 || level2 > imgLevel) {
                    bIsBottom = true;
                } else {
                    bIsBottom = false;
                }
            }
        }
        exerciseCapacityItemView.render(exerciseKeypointReport, imgLevel, bHasChildren, bIsExpanded, bIsBottom);
        // The row is enabled explicitly each time it is bound.
        exerciseCapacityItemView.setEnabled(true);
        return view;
    }

}
