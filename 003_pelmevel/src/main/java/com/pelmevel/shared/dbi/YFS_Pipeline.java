package com.pelmevel.shared.dbi;

/**
 * Adds nothing to its base class, so all behavior comes from YFS_PipelineBase.
 */
public abstract class YFS_Pipeline extends com.pelmevel.shared.dbclasses.YFS_PipelineBase {
}
