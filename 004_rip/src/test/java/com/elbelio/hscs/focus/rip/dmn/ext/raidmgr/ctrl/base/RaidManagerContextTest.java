/*
 * Checks RaidManagerContext's HORCM configuration files in a temporary conf directory. A SelfPair
 * configuration written for instance 1048 is read back as SelfPair and holds the monitor and
 * command-device lines. A file written by other means for 1049 reads as Other and not self.
 * Deleting 1048 leaves it reading as None.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RaidManagerContextTest {

    /**
     * A fresh folder for each test, so no configuration file is carried over.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Instance IDs 1048 to 1049 and ports 30000 to 30010 are the ranges the context is given; the
     * test uses both instance IDs.
     */
    private RaidManagerContext newContext() {
        RaidManagerEnv env = new RaidManagerEnv();
        env.setConfDir(dir.getRoot());
        env.setConfEncoding("UTF-8");
        env.setHorcmInstIdBegin(1048);
        env.setHorcmInstIdEnd(1049);
        env.setNumberingPortLower(30000);
        env.setNumberingPortUpper(30010);
        return new RaidManagerContext(env, null, null);
    }

    /** At startup RaidManagerController stops only the instances whose files this server wrote. */
    @Test
    public void onlyItsOwnConfigurationsAreSelf() throws Exception {
        RaidManagerContext context = newContext();
        HorcmConf config = new HorcmConf();
        config.setType(HorcmConfigType.SelfPair);
        config.setInstanceId(1048);
        config.setFile(context.getHorcmConfFile(1048));
        config.setMonIpAddress("127.0.0.1");
        config.setMonService(30001);
        config.setVcmd1IpAddress("192.0.2.1");
        config.setVcmd1Port(31001);
        // The type is later read from the file's content, not from this object.
        context.writeHorcmConfig(config);

        assertEquals(HorcmConfigType.SelfPair, context.readHorcmConfigType(1048));
        String text = new String(Files.readAllBytes(config.getFile().toPath()), StandardCharsets.UTF_8);
        // Monitor address and service are separated by a tab.
        assertTrue(text.contains("127.0.0.1\t30001"));
        assertTrue(text.contains("\\\\.\\IPCMD-192.0.2.1-31001"));

        File foreign = context.getHorcmConfFile(1049);
        // A bare HORCM_MON line lacks what writeHorcmConfig puts in, so the file is not the
        // server's own.
        Files.write(foreign.toPath(), "HORCM_MON\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(HorcmConfigType.Other, context.readHorcmConfigType(1049));
        assertFalse(context.readHorcmConfigType(1049).isSelf());

        context.deleteHorcmConfig(1048);
        // With the file deleted there is no configuration to read.
        assertEquals(HorcmConfigType.None, context.readHorcmConfigType(1048));
    }
}
