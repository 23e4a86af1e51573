/*
 * Base for banner ads that sit at the bottom centre of a RelativeLayout and report load results to
 * native code. Subclasses get the activity and source type at construction, while the GL view and
 * container are supplied later through setters. The lifecycle hooks and refresh do nothing until
 * overridden. Load outcomes go through notifyLoaded or notifyFailed, which run the native
 * callbacks on the GL thread.
 */
package com.zf.ads.banner;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

public abstract class AdBanner {
    protected Activity activity;
    protected AdType type;
    protected RelativeLayout.LayoutParams layoutParams;
    protected RelativeLayout container;
    private boolean visible = true;
    protected GLSurfaceView glView;
    
    /**
     * Constant order matters because ordinals double as the codes fromCode reads: DIRECT is 1,
     * NATIVE 2, NETWORK 3, and any other code falls back to UNDEFINED, ordinal 0.
     */
    public enum AdType {
        /** Undefined ad source */
        UNDEFINED,
        DIRECT,
        NATIVE,
        NETWORK;

        public static AdType fromCode(int code){
            switch (code){
                case 1:
                    return DIRECT;
                case 2:
                    return NATIVE;
                case 3:
                    return NETWORK;
                default:
                    return UNDEFINED;
            }
        }
    }

    public AdBanner(Activity activity, AdType type) {
        this.activity = activity;
        this.type = type;
        this.layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.layoutParams.addRule(RelativeLayout.ABOVE);
		this.layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.layoutParams.alignWithParent = true;
    }
    
    public AdType getType(){
        return type;
    }
    
    /**
     * Set this before any notification, because while it is null both notify methods do nothing
     * and the result never reaches native code.
     */
    public void setGlView(GLSurfaceView view){
        glView = view;
    }

    public void onDestroy() {

    }

    public void setContainer(RelativeLayout container) {
       this.container = container;
    }

    public void onPause() {

    }

    public void onResume() {

    }

	public void refresh() {

	}
	
	/**
	 * queueEvent runs the native callback on the GL render thread instead of the calling thread.
	 */
	protected void notifyLoaded(){
        if (glView != null) {
		    glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeBannerLoaded(type.ordinal());
                }
            });
		}
	}
	
	protected void notifyFailed(){
        if (glView != null) {
		    glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeBannerFailed(type.ordinal());
                }
            });
        }
	}

    protected static native void nativeBannerLoaded(int type);
    public static native void nativeBannerFailed(int type);
}
