package com.valsaro.android.uranus;

/** The push entry under the name the developer screen uses: see {@link Uranus}. */
public class PushManager extends Uranus {
}
