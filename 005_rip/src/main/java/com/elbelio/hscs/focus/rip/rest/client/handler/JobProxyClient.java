/*
 * Reads jobs from one storage device's v1 jobs endpoint on a host fixed at construction. getJob
 * and getJobs both send a GET through proxyRequest and accept only status 200; anything else
 * raises RestCipherProxyException with the parsed error. After parsing, StorageTimeUtils adjusts
 * job times for the storage. getJobs also converts the time conditions in the incoming query
 * before sending it.
 */
package com.elbelio.hscs.focus.rip.rest.client.handler;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.db.model.StorageEntity;
import com.elbelio.hscs.focus.rip.dmn.enums.RequestMode;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.http.RipHttpResponse;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestCipherProxyException;
import com.elbelio.hscs.focus.rip.fw.rest.handler.AllowMethod;
import com.elbelio.hscs.focus.rip.fw.rest.handler.RequestData;
import com.elbelio.hscs.focus.rip.fw.rest.model.ResourceCollection;
import com.elbelio.hscs.focus.rip.fw.rest.model.RestError;
import com.elbelio.hscs.focus.rip.rest.base.handler.CustomHttpHeader;
import com.elbelio.hscs.focus.rip.dmn.ext.client.base.ClientFunctionBase;
import com.elbelio.hscs.focus.rip.dmn.ext.client.utils.CreateUrlUtils;
import com.elbelio.hscs.focus.rip.rest.model.v1.Job;
import com.elbelio.hscs.focus.rip.rest.storagetime.StorageTimeUtils;

public class JobProxyClient extends ClientFunctionBase {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(JobProxyClient.class);

    /**
     * Passes a null port, so the base client's host info carries only the address.
     */
    public JobProxyClient(String ipAddress) {
        this(ipAddress, null);
    }

    /**
     * Host info is set once here and reused by every request this instance makes.
     */
    private JobProxyClient(String ipAddress, Integer port) {
        final String METHOD_NAME = "JobProxyClient";
        logger.beginMethod(METHOD_NAME, ipAddress, port);
        super.setHostInfo(ipAddress, port);
        logger.endMethod(METHOD_NAME);
    }


    /**
     * requestData's object ID selects the job. Any status other than exactly 200, including 201 or
     * 204, throws before parsing. The time fix runs only on a successfully parsed Job.
     */
    public Job getJob(StorageEntity storage, RequestData requestData) throws RipException {
        final String METHOD_NAME = "getJob";
        logger.beginMethod(METHOD_NAME);
        try {
            // get response
            RipHttpResponse response = proxyRequest(storage.getDevId(), requestData);

            // request failed
            if (response.getStatusCode() != 200) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }

            // analyze single model
            Job job = singleResponseAnalizer(response, Job.class);

            //Fix storage time for PF
            StorageTimeUtils.fixPfTimeJob(storage, job);

            return job;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * convertRequestQuery must run before proxyRequest, because proxyRequest copies query
     * parameters from requestData, and they have to be converted already when copied.
     */
    public ResourceCollection<Job> getJobs(StorageEntity storage, RequestData requestData) throws RipException {
        final String METHOD_NAME = "getJobs";
        logger.beginMethod(METHOD_NAME);
        try {
            // convert the time conditions of the request query
            StorageTimeUtils.convertRequestQuery(storage, "jobs", requestData);

            // get response
            RipHttpResponse response = proxyRequest(storage.getDevId(), requestData);

            // request failed
            if (response.getStatusCode() != 200) {
                RestError restError = errorResponseAnalizer(response);
                throw new RestCipherProxyException(response.getStatusCode(), restError);
            }

            // analyze model list
            ResourceCollection<Job> jobs = collectionResponseAnalizer(response, Job.class);

            //Fix storage time for PF
            StorageTimeUtils.fixPfTimeJobCollection(storage, jobs.getData());

            return jobs;
        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

    /**
     * Always sends a GET to v1/{device ID}/jobs with the request's object ID; the incoming headers
     * and query parameters are copied, and the proxy-mode header is added after them.
     */
    private RipHttpResponse proxyRequest(String storageDeviceId, RequestData requestData) throws RipException {
        final String METHOD_NAME = "proxyRequest";
        logger.beginMethod(METHOD_NAME);
        try {
            // create url
            String url = CreateUrlUtils.createObjectsUrl(getHostInfo(), "v1",
                    storageDeviceId, "jobs", requestData.getObjectId());

            // set url
            setUrlInfo(AllowMethod.GET, url);

            // copy header
            copyHeader(requestData.getContext().getHttpHeaders());
            addHeader(CustomHttpHeader.XRequestMode.field(), RequestMode.PROXY.getDisplayName());

            // copy query parameter
            copyQueryParam(requestData.getContext().getParams());

            RipHttpResponse result = connection();
            return result;

        } finally {
            logger.endMethod(METHOD_NAME);
        }
    }

}
