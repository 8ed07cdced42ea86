package com.elbelio.hscs.focus.rip.fw.http.multipart;

import java.io.Closeable;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Multipart form data: text fields by name, in the order set, and file parts in the order added.
 */
public class MultipartFormdata {

	/**
	 * Field names keep the order first set; replacing a value keeps its place.
	 */
	private final Map<String, String> formFieldMap = new LinkedHashMap<String, String>();
	private final List<MultipartFile> fileDataList = new ArrayList<MultipartFile>();

	/**
	 * Sets a text field; a field of the same name is replaced.
	 *
	 * @param name field name
	 * @param value field value
	 */
	public void setFormField(String name, String value) {
		formFieldMap.put(name, value);
	}

	/**
	 * Gets a text field.
	 *
	 * @param name field name
	 * @return the field as name and value, or null when it is not set
	 */
	public Map.Entry<String, String> getFormField(String name) {
		if (!formFieldMap.containsKey(name)) {
			return null;
		}
		// The entry is immutable and does not change the form data. A field set to null is still
		// returned, with a null value, whereas getFormFieldValue cannot tell it from an unset
		// field.
		return new AbstractMap.SimpleImmutableEntry<String, String>(name, formFieldMap.get(name));
	}

	/**
	 * Gets the value of a text field.
	 *
	 * @param name field name
	 * @return the value, or null when it is not set
	 */
	public String getFormFieldValue(String name) {
		return formFieldMap.get(name);
	}

	public Map<String, String> getFormFieldMap() {
		return formFieldMap;
	}

	/**
	 * Adds a file part.
	 *
	 * @param fileData file part
	 */
	public void setFileData(MultipartFile fileData) {
		// Always adds: two parts for the same field are both kept.
		fileDataList.add(fileData);
	}

	public List<MultipartFile> getFileDataList() {
		return fileDataList;
	}

	/**
	 * Gets the first file part.
	 *
	 * @return the first file part, or null when there is none
	 */
	public MultipartFile getFirstFileData() {
		// Example: after adding parts A and B, this returns A.
		return fileDataList.isEmpty() ? null : fileDataList.get(0);
	}

	/**
	 * Closes the streams of the file parts that were read as streams.
	 */
	public void close() {
		// Parts read as bytes have no stream and are skipped; a failing close does not stop the
		// others.
		for (MultipartFile fileData : fileDataList) {
			Closeable stream = fileData.getContentStream();
			if (stream == null) {
				continue;
			}
			try {
				stream.close();
			} catch (IOException e) {
				// The request is over; a stream that cannot be closed holds nothing more of it.
			}
		}
	}
}
