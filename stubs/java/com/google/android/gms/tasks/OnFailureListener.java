// Stand-in for Google Play services' com.google.android.gms.tasks.OnFailureListener (no Play services
// here): receives the exception of a failed task, used by the ML Kit segmentation stand-in.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
