package com.calrenor.health.treatment.model;

/**
 * A reply of the server that reports a failure (a status other than "0").
 */
public class ServiceException extends Throwable {
    public ServiceException(String message) {
        super(message);
    }
}
