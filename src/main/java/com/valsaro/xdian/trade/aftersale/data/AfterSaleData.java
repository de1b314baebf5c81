/*
 * Groups nested holders with public mutable fields: an ActionLinkModel wrapper, a single string, a
 * count with a string list, and two member-less types.
 */
package com.valsaro.xdian.trade.aftersale.data;

import com.valsaro.xdian.trade.aftersale.model.ActionLinkModel;
import java.util.ArrayList;

public class AfterSaleData {


    public static class RefundModelHolder {
        public ActionLinkModel model;
        public RefundModelHolder(ActionLinkModel model) {
            this.model = model;
        }
    }

    public static class ReservedDataA {
    }

    public static class ReservedDataB {

    }



    public static class TextHolder {
        public String text;
    }

    public static class TextList {
        /**
         * Set on its own; nothing here keeps it equal to items.size().
         */
        public int count;
        public ArrayList<String> items;
    }
}
