/*
 * Geofence form of Trigger that adds a radius taken from the GeofenceEntity. It is Parcelable,
 * which lets GeofenceBroadcast carry it as an intent extra. writeToParcel writes the superclass
 * fields and then the radius float, and the Parcel constructor reads them back in that same order.
 */
package com.seltetro.sdk.geofence;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.seltetro.sdk.GeofenceEntity;
import com.seltetro.sdk.GeofenceState;
import com.seltetro.sdk.Trigger;
import com.seltetro.sdk.geofence.doc.IGeofenceTrigger;

public class GeofenceTrigger extends Trigger implements Parcelable, IGeofenceTrigger {
	/**
	 * The static CREATOR field that Android uses to rebuild instances from a Parcel. Both
	 * overridden methods delegate to the helper methods above them.
	 */
	public static final Parcelable.Creator<GeofenceTrigger> CREATOR = new Parcelable.Creator<GeofenceTrigger>() {

		public GeofenceTrigger createTrigger(Parcel in) {
			return new GeofenceTrigger(in);
		}

		public GeofenceTrigger[] newTriggerArray(int size) {
			return new GeofenceTrigger[size];
		}

		@Override
		public GeofenceTrigger createFromParcel(Parcel in) {
			return createTrigger(in);
		}

		@Override
		public GeofenceTrigger[] newArray(int size) {
			return newTriggerArray(size);
		}
	};

	public final float radius;

	public GeofenceTrigger(@NonNull GeofenceEntity geofenceEntity, @Nullable GeofenceState geofenceState) {
		super(geofenceEntity, geofenceState);
		radius = geofenceEntity.getRadius();
	}

	@Override
	public float getRadius() {
		return radius;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeFloat(radius);
	}

	/**
	 * Prints the id, name, latitude and longitude fields inherited from Trigger, plus the radius.
	 */
	@Override
	public String toString() {
		return new StringBuilder().append("GeofenceTarget{").append("id=").append(mId).append(", name=").append(mName)
				.append(", latitude=").append(mLatitude).append(", longitude=").append(mLongitude).append(", radius=")
				.append(radius).append('}').toString();
	}

	/**
	 * Must read in the same order writeToParcel writes. Any new field has to be added at the same
	 * position in both.
	 */
	public GeofenceTrigger(Parcel in) {
		super(in);
		radius = in.readFloat();
	}


}
