/*
 * Holds the server character set as a mutable string, which is UTF-8 until setServerCharset
 * replaces it.
 */
package com.fr.web.config;

/**
 * Basic server settings.
 */
public class BasicManager {

	private String serverCharset = "UTF-8";

	public String getServerCharset() {
		return serverCharset;
	}

	public void setServerCharset(String serverCharset) {
		this.serverCharset = serverCharset;
	}
}
