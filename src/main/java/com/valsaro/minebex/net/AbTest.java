package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * A/B rule from the remote config: users whose uid modulo ab_test_mode lies in modes get the test
 * variant of method.
 */
public class AbTest {

    public String method;

    public int[] modes;

    /**
     * With ab_test_mode 10 and modes {0, 1}, uids ending in 0 or 1 get the test.
     */
    public int ab_test_mode;

    public String white_list;

    @SerializedName("need_client_info")
    public int mIsNeedClientInfo;
}
