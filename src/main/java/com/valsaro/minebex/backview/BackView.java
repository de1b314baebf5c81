/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.valsaro.minebex.backview;

public abstract class BackView {
}
