package com.sytatra.tiku.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A tap acts as the back key of the activity the view belongs to.
 */
public class OnBackClickListener implements View.OnClickListener {

    private Context context;

    public OnBackClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        ((Activity) context).onBackPressed();
    }
}
