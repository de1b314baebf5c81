/*
 * Builds the request for the tab configuration API: the constructor sets the given URL as the API
 * method, and the chainable setters add cid and utm_source as URL parameters only when non-empty.
 */
package com.valsaro.minebex.tab;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;

/**
 * tab配置请求
 */
public class TabConfigRequest extends BaseApiRequest<TabResult> {

  public TabConfigRequest(String url) {
    setApiMethod(url);
  }

  /**
   * 渠道号
   */
  public TabConfigRequest setCid(String cid) {
    if (!TextUtils.isEmpty(cid)) {
      mUrlParams.put("cid", cid);
    }

    return this;
  }

  public TabConfigRequest setUtmSource(String utmSource) {
    if (!TextUtils.isEmpty(utmSource)) {
      mUrlParams.put("utm_source", utmSource);
    }
    return this;
  }
}
