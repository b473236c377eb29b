/*
 * Displays one zoomable photo from a URL with no buttons, delegate or theming: init inflates
 * view_image_big_double and injects iv_photo, and render hands the URL to the Universal Image
 * Loader singleton.
 */
package com.sytatra.tiku.ui.question.popupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.edu.android.common.annotation.Injector;
import com.edu.android.common.annotation.ViewId;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.ui.container.BaseRelativeLayout;
import com.sytatra.tiku.ui.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImagePopupWindow extends BaseRelativeLayout
{

    @ViewId(R.id.iv_photo)
    private PhotoView iv_photo;

    public BigImagePopupWindow(Context context)
    {
        super(context);

    }

    @Override
    protected void init(Context context, LayoutInflater inflater,
                        AttributeSet attrs)
    {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_image_big_double, this, true);
        Injector.inject(this, this);
    }

    public void render(String url)
    {
        // No listener is passed, so this panel shows no progress or failure feedback of its own.
        ImageLoader.getInstance().displayImage(url, iv_photo);


    }

}
