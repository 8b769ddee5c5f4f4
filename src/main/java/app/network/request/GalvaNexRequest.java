/*
 * Sends a Volley request with a JSON body and turns the JSON response into an instance of a given
 * class. The body is turned into JSON once, in the constructor that takes a Gson. The sport-type
 * constructor first builds a Gson that skips transient and static fields, then adds a retry
 * policy, the header map and the sport. getHeaders fills the headers when Volley sends the
 * request, using the application session and string resources. parseNetworkResponse hands the
 * bytes to JsonResponseParser, and deliverResponse passes the result to the listener.
 */
package app.network.request;

import android.net.Uri;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.company.galvanex.GalvaNexApplication;
import com.company.galvanex.R;

import app.form.filter.SportType;
import app.match.model.BasicUser;
import app.galvanex.network.ApiEndpoint;
import app.galvanex.network.ApiRetryPolicy;
import app.galvanex.network.JsonResponseParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public class GalvaNexRequest<T> extends Request<T> {

    public final static String logTag = "GalvaNex" + GalvaNexRequest.class.getSimpleName();
    public final Gson gson;
    public final Class<T> responseClass;
    public final Response.Listener<T> listener;

    /**
     * JSON text of the request body, or null when no body object was given.
     */
    public final String body;
    public HashMap<String, String> headers;
    public ApiEndpoint endpoint;
    public SportType sportType;

    /**
     * Uses FOOTBALL as the sport.
     */
    public GalvaNexRequest(ApiEndpoint endpoint, Object body, Class<T> responseClass, Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        this(endpoint, body, responseClass, responseListener, errorListener, SportType.FOOTBALL);
    }

    public GalvaNexRequest(ApiEndpoint endpoint, Object body, Class<T> responseClass, Response.Listener<T> responseListener, Response.ErrorListener errorListener, SportType sportType) {
        // This same Gson serializes the body and is later used to parse the response.
        this(endpoint, body, responseClass, responseListener, errorListener, new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.TRANSIENT | Modifier.STATIC)
                .create());
        this.endpoint = endpoint;
        setRetryPolicy(new ApiRetryPolicy());
        headers = new HashMap<>();
        this.sportType = sportType;
    }

    public GalvaNexRequest(ApiEndpoint endpoint, Object body, Class<T> responseClass, Response.Listener<T> responseListener, Response.ErrorListener errorListener, Gson gson) {
        // The HTTP method and URL come from the endpoint; Volley reports failures to
        // errorListener.
        super(endpoint.getHttpMethod(), endpoint.buildUrl(), errorListener);

        // The body is serialized only here, so later changes to the body object do not change what
        // is sent.
        this.body = body != null ? gson.toJson(body) : null;
        this.endpoint = endpoint;
        GalvaNexApplication.logDebug(GalvaNexRequest.class.getSimpleName(), "Url "+endpoint.toString());
        listener = responseListener;
        this.responseClass = responseClass;
        this.gson = gson;
    }

    @Override
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    @Override
    public byte[] getBody() {
        // Returns null when there is no body, so Volley sends none; every Java platform must
        // support UTF-8.
        byte[] bytes = null;
        try {
            GalvaNexApplication.logDebug(endpoint.toString() + " Request", "" + body);
            bytes = body != null ? body.getBytes("UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "Webservice request has unsupported encoding", e);
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "UTF-8");
        }
        return bytes;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Map<String, String> getHeaders() {
        // The same map is reused, and each call overwrites the same keys. Most header names come
        // from string resources.
        Uri uri = Uri.parse(getUrl());
        headers.put("Accept", "application/json");
        headers.put("Content-Type", "application/json");
        // The language header is "tr" only when the app language equals "tr"; any other language
        // gives "en".
        headers.put("L", GalvaNexApplication.language.equals("tr")? "tr" : "en");

        headers.put(GalvaNexApplication.getAppContext().getResources().getString(R.string.header_key), GalvaNexApplication.getAppContext().getResources().getString(R.string.header_value));
        headers.put(GalvaNexApplication.getAppContext().getResources().getString(R.string.header_session_key), GalvaNexApplication.session.sessionToken);
        BasicUser user = GalvaNexApplication.session.connection;
        // A missing connection user is sent as user id "0".
        headers.put(GalvaNexApplication.getAppContext().getResources().getString(R.string.header_user_key), user == null ? "0" : user.getUserId());
        // Last path segment of the URL; for example, a URL ending in /matches/live gives "live".
        headers.put(GalvaNexApplication.getAppContext().getResources().getString(R.string.header_path_key), uri.getLastPathSegment()); //path
        headers.put("sportType", String.valueOf(sportType.getCode()));
        headers.put("DT", "Android");

        return headers;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        // Each response gets a new parser built with the same response class and Gson.
        JsonResponseParser<T> parser = new JsonResponseParser<>(responseClass, gson);
        return parser.parseNetworkResponse(networkResponse);
    }

}
