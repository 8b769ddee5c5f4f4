/*
 * Sends the push token and user id to the token-update endpoint as a Volley request, and acts as
 * both its success and its error listener. Only a success response sets the on-server flag kept by
 * FcmTokenManager.
 */
package app.navigation2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.company.galvanex.GalvaNexApplication;

import app.api.request.UpdateRegIdRequest;
import app.api.response.BaseResponse;
import app.galvanex.network.ApiEndpoint;
import app.network.request.GalvaNexRequest;

public class FcmRegistrar implements Response.Listener<BaseResponse>, Response.ErrorListener {

    public final Context context;

    public FcmRegistrar(@NonNull final Context context) {
        this.context = context;
    }

    public void sendRegistration(@NonNull final String regId, @NonNull final String userId) {
        final UpdateRegIdRequest request =
                new UpdateRegIdRequest(2, "Android", Build.VERSION.RELEASE, userId, regId);
        final GalvaNexRequest<BaseResponse> updateRegIdRequest =
                new GalvaNexRequest<>(ApiEndpoint.UPDATEFCMTOKEN, request, BaseResponse.class, this, this);
        // Tagged with FcmTokenManager's simple name, so the queue can cancel these requests by
        // that tag.
        updateRegIdRequest.setTag(FcmTokenManager.class.getSimpleName());

        ((GalvaNexApplication) context.getApplicationContext()).getApiClient().getRequestQueue().add(updateRegIdRequest);
    }

    /**
     * The flag is set for any parsed response, without checking its contents.
     */
    @Override
    public void onResponse(BaseResponse response) {
        // Marked as stored only once the server has answered.
        FcmTokenManager.setRegIdStoredOnServer(context, true);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The stored flag stays unset, so the next resume sends the token again.
        Log.i("FCM--->>", "RegId not stored on server..." + error.getMessage());
    }
}
