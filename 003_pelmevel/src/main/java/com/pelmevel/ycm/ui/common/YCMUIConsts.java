/*
 * Shared constants for the catalog UI. They cover keys for passing modes, documents and parameters
 * between panels, action names, screen names, and navigation resource identifiers. Because this is
 * an interface, every field is implicitly public, static and final and can be used by implementing
 * classes without qualification. Values are plain strings, except for one int record limit.
 */
package com.pelmevel.ycm.ui.common;

public interface YCMUIConsts {
	
	/**
	 * These generic keys name a method and its first parameter when values are passed along.
	 */
	String YCM_METHODNAME                            = "METHODNAME";    
	String YCM_PARAM1                                = "PARAM1";

	/* Constants for Category Panel Conditions */

	String YCM_CATEGORY_DTL_MODE_MODIFY              = "CATEGORY_DTL_MODE_MODIFY";
	String YCM_CATEGORY_DOMAIN_MODE_MODIFY           = "CATEGORY_DOMAIN_MODE_MODIFY";
	String YCM_CATEGORY_DOMAIN_MODE                  = "CATEGORY_DOMAIN_MODE";
	String YCM_CATEGORY_DOMAIN_KEY                   = "CATEGORY_DOMAIN_KEY";
	String YCM_CATEGORY_DTL_MODE                     = "CATEGORY_DTL_MODE";
	String YCM_CATEGORY_KEY                          = "CATEGORY_KEY";
        
	//ITEM_CLONE_MODE
	String YCM_ITEM_CLONE_MODE = "ITEM_CLONE_MODE";
    String YCM_CREATE_ITEM_MODE = "CREATE_ITEM_MODE";
    String YCM_CREATE_ITEM_DOCUMENT = "CREATE_ITEM_DOCUMENT";


	/*+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	 | Constants for ItemList section
	 +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++*/
	String YCM_ITEM_LIST_HIDE_TOOLBAR        = "HideToolbar";
	String YCM_ITEM_LIST_SHOW_TOOLBAR        = "ShowToolbar";
	String YCM_HIDE_CATEGORY_BUTTONS		 = "HideCategoryButtons";
	String YCM_SHOW_CATEGORY_BUTTONS		 = "ShowCategoryButtons";
	String YCM_ITEM_LIST                     = "ItemList";
	/**
	 * This value is a display title with a space, not an identifier like its neighbours.
	 */
	String YCM_ITEM_LIST_TITLE               = "Item List";
	String YCM_DOCUMENT_KEY                  = "DocumentKey";
	String YCM_CATEGORY_FILTER 				 = "CategoryFilterDocument";
	String YCM_ITEM_LIST_MODE                = "Mode";
	/**
	 * The default maximum number of records to fetch for a list is 1000, the only numeric constant
	 * here.
	 */
	int    YCM_DFLT_RECORDS_TO_FETCH         = 1000;
	String YCM_SAVE_ACTION                   = "Save";
	String YCM_REFRESH_ACTION                = "Refresh";
	String YCM_REMOVE_ITEM_ACTION            = "RemoveItem";
	String YCM_ADD_ITEM_ACTION               = "AddItem"; 
 	String YCM_DELETE_CATEGORY_ACTION        = "DeleteCategory";
 	String YCM_MODIFY_CATEGORY_ACTION        = "ModifyCategory";
 	String YCM_CREATE_CATEGORY_ACTION        = "CreateCategory";
         
	String YCM_DELETE_CATEGORY_DOMAIN_ACTION        = "DeleteCategoryDomain";
 	String YCM_MODIFY_CATEGORY_DOMAIN_ACTION        = "ModifyCategoryDomain";
 	String YCM_CREATE_CATEGORY_DOMAIN_ACTION        = "CreateCategoryDomain";

	//ITEMLISTADVANCESEARCH
	String YCM_ITEM_LIST_ADVANCED_SEARCH = "ItemListAdvancedSearch";
	
	//Screen related constants
	String YCM_ASSOCIATED_ITEM_SCREEN               = "AssociatedItem";
	String YCM_ASSOCIATED_QUERY_SCREEN              = "AssociatedQuery";
	String YCM_ADD_MASTER_CATALOG_DETAILS_SCREEN    = "AddMasterCatalog";
	String YCM_MODIFY_MASTER_CATALOG_DETAILS_SCREEN = "ModifyMasterCatalog";
	String YCM_ADD_EXCLUSION_SCREEN                 = "AddExclusion";
	String YCM_MASTER_CATALOG_SCREEN       = "MasterCatalogSetup";
	
	//Navigation related constants
	String YCM_ADVANCEDSEARCHITEM_ID		    = "YCM00002B01";
	String YCM_MASTER_CATALOGS		      	  	= "YCM00001";
	String YCM_SIMPLE_SEARCH         	    	= "YCM00002";
	String YCM_DELIVERY_SERVICE_ITEM_SEARCH 	= "YCM00067";	
	String YCM_PROVIDED_SERVICE_ITEM_SEARCH 	= "YCM00060";
	String YCM_CATEGORIES			  	  	    = "YCM00003";
	String YCM_MODIFY_ITEM_SCREEN	    	    = "YCM00004";
	String YCM_ADVANCED_SEARCH		    		= "YCM00008";
	String YCM_ADD_ITEMS_TO_CATEGORY		    = "YCM00009";
	String YCM_ADD_ASSOCIATED_ITEM		    	= "YCM00010";
	String YCM_ADD_ASSOCIATED_QUERY				= "YCM00011";
	String YCM_CATEGORY_DOMAIN					= "YCM00012";
	String YCM_MASTER_CATALOG_DETAILS_SCREEN 	= "YCM00013";
	String YCM_CREATE_ITEM_SCREEN 				= "YCM00014";
	String YCM_CREATE_SERVICE_ITEM_SCREEN 				= "YCM00062";
	String YCM_ITEM_LIST_SCREEN					= "YCM00022";
	
	/**
	 * Each A01 identifier shares its numeric part with a screen identifier, so YCM00022A01 goes
	 * with YCM00022 and YCM00020A01 with YCM00020.
	 */
	String YCM_ITEM_LIST_SCREEN_CREATE_ACTION   = "YCM00022A01";
	String YCM_SERVICE_ITEM_SCREEN_CREATE_ACTION   = "YCM00061A01";
	String YCM_SINGLE_ITEM_LOOKUP				= "YCM00016";
	String YCM_ITEM_LIST_FROM_CATEGORIES		= "YCM00017";
	String YCM_ITEM_LIST_FROM_ADD_ITEMS_TO_CATEGORY = "YCM00018";
	String YCM_CATEGORY_DETAIL					= "YCM00019";
	String YCM_MASTER_CATALOG_LIST_SCREEN		= "YCM00020";
	String YCM_MASTER_CATALOG_LIST_SCREEN_CREATE_ACTION  ="YCM00020A01";
	//Item UOM related 
	String YCM_ITEM_UOM_MASTER_PROD_LIST_SCREEN        = "YCM00053";
	String YCM_PROD_ITEM_LIST_SCREEN_CREATE_ACTION     = "YCM00053A01";
	String YCM_ITEM_UOM_MASTER_DETAILS_SCREEN          = "YCM00054";
	String YCM_ITEM_UOM_MASTER_PS_LIST_SCREEN        = "YCM00055";
	String YCM_ITEM_UOM_MASTER_PS_LIST_SCREEN_CREATE_ACTION     = "YCM00055A01";
	String YCM_ITEM_UOM_MASTER_DS_LIST_SCREEN        = "YCM00056";
	String YCM_ITEM_UOM_MASTER_DS_LIST_SCREEN_CREATE_ACTION     = "YCM00056A01";
	String YCM_ITEM_UOM_MASTER_SERVICE_LIST_SCREEN  = "YCM00079";
	String YCM_ITEM_UOM_MASTER_SERVICE_LIST_SCREEN_CREATE_ACTION  = "YCM00079A01";
	String YCM_SERVICE_ITEM_UOM_MASTER_DETAILS_SCREEN  ="YCM00076";
	

	/**
	 * The query and condition builders use a YCP prefix instead of YCM.
	 */
	String YCM_QUERY_BUILDER_SCREEN                 = "YCP00001";
	String YCM_CONDITION_BUILDER                    = "YCP00002";
	String YCM_EXCLUSION_CODE_SELECTION_SCREEN      = "YCM00025";
	/**
	 * These two values name the search type, advanced or simple, as plain words rather than
	 * resource codes.
	 */
	String YCM_ADVANCED_SEARCH_CONSTANT            = "ADVANCED_SEARCH";
	String YCM_SIMPLE_SEARCH_CONSTANT            = "SIMPLE_SEARCH";

}
