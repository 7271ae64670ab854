package com.oblavo.charging.app.rx;

/**
 * Ends an Rx chain through onError with a message.
 */
public class ApiException extends RuntimeException {

    public ApiException(String message) {
        super(message);
    }
}
