package com.calrenor.health.treatment.bean;

/**
 * Where a page stands in a paged list.
 */
public class PageInfo {
    private int currentPage;
    private int totalPages;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
