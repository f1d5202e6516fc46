/*
 * Launches the app under Robolectric with native graphics through AppDriver, then replays the step
 * string read from the system property. An unset property gives an empty string, so only the
 * launch runs.
 */
package com.zenlanor.fz.consolegamehelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the app from its launcher activity with the stand-in server, follows
 * the screens that open, prints which activity shows and saves a PNG of each screen. The steps of the system
 * property "steps" (AppDriver lists them) then run from that start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() {
		String steps = System.getProperty("steps", "");
		AppDriver.launch().run(steps);
	}
}
