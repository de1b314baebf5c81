package com.valsaro.minebex.analyse;

/**
 * The app's default event filter: routes performance events to their own location and logs web
 * errors, without dropping any event (see EventFilter).
 */
public class DefaultEventFilter extends EventFilter {
}
