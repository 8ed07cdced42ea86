package com.elbelio.hscs.focus.rip.dmn.association.rmi;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Host mode options are read from their bitmap, lowest bit of the first byte first.
 */
public class RmiDataConverterTest {

    @Test
    public void setBitsBecomeOptionNumbers() {
        // 0x05 sets bits 0 and 2. 0x80 is bit 7 of the third byte, so it is option 2 * 8 + 7 = 23.
        byte[] bitmap = { (byte) 0x05, 0, (byte) 0x80 };
        assertArrayEquals(new Integer[] { 0, 2, 23 }, new RmiDataConverter().convertHostModeOptionToArray(bitmap));
        assertArrayEquals(new Integer[0], new RmiDataConverter().convertHostModeOptionToArray(new byte[2]));
    }
}
