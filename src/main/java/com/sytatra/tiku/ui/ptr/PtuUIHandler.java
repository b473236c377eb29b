package com.sytatra.tiku.ui.ptr;

/**
 * Upload states: UPLOAD_SUCCESS,UPLOAD_FAILURED,NO_MORE_DATA
 * 
 */
public interface PtuUIHandler {

	/**
	 * Codes for the three upload outcomes. By name they pair with onUploadFinish, onUploadFailured
	 * and onNoMoreData.
	 */
	public final static int STATE_UPLOAD_SUCCESS = 0;
	public final static int STATE_UPLOAD_FAILURED = 1;
	public final static int STATE_UPLOAD_NO_MORE_DATA = 2;
	/**
	 * when no more data available
	 */
	public void onNoMoreData() ;
	
	
	/**
	 * when uploading failed
	 */
	public void onUploadFailured() ;
	
	
	/**
	 * reset view UI
	 */
	public void onUploading();
	
	/**
	 * when uploading finished
	 */
	public void onUploadFinish() ;
	
}
