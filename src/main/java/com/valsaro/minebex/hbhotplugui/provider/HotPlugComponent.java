/*
 * Declares a memberless interface; the container stores an instance of it as its component.
 */
package com.valsaro.minebex.hbhotplugui.provider;

public interface HotPlugComponent {
}
