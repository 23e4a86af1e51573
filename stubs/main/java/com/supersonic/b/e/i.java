// Part of the Supersonic mediation SDK stand-in: a rewarded-video placement and its reward.
package com.supersonic.b.e;

public class i {

    private final String m_name;
    private final String m_rewardName;
    private final int m_rewardAmount;

    public i(String name, String rewardName, int rewardAmount) {
        m_name = name;
        m_rewardName = rewardName;
        m_rewardAmount = rewardAmount;
    }

    public String name() {
        return m_name;
    }

    @Override
    public String toString() {
        return m_name + ": " + m_rewardAmount + " " + m_rewardName;
    }
}
