/*
 * Checks two database-upgrade waits on one node. start() puts a jar with the upgrade component's
 * name into the deployment plugins folder and writes dbupgrade.xml with startInit=true, all before
 * the start. With that in place the example app's start thread blocks. The first test finds that
 * thread by name and shows it stays WAITING after a notify while the flag is set; it finishes only
 * once the flag is cleared and the locks are notified. The second test pushes app states through
 * DatabaseUpgradeUtil from this thread while another thread blocks in
 * DbUpgradeStructWaiter.wait4Struct.
 */
package com.brabelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * With the upgrade component deployed and dbupgrade.xml startInit=true (its own JVM and home), an
 * app's start thread waits until the upgrade side clears the flag and notifies the locks.
 */
public class DbUpgradeWaitTest {

	private static Node node;

	@BeforeClass
	public static void start() throws Exception {
		node = new Node();
		File plugins = new File(node.home, "YSS_APP/com.brabelor.uco.deployment/plugins");
		plugins.mkdirs();
		new File(plugins, "com.yss.fast.db.upgrade_1.0.0.jar").createNewFile();
		File dbupgrade = new File(node.home, "YSS_APP/dbupgrade");
		dbupgrade.mkdirs();
		Files.write(new File(dbupgrade, "dbupgrade.xml").toPath(), "<dbupgrade startInit=\"true\"/>".getBytes("UTF-8"));
		node.startHere();
	}

	@AfterClass
	public static void stop() throws Exception {
		node.stop();
	}

	@Test
	public void anAppStartWaitsForTheUpgradeAndGoesOnWhenNotified() throws Exception {
		Object factory = node.frameworkClass("com.brabelor.framework.api.context.YssContextFactory").getMethod("getInstance").invoke(null);
		// The flag is already true straight after the start.
		assertEquals(Boolean.TRUE, Node.call(factory, "isDbUpgrading"));
		List<?> locks = (List<?>) node.frameworkClass("com.brabelor.framework.api.bundle.BaseActivator").getField("waitLocks").get(null);
		Thread start = null;
		// Polls every 100 ms for at most 100 rounds (about 10 s) until the thread named
		// SAMPLE-StartThread exists and the static waitLocks list has an entry. If the thread
		// never shows, start stays null and getState below throws.
		for (int i = 0; i < 100 && (start == null || locks.isEmpty()); i++) {
			Thread.sleep(100);
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if ("SAMPLE-StartThread".equals(thread.getName())) {
					start = thread;
				}
			}
		}
		// One more second lets the thread get from adding its lock to actually waiting on it.
		Thread.sleep(1000);
		assertEquals(1, locks.size());
		assertEquals(Thread.State.WAITING, start.getState());

		// a notify while the flag is still set: the start waits on
		notifyAll(locks);
		// The notify wakes the thread, but it is WAITING again half a second later while
		// isDbUpgrading is still true.
		Thread.sleep(500);
		assertEquals(Thread.State.WAITING, start.getState());

		// the upgrade side clears the flag and notifies the locks: the start goes on to its end
		Node.call(factory, "setDbUpgrading", false);
		notifyAll(locks);
		start.join(30000);
		assertFalse(start.isAlive());
	}

	@Test
	public void theStructureWaiterOpensWhenEveryAppReportsAndAnUnknownAppCodeIsOnlyLogged() throws Exception {
		Class<?> util = node.frameworkClass("com.brabelor.framework.api.dbupgrade.DatabaseUpgradeUtil");
		// Registers the example bundle under app code SAMPLE, the app whose states are pushed
		// below.
		util.getMethod("addApp", String.class, String.class).invoke(null, "com.brabelor.example", "SAMPLE");
		util.getMethod("trimOldApp").invoke(null);
		Thread waiter = new Thread(() -> {
			try {
				node.frameworkClass("com.brabelor.framework.api.dbupgrade.DbUpgradeStructWaiter").getMethod("wait4Struct").invoke(null);
			} catch (Exception ex) {
				// Runnable cannot throw checked exceptions, so reflection failures are rethrown
				// unchecked.
				throw new IllegalStateException(ex);
			}
		});
		waiter.start();
		// NOSUCH is not a registered app, so its state is only logged and the waiter keeps
		// blocking. SAMPLE at state 1 still leaves it blocked after 500 ms; only SAMPLE at state 2
		// releases it within 10 s.
		util.getMethod("pushState", String.class, int.class).invoke(null, "NOSUCH", 2);
		util.getMethod("pushState", String.class, int.class).invoke(null, "SAMPLE", 1);
		waiter.join(500);
		assertTrue(waiter.isAlive());
		util.getMethod("pushState", String.class, int.class).invoke(null, "SAMPLE", 2);
		waiter.join(10000);
		assertFalse(waiter.isAlive());
	}

	private static void notifyAll(List<?> locks) {
		for (Object lock : locks) {
			// notifyAll needs the lock's monitor; calling it without the monitor throws
			// IllegalMonitorStateException.
			synchronized (lock) {
				lock.notifyAll();
			}
		}
	}
}
