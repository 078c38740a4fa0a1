/*
 * Describes one file part of a multipart form: the file to read, the form field name, and the file
 * name and content type that go into the part header. Every field is final.
 */
package com.calrenor.health.treatment.common.upload;

import java.io.File;

/**
 * A file to upload as one part of a multipart form.
 */
public class FormFile {
	private final String fileName;
	private final File file;
	private final String parameterName;
	private final String contentType;

	public FormFile(String fileName, File file, String parameterName, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.parameterName = parameterName;
		this.contentType = contentType;
	}

	/**
	 * Sent as given in the part header; it need not match the name of the file on disk.
	 */
	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getContentType() {
		return contentType;
	}
}
