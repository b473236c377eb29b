/*
 * Walks a keypoint report tree depth first, then returns two arrays: the up list first and the
 * down list second.
 */
package com.sytatra.tiku.ui.report;

import com.sytatra.tiku.data.ExerciseKeypointReport;

import java.util.ArrayList;
import java.util.List;

public class CapacityFilter {
	private final List<ExerciseKeypointReport> downList = new ArrayList<ExerciseKeypointReport>();
	private final List<ExerciseKeypointReport> upList = new ArrayList<ExerciseKeypointReport>();
	private final ExerciseKeypointReport[] keypoints;

	public CapacityFilter(ExerciseKeypointReport[] keypoints) {
		this.keypoints = keypoints;
	}

	/**
	 * A null node stands for the root, so the walk starts from the top-level keypoints; a null
	 * children array ends that branch.
	 */
	private void dfs(ExerciseKeypointReport kp) {
		ExerciseKeypointReport[] rs;
		if (kp == null) {
			rs = keypoints;
		} else {
			rs = kp.getChildren();
		}
		if (rs != null) {
			for (int i = 0; i < rs.length; i++) {
				dfs(rs[i]);
			}
		}
	}

	public ExerciseKeypointReport[][] exec() {
		dfs(null);
		return new ExerciseKeypointReport[][]{
				upList.toArray(new ExerciseKeypointReport[0]),
				downList.toArray(new ExerciseKeypointReport[0])
		};
	}
}
