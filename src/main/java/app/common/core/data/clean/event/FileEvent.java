/*
 * A plain event whose two public fields the sender fills in.
 */
package app.common.core.data.clean.event;

/**
 * A file of a clean group changed: its path and the group it belongs to.
 */
public class FileEvent {

    public String filePath;

    public String belongGroup;
}
