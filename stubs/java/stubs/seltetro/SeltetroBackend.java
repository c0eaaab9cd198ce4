package stubs.seltetro;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the com.seltetro SDK's back end, which can't be had: a small HTTP server on this
 * machine. It answers {@code nearby} with the inventory and {@code settings} with the remote
 * settings that a run gives it (404 while it has none), keeps every request it receives (the hits,
 * locations and click tracking the SDK sends) and answers the others with an empty JSON list.
 * A test starts it on port 0; the SDK's setting {@code api_url} points at {@link #baseUrl()}.
 */
public class SeltetroBackend extends NanoHTTPD {

    /** A request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    public volatile String inventory;
    public volatile String settings;

    public SeltetroBackend(int port) {
        super("127.0.0.1", port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** The requests received on a path. */
    public List<Request> receivedOn(String path) {
        List<Request> found = new ArrayList<>();
        synchronized (received) {
            for (Request request : received) {
                if (request.path.equals(path)) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String body;
        try {
            String length = session.getHeaders().get("content-length");
            byte[] bytes = new byte[length == null ? 0 : Integer.parseInt(length)];
            InputStream in = session.getInputStream();
            for (int read = 0, n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; read += n) {
            }
            body = new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "{}");
        }
        received.add(new Request(session.getMethod().name(), session.getUri(), body));
        String answer = session.getUri().equals("/nearby") ? inventory : session.getUri().equals("/settings") ? settings : "[]";
        return answer == null ? newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{}")
                : newFixedLengthResponse(Response.Status.OK, "application/json", answer);
    }
}
