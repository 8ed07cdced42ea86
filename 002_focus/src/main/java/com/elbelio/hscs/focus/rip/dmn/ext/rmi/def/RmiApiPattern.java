package com.elbelio.hscs.focus.rip.dmn.ext.rmi.def;

/**
 * RMI APIの方式.
 */
public enum RmiApiPattern
{
    /** Interface方式（RMI I/F オブジェクトを呼び出す） */
    Interface,

    /** KeyValue方式（SanRequest/SanResponse で呼び出す） */
    KeyValue,
}
