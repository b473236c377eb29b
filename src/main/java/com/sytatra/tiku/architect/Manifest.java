package com.sytatra.tiku.architect;

/**
 * 自动生成的Manifest类，存放其中定义的permission
 */
public final class Manifest {

	/**
	 * 提供定义在<code>&lt;permission&gt;</code>中的常量
	 */
	public final static class permission {
		/**
		 * JPush消息推送权限
		 */
		public final static String JPUSH_MESSAGE = "com.sytatra.tiku.architect.permission.JPUSH_MESSAGE";
	}
}
