/*
 * A mutable bean: the no-argument constructor leaves every string null, every number zero and the
 * flag false until the setters fill them in, and the list screens read the fields through the
 * getters.
 */
package com.cyledex.voicefx.model;

/**
 * One list entry: a voice effect (with its preset) or a voice record (with its source path).
 */
public class VoiceFX {

	/**
	 * VoiceFXFragment calls equals on the current entry's id to find its row, so the entry the
	 * service reports as current must have a non-null id.
	 */
	private String id;
	private String title;
	private String artist;
	private String source;
	private String iconUrl;
	private String preset;
	private int iconId;
	private boolean voiceEffect;
	private long duration;
	private int trackNumber;

	public VoiceFX() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPreset() {
		return preset;
	}

	public void setPreset(String preset) {
		this.preset = preset;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public boolean isVoiceEffect() {
		return voiceEffect;
	}

	public void setVoiceEffect(boolean voiceEffect) {
		this.voiceEffect = voiceEffect;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}
}
