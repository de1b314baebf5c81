// Stand-in for the Huawei HMS Result.
package com.huawei.hms.support.api.client;

public class Result {
}
