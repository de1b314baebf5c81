package com.valsaro.minebex.model2;

/**
 * EventBus event: the app came to the foreground.
 */
public class AppForegroundEvent {
}
