/*
 * Holds four values for one of two roles. As a deferred handler it passes app and installation
 * IDs, a start time and session data to the native-component proxy. As a critical section it
 * passes an uploader, events, a transport context and a time to Uploader.e. The constructor that
 * ran decides which method may be called, and the other method's casts throw ClassCastException.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class SessionDataTask implements SynchronizationGuard.CriticalSection, Deferred.DeferredHandler {
    public final Object owner;
    public final Object items;
    public final Object context;
    /**
     * The start time in the handler role or the millis in the uploader role, passed through as is.
     */
    public final long timestamp;

    /**
     * Stores appId in owner and firebaseInstallationId in items, so handle reads both back as
     * Strings.
     */
    public SessionDataTask(String appId, String firebaseInstallationId, long startedAt, StaticSessionData sessionData) {
        this.owner = appId;
        this.items = firebaseInstallationId;
        this.timestamp = startedAt;
        this.context = sessionData;
    }

    public SessionDataTask(Uploader uploader, Iterable events, TransportContext transportContext, long millis) {
        this.owner = uploader;
        this.items = events;
        this.context = transportContext;
        this.timestamp = millis;
    }

    @Override
    public final Object execute() {
        // Valid only for instances built by the Uploader constructor.
        return Uploader.e((Uploader) this.owner, (Iterable) this.items, (TransportContext) this.context, this.timestamp);
    }

    @Override
    public final void handle(Provider eventHandler) {
        CrashlyticsNativeComponentDeferredProxy.b((String) this.owner, (String) this.items, this.timestamp, (StaticSessionData) this.context, eventHandler);
    }
}
