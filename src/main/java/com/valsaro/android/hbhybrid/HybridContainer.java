package com.valsaro.android.hbhybrid;

/** An activity whose tabs host hybrid pages. */
public interface HybridContainer extends ListenerHost {
}
