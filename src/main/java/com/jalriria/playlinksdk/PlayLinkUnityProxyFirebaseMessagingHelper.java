/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and reports it through
 * ActivationCallback. Success and failure both arrive through listeners attached to the Task
 * returned by FirebaseMessaging.getToken().
 */
package com.jalriria.playlinksdk;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class PlayLinkUnityProxyFirebaseMessagingHelper {

   public interface ActivationCallback {
        void OnSuccess(String result);

        void OnFailure(Exception exception);
    }

    public void retrieveToken(ActivationCallback callback) {
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // onComplete also runs for tasks that failed. getResult then throws,
                            // and the catch routes that case to OnFailure.
                            try {
                                String firebaseToken = task.getResult();
                                callback.OnSuccess(firebaseToken);

                            } catch (Exception ex) {
                                callback.OnFailure(ex);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            callback.OnFailure(e);
                        }
                    });
        } catch (Exception e) {
            // Exceptions raised while starting the request are only printed here, and the callback
            // is not invoked for them.
            e.printStackTrace();
        }
    }
}
