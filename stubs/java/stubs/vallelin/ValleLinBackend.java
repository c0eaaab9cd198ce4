package stubs.vallelin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the io.vallelin SDK's back end, which can't be had: one small HTTP server on this
 * machine for the whole SDK. It keeps every request it receives (gzipped bodies are unpacked) and
 * answers through the routes of the SDK's parts, each written from what its client sends and
 * expects. Start it with {@code main} (port as the first argument) or from a test on port 0.
 */
public class ValleLinBackend extends NanoHTTPD {

    /** The routes of one part of the SDK; {@code null} when the request is not theirs. */
    public interface Routes {
        Response answer(ValleLinBackend backend, Request request);
    }

    /** A request as received. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> headers, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.query = query;
            this.body = body;
        }
    }

    public final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    private final List<Routes> routes = new ArrayList<>();

    public ValleLinBackend(int port) {
        super("127.0.0.1", port);
        // Each part of the SDK adds its routes here.
        routes.add(new LogRoutes());
        routes.add(new ConsentRoutes());
        routes.add(new NetworkRoutes());
    }

    /** The base URL that the SDK's settings point at. */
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

    public static Response json(Response.IStatus status, String json) {
        return newFixedLengthResponse(status, "application/json", json);
    }

    @Override
    public Response serve(IHTTPSession session) {
        Request request;
        try {
            request = new Request(session.getMethod().name(), session.getUri(), session.getHeaders(),
                    new HashMap<>(session.getParms()), readBody(session));
        } catch (IOException e) {
            return json(Response.Status.BAD_REQUEST, "{}");
        }
        received.add(request);
        for (Routes part : routes) {
            Response response = part.answer(this, request);
            if (response != null) {
                return response;
            }
        }
        return json(Response.Status.NOT_FOUND, "{}");
    }

    private static String readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        InputStream in = session.getInputStream();
        byte[] bytes;
        if ("chunked".equalsIgnoreCase(session.getHeaders().get("transfer-encoding"))) {
            // a body of unknown length (gzipped on the fly) comes in chunks: size line, data, CRLF
            ByteArrayOutputStream chunks = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; ) {
                chunks.write(readFully(in, new byte[size]));
                readLine(in);
            }
            readLine(in);
            bytes = chunks.toByteArray();
        } else {
            bytes = readFully(in, new byte[length == null ? 0 : Integer.parseInt(length)]);
        }
        if ("gzip".equalsIgnoreCase(session.getHeaders().get("content-encoding"))) {
            in = new GZIPInputStream(new ByteArrayInputStream(bytes));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] readFully(InputStream in, byte[] bytes) throws IOException {
        for (int read = 0; read < bytes.length; ) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return bytes;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) >= 0 && c != '\n'; ) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ValleLinBackend backend = new ValleLinBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        backend.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("io.vallelin back-end stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }
}
