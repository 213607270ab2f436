/*
 * Adds the restored file's CleanObject to the path and group inherited from FileEvent.
 */
package app.common.core.data.clean.event;

import com.jalrevan.superclean.model.clean.CleanObject;

/**
 * A file was restored from the recycle bin; cleanObject describes it again.
 */
public class RecoveryEvent extends FileEvent {

    public CleanObject cleanObject;
}
