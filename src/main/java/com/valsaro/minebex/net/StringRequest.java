/*
 * Request whose result is the raw response body as a String, for a fixed URL that also serves as
 * its cache key. When body is non-null, buildPostBody sends its UTF-8 bytes; otherwise the base
 * class builds the body.
 */
package com.valsaro.minebex.net;

import java.io.UnsupportedEncodingException;

/**
 * 直接返回string的request.
 */
public class StringRequest extends BaseApiRequest<String> {
    private String url;
	private String body;

    public StringRequest(String url) {
        super();
        this.url = url;
    }

    @Override
	protected String getUrl() {
		return url;
	}
    
    @Override
	public String getCacheKey() {
		return url;
	}
    
    @Override
	protected void buildPostBody() {
		if (body == null) {
			super.buildPostBody();
		} else {
			try {
				body(body.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// body为string，可以忽略（实际并不会发生）
			}
		}
	}
}
