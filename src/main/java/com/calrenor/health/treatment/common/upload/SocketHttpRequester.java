/*
 * Writes a multipart/form-data POST by hand: one part for each text field, then a single file part
 * whose bytes are copied from disk, then the closing boundary. Only status 200 counts as success;
 * any other status gives false, and I/O failures are thrown.
 */
package com.calrenor.health.treatment.common.upload;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Uploads form fields and a file as multipart/form-data; call it off the main thread.
 */
public class SocketHttpRequester {
	/**
	 * Separates the parts. No field value or file content may contain this text, or the receiver
	 * will split a part there.
	 */
	private static final String BOUNDARY = "---------------------------7da2137580612";

	/** True when the server answered 200. */
	public static boolean post(String path, Map<String, String> params, FormFile file) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			try {
				if (params != null) {
					for (Map.Entry<String, String> e : params.entrySet()) {
						out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
								+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				// file is dereferenced here, so it must not be null. Its header carries the field
				// name, the file name and the content type.
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
						+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
						+ "\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getFile());
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				// The leading CRLF ends the file bytes, and the trailing "--" marks this boundary
				// as the last one.
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			} finally {
				out.close();
			}
			// The response code is read only after the stream is closed, so the whole body has
			// been written before the reply is awaited.
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
