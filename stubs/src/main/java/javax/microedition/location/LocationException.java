/*
 * Part of JSR 179 (location) for the GPS stand-in: no location could be had.
 */
package javax.microedition.location;

public class LocationException extends Exception {

    public LocationException(String message) {
        super(message);
    }
}
