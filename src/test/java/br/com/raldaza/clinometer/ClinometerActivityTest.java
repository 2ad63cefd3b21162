package br.com.raldaza.clinometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClinometerActivityTest {
	static final float[] FLAT = {0f, 0f, 9.81f};
	// about 30.5º forward
	static final float[] TILTED = {0f, 5f, 8.5f};
	static final float[] MAG = {0f, 20f, -40f};

	@Test
	public void startShowsThePainterViewInTheFragmentUnderTheActionBar() {
		ClinometerActivity activity = Host.start().get();

		assertTrue(activity.getSupportActionBar().isShowing());
		LinearLayout root = (LinearLayout) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content).getView();
		assertTrue(root.getChildAt(0) instanceof ClinometerPainterView);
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
		assertTrue(Host.subtitle(activity), Host.subtitle(activity).contains("pitch 20º"));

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
		assertEquals(4, menu.size());
		assertTrue(menu.findItem(EUnit.Grad.ToInt()).isChecked());

		menu.performIdentifierAction(EUnit.Percent1.ToInt(), 0);
		Host.draw(activity);
		assertTrue(Host.subtitle(activity),
				Host.subtitle(activity).matches(".*pitch \\d+\\.\\d% · roll 0.0% · tilt \\d+\\.\\d%"));

		ClinometerActivity next = Host.start().get();
		assertEquals(EUnit.Percent1, next.getUnit());
		assertTrue(menu(next).findItem(EUnit.Percent1.ToInt()).isChecked());
		assertFalse(menu(next).findItem(EUnit.Grad.ToInt()).isChecked());
	}

	private static Menu menu(ClinometerActivity activity) {
		return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
	}
}
