// Part of the Supersonic mediation SDK stand-in: an adapter's rewarded-video state. A video is
// available while one is loaded and fewer than the session's maximum were shown.
package com.supersonic.b.h;

public class d {

    private boolean m_loaded;
    private int m_maxVideos = Integer.MAX_VALUE;
    private int m_shown;
    private String m_placement;

    public void b() {
        m_loaded = false;
        m_shown = 0;
        m_placement = null;
    }

    public void a(int maxVideos) {
        m_maxVideos = maxVideos;
    }

    public boolean d() {
        return m_loaded && m_shown < m_maxVideos;
    }

    /** Sets whether a video is loaded; true when that changes the availability. */
    public boolean a(boolean loaded) {
        boolean before = d();
        m_loaded = loaded;
        return before != d();
    }

    /** Counts a shown video; true when that changes the availability. */
    public boolean c() {
        boolean before = d();
        m_shown++;
        return before != d();
    }

    public void a(String placementName) {
        m_placement = placementName;
    }

    public String a() {
        return m_placement;
    }
}
