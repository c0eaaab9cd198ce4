package stubs.vallelin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in routes of the io.vallelin network module's back ends (part of {@link ValleLinBackend}).
 * Uploads of events, locations, beacons and signal frames are kept (the backend keeps every request)
 * and accepted; {@code settings} serves the main configuration that the run gives it, the JSON file
 * named by the system property {@code vallelin.mainConfig}; {@code ipv4/} answers the caller's address.
 */
public class NetworkRoutes implements ValleLinBackend.Routes {

    @Override
    public NanoHTTPD.Response answer(ValleLinBackend backend, ValleLinBackend.Request request) {
        String path = request.path;
        if ("POST".equals(request.method) && (path.endsWith("/events") || path.endsWith("/locations")
                || path.endsWith("/beacons") || path.endsWith("/signal-frames"))) {
            return ValleLinBackend.json(NanoHTTPD.Response.Status.OK, "{}");
        }
        if ("GET".equals(request.method) && path.endsWith("/settings")) {
            String file = System.getProperty("vallelin.mainConfig");
            if (file == null) {
                return ValleLinBackend.json(NanoHTTPD.Response.Status.NOT_FOUND, "{}");
            }
            try {
                return ValleLinBackend.json(NanoHTTPD.Response.Status.OK,
                        new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                return ValleLinBackend.json(NanoHTTPD.Response.Status.INTERNAL_ERROR, "{}");
            }
        }
        if ("GET".equals(request.method) && path.endsWith("/ipv4/")) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain",
                    request.headers.get("remote-addr") + "\n");
        }
        return null;
    }
}
