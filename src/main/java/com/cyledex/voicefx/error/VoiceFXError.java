package com.cyledex.voicefx.error;

/**
 * An error of the app whose message is shown or passed on as it is.
 */
public class VoiceFXError extends Exception {

    public VoiceFXError(String message) {
        super(message);
    }
}
