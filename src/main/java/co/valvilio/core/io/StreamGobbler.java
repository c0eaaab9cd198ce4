/*
 * Drains an InputStream line by line on its own thread, adding each line to a list or passing it
 * to a listener, depending on which constructor was used. start must be called before join,
 * because join uses the thread that start creates. The list is filled from the worker thread, so
 * it is complete and visible only after join returns.
 */
package co.valvilio.core.io;

import co.valvilio.core.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler implements IStreamGobbler {
    public BufferedReader reader = null;
    public List<String> lines = null;
    public IOnLineListener listener = null;
    public Thread thread = null;

    static {
        new Logger();
    }

    public StreamGobbler(InputStream inputStream, List<String> lines) throws NullPointerException {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.lines = lines;
    }

    public StreamGobbler(InputStream inputStream, IOnLineListener listener) throws NullPointerException {
        this.reader = new BufferedReader(new InputStreamReader(inputStream));
        this.listener = listener;
    }

    @Override
    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void join() throws InterruptedException {
        // Throws NullPointerException if start was never called.
        thread.join();
    }

    @Override
    public void run() {
        try {
            String line;
            // The loop ends at end of stream, when readLine returns null; an IOException also ends
            // it silently.
            while ((line = reader.readLine()) != null) {
                if (lines != null) {
                    lines.add(line);
                }
                if (listener != null) {
                    listener.onLine(line);
                }
            }
        } catch (IOException e) {
        }
        // The reader is closed whether the loop ended normally or because of an error.
        try {
            reader.close();
        } catch (IOException e) {
        }

    }
}
