/*
 * Command-line entry that copies its arguments into the system properties PageRun reads, runs
 * PageRun through JUnit, prints each failure with its trace, and exits with 0 on success or 1
 * otherwise.
 */
package com.selnelix.boksdkproject.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the stand-in backend and the app under Robolectric and plays the game
 * page's part, delivering the okgameclient: calls of the file named on the command line (PageRun).
 * Usage: StartPage &lt;calls file&gt; [seconds to wait for each answer, default 3]
 */
public class StartPage {
    public static void main(String[] args) {
        // Without a first argument, the page.calls property must already be set, for example with
        // -D, for PageRun to find its file.
        if (args.length > 0) System.setProperty(PageRun.CALLS, args[0]);
        if (args.length > 1) System.setProperty(PageRun.WAIT, args[1]);
        Result result = JUnitCore.runClasses(PageRun.class);
        for (Failure f : result.getFailures()) {
            System.out.println("[page] run failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        // Robolectric leaves threads behind: end the JVM (exec:java would wait on them)
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
