/*
 * Immutable payload whose task id lets receivers tell which delete run has finished.
 */
package app.junk.core;

/**
 * The junk delete with the given task id has finished.
 */
public class ClearFinishedEvent {
    private final int taskId;

    public ClearFinishedEvent(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskId() {
        return taskId;
    }
}
