package br.com.raldaza.clinometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClinometerViewTest {
	/**
	 * Centre at (160, 235).
	 */
	static final int WIDTH = 320, HEIGHT = 470, XC = WIDTH / 2, YC = HEIGHT / 2;

	@Test
	public void theLevelDotShowsOnTheDialWhereTheRotationPutsIt() {
		ClinometerView view = Host.laidOut(new ClinometerView(RuntimeEnvironment.getApplication()),
				WIDTH, HEIGHT);

		// pitch 45º puts the dot 50 px below the centre, roll -36º 20 px right of it
		Bitmap first = draw(view, 45, -36);
		// pitch -18º: 20 px above, roll 90º: 50 px left
		Bitmap second = draw(view, -18, 90);

		// the dot's whole width, not only the ray through it
		assertTrue(isDot(first.getPixel(XC + 20, YC + 50)));
		// About 8.5 px from the dot's centre along a diagonal, so the dot reaches further than
		// that.
		assertTrue(isDot(first.getPixel(XC + 20 + 6, YC + 50 - 6)));
		// No dot stays behind from the first frame where the second one puts it.
		assertFalse(isDot(first.getPixel(XC - 50, YC - 20)));
		assertTrue(isDot(second.getPixel(XC - 50, YC - 20)));
		assertTrue(isDot(second.getPixel(XC - 50 + 6, YC - 20 + 6)));
		assertFalse(isDot(second.getPixel(XC + 20, YC + 50)));
		// the dial's white disc under them
		assertEquals(Color.WHITE, first.getPixel(XC - 60, YC - 30));
		assertEquals(Color.WHITE, second.getPixel(XC + 40, YC + 60));

		// the eight 45º marks, clockwise from the right, read 0, 45 and 90 from both axes
		List<String> labels = new ArrayList<>();
		// A Canvas that overrides drawText collects the labels without reading pixels; the º
		// filter drops any other text.
		view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (text.endsWith("º"))
					labels.add(text);
			}
		});
		assertEquals(Arrays.asList("0º", "45º", "90º", "45º", "0º", "45º", "90º", "45º"), labels);
	}

	/** The dot's dark grey, give or take the blending of the ray drawn over it. */
	private static boolean isDot(int pixel) {
		// A grey has equal channels; the small tolerance allows for the ray blended over the dot.
		return Math.abs(Color.red(pixel) - Color.red(Color.DKGRAY)) <= 2
				&& Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
	}

	private static Bitmap draw(ClinometerView view, double pitchDegrees, double rollDegrees) {
		view.updateRotation(new float[] {0f, (float) Math.toRadians(pitchDegrees),
				(float) Math.toRadians(rollDegrees)});
		return Host.frame(view);
	}
}
