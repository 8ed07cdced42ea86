/*
 * Checks RestURLCodec's round trip for object ID segments and its lenient decoding.
 */
package com.elbelio.hscs.focus.rip.rest.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Encoding of the segments of an object ID in a REST URL.
 */
public class RestURLCodecTest {

    @Test
    public void commaAndOtherReservedCharactersAreEncodedAndDecodedBack() {
        String value = "CL1-A,3/x y+\u00e9";
        String encoded = RestURLCodec.encode(value);
        // The comma, slash, space and plus are percent-encoded, and é becomes its UTF-8 bytes C3
        // A9.
        assertEquals("CL1-A%2C3%2Fx%20y%2B%C3%A9", encoded);
        assertEquals(value, RestURLCodec.decode(encoded));
    }

    @Test
    public void plusAndBrokenEscapesAreKeptAsTheyAre() {
        // "+" is not turned into a space, and a "%" that has no two valid hex digits after it is
        // left as is.
        assertEquals("a+b", RestURLCodec.decode("a+b"));
        assertEquals("50%", RestURLCodec.decode("50%"));
        assertEquals("%zz1", RestURLCodec.decode("%zz1"));
    }
}
