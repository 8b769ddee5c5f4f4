package app.ads

/**
 * What changed in a live match row since it was last shown.
 */
enum class OddsChange {
    /**
     * The detector also returns NO_CHANGE the first time it sees a match.
     */
    NO_CHANGE,
    HOME_TEAM_SCORE,
    AWAY_TEAM_SCORE,
    HOME_TEAM_RED_CARD,
    AWAY_TEAM_RED_CARD
}
