/*
 * Uploads a file through UploadManager using the token in an UploadToken, attaching the type and
 * index as custom parameters with the "x:tiku-" prefix. On success the callback reads the hash and
 * those parameters back from the JSON response. It then builds the file URL as the token's origin,
 * a slash and the hash, and posts a Bundle holding type, url and index as a CommonDataLoadMessage.
 * A failure is only logged. One instance is created lazily and returned by both g() and
 * getInstance().
 */
package com.sytatra.tiku.logic;

import android.os.Bundle;

import com.edu.android.common.logic.BaseLogic;
import com.edu.android.common.util.L;
import com.edu.android.common.util.StringUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.data.UploadToken;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DULogic extends BaseLogic {
	
	public static final String URL = "url";
	public static final String TYPE = "type";
	public static final String INDEX = "index";
	
	private final String DEFAULT_KEY = null;
	
	private static DULogic mInstance;
	private UploadManager mUploadManager;
	
	/**
	 * One UploadManager is created here and reused for every upload through this instance.
	 */
	private DULogic() {
		mUploadManager = new UploadManager();
	}
	
	public static DULogic g() {
		if (mInstance == null) {
			mInstance = new DULogic();
		}
		return mInstance;
	}

	public static DULogic getInstance() {
		return g();
	}
	
	public void uploadFile(final TiKuBaseActivity ac, final UploadToken uptoken, String filePath, String type) {
		uploadFile(ac, uptoken, filePath, type, 0);
	}
	
	/**
	 * Delegates with index 0, the same as the four-argument form.
	 */
	public void uploadFile(final TiKuBaseActivity ac, final UploadToken uptoken, String filePath, DataCallBack datacb, String type) {
		uploadFile(ac, uptoken, filePath, type, 0);
	}
	
	public void uploadFile(final TiKuBaseActivity ac, final UploadToken uptoken, String filePath, final String type, final int index) {
		Map<String, String> params = new HashMap<String, String>();
		// The type is only sent when it is non-empty; the index is always sent, so the default is
		// "0".
		if (StringUtils.isNotEmpty(type))
			params.put("x:tiku-type", type);
		params.put("x:tiku-index", String.valueOf(index));
		UploadOptions uo = new UploadOptions(params, null, true, null, null);
		mUploadManager.put(filePath, DEFAULT_KEY, uptoken.token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject json) {
				if (info!=null && info.isOK()) {
					String hash = json.optString("hash", "");
					// Type and index are read from the response JSON rather than from this
					// method's parameters.
					String type = json.optString("x:tiku-type");
					String indexStr = json.optString("x:tiku-index");
					// The value stays -1 when the index is missing or empty; "3" parses to 3.
					int indexInt = -1;
					if (StringUtils.isNotEmpty(indexStr)) {
						indexInt = Integer.parseInt(indexStr);
					}
					// Example: origin X and hash H give X/H.
					String url = new StringBuilder(String.valueOf(uptoken.origin)).append("/").append(hash).toString();
					
					Bundle data = new Bundle();
					data.putString(TYPE, type);
					data.putString(URL, url);
					data.putInt(INDEX, indexInt);
					// Receivers match the upload message type and read the Bundle with the TYPE,
					// URL and INDEX keys.
					CommonDataLoadMessage.newMessage(CommonDataLoadMessageType.KEY_DATA_LOADED_QINIU_UPLOAD).put(CommonDataLoadMessage.DATA_KEY, data).post();
					
					L.i(this, "upload success");
				} else {
					// No message is posted on failure, so receivers of the upload message hear
					// nothing.
					L.i(this, "upload failure");
				}				
				L.i(this, "key:" + key + "\njson:" + json);
			}
		}, uo);
	}
	
}
