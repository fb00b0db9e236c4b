package com.pelmevel.shared.dbi;

/**
 * The concrete pipeline row that YFS_PipelineBase makes.
 */
public class YFS_PipelineImpl extends YFS_Pipeline {
}
