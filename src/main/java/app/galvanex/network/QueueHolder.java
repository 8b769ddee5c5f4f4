/*
 * Keeps one RequestQueue that RequestQueueFactory has already created and started.
 */
package app.galvanex.network;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Queue storage
 *
 */

public final class QueueHolder {

    public final RequestQueue requestQueue;

    public QueueHolder(final Context context) {

        requestQueue = RequestQueueFactory.createQueue(context);
        // VolleyLog.DEBUG is a global flag, so this turns Volley's debug logging off for every
        // queue in the process, not just this one.
        RequestQueueFactory.setLoggingEnabled(false);

    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
