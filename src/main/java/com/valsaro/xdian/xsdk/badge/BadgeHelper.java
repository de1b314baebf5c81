package com.valsaro.xdian.xsdk.badge;

/** The badge helpers under the name some screens use: see {@link BadgeManager}. */
public class BadgeHelper extends BadgeManager {
}
