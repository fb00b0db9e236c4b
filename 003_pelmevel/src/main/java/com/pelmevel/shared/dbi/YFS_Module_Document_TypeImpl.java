package com.pelmevel.shared.dbi;

/**
 * The concrete document type registration that YFS_Module_Document_TypeBase makes for each row:
 * which application (omd, oms, omr ...) a document type belongs to.
 */
public class YFS_Module_Document_TypeImpl extends YFS_Module_Document_Type {
}
