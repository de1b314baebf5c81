/*
 * Empty interface that declares no methods.
 */
package com.valsaro.minebex.core;

public interface Action {

}
