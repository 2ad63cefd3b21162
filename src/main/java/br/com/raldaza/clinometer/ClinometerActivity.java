/*
 * Hosts the clinometer screen. onCreate builds a ClinometerPainterView with the stored unit, shows
 * it through a ClinometerFragment and runs the tap tour until it has been finished once. While the
 * activity is resumed, accelerometer and magnetic readings are combined into an orientation that
 * goes to the view. The view calls updateResult back with its texts for the action bar subtitle.
 * The options menu lists the units, and the chosen one is applied at once and kept in the
 * activity's preferences.
 */
package br.com.raldaza.clinometer;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import br.com.raldaza.clinometer.fragments.ClinometerFragment;

/**
 * The start: shows the painter view in a ClinometerFragment, feeds it the device's orientation
 * while resumed and shows its texts in the action bar's subtitle.
 */
public class ClinometerActivity extends AppCompatActivity implements SensorEventListener,
		UpdateResultCallback {
	/**
	 * Keys into getPreferences, the activity's own private preference file, read again on every
	 * start.
	 */
	private static final String PREF_UNIT = "unit";
	private static final String PREF_TOUR_DONE = "tourDone";

	private ClinometerPainterView view;
	private SensorManager sensorManager;
	/**
	 * Latest readings of each sensor. Both stay null until that sensor has reported once, and no
	 * orientation is computed before then.
	 */
	private float[] gravity, geomagnetic;
	/**
	 * Reused on every event, so no arrays are allocated per reading.
	 */
	private final float[] rotationMatrix = new float[9];
	private final float[] orientation = new float[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		view = new ClinometerPainterView(this, getUnit());
		// Set before any reading can arrive in onResume, so the view's texts reach updateResult
		// from the first frame.
		view.callback = this;
		// Replaces a fragment restored after a configuration change, whose own view gets no readings.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, ClinometerFragment.getInstance(view)).commit();

		// The flag is written only after both taps of the tour, so an unfinished tour starts again
		// on every launch.
		if (!getPreferences(MODE_PRIVATE).getBoolean(PREF_TOUR_DONE, false))
			startTour();
	}

	/**
	 * Hints at the single tap, then at the double tap; once both were done the tour is stored as
	 * done.
	 */
	private void startTour() {
		Toast.makeText(this, R.string.tour_single_tap, Toast.LENGTH_LONG).show();
		// The double-tap listener is installed only once the single tap has fired, and each
		// listener removes itself, so each hint shows once per tour.
		view.setOnSingleTapTourListener(() -> {
			view.setOnSingleTapTourListener(null);
			Toast.makeText(this, R.string.tour_double_tap, Toast.LENGTH_LONG).show();
			view.setOnDoubleTapTourListener(() -> {
				view.setOnDoubleTapTourListener(null);
				getPreferences(MODE_PRIVATE).edit().putBoolean(PREF_TOUR_DONE, true).apply();
			});
		});
	}

	/**
	 * The stored unit code, Grad while none is stored; null for an unknown code.
	 */
	public EUnit getUnit() {
		// With nothing stored, the default is Grad's own code. A stored code outside the units,
		// such as 4, gives null.
		return EUnit.ToEnum(getPreferences(MODE_PRIVATE).getInt(PREF_UNIT, EUnit.ToInt(EUnit.Grad)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Drops the data gathered before the pause so readings start a fresh mean. False, unlike
		// true, does not mirror the pitch.
		view.clearLevelData(false);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes this listener from both sensors in one call, so no readings arrive while paused.
		sensorManager.unregisterListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] units = getResources().getStringArray(R.array.units);
		EUnit unit = getUnit();
		// Each item's id and order are its unit code, so onOptionsItemSelected maps the id back
		// through EUnit.ToEnum. A null stored unit leaves every item unchecked.
		for (int i = 0; i < units.length; i++)
			menu.add(Menu.NONE, i, i, units[i]).setChecked(EUnit.ToEnum(i) == unit);
		// Exclusive checking makes the items act as radio buttons, so checking one item clears the
		// others.
		menu.setGroupCheckable(Menu.NONE, true, true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		EUnit unit = EUnit.ToEnum(item.getItemId());
		// Ids that are not unit codes go to the default handling.
		if (unit == null)
			return super.onOptionsItemSelected(item);

		item.setChecked(true);
		view.setUnitType(unit);
		// The new unit changes the texts' widths, so the bounds are measured again before the
		// redraw.
		view.setTextBounds();
		view.invalidate();
		getPreferences(MODE_PRIVATE).edit().putInt(PREF_UNIT, unit.ToInt()).apply();
		return true;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The values are cloned because the framework may reuse the event's array for later
		// events.
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			gravity = event.values.clone();
		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			geomagnetic = event.values.clone();

		// getRotationMatrix returns false when the two readings give no matrix; then nothing
		// reaches the view.
		if (gravity != null && geomagnetic != null
				&& SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic)) {
			// {azimuth, pitch, roll} in radians
			SensorManager.getOrientation(rotationMatrix, orientation);
			view.updateLevelData(orientation);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void updateResult(String compass, String res1, String incline, String res2) {
		// Null texts become empty strings. For example, the percent units hand over no compass
		// text.
		getSupportActionBar().setSubtitle(getString(R.string.readings, Objects.toString(compass, ""),
				Objects.toString(res1, ""), Objects.toString(incline, ""), Objects.toString(res2, "")));
	}
}
