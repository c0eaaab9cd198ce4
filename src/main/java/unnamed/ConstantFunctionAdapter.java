/*
 * Supplies shared, immutable singletons that route feature-check results, library-version
 * extraction, report transformation and POST-request creation to static methods elsewhere. Each
 * public constant fixes one kind at class load, and callers pick a constant instead of building
 * new instances. onCompleted and extract switch on kind. apply and createPostRequest ignore it, so
 * every constant gives the same result through those two methods.
 */
package unnamed;

import android.content.Context;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsManager$start$1;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.datatransport.Transformer;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import org.json.JSONObject;

// Stateless callbacks; kind selects the call in onCompleted and extract.
public final class ConstantFunctionAdapter implements FeatureManager.Callback, FacebookSdk.GraphRequestCreator,
        LibraryVersionComponent.VersionExtractor, Transformer {
    /**
     * Kinds 0 to 4 route onCompleted to FacebookSdk methods a, e, g, b and c, in that order.
     */
    public static final ConstantFunctionAdapter facebookSdkFeatureFirst = new ConstantFunctionAdapter(0);
    public static final ConstantFunctionAdapter facebookSdkFeatureSecond = new ConstantFunctionAdapter(1);
    public static final ConstantFunctionAdapter facebookSdkFeatureThird = new ConstantFunctionAdapter(2);
    public static final ConstantFunctionAdapter facebookSdkFeatureFourth = new ConstantFunctionAdapter(3);
    public static final ConstantFunctionAdapter facebookSdkFeatureFifth = new ConstantFunctionAdapter(4);
    /**
     * createPostRequest does not read kind, so this constant behaves there exactly like any other.
     */
    public static final ConstantFunctionAdapter graphRequestCreator = new ConstantFunctionAdapter(5);
    /**
     * Kinds 6 to 11 route onCompleted to AppEventsManager$start$1 methods c, f, a, e, d and b, in
     * that order.
     */
    public static final ConstantFunctionAdapter appEventsFeatureFirst = new ConstantFunctionAdapter(6);
    public static final ConstantFunctionAdapter appEventsFeatureSecond = new ConstantFunctionAdapter(7);
    public static final ConstantFunctionAdapter appEventsFeatureThird = new ConstantFunctionAdapter(8);
    public static final ConstantFunctionAdapter appEventsFeatureFourth = new ConstantFunctionAdapter(9);
    public static final ConstantFunctionAdapter appEventsFeatureFifth = new ConstantFunctionAdapter(10);
    public static final ConstantFunctionAdapter appEventsFeatureSixth = new ConstantFunctionAdapter(11);
    /**
     * Kind 12 routes onCompleted to ActivityLifecycleTracker.d.
     */
    public static final ConstantFunctionAdapter activityLifecycleFeature = new ConstantFunctionAdapter(12);
    /**
     * Kinds 13 to 15 route onCompleted to InstrumentManager a, c and b; kind 15 reaches b through
     * the default branch.
     */
    public static final ConstantFunctionAdapter instrumentFeatureFirst = new ConstantFunctionAdapter(13);
    public static final ConstantFunctionAdapter instrumentFeatureSecond = new ConstantFunctionAdapter(14);
    public static final ConstantFunctionAdapter instrumentFeatureThird = new ConstantFunctionAdapter(15);
    /**
     * Kinds 16 to 19 are read by extract; kind 19 reaches FirebaseCommonRegistrar.a through the
     * default branch.
     */
    public static final ConstantFunctionAdapter versionExtractorFirst = new ConstantFunctionAdapter(16);
    public static final ConstantFunctionAdapter versionExtractorSecond = new ConstantFunctionAdapter(17);
    public static final ConstantFunctionAdapter versionExtractorThird = new ConstantFunctionAdapter(18);
    public static final ConstantFunctionAdapter versionExtractorFourth = new ConstantFunctionAdapter(19);
    /**
     * apply does not read kind, so the value 20 only tells this constant apart from the others.
     */
    public static final ConstantFunctionAdapter reportTransformer = new ConstantFunctionAdapter(20);
    /**
     * Fixed per instance; it decides which static method the switching callbacks call.
     */
    public final int kind;

    public ConstantFunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onCompleted(boolean advertiserIDCollectionEnabled) {
        // The flag passes through unchanged: facebookSdkFeatureThird.onCompleted(true) calls
        // FacebookSdk.g(true).
        switch (this.kind) {
            case 0:
                FacebookSdk.a(advertiserIDCollectionEnabled);
                return;
            case 1:
                FacebookSdk.e(advertiserIDCollectionEnabled);
                return;
            case 2:
                FacebookSdk.g(advertiserIDCollectionEnabled);
                return;
            case 3:
                FacebookSdk.b(advertiserIDCollectionEnabled);
                return;
            case 4:
                FacebookSdk.c(advertiserIDCollectionEnabled);
                return;
            case 6:
                AppEventsManager$start$1.c(advertiserIDCollectionEnabled);
                return;
            case 7:
                AppEventsManager$start$1.f(advertiserIDCollectionEnabled);
                return;
            case 8:
                AppEventsManager$start$1.a(advertiserIDCollectionEnabled);
                return;
            case 9:
                AppEventsManager$start$1.e(advertiserIDCollectionEnabled);
                return;
            case 10:
                AppEventsManager$start$1.d(advertiserIDCollectionEnabled);
                return;
            case 11:
                AppEventsManager$start$1.b(advertiserIDCollectionEnabled);
                return;
            case 12:
                ActivityLifecycleTracker.d(advertiserIDCollectionEnabled);
                return;
            case 13:
                InstrumentManager.a(advertiserIDCollectionEnabled);
                return;
            case 14:
                InstrumentManager.c(advertiserIDCollectionEnabled);
                return;
            // Reached by kind 15 and by any kind that has no case of its own above.
            default:
                InstrumentManager.b(advertiserIDCollectionEnabled);
                return;
        }
    }

    @Override
    public final String extract(Object context) {
        // Example: versionExtractorSecond, with kind 17, calls FirebaseCommonRegistrar.c with the
        // given context.
        switch (this.kind) {
            case 16:
                // context must be a Context, or the cast throws.
                return FirebaseCommonRegistrar.b((Context) context);
            case 17:
                return FirebaseCommonRegistrar.c((Context) context);
            case 18:
                return FirebaseCommonRegistrar.d((Context) context);
            // Kind 19 and any kind outside 16 to 18 end here.
            default:
                return FirebaseCommonRegistrar.a((Context) context);
        }
    }

    @Override
    public final Object apply(Object input) {
        // Input must be a CrashlyticsReport; the result comes straight from the sender's static
        // method.
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport) input);
    }

    @Override
    public final GraphRequest createPostRequest(AccessToken accessToken, String graphPath, JSONObject postParams, GraphRequest.Callback callback) {
        // The token, path, parameters and callback are passed on unchanged, and the request built
        // there is returned.
        return FacebookSdk.i(accessToken, graphPath, postParams, callback);
    }
}
