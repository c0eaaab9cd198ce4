/*
 * Continuation that passes its completion source and the finished task to Utils.b when kind is 0
 * or to Utils.a otherwise, and returns that call's result as the continuation value.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;

public final class TaskContinuationAdapter implements Continuation {
    public final int kind;
    /**
     * Used by both branches and set once at construction.
     */
    public final TaskCompletionSource source;

    public TaskContinuationAdapter(TaskCompletionSource source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object then(Task completedTask) {
        switch (this.kind) {
            case 0:
                return Utils.b(this.source, completedTask);
            default:
                return Utils.a(this.source, completedTask);
        }
    }
}
