/*
 * Holds string codes for two document types as shared constants.
 */
package com.pelmevel.util;

public interface YFCDocumentTypes 
{
	public static final String YFS_DOCUMENT_ORDER = "0001";
	public static final String YFS_DOCUMENT_PLANNED_ORDER = "0002";
}
