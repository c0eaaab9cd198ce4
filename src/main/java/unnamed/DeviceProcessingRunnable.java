/*
 * Runnable that captures an application context, id and version string and hands all three to one
 * of three managers when run. Kind 0 goes to OnDeviceProcessingManager.a. Kind 1 goes to
 * FetchedAppGateKeepersManager.b with the id first. Anything else goes to
 * FetchedAppSettingsManager.a.
 */
package unnamed;

import android.content.Context;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;

public final class DeviceProcessingRunnable implements Runnable {
    public final int kind;
    public final Context appContext;
    public final String appId;
    public final String appVersion;

    public DeviceProcessingRunnable(Context appContext, String applicationId, String appVersion, int kind) {
        this.kind = kind;
        this.appContext = appContext;
        this.appId = applicationId;
        this.appVersion = appVersion;
    }

    /**
     * Takes the id before the context, unlike the other constructor, and fixes kind to 1. That
     * argument order matches the FetchedAppGateKeepersManager.b call in run.
     */
    public DeviceProcessingRunnable(String applicationId, Context appContext, String appVersion) {
        this.kind = 1;
        this.appId = applicationId;
        this.appContext = appContext;
        this.appVersion = appVersion;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OnDeviceProcessingManager.a(this.appContext, this.appId, this.appVersion);
                return;
            case 1:
                FetchedAppGateKeepersManager.b(this.appId, this.appContext, this.appVersion);
                return;
            default:
                FetchedAppSettingsManager.a(this.appContext, this.appId, this.appVersion);
                return;
        }
    }
}
