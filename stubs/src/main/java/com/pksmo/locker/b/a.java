// Stand-in for the outside screen-saver library (com.pksmo.locker): the type handed to
// SSaverActivityDelegate.setShowActType.
package com.pksmo.locker.b;

public class a {
}
