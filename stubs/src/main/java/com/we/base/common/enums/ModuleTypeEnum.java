// Stand-in for the platform's module type enum.
package com.we.base.common.enums;

public enum ModuleTypeEnum {
    CLASS_MANAGE(1);

    private final int key;

    ModuleTypeEnum(int key) {
        this.key = key;
    }

    public int intKey() {
        return key;
    }
}
