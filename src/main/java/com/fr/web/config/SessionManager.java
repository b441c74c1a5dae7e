package com.fr.web.config;

/**
 * Session settings of the server.
 */
public class SessionManager {

	/**
	 * Session timeout in milliseconds.
	 */
	private long sessionTimeout = 20 * 60 * 1000L;

	public long getSessionTimeout() {
		return sessionTimeout;
	}

	public void setSessionTimeout(long sessionTimeout) {
		this.sessionTimeout = sessionTimeout;
	}
}
