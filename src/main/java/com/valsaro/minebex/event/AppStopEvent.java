package com.valsaro.minebex.event;

/**
 * Posted on the EventBus when the app goes to the background.
 */
public class AppStopEvent {
}
