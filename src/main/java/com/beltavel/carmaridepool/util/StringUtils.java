package com.beltavel.carmaridepool.util;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StringUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static String defaultIfNullOrEmpty(String value, String defaultValue) {
        return isNullOrEmpty(value) ? defaultValue : value;
    }

    /**
     * Joins the values with the separator between them: ["1", "2"] and "," give "1,2".
     */
    public static String join(List<String> values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }

    /**
     * Lower-cases the text and then upper-cases the first letter of each word, words being split
     * by whitespace: "JOHN  MICHAEL" gives "John  Michael". null gives null.
     */
    public static String capitalizeFully(String value) {
        if (value == null) {
            return null;
        }
        char[] chars = value.toLowerCase(Locale.US).toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) {
                wordStart = true;
            } else if (wordStart) {
                chars[i] = Character.toTitleCase(chars[i]);
                wordStart = false;
            }
        }
        return new String(chars);
    }

    /**
     * Two upper-case hex digits per byte, for example {0x0F, (byte) 0xA0} gives "0FA0".
     */
    public static String printHexBinary(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    /**
     * Replaces every link span in the text by one that draws without an underline. The links keep
     * working.
     */
    public static void removeUnderlines(Spannable spannable) {
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
    }

    /**
     * Decoded query parameters of the URL, in their order. A URL without a query gives an empty
     * map; a name without "=" maps to an empty value.
     */
    public static Map<String, String> splitQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> parameters = new LinkedHashMap<>();
        String query = url.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int index = pair.indexOf('=');
                String name = (index < 0) ? pair : pair.substring(0, index);
                String value = (index < 0) ? "" : pair.substring(index + 1);
                parameters.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return parameters;
    }

    private static class URLSpanNoUnderline extends URLSpan {
        URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
