/*
 * Parses the seed JSON once in the constructor into maps of countries, teams and leagues, then
 * builds every match, odd, event, line-up, statistic and table row on each call from that seed,
 * the server start minute t0 and the caller's current time, so nothing computed is stored between
 * calls. Day matches and season fixtures both come back as Game objects, whose constructor works
 * out the score, red cards, half-time score and minute reached at that time. Table, form and
 * fixture rows are recomputed by re-splitting the league's fixture strings each time they are
 * asked for.
 */
package com.company.galvanex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static com.company.galvanex.server.GalvaNexServer.G;
import static com.company.galvanex.server.GalvaNexServer.o;
import static com.company.galvanex.server.GalvaNexServer.str;

/**
 * Part of the replacement backend (stubs/server): the seed file's sports data and what follows
 * from it. A seed match is played on every day asked for, kicking off at the server start's clock
 * time plus its offset, so that day's matches are over, live or not started as time goes by; its
 * score, minute, events and statistics are those reached now. Standings, fixtures and forms come
 * from the leagues' season fixtures. Rows are JSON objects with the keys of the app's models.
 */
final class Sports {
    /** Match ids = (local midnight of the day - DAY0) / 900 s * 100 + seed index. */
    static final long DAY0 = 1_699_200_000L;
    final JsonObject seed;
    final long t0 = System.currentTimeMillis() / 60000 * 60;
    final Map<String, String[]> teams = new LinkedHashMap<>();
    final Map<String, String> countries = new LinkedHashMap<>();
    final Map<String, JsonObject> leagues = new LinkedHashMap<>();

    Sports(Path file) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement c : seed.getAsJsonArray("countries")) countries.put(s(c, 0), s(c, 1));
        for (JsonElement t : seed.getAsJsonArray("teams")) teams.put(s(t, 0), new String[]{s(t, 0), s(t, 1), s(t, 2), s(t, 3)});
        for (JsonElement l : seed.getAsJsonArray("leagues")) leagues.put(str(l.getAsJsonObject(), "id"), l.getAsJsonObject());
    }

    static String s(JsonElement array, int i) { return array.getAsJsonArray().get(i).getAsString(); }

    static int n(JsonElement array, int i) { return array.getAsJsonArray().get(i).getAsInt(); }

    /** The flag image of a country, a name the app turns into the drawable r_&lt;name&gt;. */
    static String flag(String countryName) { return countryName + ".png"; }

    String countryOfTeam(String teamId) { return teams.containsKey(teamId) ? teams.get(teamId)[2] : ""; }

    String teamName(String teamId) { return teams.containsKey(teamId) ? teams.get(teamId)[1] : ""; }

    static String date(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSeconds * 1000));
    }

    /** Local midnight (UTC) of the day of the server start. */
    long today() { return t0 - Math.floorMod(t0, 86400L); }

    /** The seed matches on the day starting at {@code midnight} (epoch s), of one sport or (null) all. */
    List<Game> day(long midnight, String sport, long now) {
        List<Game> r = new ArrayList<>();
        for (int i = 0; i < seed.getAsJsonArray("matches").size(); i++) {
            long q = Math.floorDiv(midnight - DAY0, 900);
            JsonObject m = seed.getAsJsonArray("matches").get(i).getAsJsonObject();
            Game g = new Game(String.valueOf(q * 100 + i), m, midnight + Math.floorMod(t0 - midnight, 86400L) + m.get("ko").getAsLong() * 60, now);
            if (sport == null || g.sport.equals(sport)) r.add(g);
        }
        return r;
    }

    /** A match by id: a day's seed match, or (ids below 100000 = league id, fixture index) a season fixture. */
    Game game(String matchId, long now) {
        long id = GalvaNexServer.num(matchId, -1), i = id % 100;
        if (id >= 100000 && i < seed.getAsJsonArray("matches").size())
            return day(DAY0 + id / 100 * 900, null, now).get((int) i);
        JsonObject league = leagues.get(String.valueOf(id / 100));
        if (id < 0 || league == null || i >= fixtures(league).size()) return null;
        String[] f = fixtures(league).get((int) i);
        boolean basket = str(league, "sport").equals("2");
        JsonArray ev = new JsonArray(), q = new JsonArray();
        List<JsonElement> goals = new ArrayList<>();
        for (int side = 1; side <= 2 && !basket; side++)
            for (int g = 0, all = Integer.parseInt(f[2 + side]); g < all; g++) goals.add(G.toJsonTree(new Object[]{80 * (g + 1) / (all + 1) + side, 1, side, ""}));
        goals.sort(Comparator.comparingInt(x -> n(x, 0)));
        goals.forEach(ev::add);
        for (int k = 0; k < 4; k++) q.add(G.toJsonTree(new int[]{Integer.parseInt(f[3]) / 4 + (k == 3 ? Integer.parseInt(f[3]) % 4 : 0), Integer.parseInt(f[4]) / 4 + (k == 3 ? Integer.parseInt(f[4]) % 4 : 0)}));
        JsonObject m = o("l", league.get("id"), "h", f[1], "a", f[2], "o", seed.getAsJsonObject("fixtureOdds").get(str(league, "sport")), "ev", ev, "q", q);
        return new Game(String.valueOf(id), m, fixture(league, f, "").get("matchDate").getAsLong(), now);
    }

    /**
     * One seed match on one day, as it stands now. Football: 45 minutes, 15 of half time, 45;
     * status "1" first half, "3" half time, "4" second half, "2" over. Basketball: four quarters of
     * 15 minutes, status "1" then "2".
     */
    final class Game {
        final String id, sport, home, away;
        final JsonObject m, league;
        final long ko, e;
        final List<String> codes = new ArrayList<>();
        final List<JsonObject> odds = new ArrayList<>();
        final List<JsonArray> events = new ArrayList<>();
        int hs, as, hht = -1, aht = -1, hrc, arc, minute;

        Game(String id, JsonObject m, long ko, long now) {
            this.id = id;
            this.m = m;
            this.ko = ko;
            league = leagues.get(str(m, "l"));
            sport = str(league, "sport");
            home = str(m, "h");
            away = str(m, "a");
            e = Math.floorDiv(now - ko, 60);
            for (JsonElement c : seed.getAsJsonObject("markets").getAsJsonArray(sport)) codes.add(c.getAsString());
            double[] sum = new double[2];
            for (int k = 0; k < codes.size(); k++) sum[market(k)] += 1 / m.getAsJsonArray("o").get(k).getAsDouble();
            for (int k = 0; k < codes.size(); k++) {
                double v = m.getAsJsonArray("o").get(k).getAsDouble();
                String c = codes.get(k);
                odds.add(o("oddRateId", id + k, "name", c.length() == 1 ? c : c.startsWith("U") ? "Under" : "Over",
                        "value", String.format(Locale.US, "%.2f", v), "bwProbability", String.format(Locale.US, "%.2f", 100 / v / sum[market(k)]),
                        "isWon", "0", "rowNo", k, "oddId", id + k, "IsSelected", false, "isBanko", "0"));
            }
            odds.get(banko()).addProperty("isBanko", "1");
            if (sport.equals("2")) {
                for (int i = 0; i < 4 && e >= 0; i++) {
                    long part = e >= 60 ? 15 : Math.max(0, Math.min(15, e - i * 15));
                    hs += n(m.getAsJsonArray("q").get(i), 0) * part / 15;
                    as += n(m.getAsJsonArray("q").get(i), 1) * part / 15;
                }
                return;
            }
            minute = e < 0 ? 0 : e < 45 ? (int) e + 1 : e < 60 ? 45 : e < 105 ? (int) e - 14 : 90;
            for (JsonElement ev : m.getAsJsonArray("ev")) {
                if (e < 0 || (e < 105 && n(ev, 0) > minute) || (n(ev, 1) == 4 && e < 45)) continue;
                int type = n(ev, 1), atHome = n(ev, 2) == 1 ? 1 : 0;
                hs += type == 1 ? atHome : 0;
                as += type == 1 ? 1 - atHome : 0;
                hrc += type == 3 ? atHome : 0;
                arc += type == 3 ? 1 - atHome : 0;
                if (n(ev, 0) <= 45 && e >= 45) { hht = hs; aht = as; }
                events.add(ev.getAsJsonArray());
            }
            if (e >= 45 && hht < 0) { hht = 0; aht = 0; }
        }

        /** 0 = the result market (1, X, 2), 1 = over / under. */
        int market(int k) { return codes.get(k).length() == 1 ? 0 : 1; }

        String status() {
            if (e < 0) return "0";
            if (sport.equals("2")) return e < 60 ? "1" : "2";
            return e < 45 ? "1" : e < 60 ? "3" : e < 105 ? "4" : "2";
        }

        String minuteText() {
            if (e < 0) return "";
            if (sport.equals("2")) return e < 60 ? String.valueOf(e / 15 + 1) : "FT";
            return e >= 105 ? "FT" : e >= 45 && e < 60 ? "HT" : String.valueOf(minute);
        }

        boolean finished() { return status().equals("2"); }

        String score(int goals) { return e < 0 ? "" : String.valueOf(goals); }

        JsonObject match(boolean favorite) {
            String country = countries.get(str(league, "country"));
            JsonArray shortList = new JsonArray();
            for (int k = 0; k < codes.size(); k++) if (market(k) == 0) shortList.add(odds.get(k));
            JsonObject j = o("matchId", id, "matchDateTime", ko, "teamHomeId", home, "teamHomeName", teamName(home),
                    "teamHomeScoreHT", hht < 0 ? "" : hht, "teamHomeScore", score(hs), "teamAwayId", away, "teamAwayName", teamName(away),
                    "teamAwayScoreHT", aht < 0 ? "" : aht, "teamAwayScore", score(as), "status", status(), "leagueId", league.get("id"),
                    "leagueName", league.get("name"), "homeRedCardCount", hrc, "awayRedCardCount", arc, "matchMinute", minuteText(),
                    "shortListOdds", shortList, "favoriteStatus", favorite ? "1" : "0", "sType", sport, "leagueImage", flag(country),
                    "liveMatchStatus", status(), "videoUrls", finished() && m.has("v") ? m.get("v") : new JsonArray(),
                    "leagueCountry", country, "rCountryId", league.get("country"), "timer", sport.equals("2") && e >= 0 && e < 60 ? e % 15 : "");
            for (int i = 0; i < 8; i++) {
                boolean played = sport.equals("2") && e >= 0 && i % 4 < (e >= 60 ? 4 : e / 15);
                j.addProperty("Q" + (i % 4 + 1) + "T" + (i / 4 + 1), played ? s(m.getAsJsonArray("q").get(i % 4), i / 4) : "");
            }
            return j;
        }

        JsonObject simple() {
            return o("mid", id, "ths", score(hs), "tas", score(as), "s", status(), "hrc", hrc, "arc", arc, "mm", minuteText());
        }

        /** The favourite of the result market: the match's "banko" tip. */
        int banko() {
            int best = 0;
            for (int k = 1; k < codes.size(); k++)
                if (market(k) == 0 && m.getAsJsonArray("o").get(k).getAsDouble() < m.getAsJsonArray("o").get(best).getAsDouble()) best = k;
            return best;
        }

        JsonObject odd(String oddId) {
            for (JsonObject x : odds) if (str(x, "oddId").equals(oddId)) return x;
            return null;
        }

        /** "2" won, "3" lost once the match is over, else "0". */
        String oddStatus(String oddId) {
            if (!finished() || odd(oddId) == null) return "0";
            String c = codes.get(Integer.parseInt(oddId.substring(id.length())));
            boolean won = c.equals("1") ? hs > as : c.equals("X") ? hs == as : c.equals("2") ? hs < as
                    : c.startsWith("U") == (hs + as < Double.parseDouble(c.substring(1)));
            return won ? "2" : "3";
        }

        /** A coupon line (CouponLine keys) of one odd of this match, with the match's state now. */
        JsonObject line(String oddId) {
            JsonObject odd = odd(oddId);
            return o("awayTeam", teamName(away), "awayTeamId", away, "bwProbability", odd.get("bwProbability"), "homeTeam", teamName(home),
                    "homeTeamId", home, "matchId", id, "oddId", oddId, "oddName", odd.get("name"), "oddValue", odd.get("value"),
                    "matchDateTime", ko, "matchDate", date(ko), "matchMinute", minuteText(), "matchStatus", status(),
                    "oddStatus", oddStatus(oddId), "teamHomeScore", score(hs), "teamAwayScore", score(as), "isBanko", odd.get("isBanko"), "sType", sport);
        }

        List<JsonObject> oddGroups() {
            List<JsonObject> r = new ArrayList<>();
            for (int g = 0; g < 2; g++) {
                JsonArray list = new JsonArray();
                for (int k = 0; k < odds.size(); k++) if (market(k) == g) list.add(odds.get(k));
                r.add(o("oddTypeName", g == 1 ? "Over/Under" : sport.equals("2") ? "Home/Away" : "3Way Result", "oddTypeId", g + 1, "oddId", g + 1, "oddList", list));
            }
            return r;
        }

        /** Events reached so far (MatchEvent keys), each with the score after it. */
        List<JsonObject> eventRows() {
            List<JsonObject> r = new ArrayList<>();
            int h = 0, a = 0;
            for (JsonArray ev : events) {
                h += n(ev, 1) == 1 && n(ev, 2) == 1 ? 1 : 0;
                a += n(ev, 1) == 1 && n(ev, 2) == 2 ? 1 : 0;
                String p1 = s(ev, 3), p2 = ev.size() > 4 ? s(ev, 4) : "", n = id + r.size();
                r.add(o("type", s(ev, 1), "eventId", n, "matchId", id, "minute", s(ev, 0), "name", p1, "awayScoreNew", a, "homeScoreNew", h,
                        "playerOneId", p1.isEmpty() ? "" : n + "1", "playerOneName", p1, "playerTwoId", p2.isEmpty() ? "" : n + "2",
                        "playerTwoName", p2, "side", s(ev, 2)));
            }
            return r;
        }

        /** Line-ups (Player keys) from the seed squads: the first eleven start. */
        List<JsonObject> players() {
            List<JsonObject> r = new ArrayList<>();
            String pos = "GDDDDMMMFFF";
            for (int side = 1; side <= 2; side++) {
                String[] squad = teams.get(side == 1 ? home : away)[3].split(",");
                for (int i = 0; i < squad.length && !squad[i].isEmpty(); i++) {
                    int[] cards = new int[7];
                    for (JsonArray ev : events) if (s(ev, 3).equals(squad[i]) && n(ev, 2) == side) cards[n(ev, 1)]++;
                    r.add(o("eleven", i < 11 ? "1" : "0", "m", "", "playerName", squad[i], "playerNumber", i + 1, "position", i < 11 ? pos.charAt(i) : "S",
                            "redCard", cards[3], "teamId", side, "yellowCard", cards[2], "status", ""));
                }
            }
            return r;
        }

        /** Statistics (MatchStat keys) grow with the minutes played; none before kick-off. */
        List<JsonObject> stats() {
            List<JsonObject> r = new ArrayList<>();
            if (e < 0 || !m.has("st")) return r;
            for (Map.Entry<String, JsonElement> st : m.getAsJsonObject("st").entrySet()) {
                boolean pct = st.getKey().equals("Possestiontime");
                int share = pct ? 90 : Math.min(minute, 90);
                r.add(o("itemName", st.getKey(), "itemType", pct ? "%" : "", "itemValueHome", n(st.getValue(), 0) * share / 90,
                        "itemValueAway", n(st.getValue(), 1) * share / 90));
            }
            return r;
        }
    }

    // ---- standings: season fixtures "week home away [score]" ----

    /** [week, home, away, home goals, away goals, index]; goals "-1" = not played yet. */
    List<String[]> fixtures(JsonObject league) {
        List<String[]> r = new ArrayList<>();
        for (JsonElement f : league.getAsJsonArray("fx")) {
            String[] p = f.getAsString().split(" "), sc = p.length > 3 ? p[3].split("-") : new String[]{"-1", "-1"};
            r.add(new String[]{p[0], p[1], p[2], sc[0], sc[1], String.format("%02d", r.size())});
        }
        return r;
    }

    /** Weeks are 7 days apart at 18:00 UTC; the first week not played is the coming one. */
    JsonObject fixture(JsonObject league, String[] f, String rowNo) {
        int current = 99;
        for (String[] x : fixtures(league)) if (x[3].equals("-1")) current = Math.min(current, Integer.parseInt(x[0]));
        String country = countries.get(str(league, "country"));
        boolean played = !f[3].equals("-1");
        return o("AwayTeamId", f[2], "AwayTeamName", teamName(f[2]), "AwayTeamScore", played ? f[4] : "", "HomeTeamId", f[1],
                "HomeTeamName", teamName(f[1]), "HomeTeamScore", played ? f[3] : "",
                "matchDate", today() + 18 * 3600 + (Integer.parseInt(f[0]) - current) * 7L * 86400 + 86400, "rowNo", rowNo,
                "type", played ? "1" : "0", "matchId", str(league, "id") + f[5], "leagueName", league.get("name"),
                "leagueFlag", flag(country), "categoryName", country, "leagueId", league.get("id"));
    }

    /** "W", "D" or "L" of a played fixture for one team. */
    static String result(String[] f, String teamId) {
        int us = Integer.parseInt(f[teamId.equals(f[1]) ? 3 : 4]), them = Integer.parseInt(f[teamId.equals(f[1]) ? 4 : 3]);
        return us > them ? "W" : us == them ? "D" : "L";
    }

    /** A team's played fixtures, newest first: where "1" all, "2" at home, "3" away. */
    List<String[]> played(JsonObject league, String teamId, String where) {
        List<String[]> r = new ArrayList<>();
        for (String[] f : fixtures(league))
            if (!f[3].equals("-1") && ((f[1].equals(teamId) && !where.equals("3")) || (f[2].equals(teamId) && !where.equals("2")))) r.add(0, f);
        return r;
    }

    /** Table rows (TeamPointAndForm keys) of type "1" all games, "2" home games, "3" away games; zones from the statuses. */
    List<JsonObject> table(JsonObject league, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement t : leagueTeams(league)) {
            String id = t.getAsString();
            int[] wdl = new int[3], goals = new int[2];
            List<String[]> games = played(league, id, type);
            for (String[] f : games) {
                wdl["WDL".indexOf(result(f, id))]++;
                goals[0] += Integer.parseInt(f[id.equals(f[1]) ? 3 : 4]);
                goals[1] += Integer.parseInt(f[id.equals(f[1]) ? 4 : 3]);
            }
            int p = str(league, "sport").equals("2") ? 2 * wdl[0] + wdl[2] : 3 * wdl[0] + wdl[1];
            JsonObject row = o("teamId", id, "teamName", teamName(id), "O", games.size(), "G", wdl[0], "B", wdl[1], "M", wdl[2], "A", goals[0],
                    "Y", goals[1], "P", p, "Average", goals[0] - goals[1], "type", type, "pointId", id, "played", games.size(), "points", p, "groupBackground", 0);
            for (int i = 0; i < 5; i++) row.addProperty("R" + (i + 1), i < games.size() ? result(games.get(i), id) : "");
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JsonObject r) -> -r.get("P").getAsInt()).thenComparingInt(r -> -r.get("Average").getAsInt()));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
            for (JsonElement z : league.getAsJsonArray("statuses"))
                if (i + 1 >= n(z, 3) && i + 1 <= n(z, 4)) {
                    rows.get(i).addProperty("groupId", s(z, 0));
                    rows.get(i).addProperty("groupName", s(z, 1));
                }
        }
        return rows;
    }

    JsonArray leagueTeams(JsonObject league) {
        JsonArray r = new JsonArray();
        for (String[] f : fixtures(league)) if (!r.contains(new JsonPrimitive(f[1]))) r.add(f[1]);
        return r;
    }

    JsonObject leagueOfTeam(String teamId) {
        for (JsonObject l : leagues.values()) if (leagueTeams(l).contains(new JsonPrimitive(String.valueOf(teamId)))) return l;
        return null;
    }

    /** The id of the season before the seed's, which has no games. */
    static final String PAST_SEASON = "0";

    /** The seed's season, named after the current year, then the one before it. */
    JsonArray seasons() {
        String[] ym = new SimpleDateFormat("yyyy MM", Locale.US).format(new Date(t0 * 1000)).split(" ");
        int start = Integer.parseInt(ym[0]) - (Integer.parseInt(ym[1]) >= 7 ? 0 : 1);
        JsonArray a = new JsonArray();
        a.add(o("seasonId", "1", "season", start + "/" + (start + 1)));
        a.add(o("seasonId", PAST_SEASON, "season", (start - 1) + "/" + start));
        return a;
    }
}
