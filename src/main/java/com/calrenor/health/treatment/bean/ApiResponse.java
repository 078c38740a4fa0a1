package com.calrenor.health.treatment.bean;

/**
 * One server reply: status ("0" is success), message, rows and, for paged lists, page info.
 */
public class ApiResponse<T> {
    private String status;
    private String message;
    private T[] data;
    private PageInfo pageInfo;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T[] getData() {
        return data;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
