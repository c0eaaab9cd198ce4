/*
 * Runnable that defers a FirebaseInstallations call with a captured boolean. Kind 0 invokes
 * FirebaseInstallations.c, and any other value invokes d, each with the instance and the flag.
 */
package unnamed;

import com.google.firebase.installations.FirebaseInstallations;

public final class InstallationsRunnable implements Runnable {
    public final int kind;
    public final FirebaseInstallations installations;
    public final boolean force;

    public InstallationsRunnable(FirebaseInstallations installations, boolean force, int kind) {
        this.kind = kind;
        this.installations = installations;
        this.force = force;
    }

    @Override
    public final void run() {
        // Both branches pass identical arguments; only the target method differs.
        switch (this.kind) {
            case 0:
                FirebaseInstallations.c(this.installations, this.force);
                return;
            default:
                FirebaseInstallations.d(this.installations, this.force);
                return;
        }
    }
}
