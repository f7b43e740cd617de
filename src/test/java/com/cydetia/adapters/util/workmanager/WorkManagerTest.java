/*
 * Checks the work manager built by UtilsFactory. doWork runs a work and returns only once it is
 * done, even when the work throws an Error. scheduleWork returns at once and tells a listener
 * accepted, started and completed, in that order. destroyWorkManager waits for queued work, after
 * which doWork throws IllegalStateException. Works are made from lambdas through work(), and each
 * test destroys its manager at the end.
 */
package com.cydetia.adapters.util.workmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.adapters.util.logger.LoggerImpl;
import com.cydetia.common.work.IWork;
import com.cydetia.common.work.IWorkListener;
import com.cydetia.common.work.IWorkManager;
import com.cydetia.common.work.WorkEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

public class WorkManagerTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own manager, with its log
     * going into an unread StringWriter.
     */
    private final IWorkManager wm = UtilsFactory.INSTANCE.buildWorkManager(
            new LoggerImpl(new PrintWriter(new StringWriter())), 2);

    /**
     * Wraps a Runnable as an IWork whose release does nothing.
     */
    private static IWork work(Runnable body) {
        return new IWork() {
            public void run() {
                body.run();
            }

            public void release() {
            }
        };
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Runnable.run cannot throw checked exceptions, so an interrupt is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void doWorkReturnsAfterTheWorkHasRun() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        wm.doWork(work(() -> {
            // The delay shows whether doWork waited: had it returned at once, ran would still be
            // false on the next check.
            sleep(100);
            ran.set(true);
        }));
        assertTrue(ran.get());
        UtilsFactory.INSTANCE.destroyWorkManager(wm);
    }

    /**
     * The timeout fails the test instead of letting it hang if the Error keeps the work from
     * completing. The test also requires that doWork not pass the AssertionError on to its caller.
     */
    @Test(timeout = 10000)
    public void workThatThrowsAnErrorStillCompletes() throws Exception {
        wm.doWork(work(() -> {
            throw new AssertionError("failed");
        }));
        UtilsFactory.INSTANCE.destroyWorkManager(wm);
    }

    @Test(timeout = 10000)
    public void scheduleWorkReturnsAtOnceAndTellsTheListener() throws Exception {
        CountDownLatch go = new CountDownLatch(1);
        CountDownLatch completed = new CountDownLatch(1);
        // The listener is called from the manager's threads while the test thread reads the list,
        // so the list must allow that.
        List<String> events = new CopyOnWriteArrayList<>();
        IWorkListener listener = new IWorkListener() {
            public void workAccepted(WorkEvent e) {
                events.add("accepted");
            }

            public void workRejected(WorkEvent e) {
                events.add("rejected");
            }

            public void workStarted(WorkEvent e) {
                events.add("started");
            }

            public void workCompleted(WorkEvent e) {
                events.add("completed");
                completed.countDown();
            }
        };

        wm.scheduleWork(work(() -> {
            try {
                // The work blocks until the test counts go down, so it cannot complete before the
                // check that follows.
                go.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }), -1, null, listener);
        // The work is still blocked on go and cannot have completed, so scheduleWork must have
        // returned before the work ran.
        assertFalse(events.contains("completed"));

        go.countDown();
        // Waits at most five seconds for workCompleted before failing.
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        assertEquals(List.of("accepted", "started", "completed"), events);
        UtilsFactory.INSTANCE.destroyWorkManager(wm);
    }

    @Test
    public void destroyWaitsForQueuedWorkThenRefusesNewWork() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        // Four works are queued without waiting; the last takes longest and is the one that sets
        // ran.
        for (int i = 0; i < 3; i++) {
            wm.scheduleWork(work(() -> sleep(50)));
        }
        wm.scheduleWork(work(() -> {
            sleep(100);
            ran.set(true);
        }));

        // destroy has to return only after the queued works have run, or ran would be false below.
        UtilsFactory.INSTANCE.destroyWorkManager(wm);

        assertTrue(ran.get());
        try {
            // A destroyed manager refuses new work with IllegalStateException.
            wm.doWork(work(() -> { }));
            throw new AssertionError("work accepted after destroy");
        } catch (IllegalStateException expected) {
        }
    }
}
