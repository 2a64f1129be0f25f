/*
 * Helpers that build one query-string style parameter and replace a null with an empty string.
 */
package com.prirozo.cca.utility;

public class ParamUtil {
    public static Object nullToEmpty(Object object) {
        return object == null ? "" : object;
    }

    public static String buildParam(String paramName, String paramValue) {
        String param = "";
        // For example ("a", "1") gives "a=1&", while a null value gives "" and so drops the
        // parameter.
        if (paramValue != null) {
            param = paramName.concat("=").concat(paramValue)
                    .concat("&");
        }
        return param;
    }
}
