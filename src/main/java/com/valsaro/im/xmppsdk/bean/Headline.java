/*
 * A plain holder that a parser fills one field at a time, with the business element's attributes
 * kept one value per name.
 */
package com.valsaro.im.xmppsdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/** A headline (notice) message: its business element's name, attributes and text, and its time. */
public class Headline {
    private String from;
    private String to;
    private String time;
    private String mBusiness;
    private String text;
    /**
     * LinkedHashMap keeps attributes in the order they were added; adding a name again replaces
     * its value but keeps its first position.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getmBusiness() {
        return mBusiness;
    }

    public void setmBusiness(String business) {
        this.mBusiness = business;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void addAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        // Null when no attribute of that name was added.
        return attributes.get(name);
    }

    public Map<String, String> getAttributes() {
        // Returns the live map rather than a copy, so changes a caller makes land in this
        // headline.
        return attributes;
    }
}
