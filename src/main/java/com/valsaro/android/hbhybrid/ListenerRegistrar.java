package com.valsaro.android.hbhybrid;

/** A page that hybrid actions can register activity listeners on. */
public interface ListenerRegistrar {
	/**
	 * Adapted callbacks call this when the action's context implements this type.
	 */
	void addListener(ActivityCallbacks listener);
}
