/*
 * Shows a zoomable photo loaded from a URL, with a progress indicator and a delete icon whose
 * clicks go to a delegate. The constructor attaches the delegate through delegate(owner), which
 * calls setDelegate. init inflates view_note_image_big_double, injects the @ViewId fields and then
 * wires the delete listener. render starts a load through the Universal Image Loader singleton and
 * toggles the progress bar from its callbacks.
 */
package com.sytatra.tiku.ui.question.popupwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;
import com.sytatra.tiku.ui.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class BigImageDeletePopupWindow extends BaseRelativeLayout
{
    /**
     * Single-callback contract for the delete icon; delegate(owner) registers the instance on the
     * given panel.
     */
    public static abstract class BigImageDeletePopupWindowDelegate
    {
        public void delegate(BigImageDeletePopupWindow owner)
        {
            owner.setDelegate(this);
        }

        public abstract void onDeleteClick();
    }

    @ViewId(R.id.iv_photo)
    private PhotoView iv_photo;

    @ViewId(R.id.iv_delete)
    private ImageView iv_delete;

    @ViewId(R.id.progress)
    private ProgressBar progress;

    /**
     * Read only when the delete icon is clicked, so a click before any delegate is set throws
     * NullPointerException.
     */
    private BigImageDeletePopupWindowDelegate delegate;

    public BigImageDeletePopupWindow(Context context,
                                     BigImageDeletePopupWindowDelegate delegate)
    {
        super(context);
        // A null delegate argument throws NullPointerException here.
        delegate.delegate(this);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs)
    {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_note_image_big_double, this, true);
        Injector.inject(this, this);

        // Runs after Injector.inject so iv_delete is already assigned when its listener is set.
        initView();
    }

    private void initView()
    {
        iv_delete.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                delegate.onDeleteClick();
            }
        });
    }

    /**
     * The progress bar is made visible when loading starts and hidden in each of the three ending
     * callbacks (failure, completion, cancellation), so it does not stay on screen after a load
     * ends; iv_photo and progress must already be injected.
     */
    public void render(String url)
    {
        ImageLoader.getInstance().displayImage(url, iv_photo,
                new ImageLoadingListener()
                {

                    @Override
                    public void onLoadingStarted(String imageUri, View view)
                    {
                        progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason)
                    {
                        progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage)
                    {
                        progress.setVisibility(View.GONE);

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view)
                    {
                        progress.setVisibility(View.GONE);
                    }
                });


    }

    public void setDelegate(BigImageDeletePopupWindowDelegate delegate)
    {
        this.delegate = delegate;
    }

}
