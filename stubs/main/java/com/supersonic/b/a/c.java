// Part of the Supersonic mediation SDK stand-in: the result of a config validation; b() is true
// while no check reported an error, c() is the first error.
package com.supersonic.b.a;

import com.supersonic.b.d.h;

public class c {

    private h m_error;

    public void a(h error) {
        if (m_error == null) {
            m_error = error;
        }
    }

    public boolean b() {
        return m_error == null;
    }

    public h c() {
        return m_error;
    }
}
