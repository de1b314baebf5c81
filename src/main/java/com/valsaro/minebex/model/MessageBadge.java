package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * Counts shown as badges on the product page title bar.
 */
public class MessageBadge extends MineBexBaseModel {
    /**
     * Stays 0 when the reply has no cart_number.
     */
    @SerializedName("cart_number")
    public int mCartNumber;
}
