package stubs.vallelin;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD.Response;

/**
 * Stand-in for the io.vallelin.xlog back end (routes of {@link ValleLinBackend}): takes the log
 * lines and failed transactions that {@code io.vallelin.xlog.network.LogRemoteSource} posts,
 * gzipped JSON of the form {"body": ...}, under the base URL (with or without a stage path):
 * {@code POST log} (one log object), {@code POST logs} (the encoded JSON array of log lines) and
 * {@code POST exceptions} (the encoded JSON object of exceptions). "Encoded" is Base64 when the
 * request says {@code x-data-enc: true}. A post with an API key and a body that decodes as such is
 * answered 200 and kept by the back end; one without a key 401, any other 400.
 */
public class LogRoutes implements ValleLinBackend.Routes {

    @Override
    public Response answer(ValleLinBackend backend, ValleLinBackend.Request request) {
        String path = request.path;
        boolean log = path.endsWith("/log");
        boolean logs = path.endsWith("/logs");
        boolean exceptions = path.endsWith("/exceptions");
        if (!"POST".equals(request.method) || !(log || logs || exceptions)) {
            return null;
        }
        String key = request.headers.get("x-api-key");
        if (key == null || key.isEmpty()) {
            return ValleLinBackend.json(Response.Status.UNAUTHORIZED, "{}");
        }
        try {
            JsonElement body = JsonParser.parseString(request.body).getAsJsonObject().get("body");
            boolean valid;
            if (log) {
                valid = body.isJsonObject();
            } else {
                String data = body.getAsString();
                if ("true".equals(request.headers.get("x-data-enc"))) {
                    data = new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8);
                }
                JsonElement decoded = JsonParser.parseString(data);
                valid = logs ? decoded.isJsonArray() : decoded.isJsonObject();
            }
            if (valid) {
                return ValleLinBackend.json(Response.Status.OK, "{}");
            }
        } catch (RuntimeException malformed) {
            // answered below
        }
        return ValleLinBackend.json(Response.Status.BAD_REQUEST, "{}");
    }
}
