package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.base.JsonDataModel;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.enums.UploadFileType;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;

/**
 * A file to upload to the storage through GUM, and what kind of file it is.
 */
public class JsonFileUpload extends JsonDataModel {

    private MultipartFile fileData;

    /**
     * Names the kind of fileData. The two are set together for one upload.
     */
    private UploadFileType fileType;

    public MultipartFile getFileData() {
        return fileData;
    }

    public void setFileData(MultipartFile fileData) {
        this.fileData = fileData;
    }

    public UploadFileType getFileType() {
        return fileType;
    }

    public void setFileType(UploadFileType fileType) {
        this.fileType = fileType;
    }
}
