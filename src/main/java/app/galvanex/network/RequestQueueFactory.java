package app.galvanex.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * REQUEST QUEUE FACTORY FOR APP
 *
 */

public final class RequestQueueFactory {
    private static final String TAG = "GalvaNex" + RequestQueueFactory.class.getSimpleName();

    /**
     * Always throws, so the factory is used only through its static methods.
     */
    public RequestQueueFactory() {
        throw new AssertionError("Don't instantiate me");
    }

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue createQueue(final Context context) {
        return createQueueWithStack(context, null);
    }


    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack   An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue createQueueWithStack(final Context context, final HttpStack stack) {
        // The disk cache lives in a "cache" folder inside the app cache directory.
        final File cacheDir = new File(context.getCacheDir(), "cache");
        HttpStack httpStack = stack;
        // A null stack falls back to HurlStack.
        if (stack == null) {
            httpStack = new HurlStack();
        }

        final PooledNetwork network = new PooledNetwork(httpStack);
        // Four network dispatcher threads handle requests concurrently.
        final RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network, 4);
        // The queue is started before being returned, so callers must not start it again.
        queue.start();

        return queue;
    }

    /**
     * Utility method to easily set the logging state of Volley.
     *
     * @param enabled a boolean indicating if logging is enabled for debugging.
     */
    public static void setLoggingEnabled(final boolean enabled) {
        // This is a global Volley flag and affects every queue in the process.
        VolleyLog.DEBUG = enabled;
    }
}
