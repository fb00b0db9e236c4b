/*
 * Defines a single string constant that identifies an implemented extension point.
 */
package com.pelmevel.shared.ycm.ep;

public interface YCMImplementedExtensionPoints {
    public static final String YCM_POST_EHCACHE_INIT =
                                        "POST_EHCACHE_INIT";
}
