/*
 * Holds the two marquee entries shown together in a single row, plus a title. The constructor sets
 * all fields.
 */
package com.valsaro.xdian.home.view.marquee;

import com.valsaro.xdian.home.home.model.MarqueeModel;

public class MarqueeItem {

    public String title;
    public MarqueeModel.MarqueeInfo first;
    public MarqueeModel.MarqueeInfo second;

    /**
     * Parameter order differs from field order: title comes last.
     */
    public MarqueeItem(MarqueeModel.MarqueeInfo first, MarqueeModel.MarqueeInfo second, String title) {
        this.title = title;
        this.first = first;
        this.second = second;
    }
}
