package com.minebex.android.hbpoplayer.model;

/**
 * One pop layer: the event (uri) that shows it and its options.
 */
public class PopLayerConfigItem {
    private final String event;
    private final PopLayerOptions options;

    /**
     * options may be null; the layer then shows no close button, loads nothing and never passes
     * touches through.
     */
    public PopLayerConfigItem(String event, PopLayerOptions options) {
        this.event = event;
        this.options = options;
    }

    public String getEvent() {
        return event;
    }

    public PopLayerOptions getOptions() {
        return options;
    }
}
