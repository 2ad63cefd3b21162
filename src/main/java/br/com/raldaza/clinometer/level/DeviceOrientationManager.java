/*
 * Classifies a raw gravity reading into a DeviceOrientation and tracks the current and previous
 * result. The constructor fills a table giving each orientation its angle, axis polarity and
 * expected gravity vector. CheckOrientation normalizes the reading and guesses face up or face
 * down while still Unknown. It then picks the axis whose component passes the 0.8 threshold, and
 * updates the two fields only when an orientation was found.
 */
package br.com.raldaza.clinometer.level;

import java.util.Hashtable;

public class DeviceOrientationManager {

    public Hashtable<DeviceOrientation, DeviceOrientationInfo> orientation ;
    public DeviceOrientation currentorientation = DeviceOrientation.Unknown ;
    public DeviceOrientation previousorientation = DeviceOrientation.Unknown ;

    /**
     * Compared against components of a unit vector, so 0.8 means the reading lies within about 37
     * degrees of an axis.
     */
    private final double tiltAccelerationThreshold = 0.8 ;

    public DeviceOrientationManager() {
        // Mapa entre orientação e valore de parametros de ajuste.
        orientation = new Hashtable<>();

        orientation.put(DeviceOrientation.Unknown, new DeviceOrientationInfo(
                0,
                0,
                new Simple3DVector(0,0,0)
        ));

        orientation.put(DeviceOrientation.ScreenSideUp, new DeviceOrientationInfo(
                0,
                1,
                new Simple3DVector(0,0,-1)
        ));

        orientation.put(DeviceOrientation.ScreenSideDown, new DeviceOrientationInfo(
                0,
                1,
                new Simple3DVector(0,0,1)
        ));

        // Each expected vector is the unit vector whose test selects that orientation, e.g.
        // LandscapeRight is chosen when X < -0.8 and stores (-1,0,0).
        orientation.put(DeviceOrientation.LandscapeRight, new DeviceOrientationInfo(
                -90,
                -1,
                new Simple3DVector(-1,0,0)
        ));

        orientation.put(DeviceOrientation.LandscapeLeft, new DeviceOrientationInfo(
                90,
                1,
                new Simple3DVector(1,0,0)
        ));

        orientation.put(DeviceOrientation.PortraitRightSideUp, new DeviceOrientationInfo(
                0,
                -1,
                new Simple3DVector(0,-1,0)
        ));

        orientation.put(DeviceOrientation.PortraitUpSideDown, new DeviceOrientationInfo(
                -180,
                1,
                new Simple3DVector(0,1,0)
        ));

    }

    private void CheckOrientation(Simple3DVector v) {
        Simple3DVector normalizedRawGravity ;
        DeviceOrientation candidateOrientation = DeviceOrientation.Unknown;

        //****** Normalize raw vector *******
        double vectorModule = Math.sqrt(v.X * v.X + v.Y * v.Y + v.Z * v.Z);

        normalizedRawGravity = new Simple3DVector(
                v.X / vectorModule,
                v.Y / vectorModule,
                v.Z / vectorModule
        );

        // While Unknown, the sign of Z always yields a candidate, so the first call leaves Unknown
        // even when no axis passes the threshold.
        if (this.currentorientation == DeviceOrientation.Unknown) {
            if (normalizedRawGravity.Z < 0)
                candidateOrientation = DeviceOrientation.ScreenSideUp;
            else
                candidateOrientation = DeviceOrientation.ScreenSideDown;
        }

        // At most one component of a unit vector can exceed 0.8 in magnitude, since two would give
        // 0.64 + 0.64 > 1, so at most one branch matches. A reading like (0.6, 0.6, 0.53) matches
        // none and keeps the earlier candidate.
        if (normalizedRawGravity.Y < -tiltAccelerationThreshold)
            candidateOrientation = DeviceOrientation.PortraitRightSideUp;
        else if (normalizedRawGravity.Y > tiltAccelerationThreshold)
            candidateOrientation = DeviceOrientation.PortraitUpSideDown;
        else if (normalizedRawGravity.X < -tiltAccelerationThreshold)
            candidateOrientation = DeviceOrientation.LandscapeRight;
        else if (normalizedRawGravity.X > tiltAccelerationThreshold)
            candidateOrientation = DeviceOrientation.LandscapeLeft;
        else if (normalizedRawGravity.Z < -tiltAccelerationThreshold)
            candidateOrientation = DeviceOrientation.ScreenSideUp;
        else if (normalizedRawGravity.Z > tiltAccelerationThreshold)
            candidateOrientation = DeviceOrientation.ScreenSideDown;

        // Apply the candidate only when an orientation was detected
        DeviceOrientation current= this.currentorientation;
        // previousorientation moves only on a real change: ScreenSideUp then LandscapeLeft sets it
        // to ScreenSideUp, and a repeated LandscapeLeft leaves it as is.
        if (candidateOrientation != DeviceOrientation.Unknown) {
            this.currentorientation = candidateOrientation;
            if (current != this.currentorientation) {
                this.previousorientation = current;
            }
        }
    }
}
