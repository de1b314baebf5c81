/*
 * Shows long or short toasts through a single shared Toast, so a new message replaces the text on
 * screen instead of queueing another toast. The first call creates it centred, using the
 * application context. cancelToast dismisses it and clears the field, so the next call builds a
 * fresh one.
 */
package com.valsaro.minebex.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.valsaro.minebex.AppContext;

public class ToastUtil {

	private static Toast toast;

	public static void showLongToast(CharSequence msg) {
		// Null or empty text is ignored.
		if(TextUtils.isEmpty(msg)) {
			return;
		}

		try {
			if(toast == null) {
				toast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setText(msg);
			}

			toast.show();
		} catch (Exception e) {
			// Failures, such as creating a toast on a thread without a Looper, are only printed.
			e.printStackTrace();
		}
	}

	public static void showShortToast(CharSequence msg) {
		if(TextUtils.isEmpty(msg)) {
			return;
		}

		try {
			if(toast == null) {
				toast = Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
			} else {
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setText(msg);
			}

			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLongToast(int rid) {
		showLongToast(AppContext.getContext().getResources().getText(rid));
	}

	public static void showShortToast(int rid) {
		showShortToast(AppContext.getContext().getResources().getText(rid));
	}

	public static void cancelToast() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
