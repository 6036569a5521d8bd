// Stand-in for the platform's parameter exception: a caller passed a wrong or missing value.
package com.we.core.common.exception;

public class ParamException extends RuntimeException {
    public ParamException(String message, Throwable cause) {
        super(message, cause);
    }
}
