// Stand-in for Google Play services' com.google.android.gms.tasks.Task (no Play services here): the
// result of work done elsewhere; its listeners are called on the main looper once it completes,
// whether they were added before or after.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TResult>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        successListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    public synchronized Task<TResult> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (complete) {
            dispatch();
        }
        return this;
    }

    /** Completes the task with its result (called by whoever does the work, on any thread). */
    public synchronized void setResult(TResult result) {
        this.result = result;
        complete = true;
        dispatch();
    }

    /** Completes the task as failed (called by whoever does the work, on any thread). */
    public synchronized void setException(Exception exception) {
        this.exception = exception;
        complete = true;
        dispatch();
    }

    private void dispatch() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<OnSuccessListener<? super TResult>> onSuccess;
                List<OnFailureListener> onFailure;
                synchronized (Task.this) {
                    onSuccess = new ArrayList<>(successListeners);
                    onFailure = new ArrayList<>(failureListeners);
                    successListeners.clear();
                    failureListeners.clear();
                }
                if (exception == null) {
                    for (OnSuccessListener<? super TResult> listener : onSuccess) {
                        listener.onSuccess(result);
                    }
                } else {
                    for (OnFailureListener listener : onFailure) {
                        listener.onFailure(exception);
                    }
                }
            }
        });
    }
}
