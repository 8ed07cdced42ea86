package com.elbelio.hscs.focus.rip.rest.handler.pair.logic;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.LocalPairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.RemotePairChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliPair;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliRemotePair;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessResult;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.model.v1.LocalPair;
import com.elbelio.hscs.focus.rip.rest.model.v1.RemotePair;

import java.util.List;

/**
 * PairManager interface
 */
public interface IPairManager {

	/**
	 * Open a local pair channel.
	 * @param auth raid manager authentication.
	 * @return LocalPairChannel.
	 * @throws RipException RipException
	 */
	LocalPairChannel openLocalPairChannel(Authentication auth) throws RipException;

	/**
	 * Open a remote pair channel.
	 * @param auth raid manager authentication.
	 * @param query RestQuery
	 * @return RemotePairChannel.
	 * @throws RipException RipException
	 */
	RemotePairChannel openRemotePairChannel(Authentication auth, RestQuery query) throws RipException;

	/**
     * Create a LocalPair
	 * @param rmInstances LocalPairChannel
	 * @throws RipException RipException
	 */
    void createPair(LocalPairChannel rmInstances) throws RipException;

    /**
     * Create a RemotePair
     * @param rmInstances RemotePairChannel
     * @throws RipException RipException
     */
    void createRemotePair(RemotePairChannel rmInstances) throws RipException;

    /**
     * Get a List of CliPair
     * @param rmInstances LocalPairChannel
     * @param parser CopyResultParser
     * @return List of CliPair
     * @throws RipException RipException
     */
    List<CliPair> getPairs(LocalPairChannel rmInstances, CopyResultParser<CliPair> parser) throws RipException;

    /**
     * Get a List of CliRemotePair
     * @param rmInstances RemotePairChannel
     * @param parser CopyResultParser
     * @return List of CliRemotePair
     * @throws RipException RipException
     */
    List<CliRemotePair> getRemotePairs(RemotePairChannel rmInstances, CopyResultParser<CliRemotePair> parser) throws RipException;

    /**
     * Delete a LocalPair
     * @param rmInstances LocalPairChannel
     * @throws RipException RipException
     */
    void deletePair(LocalPairChannel rmInstances) throws RipException;

    /**
     * Delete a RemotePair
     * @param rmInstances RemotePairChannel
     * @throws RipException RipException
     */
    void deleteRemotePair(RemotePairChannel rmInstances) throws RipException;

    /**
     * Wait for a status change
     * @param rmInstances LocalPairChannel
     * @param status LocalPair STATUS
     * @throws RipException RipException
     */
    void waitStatusChange(LocalPairChannel rmInstances, LocalPair.STATUS status) throws RipException;

    /**
     * Wait for a status change
     * @param rmInstances RemotePairChannel
     * @param status RemotePair STATUS
     * @param isSvol check is svol or not.
     * @throws RipException RipException
     */
    void waitRemoteStatusChange(RemotePairChannel rmInstances, RemotePair.STATUS status, boolean isSvol) throws RipException;

    /**
     * Modify a LocalPair
     * @param rmInstances LocalPairChannel
     * @param modifyMode modify mode.
     * @throws RipException RipException
     */
    void modifyPair(LocalPairChannel rmInstances, LocalPair.ModifyMode modifyMode) throws RipException;

    /**
     * Modify a RemotePair
     * @param rmInstances RemotePairChannel
     * @param modifyMode modify mode.
     * @throws RipException RipException
     */
    void modifyRemotePair(RemotePairChannel rmInstances, LocalPair.ModifyMode modifyMode) throws RipException;

    /**
     * Remote pair vol check
     * @param rmInstances RemotePairChannel instance
     * @return result remote pair vol check result.
     * @throws RipException RipException
     */
    ProcessResult remotePairVolChk(RemotePairChannel rmInstances) throws RipException;
}
