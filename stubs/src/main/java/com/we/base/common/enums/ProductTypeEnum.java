// Stand-in for the platform's product type enum.
package com.we.base.common.enums;

public enum ProductTypeEnum {
    USER_TERM(1, "用户学段"),
    USER_CLASS(2, "用户班级"),
    USER_SUBJECT(3, "用户学科");

    private final int key;
    private final String name;

    ProductTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
