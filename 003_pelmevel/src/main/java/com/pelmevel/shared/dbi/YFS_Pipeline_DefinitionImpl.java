package com.pelmevel.shared.dbi;

/**
 * The concrete pipeline definition row that YFS_Pipeline_DefinitionBase makes.
 */
public class YFS_Pipeline_DefinitionImpl extends YFS_Pipeline_Definition {
}
