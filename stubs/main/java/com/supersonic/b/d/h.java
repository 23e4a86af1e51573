// Part of the Supersonic mediation SDK stand-in: an error with its code and message.
package com.supersonic.b.d;

public class h {

    private final int m_code;
    private final String m_message;

    public h(int code, String message) {
        m_code = code;
        m_message = message;
    }

    @Override
    public String toString() {
        return "error " + m_code + ": " + m_message;
    }
}
