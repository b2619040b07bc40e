/*
 * Boots WelcomeActivity under Robolectric and follows the first activity it starts after the
 * splash. It renders that screen's window at 480×800 into a PNG under target, then prints the
 * screen's class and the file path.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches WelcomeActivity against the API stand-in, lets the app go its
 * own way, prints the screen it shows and saves a picture of it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

	@Test
	public void startTheApp() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		final Intent[] next = new Intent[1];
		// Polls the main looper until an activity start is recorded; the one-element array lets
		// the lambda hand the intent out.
		waitUntil("the first screen after the splash", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The screen is built from the class name in the intent, so the test runs whichever
		// activity the app chose to start.
		Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
		View root = screen.getWindow().getDecorView();
		// Measure and layout are run by hand with fixed sizes so the decor view has a definite
		// size to draw at.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Draws the laid-out view tree into a bitmap-backed canvas, which is then written out
		// losslessly as PNG.
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("The app shows: " + screen.getClass().getSimpleName() + ", picture: " + png.getAbsolutePath());
		// Checks only that some bytes were written; the picture's content is not asserted.
		assertTrue(png.length() > 0);
	}
}
