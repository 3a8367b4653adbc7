/*
 * Part of JSR 179 (location) for the GPS stand-in: a point in degrees.
 */
package javax.microedition.location;

public class Coordinates {

    private final double latitude;
    private final double longitude;

    public Coordinates(double latitude, double longitude) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude >= 180) {
            throw new IllegalArgumentException("coordinates out of range");
        }
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
