package com.seltetro.sdk;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.squareup.moshi.Json;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What every request to the back end carries: a unique event id, the time, the custom id, and the
 * device, app and position at that time. Stored in batched_hits by its subclass TrackBody.
 */
public class ApiRequestBody {

    public static final String SDK_VERSION = "1.0";

    @PrimaryKey
    @NonNull
    @Json(name = "event_id")
    @ColumnInfo(name = "event_id")
    public String eventId = "";
    @Json(name = "sdk_timestamp")
    @ColumnInfo(name = "sdk_timestamp")
    public Long sdkTimestamp;
    @Json(name = "custom_id")
    @ColumnInfo(name = "custom_id")
    public String customId;
    @Json(name = "device")
    @Embedded(prefix = "device_")
    public DeviceData device;
    @Json(name = "app")
    @Embedded(prefix = "app_")
    public AppData app;
    @Json(name = "geo")
    @Embedded(prefix = "geo_")
    public GeoData geo;

    public ApiRequestBody() {
    }

    @Ignore
    public ApiRequestBody(@NonNull Context c, @Nullable Location l, boolean foreground, @NonNull RequestInfo requestInfo) {
        this(c, l, l != null && l.hasAccuracy() ? l.getAccuracy() : null, foreground, requestInfo);
    }

    @Ignore
    public ApiRequestBody(@NonNull Context c, @Nullable Location l, @Nullable Float accuracy, boolean foreground, @NonNull RequestInfo requestInfo) {
        eventId = UUID.randomUUID().toString();
        sdkTimestamp = System.currentTimeMillis();
        customId = requestInfo.customId;
        device = new DeviceData(c, requestInfo);
        app = new AppData(c, foreground);
        geo = l != null ? new GeoData(l, accuracy, requestInfo.motion) : null;
    }

    public static class DeviceData {
        @Json(name = "device_id")
        @ColumnInfo(name = "device_id")
        public String deviceId;
        @Json(name = "lmt")
        @ColumnInfo(name = "lmt")
        public Boolean lmt;
        /**
         * 1 a phone, 2 a tablet.
         */
        @Json(name = "device_type")
        @ColumnInfo(name = "device_type")
        public Integer deviceType;
        @Json(name = "make")
        @ColumnInfo(name = "make")
        public String make;
        @Json(name = "model")
        @ColumnInfo(name = "model")
        public String model;
        @Json(name = "screen_width")
        @ColumnInfo(name = "screen_width")
        public Integer screenWidth;
        @Json(name = "screen_height")
        @ColumnInfo(name = "screen_height")
        public Integer screenHeight;
        @Json(name = "sd_card_mounted")
        @ColumnInfo(name = "sd_card_mounted")
        public Boolean sdCardMounted;
        @Json(name = "locale")
        @ColumnInfo(name = "locale")
        public String locale;
        @Json(name = "os")
        @ColumnInfo(name = "os")
        public String os;
        @Json(name = "os_version")
        @ColumnInfo(name = "os_version")
        public String osVersion;
        @Json(name = "timezone")
        @ColumnInfo(name = "timezone")
        public String timezone;
        /**
         * Whether a location provider is on.
         */
        @Json(name = "location")
        @ColumnInfo(name = "location")
        public Boolean location;
        @Json(name = "ip")
        @ColumnInfo(name = "ip")
        public String ip;
        @Json(name = "bluetooth")
        @ColumnInfo(name = "bluetooth")
        public Boolean bluetooth;
        @Json(name = "wifi")
        @ColumnInfo(name = "wifi")
        public Boolean wifi;
        @Json(name = "nfc")
        @ColumnInfo(name = "nfc")
        public Boolean nfc;
        @Json(name = "pressure")
        @ColumnInfo(name = "pressure")
        public Float pressure;
        @Json(name = "battery_level")
        @ColumnInfo(name = "battery_level")
        public Integer batteryLevel;
        @Json(name = "battery_health")
        @ColumnInfo(name = "battery_health")
        public Integer batteryHealth;
        @Json(name = "battery_saver")
        @ColumnInfo(name = "battery_saver")
        public Boolean batterySaver;
        @Json(name = "battery_temperature")
        @ColumnInfo(name = "battery_temperature")
        public Integer batteryTemperature;
        @Json(name = "battery_technology")
        @ColumnInfo(name = "battery_technology")
        public String batteryTechnology;
        @Json(name = "battery_voltage")
        @ColumnInfo(name = "battery_voltage")
        public Integer batteryVoltage;
        @Json(name = "charging_on")
        @ColumnInfo(name = "charging_on")
        public Boolean chargingOn;
        @Json(name = "charging_source")
        @ColumnInfo(name = "charging_source")
        public Integer chargingSource;
        @Json(name = "carrier")
        @Embedded(prefix = "carrier_")
        public CarrierData carrier;

        public DeviceData() {
        }

        @Ignore
        public DeviceData(Context c, RequestInfo requestInfo) {
            deviceId = requestInfo.deviceId;
            lmt = requestInfo.limitAdTracking;
            deviceType = c.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
            make = Build.MANUFACTURER;
            model = Build.MODEL;
            DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            sdCardMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            locale = Locale.getDefault().toString();
            os = "android";
            osVersion = Build.VERSION.RELEASE;
            timezone = TimeZone.getDefault().getID();
            LocationManager lm = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
            location = lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            bluetooth = bt != null && bt.getState() == BluetoothAdapter.STATE_ON;
            WifiManager wm = (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifi = wm != null && wm.isWifiEnabled();
            nfc = c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
            Intent battery = c.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery != null) {
                int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                batteryLevel = scale > 0 ? battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : null;
                batteryHealth = battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                batteryTemperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryTechnology = battery.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
                batteryVoltage = battery.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                chargingSource = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                chargingOn = chargingSource != 0;
            }
            PowerManager pm = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
            batterySaver = pm != null && pm.isPowerSaveMode();
            carrier = new CarrierData(c);
        }
    }

    public static class CarrierData {
        @Json(name = "network_operator_name")
        @ColumnInfo(name = "network_operator_name")
        public String networkOperatorName;
        @Json(name = "network_operator")
        @ColumnInfo(name = "network_operator")
        public String networkOperator;
        @Json(name = "network_country_iso")
        @ColumnInfo(name = "network_country_iso")
        public String networkCountryIso;
        @Json(name = "network_specifier")
        @ColumnInfo(name = "network_specifier")
        public String networkSpecifier;
        @Json(name = "sim_country_iso")
        @ColumnInfo(name = "sim_country_iso")
        public String simCountryIso;
        @Json(name = "sim_operator_name")
        @ColumnInfo(name = "sim_operator_name")
        public String simOperatorName;
        @Json(name = "network_roaming")
        @ColumnInfo(name = "network_roaming")
        public Boolean networkRoaming;
        @Json(name = "data_activity")
        @ColumnInfo(name = "data_activity")
        public Integer dataActivity;

        public CarrierData() {
        }

        @Ignore
        public CarrierData(Context c) {
            TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkOperatorName = tm.getNetworkOperatorName();
                networkOperator = tm.getNetworkOperator();
                networkCountryIso = tm.getNetworkCountryIso();
                if (Build.VERSION.SDK_INT >= 26) {
                    networkSpecifier = tm.getNetworkSpecifier();
                }
                simCountryIso = tm.getSimCountryIso();
                simOperatorName = tm.getSimOperatorName();
                networkRoaming = tm.isNetworkRoaming();
                dataActivity = tm.getDataActivity();
            }
        }
    }

    public static class AppData {
        @Json(name = "app_id")
        @ColumnInfo(name = "app_id")
        public String appId;
        @Json(name = "bundle_id")
        @ColumnInfo(name = "bundle_id")
        public String bundleId;
        @Json(name = "app_name")
        @ColumnInfo(name = "app_name")
        public String appName;
        @Json(name = "normalized_app_name")
        @ColumnInfo(name = "normalized_app_name")
        public String normalizedAppName;
        @Json(name = "app_version")
        @ColumnInfo(name = "app_version")
        public String appVersion;
        @Json(name = "sdk_version")
        @ColumnInfo(name = "sdk_version")
        public String sdkVersion;
        @Json(name = "foreground")
        @ColumnInfo(name = "foreground")
        public Boolean foreground;

        public AppData() {
        }

        /**
         * The app id is the package name, which is also the bundle id on Android.
         */
        @Ignore
        public AppData(Context c, boolean foreground) {
            appId = bundleId = c.getPackageName();
            appName = String.valueOf(c.getApplicationInfo().loadLabel(c.getPackageManager()));
            normalizedAppName = appName.toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "");
            try {
                PackageInfo info = c.getPackageManager().getPackageInfo(bundleId, 0);
                appVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                appVersion = null;
            }
            sdkVersion = SDK_VERSION;
            this.foreground = foreground;
        }
    }

    public static class GeoData {
        @Json(name = "provider")
        @ColumnInfo(name = "provider")
        public String provider;
        @Json(name = "latitude")
        @ColumnInfo(name = "latitude")
        public Double latitude;
        @Json(name = "longitude")
        @ColumnInfo(name = "longitude")
        public Double longitude;
        @Json(name = "accuracy")
        @ColumnInfo(name = "accuracy")
        public Float accuracy;
        @Json(name = "bearing")
        @ColumnInfo(name = "bearing")
        public Float bearing;
        @Json(name = "pressure")
        @ColumnInfo(name = "pressure")
        public Float pressure;
        @Json(name = "altitude")
        @Embedded(prefix = "altitude")
        public GeoDataValue altitude;
        @Json(name = "speed")
        @Embedded(prefix = "speed")
        public GeoDataValue speed;
        @Json(name = "motion")
        @Embedded(prefix = "motion_")
        public GeoMotionData motion;

        public GeoData() {
        }

        @Ignore
        public GeoData(@NonNull Location l, @Nullable Float accuracy, @Nullable GeoMotionData motion) {
            provider = l.getProvider();
            latitude = l.getLatitude();
            longitude = l.getLongitude();
            this.accuracy = accuracy;
            bearing = l.hasBearing() ? l.getBearing() : null;
            if (l.hasAltitude()) {
                altitude = new GeoDataValue(l.getAltitude(), Build.VERSION.SDK_INT >= 26 && l.hasVerticalAccuracy() ? l.getVerticalAccuracyMeters() : null);
            }
            if (l.hasSpeed()) {
                speed = new GeoDataValue(l.getSpeed(), Build.VERSION.SDK_INT >= 26 && l.hasSpeedAccuracy() ? l.getSpeedAccuracyMetersPerSecond() : null);
            }
            this.motion = motion;
        }
    }
}
