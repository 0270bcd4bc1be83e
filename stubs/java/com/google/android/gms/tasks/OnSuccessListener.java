// Stand-in for Google Play services' com.google.android.gms.tasks.OnSuccessListener (no Play services
// here): receives a task's result, used by the ML Kit segmentation stand-in.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
