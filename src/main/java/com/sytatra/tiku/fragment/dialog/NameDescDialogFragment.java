/*
 * Shows a dismissable dialog holding a name and a description. A caller builds the fragment
 * arguments with newBundle, which stores the NameDesc as JSON under "name_desc". innerCreateDialog
 * inflates the layout, makes a tap on the root container close the dialog, finds the two text
 * views and calls render. render decodes the JSON back into a NameDesc and fills the views.
 * applyTheme paints the container background with the dialog shape drawable.
 */
package com.sytatra.tiku.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.json.JsonMapper;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.data.NameDesc;

public class NameDescDialogFragment extends BaseDialogFragment {
    @ViewId(R.id.container_bg)
    private View containerBg;

    private Dialog dialog;

    @ViewId(R.id.text_desc)
    private TextView textDesc;

    @ViewId(R.id.text_name)
    private TextView textName;

    /**
     * The value is stored as a JSON string because fragment arguments only hold Bundle types;
     * render reads the same "name_desc" key back.
     */
    public static Bundle newBundle(NameDesc nameDesc) {
        Bundle localBundle = new Bundle();
        localBundle.putString("name_desc", JsonMapper.writeValue(nameDesc));
        return localBundle;
    }

    private void render() {
        // Precondition: the arguments must come from newBundle, because the key and the JSON form
        // must match what newBundle wrote.
        NameDesc nameDesc = JsonMapper.readValue(this.getArguments().getString("name_desc"), NameDesc.class);
        this.textName.setText(nameDesc.getName());
        this.textDesc.setText(nameDesc.getDesc());
    }

    public void applyTheme() {
        super.applyTheme();
        this.getThemePlugin().applyBackgroundDrawable(this.getFbActivity(), this.containerBg, R.drawable.shape_dialog_bg);
    }

    protected Dialog innerCreateDialog(Bundle bundle) {
        this.dialog = new Dialog(this.getFbActivity(), 16973840);
        View view = LayoutInflater.from(this.getFbActivity()).inflate(R.layout.view_name_desc_dialog, null);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
        // A tap anywhere on the root container dismisses the dialog, in addition to the back-key
        // cancel that setCancelable(true) allows.
        this.dialog.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                NameDescDialogFragment.this.dialog.dismiss();
            }
        });
        // The text fields are looked up again in the dialog's own view tree, so render, called
        // next, writes into the views that are actually shown.
        this.textName = (TextView)this.dialog.findViewById(R.id.text_name);
        this.textDesc = (TextView)this.dialog.findViewById(R.id.text_desc);
        this.render();

        return this.dialog;
    }
}
