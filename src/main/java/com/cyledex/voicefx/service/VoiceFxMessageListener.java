/*
 * Single-method callback through which a receiver is handed a text message.
 */
package com.cyledex.voicefx.service;

public interface VoiceFxMessageListener {

    void setMessage(String message);

}
