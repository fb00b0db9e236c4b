package com.pelmevel.shared.dbext;

import com.pelmevel.shared.dbi.YFS_Document_Params;

/**
 * The document type rules read from a document type's params, implemented by
 * YSCDocumentParamsCustomDBUtilImpl.
 */
public interface YSCDocumentParamsCustomDBUtil {

	/**
	 * The rules for the document params.
	 */
	public YSCDocumentParamsCustomDBUtil getYSCImpl(YFS_Document_Params value);
}
