package com.cyledex.voicefx.server.http;

import com.cyledex.voicefx.service.VoiceFXService;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import fi.iki.elonen.SimpleWebServer;

/**
 * Serves the stream page from its root folder, and relays the live audio stream that the listener
 * opens to each client of STREAM_URI.
 */
public class StreamingServer extends SimpleWebServer {

    public static final String STREAM_URI = "/stream";

    private final int port;
    private StreamListener streamListener;

    public StreamingServer(String host, int port, File wwwroot, boolean quiet) {
        super(host, port, wwwroot, quiet);
        this.port = port;
    }

    /**
     * A port outside 0..65535 is refused as a bind failure; NanoHTTPD itself would wait for ever
     * on it.
     */
    @Override
    public void start() throws IOException {
        if (port < 0 || port > 65535) {
            throw new IOException("Port out of range: " + port);
        }
        super.start();
    }

    public void setStreamListener(StreamListener streamListener) {
        this.streamListener = streamListener;
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (!STREAM_URI.equals(session.getUri()) || streamListener == null) {
            return super.serve(session);
        }
        final StreamListener listener = streamListener;
        InputStream stream = listener.getStream();
        if (stream == null) {
            return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, "No stream");
        }
        // The listener closes its side once the client has gone and the response is closed.
        return newChunkedResponse(Response.Status.OK, "audio/mpeg", new FilterInputStream(stream) {
            @Override
            public void close() throws IOException {
                super.close();
                listener.requestDone();
            }
        });
    }

    public interface StreamListener {
        InputStream getStream();

        void requestDone();

        VoiceFXService getVoiceFXService();
    }
}
