package com.fr.web.core;

/**
 * Constants of the report server.
 */
public class ServerConstants {

	/**
	 * Charset names offered for the server character encoding.
	 */
	public static final String[] ENCODING_ARRAY = {
		"UTF-8", "GBK", "GB2312", "BIG5", "ISO-8859-1", "SHIFT_JIS", "EUC-KR", "UTF-16"
	};
}
