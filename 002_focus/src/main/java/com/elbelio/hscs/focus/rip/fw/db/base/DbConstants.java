package com.elbelio.hscs.focus.rip.fw.db.base;

//---------------------------------------------------------------
public class DbConstants {

    //---------------------------------------------------------------
    // RestAPI framework database schema version(Major.Minor.Patch) definition.
    //---------------------------------------------------------------
    // --Major Version : Exceptional version.
    //                (Modeling or technical stack large section of Rev-up)
    // --Minor Version : Feature extension version.
    //
    // --Patch Version : Bug fix version.
    //
    //  Definition rule   : MUST not define lower ranking version when increment version
    //
    //  DB migration mode : Not supporting migration if Major version is different.
    //                      Should use Drop/Create instead of Migration.
    //                    : Needs version patterns in one case if Major version is same.
    //                      Use Migration from lower version to current version.
    //---------------------------------------------------------------
    public static final String CURRENT_DB_SCHEMA_VERSION = "3.0.0";
    //---------------------------------------------------------------

}
