/*
 * About screen: it shows the app name joined to the version name and turns three rows into
 * actions: a manual update check, opening the official site in a browser, and opening the dialer
 * with the service number. The update check turns off the update agent's automatic popup and
 * registers a listener that picks the reaction for each status code. That listener is set on a
 * static agent, so onDestroy clears it again.
 */
package com.sytatra.tiku.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edu.android.common.annotation.ViewId;
import com.edu.android.common.util.Manifest;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 关于我们的activity
 * 
 */
public class AboutUsActivity extends TiKuBaseActivity implements
		View.OnClickListener {

	@ViewId(R.id.tv_version_number)
	private TextView mVersionNumber;
	@ViewId(R.id.rl_checkversion)
	private RelativeLayout mCheckVersion;
	@ViewId(R.id.tv_version)
	private TextView mVersion;
	@ViewId(R.id.iv_updatesuffix)
	private ImageView mUpdateSuffix;
	@ViewId(R.id.rl_officialwebsite)
	private RelativeLayout mOfficialWebsite;
	@ViewId(R.id.rl_servephone)
	private RelativeLayout mServePhone;
	@ViewId(R.id.tv_servephone)
	private TextView mPhoneNum;
	@ViewId(com.edu.android.common.R.id.text_title)
	private TextView mBarTitle;
	@ViewId(R.id.iv_right)
	private ImageView iv_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBarTitle.setText("关于我们");
		iv_right.setVisibility(View.GONE);
		initView();

	}

	private void initView() {
		String name = getResources().getString(com.edu.android.common.R.string.app_name);
		// The name and version are joined with no separator, so a name "题库" and version "1.2"
		// display as "题库1.2".
		mVersionNumber.setText(name + Manifest.getVersionName(this));
		mCheckVersion.setOnClickListener(this);
		mOfficialWebsite.setOnClickListener(this);
		mServePhone.setOnClickListener(this);
		// INVISIBLE rather than GONE keeps the marker's space in the row, so the row layout does
		// not shift.
		mUpdateSuffix.setVisibility(View.INVISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_setting_about;
	}

	@Override
	protected void onDestroy() {
		// The listener registered in checkUpdate is an anonymous class that holds this activity.
		// Clearing it stops a late result from reaching a destroyed screen.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_checkversion:
			checkUpdate();
			break;
		case R.id.rl_officialwebsite:
			Uri uri = Uri.parse("http://www.official-site.example");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case R.id.rl_servephone:
			// The number dialed is whatever the phone TextView currently shows, trimmed.
			// ACTION_DIAL only fills in the dialer and does not place the call.
			String number = mPhoneNum.getText().toString().trim();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + number));
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		// With the automatic popup off, nothing is shown unless the listener below asks for it.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateResponse) {
				// Status 0 opens the agent's own update dialog, and 2 and 3 show a toast. Any
				// other status code shows nothing at all.
				switch (updateStatus) {
				case 0: // 有新版本
					UmengUpdateAgent.showUpdateDialog(getActivity(),
							updateResponse);
					break;
				case 2: // 非wifi环境
					UIUtils.toast(getActivity(), "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // 超时
					UIUtils.toast(getActivity(), "更新超时");
					break;
				default:
					break;
				}
			}
		});
		// Starts the check asynchronously. The result arrives later in onUpdateReturned.
		UmengUpdateAgent.update(getActivity());
	}

}
