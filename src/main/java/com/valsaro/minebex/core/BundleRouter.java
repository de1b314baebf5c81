/*
 * Maps a URI string to the bundle entries that match it and gathers what each entry's invoke
 * returns. init stores the context, then starts BundleEntry loading with the callback; getContext
 * supplies that context, or falls back to the running application found by reflection.
 */
package com.valsaro.minebex.core;

import android.content.Context;
import android.net.Uri;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public final class BundleRouter {

	private static Context context;

	public static Context getContext() {
		// If reflection fails, the error is printed and null is returned, and the lookup is tried
		// again on the next call.
		if (context == null) {
			try {
				Class<?> activityThread = Class.forName("android.app.ActivityThread");
				Method method = activityThread.getMethod("currentApplication");
				context = (Context) method.invoke(null, (Object[]) null);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return context;
	}

	/**
	 * Parses the string as a Uri and invokes every match in order, dropping null results; it
	 * returns an empty list when nothing matches.
	 */
	public static List<Object> resolveAll(String uri) {
		List<Object> list = new ArrayList<>();
		List<BundleEntry> bundles = findBundles(uri);
		if (bundles != null && bundles.size() > 0) {
			for (BundleEntry bundle : bundles) {
				Object object = bundle.invoke();
				if (object != null)
					list.add(object);
			}
		}
		return list;
	}

	/**
	 * 返回第一个非空的handleParams结果
	 */
	public static Object resolveFirst(String uri) {
		// First non-null result in match order; all matches are still invoked.
		List<Object> list = resolveAll(uri);
		if (!list.isEmpty())
			return list.get(0);
		return null;
	}

	public static void open(String uri) {
		// Invokes every match only for its side effects; the results are discarded.
		resolveAll(uri);
	}

	private static List<BundleEntry> findBundles(String uriString) {
		Uri uri = Uri.parse(uriString);
		return BundleEntry.findMatches(uri);
	}

	/**
	 * Store the context before BundleEntry.init, because loading bundle.json reads the assets through
	 * getContext.
	 */
	public static void init(Context context, Callback callback) {
		BundleRouter.context = context;
		BundleEntry.init(callback);
	}

	public interface Callback {

		void onComplete();

	}

}
