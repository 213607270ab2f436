/*
 * Runs the given Handler.Callback on the main thread, so messages sent from any thread are handled
 * there.
 */
package app.clean.core.common.handler;

import android.os.Handler;
import android.os.Looper;

/** A main-thread handler that hands each message to the given callback. */
public class CallbackHandler extends Handler {

    public CallbackHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
