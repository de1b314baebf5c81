/*
 * Records page start and end events under the "PageInfo" event log. Pages without a name are
 * skipped, and an empty router is written when none is set.
 */
package com.valsaro.minebex.monitor.page;

import android.text.TextUtils;

import com.minebex.log.EventLogger;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageListener;

public class PageLogListener implements PageListener {


    @Override
    public void onPageStart(PageInfo pageInfo) {
        if (!TextUtils.isEmpty(pageInfo.name)) {
            String url = "";
            if (!TextUtils.isEmpty(pageInfo.router)) {
                url = pageInfo.router;
            }
            // The ids suffix is added only when the collection is non-empty. For example, a page
            // named home with no router and no ids logs "pageStart name:home; router:".
            if (pageInfo.ids != null && pageInfo.ids.size() > 0) {
                EventLogger.with("PageInfo").track("pageStart" +
                        " name:" + pageInfo.name +
                        "; router:" + url +
                        "; ids:" + pageInfo.ids.toString());
            } else {
                EventLogger.with("PageInfo").track("pageStart" +
                        " name:" + pageInfo.name +
                        "; router:" + url);
            }
        }
    }

    @Override
    public void onPageEnd(PageInfo pageInfo) {
        if (!TextUtils.isEmpty(pageInfo.name)) {
            String url = "";
            if (!TextUtils.isEmpty(pageInfo.router)) {
                url = pageInfo.router;
            }
            // End events never carry ids, only the name and router.
            EventLogger.with("PageInfo").track("pageEnd" +
                    " name:" + pageInfo.name +
                    "; router:" + url);
        }
    }
}
