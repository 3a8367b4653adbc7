/*
 * Handles the whole image exchange in one doPost. generujSID opens a new entry; wyslijZdjecie,
 * pobierzZdjecie and wyloguj then act on an existing one, so one side uploads under a SID and the
 * other polls the latest image under the same SID.
 */
package pl.alretix.j2mepp.zdalnakamera.serwlety;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers HttpMenedzerObrazow: every request is a POST with the SID and akcja parameters. The
 * "dane" map of the servlet context holds each logged-in SID with its latest image (null until the
 * first upload).
 */
public class SerwletObrazow extends HttpServlet {

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        @SuppressWarnings("unchecked")
        Map<String, byte[]> dane = (Map<String, byte[]>) getServletContext().getAttribute("dane");
        String sid = req.getParameter("SID");
        String akcja = req.getParameter("akcja");

        // One lock on the shared map serialises all actions across concurrent requests, including
        // the read of an upload.
        synchronized (dane) {
            if ("generujSID".equals(akcja)) {
                // Eight characters of a random UUID; the null value marks a session with no image
                // yet.
                String nowy = UUID.randomUUID().toString().substring(0, 8);
                dane.put(nowy, null);
                resp.setContentType("text/plain");
                resp.getWriter().print(nowy);
            } else if (!dane.containsKey(sid)) {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Nieznany SID");
            } else if ("wyslijZdjecie".equals(akcja)) {
                try (InputStream plik = req.getPart("plik").getInputStream()) {
                    // Each upload replaces the previous image.
                    dane.put(sid, plik.readAllBytes());
                }
            } else if ("pobierzZdjecie".equals(akcja)) {
                byte[] zdjecie = dane.get(sid);
                if (zdjecie == null) {
                    resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Brak zdjecia");
                } else {
                    resp.setContentType("image/png");
                    resp.getOutputStream().write(zdjecie);
                }
            } else if ("wyloguj".equals(akcja)) {
                // After this, the SID gets 404 for every action.
                dane.remove(sid);
            } else {
                resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Nieznana akcja");
            }
        }
    }
}
