/*
 * Registers an empty HashMap as the servlet context attribute "dane" at application startup;
 * shutdown does nothing.
 */
package pl.alretix.j2mepp.zdalnakamera.serwlety;

import java.util.HashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SluchaczKontekstu implements ServletContextListener {

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        // Set once per context start, so every servlet in the application gets the same map from
        // this attribute.
        sce.getServletContext().setAttribute("dane", new HashMap<>());
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    }
}
