package com.valsaro.minebex.analyse;

/**
 * Entry point for screens that need the page being shown.
 */
public class PageManager {
    private static final PageManager INSTANCE = new PageManager();

    public static PageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Reads PageSessionManager on every call, so the result follows page switches.
     */
    public PageInfo getCurrentPage() {
        return PageSessionManager.getInstance().getCurrentPage();
    }
}
