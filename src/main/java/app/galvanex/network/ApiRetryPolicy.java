package app.galvanex.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * RETRY POLICY FOR APP
 *
 */

public class ApiRetryPolicy extends DefaultRetryPolicy {

    /**
     * Constructs a new retry policy with a 16 second initial timeout and a single retry.
     */
    public ApiRetryPolicy() {
        // Gives a 16000 ms timeout, one retry and a multiplier of 1, so the retry waits the same
        // 16 seconds again.
        this(16000, 1, 1f);
    }

    /**
     * Constructs a new retry policy.
     *
     * @param initialTimeoutMs  The initial timeout for the policy.
     * @param maxNumRetries     The maximum number of retries.
     * @param backoffMultiplier Backoff multiplier for the policy.
     */
    public ApiRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
