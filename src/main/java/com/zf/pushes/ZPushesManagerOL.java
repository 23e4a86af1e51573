/*
 * Implements the c_2 lifecycle callbacks, but every void method here, the lifecycle hooks,
 * initialize, enableNotifications, register and the tag methods, has an empty body, as do the run
 * methods of both stored runnables. getPushedMetadata always returns an empty array, and getTags
 * is the only member whose body runs elsewhere, in native code. The fields, locks and flags are
 * declared but are neither read nor written by any of the shown method bodies.
 */
package com.zf.pushes;

import android.app.Activity;
import android.content.Context;

import com.zf.ZSystemInfo;
import com.zf.c_2;
import com.zf.g;
import com.zf.h;

import java.util.ArrayList;

public class ZPushesManagerOL implements c_2 {
    
	private static final String TAG = "ZPushesManagerOL";

    /** Keys used to save preferences */
    private final String PREFS_GCM_REGID = "GCM_regid";
    private final String PREFS_GCM_APP_VERSION = "GCM_app_version";

    private String gcmProjectId;

    private String olAppId;

    private String olAuthKey;

    private String olPushChannel;


    /** Tag key for our installed games */
    private static final String OUR_APPS_TAG = "our_games_installed";

    /**
     * Volatile makes a replaced list reference visible to other threads, but it does not make
     * changes inside the list thread-safe.
     */
    protected volatile ArrayList<String> pushedMetaTags;
    protected volatile String appTags;
    protected Context context;
    protected volatile Activity activity;
    protected g prefs;
    protected ZSystemInfo systemInfo;
    
    protected volatile boolean inited = false;
    
    private final Object appTagsLock = new Object();
    
    private volatile boolean initialized = false;
    private volatile String ourAppsTag = null;
    
    private final Object ourAppsLock = new Object();
    
    private volatile h view = null;
    
    private volatile Runnable pendingRunnable = null;
    
    private final Object lock = new Object();
    private volatile boolean running = false;


    public void initialize(Context _context, Activity _activity, g _prefs, ZSystemInfo _systemInfo, h _view ) {
    	
    }
    
    @Override
    public void zOnPause() {
    	
    }

    @Override
    public void zOnResume() {
    }
    
    @Override
    public void zOnDestroy() {
    	
    }
    
    /**
     * Gets an array of pushed metadata
     */
    public String[] getPushedMetadata() {
    	
    	// A fresh zero-length array is returned on each call, so callers get a non-null result
    	// they can loop over without a null check.
    	String[] result = new String[ 0 ];
    	return result;
    }
    
    
    /**
     * Kept as final fields so the same Runnable instances are reused on every use.
     */
    private final Runnable enable = new Runnable() {
		
		@Override
		public void run() {
			
		}
	};
	
	private final Runnable disable = new Runnable() {
		
		@Override
		public void run() {
			
		}
	};
	
	/**
	 * Enables or disables push notifications.
	 */
	public void enableNotifications( boolean enable ) {
		
	}
    
    /**
     * The body comes from a loaded native library; calling it before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public native String getTags();
    
    public void updateAppsTag( String gcmRegistrationId ) {

        
    }

    private void sendAppsTag(String gcmRegistrationId) {

    }
    
    public void register() {
    
    }
   


}
