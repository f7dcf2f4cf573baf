// Stand-in for AndBase's AbActivity (library not served): the base Activity of every screen.
// Gives the members the app calls: mInflater, showToast, showProgressDialog/removeProgressDialog
// (managed dialog 0) and showDialog(int, View) (managed dialog 2, closed with Activity.removeDialog)
// and showDialog(String, String).
package com.ab.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

public abstract class AbActivity extends Activity {

	/** 进度框的对话框 id. */
	private static final int DIALOGPROGRESS = 0;
	/** 居中对话框的 id (AbConstant.DIALOGCENTER). */
	private static final int DIALOGCENTER = 2;

	public LayoutInflater mInflater;

	private String mProgressMessage = "正在查询,请稍候...";
	private View mCenterDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mInflater = LayoutInflater.from(this);
	}

	public void showToast(String text) {
		Toast.makeText(this, "" + text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showDialog(DIALOGPROGRESS);
	}

	public void showProgressDialog(String message) {
		mProgressMessage = message;
		showDialog(DIALOGPROGRESS);
	}

	/** Nothing happens when no progress dialog is shown. */
	public void removeProgressDialog() {
		removeDialog(DIALOGPROGRESS);
	}

	/** Shows view in a title-less dialog; id 2 puts it in the middle of the screen. */
	public void showDialog(int id, View view) {
		removeDialog(id);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		mCenterDialogView = view;
		showDialog(id);
	}

	public void showDialog(String title, String msg) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg).show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOGPROGRESS) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(mProgressMessage);
			progressDialog.setCanceledOnTouchOutside(false);
			return progressDialog;
		} else if (id == DIALOGCENTER && mCenterDialogView != null) {
			Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			int width = getResources().getDisplayMetrics().widthPixels - 40;
			dialog.setContentView(mCenterDialogView, new ViewGroup.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().setGravity(Gravity.CENTER);
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == DIALOGPROGRESS) {
			((ProgressDialog) dialog).setMessage(mProgressMessage);
		}
	}
}
