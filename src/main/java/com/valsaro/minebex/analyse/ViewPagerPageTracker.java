/*
 * Forwards page start and end to a ViewPagerAnalyzer, reporting against whichever pager item is
 * current at that moment.
 */
package com.valsaro.minebex.analyse;

public class ViewPagerPageTracker implements PageListener {
    private final Runnable startRunnable;
    private final Runnable endRunnable;
    private PageInfo pageInfo;

    /**
     * The runnables are built once and read the pageInfo field when they run, so each callback
     * stores its PageInfo first; a null analyzer makes them do nothing, and any exception from the
     * analyzer is swallowed.
     */
    public ViewPagerPageTracker(final ViewPagerAnalyzer analyzer) {
        startRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (analyzer != null) {
                        analyzer.reportPageTagStart(analyzer.getCurrentItem(), pageInfo);
                    }
                } catch (Exception ignored) {
                }
            }
        };

        endRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (analyzer != null) {
                        analyzer.reportPageTagEnd(analyzer.getCurrentItem(), pageInfo);
                    }
                } catch (Exception ignored) {
                }
            }
        };
    }

    @Override
    public void onPageStart(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        startRunnable.run();
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
        endRunnable.run();
    }
}
