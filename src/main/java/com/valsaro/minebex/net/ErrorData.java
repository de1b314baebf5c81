package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * Dialog the server asks the app to show for an error (title, text, buttons, target).
 */
public class ErrorData {

    /**
     * Gson leaves any field the server omits null; none has a default.
     */
    @SerializedName("title")
    public String mTitle;

    @SerializedName("content")
    public String mContent;

    @SerializedName("cancel_btn_text")
    public String mCancelBtnText;

    @SerializedName("confirm_btn_text")
    public String mConfirmBtnText;

    @SerializedName("target")
    public String mTarget;
}
