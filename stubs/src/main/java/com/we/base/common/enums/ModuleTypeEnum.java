// Stand-in for the platform's module type enum.
package com.we.base.common.enums;

public enum ModuleTypeEnum {
    CLASS_MANAGE(1, "班级管理");

    private final int key;
    private final String name;

    ModuleTypeEnum(int key, String name) {
        this.key = key;
        this.name = name;
    }

    public int intKey() {
        return key;
    }
}
