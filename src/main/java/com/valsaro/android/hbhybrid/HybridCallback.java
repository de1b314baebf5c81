package com.valsaro.android.hbhybrid;

/**
 * The callback an action gets when the page that runs it is also its listener host: actions answer
 * through {@link #actionDidFinish} and register activity listeners on it.
 */
public interface HybridCallback extends HybridActionCallback, ListenerHost {
	/**
	 * An empty default, so implementations that only need listeners can skip it; results sent to
	 * it are dropped.
	 */
	@Override
	default void actionDidFinish(HybridActionError error, Object data) {
	}
}
