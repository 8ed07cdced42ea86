package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.rip.fw.http.multipart.FileProcessingMode;

import java.io.File;

/**
 * How the server reads the body of a multipart/form-data request: its size limits (-1 for none),
 * the directory of temporary files and how files are read.
 */
public class RipHttpServerConfig {

	/**
	 * null until set.
	 */
	private File systemTmpDir;
	private long uploadSizeMax = -1L;
	private long uploadFileSizeMax = -1L;
	/**
	 * Files are read into byte arrays unless another mode is set.
	 */
	private FileProcessingMode fileProcessingMode = FileProcessingMode.ByteArrayMode;

	public File getSystemTmpDir() {
		return systemTmpDir;
	}

	public void setSystemTmpDir(File systemTmpDir) {
		this.systemTmpDir = systemTmpDir;
	}

	/** @return the largest request body, in bytes; -1 for no limit */
	public long getUploadSizeMax() {
		return uploadSizeMax;
	}

	public void setUploadSizeMax(long uploadSizeMax) {
		this.uploadSizeMax = uploadSizeMax;
	}

	/** @return the largest file of a request, in bytes; -1 for no limit */
	public long getUploadFileSizeMax() {
		return uploadFileSizeMax;
	}

	public void setUploadFileSizeMax(long uploadFileSizeMax) {
		this.uploadFileSizeMax = uploadFileSizeMax;
	}

	public FileProcessingMode getFileProcessingMode() {
		return fileProcessingMode;
	}

	public void setFileProcessingMode(FileProcessingMode fileProcessingMode) {
		this.fileProcessingMode = fileProcessingMode;
	}
}
