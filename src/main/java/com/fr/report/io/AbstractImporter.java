package com.fr.report.io;

import com.fr.report.Report;

import java.io.InputStream;

/**
 * Reads a report from a stream of some file format.
 */
public abstract class AbstractImporter {
	private InputStream inputStream;

	public AbstractImporter(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public abstract Report generateReport() throws Exception;
}
