package com.elbelio.hscs.focus.rip.dmn.ext.rmi.base;

/**
 * The result of a resource lock taken through the RMI server: the lock ID (-1 until set) and the
 * resource groups locked (see LockInfo).
 */
public class RmiLockInfo extends LockInfo {
}
