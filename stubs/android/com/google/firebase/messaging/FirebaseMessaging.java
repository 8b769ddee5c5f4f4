// Stand-in for Firebase Messaging's FirebaseMessaging, which is not served. Topic changes complete successfully at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>();
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return new Task<>();
    }
}
