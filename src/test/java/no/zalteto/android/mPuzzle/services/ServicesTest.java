/*
 * Tests the background services and the database lock against the local test server that
 * ServerTestBase holds. runStarted creates Startup as on a later start, looks through the services
 * it started and runs the one asked for. Each test then reads the results back through
 * mPuzzleDatabase and the server's finished list. The usage test and the count test depend on what
 * the server returns for their keys.
 */
package no.zalteto.android.mPuzzle.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import no.zalteto.android.mPuzzle.ServerTestBase;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends ServerTestBase {

	/** Starts Startup as on a later start and runs the service it started with the given class. */
	static Intent runStarted(Class<? extends IntentService> service) throws Exception {
		agreed();
		Startup s = Robolectric.buildActivity(Startup.class).create().get();
		// finishBackgroundTasks is an instance method, so this static helper calls it on a new
		// test object.
		new ServicesTest().finishBackgroundTasks();
		// Each getNextStartedService call takes the next started service off the queue. Services
		// of other classes that come before the wanted one are skipped and not run.
		for (Intent i = shadowOf(s).getNextStartedService(); i != null; i = shadowOf(s).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(service.getName())) {
				IntentService svc = Robolectric.buildService(service, i).create().get();
				// These calls go through the concrete class from this package, because
				// IntentService's own onHandleIntent is protected.
				if (svc instanceof UpdateUsageService) ((UpdateUsageService) svc).onHandleIntent(i);
				if (svc instanceof UpdatePuzzleStatsService) ((UpdatePuzzleStatsService) svc).onHandleIntent(i);
				if (svc instanceof UpdatePuzzleCountService) ((UpdatePuzzleCountService) svc).onHandleIntent(i);
				return i;
			}
		}
		throw new AssertionError(service.getName() + " was not started");
	}

	/**
	 * kv alternates column names and values. Each value is stored as its text, so "LONGDATA", 3
	 * stores "3". An odd count throws at kv[i + 1].
	 */
	static void insert(String table, Object... kv) throws Exception {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2)
			v.put((String) kv[i], String.valueOf(kv[i + 1]));
		mPuzzleDatabase mdb = new mPuzzleDatabase(RuntimeEnvironment.getApplication());
		// The lock is taken before getDB and released by closeDB, as the lock test below shows.
		mdb.waitForLock();
		mdb.getDB().insert(table, null, v);
		mdb.closeDB();
	}

	@Test
	public void aSecondThreadOnTheSameDatabaseWaitsForTheLock() throws Exception {
		mPuzzleDatabase mdb = new mPuzzleDatabase(RuntimeEnvironment.getApplication());
		mdb.waitForLock();
		CountDownLatch got = new CountDownLatch(1);
		Thread t = new Thread(() -> {
			try {
				mdb.waitForLock();
				got.countDown();
				mdb.closeDB();
			} catch (InterruptedException e) {
			}
		});
		t.start();
		// With the lock still held, the other thread must not get past waitForLock within 300 ms.
		assertFalse(got.await(300, TimeUnit.MILLISECONDS));
		mdb.closeDB();
		// Once closeDB releases the lock, the waiting thread gets it and counts the latch down.
		assertTrue(got.await(10, TimeUnit.SECONDS));
		t.join();
	}

	@Test
	public void usageServiceSendsTheStatsAndStoresTheGlobalTotals() throws Exception {
		insert("STATS", "MTYPE", 1, "SIZER", 3, "SIZEC", 3, "DIFFLVL", 1, "LANGUAGE", "", "DATAID", 1, "DATATYPE", 2, "LONGDATA", 3);
		runStarted(UpdateUsageService.class);
		mPuzzleDatabase mdb = new mPuzzleDatabase(RuntimeEnvironment.getApplication());
		// After the upload, the local figure of data type 2 reads 0, while data type 3 holds the
		// total the server returned.
		assertEquals(0, mdb.getStats(1, 2));
		long global = mdb.getStats(1, 3);
		// The total can be more than 3, because it is whatever the server has added up for this
		// key.
		assertTrue(global >= 3);
		assertEquals(global, mdb.getStats(1, 3, 1, 3, 3, 1, ""));

		insert("STATS", "MTYPE", 1, "SIZER", 3, "SIZEC", 3, "DIFFLVL", 1, "LANGUAGE", "", "DATAID", 1, "DATATYPE", 2, "LONGDATA", 4);
		runStarted(UpdateUsageService.class);
		// A second upload of 4 raises the global total by exactly 4: a total of 3 becomes 7.
		assertEquals(global + 4, mdb.getStats(1, 3));
	}

	@Test
	public void puzzleStatsServiceSendsFinishedPuzzlesAndClearsThemOnOk() throws Exception {
		// The size is taken first, because the server's finished list can already hold records
		// from earlier tests.
		int before = server.finished.size();
		insert("PUZZLE_UPLOAD_STATS", "MTYPE", 1, "SIZER", 3, "SIZEC", 3, "DIFFLVL", 1, "TIMER", 60000, "UNDO", "0:0:0:1;", "LANGUAGE", "");
		runStarted(UpdatePuzzleStatsService.class);
		assertEquals(before + 1, server.finished.size());
		assertEquals(60000, server.finished.get(before).optInt("TIMER"));
		// After the server answers OK, the upload table reads as an empty JSON object.
		assertEquals("{}", new mPuzzleDatabase(RuntimeEnvironment.getApplication()).getPuzzleUploadStats());
	}

	@Test
	public void countServiceRefreshesCountsAndTellsOfNewPuzzlesWhenAllowed() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = runStarted(UpdatePuzzleCountService.class);
		// The first run stores the count of 2 for puzzle type 1, 3 by 3, level 1, and shows no
		// notification.
		assertEquals(2, new mPuzzleDatabase(app).getPuzzleCount(1, 3, 3, 1));
		assertEquals(0, shadowOf(nm).size());

		mPuzzleDatabase mdb = new mPuzzleDatabase(app);
		mdb.waitForLock();
		// COUNTS is emptied and notifications are turned on. The service then runs again with the
		// same intent.
		mdb.getDB().delete("COUNTS", null, null);
		mdb.closeDB();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_hide_notifications", false).commit();
		Robolectric.buildService(UpdatePuzzleCountService.class, i).create().get().onHandleIntent(i);
		// The more-puzzles notification must open Startup, and no version notification may be
		// posted.
		Notification n = shadowOf(nm).getNotification(Startup.NOTIFICATION_MOREPUZZLES_ID);
		assertEquals(Startup.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		assertNull(shadowOf(nm).getNotification(Startup.NOTIFICATION_VERSION_ID));
	}
}
