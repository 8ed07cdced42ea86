/*
 * Resolves connection details for the notification MQ server in the HCS_REST product. It reads the
 * MqServerEntity row from the database and, if present, overwrites the row's credentials from a
 * one-shot properties file in the temp directory. It then saves the row and combines the
 * credentials with the REST host IP and the configured notification port.
 * getCorrespondingMqServerInfo drives the flow and calls getNotificationMqSettingTmpProperties,
 * which deletes the file after reading it. Credentials from the file are therefore applied on one
 * call only and afterwards persist in the database.
 */
package com.elbelio.hscs.focus.rip.dmn.notification.mq.base;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.rip.dmn.base.model.ProductType;
import com.elbelio.hscs.focus.rip.dmn.common.CommonEnvironmentHolder;
import com.elbelio.hscs.focus.rip.dmn.db.model.MqServerEntity;
import com.elbelio.hscs.focus.rip.dmn.notification.base.CnLoggerFactory;
import com.elbelio.hscs.focus.rip.dmn.notification.base.ICnLogger;
import com.elbelio.hscs.focus.rip.dmn.notification.mq.MqEnv;
import com.elbelio.hscs.focus.rip.fw.base.Assert;
import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.db.base.EntityNotDefinedException;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.db.qry.EntityAccessor;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.exception.ExceptionUtils;

public class MqInfoAccessor {
    private static final ICnLogger logger = CnLoggerFactory.getLogger(MqInfoAccessor.class);
    /**
     * Looked up in the environment's temp directory; it is applied only if it holds both keys
     * below.
     */
    private static final String mqSettingPropertiesName = "notificationMQsettingTmp.properties";
    private static final String mqPropertyName1 = "user";
    private static final String mqPropertyName2 = "password";
    private final DatabaseController dbController;

    public MqInfoAccessor(DatabaseController dbController) {
        this.dbController = dbController;
    }

    /**
     * Fails the assertion unless the product type is HCS_REST. The returned host is the REST IP
     * and the port comes from env; only the user ID and secret come from the row or the file.
     */
    public MqServerInfo getCorrespondingMqServerInfo(MqEnv env) throws RipException {
        final String METHOD_NAME = "getCorrespondingMqServerInfo";
        Assert.check(ProductType.HCS_REST == CommonEnvironmentHolder.getInstance().getEnv().getProductType(),
            "ProductType must be HCS_REST to call this method");
        File propertiesFile =
            new File(CommonEnvironmentHolder.getInstance().getEnv().getTmpDir().getAbsolutePath(), mqSettingPropertiesName);
        MqServerEntity mqServerEntity = null;
        try (EntityAccessor<MqServerEntity> accessor = dbController.openAccessor(MqServerEntity.class)) {
            List<MqServerEntity> mqServerEntities = accessor.find();
            if (mqServerEntities == null || mqServerEntities.isEmpty()) {
                LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("No MQ Server found.");
                logger.put(METHOD_NAME, msg);
            } else {
                // With several rows, the first one returned by find() is used after a trace, and
                // the others are left unchanged.
                if (mqServerEntities.size() > 1) {
                    LogMsg msg = RipMessage.get().TRACE_MAINTENANCE_INFO("There should only be one corresponding MQ server.");
                    logger.put(METHOD_NAME, msg);
                }
                mqServerEntity = mqServerEntities.get(0);
            }
            // Read inside the accessor block so the override can be written through the same
            // accessor before it closes.
            Properties mqSettingProperties = getNotificationMqSettingTmpProperties(propertiesFile);
            if (mqSettingProperties != null) {
                // With no row but a valid file, a new entity is built from the file alone and
                // inserted, so a first call can create the row.
                if (mqServerEntity == null) {
                    mqServerEntity = new MqServerEntity();
                }
                mqServerEntity.setMqUserId(mqSettingProperties.getProperty(mqPropertyName1));
                mqServerEntity.setMqUserSecret(mqSettingProperties.getProperty(mqPropertyName2));
                accessor.updateOrInsertEntity(mqServerEntity);
            }
            // Reached only when there is neither a row nor a usable file.
            if (mqServerEntity == null) {
                throw new EntityNotDefinedException();
            }
        }
        String mqServerIp = CommonEnvironmentHolder.getInstance().getEnv().getRestIp();
        int mqServerPort = env.getNotificationPort();
        // The secret is passed on as stored; MqConnectionFactory runs it through
        // DmnUtil.decryptString before use.
        return new MqServerInfo(mqServerIp, mqServerPort, mqServerEntity.getMqUserId(), mqServerEntity.getMqUserSecret());
    }

    /**
     * Returns null when the file is missing, is a directory, or lacks either key. A read failure
     * is only logged, and the method then returns null unless both keys were loaded before the
     * failure.
     */
    private Properties getNotificationMqSettingTmpProperties(File propertiesFile){
        final String METHOD_NAME = "getNotificationMqSettingTmpProperties";
        Properties result = null;
        if (propertiesFile.exists() && propertiesFile.isFile()) {
            Properties	tmpProperties = new Properties();
            try (final FileInputStream propertiesStream = new FileInputStream(propertiesFile)){
                tmpProperties.load(propertiesStream);
            } catch (IOException e) {
                LogMsg msg = RipMessage.get().TRACE_EXCEPTION(ExceptionUtils.getFullStackTrace(e));
                logger.put(METHOD_NAME, msg);
            }
            // Only the presence of the keys is checked, so an empty value still passes. The file
            // is deleted below even when it is rejected.
            if (tmpProperties.containsKey(mqPropertyName1) && tmpProperties.containsKey(mqPropertyName2)) {
                result = tmpProperties;
            }
            // The temporary settings file is removed once it has been read.
            propertiesFile.delete();
        }
        return result;
    }
}
