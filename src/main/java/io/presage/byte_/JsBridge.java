/*
 * Exposes one ad's data and callbacks to JavaScript in a WebView, with each @JavascriptInterface
 * method delegating to the NewAd given to the constructor. The getters return the ad's fields
 * directly, and the event methods forward their strings to the ad. getUrl reads a URL's body on
 * its own thread through ContentReader and waits up to a timeout that the script chooses.
 * sendVideoTrack builds a JSON event and passes it to ChangKoehan.a().k(). Both of these return a
 * Vice holding "status" and "value" entries, turned into a string.
 */
package io.presage.byte_;

import android.webkit.JavascriptInterface;

import for_.JhunHoon;
import for_.ShingoYabuki;

import if_.do_.do_.ChoiBounge;
import if_.do_.do_.Vice;

import io.presage.ads.NewAd;
import io.presage.char_.ChangKoehan;
import io.presage.model.Parameter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
	private NewAd ad;

	/**
	 * Callable run by getUrl on a worker thread; it returns the body, null for an invalid URL
	 * string or a file: URL, or whatever was read before an exception.
	 */
	static class ContentReader implements Callable<String> {

		private String urlString;

		public ContentReader(String urlString) {
			this.urlString = urlString;
		}

		@Override
		public String call() throws Exception {
			String total = "";
			URL url;
			BufferedReader bufferedReader = null;

			try {
				url = new URL(this.urlString);
			} catch (MalformedURLException e) {
				return null;
			}

			try {
				// file: URLs return null before any request is made, so local files are never read
				// through this path.
				if (url.getProtocol().equals("file")) {
					return null;
				} else {
					// The request carries a Content-Type header of text/xml.
					ShingoYabuki shingoYabuki = (new ShingoYabuki.KyoKusanagi())
							.a("Content-Type", "text/xml").a();

					JhunHoon ajhunHoon = ChangKoehan.a().k().a(this.urlString,
							shingoYabuki, 0, "");
					bufferedReader = new BufferedReader(new InputStreamReader(
							ajhunHoon.f().c()));
				}

				String str;
				while ((str = bufferedReader.readLine()) != null) {
					// Lines are joined with no separator, so a body of "a\nb" is returned as "ab".
					total += str;
				}
			} catch (Exception e) {
				// whatever was read so far is returned
			} finally {
				// Closed in finally so the reader is released even when reading stops early;
				// errors on close are ignored.
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (Exception e) {
					}
				}
			}

			return total;
		}
	}

	public JsBridge(NewAd theAd) {
		this.ad = theAd;
	}

	@JavascriptInterface
	public void execute(String origin) {
		ad.onExecuteAction(origin);
	}

	@JavascriptInterface
	public String get(String key) {
		// Looks up the ad's overridden parameter for the key and returns the string that
		// ChoiBounge's b builds from it.
		Parameter param = this.ad.getOverridedParameter(key);
		return new ChoiBounge().b(param);
	}

	@JavascriptInterface
	public String getAdvertiserId() {
		return this.ad.getAdvertiser().getId();
	}

	@JavascriptInterface
	public String getAdvertiserName() {
		return this.ad.getAdvertiser().getName();
	}

	@JavascriptInterface
	public String getCampaignId() {
		return this.ad.getCampaignId();
	}

	@JavascriptInterface
	public String getClientTrackerPattern() {
		return this.ad.getClientTrackerPattern();
	}

	@JavascriptInterface
	public String getId() {
		return this.ad.getId();
	}

	@JavascriptInterface
	public String getLinkUrl() {
		return this.ad.getLinkUrl();
	}

	@JavascriptInterface
	public String getUrl(String webUrl, long timeout) {
		Vice aVice = new Vice();

		// Wrapping the reader in a FutureTask lets get apply the timeout; each call starts a new
		// thread.
		FutureTask<String> ft = new FutureTask<String>(new ContentReader(webUrl));
		new Thread(ft).start();

		try {
			// The timeout is in milliseconds, so 2000 waits two seconds; the value may be null
			// when the reader rejected the URL.
			String theContent = ft.get(timeout, TimeUnit.MILLISECONDS);
			aVice.a("status", "ok");
			aVice.a("value", theContent);
		} catch (InterruptedException e) {
			// Each failure path reports status "error" with the exception's toString as the value.
			aVice.a("status", "error");
			aVice.a("value", e.toString());
			e.printStackTrace();
		} catch (ExecutionException e) {
			aVice.a("status", "error");
			aVice.a("value", e.toString());
			e.printStackTrace();
		} catch (TimeoutException e) {
			aVice.a("status", "error");
			aVice.a("value", e.toString());
			e.printStackTrace();
		}

		return aVice.toString();
	}

	@JavascriptInterface
	public void onFormatError(String elementId, String error) {
		this.ad.onFormatError(elementId, error);
	}

	@JavascriptInterface
	public void onFormatEvent(String event) {
		this.ad.onFormatEvent(event);
	}

	@JavascriptInterface
	public String sendVideoTrack(String type) {
		Vice aViceB = new Vice();

		JSONObject content = new JSONObject();
		// The event fields are nested under "content" inside the object that k().b().a() returns.
		JSONObject appContent = ChangKoehan.a().k().b().a();
		try {
			content.put("event", type);
			content.put("campaign_id", this.ad.getCampaignId());
			content.put("advert_id", this.ad.getId());
			content.put("advertiser_id", this.ad.getAdvertiser().getId());

			appContent.put("content", content);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		ShingoYabuki httpRequest = ChangKoehan.a().k().b().b();
		ChangKoehan.a().k().a(ChangKoehan.a().n());

		ChangKoehan.a().k()
				.a(ChangKoehan.a().k().d("videotracking"), httpRequest, 1,
						appContent.toString(), null, null);

		// The reply is fixed at status "ok" with an empty value and is set after the send call
		// returns.
		aViceB.a("status", "ok");
		aViceB.a("value", "");

		return aViceB.toString();
	}

}
