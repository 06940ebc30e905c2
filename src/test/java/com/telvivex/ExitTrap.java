/*
 * A test installs it around one call that may exit, then puts the previous manager back.
 */
package com.telvivex;

import java.security.Permission;

/**
 * Turns System.exit into a SecurityException, so a test sees the exit without ending the JVM. It
 * lives outside com.telvivex.pharmacy, which Robolectric instruments: an instrumented
 * checkPermission would call itself.
 */
@SuppressWarnings("removal")
public class ExitTrap extends SecurityManager {
    @Override
    public void checkExit(int status) {
        throw new SecurityException("exit " + status);
    }

    /**
     * The empty body grants every other permission, so setSecurityManager can still restore the
     * earlier manager.
     */
    @Override
    public void checkPermission(Permission perm) {
    }
}
