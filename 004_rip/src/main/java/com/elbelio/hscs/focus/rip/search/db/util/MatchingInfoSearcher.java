package com.elbelio.hscs.focus.rip.search.db.util;

import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceHostGroup;
import com.elbelio.hscs.focus.rip.dmn.ext.rmi.model.inf.basic.RmiInterfaceWWN;

import java.util.List;

/**
 * Finds, in the information that RMI returns, the element that another one belongs to.
 */
public class MatchingInfoSearcher {

	private MatchingInfoSearcher() {
	}

	/**
	 * Finds the host group that a WWN is registered to. WWNs are compared in any case.
	 *
	 * @param hostGroupList host groups of a port
	 * @param wwn WWN
	 * @return the number of the first host group whose WWNs hold it; -1 when none does
	 */
	public static short searchHostGroupNumber(List<RmiInterfaceHostGroup> hostGroupList, RmiInterfaceWWN wwn) {
		// hostGroupList must not be null. If wwn holds a null string, equalsIgnoreCase is always
		// false and the result is -1.
		for (RmiInterfaceHostGroup hostGroup : hostGroupList) {
			if (hostGroup.getWwnList() == null) {
				continue;
			}
			for (RmiInterfaceWWN registered : hostGroup.getWwnList()) {
				if (registered.getStringWwn() != null && registered.getStringWwn().equalsIgnoreCase(wwn.getStringWwn())) {
					// The first host group in list order that holds the WWN wins, even if later
					// ones hold it too.
					return hostGroup.getHostGroupId();
				}
			}
		}
		// -1 means no host group holds the WWN.
		return -1;
	}
}
