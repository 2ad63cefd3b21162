package br.com.raldaza.clinometer;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric, as a user would: the readings given with
 * -Daccel=x,y,z (m/s²) and -Dmag=x,y,z (µT) go to the stood-in sensors, the screen is saved to
 * target/clinometer.png and the action bar's subtitle is printed. Run by name, not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClinometerLauncher {

	@Test
	public void launch() throws Exception {
		ClinometerActivity activity = Host.start().get();
		// The defaults are the flat and magnetic readings the activity tests use.
		Host.send(activity, Host.floats(System.getProperty("accel", "0,0,9.81")),
				Host.floats(System.getProperty("mag", "0,20,-40")));
		Host.draw(activity);
		// the subtitle set by the first frame shows from the next one on
		Bitmap screen = Host.draw(activity);
		// The path is relative to the working directory; FileOutputStream throws if target does
		// not exist.
		try (OutputStream out = new FileOutputStream("target/clinometer.png")) {
			// PNG is lossless, so the quality of 100 does not matter.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("subtitle: " + Host.subtitle(activity));
	}
}
