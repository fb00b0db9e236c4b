package com.pelmevel.ycp.ui.backend;

/**
 * The Class YCPUserActivityLogRecorder.
 */
public class YCPUserActivityLogRecorder {

}
