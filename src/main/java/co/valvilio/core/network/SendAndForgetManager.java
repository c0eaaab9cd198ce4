package co.valvilio.core.network;

import android.content.Context;
import android.content.Intent;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.async.SuccessCallback;
import co.valvilio.core.io.BaseRestrictedFolder;
import co.valvilio.core.io.IRestrictedFolder;
import co.valvilio.core.io.JsonRequestItem;
import co.valvilio.core.log.ILogger;
import co.valvilio.core.log.Logger;
import co.valvilio.core.security.SecureUtility;
import co.valvilio.core.util.GenericEventType;
import co.valvilio.core.util.NetworkEventsReceiver;
import co.valvilio.core.util.SerializeException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import r8.GeneratedOutlineSupport;

public class SendAndForgetManager {
    
	//regular request tag
	public static final String networkRequestTag = "SendAndForgetManager request tag"; 
	//scheduled thread tag
	public static final String handlerThreadTag = "SendAndForgetManager";
	//default name use for default instance of SendAndForgetManager
	public static final String defaultUniqueIdentifier = "Default";
	//default timeout after one week for items in queue to be deleted if they are not sent to the backend 
	public static final long defaultItemTimeout = 7 * 24 * 60 * 60 * 1000;
	public static final ILogger logger = new Logger();
	
	//managers map is used to keep track of all active instances of Send And Forget Manager 
	public static final Map <String, SendAndForgetManager> managersMap = new HashMap<String, SendAndForgetManager>();
	
	//threadExecutor is responsible for moving execute one item polling at a time from the queue and backend
	public final ScheduledExecutorService threadExecutor = Executors.newScheduledThreadPool(1);
	//interface towards the networkManager in charge of actually sending the requests
	public final INetworkManager networkManager;
	//folder used to keep track of requests to be sent to backend
	public final IRestrictedFolder<JsonRequestItem> folder;
	//network receiver in charge of sending events based on network condition
	public final NetworkEventsReceiver networkReceiver;
	//a unique identifier for the instance of the send(); 
	public final String uniqueKey;
	//app context
	public final Context context;
	
	//callback to monitor network issues
	public SuccessCallback<Intent> networkConnectedCallback = new SuccessCallback<Intent>() {

		@Override
		public void onFinished(Intent result) {
			haveNetwork.set(true);
			sendOneFromQueueIfIdle();			
		}
	};
	//callback in case network goes off
	public SuccessCallback<Intent> networkDisconnectedCallback= new SuccessCallback<Intent>() {

		@Override
		public void onFinished(Intent result) {
			haveNetwork.set(false);
		}
	};
	
	public AtomicBoolean haveNetwork = new AtomicBoolean(false);
	public AtomicBoolean started = new AtomicBoolean(false);
	public AtomicBoolean sending = new AtomicBoolean(false);
	
	public SendAndForgetManager(String uniqueKey, Context context, INetworkManager networkManager) throws IOException{
		this.context = context;
		this.uniqueKey = uniqueKey;
		this.folder = new BaseRestrictedFolder<JsonRequestItem>(new File(getSDKFilesDir(context), SecureUtility.md5(uniqueKey)), 10 * 1024 * 1024);
		this.networkManager = networkManager;
		this.networkReceiver = new NetworkEventsReceiver(context);
	}

	public static synchronized SendAndForgetManager createInstance(String uniqueKey, Context context, INetworkManager networkManager) throws IOException{
        if (uniqueKey == null) {
            uniqueKey = decodeString(7, 81, '\u156d').intern(); 
        }
        SendAndForgetManager result = createInstanceWithKey(uniqueKey, context, networkManager);
		return result;
	}

	public static SendAndForgetManager createInstanceWithKey(
            String uniqueKey, Context context,
            INetworkManager networkManager) throws IOException {
        SendAndForgetManager result = null;
        if (!managersMap.containsKey(uniqueKey)) {
            result = new SendAndForgetManager(uniqueKey, context, networkManager);
            managersMap.put(uniqueKey, result);
        } else {
            result = getInstance(uniqueKey);
        }
        return result;
    }

	public static String getFlavorName() {
		String result = null;
		String[] flavorSplit = SendAndForgetManager.class.getPackage().getName().split(decodeString(2, 0, '\u10a5').intern());
		if(flavorSplit.length > 0){			
			result = flavorSplit[1];
		} else {
			result = decodeString(7, 2, '\u93f1').intern();
		}
		return result;
	}

	public static synchronized SendAndForgetManager getInstance(String uniqueKey){
		SendAndForgetManager result = null;
		if(uniqueKey == null){
			uniqueKey = decodeString(7, 81, '\u156d').intern();
		}
		result = managersMap.get(uniqueKey);
		return result;
	}
	
    private INetworkManager getNetworkManager() {
        return networkManager;
    }

    public static String getSDKFilesDir(Context context) {
        String result = context.getFilesDir() + decodeString(1, 9, '\uec0f').intern() + getFlavorName();
		return result;
    } 
    
    private void increaseRetriesCount(String requestId, JsonRequestItem requestItem) {
        if(folder.contains(requestId)) {
            try {
                requestItem.increaseNumberOfRetries();
                folder.replace(requestItem, requestId);
            } catch (FileNotFoundException e) {
                CaughtExceptionManager.handleException(e); 
            } catch (SerializeException e) {
                CaughtExceptionManager.handleException(e);
                folder.remove(requestId);
            }            
        }            
    }

    private NetworkCallback<JSONObject> itemSendingCallback(final JsonRequestItem requestItem, final String requestId) {
        NetworkCallback<JSONObject> result = new NetworkCallback<JSONObject>() {

            @Override
            public void onFinished(JSONObject result) {
                folder.remove(requestId);
                sending.set(false);
                sendOneFromQueueIfIdle();
            }

            @Override
            public void onError(BaseNetworkError error) {
                try {
                    if(!haveNetwork.get()) {
                        sending.set(false);
                        return; //there is no reason to increase retries anymore, with no network.
                    }
                    increaseRetriesCount(requestId, requestItem);
                    scheduleRetry(1, TimeUnit.SECONDS);
                } catch (Throwable t) {
                    // failures while handling the error are ignored
                }
            }

            @Override
            public void onHeaders(Map<String, String> headers) {
                // nothing to do here                
            }

        };
        return result;
    }
    
	private void sendActualRequest(JsonRequestItem requestItem, String requestId) {
	    byte[] jsonBody = null;
	    String jsonString = requestItem.getJsonData();
	    if(jsonString != null) {
	        jsonBody = jsonString.getBytes();
	    }
	    PostRequestWithJsonResponse request = new PostRequestWithJsonResponse(requestItem.getUrl(), jsonBody, true, false, itemSendingCallback(requestItem, requestId));
		networkManager.addToRequestQueue(request, decodeString(32, 535, '\ub419').intern());
	}

	/**
	 * this method should only ever be invoked if sending is atomically changed from false to true, it should 
	 * be the only responsibility of this method to change the value of sending and back to false
	 */
	private void sendOneFromQueue() {
		boolean queueEmpty = false;
		JsonRequestItem itemAtTheTopOfTheQueue = null;
		while(itemAtTheTopOfTheQueue == null && !(queueEmpty)){ // items that fail to deserialize are removed and the next one is tried
			try {
				itemAtTheTopOfTheQueue = folder.peek();
				if(itemAtTheTopOfTheQueue == null){
					queueEmpty = true;
				}
			} catch (SerializeException e) {
				CaughtExceptionManager.handleException(e);
				folder.remove();
			}
		}		
		if(itemAtTheTopOfTheQueue != null){
			sendActualRequest(itemAtTheTopOfTheQueue, String.valueOf(itemAtTheTopOfTheQueue.getItemTimestamp()));			
		} else {
			sending.set(false);				
		}
	}

	private void scheduleRetry(long time, TimeUnit unit) {
		threadExecutor.schedule(new Runnable() {
			
			
			@Override
			public void run() {
				//we can change the flag for sending to false here and correctly send a new 
				//message
				sending.set(false); 
				sendOneFromQueueIfIdleTask();
			}
		}, time, unit);
	}
	
	final void sendOneFromQueueIfIdle() {
		threadExecutor.execute(new Runnable() {
			
			@Override
			public void run() {
				sendOneFromQueueIfIdleTask();				
			}
		});
	}

	private void sendOneFromQueueIfIdleTask() {
		if(started.get() && haveNetwork.get() && (sending.compareAndSet(false, true))){			
			sendOneFromQueue();										
		}
	}
	/**
	 * this method is "synchronized" with network activity. One request a time is possible. In case network
	 * is interrupted, requests are resumed in the order from the queue.
	 * 
	 * @param jsonString JSON body of the request
	 * @param requestUrl URL the request is posted to
	 */
	public void postJsonStringToUrl(String jsonString, String requestUrl) {		
		long expirationTimestamp = System.currentTimeMillis() + defaultItemTimeout;
		JsonRequestItem requestItem = new JsonRequestItem(requestUrl, jsonString, expirationTimestamp);
		folder.put(requestItem);
		sendOneFromQueueIfIdle();
	}

	public void start() {
		getNetworkManager().start(context);
		networkReceiver.registerReceiver(context);
		//register callbacks for the three network events
		networkReceiver.registerCallback(GenericEventType.ConnectedByWiFi,  decodeString(20, 39, '\ufc7a').intern(), networkConnectedCallback);
		networkReceiver.registerCallback(GenericEventType.ConnectedByMobile,  decodeString(20, 39, '\ufc7a').intern(), networkConnectedCallback);
		networkReceiver.registerCallback(GenericEventType.NotConnected,  decodeString(20, 39, '\ufc7a').intern(), networkDisconnectedCallback);
		started.set(true);
		sendOneFromQueueIfIdle();
	}

	public void stop() {
		getNetworkManager().stop();
		started.set(false);
		networkReceiver.unregisterCallback(GenericEventType.ConnectedByWiFi, decodeString(20, 39, '\ufc7a').intern());
		networkReceiver.unregisterCallback(GenericEventType.ConnectedByMobile, decodeString(20, 39, '\ufc7a').intern());
		networkReceiver.unregisterCallback(GenericEventType.NotConnected, decodeString(20, 39, '\ufc7a').intern());
		networkReceiver.unregisterReceiver(context);
	}

	public static String decodeString(int String, int key, char obf) {
		 char b[] = new char[String];
		 for (int i=0; i<String; ++i) {
		 b[i] = (char) (int) (stringTable[key + i] ^ i * stringKey ^ obf);
		 }
		 return new String(b);
		}
	public static char[] stringTable;
	public static long stringKey;
	static {
		   char[] table = new char[680];
		   GeneratedOutlineSupport.outline73("", "ISO-8859-1", table, 0, 680);
		   stringTable = table;
		   stringKey = -7329029261484075242L;
		}
}
