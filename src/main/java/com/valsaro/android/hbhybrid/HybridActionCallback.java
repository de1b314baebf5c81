/*
 * Adds no members: an ActionCallback type that dispatch treats as its own doAction form.
 */
package com.valsaro.android.hbhybrid;

public interface HybridActionCallback extends ActionCallback {
}
