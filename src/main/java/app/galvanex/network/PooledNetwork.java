/*
 * Volley BasicNetwork whose one-argument constructor creates a ByteArrayPool sized from the static
 * poolSize, which is read at construction, so changing it only affects networks built afterwards.
 */
package app.galvanex.network;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ByteArrayPool;
import com.android.volley.toolbox.HttpStack;

/**
 * NETWORK POOL VOLLEY REQUEST
 *
 */

public class PooledNetwork extends BasicNetwork {

    public static int poolSize = 8192;

    public PooledNetwork(HttpStack stack) {
        this(stack, new ByteArrayPool(poolSize));
    }

    public PooledNetwork(HttpStack stack, ByteArrayPool pool) {
        super(stack, pool);
    }
}
