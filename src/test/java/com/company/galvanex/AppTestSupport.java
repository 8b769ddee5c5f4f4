package com.company.galvanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.company.galvanex.login.GalvaNexLoginActivity;
import com.company.galvanex.server.GalvaNexServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Base of the job tests: a fresh replacement server on a loopback port for each test, the app
 * pointed at it through galvanex.api, and the waiting and navigation steps a user's run takes.
 */
public abstract class AppTestSupport {

    /** A cold process: no daily coins granted yet, an empty bet slip and no matches held. */
    @Before
    public void startServer() throws Exception {
        // These static fields live as long as the JVM, so one test's state would leak into the
        // next without this reset.
        GalvaNexApplication.initialized = false;
        GalvaNexApplication.selectedOdds.clear();
        GalvaNexApplication.favoriteMatches.clear();
        // Port 0 lets the system pick a free port; start returns the one it got.
        int port = GalvaNexServer.start(0);
        System.setProperty("galvanex.api", "http://127.0.0.1:" + port + "/service.asmx");
    }

    /** A fresh server on the same port: everything stored so far is gone. */
    public static void restartServer() throws Exception {
        int port = Integer.parseInt(System.getProperty("galvanex.api").replaceAll(".*:(\\d+)/.*", "$1"));
        // Stopped before the restart so the port is free to bind again.
        GalvaNexServer.stop();
        GalvaNexServer.start(port);
    }

    /** A fresh server on the same port, on a copy of its seed that {@code change} edits. */
    public static void serveSeed(Consumer<JsonObject> change) throws Exception {
        // The path is relative to the working directory the tests run in.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        change.accept(seed);
        Path copy = Files.createTempFile("seed", ".json");
        copy.toFile().deleteOnExit();
        Files.writeString(copy, seed.toString());
        // Set only around the restart and cleared right after it.
        System.setProperty("galvanex.seed", copy.toString());
        restartServer();
        System.clearProperty("galvanex.seed");
    }

    /** POSTs a JSON body to a path of the replacement server, as setup data of a test, and returns the reply. */
    public static String api(String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("galvanex.api") + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // Writing the body with setDoOutput(true) makes this a POST.
            try (OutputStream os = c.getOutputStream()) { os.write(json.getBytes(StandardCharsets.UTF_8)); }
            // A reply with an error status makes getInputStream throw, and the test fails with an
            // AssertionError.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopServer() {
        GalvaNexServer.stop();
        System.clearProperty("galvanex.api");
    }

    /** FileProvider keeps the first test's data directories in a static cache; each test has its own. */
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // Reaches a private field by name, so this breaks if the library renames it.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Runs the main looper (and the clock) until the condition holds or 10 s of real time pass. */
    public static void await(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting for " + what, idleMainUntil(condition, 10_000));
    }

    public static boolean idleMainUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        // The timeout is real time. The looper's clock only moves through idleFor.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs the main-thread work due within 50 ms of looper time. The short sleep then lets
            // Volley's own threads deliver replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // The interrupt flag is restored, and returning false makes await fail.
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Lets posted work settle for a moment, then waits until the requests on their way have been
     * answered.
     */
    public static void settle() {
        // The condition is never true, so this just runs about 500 ms of real time.
        idleMainUntil(() -> false, 500);
        // Taken after that pause, so requests started by the posted work are already in the set.
        Set<?> inFlight = inFlight();
        idleMainUntil(() -> {
            // The queue's threads change this set; reading it under the set's own lock keeps the
            // check consistent with them.
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        }, 10_000);
    }

    /** The requests on their way: Volley drops a request from this set once its reply is delivered. */
    public static Set<?> inFlight() {
        return ReflectionHelpers.getField(((GalvaNexApplication) RuntimeEnvironment.getApplication())
                .getApiClient().getRequestQueue(), "mCurrentRequests");
    }

    /** Builds and shows the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from) {
        // This takes the intent off the list, so a second follow sees the next started activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        try {
            // An intent without an explicit component throws a NullPointerException here.
            Class<A> cls = (Class<A>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in from the login screen with a seeded account of the replacement server (tipster or
     * goleador, password "secret") and returns the home screen it opens.
     */
    public static GalvaNexHomeActivity logIn(String nickname, String password) {
        GalvaNexLoginActivity login = Robolectric.buildActivity(GalvaNexLoginActivity.class).setup().get();
        login.findViewById(R.id.loginDefault).performClick();
        ((EditText) login.findViewById(R.id.nickNameRegisterlET)).setText(nickname);
        ((EditText) login.findViewById(R.id.passwordET)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        // peek, not get, so follow can still take the intent.
        await("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /** Picks a drawer entry as a user does: the entry's page opens once the drawer has closed. */
    public static void openSection(GalvaNexHomeActivity home, int itemId) {
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(itemId));
        // Without this callback no page opens.
        home.drawerToggle.onDrawerClosed(home.navigationView);
        settle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    /** Starts as a guest from the login screen: country and team searched and picked, then Continue. */
    public static GalvaNexHomeActivity guest() {
        GalvaNexLoginActivity login = Robolectric.buildActivity(GalvaNexLoginActivity.class).setup().get();
        pick(login, R.id.countrySelectLL, "ke");
        pick(login, R.id.teamSelectLL, "Gor");
        // Checks that the "ke" search picked Kenya.
        assertEquals("Kenya", ((TextView) login.findViewById(R.id.countryNameTV)).getText().toString());
        click(login, R.id.continueButton);
        await("guest home", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /** Opens the picker behind a view, searches, taps the one row left and hands the result back. */
    public static void pick(Activity from, int viewId, String query) {
        click(from, viewId);
        // Peeked before follow takes it; receiveResult needs this exact intent to route the
        // result.
        Intent started = shadowOf(from).peekNextStartedActivity();
        Activity picker = follow(from);
        settle();
        find(picker.getWindow().getDecorView(), SearchView.class).setQuery(query, false);
        ListView list = picker.findViewById(R.id.searchListView);
        // The query must leave exactly one row, or the wait times out.
        await("search " + query, () -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        // Tapping the row must finish the picker with a result.
        assertTrue(picker.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The message of the dialog shown last, or null. */
    public static String message() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first; dismissed dialogs are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView text = shown.get(i).isShowing() ? shown.get(i).findViewById(android.R.id.message) : null;
            if (text != null) return text.getText().toString();
        }
        return null;
    }

    /** Presses the positive button of the dialog shown last. */
    public static void confirm() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && shown.get(i).findViewById(android.R.id.button1) != null) {
                shown.get(i).findViewById(android.R.id.button1).performClick();
                settle();
                return;
            }
        throw new AssertionError("no dialog to confirm");
    }

    /** The first view of a type under a view. */
    public static <T> T find(View view, Class<T> type) {
        // Depth first, and the view itself counts.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The texts shown under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree. Each level checks only its own
        // visibility.
        if (view.getVisibility() != View.VISIBLE) return out;
        // Buttons and EditTexts are TextViews, so their texts are included too.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }
}
