package com.elbelio.hscs.focus.rip.dmn.association.rmi;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts values of the RMI data objects to the forms of the search database.
 */
public class RmiDataConverter {

    /**
     * Turns the host mode option bitmap of a host group (byte 0 bit 0 is option 0, byte 0 bit 1
     * option 1, ..., byte 1 bit 0 option 8, ...) into the numbers of the options that are set, in
     * ascending order.
     *
     * @param hostModeOption the bitmap
     * @return the option numbers; empty when none is set
     */
    public Integer[] convertHostModeOptionToArray(byte[] hostModeOption) {
        List<Integer> options = new ArrayList<Integer>();
        for (int i = 0; i < hostModeOption.length; i++) {
            for (int bit = 0; bit < 8; bit++) {
                // Each byte gives 8 options starting at i * 8: bytes {0x05, 0x01} give 0, 2 and 8.
                // A sign-extended byte does not matter, since only bits 0 to 7 are tested.
                if ((hostModeOption[i] & (1 << bit)) != 0) {
                    options.add(i * 8 + bit);
                }
            }
        }
        // The list is already ascending because bytes and bits are walked in order; a null bitmap
        // fails on length above.
        return options.toArray(new Integer[options.size()]);
    }
}
