/*
 * A mutable holder for one stored event row. The six-argument constructor takes the values in the
 * table's column order. Id and seq have no setters, so only that constructor can set them; the
 * no-argument constructor leaves both at 0.
 */
package com.minebex.common.analyse.bean;

/**
 * One tracked event, as stored in the "event" table (columns _id, eventType, kv, loc, tm, seq).
 */
public class Event {
    /**
     * The row's _id, assigned by AUTOINCREMENT; it stays 0 for an event not read from the table.
     */
    private long id;
    private String eventType;
    private String kv;
    private String location;
    private long tm;
    private long seq;

    public Event() {
    }

    /**
     * The arguments follow the column order _id, eventType, kv, loc, tm, seq. Passing them in
     * another order puts values into the wrong fields without any error.
     */
    public Event(long id, String eventType, String kv, String location, long tm, long seq) {
        this.id = id;
        this.eventType = eventType;
        this.kv = kv;
        this.location = location;
        this.tm = tm;
        this.seq = seq;
    }

    public long getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getKv() {
        return kv;
    }

    public void setKv(String kv) {
        this.kv = kv;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public long getSeq() {
        return seq;
    }
}
