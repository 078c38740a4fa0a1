package com.calrenor.health.treatment.model;

/**
 * A list reply of the push service.
 */
public class ListResult<T> {
    private T[] list;

    public T[] getList() {
        return list;
    }
}
