/*
 * Adapts a ResultCallback to a ResultSink by passing each result object, unchanged, to the sink's
 * accept.
 */
package app.ui.autocut;

import callbacks.ResultCallback;
import results.ResultSink;

public final class ResultForwarder implements ResultCallback {
   public final ResultSink target;

   public ResultForwarder(ResultSink target) {
      this.target = target;
   }

   public void onResult(Object result) {
      this.target.accept(result);
   }
}
