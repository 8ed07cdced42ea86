package com.elbelio.hscs.focus.rip.fw.http.multipart;

/**
 * How the files of a multipart/form-data request are read.
 */
public enum FileProcessingMode {
	/** Into a byte array */
	ByteArrayMode,
	/** Into a string */
	StringMode,
	/** Into a file */
	FileMode,
	/** Into a string, or a file when large */
	StringOrFileMode,
	/** Left as a stream, for the action to read */
	StreamMode,
}
