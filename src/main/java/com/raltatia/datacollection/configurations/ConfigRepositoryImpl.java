/*
 * Builds and sends the HTTP GET that fetches the remote configuration. buildConfigUrl joins the
 * base URL with network identifiers, device model, package name, SDK and version codes and the
 * current config hash. fetchConfig adds device identifiers and a rounded location for some
 * installation types, attaches client credentials as headers, and runs the call synchronously on a
 * copy of the SDK's shared OkHttp client with 30-second timeouts. The raw response is wrapped in
 * an OkHttpResponseWrapper, so callers check status and body through the ResponseWrapper
 * interface.
 */
package com.raltatia.datacollection.configurations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.base.LocationDataStoreFactory;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConfigRepositoryImpl implements ConfigurationRepository {

    /**
     * Supplies the config base URL and the values for the client id and secret headers.
     */
    public final ExceptionsInterface exceptions;
    /**
     * Source of the network_id and network_id_sim query values, both resolved against context.
     */
    public final NetworkConfig networkConfig;
    public final Context context;
    /**
     * Source of the installation type and of the device and build values sent as query parameters.
     */
    public final Installation installation;

    public ConfigRepositoryImpl(Context context, ExceptionsInterface exceptions,
            NetworkConfig networkConfig, Installation installation) {
        this.exceptions = exceptions;
        this.networkConfig = networkConfig;
        this.context = context;
        this.installation = installation;
    }

    /**
     * Runs the call with execute, blocking the caller until a response arrives or a timeout fires.
     * If buildConfigUrl returns null, the next builder call throws the NullPointerException this
     * method declares.
     */
    @NonNull
    @Override
    @VisibleForTesting
    public ResponseWrapper fetchConfig() throws IOException, NullPointerException {

        HttpUrl url;
        int installationType = installation.getInstallationType();
        // Installation types 1 to 4 also send device identifiers and the last known location
        if (installationType == 1
                || installationType == 2
                || installationType == 3
                || (installationType == 4)) {
            HttpUrl.Builder urlBuilder = buildConfigUrl(exceptions.getConfigBaseUrl());
            urlBuilder.addQueryParameter(Installation.Invariant.DEVICE_ID_TIME.getName().toLowerCase(),
                    installation.getValue(Installation.Invariant.DEVICE_ID_TIME));
            urlBuilder.addQueryParameter(Installation.Invariant.DEVICE_ID.getName().toLowerCase(),
                    installation.getValue(Installation.Invariant.DEVICE_ID));

            // Location is optional: when none is stored, the request goes out without latitude and
            // longitude.
            TimeFixedLocation timeFixedLocation =
                    new LocationDataStoreFactory().getLocationDataStore().getLocation();

            if (timeFixedLocation != null) {
                // The pattern keeps at most four decimals and drops trailing zeros, so 48.123456
                // becomes 48.1235 and 10.5 stays 10.5.
                DecimalFormat decimalFormat = new DecimalFormat("#.####");
                urlBuilder.addQueryParameter(
                        "latitude", decimalFormat.format(timeFixedLocation.latitude));
                urlBuilder.addQueryParameter(
                        "longitude", decimalFormat.format(timeFixedLocation.longitude));
            }
            url = urlBuilder.build();
        } else {
            // Other installation types send only the base parameters, with no device ids or
            // location.
            HttpUrl.Builder minimalUrlBuilder = buildConfigUrl(exceptions.getConfigBaseUrl());
            url = minimalUrlBuilder.build();
        }

        // Client id and secret are read from exceptions on every call, so changes there apply to
        // the next fetch without rebuilding this object.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-CLIENT-ID", exceptions.getClientId())
                .addHeader("X-CLIENT-SECRET", exceptions.getClientSecret())
                .addHeader("Accept", "application/json; version=1.0")
                .get()
                .build();

        // Tagging and untagging bracket the request on the same thread object, so traffic from
        // this call falls between the two.
        TrafficStatTagger trafficStatTagger = TrafficStatTagger.SingletonHolder.instance;
        Thread thread = Thread.currentThread();
        trafficStatTagger.tag(thread);
        // newBuilder shares the base client's connection pool and dispatcher and overrides only
        // the read, write and connect timeouts.
        OkHttpClient client = RaltaTiaNdcSdk.getOkHttpClient()
                .newBuilder()
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS)
                .build();
        Response response = client.newCall(request).execute();
        trafficStatTagger.untag(thread);
        // The response is returned unread and unclosed, so whoever uses the wrapper owns its body.
        return new OkHttpResponseWrapper(response);
    }

    @VisibleForTesting
    public HttpUrl.Builder buildConfigUrl(String baseUrl) {
        try {
            // Each query name is the lowercased enum name, and String.valueOf turns a null
            // SemiVariable value into the text "null". HttpUrl.parse returns null for an
            // unparsable base URL, and that null, like any other along the chain, is caught, so a
            // bad base URL yields null rather than an exception.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl)
                    .newBuilder()
                    .addEncodedPathSegments("config/back")
                    .addQueryParameter("network_id", networkConfig.getNetworkId(context))
                    .addQueryParameter("network_id_sim", networkConfig.getNetworkIdSim(context))
                    .addQueryParameter(Installation.Invariant.SDK_GENERATION.getName().toLowerCase(),
                            installation.getValue(Installation.Invariant.SDK_GENERATION))
                    .addQueryParameter(Installation.Invariant.MODEL.getName().toLowerCase(),
                            installation.getValue(Installation.Invariant.MODEL))
                    .addQueryParameter(Installation.Invariant.PACKAGE_NAME.getName().toLowerCase(),
                            installation.getValue(Installation.Invariant.PACKAGE_NAME))
                    .addQueryParameter(SemiVariable.SaveableField.DC_VRS_CODE.getName().toLowerCase(),
                            String.valueOf(SemiVariable.getValue(SemiVariable.SaveableField.DC_VRS_CODE)))
                    .addQueryParameter(SemiVariable.SaveableField.CLIENT_VRS_CODE.getName().toLowerCase(),
                            String.valueOf(SemiVariable.getValue(SemiVariable.SaveableField.CLIENT_VRS_CODE)))
                    .addQueryParameter(SemiVariable.SaveableField.ANDROID_SDK.getName().toLowerCase(),
                            String.valueOf(SemiVariable.getValue(SemiVariable.SaveableField.ANDROID_SDK)))
                    .addQueryParameter(Installation.Invariant.ANDROID_TARGET_SDK.getName().toLowerCase(),
                            installation.getValue(Installation.Invariant.ANDROID_TARGET_SDK))
                    .addQueryParameter(SemiVariable.SaveableField.CONFIG_HASH.getName().toLowerCase(),
                            String.valueOf(SemiVariable.getValue(SemiVariable.SaveableField.CONFIG_HASH)));

            return urlBuilder;
        } catch (NullPointerException e) {
            return null;
        }
    }
}
