package com.valsaro.minebex.model2;

/**
 * EventBus event: background tasks should pause.
 */
public class PauseTasksEvent {
}
