// Stand-in for the Huawei HMS push TokenResult.
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {
}
