package com.pelmevel.shared.dbi;

/**
 * The concrete YFS_Document_Template that YFS_Document_TemplateBase makes for each row.
 */
public class YFS_Document_TemplateImpl extends YFS_Document_Template {
}
