/*
 * Gun contract: laduj charges it, mozeStrzelac reports readiness, strzel fires.
 */
package pl.alretix.j2mepp.graplatformowa;

public interface Strzelanie {

    public void strzel();
    public void laduj();
    public boolean mozeStrzelac();
}
