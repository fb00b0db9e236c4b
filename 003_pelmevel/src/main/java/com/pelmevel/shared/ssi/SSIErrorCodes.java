package com.pelmevel.shared.ssi;

/**
 * This class holds the error codes related to SSI.
 * 
 */
public class SSIErrorCodes {
	
	/**
	 * Failure while indexing object
	 */
	public static final String SSI_INDEXING_FAILED = "SSI921_0001";
	
	/**
	 * Failure while deleting object
	 */
	public static final String SSI_DELETE_FAILED = "SSI921_0002";
	
	/**
	 * Search failure
	 */
	public static final String SSI_SEARCH_FAILED = "SSI921_0003";

	/**
	 * When sync mode is "Both", may be an exception was thrown when
	 * executing the mode
	 */
	public static final String SSI_MASS_SYNC_EXECUTION_EXCEPTION = "SSI921_0011";

	/**
	 * SyncMode is not set
	 */
	public static final String SSI_MASS_SYNC_UNSET_MODE = "SSI921_0012";

	/**
	 * SyncMode is invalid
	 */
	public static final String SSI_MASS_SYNC_INVALID_MODE = "SSI921_0013";

	/**
	 * Unable to initialize 
	 */
	public static final String SSI_INITIALIZATION_EXCEPTION = "SSI921_0021";

	/**
	 * Unable to get hold of Queue manager for Delayed sync for the colony name
	 */
	public static final String SSI_DELAYED_SYNC_NO_SUCH_COLONY = "SSI921_0022";

	/**
	 * Invalid Index Name
	 */
	public static final String SSI_INVALID_INDEX_NAME = "SSI921_0031";

	/**
	 * Mandatory attribute not present in search criteria
	 */
	public static final String SSI_MANDATORY_ATTRIBUTE_NOT_PRESENT_IN_CRITERIA = "SSI921_0032";

	/**
	 * Older Than attribute is not a valid number
	 */
	public static final String SSI_OLDER_THAN_INVALID_NUMBER = "SSI921_0033";

	/**
	 * Unable to start the batch indexer
	 */
	public static final String SSI_UNABLE_TO_START_BATCH_INDEXER = "SSI921_0050";

	/**
	 * All other batch indexer exceptions
	 */
	public static final String SSI_UNHANDLED_BATCH_INDEXER_EXCEPTION = "SSI921_0100";

	/**
	 * Uncategorized exception
	 */
	public static final String SSI_UNHANDLED_EXCEPTION = "SSI921_1000";
	
	/**
	 * Indexing not working
	 */
	public static final String SSI_INDEX_NOT_WORKING = "SSI921_1111";
	
	/**
	 * Search not working
	 */
	public static final String SSI_SEARCH_NOT_WORKING = "SSI921_2222";
	
	/**
	 * SSI Warning codes
	 */
	public static final String SSI_WARN_IN_SYNC_FALSE_SSI_DISABLED="SSI_WARN_01";
	/**
	 * Warning codes follow the SSI_WARN_nn pattern instead of the SSI921 numbering used by the
	 * errors above. Both warnings cover the case where the in-sync flag is false, and they differ
	 * in the reason given.
	 */
	public static final String SSI_WARN_IN_SYNC_FALSE_VERSION_CHANGE="SSI_WARN_02";

}
