/*
 * Prepares the InstanceParticularConf that every controller shares through a static field. On
 * Linux the constructor sets the command device prefix, even in debug mode. Outside debug mode, on
 * the PLATFORM_REST_SVP product, it fills in the SVP command device once from a fixed horcm0.conf,
 * and later controllers reuse that value.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.InstanceParticularConf;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.RaidManagerContext;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.base.RipFileIOException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang.SystemUtils;

/**
 * 
 * InstanceController
 *
 */
public abstract class InstanceController{
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(InstanceController.class);

    protected static InstanceParticularConf instanceConf = new InstanceParticularConf();
    
    private static final String HORCM0CONF = "C:/Windows/horcm0.conf";
    private static final String CMD_DEVICEFILE_LINUX = ":/dev/sd";
    
    /**
     * A missing or unreadable horcm0.conf throws RipFileIOException from here, so the subclass
     * constructor fails. A file with no matching line leaves the value null, and the next
     * controller reads the file again.
     */
    public InstanceController(RaidManagerContext context) throws RipException{
        CommonEnvironmentHolder holder = CommonEnvironmentHolder.getInstance();
        if(SystemUtils.IS_OS_LINUX) {
            instanceConf.setCmdDeviceFile(CMD_DEVICEFILE_LINUX);
        }
        if(holder.getEnv().isDebugMode()) {
            return;
        }
        if(holder.getEnv().getProductType() == ProductType.PLATFORM_REST_SVP){
            if (instanceConf.getSvpVcmd() == null){
                instanceConf.setSvpVcmd(getSvpVcmd(new File(HORCM0CONF), context.getEnv().getConfEncoding()));
            }
        }
    }
    
    /**
     * Lines are ignored until one starts with HORCM_CMD; after that, the first line starting with
     * the Windows device-path prefix is returned whole. Lines with leading spaces do not match,
     * and both failure paths log the file path before throwing.
     */
    private String getSvpVcmd(File horcmFile, String confEncoding) throws RipException{
        
        final String METHOD_NAME = "getSvpVcmd";

        if(!horcmFile.exists()) {
            LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RM_FILE_READ_FAILED(horcmFile.toString());
            logger.put(METHOD_NAME, logMsg);

            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR_WITHOUT_INFO();
            throw new RipFileIOException(msg);
        }
        
        String svpVcmd = null;
        String line = null;
        Boolean isHorcmCmdExisting = false;
        try (
                FileInputStream fiStream = new FileInputStream(horcmFile);
                InputStreamReader isReader = new InputStreamReader(fiStream, confEncoding);
                BufferedReader reader = new BufferedReader(isReader);
        ) {
            while ((line = reader.readLine()) != null)
            {
                if (line.startsWith("HORCM_CMD")){
                    isHorcmCmdExisting = true;
                }
                
                if(isHorcmCmdExisting && line.startsWith("\\\\.\\")){
                    svpVcmd = line;
                    break;
                }
            }
        } catch (IOException e) {
            LogMsg logMsg = RipMessage.get().TRACE_DMN_EXT_RM_FILE_READ_FAILED(horcmFile.toString());
            logger.put(METHOD_NAME, logMsg);
            LogMsg msg = RipMessage.get().COMMON_SERVER_BUSY_ERROR(e.toString());
            throw new RipFileIOException(msg);
        } 
        return svpVcmd;   
    }
    

}
