package co.valvilio.core.async;

import co.valvilio.core.util.IContext;
import co.valvilio.core.util.Status;

/**
 * Abstract base class for a unit of work. The work is done by overriding the {@link Task#execute} method,
 * and {@link #updateStatus(Status)} records the status and timing of the task.
 */
public abstract class Task<R> extends ICallback<R>
{
    /**Last status set with {@link #updateStatus(Status)}*/
    public Status   taskStatus;
    /**Time the task was created or became pending. Used for {@link #totalTime}*/
    public long     startTime;
    /**Time the task started running. Used for {@link #executionTime}*/
    public long     runStartTime;
    /**Time from {@link #startTime} until the task finished*/
    public long     totalTime;
    /**Time from {@link #runStartTime} until the task finished*/
    public long     executionTime;
    /**a {@link IContext} can be passed with this task. This is helpful for identifying the task.*/
    public IContext contextSdk;
    /**Token identifying this task*/
    public final int    token;

    /**
     * Creates a task without a context.
     * @param token the token identifying this task
     */
    public Task(int token)
    {
        this(token, null);
    }

    /**
     * Creates a task.
     * @param token the token identifying this task
     * @param contextSdk a {@link IContext} can be passed with this task. This is helpful for identifying the task.
     */
    public Task(int token, IContext contextSdk)
    {
        // Set the task values
        this.token = token;
        this.contextSdk = contextSdk;
        taskStatus = Status.Initialize;
        // Set the start time
        startTime  = System.currentTimeMillis();
    }

    /**
     * The actual work that the task does happens inside this method.
     * @return R value returned from the execution
     */
    public abstract R execute();

    /**
     * Sets the {@link Status} of the task and updates the timing values for the given status.
     * @param taskStatus the current change of state for the task execution
     */
    public final void updateStatus(Status taskStatus)
    {
        this.taskStatus = taskStatus;
        long endTime = System.currentTimeMillis();
        if(taskStatus == Status.FinishedSuccessfully || taskStatus == Status.FinishedWithError)
        {
            totalTime = endTime - startTime;
            executionTime = endTime - runStartTime;
        }
        else if(taskStatus == Status.Pending)
        {
            startTime = endTime;
        }
        else if(taskStatus == Status.Running)
        {
            runStartTime = endTime;
        }
    }

    /**
     * Time from {@link #startTime} until the task finished
     */
    public final long getTotalTime()
    {
        return totalTime;
    }

    /**
     * Time from {@link #runStartTime} until the task finished
     */
    public final long getExecutionTime()
    {
        return executionTime;
    }

    /**
     * Token identifying this task.
     */
    public int getToken()
    {
        return token;
    }

    /**
     * States the last set status of the task.
     * @return the last set {@link Status}
     */
    public Status getTaskStatus()
    {
        return taskStatus;
    }

    /**
     * Set an {@link IContext} 
     * @param context the context for this task
     */
    public void setContext(IContext context)
    {
        contextSdk = context;
    }

    /**
     * Get an {@link IContext} that is already added to the {@link Task}
     */
    public IContext getContextSdk()
    {
        // Calling can then check to see if this value is null.
        return contextSdk;
    }
}
