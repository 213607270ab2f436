// Stand-in for an outside SDK that no registry serves (the "AK" foreground-notification SDK): it shows nothing.
package com.ak;

public class AKManager {
    private static boolean notifyDisabled = true;

    public static void SetForgroundNotifyDisable(boolean disable) {
        notifyDisabled = disable;
    }
}
