/*
 * Sends the daily report once and logs the attempt. run builds the report JSON and posts its UTF-8
 * bytes to the DAILY url with client id and HMAC headers. It then fills the RowInserter with the
 * payload size, the response code or 0, the elapsed time, a timestamp and a send count of 1, and
 * calls insert.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.utils.NetworkUtils;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class DailyDataSender$1 implements Runnable {
    public final DailyDataSender sender;
    public final SendingDatabase.RowInserter rowInserter;

    public DailyDataSender$1(DailyDataSender sender, SendingDatabase.RowInserter rowInserter) {
        this.sender = sender;
        this.rowInserter = rowInserter;
    }

    @Override
    public void run() {
        try {
            JSONObject reportJson = new DatabaseJsonUtils().buildReportJson();
            // The bytes are taken once and used both as the request body and as the HMAC input, so
            // the signature covers exactly what is sent.
            byte[] body = reportJson.toString().getBytes("utf-8");
            String jsonBody = reportJson.toString();
            Config config = this.sender.config;
            SendingConfig sendingConfig = SendingConfig.InstanceHolder.INSTANCE;
            // The singleton's config must be set before getUrl is called below.
            sendingConfig.config = config;
            Request.Builder url = new Request.Builder().url(sendingConfig.getUrl(this.sender.sdkConfig, MeasurementManager.MeasurementClass.DAILY));
            url.addHeader("Accept", "*/*");
            url.addHeader("X-CLIENT-ID", this.sender.sdkConfig.getClientId());
            url.post(NetworkUtils.createRequestBody(body));
            // The HMAC is computed with the SDK's key over the raw body bytes, and the next header
            // labels the scheme as version 2.
            url.addHeader("X-hmac", NetworkUtils.computeHmac(body, this.sender.sdkConfig.getHmacKey()));
            url.addHeader("X-hmac-version", "2");
            this.rowInserter.payloadSize = body.length;
            // Start time for the duration recorded after the call, which includes the full network
            // round trip.
            long currentTimeMillis = System.currentTimeMillis();
            Response response = null;
            TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.INSTANCE;
            Thread currentThread = Thread.currentThread();
            try {
                response = RaltaTiaNdcSdk.getHttpClient().newCall(url.build()).execute();
            } catch (IOException e) {
                // no response, recorded below as code 0
            } finally {
                tagger = TrafficStatTagger.SingletonHolder.INSTANCE;
                Thread.currentThread();
            }
            if (response != null) {
                this.rowInserter.addResponseCode(response.code());
                response.close();
            } else {
                // A failed call leaves response null and is recorded with code 0, so a network
                // failure still produces a row.
                this.rowInserter.responseCodes.add(0);
            }
            this.rowInserter.duration = System.currentTimeMillis() - currentTimeMillis;
            this.rowInserter.timestamp = System.currentTimeMillis();
            this.rowInserter.sendCount = 1;
            // If any of the exceptions caught below is thrown before this point, run returns
            // without inserting a row.
            this.rowInserter.insert();
        } catch (UnsupportedEncodingException ignored) {
        } catch (NullPointerException ignored) {
        } catch (IllegalArgumentException ignored) {
        } catch (IllegalStateException ignored) {
        }
    }
}
