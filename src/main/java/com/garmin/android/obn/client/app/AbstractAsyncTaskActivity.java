/*
 * Runs one background ListenableTask per activity and ties its lifetime to the Android activity
 * lifecycle. It shows a progress indicator while the task works and hands back the task's result
 * or error. Subclasses build the task in createTask and receive its value in consumeResult. The
 * base class registers itself as the task's listener, drops the listener in onPause and on
 * retention, and registers it again in onCreate and onResume. Across a configuration change,
 * onRetainNonConfigurationInstance packs the task and the flags into an array and onCreate unpacks
 * it, so a running task survives the restart. The resumePending flag, guarded by resumeLock, keeps
 * completion from being delivered between onCreate and the end of onResume.
 */
package com.garmin.android.obn.client.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.garmin.android.obn.client.GarminActivity;
import com.garmin.android.obn.client.StringIds;
import com.garmin.android.obn.client.util.ListenableTask;
import com.garmin.android.obn.client.util.TaskListener;
import com.garmin.android.obn.client.widget.FloatingProgressBar;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractAsyncTaskActivity extends GarminActivity implements
        DialogInterface.OnCancelListener, TaskListener {

    boolean destroyed;
    /**
     * True from onCreate until the end of the next onResume; onComplete reads it to choose between
     * delivering the result at once and handing the task to AwaitingTask.
     */
    boolean resumePending;
    /**
     * Set by requestProgressWindow; when true, onCreate skips its own
     * FEATURE_INDETERMINATE_PROGRESS request, so it has effect only if set before onCreate runs.
     */
    private boolean progressFeatureRequested;
    private Dialog errorDialog;
    private ErrorDialogFactory errorHandler;
    private boolean errorCancelable;
    /**
     * True when the current task came from restartTask; onCancel then does not finish the
     * activity.
     */
    private boolean keepResult;
    /**
     * Last visibility applied by setProgressVisible, which lets a repeated show or hide call do
     * nothing.
     */
    private boolean progressShown;
    private Object extraState;
    private FloatingProgressBar progressBar;

    ListenableTask task;

    /**
     * Zero-length arrays used only as monitors: subclasses lock taskLock around their own task
     * state, and resumeLock guards resumePending.
     */
    byte[] taskLock = new byte[0];
    final byte[] resumeLock = new byte[0];
    // 0 = floating progress bar, 1 = progress dialog, 2 = title bar indicator
    int progressMode = 0;
    /**
     * Set when a task is started with progress shown, and carried across restarts; deliverResult
     * reports errors only while it is true.
     */
    final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Id passed to showDialog and dismissDialog in dialog mode; onCreateDialog builds the progress
     * dialog only for id 1, the default.
     */
    int dialogId = 1;

    /**
     * Decides both whether onCreate starts a task on its own and whether cancelling the progress
     * dialog finishes the activity.
     */
    private boolean finishOnCancel;

    protected AbstractAsyncTaskActivity(boolean finishOnCancel) {
        this.finishOnCancel = finishOnCancel;
    }

    protected abstract ListenableTask createTask(Object extra);

    protected void onRestoreState(Bundle icicle, TaskStatus status) {
    }

    protected void onTaskResult(Object result) {
    }

    protected abstract void consumeResult(Object result);

    /**
     * Starts a new task only when there is no task or the last one is done. The finished task's
     * value is passed to createTask, or null if that task was cancelled or failed; a done task
     * holding a list yields createTask(list).
     */
    protected final void restartTask() {
        startTaskInternal(false, true);
    }

    public final void startTask(boolean force) {
        startTaskInternal(force, false);
    }

    /**
     * Cases: with no task or a done task, a new task is always created, progress is shown and busy
     * is set. A running task is left alone unless force is true; then it is cancelled without
     * hiding progress, and the replacement keeps the same indicator up.
     */
    private void startTaskInternal(boolean force, boolean preserveResult) {
        if (task == null || task.isDone() || force) {
            if (task == null || task.isDone() || !force) {
                showProgressDialog(true);
                busy.set(true);
            } else {
                cancelCurrentTask(false);
            }

            keepResult = preserveResult;
            // preserveResult is true only from restartTask, which passes force false, so any old
            // task reached here is already done and get() does not wait.
            if (task == null || !preserveResult) {
                task = createTask(null);
            } else {
                ListenableTask oldTask = task;
                try {
                    Object result = oldTask.isCancelled() ? null : oldTask
                            .get();
                    task = createTask(result);
                } catch (InterruptedException e) {
                    task = createTask(null);
                } catch (ExecutionException e) {
                    task = createTask(null);
                }
            }

            task.addListener(this);
            task.start();
            // Any result the task already holds right after start is handed to onTaskResult at
            // once.
            Object result = task.getResult();
            if (result != null) {
                onTaskResult(result);
            }
        }
    }

    /**
     * Also clears the reference, so isTaskRunning returns false and the next startTask builds a
     * fresh task even when force is false.
     */
    protected final void cancelTask() {
        if (task != null && !task.isDone()) {
            cancelCurrentTask(true);
        }
        task = null;
    }

    /**
     * Unlike cancelTask, this keeps the task reference, so isTaskRunning and restartTask still see
     * the cancelled task.
     */
    protected final void cancelAndDismiss() {
        cancelCurrentTask(true);
    }

    /**
     * Does nothing for a missing or finished task; the listener is removed before cancel, so this
     * activity is no longer registered when the cancelled task ends.
     */
    private void cancelCurrentTask(boolean dismissProgress) {
        if (task != null && !task.isDone()) {
            task.removeListener(this);
            task.cancel(true);
            if (dismissProgress) {
                showProgressDialog(false);
            }
        }
    }

    /**
     * Posted through runOnUiThread so that callers on worker threads can change the indicator.
     */
    private void showProgressDialog(final boolean visible) {
        runOnUiThread(new ActivityFlagRunnable(this, visible));
    }

    /**
     * Acts only on a change of state, so hiding twice in a row never calls dismissDialog twice.
     */
    final void setProgressVisible(boolean visible) {
        if (progressShown != visible) {
            progressShown = visible;

            switch (progressMode) {
            case 2: // title bar indicator
                setProgressBarIndeterminateVisibility(visible);
                break;
            case 1: // progress dialog
                if (visible) {
                    // A finishing activity does not show the dialog, though progressShown is still
                    // set to true.
                    if (!isFinishing()) {
                        showDialog(dialogId);
                    }
                } else {
                    dismissDialog(dialogId);
                }
                break;
            case 0: // floating progress bar
                // The bar is created lazily on the first show; a hide before any show creates
                // nothing.
                if (progressBar != null) {
                    progressBar.setVisibility(visible ? View.VISIBLE
                            : View.INVISIBLE);
                } else if (visible) {
                    progressBar = new FloatingProgressBar(this);
                    progressBar.setIndeterminate(true);
                }
                // forces hidden title bar to redraw itself
                Window window = getWindow();
                window.getDecorView().requestFocus();
                break;
            }
        }
    }

    @Override
    protected final void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features have to be requested before content is added, so this runs ahead of the
        // subclass hooks below.
        if (!progressFeatureRequested) {
            requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        }

        // Slots follow the order written by onRetainNonConfigurationInstance: 0 status, 1 task, 2
        // error handler, 3 busy, 4 progress mode, 5 dialog id, 6 finishOnCancel, 7 keepResult, 8
        // subclass extra.
        Object[] old = (Object[]) getLastNonConfigurationInstance();
        TaskStatus oldStatus = TaskStatus.NOT_STARTED;
        if (old != null) {
            oldStatus = (TaskStatus) old[0];

            task = (ListenableTask) old[1];
            
            errorHandler = (ErrorDialogFactory) old[2];

            busy.set((Boolean) old[3]);
            progressMode = (Integer) old[4];
            dialogId = (Integer) old[5];
            finishOnCancel = (Boolean) old[6];
            keepResult = (Boolean) old[7];
            extraState = old[8];
        }

        // Reflects the task as it is now, which can differ from oldStatus, the status recorded at
        // retention time.
        TaskStatus status = task == null ? TaskStatus.NOT_STARTED : task
                .isDone() ? TaskStatus.COMPLETE : TaskStatus.RUNNING;

        // The hook order is fixed: onRestoreTask, then onRestoreState, then onPrepareTask, all
        // before any task is started or any result is delivered.
        onRestoreTask(icicle, status);
        onRestoreState(icicle, status);
        onPrepareTask();

        // From here until onResume finishes, onComplete defers delivery instead of acting on the
        // activity.
        synchronized (resumeLock) {
            resumePending = true;
        }

        if (status == TaskStatus.NOT_STARTED) {
            // A fresh activity starts its task automatically only when finishOnCancel is true.
            if (finishOnCancel) {
                startTaskInternal(false, false);
            }
        } else if (task.isDone()) {
            if (oldStatus == TaskStatus.RUNNING) {
                // finished while the activity was being recreated
                onComplete(task);
            } else {
                // retained results
                deliverResult(task, false);
            }
        } else {
            // onRetainNonConfigurationInstance removed the old instance's listener, so the new
            // instance subscribes here.
            task.addListener(this);
            Object result = task.getResult();
            if (result != null) {
                onTaskResult(result);
            }
        }
    }

    @Override
    protected void onResume() {
        // The try/finally clears resumePending and wakes any waiting thread even if the steps
        // above throw.
        try {
            super.onResume();
            if (task != null && !task.isDone()) {
                task.addListener(this);

                // In dialog mode only the flag is set, so that a later setProgressVisible(false)
                // dismisses the dialog instead of skipping it as already hidden.
                if (progressMode == 1) {
                    progressShown = true;
                } else {
                    setProgressVisible(true);
                }
            } else if (task != null && progressShown && !resumePending) {
                // Finished while paused, after onPause removed the listener, so onComplete never
                // ran; progress still showing means its result was not delivered yet.
                deliverResult(task, true);
            }
        } finally {
            // make sure that onComplete() never runs before onResume()
            synchronized (resumeLock) {
                if (resumePending) {
                    resumePending = false;
                    resumeLock.notifyAll();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;

        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        
        if (progressBar != null) {
            progressBar.detachFromWindow();
        }

        // Cancels only when the activity is really finishing; on a configuration change the task
        // keeps running for the next instance.
        if (isFinishing() && task != null && !task.isDone()) {
            task.removeListener(this);
            task.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A completion that happens while paused is not delivered here; onResume picks up a
        // finished task whose progress is still showing.
        if (task != null) {
            task.removeListener(this);
        }
    }

    public final boolean isTaskRunning() {
        return task != null && !task.isDone();
    }

    void onPrepareTask() {
    }

    void onRestoreTask(Bundle icicle, TaskStatus status) {
    }

    final void deliverResult(ListenableTask task, boolean finishForeground) {
        // a result only counts if the task has not been replaced by another
        // task and has not been cancelled
        if (task != this.task || task.isCancelled()) {
            return;
        }

        // Exceptions from get(), such as cancellation or a failed computation, and any exception
        // thrown by consumeResult all land in the catch below.
        try {
            if (!isFinishing()) {
                consumeResult(task.get());
            }
        } catch (Exception cause) {
            Throwable error = cause;
            if (error instanceof ExecutionException) {
                error = ((ExecutionException) error).getCause();
            }

            if (busy.get()) {
                // Progress is forced on so the last step hides it even when the caller asked to
                // keep it; a handled error with finishForeground false still ends with progress
                // hidden.
                if (!finishForeground) {
                    setProgressVisible(true);
                    finishForeground = true;
                }
                // preprocessing for real error handling and processing
                if (!isErrorHandled(error)) {
                    showError(error);
                }
            }
        }

        // Progress stays up if a newer task has replaced this one and is still running.
        if (finishForeground && (this.task == null || this.task.isDone())) {
            setProgressVisible(false);
        }
    }

    void showError(Throwable error) {
        // ERROR DIALOG
        AlertDialog.Builder builder = null;

        // The factory may return null, which falls through to the default dialog.
        if (errorHandler != null) {
            builder = errorHandler.createErrorDialog(this,
                    error, errorCancelable);
        }

        if (builder == null) {
            // fallback if custom handler does not exist or fails
            builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            // The message is the localised prefix followed by the error's toString.
            String message = getString(StringIds.UNHANDLED_ERROR) + error;
            builder.setMessage(message);

            // unhandled...so log it for debugging
            if (Log.isLoggable("garmin", Log.ERROR)) {
                Log.e("garmin", message, error);
            }
        }

        // Kept in a field so onDestroy can dismiss it.
        errorDialog = builder.create();

        if (errorCancelable) {
            errorDialog.setOnCancelListener(new FinishOnCancelListener(this));
        }
        errorDialog.setOnDismissListener(new DismissListener(this));

        // While finishing, the dialog is built but not shown.
        if (!isFinishing()) {
            errorDialog.show();
        }

        setProgressVisible(false);
    }

    /**
     * Subtypes should override to provide custom error handling per error. For
     * example, error code 23 might display a custom message and finish the
     * activity instead of showing the general unhandled error dialog.
     * 
     * @param error The unhandled exception cause.
     * @return true if the error is handled, false if unhandled and default
     *         handling will take place.
     */
    protected boolean isErrorHandled(Throwable error) {
        return false;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only dialog id 1 is built here; cancelling it routes to onCancel.
        if (id == 1) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setCancelable(true);
            pd.setMessage(getString(StringIds.WORKING));
            pd.setIndeterminate(true);
            pd.setOnCancelListener(this);
            return pd;
        } else {
            return super.onCreateDialog(id);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels the task and hides progress, then finishes the activity only for tasks that were
        // not started through restartTask.
        cancelCurrentTask(true);
        if (finishOnCancel && !keepResult) {
            finish();
        }
    }

    @Override
    public final Object onRetainNonConfigurationInstance() {
        // onCreate reads slots 0 to 8 by position, so the order here has to match.
        Object[] state = new Object[10];
        if (task != null) {
            // The listener is dropped so the outgoing instance gets no callback; the new instance
            // registers again in onCreate.
            task.removeListener(this);
            state[0] = task.isDone() ? TaskStatus.COMPLETE
                    : TaskStatus.RUNNING;
            state[1] = task;
        } else {
            state[0] = TaskStatus.NOT_STARTED;
        }

        // optional error handler
        state[2] = errorHandler;

        // state
        state[3] = busy.get();
        state[4] = progressMode;
        state[5] = dialogId;
        state[6] = finishOnCancel;
        state[7] = keepResult;
        state[8] = getRetainedExtra();

        return state;
    }

    /**
     * @return an object to be retained between instances of this activity. If
     *         you have access to state that is used elsewhere in the activity,
     *         the current value should be returned.
     * @see #getExtraState()
     */
    protected Object getRetainedExtra() {
        return null;
    }

    /**
     * Accessor for the extra state object. May happen to be null. Retrieving
     * state objects should be in onRestoreState.
     * 
     * @return the object retained by calling save this activity's instance.
     * @see #onRestoreState(Bundle, TaskStatus)
     * @see #getRetainedExtra()
     */
    protected Object getExtraState() {
        return extraState;
    }

    protected final void showMessage(int stringId) {
        runOnUiThread(new IndexSelectRunnable(this, stringId));
    }

    protected final void requestProgressWindow() {
        progressFeatureRequested = true;
    }

    protected final void postDismissProgress() {
        runOnUiThread(new ModeResetRunnable(this));
    }

    protected final void setFinishOnCancel(boolean finish) {
        finishOnCancel = finish;
    }

    protected final void setErrorHandler(ErrorDialogFactory factory) {
        errorHandler = factory;
    }

    protected final void setErrorCancelable(boolean cancelable) {
        errorCancelable = cancelable;
    }

    @Override
    public final void onComplete(ListenableTask source) {
        // Removed first so this activity stops listening to the finished task.
        source.removeListener(this);

        boolean pausing;
        synchronized (resumeLock) {
            pausing = resumePending;
        }

        // Between onCreate and the end of onResume the task goes to AwaitingTask; otherwise the
        // result is delivered at once and progress is hidden.
        if (!pausing) {
            deliverResult(source, true);
        } else {
            new AwaitingTask(this).execute(source);
        }
    }

}
