package app.common.core.data.clean.event;

/**
 * A file was deleted for good from the recycle bin.
 */
public class PhysicalDeleteEvent extends FileEvent {
}
