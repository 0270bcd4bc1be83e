/*
 * Adapts a ResultCallback to a ResultSink by passing each result straight to accept.
 */
package app.ui.listeners;

import callbacks.ResultCallback;
import results.ResultSink;

public final class PresenterDelegate implements ResultCallback {

    public final ResultSink presenter;

    public PresenterDelegate(ResultSink presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object result) {
        presenter.accept(result);
    }
}
