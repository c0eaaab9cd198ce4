/*
 * Two shared instances route completed graph responses by kind. Kind 0 sends the response to
 * AppEventsCAPIManager.a, and any other kind sends it to a ViewIndexer companion call.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager;
import com.facebook.appevents.codeless.ViewIndexer;

// Forwards a graph response to the handler selected by kind.
public final class GraphResponseRouter implements GraphRequest.Callback {
    /**
     * Kind 0 handler; reusing this instance avoids constructing new ones.
     */
    public static final GraphResponseRouter capiManagerCallback = new GraphResponseRouter(0);
    /**
     * Kind 1 takes the default branch of onCompleted.
     */
    public static final GraphResponseRouter viewIndexerCallback = new GraphResponseRouter(1);
    public final int kind;

    public GraphResponseRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (this.kind) {
            case 0:
                AppEventsCAPIManager.a(response);
                return;
            default:
                ((ViewIndexer.Companion) null).a(response);
                return;
        }
    }
}
