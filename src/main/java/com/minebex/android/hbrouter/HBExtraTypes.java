package com.minebex.android.hbrouter;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-route extra settings. The transfer string renames query keys before they become intent
 * extras: "from=>to" pairs separated by commas. Null keeps every key as it is.
 */
public class HBExtraTypes {
    private String transfer;

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String transfer(String key) {
        if (transfer == null || transfer.isEmpty()) {
            return key;
        }
        // The map is rebuilt from the string on every call.
        Map<String, String> map = new HashMap<>();
        for (String pair : transfer.split(",")) {
            String[] parts = pair.split("=>");
            // Pairs without exactly one "=>" are ignored and both sides are trimmed: "id =>
            // goodsId, x" renames only id. A later pair with the same key wins.
            if (parts.length == 2) {
                map.put(parts[0].trim(), parts[1].trim());
            }
        }
        String to = map.get(key);
        return to != null ? to : key;
    }
}
