package com.test.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

/** Stand-in for the game's SDK glue: a real, cancelable ProgressDialog. */
public class ProgressUtil {
	public static ProgressDialog show(Context context, String title, String message,
			OnCancelListener listener) {
		return ProgressDialog.show(context, title, message, true, true, listener);
	}

	public static void setText(ProgressDialog dialog, String title, String message,
			OnCancelListener listener) {
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setOnCancelListener(listener);
	}

	public static void dismiss(ProgressDialog dialog) {
		dialog.dismiss();
	}
}
