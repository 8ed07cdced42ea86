/*
 * Checks that BatchExecutor runs every task even when one throws. The batch then fails with a
 * RipException whose cause is the very exception the failing task threw.
 */
package com.elbelio.hscs.focus.rip.dmn.ext.raidmgr.ctrl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.elbelio.hscs.focus.rip.fw.base.RipException;
import com.elbelio.hscs.focus.rip.fw.msg.RipMessage;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class BatchExecutorTest {

    @Test
    public void aFailedTaskFailsTheBatchAfterAllHaveRun() {
        // An AtomicInteger, because invoke may run the tasks on threads other than the test's.
        final AtomicInteger done = new AtomicInteger();
        final RuntimeException failure = new IllegalStateException("boom");
        BatchExecutor exec = new BatchExecutor();
        for (int i = 0; i < 5; i++) {
            final int n = i;
            exec.addTask(new BatchExecutor.ITask() {
                @Override
                public void execute() throws RipException {
                    done.incrementAndGet();
                    if (n == 2) {
                        // The same instance is thrown so that assertSame below proves the cause is
                        // passed on unwrapped.
                        throw failure;
                    }
                }
            });
        }
        try {
            exec.invoke(2, RipMessage.get().COMMON_UNEXPECTED_ERROR());
            fail();
        } catch (RipException e) {
            assertSame(failure, e.getCause());
        }
        // All five tasks ran, including the two added after the failing one.
        assertEquals(5, done.get());
    }
}
