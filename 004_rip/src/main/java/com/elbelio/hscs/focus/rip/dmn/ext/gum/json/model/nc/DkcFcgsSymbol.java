package com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc;

import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.EXC_ulong;
import com.elbelio.hscs.focus.rip.dmn.ext.gum.json.model.nc.base.NCStructItem;

import java.util.List;

/**
 * NC structure: the symbolic name information that one port gathered from the
 * fabric (FC GS), as tpcc_xlsirget returns it: the number of valid entries, then a fixed array
 * of entries.
 * <p>
 * The program states no size for the array; {@link #MAX_ENTRY} is assumed.
 * </p>
 */
public class DkcFcgsSymbol extends NCStructItem {

	/** Number of entries of the array (assumed: the program states none) */
	public static final int MAX_ENTRY = 32;

	/** Number of valid entries */
	public EXC_ulong entryCount;

	/** Entries; the first entryCount are valid */
	public DkcFcgsSymbolEntry[] entries = new DkcFcgsSymbolEntry[MAX_ENTRY];

	/**
	 * Gets the valid entries.
	 *
	 * @return the first entryCount entries (at most {@link #MAX_ENTRY})
	 */
	public List<DkcFcgsSymbolEntry> getEntryList() {
		// entryCount is taken from the DKC as is. It is not checked here against MAX_ENTRY, the
		// assumed array size.
		return validEntries(this.entryCount, this.entries);
	}
}
