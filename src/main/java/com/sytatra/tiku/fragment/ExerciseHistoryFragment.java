/*
 * Shows a course's exercise history as a paged list. onActivityCreated attaches the adapter and
 * requests page 0 through ListExerciseHandler. Each decoded page is appended to the exercises list
 * that backs the adapter, and nextPage advances. Once a request finishes, a load-more listener is
 * installed that requests nextPage. An "update.exercise" broadcast moves the matching exercise to
 * the top of the list.
 */
package com.sytatra.tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.exception.JsonException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.UpdateExerciseIntent;
import com.sytatra.tiku.data.Exercise;
import com.sytatra.tiku.fragment.base.BaseCourseFragment;
import com.sytatra.tiku.fragment.dialog.ProgressDialogFragment;
import com.sytatra.tiku.net.handler.ListExerciseHandler;
import com.sytatra.tiku.ui.exercise.ExerciseHistoryItem;
import com.sytatra.tiku.ui.loadmore.ListViewWithLoadMore;
import com.sytatra.tiku.ui.loadmore.OnLoadMoreListener;
import com.sytatra.tiku.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 考试历史界面Fragment
 */
public class ExerciseHistoryFragment extends BaseCourseFragment implements BroadcastConfig.BroadcastCallback {
	@ViewId(R.id.list_view)
	private ListViewWithLoadMore listView;

    public static class LoadingExerciseHistoryDialog extends ProgressDialogFragment {
		
	}
	
	/**
	 * Reads the exercises field directly on every call, so appending to or reordering that list
	 * and then notifying refreshes the rows; the item id is just the position.
	 */
	private BaseAdapter adapter = new BaseAdapter() {
		
		@Override
		public int getCount() {
			return exercises.size();
		}

		@Override
		public Exercise getItem(int position) {
			return exercises.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused by casting, since this adapter only ever creates
			// ExerciseHistoryItem views.
			ExerciseHistoryItem item = (ExerciseHistoryItem) convertView;
			if (item == null) {
				item = new ExerciseHistoryItem(getFbActivity());
			}
			
			final Exercise exercise = getItem(position);
			item.render(exercise);
			// The listener is set again on every bind so a recycled row opens the exercise it now
			// shows: the report if submitted, otherwise the question page.
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (exercise.isSubmitted()) {
						ActivityUtils.toReport(getFbActivity(), getCourseId(), exercise.getId());
					} else {
						ActivityUtils.toQuestion(getFbActivity(), getCourseId(), exercise.getId());
					}
				}
			});
			return item;
		}
	};

    /**
     * Shared between paging, which appends pages, and the update broadcast, which reorders
     * entries.
     */
    private List<Exercise> exercises = new ArrayList<Exercise>();

    /**
     * Index of the next page to request; it advances only when a page returns at least one
     * exercise.
     */
    private int nextPage = 0;


	
	/**
	 * The list is always extended, but the empty tip and the adapter refresh run only while the
	 * fragment still has a view. The empty tip shows whenever the total count is still 0 after
	 * appending.
	 */
	private void appendData(List<Exercise> exercises) {
		this.exercises.addAll(exercises);
		if (getView() != null) {
			if (adapter.getCount() == 0) {
				showEmptyView(getString(R.string.tip_empty_exercise_history));
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadData(final int currentIndex) {
		// Marks the list as loading before the request starts; success or failure clears it or
		// hides load more.
		listView.setLoading(true);
		ListExerciseHandler handler = new ListExerciseHandler(getCourseId(), currentIndex) {
			
			@Override
			protected void onFail(Throwable e) {
				// Failures are logged, and the loading state and toast are touched only while the
				// view still exists.
				L.e(this, e);
				if (ExerciseHistoryFragment.this.getView() != null) {
					listView.setLoading(false);
					UIUtils.toast(R.string.load_failed);
				}
			}
			
			@Override
			protected void onFinish() {
				if (currentIndex == 0) {
				}
				
				try {
					// Installed after every request, so the next scroll to the end asks for
					// nextPage. Any error while installing it is only logged.
					listView.setOnLoadMoreListener(new OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadData(nextPage);
						}
					});
				} catch (Throwable e) {
					L.e(this, e);
				}
			}
			
			@Override
			public void onSuccess(JSONObject response) {
				
				List<Exercise> exercises = null;
				try {
					// A response that cannot be decoded is handled like a failed request and
					// appends nothing.
					exercises = decodeResponse(response);
				} catch (DecodeResponseException e) {
					onFail(e);
					return;
				}
				
				appendData(exercises);
				
				// A full page has 15 items. 0 items hides load more and leaves nextPage unchanged.
				// For example, 7 items on page 2 hides load more and sets nextPage to 3. 15 items
				// clears loading and also sets nextPage to 3, so more can be requested.
				if (exercises.size() == 0) {
					listView.hideLoadMore();
				} else if (exercises.size() < 15) {
					listView.hideLoadMore();
					nextPage = currentIndex + 1;
				} else {
					listView.setLoading(false);
					nextPage = currentIndex + 1;
				}

			}
			
			@Override
			public String getContent() {
				return null;
			}
			
			@Override
			protected void onProgress(int bytesWritten, int totalSize) {
				
			}
			
			@Override
			protected void onSuccess(String content) {
				
			}
			
			@Override
			protected void onRetry() {
				
			}
		};
		// Runs the request asynchronously against the host activity.
		BaseWebApi.newApi(handler).asyncCall(getFbActivity());
	}
	
	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyListDivider(listView, com.edu.android.common.R.drawable.divider);
	}

	@Override
	protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_exercise_history, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		listView.setAdapter(adapter);
		
		// Paging starts at index 0 once the adapter is attached.
		loadData(0);
	}
	
	@Override
	public void onBroadcast(Intent intent) {
		String action = intent.getAction();
		// Each exercise whose id equals the updated one is removed and the updated copy is
		// inserted at position 0. For example, a match at index 4 becomes the first row.
		if (action.equals("update.exercise")) {
			UpdateExerciseIntent updateExerciseIntent = new UpdateExerciseIntent(intent);
			try {
				Exercise updatedExercise = updateExerciseIntent.getExercise();
				if (updatedExercise != null && exercises != null) {
					for (int i = 0; i < exercises.size(); i++) {
						if (exercises.get(i).getId() == updatedExercise.getId()) {
							exercises.remove(i);
							exercises.add(0, updatedExercise);
							adapter.notifyDataSetChanged();
						}
					}
				}
			} catch (JsonException e) {
				// When the exercise cannot be read from the intent, the error is logged and the
				// base class handler is skipped.
				L.e(this, e);
				return;
			}
		}
		// Reached for every other action and after an update is handled successfully.
		super.onBroadcast(intent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		return super.onCreateBroadcastConfig().addConfig("update.exercise", this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
