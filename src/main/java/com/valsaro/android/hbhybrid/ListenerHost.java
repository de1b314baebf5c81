/*
 * Adds removal to registration, so a host can both add and drop activity listeners.
 */
package com.valsaro.android.hbhybrid;

public interface ListenerHost extends ListenerRegistrar {
	void removeListener(ActivityCallbacks listener);
}
