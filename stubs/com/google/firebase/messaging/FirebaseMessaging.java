// Stand-in for Firebase Messaging, whose topic subscription never completes under Robolectric (it
// needs Google Play services): a subscription succeeds at once. Task is the real play-services-tasks.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the topic and returns a task that has already succeeded; real Firebase completes
     * later, after a server request, and can fail.
     */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
