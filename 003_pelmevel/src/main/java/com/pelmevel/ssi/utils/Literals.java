/*
 * Holds the shared string constants used by the index code: XML attribute names such as IndexName
 * and EnterpriseCode, message keys for comments on indexing and delete failures, and the names of
 * timing and count statistics.
 */
package com.pelmevel.ssi.utils;

public class Literals {
	/**
	 * The values, not the field names, are the strings that get written and matched elsewhere.
	 * Editing a value changes the attribute or key that is produced, while renaming a field only
	 * affects Java references.
	 */
	public static final String 
	_indexName = "IndexName",
	_markInSyncForEnterprise = "MarkInSyncForEnterprise",
	_markInSyncForAllEnterprises = "MarkInSyncForAllEnterprises",
	_markNotInSyncForEnterprise = "MarkNotInSyncForEnterprise",
	_markNotInSyncForAllEnterprises = "MarkNotInSyncForAllEnterprises",
	_Reason = "Reason",
	_IndexException = "IndexException",
	_Warning_Message = "Warning_Message",
	_enterpriseCode = "EnterpriseCode",
	_referenceName = "ReferenceName",
	_referenceValue = "ReferenceValue",
	_comments = "Comments",
	_comment_IndividualDocumentIndexingFailureReferAwaitingIndex = "Comment_IndividualDocumentIndexingFailed_referAwaiting",
	_comment_BatchIndexFailed="Comment_BatchIndexFailed",
	_comment_IndividualDocumentIndexingFailureReferEntityKey = "Comment_IndividualDocumentIndexingFailed_referEntityKey",
	_comment_UnableToAddToBatch = "Comment_UnableToAddToBatch",
	_comment_individualDocumentDeleteFailed_referEntityKey = "Comment_IndividualDocumentDeleteFailed_referEntityKey",
	_searchCriteria = "SearchCriteria",
	_statIndexEngineInitializationTime = "IndexEngineInitializationTime",
	_statIndexBatchBuildRequestTime = "IndexBatchBuildRequestTime",
	_statNumOfDocumentsInBatchBuild = "NumOfDocumentsInBatchBuild",
	_statNumOfDocumentsCanBeIndexedPerMillisecond = "NumOfDocumentsCanBeIndexedPerMillisecond",
	_statIndexSearchResponseTime = "IndexSearchResponseTime",
	_statIndexNumOfHitsFromResponse = "IndexNumOfHitsFromResponse",
	_statIndexDocumentDeleteResponseTime = "IndexDocumentDeleteResponseTime"; 
}
