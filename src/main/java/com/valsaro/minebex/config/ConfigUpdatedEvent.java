package com.valsaro.minebex.config;

/**
 * Sticky EventBus event: the remote config was updated.
 */
public class ConfigUpdatedEvent {
}
