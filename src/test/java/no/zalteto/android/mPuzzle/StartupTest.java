package no.zalteto.android.mPuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void launcherStartsStartupWithListAndLoadingView() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(Startup.class.getName(), launch.getComponent().getClassName());

		Activity startup = Robolectric.buildActivity(Startup.class, launch).setup().get();
		assertNotNull(startup.findViewById(android.R.id.list));
		assertEquals(View.VISIBLE, startup.findViewById(R.id.loading).getVisibility());
	}
}
