/*
 * Container of event payloads. GroupChanged carries only the group name, so subscribers decide by
 * name whether to reload.
 */
package app.shared.core.event;

/**
 * Events about the file groups of the clean tab.
 */
public class CleanEvent {

    public static class GroupEvents {

        /**
         * The files of the named group changed (some were deleted or restored).
         */
        public static class GroupChanged {
            public String groupName;

            public GroupChanged(String groupName) {
                this.groupName = groupName;
            }
        }
    }
}
