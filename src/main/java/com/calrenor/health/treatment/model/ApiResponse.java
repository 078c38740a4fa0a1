package com.calrenor.health.treatment.model;

/**
 * One server reply: status ("0" is success), message and the rows it carries.
 */
public class ApiResponse<T> {
    private String status;
    private String message;
    private T[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T[] getData() {
        return data;
    }

    /** The rows, as list screens call them. */
    public T[] getItems() {
        return data;
    }
}
