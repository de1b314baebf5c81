// Stand-in for the orhanobut Logger 1.x init entry (obfuscated as a_2): a(tag)=Logger.init(tag).
package com.orhanobut.logger;

public class a_2 {
    public static void a(String tag) {
        Logger.defaultTag = tag;
    }
}
