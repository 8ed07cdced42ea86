package com.elbelio.hscs.focus.rip.rest.enums;

/**
 * Pool types under their OEM names: THP (HDP), ST (HDT), FS (HTI) and SS (CW).
 */
public enum PoolType {
    THP,
    ST,
    FS,
    SS;
}
