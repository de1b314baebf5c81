package com.valsaro.android.ads;

import java.util.ArrayList;
import java.util.List;

/** The ads loaded for some positions: the raw reply and each ad as the loader parsed it. */
public class AdsResult {
    /**
     * The array passed to load, stored as given.
     */
    public final int[] marks;
    public final String json;
    /**
     * Holds only the non-null results of parseAds, added before onAdsLoaded is called.
     */
    public final List<Object> ads = new ArrayList<>();

    public AdsResult(int[] marks, String json) {
        this.marks = marks;
        this.json = json;
    }
}
