/*
 * Base for dialogs that show a progress area while fetching data and then render the result in a
 * content area. innerCreateDialog builds a translucent dialog, lets the subclass fill
 * container_content, and runs beforeLoadData. It then seeds data from the cache and starts a
 * loader. The loader callback calls the API synchronously, reads the result through getApiData,
 * caches any non-null result and stores it in data. The callback switches between
 * container_progress and container_content as loading starts and ends, and onLoaded passes data to
 * renderViews. Tapping container_root dismisses the dialog.
 */
package com.sytatra.tiku.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.edu.android.common.data.BaseData;
import com.edu.android.common.network.api.IWebApi;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.delegate.context.BaseContextDelegate;
import com.sytatra.tiku.delegate.context.BaseDialogFragmentDelegate;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;
import com.sytatra.tiku.loader.BaseLoaderCallback;

public abstract class BaseDataLoadingDialogFragment<T extends BaseData> extends BaseDialogFragment {
    protected final int STATUS_CODE_PREPARE_FAIL_FINISH = -1;// 准备工作失败或未完成,不拉取数据.
    protected final int STATUS_CODE_PREPARE_FAIL_IGNORE = -2;
    protected final int STATUS_CODE_PREPARE_SUCCESS = 0;// 准备工作成功或不用准备工作

    /**
     * The loader callback and the click listener both reach the dialog through this field, so it
     * is assigned before either is created.
     */
    protected Dialog dialog;
    /**
     * The cache preload, the loader's getData and saveData, and renderViews all share this value.
     */
    protected T data;

    /**
     * 返回加载数据时的LoaderId.<br/>
     * 只要不与页面中其他的loaderId冲突就可以.因为这个dialog也需要管理loader
     */
    protected abstract int getLoaderId();

    protected abstract IWebApi getApi();

    protected abstract T getApiData();

    protected abstract void inflateContent(LayoutInflater layoutInflater, ViewGroup root);

    protected abstract void renderViews(T data);

    protected abstract void saveDataToCache(T data);

    protected abstract T preloadDataFromCache();

    /**
     * 前置任务.
     *
     * @return 返回STATUS_CODE_PREPARE_FAIL_FINISH时不拉取数据, 其他值都会开始拉取数据
     */
    protected abstract int beforeLoadData();

    @SuppressLint("InflateParams")
    @Override
    public Dialog innerCreateDialog(Bundle savedInstanceState) {
        // The translucent theme without a title bar lets the inflated layout fill the window.
        dialog = new Dialog(getFbActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);

        LayoutInflater li = LayoutInflater.from(getFbActivity());
        // No parent is passed, because the view becomes the dialog's content view right after
        // inflation.
        View view = li.inflate(R.layout.view_data_loading_dialog, null);
        dialog.setContentView(view);

        ViewGroup contentRoot = (ViewGroup) dialog
                .findViewById(R.id.container_content);
        inflateContent(li, contentRoot);

        dialog.setCancelable(true);
        // Returning early also skips the cache preload and the container_root click listener. The
        // dialog stays cancelable only through setCancelable(true).
        if (beforeLoadData() == STATUS_CODE_PREPARE_FAIL_FINISH) {
            return dialog;
        }
        // The cache is read before initLoader so getData can offer cached content, or null if
        // there is none, while the request runs.
        data = preloadDataFromCache();

        mContextDelegate.getLoaderManager().initLoader(getLoaderId(), null,
                new BaseLoaderCallback<T>() {

                    @Override
                    protected BaseContextDelegate getContextDelegate() {
                        return mContextDelegate;
                    }

                    @Override
                    protected T getData() {
                        return data;
                    }

                    @Override
                    protected Class<? extends BaseDialogFragment> getDialogClass() {
                        return null;
                    }

                    @Override
                    protected void onDismissProgress(boolean success) {
                        super.onDismissProgress(success);
                        UIUtils.hideView(dialog
                                .findViewById(R.id.container_progress));
                        UIUtils.showView(dialog
                                .findViewById(R.id.container_content));
                    }

                    @Override
                    protected void onLoaded() {
                        renderViews(data);
                    }

                    @Override
                    protected void onShowProgress() {
                        super.onShowProgress();
                        UIUtils.showView(dialog
                                .findViewById(R.id.container_progress));
                        UIUtils.hideView(dialog
                                .findViewById(R.id.container_content));
                    }

                    @Override
                    protected T innerLoadData() throws Exception {
                        // The call must finish before getApiData runs, because getApiData reads
                        // the result that this request produced.
                        getApi().syncCall(getFbActivity());// 阻塞异步网络请求线程, 直到请求完成并回调.
                        T response = getApiData();
                        // A null result is not written to the cache and is returned unchanged.
                        if (response != null) {
                            saveDataToCache(response);// 静默保存数据.
                        }
                        return response;
                    }

                    @Override
                    protected void saveData(T data) {
                        // The qualified this is needed because the parameter hides the outer data
                        // field.
                        BaseDataLoadingDialogFragment.this.data = data;
                    }
                });

        dialog.findViewById(R.id.container_root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        return dialog;
    }

    @Override
    protected BaseDialogFragmentDelegate onCreateDelegate() {
        return new BaseDialogFragmentDelegate(this);
    }

}
