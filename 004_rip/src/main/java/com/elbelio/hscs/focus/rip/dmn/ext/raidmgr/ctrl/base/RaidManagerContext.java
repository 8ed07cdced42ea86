package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.dmn.base.model.VendorType;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.IRaidManagerRemoteClient;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.ch.PortReserver;
import com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.cvt.RaidComToRaidCfgConverter;
import com.elbelio.hscs.focus.rip.fw.db.ctrl.DatabaseController;
import com.elbelio.hscs.focus.rip.fw.ext.base.ProcessInvocationException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.EnumMap;
import java.util.Map;

/**
 * What the parts of the RaidManager control share: the settings, the database, the client of the
 * remote REST server, the reservers of instance IDs and ports, and the horcm configuration files
 * of the instances (horcm&lt;ID&gt;.conf in the configuration directory).
 */
public class RaidManagerContext {

    /**
     * Only delete failures are logged through this logger; every other failure is thrown as
     * ProcessInvocationException.
     */
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(RaidManagerContext.class);

    /** The first line of a configuration file written by this server, followed by its type. */
    static final String SELF_MARK = "#RIP HorcmConfigType=";

    private final RaidManagerEnv env;
    private final DatabaseController db;
    private final IRaidManagerRemoteClient client;
    private final HorcmInstantceIdReserver idReserver;
    private final PortReserver portReserver;

    /** The raidcom to raidcfg converters of the vendors whose CCI is installed. */
    private final Map<VendorType, RaidComToRaidCfgConverter> converters =
            new EnumMap<VendorType, RaidComToRaidCfgConverter>(VendorType.class);

    /**
     * @param env the RaidManager settings
     * @param db the database
     * @param client the client of the remote REST server (for remote pair instances)
     */
    public RaidManagerContext(RaidManagerEnv env, DatabaseController db, IRaidManagerRemoteClient client) {
        this.env = env;
        this.db = db;
        this.client = client;
        // The reservers take the ID and port ranges from the settings once, here, so changing the
        // settings afterwards does not move them.
        this.idReserver = new HorcmInstantceIdReserver(env.getHorcmInstIdBegin(), env.getHorcmInstIdEnd());
        this.portReserver = new PortReserver(env.getNumberingPortLower(), env.getNumberingPortUpper());
    }

    public RaidManagerEnv getEnv() {
        return env;
    }

    public DatabaseController getDb() {
        return db;
    }

    public IRaidManagerRemoteClient getClient() {
        return client;
    }

    public HorcmInstantceIdReserver getIdReserver() {
        return idReserver;
    }

    public PortReserver getPortReserver() {
        return portReserver;
    }

    /**
     * @param vendorType the vendor of the storage
     * @return the converter for the CCI of the vendor, or null when that CCI is not installed
     */
    public RaidComToRaidCfgConverter getConverter(VendorType vendorType) {
        // EnumMap is not synchronized, so both the reads and the writes of the converters lock the
        // map.
        synchronized (converters) {
            return converters.get(vendorType);
        }
    }

    /**
     * Registers the converter of a vendor whose CCI is installed.
     *
     * @param vendorType the vendor
     * @param converter its converter
     */
    public void setConverter(VendorType vendorType, RaidComToRaidCfgConverter converter) {
        synchronized (converters) {
            converters.put(vendorType, converter);
        }
    }

    /**
     * @param instanceId the instance ID
     * @return the configuration file of the instance
     */
    public File getHorcmConfFile(int instanceId) {
        // For example, instance 5 maps to horcm5.conf in the configuration directory. A null
        // directory leaves a bare relative name.
        return new File(env.getConfDir(), "horcm" + instanceId + ".conf");
    }

    /**
     * Tells who wrote the configuration file of an instance.
     *
     * @param instanceId the instance ID
     * @return the type written in the file; None when there is no file, Other when it was not
     *         written by this server
     * @throws ProcessInvocationException the file can't be read
     */
    public HorcmConfigType readHorcmConfigType(int instanceId) throws ProcessInvocationException {
        File file = getHorcmConfFile(instanceId);
        // A directory that has the file's name also counts as None.
        if (!file.isFile()) {
            return HorcmConfigType.None;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), env.getConfEncoding()))) {
            // Only the first line is checked. An empty file gives a null line and counts as Other.
            String line = reader.readLine();
            if (line != null && line.startsWith(SELF_MARK)) {
                // After the mark, the text must equal the name of a type whose isSelf() is true.
                // An unknown name, or one that is not self, falls through to Other.
                String name = line.substring(SELF_MARK.length()).trim();
                for (HorcmConfigType type : HorcmConfigType.values()) {
                    if (type.isSelf() && type.name().equals(name)) {
                        return type;
                    }
                }
            }
            return HorcmConfigType.Other;
        } catch (IOException e) {
            throw new ProcessInvocationException(
                    RipMessage.get().TRACE_DMN_EXT_RM_FILE_READ_FAILED(file.toString()), e);
        }
    }

    /**
     * Writes the configuration file of an instance (config.getFile()).
     *
     * @param config the configuration
     * @throws ProcessInvocationException the file can't be written
     */
    public void writeHorcmConfig(HorcmConf config) throws ProcessInvocationException {
        File file = config.getFile();
        // FileOutputStream truncates an existing file. The encoding is the one readHorcmConfigType
        // reads with, so the mark reads back the same.
        try (PrintWriter out = new PrintWriter(
                new OutputStreamWriter(new FileOutputStream(file), env.getConfEncoding()))) {
            // The mark must stay the first line, because readHorcmConfigType looks at nothing
            // else.
            out.println(SELF_MARK + config.getType().name());
            out.println("HORCM_MON");
            out.println("#ip_address\tservice\tpoll(10ms)\ttimeout(10ms)");
            // Poll and timeout are counted in units of 10 ms: 1000 is 10 s and 3000 is 30 s. A
            // null monitor address is written as localhost.
            out.println(nvl(config.getMonIpAddress(), "localhost") + "\t" + config.getMonService() + "\t1000\t3000");
            out.println();
            out.println("HORCM_CMD");
            out.println("#dev_name");
            out.println(commandDevices(config));
            // The optional sections are written only when their values are set, so a null device
            // group leaves out HORCM_INST entirely.
            if (config.getDevGroup() != null) {
                out.println();
                out.println("HORCM_INST");
                out.println("#dev_group\tip_address\tservice");
                out.println(config.getDevGroup() + "\t" + config.getInstIpAddress() + "\t" + config.getInstService());
            }
            if (config.getLdevGroup() != null) {
                out.println();
                out.println("HORCM_LDEVG");
                out.println(config.getLdevGroup());
            }
            // An empty LDEV list is treated like a null one, so no header is written without rows.
            if (config.getLdevs() != null && !config.getLdevs().isEmpty()) {
                out.println();
                out.println("HORCM_LDEV");
                out.println("#dev_group\tdev_name\tSerial#\tLDEV#\tMU#");
                for (HorcmLdevConf ldev : config.getLdevs()) {
                    out.println(ldev.getDevGroup() + "\t" + ldev.getDevName() + "\t" + ldev.getSerial() + "\t"
                            + ldev.getLdevNumber() + "\t" + nvl(ldev.getMuNumber(), ""));
                }
            }
            if (config.getHorcmEncMode() != null) {
                out.println();
                out.println("HORCM_ENC");
                out.println("#mode\tcipher\tserver_auth");
                out.println(config.getHorcmEncMode() + "\t" + config.getHorcmEncCipher() + "\t"
                        + config.getHorcmEncServerAuth());
            }
            // PrintWriter does not throw on write errors. checkError flushes and reports them, so
            // this check is the only way a failed write becomes an IOException.
            if (out.checkError()) {
                throw new IOException("write failed: " + file);
            }
        } catch (IOException e) {
            throw new ProcessInvocationException(
                    RipMessage.get().COMMON_SERVER_BUSY_ERROR(e.toString()), e);
        }
    }

    /**
     * The command devices of the HORCM_CMD section: the SVP's command device when there is one,
     * else the virtual command devices over IP (primary first when vcmdPrimary), else the in-band
     * command devices of the physical and virtual serial numbers.
     */
    private static String commandDevices(HorcmConf config) {
        // An SVP command device overrides both the virtual IP devices and the in-band devices.
        if (config.getSvpVcmd() != null) {
            return config.getSvpVcmd();
        }
        StringBuilder sb = new StringBuilder();
        String vcmd1 = ipCmd(config.getVcmd1IpAddress(), config.getVcmd1Port());
        String vcmd2 = ipCmd(config.getVcmd2IpAddress(), config.getVcmd2Port());
        if (vcmd1 != null || vcmd2 != null) {
            // With vcmdPrimary set, vcmd2 goes first: "\\.\IPCMD-<ip2>-<port2>" then
            // "\\.\IPCMD-<ip1>-<port1>", separated by a tab. A missing one is left out.
            String first = config.isVcmdPrimary() ? vcmd2 : vcmd1;
            String second = config.isVcmdPrimary() ? vcmd1 : vcmd2;
            append(sb, first);
            append(sb, second);
            return sb.toString();
        }
        // The same suffix goes on every in-band device. Physical serial 12345 with no suffix gives
        // \\.\CMD-12345.
        String suffix = nvl(config.getCmdDeviceFile(), "");
        append(sb, "\\\\.\\CMD-" + config.getPhysicalSerialNumber() + suffix);
        if (config.getVirtualSerialNumbers() != null) {
            for (int serial : config.getVirtualSerialNumbers()) {
                append(sb, "\\\\.\\CMD-" + serial + suffix);
            }
        }
        return sb.toString();
    }

    private static String ipCmd(String ip, int port) {
        // A negative port means not set. Port 0 is still written.
        if (ip == null || port < 0) {
            return null;
        }
        return "\\\\.\\IPCMD-" + ip + "-" + port;
    }

    private static void append(StringBuilder sb, String device) {
        if (device == null) {
            return;
        }
        // Devices are separated by tabs, and nulls are skipped, so no empty column appears.
        if (sb.length() > 0) {
            sb.append('\t');
        }
        sb.append(device);
    }

    private static String nvl(String value, String alt) {
        return value == null ? alt : value;
    }

    /**
     * Deletes the configuration file of an instance.
     *
     * @param config the configuration
     */
    public void deleteHorcmConfig(HorcmConf config) {
        delete(config.getFile());
    }

    /**
     * Deletes the configuration file of an instance.
     *
     * @param instanceId the instance ID
     */
    public void deleteHorcmConfig(int instanceId) {
        delete(getHorcmConfFile(instanceId));
    }

    private void delete(File file) {
        final String METHOD_NAME = "deleteHorcmConfig";
        // A missing file is not an error. A failed delete is only logged and never thrown, so
        // callers go on either way.
        if (file != null && file.exists() && !file.delete()) {
            logger.put(METHOD_NAME, RipMessage.get().TRACE_MAINTENANCE_ERROR("Failed to delete " + file));
        }
    }
}
