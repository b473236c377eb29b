/*
 * Shows a page-seeking dialog. newBundle packs the question count, the current index and a
 * horizontal offset into the arguments. innerCreateDialog inflates the layout, reads those values
 * back, centres the top line at the offset and renders the seek bar with the current and total
 * page. Each page change from the seek bar goes straight to the PageSeekDelegate given through
 * setDelegate, so the delegate must be set before the user can move the bar. Tapping the root
 * container or outside the dialog cancels it.
 */
package com.sytatra.tiku.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.edu.android.common.R;
import com.sytatra.tiku.ui.DialogTopLine;
import com.sytatra.tiku.ui.PageSeekBar;

@SuppressLint(value={"InflateParams"})
public class PageSeekDialogFragment extends BaseDialogFragment {

    // Implemented by the host, which receives the page index the user picked on the seek bar and
    // jumps to it.
    public static abstract class PageSeekDelegate {
        public abstract void onSeekTo(int pageIndex);
    }

    private View backgroundView;
    private int currentPage;
    /** 回调函数 */
    private PageSeekDelegate delegate;
    private DialogTopLine dialogTopLine;
    private PageSeekBar pageSeekBar;
    private int totalPage;

    // These keys must match the ones read in innerCreateDialog; position_x is the horizontal
    // position handed to DialogTopLine.renderCenter.
    public static Bundle newBundle(int questionCount, int arrayIndex, int position_x) {
        Bundle localBundle = new Bundle();
        localBundle.putInt("questionCount", questionCount);
        localBundle.putInt("arrayIndex", arrayIndex);
        localBundle.putInt("position_x", position_x);
        return localBundle;
    }

    public void applyTheme() {
        super.applyTheme();
        this.getThemePlugin().applyBackgroundColor(this.backgroundView, R.color.bg_bar);
    }

    protected int getDialogStyle() {
        return 16973840;
    }

    protected Dialog innerCreateDialog(Bundle bundle) {
        final Dialog dialog = new Dialog(this.getFbActivity(), this.getDialogStyle());
        dialog.setContentView(LayoutInflater.from(this.getFbActivity()).inflate(com.sytatra.tiku.architect.R.layout.dialog_page_seek, null));
        dialog.setCancelable(true);
        // Cancel paths are touching outside, the back key and a tap on the root container below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(com.sytatra.tiku.architect.R.id.container_root).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        this.backgroundView = dialog.findViewById(com.sytatra.tiku.architect.R.id.view_bg);
        this.pageSeekBar = (PageSeekBar)dialog.findViewById(com.sytatra.tiku.architect.R.id.page_seek_bar);
        this.pageSeekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
            public void onPageChange(int position) {
                // Forwards the seek bar's position unchanged; delegate is dereferenced here
                // without a check, so setDelegate must have been called first.
                PageSeekDialogFragment.this.delegate.onSeekTo(position);
            }
        });
        this.dialogTopLine = (DialogTopLine)dialog.findViewById(com.sytatra.tiku.architect.R.id.dialog_top_line);
        // Defaults apply when a key is absent: total 1 and current 0, so a bundle not built by
        // newBundle still renders a one-page bar at the first page.
        this.totalPage = this.getArguments().getInt("questionCount", 1);
        this.currentPage = this.getArguments().getInt("arrayIndex", 0);
        int positionX = this.getArguments().getInt("position_x", 0);
        this.dialogTopLine.renderCenter(positionX);
        // View.post runs render on a later turn of the UI thread, after this method has returned
        // the dialog; the Runnable reads currentPage and totalPage at that time.
        this.pageSeekBar.post(new Runnable() {
            public void run() {
                PageSeekDialogFragment.this.pageSeekBar.render(PageSeekDialogFragment.this.currentPage,PageSeekDialogFragment.this.totalPage);
            }
        });

        return dialog;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The theme is applied once the activity exists; applyTheme uses backgroundView, which
        // innerCreateDialog assigns.
        this.applyTheme();
    }

    public void setDelegate(PageSeekDelegate delegate) {
        this.delegate = delegate;
    }
}
