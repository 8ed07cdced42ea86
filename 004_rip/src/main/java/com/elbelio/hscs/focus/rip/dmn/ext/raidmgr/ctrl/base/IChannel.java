package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairCreate;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairDisplay;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairEvtWait;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairResync;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairSplit;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.PairVolChk;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCfg;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidCom;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidQry;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidScan;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;

/**
 * A lease on one RaidManager (horcm) instance for one authenticated user. Every command it
 * creates runs on that instance with the user's credentials; close gives the instance back.
 */
public interface IChannel extends AutoCloseable {

    /**
     * @return the RaidManager instance leased
     */
    RaidManagerInstance getInstance();

    /**
     * @return the authentication of the user that holds the channel
     */
    Authentication getAuthentication();

    /**
     * @return milliseconds since the channel was opened
     */
    long getElapsedTime();

    /**
     * @return a raidcfg command
     */
    RaidCfg createRaidCfg();

    /**
     * @return a raidcom command of the default type
     */
    RaidCom createRaidCom();

    /**
     * @param type the horcc type (instance kind) of the command
     * @return a raidcom command
     */
    RaidCom createRaidCom(String type);

    /**
     * @param type the horcc type of the command
     * @return a raidscan command
     */
    RaidScan createRaidScan(String type);

    /**
     * @param type the horcc type of the command
     * @return a pairdisplay command
     */
    PairDisplay createPairDisplay(String type);

    /**
     * @param type the horcc type of the command
     * @return a paircreate command
     */
    PairCreate createPairCreate(String type);

    /**
     * @param type the horcc type of the command
     * @return a pairresync command
     */
    PairResync createPairResync(String type);

    /**
     * @param type the horcc type of the command
     * @return a pairsplit command
     */
    PairSplit createPairSplit(String type);

    /**
     * @param type the horcc type of the command
     * @return a pairevtwait command
     */
    PairEvtWait createPairEvtWait(String type);

    /**
     * @param type the horcc type of the command
     * @return a pairvolchk command
     */
    PairVolChk createPairVolChk(String type);

    /**
     * @return a raidqry command
     */
    RaidQry createRairQry();

    /**
     * Gives the instance back; calling it again does nothing.
     */
    @Override
    void close();
}
