/*
 * Base for multipart file-upload actions. It registers POST as synchronous, reports
 * multipart/form-data as the accepted content type, and exposes upload size limits and a
 * file-processing mode that subclasses set through protected setters.
 */
package com.elbelio.hscs.focus.rip.rest.base.handler;

import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.fw.http.multipart.FileProcessingMode;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.IFileUploadAction;
import com.elbelio.hscs.focus.rip.fw.rest.handler.NumOfInstance;
import com.elbelio.hscs.focus.rip.rest.def.RestActionModelDef;

import javax.ws.rs.core.MediaType;

/**
 * 標準実装
 *
 */
public abstract class FileUploadAction extends DefaultAction implements
		IFileUploadAction {
	
	/**
	 * Both limits stay -1 unless a subclass calls its setter.
	 */
	private long uploadSizeMax = -1L;
	private long uploadFileSizeMax = -1L;
	private FileProcessingMode fileProcessingMode = FileProcessingMode.ByteArrayMode;

	public FileUploadAction(RestActionModelDef<?, ?, ?> def, RipManagerContext ripContext, String resourceType) {
		super(def, ripContext, resourceType);
		
		// Runs after the parent constructor has already registered POST as asynchronous.
		setSyncApi(NumOfInstance.INDEFINITE, AllowMethod.POST);
	}
	
	@Override
	public String getAllowedContentType(){
		// checkContentType compares the request's type/subtype with this value, ignoring case.
		return MediaType.MULTIPART_FORM_DATA;
	}
	
	@Override
	public long getUploadSizeMax() {
		return uploadSizeMax;
	}
	protected void setUploadSizeMax(long uploadSizeMax) {
		this.uploadSizeMax = uploadSizeMax;
	}
	
	@Override
	public long getUploadFileSizeMax() {
		return uploadFileSizeMax;
	}
	protected void setUploadFileSizeMax(long uploadFileSizeMax) {
		this.uploadFileSizeMax = uploadFileSizeMax;
	}
	
	@Override
	public FileProcessingMode getFileProcessingMode() {
		return fileProcessingMode;
	}
	protected void setFileProcessingMode(FileProcessingMode fileProcessingMode) {
		this.fileProcessingMode = fileProcessingMode;
	}

}
