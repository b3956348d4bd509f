/*
 * Declares one permission name string constant, C2D_MESSAGE, nested under permission.
 */
package com.example.themecyber.callrecorder;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.themecyber.callrecorder.permission.C2D_MESSAGE";
    }
}
