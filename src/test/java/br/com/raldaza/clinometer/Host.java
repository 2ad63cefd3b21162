package br.com.raldaza.clinometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Robolectric as the app's host: starts ClinometerActivity with the two sensors it listens to,
 * sends it readings and draws its screen.
 */
final class Host {
	private Host() {
	}

	static ActivityController<ClinometerActivity> start() {
		ActivityController<ClinometerActivity> controller =
				Robolectric.buildActivity(ClinometerActivity.class).create();
		// The sensors must exist before resume, where the activity registers for them; without
		// them getDefaultSensor gives null.
		ShadowSensorManager sensors = sensors(controller.get());
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		// visible() attaches the window, which drawing the decor view needs.
		return controller.start().resume().visible();
	}

	/** One accelerometer and one magnetic field reading, in the sensors' own units. */
	static void send(Activity activity, float[] accel, float[] mag) {
		SensorManager manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// Accelerometer first: before the first magnetic reading no sample is taken, so one call
		// on a fresh start gives one sample, later calls two.
		sendTo(activity, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), accel);
		sendTo(activity, manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), mag);
	}

	private static void sendTo(Activity activity, Sensor sensor, float[] values) {
		sensors(activity).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(), sensor);
	}

	private static ShadowSensorManager sensors(Activity activity) {
		return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
	}

	/** Draws the whole window, as a frame on screen would. */
	static Bitmap draw(Activity activity) {
		// Runs posted work, such as layout and the tour's toasts, before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		return frame(activity.getWindow().getDecorView());
	}

	/** Gives a view on its own the size that a layout pass would. */
	static <V extends View> V laidOut(V view, int width, int height) {
		// EXACTLY makes the view take just this size, whatever it asks for.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		return view;
	}

	/** Draws one frame of a laid out view. */
	static Bitmap frame(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	static String subtitle(ClinometerActivity activity) {
		// Gives "null" while no subtitle is set.
		return String.valueOf(activity.getSupportActionBar().getSubtitle());
	}

	static float[] floats(String commaSeparated) {
		// A part that is no number makes Float.parseFloat throw NumberFormatException.
		String[] parts = commaSeparated.split(",");
		float[] values = new float[parts.length];
		for (int i = 0; i < parts.length; i++)
			values[i] = Float.parseFloat(parts[i].trim());
		return values;
	}
}
