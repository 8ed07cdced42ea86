package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch;

import com.elbelio.hscs.focus.rip.dmn.usr.Credential;
import com.elbelio.hscs.focus.rip.fw.base.RipException;

/**
 * 
 * Raid Manager Remote Client
 *
 */
public interface IRaidManagerRemoteClient {
    
    /**
     * Create Remote Horcm Instance
     * 
     * @param instanceDef 
     * @param cred 
     * @param instanceId
     * @param monIpAddress
     * @param reNew
     * @return instanceId
     * @throws RipException 
     */    
    public int createRemoteInstance(RemotePairInstanceDef instanceDef, Credential cred, int instanceId, String monIpAddress, boolean reNew) throws RipException;

     /**
     * Create Remote Horcm Instance
     * 
     * @param instanceDef 
     * @param cred 
     * @param instanceId
     * @return instanceId
     * @throws RipException 
     */    
    public int createRemoteInstance(RemotePairInstanceDef instanceDef, Credential cred, int instanceId) throws RipException;

    /**
     * Destroy Remote Horcm Instance
     * 
     * @param instanceDef 
     * @param cred 
     * @param instanceId
     * @throws RipException 
     */    
    public void destroyRemoteInstance(RemotePairInstanceDef instanceDef, Credential cred, int instanceId) throws RipException;

}
