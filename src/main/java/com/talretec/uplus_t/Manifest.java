/*
 * Exposes the app's custom message permission name as a constant.
 */
package com.talretec.uplus_t;

public final class Manifest {

    public final static class permission {

        public static final String JPUSH_MESSAGE = "com.talretec.uplus_t.permission.JPUSH_MESSAGE";
    }
}
