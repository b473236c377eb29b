/*
 * Describes the single primary external storage as an SdCard; the default, external and inner
 * cards are all the same instance, created at class load.
 */
package com.edu.android.common.phone;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 存储卡. 只认系统的主外部存储, 所以三张卡是同一张
 */
public class Storage {

	public static int CARD_COUNT = 1;

	public static SdCard CARD_DEF = new SdCard(Environment.getExternalStorageDirectory().getPath());

	public static SdCard CARD_EXT = CARD_DEF;

	public static SdCard CARD_INNER = CARD_DEF;

	public static class SdCard {

		public final String path;

		public SdCard(String path) {
			this.path = path;
		}

		public boolean isMounted(Context context) {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		}

		/**
		 * size 超过剩余空间
		 */
		public boolean isExceed(long size) {
			StatFs fs = new StatFs(path);
			// Cast to long before multiplying so large cards do not overflow int, e.g. 3,000,000
			// blocks of 4096 bytes.
			return size > (long) fs.getAvailableBlocks() * fs.getBlockSize();
		}

		/**
		 * &lt;path&gt;/Android/data/&lt;包名&gt;/files, 不存在时创建
		 */
		public String getAppDataDir(Context context) {
			File dir = new File(path, "Android/data/" + context.getPackageName() + "/files");
			// The path is returned whether or not mkdirs succeeds.
			dir.mkdirs();
			return dir.getPath();
		}
	}
}
