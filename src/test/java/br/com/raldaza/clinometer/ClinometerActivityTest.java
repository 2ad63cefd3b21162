/*
 * Drives ClinometerActivity in Robolectric through Host: each test starts it, sends accelerometer
 * and magnetic readings through the shadow sensor manager, draws a frame and reads the action bar
 * subtitle. Taps are built as MotionEvents dispatched to the painter view at its centre. singleTap
 * waits out the double-tap timeout on the main looper so the gesture is confirmed as single.
 * Preferences written by one started activity are read by the next one started in the same test,
 * which is how the stored unit and the tour flag are checked.
 */
package br.com.raldaza.clinometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClinometerActivityTest {
	/**
	 * With MAG kept fixed, only the accelerometer changes between readings, so FLAT gives pitch
	 * and roll 0.
	 */
	static final float[] FLAT = {0f, 0f, 9.81f};
	// about 30.5º forward
	static final float[] TILTED = {0f, 5f, 8.5f};
	static final float[] MAG = {0f, 20f, -40f};

	@Test
	public void startShowsThePainterViewInTheFragmentUnderTheActionBar() {
		ClinometerActivity activity = Host.start().get();

		assertTrue(activity.getSupportActionBar().isShowing());
		View painter = painter(activity);
		// The painter is the first child of the fragment's root layout.
		assertTrue(painter instanceof ClinometerPainterView);

		// the fragment's view made again, as when it comes back from the back stack
		FragmentManager fragments = activity.getSupportFragmentManager();
		Fragment fragment = fragments.findFragmentById(android.R.id.content);
		fragments.beginTransaction().detach(fragment).commitNow();
		fragments.beginTransaction().attach(fragment).commitNow();
		// The fragment must hand back the same painter when its view is made again, or the view
		// shown would not be the one fed by the sensors.
		assertSame(painter, painter(activity));
	}

	@Test
	public void readingsShowInTheSubtitleAndEachResumeStartsAFreshMean() {
		ActivityController<ClinometerActivity> controller = Host.start();
		ClinometerActivity activity = controller.get();

		Host.send(activity, FLAT, MAG);
		Host.draw(activity);
		assertEquals("0º · pitch 0º · roll 0º · tilt 0º", Host.subtitle(activity));

		// the mean of one flat and two tilted samples: each sensor event gives one
		Host.send(activity, TILTED, MAG);
		Host.draw(activity);
		// The mean of about (0 + 30.5 + 30.5) / 3 = 20.3 is shown cut to 20º.
		assertTrue(Host.subtitle(activity), Host.subtitle(activity).contains("pitch 20º"));

		// The resume clears the mean, so only the two tilted samples of about 30.5 count, shown as
		// 30.
		controller.pause().resume();
		Host.send(activity, TILTED, MAG);
		Host.draw(activity);
		assertTrue(Host.subtitle(activity), Host.subtitle(activity).contains("pitch 30º · roll 0º · tilt 30º"));
	}

	@Test
	public void aUnitChosenFromTheMenuAppliesAtOnceAndIsKeptForTheNextStart() {
		ClinometerActivity activity = Host.start().get();
		Host.send(activity, TILTED, MAG);
		Menu menu = menu(activity);
		// One item per unit.
		assertEquals(4, menu.size());
		assertTrue(menu.findItem(EUnit.Grad.ToInt()).isChecked());

		// Goes through onOptionsItemSelected, as a tap on the item would.
		menu.performIdentifierAction(EUnit.Percent1.ToInt(), 0);
		Host.draw(activity);
		assertTrue(Host.subtitle(activity),
				Host.subtitle(activity).matches(".*pitch \\d+\\.\\d% · roll 0.0% · tilt \\d+\\.\\d%"));

		// A fresh activity reads the unit stored by the first one.
		ClinometerActivity next = Host.start().get();
		assertEquals(EUnit.Percent1, next.getUnit());
		assertTrue(menu(next).findItem(EUnit.Percent1.ToInt()).isChecked());
		assertFalse(menu(next).findItem(EUnit.Grad.ToInt()).isChecked());
	}

	@Test
	public void aSingleTapHoldsTheReadingAndASecondReleasesIt() {
		ClinometerActivity activity = Host.start().get();
		Host.send(activity, FLAT, MAG);

		// While held, the tilted readings leave the shown pitch at the flat 0º.
		singleTap(activity);
		Host.send(activity, TILTED, MAG);
		Host.draw(activity);
		assertTrue(Host.subtitle(activity), Host.subtitle(activity).contains("pitch 0º"));

		singleTap(activity);
		Host.send(activity, TILTED, MAG);
		Host.draw(activity);
		// The readings sent while held do not enter the mean: only the flat sample and the two
		// after release give about 20º.
		assertTrue(Host.subtitle(activity), Host.subtitle(activity).contains("pitch 20º"));
	}

	@Test
	public void aDoubleTapReleasesTheHoldAndShowsOrHidesTheActionBar() {
		ClinometerActivity activity = Host.start().get();
		Host.send(activity, FLAT, MAG);
		singleTap(activity);

		doubleTap(activity);
		// The double tap also released the hold set just before.
		assertFalse(activity.getSupportActionBar().isShowing());
		// the view, resized by the hidden bar, starts a fresh mean
		Host.send(activity, TILTED, MAG);
		Host.draw(activity);
		assertTrue(Host.subtitle(activity), Host.subtitle(activity).contains("pitch 30º"));

		// A second double tap shows the bar again.
		doubleTap(activity);
		assertTrue(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void theTourHintsAtTheSingleThenTheDoubleTapUntilBothWereDone() {
		ClinometerActivity activity = Host.start().get();
		// The first start has no tour flag, so it hints at the single tap.
		assertEquals(activity.getString(R.string.tour_single_tap), ShadowToast.getTextOfLatestToast());

		singleTap(activity);
		assertEquals(activity.getString(R.string.tour_double_tap), ShadowToast.getTextOfLatestToast());
		singleTap(activity);
		// Both listeners are gone after firing, so a second single tap shows no new hint.
		assertEquals(2, ShadowToast.shownToastCount());

		// not done yet: the next start hints again
		Host.start();
		// Only single taps were done, so the flag is not stored and the new start hints again.
		assertEquals(3, ShadowToast.shownToastCount());

		// Finishes the tour on the first activity and stores the flag, so the next start shows no
		// hint.
		doubleTap(activity);
		Host.start();
		assertEquals(3, ShadowToast.shownToastCount());
	}

	private static View painter(ClinometerActivity activity) {
		LinearLayout root = (LinearLayout) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content).getView();
		return root.getChildAt(0);
	}

	private static void tap(ClinometerActivity activity, long time) {
		View view = painter(activity);
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// DOWN and UP at the same time and place make one quick tap.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A tap, confirmed as single once the double-tap timeout has passed. */
	private static void singleTap(ClinometerActivity activity) {
		tap(activity, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
	}

	private static void doubleTap(ClinometerActivity activity) {
		long time = SystemClock.uptimeMillis();
		tap(activity, time);
		// The second tap comes 100 ms later, within the double-tap timeout, so both taps count as
		// one double tap.
		tap(activity, time + 100);
		shadowOf(Looper.getMainLooper())
				.idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 1));
	}

	private static Menu menu(ClinometerActivity activity) {
		// AppCompat's action bar is this Toolbar, whose menu holds the items from
		// onCreateOptionsMenu.
		return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
	}
}
