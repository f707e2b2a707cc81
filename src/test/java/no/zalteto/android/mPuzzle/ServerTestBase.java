/*
 * Starts one PuzzleServer for each test class, keeps the address it returns, and publishes that
 * address in the mpuzzle.server system property before every test. Each test gets cleared
 * mPuzzleDatabase and Startup statics first. When the test ends, the main looper and the AsyncTask
 * serial executor are drained so no leftover work runs in the next test. The static helpers move
 * screens forward: build an activity, wait with waitFor until asynchronous loading shows in the
 * views, then click rows, buttons and dialogs and read the intents they start. Every dialog lookup
 * goes through dialog(), which idles the main looper first.
 */
package no.zalteto.android.mPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import puzzleserver.PuzzleServer;

/** Runs the stand-in puzzle server on 127.0.0.1 and points the app at it (mpuzzle.server). */
public abstract class ServerTestBase {
	/**
	 * Shared by every test in a subclass; it is created in startServer and stopped only in
	 * stopServer.
	 */
	protected static PuzzleServer server;
	protected static String address;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new PuzzleServer(PuzzleServer.DATA);
		// The returned address is kept so that resetStatics can restore the property before each
		// test.
		address = server.start(0);
		// Set here for the first test and set again in resetStatics, in case a test changed or
		// cleared the property.
		System.setProperty("mpuzzle.server", address);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Each test has a fresh application: the database that static fields keep open goes with it. */
	@Before
	public void resetStatics() throws Exception {
		// Both static fields are nulled by reflection so the next test cannot reach the previous
		// application's database objects; renaming either field makes getDeclaredField throw and
		// fails every test.
		for (String name : new String[] { "db", "dbHelper" }) {
			Field f = mPuzzleDatabase.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
		// The lock field is set back to false, the value it has in a new process.
		Field lock = mPuzzleDatabase.class.getDeclaredField("lock");
		lock.setAccessible(true);
		lock.set(null, false);
		Startup.running_wizard = false;
		// Restored on every test because tests share one JVM and one set of system properties.
		System.setProperty("mpuzzle.server", address);
	}

	/** Background tasks that a test started finish in that test, not in the next one's database. */
	@After
	public void finishBackgroundTasks() throws Exception {
		// Each round idles the main looper, then queues a latch on the serial executor. A serial
		// executor runs tasks in order, so when the latch opens, everything queued earlier has
		// run. Three rounds cover background work that posts to the main thread, which in turn
		// queues more background work. The await result is ignored, so a stuck task delays the
		// test by 20 seconds instead of failing it.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			CountDownLatch done = new CountDownLatch(1);
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			done.await(20, TimeUnit.SECONDS);
		}
	}

	/** Lets the main looper and the background threads run until cond holds. */
	public static void waitFor(BooleanSupplier cond) {
		// Gives up after about 1000 × 10 ms plus idle time. The looper is idled before each check
		// so that results posted from background threads are delivered before cond is tested.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	/** The disclaimer was accepted and the setup wizards were done on an earlier start. */
	public static void agreed() {
		// commit() writes synchronously, so an activity built right after this call reads these
		// values; disclaimer_id 1 is the same value StartupTest expects to be stored after the
		// disclaimer is accepted.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("disclaimer_id", 1).putBoolean("setup_numberbar", true)
				.putBoolean("setup_isfaketurnable", true).putBoolean("showedpro", true).commit();
	}

	/** Clicks row pos of a list screen and returns the intent it started. */
	public static Intent pick(Activity list, int pos) {
		ListView lv = (ListView) list.findViewById(android.R.id.list);
		// The row id passed is the position itself, and no view is passed; the list's click
		// listener gets both.
		lv.performItemClick(null, pos, pos);
		// Removes the intent from the shadow's queue, so a second call returns the next one or
		// null.
		return shadowOf(list).getNextStartedActivity();
	}

	/** Startup, once its list shows: the intent that its row opens. */
	public static Intent startupRow(int row) {
		Startup s = Robolectric.buildActivity(Startup.class).setup().get();
		// The adapter is set only after loading finishes, so clicking before this would hit a list
		// with no rows.
		waitFor(() -> ((ListView) s.findViewById(android.R.id.list)).getAdapter() != null);
		return pick(s, row);
	}

	/** Presses the positive button of the dialog shown under tag. */
	public static void yes(FragmentActivity a, String tag) {
		// Throws NullPointerException if no dialog is shown under tag, since dialog() returns null
		// then.
		dialog(a, tag).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs whatever the click posted, so the caller sees its effect at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Steps a tutorial forward until its next button is off, at its last step. */
	public static void stepToEnd(Activity tutorial) {
		Button next = (Button) tutorial.findViewById(R.id.tutorials_button_next);
		// Ends only when the tutorial disables the button; a tutorial that never disables it would
		// loop forever.
		while (next.isEnabled())
			next.performClick();
	}

	/** The game's first start opened tutorial: steps it to its last step, where lastText shows. */
	public static Activity walkTutorial(Activity game, Class<? extends Activity> tutorial, int lastText) {
		// Takes the first activity the game started, so the game's own later intents must not be
		// queued ahead of it.
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(tutorial.getName(), i.getComponent().getClassName());
		Activity t = Robolectric.buildActivity(tutorial, i).setup().get();
		stepToEnd(t);
		assertEquals(App.getStr(lastText), ((TextView) t.findViewById(R.id.tutorial_text)).getText().toString());
		return t;
	}

	/** The puzzle on board was just solved: the solved dialog shows, hint reads Next, and Next loads the second puzzle. */
	public static void nextAfterSolved(FragmentActivity a, Board board) {
		assertTrue(dialog(a, "dialog_solved").isShowing());
		Button hint = (Button) a.findViewById(R.id.BHint);
		// The hint button's label changes once the puzzle is solved; before that it reads the hint
		// string.
		assertEquals(App.getStr(R.string.next), hint.getText().toString());
		hint.performClick();
		yes(a, "dialog_next");
		// The second puzzle is loaded asynchronously, hence the wait on the puzzle's position.
		waitFor(() -> board.getGame().getPuzzle().getPos() == 2);
	}

	/**
	 * Idles first so that a fragment transaction committed just before is applied. Returns null if
	 * nothing is registered under tag.
	 */
	public static AlertDialog dialog(FragmentActivity a, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment df = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		return df == null ? null : (AlertDialog) df.getDialog();
	}
}
