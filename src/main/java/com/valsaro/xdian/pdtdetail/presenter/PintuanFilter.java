/*
 * Strips the four pintuan keys from nested rule-key lists and drops lists left empty.
 */
package com.valsaro.xdian.pdtdetail.presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PintuanFilter {

    private static final String[] pintuanKeys = {"pintuan_introduction", "pintuan_draw_rule", "pintuan_fellow", "pintuan_game_rule"};

    /**
     * Inner lists are edited in place, so they must support Iterator.remove; the outer list is
     * new, and null input gives an empty one. Example:
     * [["pintuan_fellow","a"],["pintuan_game_rule"]] becomes [["a"]].
     */
    public static List<List<String>> removePintuanKeys(List<List<String>> rules) {
        List<List<String>> target = new ArrayList<>();
        if (rules != null) for (List<String> list : rules) {
            Iterator<String> iterator = list.iterator();
            List<String> keys = Arrays.asList(pintuanKeys);
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (keys.contains(key)) {
                    iterator.remove();
                }
            }
            if (list.size() > 0) {
                target.add(list);
            }
        }
        return target;
    }
}
