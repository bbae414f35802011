package com.solviren.android.maps;

import android.os.Message;

/**
 * Drives a task one step per tick(): onStart() before the first step, isReady() to decide whether
 * to go on, then onStop() and the pending action and message when the run ends.
 */
abstract class MapTaskRunner {
    int state;
    /**
     * Action to be run immediately after execution. May be null.
     */
    protected Runnable pendingAction;

    /**
     * Message to be sent immediately after execution if it has a target Handler.
     * May be null.
     */
    protected Message pendingMessage;

    /**
     * Whether the task should keep running; cleared on cancel and when the task finishes.
     */
    protected boolean started = true;
    /**
     * Whether onStart() has been called for the current run.
     */
    protected boolean running = false;
    private boolean cancelled;
    protected MapView mapView;

    /**
     * Constructs a new task which will run within the specified map view.
     *
     * @param mapView MapView to run in
     */
    public MapTaskRunner(MapView mapView) {
        this.mapView = mapView;
    }
    
    /**
     * Removes the previously registered pending action. Does nothing if no pending action
     * is currently set.
     */
    public final void clearPending() {
    	this.pendingAction = null;
    }
    
    /**
     * Reset this task to its initial state.
     */
    public final void reset() {
    	started = true;
    	pendingMessage = null;
        cancelled = false;
        pendingAction = null;
        running = false;
    }
    
    /**
     * Takes effect on the next tick(), which ends the run, calls onStop() and dispatches any
     * pending action and message.
     */
    public void cancel(boolean actionAfter) {
        this.cancelled = true;
        this.started = false;
    }
    

    /**
     * Runs the next step of the task. When the task finishes, onStop() is called and the
     * pending action and message are dispatched.
     *
     * @return True while the task is still running, false once it has finished
     */
    public final boolean tick() {
        if (!running) {
            running = true;
            onStart();
        }
        // Short-circuit: once cancelled, isReady() is not called again.
        if (!started || !isReady()) {
            // After a normal finish, started stays false, so further ticks skip onStop() until
            // reset(). A cancelled task calls it on every such tick.
            if (started || cancelled) {
                onStop();
            }
            
            running = false;
            started = false;
            
            // Neither pending value is cleared here. They are dispatched again on any later ending
            // tick until reset() or clearPending().
            if (pendingAction != null) {
            	mapView.post(pendingAction);
            }
            
            if (pendingMessage != null) {
            	if (pendingMessage.getTarget() != null) {
            		pendingMessage.sendToTarget();
            	}
            }
            
            return false;
        } else {
            return true;
        }
    }

    /**
     * Called once before the first step of a run.
     */
    abstract void onStart();

    /**
     * Executes the next step of the task.
     *
     * @return True if the task should keep running.
     */
    abstract boolean isReady();

    /**
     * Called when the task finishes or is cancelled.
     */
    abstract void onStop();

}
