/*
 * Critical section that binds an Uploader to one TransportContext and, when executed, returns
 * Uploader.b for kind 0 or Uploader.d for any other kind. All three fields are final, so each
 * instance always runs the same call on the same context.
 */
package unnamed;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class UploaderCriticalSection implements SynchronizationGuard.CriticalSection {
    public final int kind;
    public final Uploader uploader;
    public final TransportContext context;

    public UploaderCriticalSection(Uploader uploader, TransportContext context, int kind) {
        this.kind = kind;
        this.uploader = uploader;
        this.context = context;
    }

    @Override
    public final Object execute() {
        // Example: kinds 1 and 2 both reach Uploader.d.
        switch (this.kind) {
            case 0:
                return Uploader.b(this.uploader, this.context);
            default:
                return Uploader.d(this.uploader, this.context);
        }
    }
}
