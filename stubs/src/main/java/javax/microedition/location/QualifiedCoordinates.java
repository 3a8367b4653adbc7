/*
 * Part of JSR 179 (location) for the GPS stand-in: coordinates as a provider measured them.
 */
package javax.microedition.location;

public class QualifiedCoordinates extends Coordinates {

    public QualifiedCoordinates(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
