/*
 * Stand-in for the task listener of the Firebase / Google Play services client, which can't be
 * had here: told when a CompletionTask completes.
 */
package s8;

public interface CompletionListener<T> {

    void onComplete(CompletionTask<T> task);
}
