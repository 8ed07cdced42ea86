/*
 * Writes Tomcat access logs and, when the inherited date-based rotation is off, rotates them by
 * size instead. rotate() picks one mode. The size path closes the inherited writer, shifts older
 * copies up by one numbered suffix and reopens the log through the inherited open(), all while
 * holding the valve's monitor.
 */
package com.elbelio.hscs.focus.rip.fw.tomcat.valve;

import java.io.File;

import org.apache.catalina.valves.AccessLogValve;

public class AccessLogSizeRotationValve extends AccessLogValve {

    protected boolean sizerotatable = true;

    private int limit = 10 * 1024 * 1024;
    private int count = 10;

    public int getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = Integer.parseInt(limit);
    }

    public int getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = Integer.parseInt(count);
        if (this.count < 1) {
            this.count = 1;
        }
    }

    public boolean isSizerotatable() {
        return sizerotatable;
    }

    public void setSizerotatable(boolean sizerotatable) {
        this.sizerotatable = sizerotatable;
    }

    @Override
    public void rotate() {

        if (super.rotatable)
            super.rotate();

        else if (sizerotatable) {
            rotateSize();
        }

        return;

    }

    private void rotateSize() {

        // This unlocked check skips the lock in the common case. It is repeated inside because
        // another thread may already have rotated the file.
        if (currentLogFile.length() <= limit) {
            return;
        }

        synchronized (this) {

            if (currentLogFile.length() <= limit) {
                return;
            }

            writer.flush();
            writer.close();

            // With count 10, i runs from 8 down to 0: .8 becomes .9 and so on, and the live file
            // becomes .1. That keeps count-1 numbered copies, and any existing target is deleted
            // before the rename.
            for (int i = count - 2; i >= 0; i--) {

                File f1 = null;
                if (i == 0) {
                    f1 = currentLogFile;
                } else {
                    f1 = new File(currentLogFile.getParentFile(), prefix + suffix + "." + String.valueOf(i));
                }

                if (f1.exists()) {
                    File f2 = new File(currentLogFile.getParentFile(), prefix + suffix + "." + String.valueOf(i + 1));
                    if (f2.exists())
                        f2.delete();
                    f1.renameTo(f2);
                }

            }

            // With count 1 the loop never runs, so the live file is deleted instead of kept.
            if (count <= 1) {
                currentLogFile.delete();
            }

            writer = null;
            currentLogFile = null;

            open();

        }

    }

}
