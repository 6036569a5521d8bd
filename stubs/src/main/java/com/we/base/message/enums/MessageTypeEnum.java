// Stand-in for the platform's message type enum.
package com.we.base.message.enums;

public enum MessageTypeEnum {
    DELETE_CLASS("DELETE_CLASS");

    private final String key;

    MessageTypeEnum(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
