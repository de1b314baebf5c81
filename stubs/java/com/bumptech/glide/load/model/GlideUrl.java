// Stand-in for Glide 4's GlideUrl (com.bumptech.glide.load.model).
package com.bumptech.glide.load.model;

import com.bumptech.glide.load.Key;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GlideUrl implements Key {
    private final String url;
    private final Map<String, String> headers;

    public GlideUrl(String url) {
        this(url, new HashMap<String, String>());
    }

    public GlideUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public String toStringUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return Collections.unmodifiableMap(headers);
    }

    @Override
    public boolean equals(Object o) {
        // Only the url is compared; Glide's equals also compares the headers.
        return o instanceof GlideUrl && url.equals(((GlideUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return url;
    }
}
