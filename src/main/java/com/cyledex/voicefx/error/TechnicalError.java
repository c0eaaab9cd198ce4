package com.cyledex.voicefx.error;

/**
 * A VoiceFXError caused by the device or the engine rather than by the user.
 */
public class TechnicalError extends VoiceFXError {

    public TechnicalError(String message) {
        super(message);
    }
}
