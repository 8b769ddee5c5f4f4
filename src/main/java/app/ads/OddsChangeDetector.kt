package app.ads

/**
 * Remembers the last score and red-card counts seen for each match id and tells which of them
 * changed since the previous call. The first call for a match only records its values.
 */
object OddsChangeDetector {

    /**
     * Never cleared; it keeps one entry per match id for the life of the process.
     */
    private val lastValues = HashMap<String, List<String?>>()

    @Synchronized
    fun detect(matchId: String?, homeScore: String?, awayScore: String?, homeRedCards: String?, awayRedCards: String?): OddsChange {
        if (matchId == null) return OddsChange.NO_CHANGE
        val values = listOf(homeScore, awayScore, homeRedCards, awayRedCards)
        // The new values are stored before the comparison, so each change is reported once only.
        val previous = lastValues.put(matchId, values) ?: return OddsChange.NO_CHANGE
        // Only the first difference in this order is reported: a home goal and an away red card in
        // one update give HOME_TEAM_SCORE alone.
        return when {
            previous[0] != homeScore -> OddsChange.HOME_TEAM_SCORE
            previous[1] != awayScore -> OddsChange.AWAY_TEAM_SCORE
            previous[2] != homeRedCards -> OddsChange.HOME_TEAM_RED_CARD
            previous[3] != awayRedCards -> OddsChange.AWAY_TEAM_RED_CARD
            else -> OddsChange.NO_CHANGE
        }
    }
}
