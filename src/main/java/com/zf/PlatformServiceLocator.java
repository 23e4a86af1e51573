/*
 * Holds one eagerly created, process-wide instance that shares the current Activity, the
 * application Context, the GL surface view, the main RelativeLayout and one EventBus. Setters and
 * getters read and write plain fields with no synchronization. Work reaches the GL render thread
 * through runOnWorkerThread, which queues onto the view given to setGLSurfaceView, so that view
 * must be set first.
 */
package com.zf;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.RelativeLayout;

import org.greenrobot.eventbus.EventBus;

public class PlatformServiceLocator {
    
    private static final String TAG = "PlatformServiceLocator";
    
    private Activity m_activity         = null;
    private Context m_globalContext     = null;
    private GLSurfaceView m_glView      = null;
    private RelativeLayout m_mainLayout = null;
    /**
     * Built so that an event with no subscriber is neither logged nor re-posted as a
     * NoSubscriberEvent.
     */
    private final EventBus m_eventBus = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();
	private static final PlatformServiceLocator m_instance = new PlatformServiceLocator();
    
    private PlatformServiceLocator( ){
        // nothing to do
    }
    
    static public PlatformServiceLocator instance() {
        return m_instance;
    }
    
    public EventBus getEventBus() {
        return m_eventBus;
    }
    
    public Activity getActivity(){
        return m_activity;
    }
	
	public Context getGlobalContext() {
        return m_globalContext;
    }
    
    public void setActivity( Activity pActivity ){
        m_activity = pActivity;
        
        // The context is copied from the activity only while none is set, so an earlier
        // setGlobalContext call wins; a null activity here with no context yet throws
        // NullPointerException.
        if( m_globalContext == null ){
            setGlobalContext( m_activity.getApplicationContext() );
        }
    }
    
    public void setGlobalContext( Context pContext ) {
        m_globalContext = pContext;
    }
    
    public void setGLSurfaceView( GLSurfaceView pView ){
        m_glView = pView;
    }
    
    public GLSurfaceView getGLSurfaceView(){
        return m_glView;
    }
    
    /**
     * Readiness means only that a view has been set; whether its render thread is running is not
     * checked.
     */
    public boolean isWorkerThreadReady(){
        return m_glView != null;
    }
    
    public void runOnWorkerThread( Runnable pRunnable ){
        // Without a view the runnable is dropped after logging, not kept for later.
        if( !isWorkerThreadReady() ){
            Log.e( TAG, "Worker thread is not ready." );
        }
        else
            m_glView.queueEvent( pRunnable );
    }
    
    public void setMainViewLayout( RelativeLayout layout ) {
        m_mainLayout = layout;
    }
    
    public RelativeLayout getMainViewLayout() {
        return m_mainLayout;
    }
}
