// Stand-in for Branch's error: a() is its message.
package io.branch.referral;

public class f {
    private final String m_message;

    public f(String message) {
        m_message = message;
    }

    public String a() {
        return m_message;
    }
}
