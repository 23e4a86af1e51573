/*
 * Fetches one native AdMarvel ad at a time, turns it into an offer and caches the offer's icon
 * under an MD5 hex name of its title in a private app directory, then reports the result to native
 * code through nativeAdMarvelOfferFetched or nativeAdMarvelOfferMissing. fetchOffer sends the
 * request on the UI thread, and NativeAdListener receives the ad and builds the offer. fetchIcon
 * then either reports a cached icon at once or starts IconDownloadTask, whose result goes through
 * saveOfferIcon. The alreadyRequested flag keeps a second request from starting while one is in
 * flight. show and hide add and remove a clickable dummy layout over the banner area and register
 * it with the ad, while loadIcon and hasIcon read the cached files back by hash.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.zf.Prefs;
import com.zf.ZView;
import com.zf.ads.AdsAvailability;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

// Native AdMarvel banner: fetches an offer, caches its icon on disk and places a
// clickable dummy layout over the banner area.
public class AdMarvelNativeBanner {
	/**
	 * Plain value holder whose constructor is private, so fromNativeAd is the only way to build
	 * one; body and call to action stay null when the ad lacks them.
	 */
	public static class AdMarvelOffer {
		private String m_title;
		private String m_body;
		private String m_iconUrl;
		private String m_callToAction;

		/**
		 * Lowercase hex MD5 of the title, used as the icon's file name in the cache directory; it
		 * is empty until fromNativeAd computes it.
		 */
		private String m_hash;

		private AdMarvelOffer() {
			m_hash = "";
			m_title = "";
			m_iconUrl = "";
		}

		public String hash() { return m_hash; }
		public String title() { return m_title; }
		public String body() { return m_body; }
		public String iconUrl() { return m_iconUrl; }
		public String callToAction() { return m_callToAction; }

		/**
		 * Returns null instead of a partial offer on any exception, for example when the ad has no
		 * display name and getBytes on a null title throws.
		 */
		static AdMarvelOffer fromNativeAd(AdMarvelNativeAd nativeAd) {
			AdMarvelOffer offer = new AdMarvelOffer();

			try {
				offer.m_title = nativeAd.getDisplayName();
				offer.m_body = nativeAd.getFullMessage();

				if (nativeAd.getIcon() != null) {
					offer.m_iconUrl = nativeAd.getIcon().getImageUrl();
				}

				if (nativeAd.getCta() != null) {
					offer.m_callToAction = nativeAd.getCta().getTitle();
				}

				// Generate hash
				MessageDigest digest = MessageDigest.getInstance("MD5");

        // Uses the platform default charset, and offers with equal titles get equal hashes and so
        // share one cached icon file.
        byte[] digestBytes = digest.digest(offer.m_title.getBytes());

				StringBuilder hexDigest = new StringBuilder();
				for (int i = 0, l = digestBytes.length; i < l; i++ ) {
					// Masking with 0xFF removes the sign of the byte: byte -1 gives "ff" and byte
					// 5 gives "5", which the loop pads to "05". Every byte therefore adds two
					// characters, so the 16 digest bytes give 32.
					String hexedByte = Integer.toHexString(digestBytes[i] & 0xFF);
					while (hexedByte.length() < 2) {
						hexedByte = "0" + hexedByte;
					}

					hexDigest.append(hexedByte);
				}

				offer.m_hash = hexDigest.toString();

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
        e.printStackTrace();
        return null;
      }
			return offer;
		}

		@Override
		public String toString() {
			return "Title: " + m_title + "\n" +
						 "Body: " + m_body + "\n" +
						 "Icon URL: " + m_iconUrl + "\n" +
						 "Call To Action: " + m_callToAction;
		}
	}

	private final RelativeLayout m_parentLayout;
	private AdMarvelOffer m_currentOffer;
	private AdMarvelNativeAd m_nativeAd;
	private NativeAdListener m_adListener;

	private Activity m_activity;
	private ZView m_view;

	/**
	 * Stays null when the constructor returns early because ads are blocked, unavailable or
	 * disabled, which is why show and hide check it.
	 */
	private LinearLayout m_dummyLayout;

	/**
	 * Zero until setLayoutSize is called; show reads these values each time it builds the layout
	 * parameters.
	 */
	private int m_dummyLayoutWidth = 0;
	private int m_dummyLayoutHeight = 0;

	private boolean m_adIsShown;

	private boolean alreadyRequested;

	private Prefs prefs;

	private String partnerId;
	private String siteId;

	public AdMarvelNativeBanner(ZView view, Activity activity, RelativeLayout parentLayout, Prefs prefs,
			String partnerId, String siteId, boolean testing) {

		com.zf.logging.Logger.debug("AdmarvelAd", "Creating new ad");
		m_currentOffer = null;

		m_adIsShown = false;
		alreadyRequested = false;

		this.prefs = prefs;
		this.partnerId = partnerId;
		this.siteId = siteId;

		m_activity = activity;
		m_view = view;
		m_parentLayout = parentLayout;

		// An early return here also leaves m_adListener null.
		if (AdsAvailability.isBlocked() || !AdsAvailability.isAvailable()) {
			com.zf.logging.Logger.debug("AdMarvelAd", "Banner Controller Disabled");
			return;
		}

		if (this.prefs.getBoolean("PREFS_AD_DISABLED")) {
			return;
		}

		m_dummyLayout = new LinearLayout(m_activity);
		m_dummyLayout.setClickable(true);

		if (testing) {
			// Tints the clickable area translucent magenta (alpha 76 of 255) so its position can
			// be seen while testing.
			m_dummyLayout.setBackgroundColor(Color.argb(76, 255, 0, 255));
		}

		m_adListener = new NativeAdListener();
	}

	public void fetchOffer() {
		// The flag is set only after the disabled and availability checks, so a skipped fetch does
		// not block later ones; a listener or icon step clears it.
		if (alreadyRequested) {
			return;
		}

		if (prefs.getBoolean("PREFS_AD_DISABLED")) {
			return;
		}

		com.zf.logging.Logger.debug("AdMarvelAd", "NATIVE Trying to fetch offer");

		if (AdsAvailability.isBlocked() || !AdsAvailability.isAvailable()) {
			com.zf.logging.Logger.debug("AdMarvelAd", "Banner Controller Disabled");
			return;
		}
		alreadyRequested = true;

		// Clears the old offer so offer() and show() see no offer until the new ad has been
		// received.
		m_currentOffer = null;
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Replaces the previous ad object; onReceiveNativeAd compares by identity with
					// m_nativeAd, so callbacks for a replaced ad are ignored.
					if (m_nativeAd != null) {
						m_nativeAd = null;
					}

					m_nativeAd = new AdMarvelNativeAd();

					Map<String, Object> targetParameters = AdMarvelBannerController.getTargetParams();

					AdMarvelNativeAd.RequestParameters requestParameters = new AdMarvelNativeAd.RequestParameters.Builder()
																															.partnerId(partnerId)
																															.siteId(siteId)
																															.targetParams(targetParameters)
																															.context(m_activity)
																															.build();

					m_nativeAd.setListener(m_adListener);

					com.zf.logging.Logger.debug("AdMarvelAd", "requesting ad");
					m_nativeAd.requestNativeAd(requestParameters);
				}
				catch (java.lang.IllegalStateException e) {
					com.zf.logging.Logger.error("AdMarvelNativeBanner", "Cannot load ad: " + e.getLocalizedMessage());
				}
			}
		});
	}

	public AdMarvelOffer offer() {
		return m_currentOffer;
	}

	synchronized public void logImpression() {
	}

	synchronized public void handleClick() {
	}

	public void show() {
		com.zf.logging.Logger.debug("AdMarvelAd", "NATIVE Show");
		m_adIsShown = true;

		if (AdsAvailability.isBlocked() || !AdsAvailability.isAvailable()) {
			return;
		}

		// show does nothing until an offer has been received and the ad object exists.
		if (m_currentOffer == null) {
			com.zf.logging.Logger.error("AdMarvelAd", "Current offer is null");
			return;
		}

		if (m_nativeAd == null) {
			com.zf.logging.Logger.error("AdMarvelAd", "Native ad is null");
			return;
		}

		if (m_parentLayout == null) {
			com.zf.logging.Logger.error("AdMarvelAd", "Parent layout is null");
			return;
		}

		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dummy layout sits in the bottom-right corner of the parent, sized by the
				// last setLayoutSize call.
				RelativeLayout.LayoutParams dummyLayoutParams = new RelativeLayout.LayoutParams(m_dummyLayoutWidth, m_dummyLayoutHeight);
				dummyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				dummyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				dummyLayoutParams.alignWithParent = true;

				if (m_dummyLayout != null) {
					// If the layout already has a parent, don't add it twice
					if (m_dummyLayout.getParent() == null) {
						m_parentLayout.addView(m_dummyLayout, dummyLayoutParams);
					}

					// The dummy layout is both the ad's container and its only clickable view, so
					// taps on the banner area reach the ad.
					m_nativeAd.registerContainerView(m_dummyLayout);

					LinearLayout[] linearLayouts = {m_dummyLayout};
					m_nativeAd.registerClickableViews(linearLayouts,
							"AdMarvelHandleClickEvent");
				}
			}
		});
	}

	/**
	 * Unregisters the ad's views first, then detaches the dummy layout only if m_parentLayout is
	 * its parent, so a later show can add it again.
	 */
	public void hide() {
		m_adIsShown = false;
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
		      	if (m_nativeAd != null) {
		      		m_nativeAd.unregisterView();
		      	}

		      	if (m_dummyLayout != null) {
		      		if (m_parentLayout != null) {
		      			if (m_dummyLayout.getParent() == m_parentLayout) {
		      				m_parentLayout.removeView(m_dummyLayout);
		      			}
		      		}
		      	}
			}
		});
	}

	public void setLayoutSize(int width, int height) {
		m_dummyLayoutWidth = width;
		m_dummyLayoutHeight = height;
	}

	private class NativeAdListener implements AdMarvelNativeAd.AdMarvelNativeAdListener {
		@Override
		public void onFailedToReceiveNativeAd(int code, AdMarvelUtils.AdMArvelErrorReason reason, AdMarvelNativeAd nativeAd) {
			// Clearing the flag lets the next fetchOffer send a new request.
			alreadyRequested = false;
      com.zf.logging.Logger.debug("AdMarvelAd", "Failed to receive ad");
			m_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					nativeAdMarvelOfferMissing();
				}
			});
			if (reason != null) {
        com.zf.logging.Logger.error("AdMarvelAd", "Error: " + reason.getErrorCode() + " " + reason);
			}
			else {
        com.zf.logging.Logger.error("AdMarvelAd", "Did not receive an ad");
			}

		}

		@Override
		public void onReceiveNativeAd(AdMarvelNativeAd nativeAd) {
			com.zf.logging.Logger.debug("AdMarvelAd", "Native Ad Received");
			// Only the ad from the latest request is turned into an offer.
			if (nativeAd == m_nativeAd) {
				m_currentOffer = AdMarvelOffer.fromNativeAd(m_nativeAd);
				if ((m_currentOffer == null) || (m_currentOffer.iconUrl() == null)) {
					com.zf.logging.Logger.debug("AdMarvelNativeBanner", "currentOffer or iconUrl == null, trying to load next banner");
					alreadyRequested = false;
					m_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nativeAdMarvelOfferMissing();
						}
					});
					return;
				}

				if ((m_currentOffer != null) && (m_view != null)) {
					fetchIcon(m_currentOffer);
				}
			}
		}

		@Override
		public void onRequestNativeAd(AdMarvelNativeAd nativeAd) {
		}

		@Override
		public void onClickNativeAd(AdMarvelNativeAd nativeAd, String s) {
		}
	}

	/**
	 * Implemented in native code. Missing is run on the UI thread from the listener and download
	 * paths, but on the view's event queue from fetchIcon and saveOfferIcon.
	 */
	native void nativeAdMarvelOfferFetched();
	native void nativeAdMarvelOfferMissing();

	private void fetchIcon(AdMarvelOffer offer) {
		// A file already named by the hash counts as a cached icon, so no download is made and the
		// offer is reported as fetched at once.
		if (!isFileExists(offer.hash())) {
			IconDownloadTask task = new IconDownloadTask();
			task.execute(offer.iconUrl());
		}
		else {
			alreadyRequested = false;
			m_view.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeAdMarvelOfferFetched();
				}
			});
		}
	}

	// Downloads an offer icon in the background
	class IconDownloadTask extends AsyncTask<String, Void, byte[]> {
		/**
		 * Written by doInBackground and read by onPostExecute, so the icon can be matched against
		 * the offer that is current when the download finishes.
		 */
		private String iconUrlRequested;

		@Override
		protected byte[] doInBackground(String... args) {
			return downloadIcon(args);
		}

		@Override
		protected void onPostExecute(byte[] result) {
			onIconDownloaded(result);
		}

		/**
		 * Only the first URL argument is downloaded.
		 */
		protected byte[] downloadIcon(final String... args) {
			iconUrlRequested = args[0];
			return loadUrl(iconUrlRequested);
		}

		protected void onIconDownloaded(final byte[] bytes) {
			try {
				// Only write the icon to disk if this is the most recently requested offer, i.e. don't
				// overwrite the file for the current offer with an out-of-date version
				if (m_currentOffer.iconUrl().equals(iconUrlRequested)) {
					// saveOfferIcon clears the request flag and reports fetched or missing.
					saveOfferIcon(m_currentOffer, bytes);
				}
			}
			// m_currentOffer may have been cleared in the meantime
			catch (NullPointerException e) {
				m_activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						nativeAdMarvelOfferMissing();
					}
				});
				m_currentOffer = null;
			}
		}
	}

	/**
	 * Reached on the UI thread from onPostExecute, with null bytes when loadUrl failed.
	 */
	private void saveOfferIcon(AdMarvelOffer offer, byte[] iconBytes) {
		alreadyRequested = false;

		// An empty hash would name the cache directory itself instead of a file, so it is treated
		// like a failed download.
		if ((iconBytes == null) || (offer.hash().equals("")) ) {
			m_view.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeAdMarvelOfferMissing();
				}
			});
			return;
		}
		try {
			// The icon is decoded and written again as PNG, which is lossless, so the quality
			// value 80 has no effect.
			Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
			// Bytes that are no image leave no cached file behind.
			if (bitmap == null) {
				throw new IOException("Icon " + offer.iconUrl() + " is no image");
			}

			OutputStream os = getFileOuputStream(offer.hash());

			try {
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 80, os)) {
					throw new IOException("Icon " + offer.hash() + " was not written");
				}
			} finally {
				// Closing in finally releases the file handle even when compress fails; the
				// IOException handler then deletes the partial file.
				os.close();
			}


		} catch (IOException e) {
			e.printStackTrace();
			// A missing or partly written icon is no cached icon, and the offer is missing.
			new File(m_activity.getDir("admarvelad", Context.MODE_PRIVATE), offer.hash()).delete();
			m_view.queueEvent(new Runnable() {
				@Override
				public void run() {
					nativeAdMarvelOfferMissing();
				}
			});
			return;
		}
		m_view.queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeAdMarvelOfferFetched();
			}
		});
	}

	/**
	 * Returns the cached bytes, or null when no file exists or reading fails; the file is read in
	 * 4096-byte chunks, so a 10000-byte icon is read as 4096, 4096 and 1808 bytes.
	 */
	public byte[] loadIcon(String iconKey) {
		byte[] data = null;
		if (isFileExists(iconKey)) {
			// Read back the file

			try {

				InputStream is = getFileInputStream(iconKey);

				// We create an array of bytes
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();

				int nRead;
				byte[] theData = new byte[4096];

				while ((nRead = is.read(theData)) != -1) {
				  buffer.write(theData, 0, nRead);
				}

				data = buffer.toByteArray();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	/**
	 * Reports no icon while ads are blocked or unavailable, even if a file is cached.
	 */
	public boolean hasIcon(String iconKey) {
		if (AdsAvailability.isBlocked() || !AdsAvailability.isAvailable()) {
			return false;
		}

		return isFileExists(iconKey);
	}

	/**
	 * FileOutputStream truncates an existing file, so a new download replaces the old icon with
	 * the same hash.
	 */
	private OutputStream getFileOuputStream(String fileName)
			throws FileNotFoundException {
		// getDir creates the private directory if needed, so the cache helpers work before any
		// icon has been saved.
		File cacheDir = m_activity.getDir("admarvelad", Context.MODE_PRIVATE);
		File file = new File(cacheDir, fileName);
		return new FileOutputStream(file);
	}

	private InputStream getFileInputStream(String fileName)
			throws FileNotFoundException {
		File cacheDir = m_activity.getDir("admarvelad", Context.MODE_PRIVATE);
		File inputFile = new File(cacheDir, fileName);

		return new BufferedInputStream(new FileInputStream(inputFile));
	}

	public boolean isFileExists(String fileName) {
		File cacheDir = m_activity.getDir("admarvelad", Context.MODE_PRIVATE);
		File file = new File(cacheDir, fileName);
		return file.exists();
	}

	/**
	 * Runs on the AsyncTask background thread and reads the stream one byte at a time through a
	 * buffer. It returns null when the URL cannot be opened or a read fails.
	 */
	private byte[] loadUrl(String url) {
		InputStream in = null;
		try {
			URL urlx = new URL(url);
			in = urlx.openStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		DataInputStream dis = new DataInputStream(new BufferedInputStream(in));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (;;) {
				int i = dis.read();
				if (-1 == i) {
					break;
				}
				baos.write(i);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return baos.toByteArray();
	}
}
