/*
 * Stand-in for the phone's GPS (JSR 179): the position is read, at each getLocation, from the
 * system properties location.latitude and location.longitude (degrees; by default 52.2297,
 * 21.0122), so that two emulators can stand at two places.
 */
package javax.microedition.location;

public class LocationProvider {

    private LocationProvider() {
    }

    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        return new LocationProvider();
    }

    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        try {
            double latitude = Double.parseDouble(System.getProperty("location.latitude", "52.2297"));
            double longitude = Double.parseDouble(System.getProperty("location.longitude", "21.0122"));
            return new Location(new QualifiedCoordinates(latitude, longitude));
        } catch (IllegalArgumentException e) {
            throw new LocationException("no position: " + e.getMessage());
        }
    }
}
