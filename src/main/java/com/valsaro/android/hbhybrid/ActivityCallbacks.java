/*
 * Defines callback contracts for activity events: share outcome, resume, activity result, close
 * and permission result. Every nested listener extends the outer interface, so holders can keep
 * all of them under one common type.
 */
package com.valsaro.android.hbhybrid;

import android.app.Activity;
import android.content.Intent;

public interface ActivityCallbacks {

	interface ShareListener extends ActivityCallbacks {
		public void shareSuccess(boolean result);
	}

	interface ResumeListener extends ActivityCallbacks {
		public void onResume(Activity activity);
	}

	interface ActivityResultListener extends ActivityCallbacks {
		public void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	interface CloseListener extends ActivityCallbacks {
		public boolean onClose(Activity activity);
	}

	interface PermissionResultListener extends ActivityCallbacks {
		public void onRequestPermissionsResult(int requestCode,
											   String[] permissions, int[] grantResults);
	}
}
