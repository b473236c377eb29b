package com.sytatra.tiku.fragment.dialog;

/**
 * 默认的对话框
 * 
 */
public class AlertDialogFragment extends BaseAlertDialogFragment {

}
