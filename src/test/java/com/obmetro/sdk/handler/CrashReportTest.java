/*
 * Checks the crash path. After JobsHelper init, the default uncaught-exception handler is a
 * CrashCatchHandler, and calling it uploads a report before it asks the JVM to exit. A temporary
 * SecurityManager turns that exit into a latch count-down plus an exception, so the test process
 * survives. The new report is read from StandIn.crashReports at the index it takes after the
 * earlier ones.
 */
package com.obmetro.sdk.handler;

import static org.junit.Assert.assertTrue;

import com.obmetro.common.JobsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** After init an uncaught exception's report (app, device, stack trace) is uploaded, then the process ends. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsReportedToTheServerBeforeTheProcessEnds() throws Exception {
        StandIn.start();
        JobsHelper.init(JobsHelper.start());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashCatchHandler);
        // Clearing the default handler keeps stray exceptions on other threads away from the crash
        // handler during the test; the captured reference is then called directly.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // The count taken before the crash is the index the new report will have in the list.
        int reports = StandIn.crashReports().size();
        CountDownLatch exited = new CountDownLatch(1);
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exited.countDown();
                throw new SecurityException("exit trapped by the test");
            }

            // Every permission check is let through, so only exit is trapped by this manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in level 3"));
            assertTrue(exited.await(15, TimeUnit.SECONDS));
        } finally {
            // The previous manager is restored even when the wait times out or the handler throws.
            System.setSecurityManager(before);
        }
        String report = StandIn.crashReports().get(reports).get("crashinfo");
        assertTrue(report, report.contains("包名 = com.selnelix.boksdkproject"));
        assertTrue(report, report.contains("MODEL = "));
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom in level 3"));
    }
}
