/*
 * Checks Simple3DVector's "(x,y,z)" text form and its component-wise mult. It also checks that div
 * by zero gives infinities signed like each component instead of throwing.
 */
package br.com.raldaza.clinometer.level;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Simple3DVectorTest {

	@Test
	public void toStringShowsTheComponents() {
		assertEquals("(1.5,-2.0,0.25)", new Simple3DVector(1.5, -2, 0.25).toString());
	}

	@Test
	public void multIsComponentWiseAndDivByZeroGivesInfinities() {
		assertEquals(new Simple3DVector(4, 10, 18),
				Simple3DVector.mult(new Simple3DVector(1, 2, 3), new Simple3DVector(4, 5, 6)));
		// Dividing doubles by zero follows IEEE 754, so 1/0, −2/0 and 3/0 give +∞, −∞ and +∞.
		assertEquals(new Simple3DVector(Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
				Double.POSITIVE_INFINITY), Simple3DVector.div(new Simple3DVector(1, -2, 3), 0));
	}
}
