/*
 * Decodes the image file named in the launching intent, crops it to the largest centred square and
 * shows it; the OK button writes the square as a JPEG into the cache directory and finishes.
 * mCropped carries the bitmap from onCreate to onClick.
 */
package com.sytatra.tiku.activity.imagecrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.util.L;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at extra "path" to its centred square. 确定 saves it as a JPEG file and returns
 * that file's path in extra "path" with RESULT_OK; Back returns nothing.
 */
public class ImageCropActivity extends TiKuBaseActivity implements View.OnClickListener {

	@ViewId(R.id.iv_crop)
	private ImageView mImage;
	@ViewId(R.id.btn_crop_ok)
	private Button mOk;

	private Bitmap mCropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// decodeFile returns null for a missing or undecodable file; the activity then ends at
		// once without a result.
		Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (source == null) {
			finish();
			return;
		}
		mCropped = cropCenterSquare(source);
		mImage.setImageBitmap(mCropped);
		mOk.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_image_crop;
	}

	private Bitmap cropCenterSquare(Bitmap source) {
		// Example: a 400x300 image gives size 300, x offset 50 and y offset 0.
		int size = Math.min(source.getWidth(), source.getHeight());
		return Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
				(source.getHeight() - size) / 2, size, size);
	}

	@Override
	public void onClick(View v) {
		// The timestamp in the name keeps earlier crops from being overwritten.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 90 on the 0 to 100 JPEG scale; the finally closes the stream even if
				// compress throws.
				mCropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			// Reached only after the stream closed without IOException; on failure finish still
			// runs and the caller gets no RESULT_OK.
			setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		} catch (IOException e) {
			L.e(this, e);
		}
		finish();
	}
}
