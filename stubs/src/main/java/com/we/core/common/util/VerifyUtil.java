// Stand-in for the platform's format checks: mainland mobile numbers.
package com.we.core.common.util;

public class VerifyUtil {

    public static boolean phone(String telNum) {
        return telNum != null && telNum.matches("1[3-9]\\d{9}");
    }
}
