package com.elbelio.hscs.focus.rip.rest.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Percent-encoding of one segment of an object ID in a REST URL (RFC 3986, UTF-8).
 * <p>
 * Every character other than the unreserved ones (letters, digits, "-", ".", "_", "~") is encoded,
 * so a comma inside a key value does not split the object ID. "+" stays "+" both ways, as it does in
 * a path.
 */
public final class RestURLCodec {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private RestURLCodec() {
    }

    /**
     * @param value text, or null
     * @return the encoded text, or null
     */
    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        // The capacity is only a starting size. Any encoded byte takes three characters, so the
        // builder grows past it.
        StringBuilder sb = new StringBuilder(value.length());
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            // Masks the sign so each byte indexes HEX as 0..255. For example, "é" is the UTF-8
            // bytes C3 A9 and encodes as "%C3%A9".
            int c = b & 0xff;
            if (isUnreserved(c)) {
                sb.append((char) c);
            } else {
                // High nibble first, in upper-case hex: byte 0x2C (",") becomes "%2C".
                sb.append('%').append(HEX[c >> 4]).append(HEX[c & 0x0f]);
            }
        }
        return sb.toString();
    }

    /**
     * Decodes each "%XX" sequence; a "%" that does not start one is kept as it is.
     * @param value encoded text, or null
     * @return the decoded text, or null
     */
    public static String decode(String value) {
        // Text with no "%" has nothing to decode and is returned as the same object. "+" is never
        // turned into a space.
        if (value == null || value.indexOf('%') < 0) {
            return value;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(value.length());
        StringBuilder sb = new StringBuilder(value.length());
        int i = 0;
        while (i < value.length()) {
            char ch = value.charAt(i);
            // A "%" is decoded only when two hex digits follow it. A "%" near the end of the text,
            // or before a non-hex character, falls to the literal branch.
            if (ch == '%' && i + 2 < value.length() && hex(value.charAt(i + 1)) >= 0 && hex(value.charAt(i + 2)) >= 0) {
                // Bytes gather in out so that a character encoded as several %XX sequences is
                // decoded as one.
                out.write((hex(value.charAt(i + 1)) << 4) | hex(value.charAt(i + 2)));
                i += 3;
            } else {
                // Pending bytes are decoded before the literal character is added, which keeps the
                // output in order. A byte run that is not valid UTF-8 comes out as replacement
                // characters.
                flush(out, sb);
                sb.append(ch);
                i++;
            }
        }
        flush(out, sb);
        return sb.toString();
    }

    private static void flush(ByteArrayOutputStream out, StringBuilder sb) {
        if (out.size() > 0) {
            sb.append(new String(out.toByteArray(), StandardCharsets.UTF_8));
            out.reset();
        }
    }

    private static boolean isUnreserved(int c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                || c == '-' || c == '.' || c == '_' || c == '~';
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }
}
