package com.valsaro.minebex.account;

/**
 * EventBus event: a user logged in.
 */
public class LoginEvent {
}
