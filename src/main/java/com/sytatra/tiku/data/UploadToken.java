/*
 * Holds a token string together with bucket and origin strings for an upload.
 */
package com.sytatra.tiku.data;

import com.edu.android.common.data.BaseData;

public class UploadToken extends BaseData {
	public String token;
	public String bucket;
	public String origin;
}
