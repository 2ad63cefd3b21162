/*
 * Checks that DeviceOrientationManager's orientation map has an entry for every DeviceOrientation.
 * It also checks that the screen-up entry has the normal gravity vector (0, 0, −1) and a
 * horizontal axis polarity of 1.
 */
package br.com.raldaza.clinometer.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class DeviceOrientationManagerTest {

	@Test
	public void everyOrientationHasItsTuningValues() {
		DeviceOrientationManager manager = new DeviceOrientationManager();
		for (DeviceOrientation orientation : DeviceOrientation.values())
			assertNotNull(orientation.name(), manager.orientation.get(orientation));
		DeviceOrientationInfo faceUp = manager.orientation.get(DeviceOrientation.ScreenSideUp);
		assertEquals(new Simple3DVector(0, 0, -1), faceUp.NormalGravityVector);
		assertEquals(1, faceUp.HorizontalAxisPolarity);
	}
}
