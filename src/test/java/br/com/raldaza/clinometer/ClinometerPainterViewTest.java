/*
 * Checks ClinometerPainterView on its own, laid out at 320 by 470 px. texts() captures the four
 * strings the view hands its callback for one pitch and roll, which shows how each unit formats,
 * cuts and folds angles. The drawing test gives the bubble, pointer and text host colours that
 * nothing else uses. It then finds them in a drawn frame by exact pixel value.
 */
package br.com.raldaza.clinometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class ClinometerPainterViewTest {
	static final int WIDTH = 320, HEIGHT = 470;
	/**
	 * Fully opaque colours that are unlike the rest of the drawing, so count and getPixel match
	 * only these parts.
	 */
	static final int BUBBLE = 0xFFFF00FF, POINTER = 0xFF00FFFF, TEXT = 0xFFFFFF00;

	@Test
	public void degreeUnitsCutToWholeDegreesOrOneDecimal() {
		// 37.86 is cut, not rounded, to 37º and 37.8º.
		assertArrayEquals(new String[] {"90º", "37º", "0º", "37º"}, texts(EUnit.Grad, 37.86, 0));
		assertArrayEquals(new String[] {"90.0º", "37.8º", "0.0º", "37.8º"},
				texts(EUnit.Grad1, 37.86, 0));
		// an unknown stored code gives no unit, which the view reads as Grad
		assertNull(EUnit.ToEnum(4));
		assertNull(EUnit.ToEnum(-1));
		assertArrayEquals(new String[] {"90º", "37º", "0º", "37º"}, texts(EUnit.ToEnum(4), 37.86, 0));
	}

	@Test
	public void percentUnitsAreTheTangentTimesHundredAndStopAtAThousand() {
		// Percent units hand over no pointer text.
		assertArrayEquals(new String[] {null, "57%", "0%", "57%"}, texts(EUnit.Percent, 30.04, 0));
		assertArrayEquals(new String[] {null, "57.7%", "0.0%", "57.7%"},
				texts(EUnit.Percent1, 30.04, 0));
		// tan 84º ≈ 9.51 gives 951%. tan 84.5º ≈ 10.38 would be about 1038%, past a thousand, so
		// the texts are empty.
		assertArrayEquals(new String[] {null, "951%", "0%", "951%"}, texts(EUnit.Percent, 84, 0));
		assertArrayEquals(new String[] {null, "", "0%", ""}, texts(EUnit.Percent, 84.5, 0));
	}

	@Test
	public void anglesBeyondNinetyDegreesFoldBack() {
		// A roll of 119.6º folds back to 180 − 119.6 = 60.4, cut to 60º.
		assertArrayEquals(new String[] {"180º", "0º", "60º", "60º"}, texts(EUnit.Grad, 0, 119.6));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aHostsColoursShowAndClearLevelDataMirrorsThePitch() {
		ClinometerPainterView view = laidOut(EUnit.Grad);
		view.setBubbleColor(BUBBLE);
		view.setPointerColor(POINTER);
		view.setTextColor(TEXT);

		// the bubble's centre lies sin(pitch) times its travel (half of 80.25% of 320, less its
		// own radius of 32) below the centre
		int travel = (int) (Math.sin(Math.toRadians(20)) * (0.8025 * WIDTH / 2 - WIDTH / 10));
		Bitmap frame = draw(view, 20, 0);
		assertEquals(BUBBLE, frame.getPixel(WIDTH / 2, HEIGHT / 2 + travel));
		assertTrue(count(frame, TEXT) > 0);

		// True mirrors the pitch, so the same 20º now puts the bubble above the centre.
		view.clearLevelData(true);
		frame = draw(view, 20, 0);
		assertEquals(BUBBLE, frame.getPixel(WIDTH / 2, HEIGHT / 2 - travel));
		assertNotEquals(BUBBLE, frame.getPixel(WIDTH / 2, HEIGHT / 2 + travel));

		// the pointer shows once the tilt passes 55º
		assertEquals(0, count(frame, POINTER));
		// Without a fresh mean, 20º and 80º would average 50º, which is below 55º, and no pointer
		// would show.
		view.clearLevelData(false);
		assertTrue(count(draw(view, 80, 0), POINTER) > 0);
	}

	private static ClinometerPainterView laidOut(EUnit unit) {
		// The built activity only supplies a context; the view is not attached to its window.
		return Host.laidOut(new ClinometerPainterView(
				Robolectric.buildActivity(ClinometerActivity.class).setup().get(), unit), WIDTH, HEIGHT);
	}

	private static Bitmap draw(ClinometerPainterView view, double pitchDegrees, double rollDegrees) {
		// {azimuth, pitch, roll} in radians, the same form the activity passes on.
		view.updateLevelData(new float[] {0f, (float) Math.toRadians(pitchDegrees),
				(float) Math.toRadians(rollDegrees)});
		return Host.frame(view);
	}

	private static int count(Bitmap bitmap, int color) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int n = 0;
		for (int pixel : pixels)
			if (pixel == color)
				n++;
		return n;
	}

	/** The pointer, pitch, roll and tilt texts the view hands its callback for one reading. */
	private static String[] texts(EUnit unit, double pitchDegrees, double rollDegrees) {
		ClinometerPainterView view = laidOut(unit);
		String[] texts = new String[4];
		view.callback = (pointer, pitch, roll, tilt) -> {
			texts[0] = pointer;
			texts[1] = pitch;
			texts[2] = roll;
			texts[3] = tilt;
		};
		// After the reading and one frame, the array holds the last texts handed to the callback.
		draw(view, pitchDegrees, rollDegrees);
		return texts;
	}
}
