// Stand-in for the platform's bind type enum.
package com.we.base.common.enums;

public enum BindTypeEnum {
    MOBILE_PHONE(1);

    private final int key;

    BindTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
