package com.valsaro.minebex.account;

/**
 * EventBus event: the session was dropped without the user asking.
 */
public class ForceLogoutEvent {
}
