/*
 * Parses a multipart/form-data servlet request into a MultipartFormdata using the Commons
 * FileUpload streaming API. readMultipartFormdata applies the size limits from
 * RipHttpServerConfig. readFormData then walks the items in request order, storing form fields as
 * strings decoded with the request encoding. File items go to getFileData, which reads them
 * according to the configured FileProcessingMode. Every FileUpload or I/O failure passes through
 * translateException, which turns size overflows into HttpRequestSizeExceededException and all
 * other failures into RipHttpException, each with a message chosen by getLogMsg.
 */
package com.elbelio.hscs.focus.rip.fw.http;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.http.multipart.FileProcessingMode;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFile;
import com.elbelio.hscs.focus.rip.fw.http.multipart.MultipartFormdata;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.IOUtils;

public class RipHttpServerUtil {

    private final static ICommonLogger logger = CommonLoggerFactory.getLogger(RipHttpServerUtil.class);

    // アップロードデータをテンポラリファイルに書き出すか判断するための閾値用
    private static final int SIZE_THRESHOLD = 1024;

    private static final String SIZE_UNIT_BYTE = "byte";

    /**
     * Precondition: the request must be multipart; callers are expected to check this before
     * calling.
     */
    public static MultipartFormdata readMultipartFormdata(HttpServletRequest request, RipHttpServerConfig config)
            throws RipHttpException {

        final String METHOD_NAME = "readMultipartFormdata";
        logger.beginMethod(METHOD_NAME);

        if (ServletFileUpload.isMultipartContent(request) == false) {
            // 不正な実装。ここに来てはならない
            Assert.fail();
        }

        DiskFileItemFactory factory = new DiskFileItemFactory();
        factory.setSizeThreshold(SIZE_THRESHOLD);
        File systemTmpDir = config.getSystemTmpDir();
        factory.setRepository(systemTmpDir);

        ServletFileUpload upload = new ServletFileUpload(factory);

        // MaxSize の設定
        upload.setSizeMax(config.getUploadSizeMax());
        // Two separate limits in bytes: the first caps the whole request, the second caps each
        // single file.
        upload.setFileSizeMax(config.getUploadFileSizeMax());

        MultipartFormdata multipartFormdata = new MultipartFormdata();
        readFormData(request, config, upload, multipartFormdata);

        logger.endMethod(METHOD_NAME);

        return multipartFormdata;
    }

    private static void readFormData(HttpServletRequest request, RipHttpServerConfig config, ServletFileUpload upload,
            MultipartFormdata multipartFormdata) throws RipHttpException {
        // Creating the iterator can already fail, for example when a declared Content-Length is
        // above the request size limit. That failure goes through the same translation.
        FileItemIterator fileItemIterator = getFileItemIterator(request, upload, config);

        try {
            while (fileItemIterator.hasNext()) {
                FileItemStream fileItem = fileItemIterator.next();
                // Each item must be fully consumed before the next call to hasNext, because the
                // streaming iterator invalidates the previous item's stream when it advances.
                if (fileItem.isFormField() == false) {
                    // ファイルの場合
                    MultipartFile multipartFile = getFileData(fileItem, config);
                    multipartFormdata.setFileData(multipartFile);

                    // In StreamMode, reading stops after the first file, because advancing the
                    // iterator would make that file's still unread stream unusable.
                    if (FileProcessingMode.StreamMode == config.getFileProcessingMode()) {
                        return;
                    }

                } else {
                    // FormField の場合
                    String formFieldValue = getFormFieldValue(fileItem, request.getCharacterEncoding(), config);
                    multipartFormdata.setFormField(fileItem.getFieldName(), formFieldValue);
                }
            }

        } catch (FileUploadException e) {
            throw translateException(e, config);

        } catch (IOException e) {
            throw translateException(e, config);
        }
    }

    private static FileItemIterator getFileItemIterator(HttpServletRequest request, ServletFileUpload upload,
            RipHttpServerConfig config) throws RipHttpException {
        try {
            return upload.getItemIterator(request);

        } catch (FileUploadException e) {
            throw translateException(e, config);

        } catch (IOException e) {
            throw translateException(e, config);
        }
    }

    private static MultipartFile getFileData(FileItemStream fileItem, RipHttpServerConfig config)
            throws RipHttpException {

        MultipartFile multipartFile = new MultipartFile();

        // A missing mode is a configuration error and is rejected before any data is read.
        FileProcessingMode fileProcessingMode = config.getFileProcessingMode();
        if (fileProcessingMode == null) {
            Assert.fail();
        }
        switch (fileProcessingMode) {
            case ByteArrayMode:
                // Of the modes handled here, only ByteArrayMode and StreamMode store content on
                // the MultipartFile.
                multipartFile.setContent(getFileDataAsByteArray(fileItem, config));
                break;
            case StringMode:
                getFileDataAsString(fileItem, config);
                break;
            case FileMode:
                getFileDataAsFile(fileItem);
                break;
            case StringOrFileMode:
                getFileDataAsStringOrFile(fileItem);
                break;
            case StreamMode:
                multipartFile.setContentStream(getFileDataAsStream(fileItem, config));
                break;
            default:
                throw Assert.unsupported();
        }

        // Name, field name and content type come from the part headers, so they are set the same
        // way in every mode.
        multipartFile.setFileName(fileItem.getName());
        multipartFile.setFormFieldName(fileItem.getFieldName());
        multipartFile.setContentType(fileItem.getContentType());

        return multipartFile;
    }

    private static byte[] getFileDataAsByteArray(FileItemStream fileItem, RipHttpServerConfig config)
            throws RipHttpException {

        try (
                InputStream inputStream = new BufferedInputStream(fileItem.openStream())) {

            // outputStream.size() を考慮して buffer size 決めるべきか
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // The whole file is copied into memory in chunks of at most 1024 bytes, so memory use
            // is bounded only by the file size limit. For example, a 2,500-byte file needs at
            // least three reads (1024 + 1024 + 452) before read returns -1.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, len);
            }
            return outputStream.toByteArray();

        } catch (IOException e) {
            throw translateException(e, config);
        }
    }

    private static String getFileDataAsString(FileItemStream fileItem, RipHttpServerConfig config)
            throws RipHttpException {

        Assert.unsupported();

        try (
                InputStream inputStream = new BufferedInputStream(fileItem.openStream())) {

            return IOUtils.toString(inputStream);
        } catch (IOException e) {
            throw translateException(e, config);
        }
    }

    private static File getFileDataAsFile(FileItemStream fileItem) throws RipHttpException {
        throw Assert.unsupported();
    }

    private static Object getFileDataAsStringOrFile(FileItemStream fileItem) throws RipHttpException {
        throw Assert.unsupported();
    }

    private static InputStream getFileDataAsStream(FileItemStream fileItem, RipHttpServerConfig config)
            throws RipHttpException {

        Assert.unsupported();

        try {
            return fileItem.openStream();

        } catch (IOException e) {
            throw translateException(e, config);
        }
    }

    private static String getFormFieldValue(FileItemStream fileItem, String encoding, RipHttpServerConfig config)
            throws RipHttpException {

        // try-with-resources closes the field stream so the iterator can move on to the next item.
        try (
                InputStream inputStream = fileItem.openStream()) {

            // Field values are decoded with the given encoding; null means the platform default charset.
            return IOUtils.toString(inputStream, encoding);
        } catch (IOException e) {

            throw translateException(e, config);

        }
    }

    /**
     * Order matters: both size-limit exceptions are subclasses of FileUploadException, so they
     * must be tested before it. FileUploadIOException is an IOException and must be tested before
     * the plain IOException check.
     */
    private static RipHttpException translateException(Exception e, RipHttpServerConfig config) {
        LogMsg msg = null;

        if (e instanceof FileUploadBase.FileSizeLimitExceededException) {
            msg = getLogMsg(e, config);

            return new HttpRequestSizeExceededException(msg, e);

        }
        if (e instanceof FileUploadBase.SizeLimitExceededException) {
            msg = getLogMsg(e, config);

            return new HttpRequestSizeExceededException(msg, e);

        }

        if (e instanceof FileUploadException) {
            msg = getLogMsg(e, config);

            return new RipHttpException(msg, e);

        }

        if (e instanceof FileUploadBase.FileUploadIOException) {
            // The cast selects the overload that looks at the wrapped cause.
            return translateException((FileUploadBase.FileUploadIOException)e, config);
        }

        if (e instanceof IOException) {
            msg = getLogMsg(e, config);

            return new RipHttpException(msg, e);

        }

        // Anything that is neither a FileUpload nor an I/O failure gets the generic
        // unexpected-error message.
        msg = getLogMsg(e, config);
        return new RipHttpException(msg, e);
    }

    /**
     * When a size limit is crossed while a part is being streamed, FileUpload reports it wrapped
     * in this IOException. The cause is unwrapped to choose both the message and the exception
     * type, while the wrapper itself is kept as the cause. For example, an oversized file read
     * mid-stream yields HttpRequestSizeExceededException with the file-size message.
     */
    private static RipHttpException translateException(FileUploadBase.FileUploadIOException e,
            RipHttpServerConfig config) {

        Throwable innerError = e.getCause();
        // With no cause, this falls back to the I/O (communication failed) message.
        if (innerError == null) {
            LogMsg msg = getLogMsg(e, config);
            return new RipHttpException(msg, e);
        }

        LogMsg msg = null;
        if (innerError instanceof FileUploadException) {
            msg = getLogMsg((FileUploadException)innerError, config);

        } else {
            msg = getLogMsg(e, config);
        }

        if (innerError instanceof FileUploadBase.FileSizeLimitExceededException) {
            return new HttpRequestSizeExceededException(msg, e);
        }

        if (innerError instanceof FileUploadBase.SizeLimitExceededException) {
            return new HttpRequestSizeExceededException(msg, e);
        }

        return new RipHttpException(msg, e);
    }

    /**
     * Uses the same subclass-first order as translateException. The limit from config is put into
     * the message, for example a per-file limit of 10485760 becomes "10485760 byte".
     */
    private static LogMsg getLogMsg(Exception e, RipHttpServerConfig config) {
        if (e instanceof FileUploadBase.FileSizeLimitExceededException) {

            return RipMessage.get().FW_EXCEEDS_MAX_UPLOAD_FILE_SIZE(
                    config.getUploadFileSizeMax() + " " + SIZE_UNIT_BYTE);
        }
        if (e instanceof FileUploadBase.SizeLimitExceededException) {

            return RipMessage.get().FW_EXCEEDS_MAX_UPLOAD_REQUEST_DATA_SIZE("" + config.getUploadSizeMax() + " "
                    + SIZE_UNIT_BYTE);
        }

        if (e instanceof FileUploadException) {
            return RipMessage.get().FW_READING_UPLOAD_FILE_FAILED();
        }

        if (e instanceof IOException) {
            return RipMessage.get().FW_COMMUNICATIO_FAILED_FOR_FILE_UPLOAD();
        }

        return RipMessage.get().COMMON_UNEXPECTED_ERROR();

    }
}
