/*
 * Tells whether every getter-like method declared on an object's class returns null. checkIsNull
 * walks the declared methods and keeps those accepted by fetchNameIfGetter. It invokes each one
 * and returns false at the first non-null result. A getter that throws during reflection is logged
 * and treated as if it returned null.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import com.elbelio.hscs.focus.core.fw.cmn.base.LogMsg;
import com.elbelio.hscs.focus.core.fw.logger.CommonLoggerFactory;
import com.elbelio.hscs.focus.core.fw.logger.ICommonLogger;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.WordUtils;
import org.apache.commons.lang.exception.ExceptionUtils;

public class DataCheckUtils {
    private static ICommonLogger logger = CommonLoggerFactory.getLogger(DataCheckUtils.class);

    /**
     * Inherited getters are not examined. A class with no accepted getters gives true, and a null
     * obj throws at getClass.
     */
    public static boolean checkIsNull(Object obj) {

        final String METHOD_NAME = "checkIsNull";
        for (Method m : obj.getClass().getDeclaredMethods()) {
            if (fetchNameIfGetter(m) != null) {
                try {
                    // Passing (Object[]) null supplies no arguments, which matches the
                    // zero-parameter methods accepted below.
                    if (m.invoke(obj, (Object[]) null) == null) {
                        continue;
                    }
                    return false;
                } catch (IllegalAccessException e) {
                    // After logging, the loop goes on to the next method rather than returning.
                    String stackTrace = ExceptionUtils.getFullStackTrace(e);
                    LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, msg);
                } catch (IllegalArgumentException e) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(e);
                    LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, msg);
                } catch (InvocationTargetException e) {
                    String stackTrace = ExceptionUtils.getFullStackTrace(e);
                    LogMsg msg = RipMessage.get().TRACE_EXCEPTION(stackTrace);
                    logger.put(METHOD_NAME, msg);
                }
            }
        }
        return true;
    }

    /**
     * Returns the uncapitalized property name, e.g. "getSize" gives "size" and "isEmpty" gives
     * "empty", or null. Since && binds tighter than ||, the test has three alternatives, with
     * getClass and hashCode excluded.
     */
    private static String fetchNameIfGetter(Method method) {
        String name = method.getName();
        int prefix = 0;
        if (name.startsWith("get") && !name.equals("getClass") || name.startsWith("has") && !name.equals("hashCode") || name.startsWith("can")) {
            prefix = 3;
        } else if (name.startsWith("is")) {
            prefix = 2;
        }
        if (prefix == 0) {
            return null;
        } else if (method.getParameterTypes().length > 0 || method.getReturnType() == void.class) {
            return null;
        }
        String key = name.substring(prefix);
        return WordUtils.uncapitalize(key);

    }
}
