/*
 * Holds one orientation's adjustment values: an angle on the XY plane, a horizontal axis sign, and
 * the expected gravity direction for that orientation.
 */
package br.com.raldaza.clinometer.level;

public class DeviceOrientationInfo {

    public double AngleOnXYPlan ;
    public int HorizontalAxisPolarity;
    public Simple3DVector NormalGravityVector;

    public DeviceOrientationInfo(
            double tiltCompensationAngle,
            int horizontalPolarity,
            Simple3DVector gravity)
    {
        AngleOnXYPlan = tiltCompensationAngle;
        HorizontalAxisPolarity = horizontalPolarity;
        NormalGravityVector = gravity;
    }

}
