package com.minebex.android.reporter;

/**
 * Entry of the report library: holds the configuration with the client that reports go through.
 */
public final class Reporter {
    private static final Reporter INSTANCE = new Reporter();

    private final Config config = new Config();

    private Reporter() {
    }

    public static Reporter getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        /**
         * Volatile, so a client set on one thread is seen by reports and uploads on others.
         * Reports are dropped while it is null.
         */
        private volatile ReporterClient client;

        public Config setClient(ReporterClient client) {
            this.client = client;
            return this;
        }

        public ReporterClient getClient() {
            return client;
        }
    }
}
