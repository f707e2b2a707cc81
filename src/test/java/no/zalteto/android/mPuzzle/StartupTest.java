/*
 * Checks Startup's behaviour on a first start and on later starts, against the server that
 * ServerTestBase runs. launch resolves the launcher intent through the package manager, so the
 * tests also prove that Startup is the manifest's launcher. Tests that call agreed() start past
 * the disclaimer and the wizards; the others see the disclaimer. They read started services and
 * activities from the shadow queues in order, check stored preferences, and use the menu ids from
 * Startup. The last tests cover restoring a shown dialog after the process is killed, and the
 * user-puzzles row.
 */
package no.zalteto.android.mPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import no.zalteto.android.mPuzzle.Dialogs.StatsDialogFragment;
import no.zalteto.android.mPuzzle.services.UpdatePuzzleCountService;
import no.zalteto.android.mPuzzle.services.UpdatePuzzleStatsService;
import no.zalteto.android.mPuzzle.services.UpdateUsageService;
import no.zalteto.android.mPuzzle.wizards.WizardFakeTurnable;
import no.zalteto.android.mPuzzle.wizards.WizardNumberBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends ServerTestBase {

	static Startup launch() {
		Context context = RuntimeEnvironment.getApplication();
		// Returns null if the package has no launcher activity, which fails at the next line with
		// NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Startup.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Startup.class, launch).setup().get();
	}

	static ListView list(Startup s) {
		return (ListView) s.findViewById(android.R.id.list);
	}

	static String rowText(Startup s, int pos) {
		// Builds a new row view for pos and joins its two texts with a bar, so one regex can check
		// both.
		View row = list(s).getAdapter().getView(pos, null, list(s));
		return ((TextView) row.findViewById(R.id.puzzlename)).getText() + "|" + ((TextView) row.findViewById(R.id.AvailablePuzzles)).getText();
	}

	static Startup launchWithList() {
		Startup s = launch();
		waitFor(() -> list(s).getAdapter() != null);
		return s;
	}

	@Test
	public void firstRunAgreeFetchesCountsThenRunsTheWizards() {
		Startup s = launch();
		assertNotNull(list(s));
		// The loading view shows until the list is filled.
		assertEquals(View.VISIBLE, s.findViewById(R.id.loading).getVisibility());
		AlertDialog disclaimer = dialog(s, "dialog_disclaimer");
		assertTrue(disclaimer.isShowing());
		// No service starts before the disclaimer is answered.
		assertNull(shadowOf(s).getNextStartedService());

		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Started services are popped in order: usage first, then stats.
		assertEquals(UpdateUsageService.class.getName(), shadowOf(s).getNextStartedService().getComponent().getClassName());
		assertEquals(UpdatePuzzleStatsService.class.getName(), shadowOf(s).getNextStartedService().getComponent().getClassName());
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(s);
		assertEquals(1, settings.getInt("disclaimer_id", 0));
		waitFor(() -> list(s).getAdapter() != null);
		assertEquals(View.GONE, s.findViewById(R.id.loading).getVisibility());
		assertEquals(10, list(s).getAdapter().getCount());
		// At least one puzzle is available, with no leading zero, and none is downloaded on a
		// first start.
		assertTrue(rowText(s, Startup.PROGRAM_SUDOKU).matches("Sudoku\\|Available puzzles: [1-9]\\d*\nDownloaded puzzles: 0"));

		assertTrue(s.getSupportFragmentManager().findFragmentByTag("wizard") instanceof WizardNumberBar);
		dialog(s, "wizard").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(settings.getBoolean("setup_numberbar", false));
		// Accepting the number-bar wizard also turns on pref_usenumberbar.
		assertTrue(settings.getBoolean("pref_usenumberbar", false));
		// The next wizard is shown only after the first one finishes, hence the wait.
		waitFor(() -> s.getSupportFragmentManager().findFragmentByTag("wizard") instanceof WizardFakeTurnable);
		dialog(s, "wizard").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(settings.getBoolean("setup_isfaketurnable", false));
	}

	@Test
	public void noOnTheDisclaimerClosesTheAppAndStartsNoService() {
		Startup s = launch();
		dialog(s, "dialog_disclaimer").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(s.isFinishing());
		assertNull(shadowOf(s).getNextStartedService());
	}

	@Test
	public void backOnAWizardLetsSetupAndTheNextCountRefreshOfferItAgain() {
		agreed();
		// Only the number-bar wizard is marked undone, so it is the one offered.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("setup_numberbar", false).commit();
		ActivityController<Startup> c = Robolectric.buildActivity(Startup.class).setup();
		Startup s = c.get();
		waitFor(() -> list(s).getAdapter() != null);
		dialog(s, "wizard").onBackPressed();
		// Back removes the wizard fragment, so no dialog is found under the tag.
		assertNull(dialog(s, "wizard"));
		// A pause and resume, which refreshes the counts, must offer the undone wizard again.
		c.pause().resume();
		assertTrue(dialog(s, "wizard").isShowing());
		dialog(s, "wizard").onBackPressed();
		// The setup menu opens its own dialog under a different tag than the wizard.
		shadowOf(s).clickMenuItem(Startup.MENU_SETUP);
		assertTrue(dialog(s, "numberbar").isShowing());
	}

	@Test
	public void laterStartShowsTheListStartsTheCountServiceAndOffersProOnce() {
		agreed();
		// Only the pro flag is unset, so the pro dialog is the one expected.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("showedpro", false).commit();
		Startup s = launchWithList();
		assertNull(dialog(s, "dialog_disclaimer"));
		assertTrue(dialog(s, "dialog_pro").isShowing());
		// A later start queues only the count service, not the first-run services.
		assertEquals(UpdatePuzzleCountService.class.getName(), shadowOf(s).getNextStartedService().getComponent().getClassName());
		assertNull(dialog(s, "wizard"));

		// Preferences persist within a test, so this second start sees the pro offer already
		// shown.
		Startup again = launchWithList();
		assertNull(dialog(again, "dialog_pro"));
	}

	@Test
	public void optionsMenuOpensAboutConfigStatisticsSetupAndPro() {
		agreed();
		Startup s = launchWithList();
		shadowOf(s).clickMenuItem(Startup.MENU_ABOUT);
		String about = ((TextView) dialog(s, "dialog_about").findViewById(R.id.TAbout)).getText().toString();
		// The text itself is passed as the assert message, so a failure shows what the About
		// dialog said.
		assertTrue(about, about.contains(": 1.0"));

		shadowOf(s).clickMenuItem(Startup.MENU_CONFIG);
		Intent config = shadowOf(s).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), config.getComponent().getClassName());
		Preferences p = Robolectric.buildActivity(Preferences.class, config).setup().get();
		assertNotNull(p.findPreference("pref_usenumberbar"));
		assertNotNull(p.findPreference("pref_woggle_language"));
		// This preference must not appear on the screen.
		assertNull(p.findPreference(Preferences.mCountToDownloadName));

		shadowOf(s).clickMenuItem(Startup.MENU_STATS);
		assertTrue(dialog(s, "stats").isShowing());
		shadowOf(s).clickMenuItem(Startup.MENU_SETUP);
		assertTrue(dialog(s, "numberbar").isShowing());
		shadowOf(s).clickMenuItem(Startup.MENU_PRO);
		assertTrue(dialog(s, "dialog_pro").isShowing());
	}

	@Test
	public void statisticsShownWhenTheProcessWasKilledComeBackWithTheScreen() throws Exception {
		agreed();
		ActivityController<Startup> c = Robolectric.buildActivity(Startup.class).setup();
		waitFor(() -> list(c.get()).getAdapter() != null);
		shadowOf(c.get()).clickMenuItem(Startup.MENU_STATS);
		Bundle state = new Bundle();
		// The state is saved before destroy, so the bundle holds the shown dialog fragment.
		c.saveInstanceState(state).pause().stop().destroy();
		// a new process holds the dialog class's static fields at their defaults
		for (Field f : StatsDialogFragment.class.getDeclaredFields())
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
				f.setAccessible(true);
				f.setInt(null, 0);
			}
		// Restoring from the bundle must re-create the dialog and fill its view again.
		Startup s = Robolectric.buildActivity(Startup.class).setup(state).get();
		assertTrue(dialog(s, "stats").isShowing());
		assertNotNull(dialog(s, "stats").findViewById(R.id.TV_user_count_solved));
	}

	@Test
	public void userPuzzlesRowOpensUserPuzzlesTypeStart() {
		agreed();
		Startup s = launchWithList();
		// The position is the user-puzzles row; the id passed is 0.
		list(s).performItemClick(null, Startup.PROGRAM_USERPUZZLES, 0);
		assertEquals(UserPuzzlesTypeStart.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

}
