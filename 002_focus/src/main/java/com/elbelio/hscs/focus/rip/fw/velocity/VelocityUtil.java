/*
 * Configures the shared Velocity runtime and builds templates straight from files rather than
 * through a resource loader. initRuntimeService sets UTF-8 input and a discarding log system on
 * the singleton. loadTemplateFromResource reads the file relative to parentDir as UTF-8, parses it
 * with that same singleton, and wraps the resulting syntax tree in a Template.
 */
package com.elbelio.hscs.focus.rip.fw.velocity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.velocity.Template;
import org.apache.velocity.runtime.RuntimeConstants;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.RuntimeSingleton;
import org.apache.velocity.runtime.log.NullLogChute;
import org.apache.velocity.runtime.parser.ParseException;
import org.apache.velocity.runtime.parser.node.SimpleNode;

public class VelocityUtil {

    private static final String ENCODING = "UTF-8";

    private VelocityUtil() {
    }

    public static void initRuntimeService() {

        RuntimeServices service = RuntimeSingleton.getRuntimeServices();
        service.setProperty(RuntimeConstants.INPUT_ENCODING, ENCODING);
        service.setProperty(RuntimeConstants.RUNTIME_LOG_LOGSYSTEM_CLASS, NullLogChute.class.getCanonicalName());
    }

    public static Template loadTemplateFromResource(File parentDir, String resourcePath)
            throws IOException, ParseException {

        try (InputStream resourceAsStream = new FileInputStream(new File(parentDir, resourcePath))) {
            String text = IOUtils.toString(resourceAsStream, ENCODING);

            RuntimeServices service = RuntimeSingleton.getRuntimeServices();
            SimpleNode node = service.parse(text, "");

            // setRuntimeServices must come before initDocument, which initialises the parsed node
            // tree against those services; the file stream is already fully read and closes when
            // the try block ends.
            Template template = new Template();
            template.setRuntimeServices(service);
            template.setData(node);
            template.initDocument();

            return template;
        }
    }
}
