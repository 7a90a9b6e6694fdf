/*
 * Stand-in for the task of the Firebase / Google Play services client, which can't be had here:
 * completes once, with a result or an exception, and tells its listeners on the main thread, also
 * those added after it completed.
 */
package s8;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CompletionTask<T> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<CompletionListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public void setResult(T result) {
        complete(result, null);
    }

    public void setException(Exception exception) {
        complete(null, exception);
    }

    private void complete(T result, Exception exception) {
        List<CompletionListener<T>> waiting;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("The task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CompletionListener<T> listener : waiting) {
            tell(listener);
        }
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    public CompletionTask<T> addOnCompleteListener(CompletionListener<T> listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        tell(listener);
        return this;
    }

    public CompletionTask<T> addOnCompleteListener(Activity activity, CompletionListener<T> listener) {
        return addOnCompleteListener(listener);
    }

    private void tell(final CompletionListener<T> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(CompletionTask.this);
            }
        });
    }
}
