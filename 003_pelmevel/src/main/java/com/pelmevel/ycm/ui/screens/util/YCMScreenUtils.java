/*
 * Adds to the inherited screen utilities one dotted package-name prefix constant.
 */
package com.pelmevel.ycm.ui.screens.util;

import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;

public abstract class YCMScreenUtils extends YCPScreenUtils {
    public static final String YCM_SERVLET_PATH = "com.pelmevel.ycm.ui.backend.";
}
