// Stand-in for the vendor fork's PtrConfig (Android-PullToRefresh): app-wide settings, here the
// loading layout class every pull-to-refresh view builds its header and footer from.
package com.handmark.pulltorefresh.library.config;

import com.handmark.pulltorefresh.library.internal.BaseLoadingLayout;

public final class PtrConfig {

    private static Class<? extends BaseLoadingLayout> sLoadingLayoutCls;

    private PtrConfig() {
    }

    public static void initialize(Builder builder) {
        sLoadingLayoutCls = builder.loadingLayoutCls;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** The class set at initialize, or null for the library's default layout. */
    public static Class<? extends BaseLoadingLayout> getLoadingLayoutCls() {
        return sLoadingLayoutCls;
    }

    public static final class Builder {
        private Class<? extends BaseLoadingLayout> loadingLayoutCls;

        public Builder setLoadingLayoutCls(Class<? extends BaseLoadingLayout> cls) {
            loadingLayoutCls = cls;
            return this;
        }
    }
}
