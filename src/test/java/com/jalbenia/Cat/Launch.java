/*
 * Takes the launch intent from the package manager, so the started class comes from the manifest,
 * then builds that activity with the intent and drains the main looper after create.
 */
package com.jalbenia.Cat;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: launches the manifest's launcher activity as Android would and prints what the player is shown. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, intent).create();
		// Only toasts queued during create are printed; start, resume and visible run afterwards,
		// and nothing drains the looper again.
		for (String text : CatTest.shown())
			System.out.println(app.getString(R.string.app_name) + " shows: " + text);
		controller.start().resume().visible();
	}
}
