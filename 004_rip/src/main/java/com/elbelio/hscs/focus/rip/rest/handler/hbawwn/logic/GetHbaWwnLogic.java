/*
 * Reads the host WWN entries of one port and host group from the storage, by running a raidcom get
 * of hba_wwn for "<port>-<group>" through the given channel. A GetHbaWwnResultParser, built from
 * the shared mapping and the storage serial number, parses the output. getAllHbaWwns converts
 * every row into a REST HbaWwn, while getSpecifiedHbaWwn returns the first row whose WWN matches,
 * or an empty model. On a RaidManagerException both methods rethrow it when it carries SSB1 and
 * SSB2. Otherwise they map it through HbawwnMsgIdSelector and StatusCodeAnalyser to a
 * RestException.
 */
package com.elbelio.hscs.focus.rip.rest.handler.hbawwn.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModelUtil;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.CliFieldMapping;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cli.RaidManagerException;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base.IChannel;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model.CliHbaWwn;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.ext.base.SsbCode;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.hbawwn.HbaWwnObjectIdUtil;
import com.elbelio.hscs.focus.rip.rest.model.v1.HbaWwn;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.HbawwnObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.DataCheckUtils;
import com.elbelio.hscs.focus.rip.rest.utils.StatusCodeAnalyser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * class GetHbaWwnLogic.
 */
public class GetHbaWwnLogic {

    /** defs. */
    private CliFieldMapping.CliJavaMapping<CliHbaWwn> defs;

    /** logger. */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(GetHbaWwnLogic.class);

    /**
     * Constructor.
     *
     * @param defs defs
     */
    public GetHbaWwnLogic(final CliFieldMapping.CliJavaMapping<CliHbaWwn> defs) {
        // The mapping is stored as given and reused for every parser this instance creates.
        this.defs = defs;
    }

    /**
     * get All HbaWwns.
     *
     * @param session session
     * @param varPortId varPortId
     * @param varHostGroupNumber varHostGroupNumber
     * @param query query
     * @return List
     * @throws RipException if error.
     */
    public List<HbaWwn> getAllHbaWwns(final IChannel session, final String varPortId,
        final Integer varHostGroupNumber, final RestQuery query) throws RipException {

        // The serial number is first adjusted for the storage model before the parser uses it.
        GetHbaWwnResultParser<CliHbaWwn> stdout = new GetHbaWwnResultParser<CliHbaWwn>(defs,
            StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage()
                .getSerialNumber()));

        List<HbaWwn> hbawwns = new ArrayList<>();

        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;

        // Port CL1-A with host group 5 gives the argument CL1-A-5.
        String varPort = varPortId + "-" + varHostGroupNumber;

        try {
            session.createRaidCom().get("hba_wwn", "-port", varPort).execute(stdout, new int[] {0});

            // The parser's resource list holds one CliHbaWwn per output row.
            for (CliHbaWwn cli : stdout.getResources()) {
                HbaWwn hbaWwn = GetHbaWwnLogic.createHbaWwn(cli);
                // createHbaWwn runs twice per row; the first result only decides whether the row
                // is kept, and the second is the one added.
                if (!DataCheckUtils.checkIsNull(hbaWwn)) {
                    hbawwns.add(GetHbaWwnLogic.createHbaWwn(cli));
                }
            }

        } catch (RaidManagerException e) {
            HbawwnMsgIdSelector hbawwnMsgIdSelector = new HbawwnMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            // An error carrying both SSB codes is rethrown as is. isThrowed is set first so that
            // the finally block does not replace it with a RestException.
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            }
            // Without SSB codes, the selector analyses the error code to choose the message and
            // error code used below.
            hbawwnMsgIdSelector.errCodeAnalizer();
            msg = hbawwnMsgIdSelector.getMsg();
            // The collection mapping may yield 200. The message is then cleared, so no exception
            // is thrown and the rows gathered so far, possibly none, are returned.
            statusCode = StatusCodeAnalyser.getHttpStatusCodeForCollection(hbawwnMsgIdSelector.getErrorCode());
            if (statusCode == 200) {
                msg = null;
            }
        } finally {
            // The RestException is raised from the finally block only when the catch chose a
            // message and did not rethrow the original error.
            if (!isThrowed) {
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                }
            }
        }

        return hbawwns;
    }

    /**
     * get Specified HbaWwn.
     *
     * @param session session
     * @param hbawwnObjectIdModel hbawwnObjectIdModel
     * @param query query
     * @param isPreparation isPreparation
     * @return HbaWwn
     * @throws RipException if error.
     */
    public HbaWwn getSpecifiedHbaWwn(final IChannel session, final HbawwnObjectIdModel hbawwnObjectIdModel,
        final RestQuery query, final boolean isPreparation) throws RipException {

        final String METHOD_NAME = "getSpecifiedHbaWwn";
        logger.beginMethod(METHOD_NAME);

        GetHbaWwnResultParser<CliHbaWwn> stdout = new GetHbaWwnResultParser<CliHbaWwn>(defs,
            StorageModelUtil.editSerialNumberForRaidManager(query.getStorage().getModel(), query.getStorage()
                .getSerialNumber()));

        Boolean isThrowed = false;
        LogMsg msg = null;
        int statusCode = 0;

        // This empty model is what callers receive when no row matches the requested WWN.
        HbaWwn hbaWwn = new HbaWwn();

        String varPortId = hbawwnObjectIdModel.getPortId();
        Integer varHostGroupNumber = hbawwnObjectIdModel.getHostGroupNumber();
        String wwn = hbawwnObjectIdModel.getWwn();

        String varPort = varPortId + "-" + varHostGroupNumber;

        try {
            session.createRaidCom().get("hba_wwn", "-port", varPort).execute(stdout, new int[] {0});

            Iterator<CliHbaWwn> iterator = stdout.getResources().iterator();

            while (iterator.hasNext()) {
                CliHbaWwn cli = iterator.next();
                String varWwn = cli.getHostWwn();

                // The comparison ignores case, so 50060E8012345678 in the request matches
                // 50060e8012345678 in the output; the loop stops at the first match.
                if (wwn.equalsIgnoreCase(varWwn)) {
                    hbaWwn = GetHbaWwnLogic.createHbaWwn(cli);

                    break;
                }
            }

        } catch (RaidManagerException e) {
            HbawwnMsgIdSelector hbawwnMsgIdSelector = new HbawwnMsgIdSelector(e);
            SsbCode ssbCode = e.getSsbCode();
            if (e.getSsbCode() != null && ssbCode.getSsb1() != null && ssbCode.getSsb2() != null) {
                isThrowed = true;
                throw e;
            }
            hbawwnMsgIdSelector.errCodeAnalizer();
            msg = hbawwnMsgIdSelector.getMsg();
            // Unlike the collection path, any selected message is thrown here, with a status that
            // depends on isPreparation.
            statusCode = StatusCodeAnalyser.getHttpStatusCode(hbawwnMsgIdSelector.getErrorCode(), isPreparation);

        } finally {
            if (!isThrowed) {
                if (msg != null) {
                    throw new RestException(statusCode, msg);
                }
            }
        }

        return hbaWwn;
    }

    /**
     * create HbaWwn.
     *
     * @param cli CliHbaWwn
     * @return HbaWwn
     * @throws RestException if error.
     */
    private static HbaWwn createHbaWwn(final CliHbaWwn cli) throws RestException {

        HbaWwn hbaWwn = new HbaWwn();

        // Only a WWN of exactly 16 hex digits is converted; any other row yields a model with no
        // fields set.
        if (cli.getHostWwn() != null && Pattern.matches("[0-9a-fA-F]{16}", cli.getHostWwn())) {

            // A "-" in the port column is a placeholder and leaves the port unset.
            if (cli.getPortId() != null && !cli.getPortId().equals("-")) {
                hbaWwn.setPortId(cli.getPortId());
            }
            hbaWwn.setHostGroupNumber(cli.getHostGroupNumber());
            hbaWwn.setHostGroupName(cli.getHostGroupName());
            if (cli.getHostWwn() != null && !cli.getHostWwn().equals("-")) {
                hbaWwn.setHostWwn(cli.getHostWwn());
            }
            hbaWwn.setWwnNickname(cli.getWwnNickname());
            // The object id is built from the model filled above, so port, host group and WWN must
            // be set before this call.
            if (cli.getHostWwn() != null) {
                hbaWwn.setHostWwnId(HbaWwnObjectIdUtil.makeObjectIdForHbaWwn(hbaWwn));
            }
        }

        return hbaWwn;
    }

}
