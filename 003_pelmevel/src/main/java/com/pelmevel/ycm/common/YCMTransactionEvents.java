package com.pelmevel.ycm.common;

/**
 * This interface is designed to hold constants related to YCM Transactions and
 * Events. These would be used by the APIs and services from YCM module.
 * 
 */
public interface YCMTransactionEvents {

	/**
	 * Tran: ITEM_DEFINITION
	 */
	public static final String YCM_TRAN_ITEM_DEFINITION	= "ITEM_DEFINITION";

	/**
	 * Tran Category Definiton
	 */
	public static final String YCM_TRAN_CATEGORY_DEFINITION	= "CATEGORY_DEFINITION";
	
	/**
	 * Tran: Catalog Index Build
	 */
	public static final String YCM_TRAN_CATALOG_INDEX_BUILD = "CATALOG_INDEX_BUILD";

	
	/**
	 * Event: AFTER_CREATE_ITEM
	 */
	public static final String YCM_EVENT_AFTER_CREATE_ITEM	= "AFTER_CREATE_ITEM";

	/**
	 * Event: AFTER_MODIFY_ITEM
	 */
	public static final String YCM_EVENT_AFTER_MODIFY_ITEM	= "AFTER_MODIFY_ITEM";

	/**
	 * Event: AFTER_DELETE_ITEM
	 */
	public static final String YCM_EVENT_AFTER_DELETE_ITEM	= "AFTER_DELETE_ITEM";

	/**
	 * Event: AFTER_ITEM_DIMENSION_CHANGE
	 */
	public static final String YCM_EVENT_AFTER_ITEM_DIMENSION_CHANGE	= "AFTER_ITEM_DIMENSION_CHANGE";

	/**
	 * Event: AFTER_CREATE_CATEGORY
	 */
	public static final String YCM_EVENT_AFTER_CREATE_CATEGORY	= "AFTER_CREATE_CATEGORY";

	/**
	 * Event: AFTER_MODIFY_CATEGORY
	 */
	public static final String YCM_EVENT_AFTER_MODIFY_CATEGORY	= "AFTER_MODIFY_CATEGORY";

	/**
	 * Event: AFTER_DELETE_CATEGORY
	 */
	public static final String YCM_EVENT_AFTER_DELETE_CATEGORY	= "AFTER_DELETE_CATEGORY";

	/**
	 * Event: AFTER_MODIFY_CATEGORY_ITEM
	 */
	public static final String YCM_EVENT_AFTER_MODIFY_CATEGORY_ITEM	= "AFTER_MODIFY_CATEGORY_ITEM";

	/**
	 * Event: AFTER_CREATE_ITEM_NODE_DEFN
	 */
	public static final String YCM_EVENT_AFTER_CREATE_ITEM_NODE_DEFN = "AFTER_CREATE_ITEM_NODE_DEFN";

	/**
	 * Event: AFTER_MODIFY_ITEM_NODE_DEFN
	 */
	public static final String YCM_EVENT_AFTER_MODIFY_ITEM_NODE_DEFN = "AFTER_MODIFY_ITEM_NODE_DEFN";

	/**
	 * Event: AFTER_DELETE_ITEM_NODE_DEFN
	 */
	public static final String YCM_EVENT_AFTER_DELETE_ITEM_NODE_DEFN = "AFTER_DELETE_ITEM_NODE_DEFN";

	/**
	 * Event: AFTER_MODIFY_ITEM_ASSOCIATION
	 */
	public static final String YCM_EVENT_AFTER_MODIFY_ITEM_ASSOCIATION = "AFTER_MODIFY_ITEM_ASSOCIATION";

	
	/**
	 * Event: ON_SYNC_FAILURE 
	 */
	public static final String YCM_EVENT_ON_SYNC_FAILURE_ITEM = "ON_SYNC_FAILURE";

	
	/**
	 * Transaction: SEND_ITEM_CHANGES 
	 */
	public static final String YCM_SEND_ITEM_CHANGES_TRANSACTION = "SEND_ITEM_CHANGES";

	
	
	/*
	 * Generic events
	 */
	public static final String YCM_EVNET_ON_SUCCESS = "ON_SUCCESS";

	
	
	/**
	 * Event: ON_ATTRIBUTE_VALUE_CHANGE
	 */
	public static final String YCM_EVENT_ON_ATTRIBUTE_VALUE_CHANGE = "ON_ATTRIBUTE_VALUE_CHANGE";

	/**
	 * Event: ON_ATTRIBUTE_CHANGE
	 */
	public static final String YCM_EVENT_ON_ATTRIBUTE_CHANGE = "ON_ATTRIBUTE_CHANGE";
	
	
	
	/**
	 * Event: ON_SUCCESS for catalog index build 
	 */
	public static final String YCM_EVENT_ON_SUCCESS_CATALOG_INDEX_BUILD = YCM_EVNET_ON_SUCCESS;
	
}
