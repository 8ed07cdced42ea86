package com.elbelio.hscs.focus.rip.fw.rest.handler;

import com.elbelio.hscs.focus.rip.fw.http.multipart.FileProcessingMode;

/**
 * An action whose request is a multipart/form-data upload: its size limits and how its files are
 * read.
 */
public interface IFileUploadAction extends IAction
{
    /**
     * @return the largest request body, in bytes; -1 for no limit
     */
    public long getUploadSizeMax();

    /**
     * @return the largest file of a request, in bytes; -1 for no limit
     */
    public long getUploadFileSizeMax();

    /**
     * @return how the files of the request are read
     */
    public FileProcessingMode getFileProcessingMode();
}
