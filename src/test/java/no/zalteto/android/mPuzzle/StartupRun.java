/*
 * print walks a view tree and writes each visible non-empty text, indented, to standard output.
 * run uses it to dump the screens seen on a first start, then draws the main screen into a PNG. No
 * agreed() call is made, so the disclaimer and the wizard appear as on a real first start.
 */
package no.zalteto.android.mPuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as a person would (README): the stand-in puzzle server on 127.0.0.1, then
 * Startup as the manifest's launcher. It prints the texts each screen shows, accepts the
 * disclaimer, and writes target/startup.png of the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartupRun extends ServerTestBase {

	/**
	 * Returns at once for any view that is not VISIBLE, which also skips its whole subtree.
	 */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof ListView) {
			ListView lv = (ListView) v;
			// The rows are built through the adapter with no view to reuse, so they print even
			// when the list has not laid them out as children; the adapter is checked on every
			// step.
			for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
				print(lv.getAdapter().getView(i, null, lv));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Continuation lines get the same two-space indent as the first line.
			System.out.println("  " + ((TextView) v).getText().toString().replace("\n", "\n  "));
		}
	}

	@Test
	public void run() throws Exception {
		Startup s = StartupTest.launch();
		AlertDialog disclaimer = dialog(s, "dialog_disclaimer");
		System.out.println("== Startup, first start: the disclaimer");
		print(disclaimer.getWindow().getDecorView());
		disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list appears only after the counts load following the click.
		waitFor(() -> ((ListView) s.findViewById(android.R.id.list)).getAdapter() != null);
		// This idle lets the wizard dialog be shown before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== Startup: the main menu");
		print(s.getWindow().getDecorView());
		System.out.println("== Startup: the setup wizard over it");
		// dialog() returns null if no wizard is shown, which would throw here.
		print(dialog(s, "wizard").getWindow().getDecorView());

		View root = s.getWindow().getDecorView();
		// Uses the laid-out decor size; createBitmap throws if either size is 0. The NATIVE
		// graphics mode on the class makes draw produce real pixels.
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The path is relative to the working directory, and a missing target directory makes the
		// stream constructor throw.
		try (FileOutputStream out = new FileOutputStream("target/startup.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== wrote target/startup.png");
	}
}
