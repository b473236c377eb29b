/*
 * Template for loading one value of type T through a support AsyncTaskLoader. onStartLoading
 * delivers the cached value from getData when one exists, and otherwise forces loadInBackground,
 * which posts showProgress to the UI thread and calls innerLoadData. On success onLoadFinished
 * dismisses progress, stores the value with saveData and calls onLoaded. A thrown error makes the
 * loader return null and posts onLoadedFail, which reports the error and may finish the activity.
 * Progress uses the dialog from getDialogClass when it is non-null; otherwise the onShowProgress
 * and onDismissProgress hooks run, but only while the delegate's activity is the current one.
 */
package com.sytatra.tiku.loader;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.edu.android.Debug;
import com.edu.android.common.BaseApplication;
import com.edu.android.common.BaseRuntime;
import com.edu.android.common.activity.BaseCommonActivity;
import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.HttpStatusException;
import com.edu.android.common.util.ExceptionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.delegate.context.BaseContextDelegate;
import com.sytatra.tiku.fragment.dialog.BaseDialogFragment;

public abstract class BaseLoaderCallback<T>  implements LoaderManager.LoaderCallbacks<T> {
    protected abstract BaseContextDelegate getContextDelegate();

    protected abstract T getData();

    
    protected abstract Class<? extends BaseDialogFragment> getDialogClass();


    protected abstract T innerLoadData() throws Exception;

    /**
     * The argument is true when loading produced no data, as passed from onLoadFinished.
     */
    protected void onDismissProgress(boolean isDataset) {
    }

    protected boolean onHttpStatusException(HttpStatusException exception) {
        return false;
    }

    protected abstract void onLoaded();

    protected void onShowProgress() {
    }

    /**
     * The loader is bound to the delegate's activity as its context.
     */
    public Loader<T> onCreateLoader(int i, Bundle bundle) {
        return new AsyncTaskLoader<T>(this.getContextDelegate().getActivity()) {
            public T loadInBackground() {
                T result;
                try {
                    // This runs on the loader's background thread, so showProgress posts its UI
                    // work instead of doing it here.
                    BaseLoaderCallback.this.showProgress();
                    result = BaseLoaderCallback.this.innerLoadData();
                }
                catch(Throwable throwable) {
                    final Throwable error = throwable;
                    BaseRuntime.getInstance().postRunnable(new Runnable() {
                        public void run() {
                            BaseLoaderCallback.this.onLoadedFail(error);
                        }
                    });
                    result = null;
                }

                return result;
            }

            public void onStartLoading() {
                // When a cached value exists it is delivered at once, with no background load and
                // no progress; forceLoad runs only when getData returns null.
                if(BaseLoaderCallback.this.getData() != null) {
                    this.deliverResult(BaseLoaderCallback.this.getData());
                }
                else {
                    this.forceLoad();
                }
            }
        };
    }

    public void onLoadFinished(Loader<T> loader, T data) {
        // Progress is dismissed before the data is saved; the flag is true when the load yielded
        // null.
        this.dismissProgress(data == null);
        if(data != null) {
            this.saveData(data);
            this.onLoaded();
        }
    }

    public void onLoaderReset(Loader<T> loader) {
        // Clearing the saved data makes the next onStartLoading force a fresh load.
        this.saveData(null);
    }

    protected abstract void saveData(T data);

    private void showProgress() {
        final Class<? extends BaseDialogFragment> dialogClass = this.getDialogClass();
        BaseRuntime.getInstance().postRunnable(new Runnable() {
            public void run() {
                try {
                	if (dialogClass == null) {
                    	// The hook only runs while the owning activity is the one BaseRuntime
                    	// reports as current, so an activity in the background shows no progress.
                    	if (BaseLoaderCallback.this.getContextDelegate().getActivity() == BaseRuntime.getInstance().getCurrentActivity()) {
                    		BaseLoaderCallback.this.onShowProgress();
                    	}
                    } else {
                    		BaseLoaderCallback.this.getContextDelegate().showDialog(dialogClass);
                    }
                }
                catch(Throwable e) {
                    // A failure while showing progress is logged and not rethrown, so the load
                    // itself continues.
                    L.e(this, e);
                }

            }
        });
    }

    private void dismissProgress(boolean dismissOnly) {
        final Class<? extends BaseDialogFragment> dialogClass = this.getDialogClass();
        if (dialogClass == null) {
        	if (this.getContextDelegate().getActivity() == BaseRuntime.getInstance().getCurrentActivity()) {
                this.onDismissProgress(dismissOnly);
        	}
        } else {
        		this.getContextDelegate().dismissDialog(dialogClass);
        }
    }
    
    private void onLoadedFail(Throwable exception) {
        
        // Aborted or timed-out requests skip the log, the toast and the finish; they only dismiss
        // progress below.
        if (!ExceptionUtils.causedByRequestAborted(exception) && !ExceptionUtils.causedByTimeout(exception)) {
            L.e(this, exception);
            String errorMsg = this.errorMessage(exception);
            if (errorMsg != null) {
                UIUtils.toast(errorMsg);
            }
            BaseCommonActivity activity = this.getContextDelegate().getActivity();
            // The owning activity is closed unless it is absent or already finishing.
            if(activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        } 
        dismissProgress(false);
    }

	protected String errorMessage(Throwable exception) {
		if (Debug.LOG) {
			Log.e(getClass().getSimpleName(), "errorMessage--------", exception);
		}
		// Example: an ApiException gives the server-error text; any other Throwable gives the
		// network-error text.
		return exception instanceof ApiException ? BaseApplication.getInstance().getString(R.string.tip_load_failed_server_error) : BaseApplication.getInstance().getString(R.string.tip_load_failed_network_error);
	}
}
