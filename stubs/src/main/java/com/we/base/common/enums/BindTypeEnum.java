// Stand-in for the platform's bind type enum.
package com.we.base.common.enums;

public enum BindTypeEnum {
    MOBILE_PHONE(1, "手机");

    private final int key;
    private final String name;

    BindTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
