package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.model;

/**
 * A model that one record of RAID Manager command output is read into: its fields are filled
 * from the output keys named by their CliMapKey (see CliFieldMapping).
 */
public interface ICliModel {
}
