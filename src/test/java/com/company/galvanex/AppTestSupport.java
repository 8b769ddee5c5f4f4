package com.company.galvanex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.company.galvanex.login.GalvaNexLoginActivity;
import com.company.galvanex.server.GalvaNexServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: a fresh replacement server on a loopback port for each test, the app
 * pointed at it through galvanex.api, and the waiting and navigation steps a user's run takes.
 */
public abstract class AppTestSupport {

    @Before
    public void startServer() throws Exception {
        int port = GalvaNexServer.start(0);
        System.setProperty("galvanex.api", "http://127.0.0.1:" + port + "/service.asmx");
    }

    @After
    public void stopServer() {
        GalvaNexServer.stop();
        System.clearProperty("galvanex.api");
    }

    /** FileProvider keeps the first test's data directories in a static cache; each test has its own. */
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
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
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Lets posted work settle for a moment, then waits until the requests on their way have been
     * answered (Volley drops a request from its current set once its reply is delivered).
     */
    public static void settle() {
        idleMainUntil(() -> false, 500);
        Set<?> inFlight = ReflectionHelpers.getField(((GalvaNexApplication) RuntimeEnvironment.getApplication())
                .getApiClient().getRequestQueue(), "mCurrentRequests");
        idleMainUntil(() -> {
            synchronized (inFlight) {
                return inFlight.isEmpty();
            }
        }, 10_000);
    }

    /** Builds and shows the activity that {@code from} started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        try {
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
        await("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /** Picks a drawer entry as a user does: the entry's page opens once the drawer has closed. */
    public static void openSection(GalvaNexHomeActivity home, int itemId) {
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(itemId));
        home.drawerToggle.onDrawerClosed(home.navigationView);
        settle();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }
}
