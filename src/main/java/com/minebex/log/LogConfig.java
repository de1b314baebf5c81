/*
 * Holds one immutable log level, built through the nested Builder. The Builder's level stays
 * EventLogger.DEBUG unless setLevel changes it before build.
 */
package com.minebex.log;

/**
 * EventLogger settings: events below the level are dropped.
 */
public class LogConfig {
    private final int level;

    private LogConfig(Builder builder) {
        this.level = builder.level;
    }

    public int getLevel() {
        return level;
    }

    public static class Builder {
        private int level = EventLogger.DEBUG;

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
