/*
 * Accepts JSON syslog records POSTed to base-services/message-queue, but only from the local
 * machine, and passes each body line as a SyslogData to the shared PublisherDataAccessor. The Host
 * header must be a local host per IpAddressUtil and the remote address a loopback address;
 * otherwise the reply is 404 and the body is not read. Lines are read until the running byte
 * estimate reaches Content-Length or the stream ends. A line that fails to parse is logged and
 * skipped, a read failure returns 500, and any other outcome returns 204.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.auditlog.recieve;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.auditlog.SyslogData;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.msg.build.PublisherDataAccessor;
import com.elbelio.hscs.focus.rip.fw.base.IpAddressUtil;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.Encoded;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("base-services/message-queue")
public class SyslogJsonReceiver {
    
    private static final int LEN_LF = 1;
    private static final PublisherDataAccessor accessor = PublisherDataAccessor.getInstance();
    /**
     * Entries from this logger are named after SyslogData, not this class.
     */
    private static ICnLogger logger = CnLoggerFactory.getLogger(SyslogData.class);
    
    @Context
    private HttpServletRequest request;

    @POST
    @Consumes({"application/json" })
    @Encoded
    public Response syslogPost(InputStream inStream,
                               @HeaderParam("Content-Length") int contentLength) {
        String host = request.getHeader("host");
        if(!IpAddressUtil.isLocalHost(host) || !isLoopbackClient()) {
            return Response.status(Response.Status.NOT_FOUND).build();
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inStream)) ) {

            // A missing Content-Length header binds as 0, so nothing is read and 204 is returned.
            if( contentLength > 0 ) {
                int readSize = 0;
                while (contentLength > readSize) {
                    String str = reader.readLine();
                    if( str != null ) {
                        // Length is estimated from the default-charset encoding plus one byte per
                        // line, so a CRLF body is read on to end of stream. Example: "abc" counts
                        // 4 bytes.
                        readSize = readSize + str.getBytes().length + LEN_LF;
                        try {
                            // A parse failure affects only this line; the loop goes on with the
                            // next one.
                            SyslogData syslogData = SyslogData.createSyslogData(str);
                            accessor.receiveSyslog(syslogData);
                        } catch (IOException e) {
                            String msg = String.format("str:%s", str );
                            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_TRACE(msg);
                            logger.put("syslogPost", logMsg);
                        }
                    } else {
                        // end of stream before Content-Length was reached
                        break;
                    }
                }
            }
        } catch (IOException e) {
            String msg = String.format("e:%s", e.toString() );
            LogMsg logMsg = RipMessage.get().TRACE_MAINTENANCE_TRACE(msg);
            logger.put("syslogPost", logMsg);
            return Response.serverError().build();
        }
        return Response.noContent().build();
    }

    /**
     * Resolving a literal address does no name lookup; a null or unresolvable address counts as
     * not loopback.
     */
    private boolean isLoopbackClient() {
        String remoteAddr = request.getRemoteAddr();
        if (remoteAddr == null) {
            return false;
        }
        try {
            return InetAddress.getByName(remoteAddr).isLoopbackAddress();
        } catch (UnknownHostException e) {
            return false;
        }
    }

}
