// Stand-in for the platform's product type enum.
package com.we.base.common.enums;

public enum ProductTypeEnum {
    USER_TERM(1), USER_CLASS(2), USER_SUBJECT(3);

    private final int key;

    ProductTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
