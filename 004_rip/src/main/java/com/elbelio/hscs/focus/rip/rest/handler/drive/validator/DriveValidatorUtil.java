/*
 * Input checks for drive REST requests. validateGET rejects bad query combinations and values and
 * a badly formed drive location id; validatePUT checks only the location id;
 * checkStorageEligiblity rejects storage series outside a given list. Ids have the form "a-b",
 * split on a hyphen and parsed as integers. Parity group ids must fall in 1..52 and 1..32, and
 * drive locations in 0..47 and 0..59. Each failure throws a RestException with an HTTP status: 400
 * for bad input, 404 for unsupported storage.
 */
package com.elbelio.hscs.focus.rip.rest.handler.drive.validator;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageModel;
import com.elbelio.hscs.focus.rip.dmn.base.model.StorageSeries;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;
import com.elbelio.hscs.focus.rip.fw.rest.base.RestException;
import com.elbelio.hscs.focus.rip.rest.base.mapper.ErrorUtil;
import com.elbelio.hscs.focus.rip.rest.base.validator.ValidationInfo;
import com.elbelio.hscs.focus.rip.rest.enums.DriveUsageEnum;
import com.elbelio.hscs.focus.rip.rest.objectid.v1.DriveObjectIdModel;
import com.elbelio.hscs.focus.rip.rest.query.v1.DriveQueryModel;

import java.net.HttpURLConnection;
import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

public class DriveValidatorUtil {

    public static final String SPLIT_CHAR = "-";
    public static final int MIN_GNO_NO = 1;
    public static final int MIN_SGNO_NO = 1;

    /**
     * Inclusive upper bounds for the two numbers of a parity group id, for example "52-32" is the
     * largest accepted value.
     */
    public static final int MAX_PARITY_GNO = 52;
    public static final int MAX_PARITY_SGNO = 32;

    /**
     * Drive location numbers start at zero, unlike parity group numbers, so "0-0" is a valid drive
     * location.
     */
    public static final int MIN_DRIVE_XX_NO = 0;
    public static final int MAX_DRIVE_XX_NO = 47;

    public static final int MIN_DRIVE_YY_NO = 0;
    public static final int MAX_DRIVE_YY_NO = 59;

    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DriveValidatorUtil.class);

    protected static void validateGET(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validateGET";
        logger.beginMethod(METHOD_NAME);
        DriveQueryModel driveQueryModel = (DriveQueryModel) info.getRestQuery().getQueryModel();
        String parityGroupId = driveQueryModel.getParityGroupId();
        String driveUsage = driveQueryModel.getUsageType();

        // Filtering by parity group and by usage type in the same query is refused outright,
        // before either value is examined.
        if (parityGroupId != null && driveUsage != null) {
            LogMsg queryInputMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_COMBINATION();
            LogMsg msg = RipMessage.get()
                    .REST_REQ_QUERY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(queryInputMsg, info.getRestQuery().getContext()));
            throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
        }

        if (parityGroupId != null) {
            if (!validateParityGroupInput(parityGroupId)) {
                LogMsg parityGroupMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_CHARACTER("parityGroupId", parityGroupId);
                LogMsg msg = RipMessage.get()
                        .REST_REQ_QUERY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(parityGroupMsg, info.getRestQuery().getContext()));
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);

            }
        }
        // The usage type must equal DATA, FREE or SPARE, ignoring case. For example "spare" passes
        // and "unused" fails.
        if (driveUsage != null) {
            if (!(DriveUsageEnum.DATA.name().equalsIgnoreCase(driveUsage))
                    && !(DriveUsageEnum.FREE.name().equalsIgnoreCase(driveUsage))
                    && !(DriveUsageEnum.SPARE.name().equalsIgnoreCase(driveUsage))) {
                LogMsg driveUsageMsg = RipMessage.get().FW_REST_VALIDATOR_INVALID_CHARACTER("driveUsage", driveUsage);
                LogMsg msg = RipMessage.get()
                        .REST_REQ_QUERY_INVALID_WITH_DETAIL(ErrorUtil.getMessage(driveUsageMsg, info.getRestQuery().getContext()));
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
            }
        }

        // The object id model may be null for a collection GET with no resource id. In that case
        // the location check is skipped.
        DriveObjectIdModel driveObjectIdModel = (DriveObjectIdModel) info.getRestQuery().getObjectIdModel();

        if (driveObjectIdModel != null) {
            String driveLocationId = driveObjectIdModel.getDriveLocationId();
            if (driveLocationId != null) {
                if (!validateDriveLocationInput(driveLocationId)) {
                    LogMsg driveLocationMsg = RipMessage.get()
                            .FW_REST_VALIDATOR_INVALID_CHARACTER("driveLocationId", driveLocationId);
                    LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(driveLocationId,
                            ErrorUtil.getMessage(driveLocationMsg, info.getRestQuery().getContext()));
                    throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
                }
            }

        }
        logger.endMethod(METHOD_NAME);
    }

    /**
     * Only the drive location id is checked for PUT. The object id model is dereferenced without a
     * null check, so a PUT request is expected to carry one. The error is logged before it is
     * thrown.
     */
    protected static void validatePUT(ValidationInfo info) throws RipException {
        final String METHOD_NAME = "validatePUT";
        logger.beginMethod(METHOD_NAME);
        DriveObjectIdModel driveObjModel = (DriveObjectIdModel) info.getRestQuery().getObjectIdModel();
        String driveLocationId = driveObjModel.getDriveLocationId();
        if (driveLocationId != null) {
            if (!validateDriveLocationInput(driveLocationId)) {
                LogMsg driveLoactionIdMsg = RipMessage.get()
                        .FW_REST_VALIDATOR_INVALID_CHARACTER("driveLocationId", driveLocationId);
                LogMsg msg = RipMessage.get().REST_REQ_OBJECT_ID_INVALID_WITH_DETAIL(driveLocationId,
                        ErrorUtil.getMessage(driveLoactionIdMsg, info.getRestQuery().getContext()));
                logger.put(METHOD_NAME, msg);
                throw new RestException(HttpURLConnection.HTTP_BAD_REQUEST, msg);
            }
        }
        logger.endMethod(METHOD_NAME);
    }

    /**
     * The storage series comes from the storage the request targets and is matched against the
     * list with List.contains. A series that is not in the list always ends in the 404 thrown by
     * unsupportedStorageException.
     */
    public static void checkStorageEligiblity(ValidationInfo info, List<StorageSeries> supportedStorages)
            throws RestException {
        final String METHOD_NAME = "checkStorageEligiblity";
        logger.beginMethod(METHOD_NAME);
        StorageModel storageModel = info.getRestQuery().getStorage().getModel();

        if (supportedStorages.contains(storageModel.getSeries()) == false) {
            unsupportedStorageException(info);
        }
    }

    // Throw unsupported exception
    private static void unsupportedStorageException(ValidationInfo info) throws RestException {
        // The message names the request path, the HTTP method and the storage device id, so the
        // caller sees which API was refused on which storage.
        final String METHOD_NAME = "unsupportedStorageException";
        logger.beginMethod(METHOD_NAME);
        LogMsg msg = RipMessage.get().REST_UNSUPPORTED_API_FOR_THE_SPECIFIED_STORAGE(
                info.getRestQuery().getRequestData().getContext().getUriInfo().getPath(),
                info.getRestQuery().getContext().getHttpMethod(), info.getRestQuery().getStorage().getDevId());
        logger.put(METHOD_NAME, msg);
        throw new RestException(HttpURLConnection.HTTP_NOT_FOUND, msg);
    }

    /**
     * A null id counts as valid, so callers must handle absence themselves. Example: "3-12" splits
     * into 3 and 12, both in range, and gives true; "53-1" fails the upper bound on gno.
     */
    public static boolean validateParityGroupInput(String parityGroup) {
        if (parityGroup != null) {
            // Splitting on the hyphen gives fewer than two parts for "12" or "12-", which are
            // rejected. Any parts after the second are not examined.
            String[] noms = parityGroup.split(SPLIT_CHAR);
            if (noms.length < 2) {
                return false;
            }
            // NumberUtils.toInt returns -1 when the text does not parse, including an empty part
            // such as the leading one in "-5-3". Because the separator is a hyphen, no real part
            // can parse to -1, so -1 safely marks failure.
            int gno = NumberUtils.toInt(noms[0], -1);
            int sgno = NumberUtils.toInt(noms[1], -1);
            if ((gno == -1) || (sgno == -1)) {
                return false;
            }
            if ((gno < MIN_GNO_NO) || (MAX_PARITY_GNO < gno) || (sgno < MIN_SGNO_NO)
                    || (MAX_PARITY_SGNO < sgno)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses the same parsing as validateParityGroupInput but with 0-based ranges. "47-59" is
     * accepted, while "48-0" fails because xx is above 47.
     */
    public static boolean validateDriveLocationInput(String driveLocation) {
        if (driveLocation != null) {
            String[] noms = driveLocation.split(SPLIT_CHAR);
            if (noms.length < 2) {
                return false;
            }
            int xx = NumberUtils.toInt(noms[0], -1);
            int yy = NumberUtils.toInt(noms[1], -1);
            if ((xx == -1) || (yy == -1)) {
                return false;
            }
            if ((xx < MIN_DRIVE_XX_NO) || (MAX_DRIVE_XX_NO < xx) || (yy < MIN_DRIVE_YY_NO)
                    || (MAX_DRIVE_YY_NO < yy)) {
                return false;
            }
        }
        return true;
    }
}
