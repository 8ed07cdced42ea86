package com.elbelio.hscs.focus.rip.dmn.ext.rmi.nego.inf;

/**
 * The adapter of the user management functions of the RMI interface pattern (ACCgetUserInfo,
 * ACCgetUserGrpInfo, ...); each storage series has its own (RmiEx/Sx/UxUserAdapter).
 */
public interface IRmiInterfaceUserAdapter {
}
