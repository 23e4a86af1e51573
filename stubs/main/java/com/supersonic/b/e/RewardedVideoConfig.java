// Part of the Supersonic mediation SDK stand-in: the host's rewarded-video placements.
package com.supersonic.b.e;

public class RewardedVideoConfig {

    private final i[] m_placements;

    public RewardedVideoConfig(i... placements) {
        m_placements = placements;
    }

    /** The placement of that name, or the first one when none has it. */
    public i a(String placementName) {
        for (i placement : m_placements) {
            if (placement.name().equals(placementName)) {
                return placement;
            }
        }
        return m_placements.length > 0 ? m_placements[0] : null;
    }
}
