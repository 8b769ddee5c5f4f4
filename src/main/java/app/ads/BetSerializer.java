package app.ads;

import app.match.model.CouponLine;
import app.match.model.Match;
import app.match.model.MatchOdd;

/**
 * Turns a match and its selected odd into the coupon line that is kept in
 * GalvaNexApplication.selectedOdds and later posted with the coupon.
 */
public final class BetSerializer {

    /**
     * Arguments are positional, so the away-before-home order and the null slots must match
     * CouponLine's constructor. Without a selected odd, every odd field is null while the match
     * fields are still filled.
     */
    public static CouponLine serialize(Match match) {
        MatchOdd odd = match.getSelectedOdd();
        return new CouponLine(match.getTeamAwayName(), match.getTeamAwayId(),
                odd != null ? odd.getBwProbability() : null, null,
                match.getTeamHomeName(), match.getTeamHomeId(), null, match.getMatchId(),
                odd != null ? odd.getOddId() : null, odd != null ? odd.getOddName() : null,
                odd != null ? odd.getOddValue() : null, match.getMatchDateTime(), null,
                match.getMatchMinute(), match.getStatus(), null, match.getTeamHomeScore(),
                match.getTeamAwayScore(), odd != null ? odd.getBanko() : null, match.getSType());
    }
}
