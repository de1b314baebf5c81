package com.valsaro.minebex.event;

/**
 * EventBus event: the logged-in user's info changed.
 */
public class UserUpdateEvent {
}
