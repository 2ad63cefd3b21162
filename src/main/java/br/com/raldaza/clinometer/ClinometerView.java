/*
 * Custom Android view that draws an inclination dial and live orientation readings. A caller
 * passes a float array to updateRotation, which keeps it and asks for a redraw. onDraw then loads
 * the sprite once and paints the graduated dial and the sprite. It then draws the raw and degree
 * values of the first three entries, a coloured ray for each, and a dot whose offset from the
 * centre follows pitch and roll. drawBack lays out the dial with four tick helpers that share one
 * geometry and differ only in tick length. printTest and drawMarkers draw a separate diagnostic
 * screen from the same data.
 */
package br.com.raldaza.clinometer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

public class ClinometerView extends View {

	/**
	 * Set on the first onDraw. The sprite and the centre points below are filled only then,
	 * because a view has no size yet when it is constructed.
	 */
	private boolean charged = false;
	private Bitmap backSprite;
	/**
	 * xc and yc are the view centre, and xcSprite and ycSprite are half the sprite size, so
	 * subtracting them centres the bitmap on the view.
	 */
	private float xc, yc, xcSprite, ycSprite;
	/**
	 * Latest array from updateRotation. Entries 0, 1 and 2 are read as azimuth, pitch and roll in
	 * radians, so it needs at least three entries. It is null until the first update.
	 */
	private float[] orientationData;
	
	public ClinometerView(Context context) {
		super(context);
	}

	/**
	 * Runs once, so a later change of view size does not refresh xc and yc.
	 */
	private void chargeResources() {
		charged = true;
		backSprite = BitmapFactory.decodeResource(getResources(), R.drawable.back_sprite);
		xc = this.getWidth()/2;
		yc = this.getHeight()/2;
		xcSprite = backSprite.getWidth()/2;
		ycSprite = backSprite.getHeight()/2;
	}
	
	private void drawBackSprite(Canvas canvas) {
		canvas.drawBitmap(backSprite, xc - xcSprite, yc - ycSprite, new Paint());
	}
	
	/**
	 * Keeps the caller's array itself, so later writes into it show up on the next draw.
	 * invalidate asks for onDraw to run again.
	 */
	public void updateRotation(float[] rotation) {
		orientationData = rotation;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!charged) chargeResources();
		
		// Nothing, not even the dial, is drawn until the first update arrives.
		if (orientationData == null) return;
		
		double azimuth = orientationData[0];
		double pitch = orientationData[1];
		double roll = orientationData[2];
		
		Paint paintRed = new Paint();
		paintRed.setTextSize(30);
		paintRed.setColor(Color.RED);
		Paint paintGreen = new Paint();
		paintGreen.setTextSize(30);
		paintGreen.setColor(Color.GREEN);
		Paint paintBlue = new Paint();
		paintBlue.setTextSize(30);
		paintBlue.setColor(Color.BLUE);
		
		int w = this.getWidth();
		int h = this.getHeight();
		
		// Half the smaller side, so the dial fits the view: a 1080 by 1920 view gives 540.
		int radius = w<h?w/2 : h/2;
		
		// The dial goes first, so that the readings are drawn on it.
		drawBack(canvas, radius);
		// init here
		drawBackSprite(canvas);
		
		// texts here
		canvas.drawText("azimuth: " + String.valueOf(azimuth), 0, 60, paintRed);
		canvas.drawText("azimuth ang: " + String.valueOf(Math.toDegrees(azimuth)), 0, 90, paintRed);
		canvas.drawText("pitch: " + String.valueOf(pitch), 0, 150, paintGreen);
		canvas.drawText("pitch ang: " + String.valueOf(Math.toDegrees(pitch)), 0, 180, paintGreen);
		canvas.drawText("roll: " + String.valueOf(roll), 0, 240, paintBlue);
		canvas.drawText("roll ang: " + String.valueOf(Math.toDegrees(roll)), 0, 270, paintBlue);
		
		// rotation here
		int xa = this.getWidth()/2;
		int ya = this.getHeight()/2;
		float x0 = xa;
		float y0 = ya;
		int rayLength = 100;
		// Each ray runs 100 px from the centre at the angle itself. Screen y grows downward, so a
		// positive angle turns clockwise; for example, 1.57 rad points straight down.
		double xf = rayLength * Math.cos(azimuth);
		double yf = rayLength * Math.sin(azimuth);

		canvas.drawLine(x0, y0, x0+(float)xf, y0+(float)yf, paintRed);
		xf = rayLength * Math.cos(pitch);
		yf = rayLength * Math.sin(pitch);
		canvas.drawLine(x0, y0, x0+(float)xf, y0+(float)yf, paintGreen);
		xf = rayLength * Math.cos(roll);
		yf = rayLength * Math.sin(roll);
		canvas.drawLine(x0, y0, x0+(float)xf, y0+(float)yf, paintBlue);

		
		// level here
		float xp = 0;
		float yp = 0;
		int s = 10;
		boolean rollPositive = roll>0;
		boolean pitchPositive = pitch>0;
		double fPitch = 0, fRoll = 0;
		// Scales 90 degrees of pitch and 180 degrees of roll to 100 px each. A pitch of 0.5 rad,
		// about 28.6 degrees, gives about 31.8 px.
		fPitch = (Math.abs(Math.toDegrees(pitch))*100.0)/90.0;
		fRoll = (Math.abs(Math.toDegrees(roll))*100.0)/180.0;
		
		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(Color.DKGRAY);
		
		// Positive pitch moves the dot below the centre, and negative pitch moves it above.
		if (pitchPositive)
			yp = (float)(ya+fPitch);
		else
			yp = (float)(ya-fPitch);
		
		// Negative roll moves the dot to the right of the centre.
		if (rollPositive) // left
			xp = (float)(xa-fRoll);
		else
			xp = (float)(xa+fRoll);
		
		canvas.drawCircle(xp, yp, s, paint1);
		
		// Angle from the centre to the dot. The 2000 px line runs from the centre through the dot
		// to beyond the screen edge. With pitch and roll both zero the dot sits on the centre,
		// atan2(0, 0) is 0, and the line points right.
		double angResultY = Math.atan2(yp-y0, xp-x0);
		canvas.drawLine(x0, y0, x0 + (float)(Math.cos(angResultY)*2000.0), y0 + (float)(Math.sin(angResultY)*2000.0), paint1);
	}
	
	/**
	 * Fills the whole canvas black first, so it comes before anything else in the frame.
	 */
	private void drawBack(Canvas canvas, float r) {
		canvas.drawColor(Color.BLACK);

		float x0 = this.getWidth()/2;
		float y0 = this.getHeight()/2;
		
		Paint p0 = new Paint();
		p0.setFlags(Paint.ANTI_ALIAS_FLAG);
		p0.setColor(Color.WHITE);
		p0.setStyle(Paint.Style.FILL_AND_STROKE);
		
		Shader shader = new LinearGradient(x0 - r, y0 - r, x0 + r, y0 + r, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Outer disc of radius r, shaded from white at the top-left to black at the bottom-right,
		// then a white disc of 0.8 r over it. All ticks hang inward from the rim of the white
		// disc.
		canvas.drawCircle(x0, y0, r, paint);
		canvas.drawCircle(x0, y0, r*0.8f, p0);

		// Counters start at their limits, so degree 0 gets every tick size. Each counter fires
		// when it reaches its limit, is reset to 0 and then incremented, so it fires again 5, 10
		// or 45 degrees later. count90 numbers the 45-degree marks from 0 to 7.
		int count5 = 5, count45 = 45, count10 = 10, count90 = 0;
		double angle = 0.0;
		
		// one tick per degree, longer ticks every 5, 10 and 45 degrees
		for (int i = 0; i < 360; i++)
		{
			angle = Math.toRadians(i);
			drawOne(x0, y0, r*0.8f, angle, canvas);
			if (count5 == 5)
			{
				count5 = 0;
				drawFive(x0, y0, r*0.8f, angle, canvas);
			}
			if (count10 == 10)
			{
				count10 = 0;
				drawTen(x0, y0, r*0.8f, angle, canvas);
			}
			if (count45 == 45)
			{
				count45 = 0;
				drawFourtyFive(x0, y0, r*0.8f, angle, canvas, count90);
				count90++;
			}
			
			count5++;
			count45++;
			count10++;
		}
	}

	/**
	 * Draws a tick from 95% of r out to r along the angle, offset by the centre. The other helpers
	 * differ only in the inner fraction (92.5%, 87.5%, 75%) and the wider stroke at 45 degrees.
	 * With r = 432 this tick is 21.6 px long.
	 */
	private void drawOne(float x0, float y0, float r, double angle, Canvas canvas) {
		float x1 = (float)((r*0.95f) * Math.cos(angle));
		float y1 = (float)((r*0.95f) * Math.sin(angle));
		float x2 = (float)(r * Math.cos(angle));
		float y2 = (float)(r * Math.sin(angle));
		
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		
		canvas.drawLine(x0+x1, y0+y1, x0+x2, y0+y2, paint);
	}

	private void drawFive(float x0, float y0, float r, double angle, Canvas canvas) {
		float x1 = (float)((r*0.925f) * Math.cos(angle));
		float y1 = (float)((r*0.925f) * Math.sin(angle));
		float x2 = (float)(r * Math.cos(angle));
		float y2 = (float)(r * Math.sin(angle));
		
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		
		canvas.drawLine(x0+x1, y0+y1, x0+x2, y0+y2, paint);
	}
	
	private void drawTen(float x0, float y0, float r, double angle, Canvas canvas) {
		float x1 = (float)((r*0.875f) * Math.cos(angle));
		float y1 = (float)((r*0.875f) * Math.sin(angle));
		float x2 = (float)(r * Math.cos(angle));
		float y2 = (float)(r * Math.sin(angle));
		
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		
		canvas.drawLine(x0+x1, y0+y1, x0+x2, y0+y2, paint);
	}
	
	/**
	 * The label's text baseline starts at the inner end of the tick.
	 */
	private void drawFourtyFive(float x0, float y0, float r, double angle, Canvas canvas, int count90) {
		float x1 = (float)((r*0.75f) * Math.cos(angle));
		float y1 = (float)((r*0.75f) * Math.sin(angle));
		float x2 = (float)(r * Math.cos(angle));
		float y2 = (float)(r * Math.sin(angle));
		
		Paint paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(2.0f);
		
		canvas.drawLine(x0+x1, y0+y1, x0+x2, y0+y2, paint);
		
		Paint paint1 = new Paint();
		paint1.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint1.setColor(Color.BLACK);
		paint1.setTextSize(20.0f);
		
		Rect rect1 = new Rect();
		// As on the painter view's dial, the marks read 0, 45 and 90 from both axes.
		int degrees = 45 * (count90 % 4);
		String text1 = (degrees > 90 ? 180 - degrees : degrees) + "º";
		paint1.getTextBounds(text1, 0, 2, rect1);
		
		canvas.drawText(text1, x0+x1, y0+y1, paint1);
	}
	
	/**
	 * Diagnostic screen from the same array: a black background, axis markers, a red dot at the
	 * centre, and each of the first three values with its asin, acos and atan. Java's asin and
	 * acos return NaN outside -1 to 1. A fourth entry, when present, is printed twice.
	 */
	private void printTest(Canvas canvas) {
		if (orientationData == null) return;
		
		int w = this.getWidth()/2;
		int h = this.getHeight()/2;
		canvas.drawColor(Color.BLACK);
		drawMarkers(canvas, w, h);

		
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		Paint paint1 = new Paint();
		paint1.setColor(Color.RED);
		float ang1 = orientationData[0];
		float ang2 = orientationData[1];
		double ang3 = orientationData[2]<0 ? 2*Math.PI-orientationData[2] : orientationData[2];
		float x = (float)Math.cos(ang1);
		float y = (float)Math.sin(ang1);
		float x1 = (float)Math.cos(ang2);
		float y1 = (float)Math.sin(ang2);
		double x2 = Math.cos(ang3);
		double y2 = Math.sin(ang3);
		
		canvas.drawCircle(w, h, 5.0f, paint1);
		
		Paint paint2 = new Paint();
		paint2.setTextSize(40);
		paint2.setColor(Color.WHITE);
		canvas.drawText("0: " + String.valueOf(orientationData[0]), 0, 40, paint2);
		canvas.drawText("ASIN0: " + String.valueOf(Math.asin(orientationData[0])), 0, 80, paint2);
		canvas.drawText("ACOS0: " + String.valueOf(Math.acos(orientationData[0])), 0, 120, paint2);
		canvas.drawText("ATAN0: " + String.valueOf(Math.atan(orientationData[0])), 0, 160, paint2);

		canvas.drawText("1: " + String.valueOf(orientationData[1]), 0, 240, paint2);
		canvas.drawText("ASIN0: " + String.valueOf(Math.asin(orientationData[1])), 0, 280, paint2);
		canvas.drawText("ACOS0: " + String.valueOf(Math.acos(orientationData[1])), 0, 320, paint2);
		canvas.drawText("ATAN0: " + String.valueOf(Math.atan(orientationData[1])), 0, 360, paint2);

		canvas.drawText("2: " + String.valueOf(orientationData[2]), 0, 440, paint2);
		canvas.drawText("ASIN0: " + String.valueOf(Math.asin(orientationData[2])), 0, 480, paint2);
		canvas.drawText("ACOS0: " + String.valueOf(Math.acos(orientationData[2])), 0, 520, paint2);
		canvas.drawText("ATAN0: " + String.valueOf(Math.atan(orientationData[2])), 0, 560, paint2);
		
		if (orientationData.length==4)
		{
			canvas.drawText("Length: " + String.valueOf(orientationData[3]), 0, 640, paint2);
			canvas.drawText("Value: " + String.valueOf(orientationData[3]), 0, 680, paint2);
		}
	}
	
	/**
	 * Four 100 px lines from the given point at 0, 90, 180 and 270 degrees, in red, green, blue
	 * and yellow. Screen y grows downward, so green points down and yellow points up.
	 */
	private void drawMarkers(Canvas canvas, int x0, int y0) {
		Paint paint = new Paint();
		paint.setStrokeWidth(3.0f);
		paint.setColor(Color.RED);
		float x = x0;
		float y = y0;
		int r = 100;
		double angle = Math.PI*0.0;
		double xf = r * Math.cos(angle);
		double yf = r * Math.sin(angle);
		canvas.drawLine(x, y, x+(float)xf, y+(float)yf, paint);
		paint.setColor(Color.GREEN);
		angle = Math.PI*0.5;
		xf = r * Math.cos(angle);
		yf = r * Math.sin(angle);
		canvas.drawLine(x, y, x+(float)xf, y+(float)yf, paint);
		paint.setColor(Color.BLUE);
		angle = Math.PI*1.0;
		xf = r * Math.cos(angle);
		yf = r * Math.sin(angle);
		canvas.drawLine(x, y, x+(float)xf, y+(float)yf, paint);
		paint.setColor(Color.YELLOW);
		angle = Math.PI*1.5;
		xf = r * Math.cos(angle);
		yf = r * Math.sin(angle);
		canvas.drawLine(x, y, x+(float)xf, y+(float)yf, paint);
	}
}
