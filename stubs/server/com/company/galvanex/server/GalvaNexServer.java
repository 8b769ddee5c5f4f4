package com.company.galvanex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.api.request.*;
import app.api.response.*;

/**
 * Replacement backend of GalvaNex (stands in for the app's own server, which can't be had).
 * On 127.0.0.1 it answers every ApiEndpoint path that the app calls: the POSTed JSON is read into
 * the app's request class, the answer is built as the app's response class and written as
 * {"d": ...} with HTTP 200, UTF-8 and no-store; business errors are success false with rError and
 * detail. One method per path, named after it. Users, coupons, likes, comments, follows,
 * favourites, votes, forum messages and notifications live in memory; the sports data comes from
 * stubs/server/seed.json (see {@link Sports}). Start it with {@code start(port)} (0 = a free port;
 * returns the bound port) or {@code main(port)}; the app finds it through the system property
 * galvanex.api = http://127.0.0.1:PORT/service.asmx
 */
public final class GalvaNexServer {
    static final Gson G = new Gson();
    static HttpServer running;

    final Sports sports;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Set<String>> follows = new HashMap<>(), notifyOn = new HashMap<>(), favourites = new HashMap<>(), likes = new HashMap<>();
    final Map<Long, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> comments = new HashMap<>(), forum = new HashMap<>(), notifications = new HashMap<>();
    final Map<String, Map<String, String>> votes = new HashMap<>();
    long seq = 100;
    /** The request in hand: its body, its sportType header and the user of its user-id header. */
    String body, sportType, viewer;

    static final class User {
        String id, name, pass, email, country, team, udid, language, fcm, bonusDay = "";
        boolean guest;
        long coins;
        byte[] image;
    }

    GalvaNexServer() throws IOException {
        sports = new Sports(Paths.get(System.getProperty("galvanex.seed", "stubs/server/seed.json")));
        for (JsonElement u : sports.seed.getAsJsonArray("users"))
            newUser(Sports.s(u, 0), Sports.s(u, 1), Sports.s(u, 2), Sports.s(u, 3), Sports.s(u, 4), "", false);
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        GalvaNexServer state = new GalvaNexServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", state::handle);
        server.start();
        running = server;
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (running != null) running.stop(0);
        running = null;
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("GalvaNex server on http://127.0.0.1:" + port + "/service.asmx");
    }

    // ---- transport ----

    synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        body = body.trim().isEmpty() ? "{}" : body;
        sportType = ex.getRequestHeaders().getFirst("sportType");
        viewer = String.valueOf(ex.getRequestHeaders().getFirst("X-User-Id"));
        Object r;
        try {
            r = GalvaNexServer.class.getDeclaredMethod(name).invoke(this);
        } catch (NoSuchMethodException e) {
            r = fail("E404", "Unknown method " + name);
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof Failure)) e.printStackTrace();
            r = e.getCause() instanceof Failure ? ((Failure) e.getCause()).reply : fail("E500", String.valueOf(e.getCause()));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        JsonObject d = new JsonObject();
        d.add("d", G.toJsonTree(r));
        byte[] out = d.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    <T> T req(Class<T> type) { return G.fromJson(body, type); }

    /** A JSON object from key/value pairs; numbers are written as strings, as the app's models hold them. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            j.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : G.toJsonTree(v instanceof Number ? v.toString() : v));
        }
        return j;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** The reply as an instance of the app's response class; a BaseResponse says success unless told. */
    static <T> T reply(Class<T> type, JsonObject fields) {
        if (BaseResponse.class.isAssignableFrom(type) && !fields.has("success")) fields.addProperty("success", true);
        return G.fromJson(fields, type);
    }

    static BaseResponse fail(String code, String message) {
        return reply(BaseResponse.class, o("success", false, "detail", message, "rError", o("code", code, "message", message, "description", message)));
    }

    /** A business error thrown from deep inside a request: its reply is a failed BaseResponse. */
    static final class Failure extends RuntimeException {
        final BaseResponse reply;

        Failure(String code, String message) { super(message); reply = fail(code, message); }
    }

    static <T> T must(T value, String code, String message) {
        if (value == null) throw new Failure(code, message);
        return value;
    }

    User user(String id) { return must(users.get(id), "W001", "Unknown user"); }

    Sports.Game game(String matchId) { return must(sports.game(matchId, now()), "W030", "Unknown match"); }

    JsonObject coupon(String couponId) { return must(coupons.get(num(couponId, -1)), "W044", "Unknown coupon"); }

    static BaseResponse ok(Object... kv) { return reply(BaseResponse.class, o(kv)); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static long num(String s, long otherwise) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return otherwise; }
    }

    static double decimal(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return 0; }
    }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static String str(JsonObject j, String key) { return j.has(key) && !j.get(key).isJsonNull() ? j.get(key).getAsString() : ""; }

    static Set<String> set(Map<String, Set<String>> map, String key) { return map.computeIfAbsent(String.valueOf(key), k -> new LinkedHashSet<>()); }

    String flagOfCountry(String countryId) { return Sports.flag(sports.countries.getOrDefault(countryId, "")); }

    // ---- accounts ----

    Object DoRegister() { return register(null); }

    Object UpdateGuestUserInfo() { return register(users.get(req(RegisterRequest.class).getUserId())); }

    /** A full account, a guest account when mail, name and password are all empty, or a guest made a full account. */
    Object register(User guest) {
        RegisterRequest r = req(RegisterRequest.class);
        boolean asGuest = empty(r.getEmail()) && empty(r.getUsername()) && empty(r.getPassword());
        if (!asGuest && (empty(r.getUsername()) || empty(r.getPassword()))) return fail("W002", "Username and password are required");
        User u = byName(r.getUsername());
        if (!asGuest && u != null && u != guest) return fail("W003", "This username is already taken");
        if (guest != null && !asGuest) {
            u = guest;
            u.guest = false;
            u.name = r.getUsername();
            u.pass = r.getPassword();
            u.email = r.getEmail();
            if (!empty(r.getCountryId())) u.country = r.getCountryId();
            if (!empty(r.getTeamId())) u.team = r.getTeamId();
        } else {
            u = newUser(r.getUsername(), r.getPassword(), r.getEmail(), r.getCountryId(), r.getTeamId(), r.getUdid(), asGuest);
        }
        return reply(RegisterResponse.class, o("username", u.name, "imageUrl", u.id + ".png", "sessionId", newSessionId(), "userId", u.id));
    }

    Object DoUserInfoUpdate() {
        RegisterRequest r = req(RegisterRequest.class);
        User u = user(r.getUserId());
        if (!empty(r.getEmail())) u.email = r.getEmail();
        if (!empty(r.getCountryId())) u.country = r.getCountryId();
        if (!empty(r.getTeamId())) u.team = r.getTeamId();
        return ok("userId", u.id);
    }

    Object DoLogin() {
        LoginRequest r = req(LoginRequest.class);
        User u = byName(r.getUsername());
        if (u == null || !u.pass.equals(r.getPassword())) return fail("W010", "Wrong username or password");
        return ok("sessionId", newSessionId(), "userId", u.id);
    }

    Object DoLogOut() {
        BaseRequest r = req(BaseRequest.class);
        return ok("userId", r.getUserId());
    }

    Object ResetPassword() {
        ForgotPasswordRequest r = req(ForgotPasswordRequest.class);
        User u = byName(r.getUserName());
        if (u == null || !u.email.equalsIgnoreCase(String.valueOf(r.getEmail()))) return fail("W011", "No account has this e-mail address and username");
        u.pass = UUID.randomUUID().toString().substring(0, 8);
        // Stands in for the mail the server would send.
        System.out.println("Mail to " + u.email + ": your new password is " + u.pass);
        return ok("detail", "A new password has been sent to " + u.email);
    }

    Object UpdatePassword() {
        UpdatePasswordRequest r = req(UpdatePasswordRequest.class);
        User u = user(r.getUserId());
        if (!u.pass.equals(r.getOldPassword())) return fail("W012", "The current password is wrong");
        if (empty(r.getPassword())) return fail("W013", "The new password is empty");
        u.pass = r.getPassword();
        return ok("userId", u.id);
    }

    Object GetUserHomeDetail() {
        GetProfileRequest r = req(GetProfileRequest.class);
        User u = user(empty(r.getProfileUserId()) ? r.getUserId() : r.getProfileUserId());
        settle();
        int total = 0, won = 0, lost = 0, rank = 1;
        for (JsonObject c : coupons.values())
            if (str(c, "userId").equals(u.id) && str(c, "relatedCouponId").isEmpty()) {
                total++;
                won += str(c, "status").equals("2") ? 1 : 0;
                lost += str(c, "status").equals("3") ? 1 : 0;
            }
        for (User x : users.values()) if (!x.guest && x.coins > u.coins) rank++;
        return reply(ProfileResponse.class, o("email", u.email, "username", u.name, "countryFlagImageUrl", flagOfCountry(u.country),
                "countryId", u.country, "teamId", u.team, "teamName", sports.teamName(u.team), "countryName", sports.countries.getOrDefault(u.country, ""),
                "teamFlagImageUrl", u.team + ".png", "totalCouponCount", total, "followerCount", followers(u.id).size(),
                "followingCount", set(follows, u.id).size(), "wonCouponCount", won, "lostCouponCount", lost,
                "followStatus", set(follows, r.getUserId()).contains(u.id) ? "1" : "0", "rankInWorld", rank,
                "bwCoin", u.coins, "notifyStatus", set(notifyOn, r.getUserId()).contains(u.id) ? "1" : "0", "userId", u.id));
    }

    Object UploadUserProfileImage() {
        UploadImageRequest r = req(UploadImageRequest.class);
        User u = user(r.getUserId());
        u.image = Base64.getMimeDecoder().decode(r.getImageData());
        return ok("userId", u.id);
    }

    /** The daily coin bonus, at most once a day; always the balance in cents. */
    Object UpdateUserBWCoinsForDay() {
        User u = user(req(BaseRequest.class).getUserId());
        if (!Sports.date(now()).equals(u.bonusDay)) {
            u.bonusDay = Sports.date(now());
            u.coins += sports.seed.get("dailyCoins").getAsLong();
        }
        return ok("coinAmount", u.coins, "userId", u.id);
    }

    Object UpdateAddBWCoinPackageForUser() {
        AddCoinPackageRequest r = req(AddCoinPackageRequest.class);
        User u = user(r.getUserId());
        JsonElement amount = must(sports.seed.getAsJsonObject("packages").get(String.valueOf(r.getPackageId())), "W020", "Unknown coin package");
        u.coins += amount.getAsLong();
        return ok("coinAmount", u.coins, "userId", u.id);
    }

    Object UpdateFCMToken() {
        UpdateRegIdRequest r = req(UpdateRegIdRequest.class);
        if (users.containsKey(r.getUserId())) users.get(r.getUserId()).fcm = r.getFcmToken();
        return ok();
    }

    Object UpdateUserLanguage() {
        BaseRequest r = req(BaseRequest.class);
        if (users.containsKey(r.getUserId())) users.get(r.getUserId()).language = r.getLanguage();
        return ok();
    }

    /** The app info of the seed: newest version code, force flag, mode, delay and interval in seconds. */
    Object CheckVersion() {
        return reply(CheckVersionResponse.class, o("appInfo", sports.seed.getAsJsonObject("appInfo")));
    }

    Object GetUserNotifications() {
        List<JsonObject> list = new ArrayList<>(notifications.getOrDefault(req(GetNotificationRequest.class).getUserId(), new ArrayList<>()));
        Collections.reverse(list);
        return reply(NotificationResponse.class, o("notifications", arr(list)));
    }

    // ---- matches ----

    Object GetMatchListOfDay() {
        GetLiveMatchListRequest r = req(GetLiveMatchListRequest.class);
        return reply(LiveMatchListResponse.class, o("leagueMatchs", byLeague(day(r.getMatchDate(), sportType), r.getUserId(), false)));
    }

    Object GetMatchListOfDaySimple() {
        JsonArray a = new JsonArray();
        day(req(GetMatchListOfDaySimpleRequest.class).getMatchDate(), sportType).forEach(g -> a.add(g.simple()));
        return reply(MatchListOfDaySimpleResponse.class, o("matchs", a));
    }

    /** The day's finished matches of both sports that have highlight videos. */
    Object GetHighlightsOfDay() {
        DayMatchesHighlightsRequest r = req(DayMatchesHighlightsRequest.class);
        return reply(LiveMatchListResponse.class, o("leagueMatchs", byLeague(day(r.getMatchDate(), "0"), r.getUserId(), true)));
    }

    /** The matches of a day; the fixture list reaches a week ahead, later days have none yet. */
    List<Sports.Game> day(String matchdate, String sport) {
        long midnight = num(matchdate, sports.today());
        if (midnight > sports.today() + 7 * 86400L) return new ArrayList<>();
        return sports.day(midnight, "0".equals(sport) ? null : sport == null ? "1" : sport, now());
    }

    JsonArray byLeague(List<Sports.Game> games, String userId, boolean highlights) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (Sports.Game g : games) {
            if (highlights && (!g.finished() || !g.m.has("v"))) continue;
            String country = sports.countries.get(str(g.league, "country"));
            groups.computeIfAbsent(str(g.league, "id"), k -> o("league", o("leagueId", k, "leagueName", g.league.get("name"),
                    "CountryId", g.league.get("country"), "leagueCountry", country, "leagueImg", Sports.flag(country),
                    "ArrNext10Match", new JsonArray(), "ArrLast10Result", new JsonArray(), "arrSeasons", new JsonArray()), "matchs", new JsonArray()))
                    .getAsJsonArray("matchs").add(g.match(set(favourites, userId).contains(g.id)));
        }
        return arr(groups.values());
    }

    Object GetLiveMatchDetail() {
        Sports.Game g = game(req(GetMatchDetailRequest.class).getMatchId());
        return reply(MatchDetailResponse.class, o("events", arr(g.eventRows()), "players", arr(g.players()), "matchDetail", g.match(false)));
    }

    /** The markets of a match that is not over. */
    Object GetLiveMatchOdds() {
        Sports.Game g = game(req(GetLiveMatchOddsRequest.class).getMatchId());
        return reply(LiveMatchOddsResponse.class, o("odds", arr(g.finished() ? new ArrayList<>() : g.oddGroups())));
    }

    Object GetLiveMatchStatistics() {
        Sports.Game g = game(req(StatisticsRequest.class).getMatchId());
        return reply(StatisticsResponse.class, o("statistics", arr(g.stats())));
    }

    Object GetLiveMatchForum() {
        GetLiveMatchForumRequest r = req(GetLiveMatchForumRequest.class);
        return reply(LiveMatchForumResponse.class, o("messages", page(forum.get(r.getMatchId()), "messageId", r.getIdFrom())));
    }

    Object WriteLiveMatchForum() {
        WriteLiveMatchForumRequest r = req(WriteLiveMatchForumRequest.class);
        User u = users.get(r.getUserId());
        if (u != null && !empty(r.getComment()))
            forum.computeIfAbsent(r.getMatchId(), k -> new ArrayList<>()).add(o("messageId", ++seq, "username", u.name,
                    "userId", u.id, "message", r.getComment(), "datetime", now(), "postDateTime", now()));
        return reply(EmptyResponse.class, o());
    }

    /** One vote per user and match ("1" home, "0" draw, "2" away); "-1" only reads the counts. */
    Object UpdateMatchSurveyForUser() {
        SurveyVoteRequest r = req(SurveyVoteRequest.class);
        Map<String, String> v = votes.computeIfAbsent(r.getMatchId(), k -> new HashMap<>());
        if (!"-1".equals(r.getChoice()) && users.containsKey(r.getUserId())) v.putIfAbsent(r.getUserId(), r.getChoice());
        int[] n = new int[3];
        v.values().forEach(c -> n[(int) num(c, 0) % 3]++);
        return reply(SurveyResponse.class, o("vote0Num", n[0], "vote1Num", n[1], "vote2Num", n[2]));
    }

    Object UpdateMatchFavoriteStatusForUser() {
        UpdateFavRequest r = req(UpdateFavRequest.class);
        if ("1".equals(r.getStatus())) set(favourites, r.getUserId()).add(r.getMatchId());
        else set(favourites, r.getUserId()).remove(r.getMatchId());
        return ok();
    }

    Object GetFavoriteMatchsOfUser() {
        return reply(FavoriteMatchesResponse.class, o("matchIds", G.toJsonTree(set(favourites, req(GetFavouriteMatchOfUserRequest.class).getUserId()))));
    }

    /** Season games of the two teams against each other, of the home side at home, of the away side away. */
    Object GetLiveMatchH2HInfo() {
        GetLiveMatchH2HRequest r = req(GetLiveMatchH2HRequest.class);
        String home = r.getTeamHomeId(), away = r.getTeamAwayId();
        JsonArray both = new JsonArray(), last5Home = new JsonArray(), last5Away = new JsonArray();
        JsonObject homeLeague = sports.leagueOfTeam(home), awayLeague = sports.leagueOfTeam(away);
        if (homeLeague != null)
            for (String[] f : sports.played(homeLeague, home, "1")) {
                if (both.size() < 10 && (f[1].equals(away) || f[2].equals(away))) both.add(sports.fixture(homeLeague, f, code(Sports.result(f, home))));
                if (last5Home.size() < 5 && f[1].equals(home)) last5Home.add(sports.fixture(homeLeague, f, code(Sports.result(f, home))));
            }
        if (awayLeague != null)
            for (String[] f : sports.played(awayLeague, away, "3"))
                if (last5Away.size() < 5) last5Away.add(sports.fixture(awayLeague, f, code(Sports.result(f, away))));
        return reply(LiveMatchH2HResponse.class, o("last10Matchs", both, "last5Home", last5Home, "last5Away", last5Away));
    }

    Object GetInjuries() {
        Sports.Game g = game(req(GetInjuriesRequest.class).getMatchId());
        return reply(InjuriesResponse.class, o("injuries", o("matchId", g.id, "localteam", injuries(g.home, "1"), "awayteam", injuries(g.away, "2"))));
    }

    /** TeamData of a team's missing players: "?" in the seed marks a questionable one. */
    JsonObject injuries(String teamId, String side) {
        JsonArray miss = new JsonArray(), doubt = new JsonArray();
        JsonObject all = sports.seed.getAsJsonObject("injuries");
        for (JsonElement p : all.has(teamId) ? all.getAsJsonArray(teamId) : new JsonArray()) {
            String[] x = p.getAsString().replace("?", "").split(":");
            (p.getAsString().startsWith("?") ? doubt : miss).add(o("eleven", "0", "m", "", "playerName", x[0], "playerNumber", "",
                    "position", "", "redCard", "0", "teamId", side, "yellowCard", "0", "status", x[1]));
        }
        return o("countryId", sports.countryOfTeam(teamId), "flagImageUrl", teamId + ".png", "name", sports.teamName(teamId),
                "teamId", teamId, "toMiss", miss, "questionable", doubt);
    }

    // ---- coupons ----

    /** Stores a coupon of odds on matches not over yet and takes the stake (cents) from the balance. */
    Object AddCoupon() {
        PostCouponRequest r = req(PostCouponRequest.class);
        User u = user(r.getUserId());
        JsonObject in = G.toJsonTree(must(r.getCoupon(), "W043", "No coupon")).getAsJsonObject();
        long stake = num(str(in, "couponBWCoinAmount"), -1);
        JsonArray lines = new JsonArray();
        double odd = 1, probability = 100;
        for (JsonElement l : in.has("couponLines") ? in.getAsJsonArray("couponLines") : new JsonArray()) {
            Sports.Game g = game(str(l.getAsJsonObject(), "matchId"));
            JsonObject chosen = must(g.finished() ? null : g.odd(str(l.getAsJsonObject(), "oddId")), "W041", "A selected odd is no longer offered");
            lines.add(o("matchId", g.id, "oddId", chosen.get("oddId")));
            odd *= chosen.get("value").getAsDouble();
            probability *= chosen.get("bwProbability").getAsDouble() / 100;
        }
        if (lines.size() == 0 || stake <= 0) return fail("W043", "The coupon has no lines or no stake");
        // No detail: the app reads this one by its rError code and offers the free-coins screen.
        if (stake > u.coins) return reply(BaseResponse.class, o("success", false, "rError", o("code", "W024", "message", "Your coins are not enough for this stake")));
        u.coins -= stake;
        long id = ++seq;
        coupons.put(id, o("couponId", id, "userId", u.id, "userComment", str(in, "userComment"), "datetime", now(), "isCouponOwner", "1",
                "relatedCouponId", "", "status", "1", "couponBWCoinAmount", stake, "lines", lines, "shareCount", 0,
                "totalCouponOdd", String.format(Locale.US, "%.2f", odd), "bwProbability", String.format(Locale.US, "%.2f", probability),
                "couponHashValue", str(in, "couponHashValue")));
        return ok("coinAmount", u.coins, "userId", u.id);
    }

    /** A share post of the user that shows the original coupon; the owner is told. */
    Object ShareCoupon() {
        PostCouponRequest r = req(PostCouponRequest.class);
        User u = user(r.getUserId());
        JsonObject in = G.toJsonTree(must(r.getCoupon(), "W043", "No coupon")).getAsJsonObject(), original = coupon(str(in, "relatedCouponId"));
        if (!str(original, "relatedCouponId").isEmpty()) original = coupon(str(original, "relatedCouponId"));
        long id = ++seq;
        coupons.put(id, o("couponId", id, "userId", u.id, "userComment", str(in, "userComment"), "datetime", now(), "isCouponOwner", "0",
                "relatedCouponId", original.get("couponId"), "status", "", "couponBWCoinAmount", "0", "lines", new JsonArray(), "shareCount", 0,
                "couponHashValue", str(in, "couponHashValue")));
        original.addProperty("shareCount", String.valueOf(original.get("shareCount").getAsInt() + 1));
        notify(str(original, "userId"), u, "5", str(original, "couponId"));
        return ok("coinAmount", u.coins, "userId", u.id);
    }

    /**
     * Feed types (survey 7.7): "2" wall = the user and the users followed, "1" hot = everyone's,
     * paged by couponId below idFrom; "3" won bombs, "4" may win, "5" selected bombs: coupons (no
     * share posts) by rising probability above idFrom.
     */
    Object GetCoupons() { return coupons(req(GetCouponsRequest.class).getType()); }

    Object GetUserCoupons() { return coupons("user"); }

    /** The coupons whose lines the most coupons play (one page). */
    Object GetMostPlayedCoupons() { return coupons("most"); }

    Object coupons(String type) {
        GetCouponsRequest r = req(GetCouponsRequest.class);
        settle();
        String status = "3".equals(type) ? "2" : "most".equals(type) ? "" : r.getStatus();
        boolean byProbability = "3".equals(type) || "4".equals(type) || "5".equals(type);
        Set<String> wall = new LinkedHashSet<>(set(follows, r.getUserId()));
        wall.add(r.getUserId());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : coupons.values()) {
            boolean share = !str(c, "relatedCouponId").isEmpty();
            JsonObject shown = share ? coupons.get(num(str(c, "relatedCouponId"), -1)) : c;
            if (("2".equals(type) && !wall.contains(str(c, "userId"))) || ("user".equals(type) && !str(c, "userId").equals(r.getUserId()))
                    || ((byProbability || "most".equals(type)) && share) || (!empty(status) && !str(shown, "status").equals(status))) continue;
            if (byProbability ? decimal(str(c, "bwProbability")) > decimal(r.getIdFrom()) : "most".equals(type) || num(str(c, "couponId"), 0) < num(r.getIdFrom(), Long.MAX_VALUE))
                list.add(c);
        }
        if ("most".equals(type)) list.sort(Comparator.comparingInt(c -> -played(c)));
        else if (byProbability) list.sort(Comparator.comparingDouble(c -> decimal(str(c, "bwProbability"))));
        else Collections.reverse(list);
        JsonArray out = new JsonArray();
        for (JsonObject c : list) if (out.size() < 20) out.add(view(c, r.getUserId()));
        return reply(CouponsResponse.class, o("coupons", out));
    }

    Object GetCouponById() {
        GetCouponRequest r = req(GetCouponRequest.class);
        settle();
        JsonObject c = coupons.get(num(r.getCouponId(), -1));
        JsonArray a = new JsonArray();
        if (c != null) a.add(view(c, r.getUserId()));
        return reply(CouponResponse.class, o("coupons", a, "success", c != null, "detail", c != null ? "" : "Unknown coupon"));
    }

    Object AddCouponLike() { return like(true); }

    Object DeleteCouponLike() { return like(false); }

    Object like(boolean add) {
        SendCouponLikeRequest r = req(SendCouponLikeRequest.class);
        JsonObject c = coupon(r.getCouponId());
        User u = user(r.getUserId());
        if (add ? set(likes, r.getCouponId()).add(u.id) : set(likes, r.getCouponId()).remove(u.id))
            if (add) notify(str(c, "userId"), u, "4", r.getCouponId());
        return ok("userId", u.id);
    }

    Object GetCouponComments() {
        GetCouponCommentsRequest r = req(GetCouponCommentsRequest.class);
        return reply(CouponCommentsResponse.class, o("comments", page(comments.get(r.getCouponId()), "commentId", r.getIdFrom())));
    }

    Object AddCouponComments() {
        SendCouponCommentRequest r = req(SendCouponCommentRequest.class);
        JsonObject c = coupon(r.getCouponId());
        User u = user(r.getUserId());
        if (empty(r.getCommentString())) return fail("W045", "The comment is empty");
        comments.computeIfAbsent(r.getCouponId(), k -> new ArrayList<>()).add(o("commentId", ++seq, "username", u.name,
                "userId", u.id, "commentStr", r.getCommentString(), "datetime", now(), "postDateTime", r.getPostDateTime()));
        notify(str(c, "userId"), u, "6", r.getCouponId());
        return reply(GenericResponse.class, o("userId", u.id));
    }

    /** The favourite's result odd of each football match of the last seven days, newest first, ten a page before idFrom (a match time). */
    Object GetBankoCouponLines() {
        BankoCouponLinesRequest r = req(BankoCouponLinesRequest.class);
        long before = "99999999".equals(r.getIdFrom()) ? Long.MAX_VALUE : num(r.getIdFrom(), Long.MAX_VALUE);
        List<JsonObject> lines = new ArrayList<>();
        for (int d = 0; d < 7; d++)
            for (Sports.Game g : sports.day(sports.today() - d * 86400L, "1", now()))
                if (g.ko < before) lines.add(withFlag(g.line(g.id + g.banko()), g));
        lines.sort(Comparator.comparingLong(l -> -l.get("matchDateTime").getAsLong()));
        return reply(BankoCouponLinesResponse.class, o("couponLines", arr(lines.subList(0, Math.min(10, lines.size())))));
    }

    JsonObject withFlag(JsonObject line, Sports.Game g) {
        line.addProperty("flagImgUrl", flagOfCountry(str(g.league, "country")));
        return line;
    }

    /** The odds most often played in the stored coupons; rate = share of all coupon lines in percent. */
    Object GetMostPlayedOdds() {
        req(GetMostPlayedBetsRequest.class);
        Map<String, Integer> count = new LinkedHashMap<>();
        int total = 0;
        for (JsonObject c : coupons.values())
            for (JsonElement l : c.getAsJsonArray("lines")) {
                count.merge(str(l.getAsJsonObject(), "matchId") + " " + str(l.getAsJsonObject(), "oddId"), 1, Integer::sum);
                total++;
            }
        List<JsonObject> lines = new ArrayList<>();
        for (Map.Entry<String, Integer> e : count.entrySet()) {
            Sports.Game g = sports.game(e.getKey().split(" ")[0], now());
            JsonObject l = withFlag(g.line(e.getKey().split(" ")[1]), g);
            l.addProperty("rate", String.valueOf(e.getValue() * 100 / total));
            l.addProperty("lineno", String.valueOf(e.getValue()));
            lines.add(l);
        }
        lines.sort(Comparator.comparingInt(l -> -l.get("lineno").getAsInt()));
        return reply(MostPlayedBetsResponse.class, o("couponLines", arr(lines.subList(0, Math.min(20, lines.size())))));
    }

    // ---- people ----

    /** Users by coin balance, 20 after rank indexFrom. */
    Object GetRanksByBWPoint() {
        BestTipstersRequest r = req(BestTipstersRequest.class);
        List<User> list = new ArrayList<>();
        for (User u : users.values()) if (!u.guest) list.add(u);
        list.sort(Comparator.comparingLong(u -> -u.coins));
        return reply(BestTipstersResponse.class, o("ranksToday", ranks(list, u -> u.coins, r.getIndexFrom())));
    }

    /** Users by coupon profit in the period ("1" day .. "4" year): "0" world, "2" the country, "1" the user and those followed. */
    Object GetRanksByType() {
        GetRanksRequest r = req(GetRanksRequest.class);
        settle();
        int period = (int) Math.max(1, Math.min(4, num(r.getFrequency(), 1)));
        long since = now() - new long[]{0, 1, 7, 30, 365}[period] * 86400;
        Map<String, Long> profit = new HashMap<>();
        for (JsonObject c : coupons.values())
            if (c.get("datetime").getAsLong() >= since && !str(c, "status").equals("1") && str(c, "relatedCouponId").isEmpty()) {
                long stake = c.get("couponBWCoinAmount").getAsLong();
                profit.merge(str(c, "userId"), str(c, "status").equals("2") ? Math.round(stake * decimal(str(c, "totalCouponOdd"))) - stake : -stake, Long::sum);
            }
        Set<String> friends = new LinkedHashSet<>(set(follows, r.getUserId()));
        friends.add(r.getUserId());
        List<User> list = new ArrayList<>();
        for (User u : users.values())
            if (!u.guest && (!"2".equals(r.getType()) || u.country.equals(r.getCountryId())) && (!"1".equals(r.getType()) || friends.contains(u.id))) list.add(u);
        list.sort(Comparator.comparingLong(u -> -profit.getOrDefault(u.id, 0L)));
        return reply(RanksResponse.class, o(new String[]{"", "ranksToday", "ranksWeek", "ranksMonth", "ranksYear"}[period],
                ranks(list, u -> profit.getOrDefault(u.id, 0L), r.getIndexFrom())));
    }

    interface Score { long of(User u); }

    /** A RankCategory: 20 users of the ordered list after rank {@code after}; values in coins, as InterstitialAds.amountToCents takes them. */
    JsonObject ranks(List<User> ordered, Score score, String after) {
        JsonArray a = new JsonArray();
        for (int i = (int) Math.max(0, num(after, 0)); i < ordered.size() && a.size() < 20; i++) {
            User u = ordered.get(i);
            a.add(o("rankNo", i + 1, "userId", u.id, "userName", u.name, "value", BigDecimal.valueOf(score.of(u), 2), "teamImgUrl", u.team + ".png", "countryImgUrl", flagOfCountry(u.country)));
        }
        return o("ranks", a);
    }

    Object GetUserFollowers() { return followList(true); }

    Object GetUserFollowings() { return followList(false); }

    /** 20 users after user id idFrom; "followed" tells whether the user of the user-id header follows them. */
    Object followList(boolean followers) {
        GetFollowingsRequest r = req(GetFollowingsRequest.class);
        List<String> ids = new ArrayList<>(followers ? followers(r.getUserId()) : set(follows, r.getUserId()));
        ids.sort(Comparator.comparingLong(id -> num(id, 0)));
        JsonArray list = new JsonArray();
        for (String id : ids)
            if (num(id, 0) > num(r.getIdFrom(), 0) && list.size() < 20)
                list.add(o("userId", id, "username", users.get(id).name, "followed", set(follows, viewer).contains(id) ? "1" : ""));
        return reply(UsersResponse.class, o("TotalNumberOfUsers", ids.size(), "followings", list));
    }

    Object UpdateFollowings() {
        UpdateFollowingsRequest r = req(UpdateFollowingsRequest.class);
        User u = user(r.getUserId());
        if (!users.containsKey(r.getFollowedUserId()) || u.id.equals(r.getFollowedUserId())) return fail("W050", "This user can't be followed");
        if (!"1".equals(r.getFollowStatus())) {
            set(follows, u.id).remove(r.getFollowedUserId());
            set(notifyOn, u.id).remove(r.getFollowedUserId());
        } else if (set(follows, u.id).add(r.getFollowedUserId())) {
            notify(r.getFollowedUserId(), u, "7", u.id);
        }
        return ok("userId", u.id);
    }

    Object UpdateFollowingNotify() {
        FollowNotifyRequest r = req(FollowNotifyRequest.class);
        if ("1".equals(r.getNotifyStatus())) set(notifyOn, r.getUserId()).add(r.getFollowedUserId());
        else set(notifyOn, r.getUserId()).remove(r.getFollowedUserId());
        return ok("userId", r.getUserId());
    }

    /** Users (objectType "1") then teams ("2") whose name holds the text; 20 after row IdFrom. */
    Object GetSearchResult() {
        GetSearchResultsRequest r = req(GetSearchResultsRequest.class);
        String q = String.valueOf(r.getSearchString()).replace("null", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> all = new ArrayList<>();
        for (User u : users.values())
            if (!u.guest && u.name.toLowerCase(Locale.ROOT).contains(q))
                all.add(o("objectType", "1", "objectId", u.id, "objectName", u.name, "objectImageUrl", u.id + ".png", "fanFollowerNum", followers(u.id).size(),
                        "userCountryImageUrl", flagOfCountry(u.country), "userTeamImageUrl", u.team + ".png"));
        for (String[] t : sports.teams.values())
            if (t[1].toLowerCase(Locale.ROOT).contains(q))
                all.add(o("objectType", "2", "objectId", t[0], "objectName", t[1], "objectImageUrl", t[0] + ".png",
                        "fanFollowerNum", users.values().stream().filter(u -> t[0].equals(u.team)).count(),
                        "userCountryImageUrl", flagOfCountry(t[2]), "userTeamImageUrl", t[0] + ".png"));
        JsonArray out = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            all.get(i).addProperty("rowno", String.valueOf(i + 1));
            if (i + 1 > num(r.getIdFrom(), 0) && out.size() < 20) out.add(all.get(i));
        }
        return reply(SearchResultResponse.class, o("searchResults", out));
    }

    // ---- standings ----

    /** The countries that have leagues. */
    Object GetStandingsCategoryList() {
        JsonArray a = new JsonArray();
        for (JsonObject l : sports.leagues.values()) {
            JsonObject c = o("categoryId", l.get("country"), "name", sports.countries.get(str(l, "country")), "imgUrl", flagOfCountry(str(l, "country")));
            if (!a.contains(c)) a.add(c);
        }
        return reply(StandingsCategoryListResponse.class, o("categories", a));
    }

    Object GetStandingsLeagueList() {
        LeagueListRequest r = req(LeagueListRequest.class);
        JsonArray a = new JsonArray();
        for (JsonObject l : sports.leagues.values())
            if (str(l, "country").equals(r.getCategoryId()))
                a.add(o("leagueId", l.get("id"), "leagueName", l.get("name"), "leagueImgUrl", flagOfCountry(r.getCategoryId()),
                        "name", l.get("name"), "imgUrl", flagOfCountry(r.getCategoryId())));
        return reply(GetStandingsLeagueListResponse.class, o("leagues", a));
    }

    /** Table rows of all three types (general, home, away), the seasons, zone statuses, next and last ten games (none in a past season). */
    Object GetStandingsPointsAndForm() {
        StandingsPointsFormRequest r = req(StandingsPointsFormRequest.class);
        JsonObject l = sports.leagues.get(r.getLeagueId());
        if (l == null) return reply(StandingsPointsAndFormResponse.class, o());
        boolean past = Sports.PAST_SEASON.equals(r.getSeasonId());
        JsonArray points = new JsonArray(), statuses = new JsonArray(), next = new JsonArray(), last = new JsonArray();
        if (!past) for (String t : new String[]{"1", "2", "3"}) sports.table(l, t).forEach(points::add);
        for (JsonElement s : l.getAsJsonArray("statuses"))
            statuses.add(o("statusId", Sports.s(s, 0), "statusName", Sports.s(s, 1), "statusColor", Sports.s(s, 2), "backgroundDrawable", 0));
        List<String[]> fx = past ? new ArrayList<>() : sports.fixtures(l);
        for (String[] f : fx) if (f[3].equals("-1") && next.size() < 10) next.add(sports.fixture(l, f, ""));
        for (int i = fx.size() - 1; i >= 0; i--) if (!fx.get(i)[3].equals("-1") && last.size() < 10) last.add(sports.fixture(l, fx.get(i), ""));
        return reply(StandingsPointsAndFormResponse.class, o("points", points, "seasons", sports.seasons(), "stasuses", statuses,
                "fixtureNext10Match", next, "fixtureLast10Match", last));
    }

    Object GetStandingsFixtures() {
        LeagueFixturesRequest r = req(LeagueFixturesRequest.class);
        JsonObject l = sports.leagues.get(r.getLeagueId());
        return reply(GetStandingsFixturesResponse.class, o("standingFixtures", l == null || Sports.PAST_SEASON.equals(r.getSeasonId()) ? new JsonArray() : weeks(l)));
    }

    /** A team's games of the season (the screen shows the first group only), with its coach, logo and home / away form. */
    Object GetStandingsFixturesByTeam() {
        TeamFixturesRequest r = req(TeamFixturesRequest.class);
        String team = r.getTeamId();
        JsonObject l = sports.leagueOfTeam(team);
        if (l == null) return reply(GetStandingsFixturesByTeamResponse.class, o("seasons", new JsonArray(), "standingFixtures", new JsonArray()));
        StringBuilder home = new StringBuilder(), away = new StringBuilder();
        for (String[] f : sports.played(l, team, "2")) if (home.length() < 5) home.append(Sports.result(f, team));
        for (String[] f : sports.played(l, team, "3")) if (away.length() < 5) away.append(Sports.result(f, team));
        JsonArray games = new JsonArray(), group = new JsonArray();
        for (String[] f : Sports.PAST_SEASON.equals(r.getSeasonId()) ? new ArrayList<String[]>() : sports.fixtures(l))
            if (f[1].equals(team) || f[2].equals(team)) games.add(sports.fixture(l, f, f[3].equals("-1") ? "" : code(Sports.result(f, team))));
        group.add(o("weekId", "0", "name", sports.teamName(team), "fixtureList", games));
        return reply(GetStandingsFixturesByTeamResponse.class, o("seasons", sports.seasons(), "standingFixtures", group,
                "director", str(l.getAsJsonObject("coach"), team), "flagImgUrl", team + ".png", "teamHomeFive", home.toString(), "teamAwayFive", away.toString()));
    }

    /** The StandingFixture weeks of a league's season. */
    JsonArray weeks(JsonObject league) {
        Map<String, JsonObject> weeks = new LinkedHashMap<>();
        for (String[] f : sports.fixtures(league))
            weeks.computeIfAbsent(f[0], w -> o("weekId", w, "name", "Week " + w, "fixtureList", new JsonArray())).getAsJsonArray("fixtureList").add(sports.fixture(league, f, ""));
        return arr(weeks.values());
    }

    // ---- state helpers ----

    User newUser(String name, String pass, String email, String country, String team, String udid, boolean guest) {
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.guest = guest;
        u.name = guest ? "Guest" + u.id : name;
        u.pass = guest ? UUID.randomUUID().toString() : pass;
        u.email = String.valueOf(email).replace("null", "");
        u.country = String.valueOf(country).replace("null", "");
        u.team = String.valueOf(team).replace("null", "");
        u.udid = udid;
        u.coins = sports.seed.get("startCoins").getAsLong();
        users.put(u.id, u);
        return u;
    }

    User byName(String name) {
        for (User u : users.values()) if (!u.guest && u.name.equalsIgnoreCase(String.valueOf(name))) return u;
        return null;
    }

    /** The app keeps the session id it is given; the server checks none, so it keeps none. */
    static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    Set<String> followers(String userId) {
        Set<String> r = new LinkedHashSet<>();
        follows.forEach((follower, followed) -> { if (followed.contains(userId)) r.add(follower); });
        return r;
    }

    /** The rowNo of an H2H fixture: "1" won, "2" drawn, "3" lost. */
    static String code(String result) { return result.equals("W") ? "1" : result.equals("D") ? "2" : "3"; }

    /** Items whose id is at most idFrom, newest first, 20 a page. */
    static JsonArray page(List<JsonObject> items, String idKey, String idFrom) {
        JsonArray a = new JsonArray();
        for (int i = items == null ? -1 : items.size() - 1; i >= 0 && a.size() < 20; i--)
            if (num(str(items.get(i), idKey), 0) <= num(idFrom, Long.MAX_VALUE)) a.add(items.get(i));
        return a;
    }

    /** Tells user {@code to} of a deed of user {@code from}; the server's own news (a won coupon, "2") comes from the user. */
    void notify(String to, User from, String pushType, String objectId) {
        if (to.equals(from.id) && !pushType.equals("2")) return;
        notifications.computeIfAbsent(to, k -> new ArrayList<>()).add(o("userId", to, "objectId", objectId, "pushType", pushType,
                "description", "", "sendDate", now(), "relatedUserId", from.id, "expr1", from.name, "expr2", "", "username", from.name,
                "message", "", "isRead", false));
    }

    /** Sets the status of open coupons whose matches are over ("2" won, "3" lost) and pays the won ones. */
    void settle() {
        for (JsonObject c : coupons.values()) {
            if (!str(c, "status").equals("1")) continue;
            boolean open = false, lost = false;
            for (JsonElement l : c.getAsJsonArray("lines")) {
                String s = sports.game(str(l.getAsJsonObject(), "matchId"), now()).oddStatus(str(l.getAsJsonObject(), "oddId"));
                open |= s.equals("0");
                lost |= s.equals("3");
            }
            if (lost || !open) c.addProperty("status", lost ? "3" : "2");
            if (!lost && !open) {
                User u = users.get(str(c, "userId"));
                u.coins += Math.round(c.get("couponBWCoinAmount").getAsLong() * decimal(str(c, "totalCouponOdd")));
                notify(u.id, u, "2", str(c, "couponId"));
            }
        }
    }

    /** How many coupon lines of all coupons are lines of this coupon too. */
    int played(JsonObject coupon) {
        int n = 0;
        for (JsonObject c : coupons.values())
            for (JsonElement l : c.getAsJsonArray("lines")) n += coupon.getAsJsonArray("lines").contains(l) ? 1 : 0;
        return n;
    }

    /** A stored coupon (Coupon keys) as a user sees it, its lines with their matches' state now; a share post carries the original. */
    JsonObject view(JsonObject c, String viewerId) {
        String id = str(c, "couponId");
        User owner = users.get(str(c, "userId"));
        JsonObject v = o("couponId", id, "userComment", c.get("userComment"), "username", owner.name, "datetime", c.get("datetime"),
                "isCouponOwner", c.get("isCouponOwner"), "relatedCouponId", c.get("relatedCouponId"), "userId", owner.id,
                "status", c.get("status"), "likeCount", set(likes, id).size(), "shareCount", c.get("shareCount"),
                "commentCount", comments.getOrDefault(id, new ArrayList<>()).size(), "userImgUrl", owner.id + ".png",
                "countryImgUrl", flagOfCountry(owner.country), "teamImgUrl", owner.team + ".png",
                "userIsLiked", set(likes, id).contains(viewerId) ? viewerId : "", "couponBWCoinAmount", c.get("couponBWCoinAmount"),
                "couponHashValue", c.get("couponHashValue"));
        JsonObject from = c.deepCopy();
        if (!str(c, "relatedCouponId").isEmpty()) {
            from = view(coupons.get(num(str(c, "relatedCouponId"), -1)), viewerId);
            v.add("sharedCoupon", from);
        } else {
            JsonArray lines = new JsonArray();
            for (JsonElement l : c.getAsJsonArray("lines")) {
                JsonObject line = sports.game(str(l.getAsJsonObject(), "matchId"), now()).line(str(l.getAsJsonObject(), "oddId"));
                line.addProperty("couponLineId", id + (lines.size() + 1));
                line.addProperty("lineno", String.valueOf(lines.size() + 1));
                lines.add(line);
            }
            from.add("couponLines", lines);
            from.add("totalCouponBWProbability", c.get("bwProbability"));
        }
        for (String k : new String[]{"couponLines", "totalCouponOdd", "bwProbability", "totalCouponBWProbability"}) v.add(k, from.get(k));
        v.add("sharedCouponLines", v.get("couponLines"));
        return v;
    }
}
