/*
 * The seek bar works in offsets from MIN_VALUE: onBindView sets its range to maxValue minus
 * MIN_VALUE and its position to value minus MIN_VALUE, and onStopTrackingTouch adds MIN_VALUE back
 * before setValue clamps, asks the change listener and persists. Only releasing the bar stores a
 * value.
 */
package com.cyledex.voicefx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import com.cyledex.voicefx.R;

/**
 * An int preference set with a seek bar, such as the audio bitrate in kbit/s. Values are kept
 * between MIN_VALUE and the android:max of the XML (320 by default).
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private static final int MIN_VALUE = 32;

	private final int maxValue;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read as a raw attribute, so a missing android:max gives 320.
		maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 320);
		setLayoutResource(R.layout.preference_seekbar);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, MIN_VALUE);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// A restore reads the stored int, with the current field as fallback.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		// With max 320 the bar runs 0 to 288, and progress 96 stands for 128.
		seekBar.setMax(maxValue - MIN_VALUE);
		seekBar.setProgress(value - MIN_VALUE);
		seekBar.setOnSeekBarChangeListener(this);
	}

	public void setValue(int newValue) {
		// For example 400 becomes maxValue and 10 becomes 32; a listener that returns false leaves
		// both the field and the stored value unchanged.
		newValue = Math.max(MIN_VALUE, Math.min(maxValue, newValue));
		if (callChangeListener(newValue)) {
			value = newValue;
			persistInt(newValue);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		setValue(MIN_VALUE + seekBar.getProgress());
	}
}
