// Stand-in for Glide 4's DiskCacheStrategy under its obfuscated field names
// (a=ALL, b=NONE, c=DATA, d=RESOURCE, e=AUTOMATIC). The stand-in keeps no disk cache.
package com.bumptech.glide.load.engine;

public final class DiskCacheStrategy {
    public static final DiskCacheStrategy a = new DiskCacheStrategy("ALL");
    public static final DiskCacheStrategy b = new DiskCacheStrategy("NONE");
    public static final DiskCacheStrategy c = new DiskCacheStrategy("DATA");
    public static final DiskCacheStrategy d = new DiskCacheStrategy("RESOURCE");
    public static final DiskCacheStrategy e = new DiskCacheStrategy("AUTOMATIC");
    private final String name;

    private DiskCacheStrategy(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
