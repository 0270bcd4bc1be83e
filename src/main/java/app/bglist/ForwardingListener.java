package app.bglist;

import callbacks.ResultCallback;
import results.ResultSink;

// This class listens for a result and sends it on to another receiver.
// 'listener' will hold the object that wants to receive the result.
public final class ForwardingListener implements ResultCallback {

    // This holds the object that will get the result
    public final ResultSink listener;

    // Constructor to set the listener that will receive the result
    public ForwardingListener(ResultSink listener) {
        // Results are passed on unchanged; the listener must not be null, or delivery fails.
        this.listener = listener;
    }

    // This method runs when the result is returned.
    // It sends the result to the listener.
    @Override
    public final void onResult(Object result) {
        // Forwards every result directly, with no filtering or thread change.
        this.listener.accept(result);
    }
}
