/*
 * Base fragment that loads a course's keypoints through a loader and lists them in a ListView. The
 * loader callback fetches the keypoints synchronously from the web API in innerLoadData and stores
 * them in the shared keypoints field. When loading finishes it hands them to renderViews, which
 * filters out entries whose number is not above 0 and then fills the adapter or shows an empty
 * tip. The firstCreate flag is set in onActivityCreated and cleared in the first onResume. It
 * limits the progress view to the first load and stops that first resume from triggering a
 * refresh. Subclasses call setNeedRefreshAfterResume to request exactly one reload at a later
 * resume.
 */
package com.sytatra.tiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.exception.DecodeResponseException;
import com.edu.android.common.network.api.BaseWebApi;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.L;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.DialogCancelIntent;
import com.sytatra.tiku.data.Keypoint;
import com.sytatra.tiku.delegate.context.BaseContextDelegate;
import com.sytatra.tiku.fragment.base.BaseCourseFragment;
import com.sytatra.tiku.fragment.dialog.BaseProgressDialogFragment;
import com.sytatra.tiku.fragment.dialog.GrayStyleAlertDialogFragment;
import com.sytatra.tiku.loader.BaseLoaderCallback;
import com.sytatra.tiku.net.handler.GetCategorieKeypointsHandler;
import com.sytatra.tiku.ui.adapter.BaseListAdapter;

import java.util.List;

import org.json.JSONArray;

public abstract class BaseCategoryListFragment extends BaseCourseFragment implements BroadcastConfig.BroadcastCallback {
    @ViewId(R.id.tree_view)
    protected ListView listView;

    /**
     * The callback shares the keypoints field with the fragment: getData returns it, and saveData
     * and innerLoadData write it.
     */
    protected BaseLoaderCallback<List<Keypoint>> loaderCallback = new BaseLoaderCallback<List<Keypoint>>() {

        @Override
        protected BaseContextDelegate getContextDelegate() {
            return mContextDelegate;
        }

        @Override
        protected List<Keypoint> getData() {
            return keypoints;
        }

        @Override
        protected Class<? extends BaseProgressDialogFragment> getDialogClass() {
            // No dialog class is supplied; progress is shown inline through onShowProgress
            // instead.
            return null;
        }

        @Override
        protected List<Keypoint> innerLoadData() throws Exception {
            // The handler's onSuccess writes keypoints, and syncCall waits for the request, so the
            // return below sees the result. A decode failure is only logged and leaves keypoints
            // unchanged.
            BaseWebApi.newApi(new GetCategorieKeypointsHandler(getCourseId()) {
                @Override
                public void onSuccess(JSONArray response) {
                    try {
                        keypoints = this.decodeResponse(response);
                    } catch (DecodeResponseException e) {
                        L.e(this, e);
                    }
                }
            }).syncCall(getFbActivity());
            // This can be null, for example after refresh cleared the field and the decode then
            // failed.
            return keypoints;
        }

        @Override
        protected void onDismissProgress(boolean success) {
            dismissProgressView();
            if (!success) {
                showEmptyView(getString(R.string.empty_tip_failed));
            }
        }

        @Override
        protected void onLoaded() {
            renderViews(keypoints);
        }

        @Override
        protected void onShowProgress() {
            dismissEmptyView();
            // firstCreate is true only between onActivityCreated and the first onResume. Because
            // of that, reloads started later by refresh run without the progress view.
            if (firstCreate) {
                L.d(BaseCategoryListFragment.this, "first create ? " + firstCreate);
                showProgressView();
            }
        }

        @Override
        protected void saveData(List<Keypoint> data) {
            keypoints = data;
        }
    };
    protected List<Keypoint> keypoints;
    private BaseListAdapter<Keypoint> adapter;
    private boolean needRefreshAfterResume;
    private boolean firstCreate;

    /**
     * CollectionUtils.filter's result is not used, so the filtering acts on toFilter itself. The
     * test is true only for keypoints whose number is above 0.
     */
    private void filterKeypoints(List<Keypoint> toFilter) {
        CollectionUtils.filter(toFilter, new CollectionUtils.Tester<Keypoint>() {
            @Override
            public boolean test(Keypoint o) {
                return Integer.valueOf(o.number) > 0;
            }
        });
    }

    private void initLoader(Bundle savedInstanceState) {
        mContextDelegate.getLoaderManager().initLoader(getLoaderId(), savedInstanceState,
                loaderCallback);
    }

    protected void initView() {
        adapter = getAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Set before initLoader so that onShowProgress, which the loader triggers, already sees
        // the first-creation state.
        firstCreate = true;
        initLoader(savedInstanceState);
    }

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (action.equals("DIALOG_CANCELED")) {
            // DIALOG_CANCELED is consumed here and not passed to the superclass.
            new DialogCancelIntent(intent);
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addConfig("DIALOG_CANCELED", this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips the refresh because the loader was just started;
        // later resumes refresh only when a refresh was requested.
        if (!firstCreate) {
            if (needRefreshAfterResume) {
                refresh();
            }
        }
        firstCreate = false;
    }

    /**
     * 刷新数据
     */
    protected void refresh() {
        // Clearing the field first means getData returns null during the reload, and it stays null
        // if the new request fails to decode.
        keypoints = null;
        mContextDelegate.getLoaderManager().restartLoader(getLoaderId(), null, loaderCallback);
        // Resetting the flag makes one request cause one reload, not a reload on every resume.
        needRefreshAfterResume = false;
    }

    protected void renderViews(List<Keypoint> keypoints) {
        // The filter changes the passed list, which is normally the keypoints field itself.
        filterKeypoints(keypoints);
        if (CollectionUtils.isEmpty(keypoints)) {
            // When everything is filtered out, the adapter is not cleared, so any previously set
            // items stay behind the empty tip.
            showEmptyView(getEmptyTip());
        } else {
            adapter.setItems(keypoints);
            adapter.notifyDataSetChanged();
        }
    }

    protected void setNeedRefreshAfterResume(boolean need) {
        needRefreshAfterResume = need;
    }

    protected abstract String getEmptyTip();

    protected void showExpiredWarningDialog() {
        Bundle dialogArgs = new Bundle();
        // The warning text goes under the "desc" key of the dialog arguments.
        dialogArgs.putString("desc", getString(R.string.tip_cant_exercise_for_expired));
        mContextDelegate.showDialog(ExpiredWarningDialog.class, dialogArgs);
    }

    protected abstract int getLoaderId();

    protected abstract GetCategorieKeypointsHandler.Filter getApiFilter();

    protected abstract BaseListAdapter<Keypoint> getAdapter();

    public static class ExpiredWarningDialog extends GrayStyleAlertDialogFragment {
    }
}
