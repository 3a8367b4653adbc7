/*
 * Part of JSR 179 (location) for the GPS stand-in: what a provider must meet; the stand-in meets
 * every criteria.
 */
package javax.microedition.location;

public class Criteria {
}
