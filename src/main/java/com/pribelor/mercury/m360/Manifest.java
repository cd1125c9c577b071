/*
 * Exposes one custom permission name as a string constant.
 */
package com.pribelor.mercury.m360;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.winyours.mercury.permission.JPUSH_MESSAGE";
    }
}
