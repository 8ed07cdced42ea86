/*
 * Runs a job that changes one CLPR's name, cache capacity, resident cache size or resident extent
 * count through an RMI interface connection. setup must supply the template and query before
 * executeJob runs. executeJob locks the connection, reads the partition information and checks
 * that the target exists. It then applies the template's values and moves each capacity difference
 * onto the first CLPR, and sends the whole partition information back in one set request. RMI
 * errors become a RestException where a parameter message can be built, and the result is the CLPR
 * ID as a string.
 */
package com.elbelio.hscs.focus.rip.rest.handler.clpr.logic;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.ctrl.RipManagerContext;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.base.RmiInvocationException;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.ctrl.IRmiInterfaceConnection;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.func.inf.cache.RmiInterfaceCacheMeta;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceClprClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfacePRMSendClass;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.cache.RmiInterfaceSetPRMClass;
import com.elbelio.hscs.focus.rip.dmn.job.ctrl.JobContext;
import com.elbelio.hscs.focus.rip.dmn.usr.Authentication;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.handler.DefaultJob;
import com.elbelio.hscs.focus.rip.rest.base.handler.RestQuery;
import com.elbelio.hscs.focus.rip.rest.handler.clpr.validator.ClprValidatorUtil;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.ClprObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.utils.ErrorCodeAnalyserUtils;
import com.elbelio.hscs.focus.rip.rest.utils.SelfLockErrorMessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModifyClprJob extends DefaultJob {
    private ClprTemplate template;
    private RestQuery query;
    /**
     * Command code placed in the set request that executeJob builds.
     */
    private static final int SET_COMMAND_VALUE = 2;
    private static final byte MAX_RETRY_COUNT = 10;
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(ModifyClprJob.class);

    public ModifyClprJob(String resoruceType, RipManagerContext rip, Authentication auth, RestQuery query) {
        super(resoruceType, rip, auth, query);
    }

    /**
     * Must be called before executeJob, which reads both fields without a null check; during the
     * job the template also receives the CLPR ID.
     */
    public void setup(ClprTemplate template, RestQuery query) {
        this.template = template;
        this.query = query;
    }

    @Override
    public List<String> executeJob(JobContext context) throws RipException {
        String METHOD_NAME = "executeJob";
        Object[] logParam = new Object[]{"context=" + context};
        logger.beginMethod("executeJob", logParam);

        LogMsg logMsg = null;
        String clprName0 = null;
        Integer clprId =null ;
        String clprName =null;
        Long varCacheCapacity =0L;
        Long varDcrCapacity =0L;
        Integer varDcrExtentLimit =0;
        // Runs before any RMI connection is opened, so a request it rejects does no RMI work.
        SelfLockErrorMessageUtil.checkIsSelfLock(this.query);

        int afterCacheCap0;
        int afterDcrCacheCap0;
        int afterDcrExtLim;
        try {
            IRmiInterfaceConnection rmiConnection = rip.getRmiApiCtrl().openInterfaceConnection(auth);
            Throwable primaryError = null;

            try {
                // The lock is taken before the partition information is read, and the progress
                // check runs both before the read and after the send.
                rip.getRmiApiCtrl().lock(rmiConnection);
                ClprUtil.checkProgressInformation( rip, rmiConnection, (byte)10);

                RmiInterfacePRMClass partitionInfo = ClprUtil.getPartionInfo(rip, rmiConnection);//CLPRの情報を取得
                List<RmiInterfaceClprClass> clprList = ClprUtil.getCLPRInfo(partitionInfo);
                //CLPR ID
                ClprObjectIdModel clprObjectIdModel = (ClprObjectIdModel)this.query.getObjectIdModel();
                clprId = clprObjectIdModel.getClprId();
                this.template.setClprId(clprId);

                // The validator sees the list before any value in it is changed.
                ClprValidatorUtil.validateClprName(clprList, template, true);
                //対象CLPRの取得、エラー判定
                RmiInterfaceClprClass firstClpr = ClprUtil.getTargetClpr(clprList, 0);
                ClprValidatorUtil.validateTargetCLPR(firstClpr);
                //CLPR Nameののログ出力用
                clprName0 =  firstClpr.getClprName();
                afterCacheCap0 = firstClpr.getCacheCapacity();
                afterDcrCacheCap0 = firstClpr.getDcrCapacity();
                afterDcrExtLim = firstClpr.getDcrExtentLimit();
                //指定CLPRの存在チェック
                boolean isExist = false;
                // The ID is narrowed to short to compare with clprNumber. The first matching entry
                // becomes the target, and no match gives 404.
                short targetClprNo = clprId.shortValue();
                RmiInterfaceClprClass targetClpr = null;
                for (RmiInterfaceClprClass clpr : clprList) {
                    if (clpr.getClprNumber() == targetClprNo) {
                        targetClpr = clpr;
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    logMsg = RipMessage.get().REST_CLPR_DOES_NOT_EXIST();
                    throw new RestException(404, logMsg);
                }
                //clprName
                if (this.template.getVarClprName() != null) {
                    clprName = this.template.getVarClprName();
                    targetClpr.setClprName(clprName);
                }
                //cache size
                if (this.template.getVarCacheMemoryCapacity() != null) {
                    varCacheCapacity = this.template.getVarCacheMemoryCapacity();
                    // The first CLPR gains what the target gives up: moving the target from 8 to 6
                    // while the first CLPR holds 20 makes afterCacheCap0 22, so the sum stays 28.
                    // The Long is narrowed with intValue.
                    afterCacheCap0 += targetClpr.getCacheCapacity() - varCacheCapacity.intValue();
                    targetClpr.setCacheCapacity(varCacheCapacity.intValue());
                }
                //DCR Size
                if (this.template.getVarResidentCacheSize() != null) {
                    varDcrCapacity = this.template.getVarResidentCacheSize();
                    // Same transfer as for cache capacity, applied to resident cache size.
                    afterDcrCacheCap0 += targetClpr.getDcrCapacity() - varDcrCapacity.intValue();
                    targetClpr.setDcrCapacity(varDcrCapacity.intValue());
                }
                //DCR extent
                if (this.template.getVarNumberOfResidentExtents() != null) {
                    varDcrExtentLimit = this.template.getVarNumberOfResidentExtents();
                    // Same transfer again, applied to the resident extent limit.
                    afterDcrExtLim += targetClpr.getDcrExtentLimit() - varDcrExtentLimit.intValue();
                    targetClpr.setDcrExtentLimit(varDcrExtentLimit);
                }
                // Written after all three transfers, so the first CLPR gets the net values.
                // Attributes that were not requested keep their original values.
                firstClpr.setCacheCapacity(afterCacheCap0);
                firstClpr.setDcrCapacity(afterDcrCacheCap0);
                firstClpr.setDcrExtentLimit(afterDcrExtLim);

                RmiInterfaceSetPRMClass inputSetPRM =
                        new RmiInterfaceSetPRMClass();
                inputSetPRM.setCommand(SET_COMMAND_VALUE);
                // The request carries partitionInfo rather than clprList, so the edits above take
                // effect only through list entries that belong to partitionInfo.
                inputSetPRM.setPartitionInfo(partitionInfo);

                RmiInterfacePRMSendClass  inputParam =
                        new RmiInterfacePRMSendClass();
                // The delete array is empty, so this request removes no CLPR.
                inputParam.setDelClprArray(new short[0]);

                ArrayList<RmiInterfaceSetPRMClass> clprParamList =
                        new ArrayList<RmiInterfaceSetPRMClass>();
                inputParam.setClprParamList(clprParamList);
                // A single set entry carries the whole partition information.
                clprParamList.add(inputSetPRM);

                rip.getRmiApiCtrl().invoke(rmiConnection, RmiInterfaceCacheMeta.PRMsetSendClass,
                        new RmiInterfacePRMSendClass[] {inputParam});

                ClprUtil.checkProgressInformation(rip, rmiConnection, (byte)10);
                if (rmiConnection != null) {
                    rmiConnection.close();
                }

            } catch (Throwable thrown) {
                primaryError = thrown;
                throw thrown;
            } finally {
                if (rmiConnection != null) {
                    if (primaryError != null) {
                        try {
                            rmiConnection.close();
                        } catch (Throwable closeError) {
                            primaryError.addSuppressed(closeError);
                        }
                    } else {
                        rmiConnection.close();
                    }
                }

            }

        } catch (RmiInvocationException rmiError) {
            // Uses the first CLPR's name and the requested new name, either of which may still be
            // null depending on how far the job got. Without a message, the RMI error propagates
            // unchanged.
            logMsg = ErrorCodeAnalyserUtils.generateParamterErrorMessageForRmiCode(rmiError,clprName0,clprName);
            if(logMsg != null)
            {
                throw new RestException(logMsg);
            }
            throw rmiError;
        } finally {
            // Logged on every exit, including thrown errors.
            logger.endMethod("executeJob");
        }

        // The job result is a one-element list holding the CLPR ID taken from the object ID.
        return Arrays.asList(new String[]{clprId.toString()});
    }

}
