/*
 * Message format that first applies its pattern with no positional arguments, then fills named
 * [#key#] placeholders from a map.
 */
package com.brabelor.framework.i18n;

import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YssMessageFormat extends MessageFormat {

    private static final long serialVersionUID = -1491609344483724840L;

    public YssMessageFormat(String msg) {
        super(msg);
    }

    /**
     * Map格式化输出，替换形如[#key#]的占位符
     */
    public String format(Map<String, String> arguments) {
        // With no arguments, MessageFormat writes any {n} placeholder back as literal text and
        // resolves quoting, leaving the [#key#] markers for the loop below.
        String value = format(new Object[0]);
        for (String key : arguments.keySet()) {
            // Keys and values are quoted, so regex metacharacters, $ and \ in them stay
            // literal.
            value = value.replaceAll("\\[#" + Pattern.quote(key) + "#\\]", Matcher.quoteReplacement(arguments.get(key)));
        }
        return value;
    }

}
