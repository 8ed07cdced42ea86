package com.elbelio.hscs.focus.rip.rest.version.external.enums;

/**
 * The modules outside this server whose versions ExternalModuleVersionCache keeps per storage.
 */
public enum ExternalModuleVersionEnum {
    /** The microcode of the storage's DKC. */
    DKC_MICRO_VERSION
}
