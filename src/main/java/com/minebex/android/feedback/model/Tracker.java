package com.minebex.android.feedback.model;

import com.google.gson.Gson;

/**
 * A tracker of the requirement tracker (id and name). toString gives the JSON that fromJson reads back.
 */
public class Tracker {
    public int id;
    public String name;

    public Tracker() {
    }

    public Tracker(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Null when the text is empty or not a tracker. */
    public static Tracker fromJson(String json) {
        try {
            Tracker item = new Gson().fromJson(json, Tracker.class);
            // Gson leaves absent fields at their defaults, so a missing name is what rejects the
            // text; the id would be 0.
            return item != null && item.name != null ? item : null;
        } catch (Exception e) {
            // Malformed JSON throws here and becomes null, the same as empty text.
            return null;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
