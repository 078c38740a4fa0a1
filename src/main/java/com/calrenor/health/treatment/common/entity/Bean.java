/*
 * Paging state of a list reply, filled through setters. Only the maximum page number and the total
 * record count can be read back.
 */
package com.calrenor.health.treatment.common.entity;

import org.json.JSONObject;

/**
 * Paging information of a list reply.
 */
public class Bean {
	private int curPage;
	private int maxPageNumber;
	private int nextPageNumber;
	private int pageRecord;
	private boolean paginate;
	/** Set by ApiImpl; Gson leaves it out. */
	private transient JSONObject parameters;
	private int previousPageNumber;
	private int startRecordIndex;
	private int totalRecord;
	private String url;

	/**
	 * Stores into curPage, even though the setter's name is written setCurpage.
	 */
	public void setCurpage(int curpage) {
		this.curPage = curpage;
	}

	public int getMaxPageNumber() {
		return maxPageNumber;
	}

	public void setMaxPageNumber(int maxPageNumber) {
		this.maxPageNumber = maxPageNumber;
	}

	public void setNextPageNumber(int nextPageNumber) {
		this.nextPageNumber = nextPageNumber;
	}

	public void setPageRecord(int pageRecord) {
		this.pageRecord = pageRecord;
	}

	public void setPaginate(boolean paginate) {
		this.paginate = paginate;
	}

	/**
	 * Fills the transient field, so these parameters are never written to JSON or read from it.
	 */
	public void setParametets(JSONObject parametets) {
		this.parameters = parametets;
	}

	public void setPreviousPageNumber(int previousPageNumber) {
		this.previousPageNumber = previousPageNumber;
	}

	public void setStartRecordIndex(int startRecordIndex) {
		this.startRecordIndex = startRecordIndex;
	}

	public int getTotalRecord() {
		return totalRecord;
	}

	public void setTotalRecord(int totalRecord) {
		this.totalRecord = totalRecord;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
