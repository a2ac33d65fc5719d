// Stand-in for the Yilan video SDK's FFCheck: signs a request's time (hex of the time's SHA-1, cut to 16 chars);
// the server stand-in checks it the same way.
package com.yilan.sdk.common.util;

import java.security.MessageDigest;

public class FFCheck {
    public static String ss(long time) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(time).getBytes("UTF-8"));
            StringBuilder sign = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sign.append(String.format("%02x", digest[i]));
            }
            return sign.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
