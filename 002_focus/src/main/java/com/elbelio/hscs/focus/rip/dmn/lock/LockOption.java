/*
 * Holds the wait time that StorageLockController.lock passes as its -ptime argument.
 */
package com.elbelio.hscs.focus.rip.dmn.lock;

public class LockOption {
    int waitTime;

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

}
