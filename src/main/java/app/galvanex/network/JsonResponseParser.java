/*
 * Converts a Volley NetworkResponse into a typed Volley Response. parseNetworkResponse first
 * decodes the body, gunzipping it when Content-Encoding is gzip. When T is a Gson JsonElement type
 * it returns the whole JSON object. For any other T it takes the object under the "d" key with
 * extractDataObject, saves a sessionId found there into the application session, and deserializes
 * the rest to T with Gson. Failures are returned as Response.error wrapping a ParseError.
 */
package app.galvanex.network;

import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.company.galvanex.GalvaNexApplication;

import app.ads.AssetLoader;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON RESPONSE PARSER FOR APP
 *
 */

public class JsonResponseParser<T> {

    public static final String TAG = "GalvaNex" + JsonResponseParser.class.getSimpleName();

    public final Gson gson;

    public final Class<T> responseType;

    public JsonResponseParser(final Class<T> responseType, final Gson gson) {
        this.responseType = responseType;
        this.gson = gson;
    }

    /**
     * Returns the JSON object under the top-level "d" key as a string, or "" when the input is not
     * JSON or has no object at "d"; for example {"d":{"x":1}} yields {"x":1}.
     */
    public final String extractDataObject(final String originalSrc) {
        String dataObj;
        try {
            dataObj = new JSONObject(originalSrc).getJSONObject("d").toString();
        } catch (final JSONException e) {
            GalvaNexApplication.logDebug("GalvaNexTGsonParser", e.getMessage());
            dataObj = "";
        }


        return dataObj;
    }

    public Response<T> parseNetworkResponse(final NetworkResponse response) {
        String responseStr = "";
        if (response.headers.containsKey("Content-Encoding")) {
            if (TextUtils.equals(response.headers.get("Content-Encoding"), "gzip")) {
                try {
                    // After gunzipping, the charset for the text still comes from the response
                    // headers.
                    final byte[] decompressed = AssetLoader.decompress(response.data);
                    responseStr = new String(decompressed, HttpHeaderParser.parseCharset(response.headers));
                } catch (final IOException e) {
                    GalvaNexApplication.logDebug(TAG, "ZIP decompress failed");
                    return Response.error(new ParseError());
                }
            }
        } else {
            try {
                responseStr = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (final UnsupportedEncodingException e) {
                GalvaNexApplication.logDebug(TAG, "Webservice response string encoded w/unsupported charset");
                return Response.error(new ParseError(e));
            }
        }

        try {

            // Creates an instance of T only to test its type, so responseType needs an accessible
            // no-argument constructor; if it has none, the exception is caught below and returned
            // as a ParseError.
            Object instance = this.responseType.newInstance();

            String dataStr;
            // For a JsonElement subtype the raw body is returned as a JsonObject, without
            // unwrapping "d" or saving a session id; a body that is not a JSON object throws here
            // and becomes a ParseError.
            if (instance instanceof JsonElement) {

                JsonObject data = JsonParser.parseString(responseStr).getAsJsonObject();
                GalvaNexApplication.logError(TAG + " ", data.toString());
                return Response.success((T) data, HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // On this path an empty string from extractDataObject goes to saveSessionId, which
                // only logs, and then to Gson, which returns null for empty input, so the result
                // is a success whose value is null.
                dataStr = extractDataObject(responseStr);
                saveSessionId(dataStr);
                GalvaNexApplication.logError(TAG + " ", dataStr);
                return Response.success(this.gson.fromJson(dataStr, this.responseType), HttpHeaderParser.parseCacheHeaders(response));
            }

        } catch (final JsonSyntaxException e) {
            GalvaNexApplication.logDebug(TAG, "Unable to parse JSON data");
            return Response.error(new ParseError(e));
        } catch (final Exception e) {
            GalvaNexApplication.logDebug(TAG, "Generic error occured");
            return Response.error(new ParseError(e));
        }
    }


    /**
     * Overwrites the shared session token only when the data object has a non-empty sessionId;
     * invalid JSON or a missing key leaves the token as it was.
     */
    public final void saveSessionId(final String dataStr) {
        try {
            final JSONObject dataObject = new JSONObject(dataStr);

            if (dataObject.has("sessionId")) {
                if (!TextUtils.isEmpty(dataObject.getString("sessionId"))) {
                    GalvaNexApplication.session.sessionToken = dataObject.getString("sessionId");
                }
            }

        } catch (final JSONException e) {
            GalvaNexApplication.logDebug("GalvaNexTGsonParser", e.getMessage());
        }
    }
}
