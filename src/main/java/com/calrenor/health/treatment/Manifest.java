/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.calrenor.health.treatment;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.calrenor.health.treatment.permission.JPUSH_MESSAGE";
    }
}
