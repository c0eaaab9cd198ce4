package co.valvilio.core.async;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.log.ILogger;
import co.valvilio.core.log.Logger;
import co.valvilio.core.util.IContext;
import co.valvilio.core.util.Status;

import java.util.ArrayList;
import java.util.List;

import r8.GeneratedOutlineSupport;

/**
 * Facilitates asynchronous task execution by queuing the tasks by enqueuing them using
 * Android's {@link android.os.Handler}
 */

public class AsyncTaskQueue<T extends Task> {

    public final static ILogger logger = new Logger();

    public final static int PRIORITY_DEFAULT = 0;
    public final static int PRIORITY_BACKGROUND = 10;
    public final static int PRIORITY_FOREGROUND = -2;

    /* Encoded character table and key used by decryptString() */
    public static char[] encodedChars;
    public static long decodeKey;

    static {
        char[] chars = new char[552];
        GeneratedOutlineSupport.outline73("", "ISO-8859-1", chars, 0, 552);
        encodedChars = chars;
        decodeKey = -4527243430992496901L;
    }

    public IContext context;

    public volatile QueueState state;
    public final HandlerThread workerThread;
    public final Object pendingLock = new Object();
    public final List<T> pendingTasks = new ArrayList<>();
    /* Uptime at which each pending task is due, kept in step with pendingTasks */
    public final List<Long> pendingTimes = new ArrayList<>();

    public ICallback<Boolean> completionCallback;
    public Handler handler;
    public final Handler.Callback messageCallback = new Handler.Callback() {
        /* Encoded character table and key of the error message format */
        private final char[] formatChars = {};
        private static final long FORMAT_KEY = -7163389932064250900L;

        /* Decodes the format of the error message built for a failed task */
        private String formatPattern() {
            char[] chars = new char[30];
            for (int i = 0; i < 30; i++) {
                chars[i] = (char) (int) (formatChars[i + 51] ^ i * FORMAT_KEY ^ 0xe109L);
            }
            return new String(chars);
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj == null) {
                return false;
            }

            T task = (T) msg.obj;

            try {
                task.updateStatus(Status.Running);

                /* Call execute() */
                Object result = task.execute();

                /* Update task status */
                task.updateStatus(Status.FinishedSuccessfully);

                /* Callback to provide the result */
                task.onFinished(result);

                /* The processing completed successfully */
                return true;

            } catch (Throwable e) {
                /* Unable to execute the task */
                String output = String.format(formatPattern().intern(), task.getToken(), task.getTotalTime(), task.getExecutionTime());

                /* Call error handler */
                CaughtExceptionManager.handleException(new Exception(output, e));

                task.onError(e);

                /* Mark the task as failed */
                task.updateStatus(Status.FinishedWithError);
                return false;
            }
        }

    };

    /**
     * Creates an instance of {@link AsyncTaskQueue}.
     *
     * @param queueName Name of the queue.
     */
    public AsyncTaskQueue(String queueName) {
        this(queueName, null, PRIORITY_DEFAULT);
    }

    /**
     * Creates an instance of {@link AsyncTaskQueue}.
     *
     * @param queueName Name of the queue.
     * @param context   Context reference to be assigned to to the tasks.
     */
    public AsyncTaskQueue(String queueName, IContext context) {
        this(queueName, context, PRIORITY_DEFAULT);
    }

    /**
     * Creates an instance of {@link AsyncTaskQueue}.
     *
     * @param queueName     Name of the queue.
     * @param context       Context reference to be assigned to to the tasks.
     * @param priorityLevel Priority of the queue executing the tasks. Supported
     *                      values are {@link #PRIORITY_DEFAULT}, {@link #PRIORITY_FOREGROUND} and
     *                      {@link #PRIORITY_BACKGROUND}.
     * @throws NullPointerException When queueName is {@code null}.
     */
    public AsyncTaskQueue(String queueName, IContext context, int priorityLevel) throws NullPointerException {
        if (queueName == null) {
            throw new NullPointerException(decryptString(51, 0, '\u44e8').intern());
        }

        this.context = context;
        workerThread = new HandlerThread(queueName, priorityLevel) {
            @Override
            public final void onLooperPrepared() {
                try {
                    super.onLooperPrepared();
                    flushPendingTasks();
                } catch (Throwable t) {
                    CaughtExceptionManager.handleException(t);
                }
            }
        };

        state = QueueState.Created;
    }

    /**
     * Decodes a string from the encoded character table.
     *
     * @param length Length of the string.
     * @param offset Offset of the string in the table.
     * @param key    Key of the string.
     * @return The decoded string.
     */
    public static String decryptString(int length, int offset, char key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (encodedChars[offset + i] ^ i * decodeKey ^ key);
        }
        return new String(chars);
    }

    private void flushPendingTasks() {
        synchronized (this) {
            handler = new Handler(workerThread.getLooper(), messageCallback);

            synchronized (pendingLock) {
                for (int i = 0; i < pendingTasks.size(); i++) {
                    T t = pendingTasks.get(i);
                    try {
                        t.setContext(context);
                        handler.sendMessageAtTime(Message.obtain(null, t.getToken(), t), pendingTimes.get(i));
                    } catch (Throwable e) {
                        CaughtExceptionManager.handleException(e);
                    }
                }
                pendingTasks.clear();
                pendingTimes.clear();

                state = QueueState.Ready;
            }

            /* Someone has asked to be notified about the queue ready state*/
            if (completionCallback != null) {
                completionCallback.onFinished(true);
            }
        }
    }

    /**
     * Executes the task in Async mode in this instance of {@link AsyncTaskQueue}.
     * <p/>
     * The task is sent to the queue's {@link Handler} with
     * {@link Handler#sendMessageDelayed(Message, long)}, or kept pending until the
     * queue is ready.
     *
     * @param task        Task to be executed.
     * @param delayMillis The delay (in milliseconds) until the task will be executed.
     * @throws NullPointerException  When the task to be executed is {@code null}.
     * @throws IllegalStateException If a task is posted to this queue when it is in
     *                               {@link QueueState#Created} state, or when the task
     *                               is neither new nor finished successfully.
     */
    public synchronized void postDelayedTask(T task, long delayMillis) throws NullPointerException, IllegalStateException {
        if (state == QueueState.Quit) {
            return;

        } else if (state == QueueState.Created) {
            String message = decryptString(54, 247, '\u9510').intern();
            throw new IllegalStateException(message);

        } else if (task == null) {
            String message = decryptString(18, 456, '\0').intern();
            throw new NullPointerException(message);
        }

        switch (task.getTaskStatus()) {
            case FinishedSuccessfully:
            case Initialize:
                task.updateStatus(Status.Pending);

                synchronized (pendingLock) {
                    if (state == QueueState.Ready) {
                        /* Task added to the execution queue */
                        task.setContext(context);
                        handler.sendMessageDelayed(Message.obtain(null, task.getToken(), task), delayMillis);

                    } else {
                        /* Task added to pending queue */
                        pendingTasks.add(task);
                        pendingTimes.add(SystemClock.uptimeMillis() + delayMillis);
                    }
                }
                break;

            default:
                String message = decryptString(34, 518, '\0').intern() + task.getTaskStatus();
                throw new IllegalStateException(message);
        }
    }

    /**
     * Executes the task in Async mode in this instance of {@link AsyncTaskQueue}.
     * <p/>
     * Calls {@link #postDelayedTask(Task, long)} with no delay.
     *
     * @param task Task to execute.
     * @throws NullPointerException  When the task to be executed is {@code null}.
     * @throws IllegalStateException If a task is posted to this queue when it is in
     *                               {@link QueueState#Created} state.
     */
    public synchronized void postTask(T task) throws NullPointerException, IllegalStateException {
        postDelayedTask(task, 0);
    }

    /**
     * Removes all pending tasks from the queue, unless it has no handler (not ready yet, or quit).
     */
    public synchronized void removeAllTasks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Removes the pending tasks with the given token, unless the queue has no handler (not ready
     * yet, or quit).
     *
     * @param token Token identifying the task.
     */
    public synchronized void stopTasks(int token) {
        if (handler != null) {
            handler.removeMessages(token);
        }
    }

    /**
     * Shutdown this queue. This should be called when you want to stop processing
     * tasks, especially (1) when the hosting activity or fragment is finishing
     * or (2) when there are no more tasks to be processed. After this call any more
     * calls to {@link #postDelayedTask(Task, long)} or {@link #postTask(Task)}
     * shall be ignored.
     * <p/>
     * {@link android.os.Handler#removeCallbacksAndMessages(Object)}
     * {@link HandlerThread#quit()}
     */
    public synchronized void quit() throws IllegalStateException {
        if (state == QueueState.Quit) {
            return;
        }

        state = QueueState.Quit;

        String str;

        if (handler == null) {
            str = decryptString(41, 93, '\0').intern();
            throw new IllegalStateException(str);
        }

        /* Remove all queued callbacks */
        handler.removeCallbacksAndMessages(null);

        /* Stop the looper */
        handler.getLooper().quit();
        handler = null;

        /* Stop the worker thread */
        if (Build.VERSION.SDK_INT >= 18) {
            workerThread.quitSafely();
        } else {
            workerThread.quit();
        }
    }

    /**
     * Starts the worker thread of this queue. Does nothing unless the queue is in
     * {@link QueueState#Created} state.
     *
     * @param callback Notified once the queue is ready to execute tasks.
     */
    public synchronized void start(ICallback<Boolean> callback) {
        if (state != QueueState.Created) {
            return;
        }

        completionCallback = callback;
        workerThread.start();

        state = QueueState.Starting;
    }
}
