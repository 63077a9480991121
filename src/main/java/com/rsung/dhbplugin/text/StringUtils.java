/*
 * Text helpers: empty and number tests, and JSON output that reports failures as IOException.
 */
package com.rsung.dhbplugin.text;

import com.google.gson.JsonIOException;
import com.rsung.dhbplugin.json.JsonUtil;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * Desp:字符串判断与转换
 */
public class StringUtils {

    /**
     * An optional minus sign, digits, then an optional dot with any number of digits. ".5", "+1"
     * and "1e3" do not match.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d*)?");

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True for a plain decimal number such as "12", "1.5", "20." or "-3". */
    public static boolean isNumeric(String text) {
        return text != null && NUMBER.matcher(text).matches();
    }

    /** The object as JSON text. */
    public static String toJson(Object obj) throws IOException {
        try {
            return JsonUtil.toJson(obj);
        } catch (JsonIOException e) {
            // Gson's JsonIOException is unchecked; wrapping it makes the failure a checked
            // exception callers must handle.
            throw new IOException(e);
        }
    }
}
