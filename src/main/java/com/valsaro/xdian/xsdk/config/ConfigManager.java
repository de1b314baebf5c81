package com.valsaro.xdian.xsdk.config;

import com.valsaro.minebex.config.HBConfigManager;

/** Typed access to the remote config the app framework keeps. */
public class ConfigManager {
    /**
     * Created with the class, so getInstance never returns null.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * clazz picks which typed config object the framework's store returns.
     */
    public <T> T getConfig(Class<T> clazz) {
        return HBConfigManager.getInstance().getConfigObject(clazz);
    }
}
