package com.valsaro.minebex.account;

/**
 * EventBus event: the user logged out.
 */
public class LogoutEvent {
}
