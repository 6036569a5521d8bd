// Stand-in for the platform's business exception: a rule of the business was broken.
package com.we.core.common.exception;

public class BusinessException extends RuntimeException {
    public BusinessException(String message) {
        super(message);
    }
}
