/*
 * Names the keys of the replacement word table; getByName matches a name exactly and
 * case-sensitively, returning null when nothing matches.
 */
package com.elbelio.hscs.focus.rip.dmn.msg;

public enum ReplacementKey {
    CCI,
    TI,
    StorageNavigator;
    
    public static ReplacementKey getByName(String name) {
        ReplacementKey[] enumArray = values();
        for (ReplacementKey enumElement : enumArray) {
            if (name.equals(enumElement.name())) {
                return enumElement;
            }
        }
        return null;
    }
}
