package br.com.raldaza.clinometer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClinometerPainterViewTest {
	static final int WIDTH = 320, HEIGHT = 470;

	@Test
	public void degreeUnitsCutToWholeDegreesOrOneDecimal() {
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
		assertArrayEquals(new String[] {null, "57%", "0%", "57%"}, texts(EUnit.Percent, 30.04, 0));
		assertArrayEquals(new String[] {null, "57.7%", "0.0%", "57.7%"},
				texts(EUnit.Percent1, 30.04, 0));
		assertArrayEquals(new String[] {null, "951%", "0%", "951%"}, texts(EUnit.Percent, 84, 0));
		assertArrayEquals(new String[] {null, "", "0%", ""}, texts(EUnit.Percent, 84.5, 0));
	}

	@Test
	public void anglesBeyondNinetyDegreesFoldBack() {
		assertArrayEquals(new String[] {"180º", "0º", "60º", "60º"}, texts(EUnit.Grad, 0, 119.6));
	}

	/** The pointer, pitch, roll and tilt texts the view hands its callback for one reading. */
	private static String[] texts(EUnit unit, double pitchDegrees, double rollDegrees) {
		ClinometerPainterView view = new ClinometerPainterView(
				Robolectric.buildActivity(ClinometerActivity.class).setup().get(), unit);
		String[] texts = new String[4];
		view.callback = (pointer, pitch, roll, tilt) -> {
			texts[0] = pointer;
			texts[1] = pitch;
			texts[2] = roll;
			texts[3] = tilt;
		};
		view.measure(MeasureSpec.makeMeasureSpec(WIDTH, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(HEIGHT, MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		view.updateLevelData(new float[] {0f, (float) Math.toRadians(pitchDegrees),
				(float) Math.toRadians(rollDegrees)});
		view.draw(new Canvas(Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)));
		return texts;
	}
}
