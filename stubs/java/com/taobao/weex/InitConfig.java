// Stand-in for the Weex SDK's InitConfig: holds the adapters the app hands to the engine.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * Only three adapters are kept; the Weex InitConfig also carries others, such as storage and
 * user-track adapters.
 */
public class InitConfig {
    public IWXImgLoaderAdapter imgAdapter;
    public IWXHttpAdapter httpAdapter;
    public IWebSocketAdapterFactory webSocketAdapterFactory;

    public static class Builder {
        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setHttpAdapter(IWXHttpAdapter adapter) {
            config.httpAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            config.webSocketAdapterFactory = factory;
            return this;
        }

        public InitConfig build() {
            return config;
        }
    }
}
