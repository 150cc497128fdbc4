/*
 * Declares one custom permission name as a string constant.
 */
package com.syvivel.wawaji;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.syvivel.wawaji.permission.JPUSH_MESSAGE";
    }
}
