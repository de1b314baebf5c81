package com.valsaro.android.hbhybrid;

/** An activity that hosts a hybrid web page. */
public interface HybridHost extends ListenerHost {
}
