/*
 * Immutable payload carrying only the task id, so receivers can ignore the finish of another scan.
 */
package app.junk.core;

/**
 * The junk scan with the given task id has finished and its groups are ready.
 */
public class ScanFinishedEvent {
    private final int taskId;

    public ScanFinishedEvent(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
