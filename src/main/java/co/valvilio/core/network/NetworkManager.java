/*
 * Keeps a process-wide registry of network instances, each keyed by a string, and lets callers
 * create, look up, remove, start or stop them. Starting an instance creates a dedicated handler
 * thread for delivering responses, then builds and starts a request queue backed by a disk cache
 * and an HTTP client whose user agent is built by reflection. It then registers a local message
 * receiver that stops the instance again when a matching local message arrives. Requests must be
 * added only after start succeeds, since addToRequestQueue drops them until mIsStarted is true.
 * stop tears the client, queue and thread down and clears both state flags.
 */
package co.valvilio.core.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.async.ICallback;
import co.valvilio.core.async.SuccessCallback;
import co.valvilio.core.log.ILogger;
import co.valvilio.core.log.Logger;
import co.valvilio.core.messaging.LocalMessageReceiver;
import co.valvilio.core.messaging.LocalMessagesManager;
import co.valvilio.core.volley.DefaultRetryPolicy;
import co.valvilio.core.volley.ExecutorDelivery;
import co.valvilio.core.volley.Request;
import co.valvilio.core.volley.RequestQueue;
import co.valvilio.core.volley.toolbox.BasicNetwork;
import co.valvilio.core.volley.toolbox.DiskBasedCache;
import co.valvilio.core.volley.toolbox.HttpClientStack;
import co.valvilio.core.volley.toolbox.HttpStack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import r8.GeneratedOutlineSupport;

public class NetworkManager implements INetworkManager {

    public static final String DEFAULT_REQUEST_TAG = "default_tag";

    public static final String defaultUniqueIdentifier = "Default";
    public static final String CERTIFICATE_CHANGE_KEY = "";
    public static final String USER_AGENT = "CoreUtils/0";

    /**
     * Per-request timeout in milliseconds, so 30 * 1000 = 30,000 ms, passed to the retry policy
     * that addToRequestQueue sets.
     */
    public final static int REQUEST_TIMEOUT_MS = 30 * 1000;

    // character table and key used by decodeString
    public static char[] encodedChars;
    public static long decodeKey;

    static {
        // The table holds 535 characters, which is exactly enough for the highest read in this
        // class, decodeString(11, 524, ...), which touches indices 524 to 534.
        char[] chars = new char[535];
        GeneratedOutlineSupport.outline73("",
                "ISO-8859-1", chars, 0, 535);
        encodedChars = chars;
        decodeKey = 7189980018400055271L;
    }

    public static final ILogger logger = new Logger();
    /**
     * Shared by every instance, and read or changed by the static accessors; getInstance,
     * createInstance and removeInstance lock on the class.
     */
    public static final Map<String, INetworkManager> managersMap = new HashMap<String, INetworkManager>();
    public final String uniqueKey;
    /**
     * Both flags are volatile so that isStarted and addToRequestQueue can read them without taking
     * the object's lock.
     */
    public volatile boolean mIsStarted = false;
    public volatile boolean mIsStarting = false;
    public RequestQueue mRequestQueue;
    public Context ctx;
    public Handler callbackHandler;
    public HandlerThread handlerThread;
    public AndroidHttpClient httpClient;

    public LocalMessageReceiver mMessageReceiver = new LocalMessageReceiver() {
        private final char[] textChars = {};

        // Copies length characters from textChars at offset, then rebuilds each one as twice its
        // value, plus one when the flag byte is 1, minus the previous result. It then reverses the
        // order and subtracts shift. For example, chars 3,5 with flags 1,0 give 2*3+1=7, then
        // 2*5-7=3. Reversing gives 3,7, and with shift 1 the result is 2,6.
        private String decodeText(int[] params, String data) {
            byte[] flags;
            try {
                flags = data.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] chars = new char[length];
            System.arraycopy(textChars, offset, chars, 0, length);
            if (flags != null) {
                char[] unpacked = new char[length];
                char previous = '\0';
                for (int i = 0; i < length; i++) {
                    if (flags[i] == 1) {
                        unpacked[i] = (char) ((chars[i] << 1) + 1 - previous);
                    } else {
                        unpacked[i] = (char) ((chars[i] << 1) - previous);
                    }
                    previous = unpacked[i];
                }
                chars = unpacked;
            }
            if (rotation > 0) {
                char[] rotated = new char[length];
                GeneratedOutlineSupport.outline68(chars, 0, rotated, 0, length, length, rotation, rotated, 0, chars, rotation, rotated, rotation, chars, 0);
            }
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = chars[length - i - 1];
            }
            if (shift > 0) {
                for (int i = 0; i < length; i++) {
                    reversed[i] -= shift;
                }
            }
            return new String(reversed);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs the stop on a short-lived thread of its own rather than on the thread that
            // delivered the message, and the thread quits itself once the stop has run.
            final HandlerThread handlerThread = new HandlerThread(decodeText(new int[]{}, "").intern());
            handlerThread.start();

            new Handler(handlerThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The manager is looked up by key rather than using this object, so the
                        // stop applies to whichever instance the registry holds under uniqueKey,
                        // and nothing happens if the key was removed.
                        INetworkManager mgr = getInstance(uniqueKey);
                        if (mgr != null){
                            mgr.stop();
                        }
                    } catch (Throwable e) {
                        CaughtExceptionManager.handleException(e);
                    }
                    // This line is outside the try, so the thread quits even when stop throws.
                    handlerThread.quit();
                }
            });
        }
    };

    public NetworkManager(String instanceKey) {
        this.uniqueKey = instanceKey;
    }

    /**
     * Returns the existing instance for a key that is already registered, so a duplicate key never
     * replaces or restarts the instance.
     */
    public static INetworkManager createInstanceWithKey(String instanceKey){
        if (!managersMap.containsKey(instanceKey)) {
            NetworkManager manager = new NetworkManager(instanceKey);
            managersMap.put(instanceKey, manager);
            return manager;
        }
        return getInstance(instanceKey);
    }

    private RequestQueue createRequestQueue(Context context) {
        // The cache lives in a subdirectory of the app's cache directory, and its name comes from
        // the decoded table.
        File cacheDir = new File(context.getCacheDir(), decodeString(9, 372, '\0').intern());
        BasicNetwork network = new BasicNetwork(createHttpStack(context));
        // 5 * 1024 * 1024 = 5,242,880 bytes is the cap for the disk cache.
        int maxDiskCacheBytes = 5 * 1024 * 1024;
        Handler handler;
        // start creates callbackHandler before it calls this method, so responses normally arrive
        // on the instance's own handler thread; the main looper is used only when that thread
        // could not be created.
        if (callbackHandler != null) {
            handler = callbackHandler;
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        // The 4 is the number of network dispatcher threads the queue runs.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, maxDiskCacheBytes), network, 4, new ExecutorDelivery(handler));
        return queue;
    }

    //--------------------------------------------------------static methods--------------------------------------------------------

    /**
     * Decodes {@code length} characters of the encoded table starting at {@code offset}.
     */
    public static String decodeString(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output character is the table entry XORed with i times decodeKey and with key,
            // then cut to 16 bits by the cast. At i = 0 the product is zero, so the first
            // character is just the entry XOR key. offset + length must not exceed 535.
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    public static synchronized INetworkManager getInstance(String instanceKey){
        // A null key is replaced by a fixed key decoded from the table; createInstance and
        // removeInstance apply the same substitution, so all three agree on it.
        if (null == instanceKey){
            instanceKey = decodeString(7, 16, '\u88fa').intern();
        }
        return managersMap.get(instanceKey);
    }

    public static synchronized INetworkManager createInstance(String instanceKey){
        if (null == instanceKey){
            instanceKey = decodeString(7, 16, '\u88fa').intern();
        }
        return createInstanceWithKey(instanceKey);
    }

    public static synchronized INetworkManager removeInstance(String instanceKey) {
        if (null == instanceKey) {
            instanceKey = decodeString(7, 16, '\u88fa').intern();
        }
        return managersMap.remove(instanceKey);
    }

    public static void startAll(Context context) {
        for (INetworkManager mgr : managersMap.values()) {
            mgr.start(context);
        }
    }

    public static void stopAll() {
        for (INetworkManager mgr : managersMap.values()) {
            mgr.stop();
        }
    }

    /**
     * The unchecked cast lets a checked exception escape without a throws clause, and the
     * RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler sees
     * the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    //--------------------------------------------------------instance methods--------------------------------------------------------

    public String getUniqueKey() {
        return uniqueKey;
    }

    public boolean isRunning() {
        return mIsStarted;
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }

    @Override
    public synchronized void start(Context context) throws NullPointerException {
        start(context, null);
    }

    @Override
    public void start(Context ctx, SuccessCallback<Boolean> callback) throws NullPointerException {
        if (ctx == null) {
            throw new NullPointerException(decodeString(21, 77, '\0').intern());
        }
        // A second start on a running instance only reports success, while a call made during
        // startup returns without ever invoking its callback.
        if (mIsStarted) {
            if (callback != null) {
                callback.onFinished(Boolean.TRUE);
            }
            return;
        }
        if (mIsStarting) {
            return;
        }
        mIsStarting = true;
        this.ctx = ctx;
        try {
            // this will be the callback thread
            handlerThread = new HandlerThread(decodeString(12, 145, '\ucbe9').intern() + uniqueKey);
            handlerThread.start();
            // If this step throws, the error is only reported, and createRequestQueue falls back
            // to the main looper for delivery.
            callbackHandler = new Handler(handlerThread.getLooper());
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
        }
        try {
            // If queue creation or start throws, the error is reported, mIsStarted stays false,
            // the callback is not called, and mIsStarting remains true until stop clears it.
            mRequestQueue = createRequestQueue(ctx);
            mRequestQueue.start();
            mIsStarted = true;
            mIsStarting = false;

            LocalMessagesManager.getInstance(ctx).registerReceiver(getReceiver(),
                    new IntentFilter(decodeString(36, 210, '\uc289').intern()));

            if (callback != null) {
                callback.onFinished(Boolean.TRUE);
            }
        } catch (Throwable e) {
            CaughtExceptionManager.handleException(e);
        }
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> iRequest) {
        addToRequestQueue(iRequest, decodeString(11, 333, '\u9075').intern());
    }

    @Override
    public <T, P extends Request<T>> void addToRequestQueue(IRequest<T, P> iRequest, String tag) {
        // Requests added before start, or after stop, are silently dropped.
        if (!mIsStarted) {
            return;
        }

        try {
            // A null or empty tag becomes a fixed default tag, and cancelPendingRequests can later
            // cancel requests by that same tag.
            iRequest.setRequestTag(TextUtils.isEmpty(tag) ? decodeString(11, 333, '\u9075').intern() : tag);
            iRequest.setRequestShouldCache(false);
            // Every request gets caching off, the 30 s timeout, one retry with multiplier 1.0, and
            // the error callback from getNetworkErrorCallback.
            iRequest.setRequestRetryPolicy(new RetryRequestPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, 1, 1.0f)));
            iRequest.setErrorCallback(getNetworkErrorCallback());

            mRequestQueue.add(iRequest.getRequest());

        } catch (Exception e) {
            CaughtExceptionManager.handleException(e);
        }
    }

    @Override
    public void cancelPendingRequests(String tag) {
        // The queue is null before start and after stop, so cancelling then does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public ICallback<Exception> getNetworkErrorCallback() {
        return null;
    }

    @Override
    public synchronized void stop() {
        // The flag is cleared first so that addToRequestQueue stops enqueuing before the queue is
        // torn down.
        mIsStarted = false;

        if (httpClient != null) {
            httpClient.close();
            httpClient = null;
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }

        // Quitting the thread ends response delivery through callbackHandler; a later start
        // creates a fresh thread.
        if (handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
        }
        mIsStarting = false;
    }

    public HttpStack createHttpStack(Context context) {
        try {
            String userAgent = decodeString(11, 381, '\0').intern();

            // build the user agent from the host app's package name and version code
            try {
                String packageName;
                Object packageManager;
                Object packageInfo;
                try {
                    packageName = (String) Class.forName(decodeString(23, 392, '\0').intern())
                            .getMethod(decodeString(14, 415, '\u6d3f').intern()).invoke(context);
                    packageManager = Class.forName(decodeString(23, 392, '\0').intern())
                            .getMethod(decodeString(17, 429, '\0').intern()).invoke(context);
                    packageInfo = Class.forName(decodeString(33, 446, '\u4ab6').intern())
                            .getMethod(decodeString(14, 479, '\0').intern(), String.class, int.class)
                            .invoke(packageManager, packageName, 0);
                } catch (Throwable e) {
                    // rethrow what the invoked method itself threw
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        // Unwrapping the cause lets a NameNotFoundException from the package
                        // lookup reach the catch below, which keeps the default user agent.
                        throw cause;
                    }
                    throw e;
                }
                // The user agent is the package name, one decoded separator character, and an int
                // field read from the package info object.
                userAgent = packageName + decodeString(1, 493, '\u374b').intern()
                        + Class.forName(decodeString(30, 494, '\0').intern())
                        .getField(decodeString(11, 524, '\ua091').intern()).getInt(packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default user agent
            }
            // The client is kept in a field so stop can close it.
            httpClient = AndroidHttpClient.newInstance(userAgent);

            return new HttpClientStack(httpClient);
        } catch (Throwable e) {
            // Any other failure, including a reflection error, is rethrown unchecked to the
            // caller, which is start, where it is reported.
            throw sneakyThrow(e);
        }
    }

    /**
     * The same receiver object is returned on every call, so registering it and looking it up
     * later both refer to one instance.
     */
    public LocalMessageReceiver getReceiver() {
        return mMessageReceiver;
    }
}
