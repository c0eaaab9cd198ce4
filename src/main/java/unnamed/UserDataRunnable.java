/*
 * Runnable that passes two stored strings to UserDataStore.a for kind 0, or to
 * ViewOnClickListener.Companion.a for any other kind.
 */
package unnamed;

import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;

public final class UserDataRunnable implements Runnable {
    public final int kind;
    public final String key;
    public final String value;

    /**
     * The first string stays first in either helper call, and the second stays second.
     */
    public UserDataRunnable(String hashedKey, String value, int kind) {
        this.kind = kind;
        this.key = hashedKey;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                UserDataStore.a(this.key, this.value);
                return;
            default:
                ViewOnClickListener.Companion.a(this.key, this.value);
                return;
        }
    }
}
