package com.elbelio.hscs.focus.rip.fw.http.multipart;

import java.io.InputStream;

/**
 * A file part of multipart form data: its form field, file name, content type and content,
 * held as bytes or, when streamed, as a stream.
 */
public class MultipartFile {

	private String formFieldName;
	private String fileName;
	private String contentType;
	/**
	 * Holds bytes or a stream; MultipartFormdata.close closes only the stream.
	 */
	private byte[] content;
	private InputStream contentStream;

	public String getFormFieldName() {
		return formFieldName;
	}

	public void setFormFieldName(String formFieldName) {
		this.formFieldName = formFieldName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public InputStream getContentStream() {
		return contentStream;
	}

	public void setContentStream(InputStream contentStream) {
		this.contentStream = contentStream;
	}
}
