/*
 * Mutable 3D vector with public components. Static helpers return new vectors for componentwise
 * sum, difference and product and for scaling by a number, and getMagnitude gives the Euclidean
 * length.
 */
package br.com.raldaza.clinometer.level;

public class Simple3DVector {

    public double X ;
    public double Y ;
    public double Z ;

    public Simple3DVector() {
    }

    public Simple3DVector( double _x, double _y, double _z) {
        X = _x;
        Y = _y;
        Z = _z;
    }

    @Override
    public String toString() {
        return String.format("(%s,%s,%s)", X, Y, Z);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;

        // Needs an exact class match, so subclass instances never compare equal. Using == on
        // doubles treats 0.0 and -0.0 as equal and NaN as unequal to itself.
        if (obj != null && obj.getClass()==Simple3DVector.class) {
            Simple3DVector other = (Simple3DVector) obj;
            if (other.X == X && other.Y == Y && other.Z == Z)
                result = true;
        }
        return result;
    }

    public static Simple3DVector sum(Simple3DVector a, Simple3DVector b) {
        return new Simple3DVector(a.X+b.X, a.Y+b.Y, a.Z+b.Z);
    }

    public static Simple3DVector subs(Simple3DVector a, Simple3DVector b) {
        return new Simple3DVector(a.X-b.X, a.Y-b.Y, a.Z-b.Z);
    }

    /**
     * Componentwise product, not a dot or cross product, e.g. (1,2,3) and (4,5,6) give (4,10,18).
     */
    public static Simple3DVector mult(Simple3DVector a, Simple3DVector b) {
        return new Simple3DVector(a.X*b.X, a.Y*b.Y, a.Z*b.Z);
    }

    public static Simple3DVector mult(Simple3DVector v, double d) {
        return new Simple3DVector(v.X*d, v.Y*d, v.Z*d);
    }

    public static Simple3DVector div(Simple3DVector v, double d) {
        return new Simple3DVector(v.X/d, v.Y/d, v.Z/d);
    }

    public double getMagnitude() {
        return Math.sqrt(X*X + Y*Y + Z*Z); }

}
