package com.valsaro.minebex.model2;

/**
 * EventBus event: background tasks may resume.
 */
public class ResumeTasksEvent {
}
