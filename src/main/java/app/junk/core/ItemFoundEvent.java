/*
 * Immutable pairing of a found BaseItem with the task id of the scan that produced it, so
 * receivers can drop items from another scan.
 */
package app.junk.core;

import com.jalrevan.superclean.model.BaseItem;

/**
 * One junk file or folder found by the junk scan with the given task id.
 */
public class ItemFoundEvent {
    private final BaseItem item;
    private final int taskId;

    public ItemFoundEvent(BaseItem item, int taskId) {
        this.item = item;
        this.taskId = taskId;
    }

    public BaseItem getItem() {
        return item;
    }

    public int getTaskId() {
        return taskId;
    }
}
