/*
 * Holds an append-only list of rows. The first memoryCount rows stay in memory, and each later row
 * is serialised on its own and appended to a temporary file. offsetList records where each row
 * starts in the file. get reads back the byte run between that start and the next start, or the
 * file end, and deserialises it.
 */
package com.fr.data.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * An append-only list of rows that keeps the first rows in memory and serialises the rest to a
 * temporary file, so rows beyond the memory count must be Serializable.
 */
public class RowValueCacheList extends AbstractList {
	/**
	 * A value of zero or less sends every row to the file.
	 */
	private int memoryCount;
	private List memoryList = new ArrayList();
	/**
	 * The offsets ascend because each row is written at the current end of the file.
	 */
	private List offsetList = new ArrayList();
	private File cacheFile;
	private RandomAccessFile cacheAccess;

	public RowValueCacheList(int memoryCount) {
		this.memoryCount = memoryCount;
	}

	public int size() {
		return memoryList.size() + offsetList.size();
	}

	public Object get(int index) {
		if (index < memoryList.size()) {
			return memoryList.get(index);
		}
		int fileIndex = index - memoryList.size();
		try {
			long start = ((Long) offsetList.get(fileIndex)).longValue();
			// For example, with offsets 0, 120, 250 and a file of 400 bytes, fileIndex 1 spans
			// bytes 120–250 (130 bytes), and fileIndex 2 spans 250–400.
			long end = fileIndex + 1 < offsetList.size() ? ((Long) offsetList.get(fileIndex + 1)).longValue() : cacheAccess.length();
			byte[] bytes = new byte[(int) (end - start)];
			cacheAccess.seek(start);
			cacheAccess.readFully(bytes);
			// Each row was written with its own ObjectOutputStream header, so it deserialises
			// alone.
			return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		} catch (Exception e) {
			// List.get cannot throw checked exceptions, so I/O and class errors are wrapped.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Only appends are supported.
	 */
	public void add(int index, Object element) {
		// Only appends are accepted. AbstractList.add(Object) calls add(size(), element), so plain
		// add works.
		if (index != size()) {
			throw new UnsupportedOperationException();
		}
		if (memoryList.size() < memoryCount) {
			memoryList.add(element);
			return;
		}
		try {
			// The file is created lazily on the first row that overflows memory, and it is also
			// marked for deletion when the JVM exits.
			if (cacheAccess == null) {
				cacheFile = File.createTempFile("rowcache", ".tmp");
				cacheFile.deleteOnExit();
				cacheAccess = new RandomAccessFile(cacheFile, "rw");
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(element);
			// The stream is closed before toByteArray so that all buffered bytes are included.
			out.close();
			long offset = cacheAccess.length();
			cacheAccess.seek(offset);
			cacheAccess.write(bytes.toByteArray());
			offsetList.add(new Long(offset));
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public void clear() {
		memoryList.clear();
		offsetList.clear();
		if (cacheAccess != null) {
			try {
				cacheAccess.close();
			} catch (IOException e) {
			}
			// Clearing also deletes the file, and the next overflowing row creates a new one.
			cacheFile.delete();
			cacheAccess = null;
		}
	}
}
