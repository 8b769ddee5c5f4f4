package app.ads;

import com.android.volley.Request;
import com.android.volley.Response;

import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;

/**
 * Builds the app's Volley requests for callers that pass the body first.
 */
public final class RequestFactory {

    /**
     * Only reorders the arguments, because GalvaNexRequest takes the endpoint before the body.
     */
    public static <T> Request<T> create(Object body, ApiEndpoint endpoint, Class<T> responseClass,
                                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new GalvaNexRequest<>(endpoint, body, responseClass, listener, errorListener);
    }
}
