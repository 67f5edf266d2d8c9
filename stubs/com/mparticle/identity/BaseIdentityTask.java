// Stand-in for mParticle's identity task (see MParticle): listeners added before or after the
// answer each hear it once.
package com.mparticle.identity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseIdentityTask {
    private final List<TaskSuccessListener> successListeners = new CopyOnWriteArrayList<>();
    private final List<TaskFailureListener> failureListeners = new CopyOnWriteArrayList<>();
    private IdentityApiResult result;
    private IdentityHttpResponse failure;

    public synchronized BaseIdentityTask addSuccessListener(TaskSuccessListener listener) {
        if (result != null) {
            listener.onSuccess(result);
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized BaseIdentityTask addFailureListener(TaskFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        } else {
            failureListeners.add(listener);
        }
        return this;
    }

    public void setSuccessful(IdentityApiResult result) {
        synchronized (this) {
            this.result = result;
        }
        for (TaskSuccessListener listener : successListeners) {
            listener.onSuccess(result);
        }
    }

    public void setFailed(IdentityHttpResponse failure) {
        synchronized (this) {
            this.failure = failure;
        }
        for (TaskFailureListener listener : failureListeners) {
            listener.onFailure(failure);
        }
    }
}
