package com.telbevio.xht_android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Generated from the app manifest's permissions. Edit the manifest, not this.
     */
    public static final class permission {
        /**
         * 用于JPush自定义广播权限
         */
        public static final String JPUSH_MESSAGE="com.telbevio.xht_android.permission.JPUSH_MESSAGE";
    }
}
