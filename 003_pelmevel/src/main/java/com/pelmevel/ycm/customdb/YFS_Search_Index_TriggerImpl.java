package com.pelmevel.ycm.customdb;

import com.pelmevel.shared.dbclasses.YFS_Search_Index_TriggerDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Search_Index;
import com.pelmevel.shared.dbi.YFS_Search_Index_Trigger;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.business.YCMCategoryDomainManager;
import com.pelmevel.ycm.business.search.YCMCatalogIndexSetBuilderUtility;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.io.File;
import java.util.List;

/**
 * This is a DB class to manage the table YFS_SEARCH_INDEX_TRIGGER, which holds all previous
 * date information about the Search Index process. 
 *
 */
public class YFS_Search_Index_TriggerImpl extends
		YFS_Search_Index_Trigger {

	/**
	 * Override parent readXML to perform additional functionality to process Search Index UI
	 * related Mashups.
	 *
	 * This method provides default value, validates the input and the status transitions.
	 */
	@Override
	public YFS_Search_Index_Trigger readXML(YFCElement oInputElem) {

		// The parent reads the input first, so every getter and hasAttributeChanged call below
		// sees the incoming values. The returned object holds the prior state.
		YFS_Search_Index_Trigger oOldVal = super.readXML(oInputElem);

		// check for the status dependent attributes, need to check for "create"
		if (!(YFCCommon.isVoid(getStatus()) || YFCCommon.equals(getStatus(), "01") 
				|| (YFCCommon.equals(getStatus(), "02") && isNewRecord())
				|| (YFCCommon.equals(getStatus(), "03") && YFCCommon.equals((String) getOldValue("Status"), "04"))
				|| YFCCommon.equals(getStatus(), "04"))) {
			// Besides blank, 01 and 04, a new record may take 02 and an active (04) record 03. Any
			// other status is accepted only when an existing record keeps it unchanged. Setting it
			// on a new record, or changing to it, fails with YCM85_026.
			if (hasAttributeChanged("", "Status") || isNewRecord()) {
				YFCException oYFCE = new YFCException("YCM85_026");
				oYFCE.setAttribute("Status", getStatus());
				throw oYFCE;
			}
		}
		if (isNewRecord()) {
			validateAndDefaultForCreateReadXML();
		} else {
			validateAndDefaultForUpdateReadXML();			
		}
		
		// Category domain is optional and is checked only when supplied.
		if (!YFCCommon.isVoid(getCategory_Domain())) {
			validateCategoryDomain();
		}
		return oOldVal;
	}
	
	/**
	 * validate the inputed category domain by leveraging existing engine for Category Domain.
	 */
	private void validateCategoryDomain() {
		YCMCategoryDomainManager oDomainMgr = new YCMCategoryDomainManager();
		
		// The organization's catalog organization code is passed to the domain lookup along with
		// the organization code.
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(
				(YFSContext) getDBContext(), getOrganization_Code());
		
		oDomainMgr.getCategoryDomain((YFSContext)this.getDBContext(), getCategory_Domain(), 
				getOrganization_Code(), oOrg.getCatalog_Organization_Code(),true);
	}	
	
	
	/**
	 * Validate the input and default the status for CREATE operation.
	 * 
	 */
	private void validateAndDefaultForCreateReadXML() {
		// validate if organization code is valid
		YCPFactory.getInstance().getOrganization(
				(YFSContext) getDBContext(), getOrganization_Code());

		// validate if the NEW status is valid value
		if (!YFCCommon.isVoid(getStatus())) {
			if (!(YFCCommon.equals(getStatus(), "01") || YFCCommon
					.equals(getStatus(), "02"))) {
				YFCException oYFCE = new YFCException("YCM85_026");
				oYFCE.setAttribute("Status", getStatus());
				throw oYFCE;
			}
		} else {
			// A create without a status defaults to 01.
			setStatus("01");
		}

	}	
	
	/**
	 * Validate the status transitions for UPDATE operation.
	 */
	private void validateAndDefaultForUpdateReadXML() {
		// validate if the Activating status is valid
		if (hasAttributeChanged("", "Status")
				&& YFCCommon.equals(getStatus(), "04")) {
			// check if the current status is valid
			if (!YFCCommon.equals((String) getOldValue("Status"),
					"03")) {
				// Status 04 can only be reached from a stored status of 03.
				YFCException oYFCE = new YFCException("YCM85_026");
				oYFCE.setAttribute("Status", getStatus());
				oYFCE.setAttribute("OldStatus", (String) getOldValue("Status"));
				throw oYFCE;
			}
			
			// Activate the record
			if (getSearch_Index() != null) {
				// Activation also sets the linked search index's active flag. With no linked
				// index, only the trigger changes.
				getSearch_Index().setActive_Flag("Y");
			}
		}

		// validate if the Deactivating status is valid
		if (YFCCommon.equals((String) getOldValue("Status"), "04")) {
			// Once stored as 04, the record must be saved as 03. Saving it again as 04 also fails.
			if (!YFCCommon.equals(getStatus(), "03")) {
				YFCException oYFCE = new YFCException("YCM85_026");
				oYFCE.setAttribute("Status", getStatus());
				oYFCE.setAttribute("OldStatus", (String) getOldValue("Status"));
				throw oYFCE;
			}
			
			// Moving from 04 to 03 clears the linked search index's active flag.
			if (getSearch_Index() != null) {
				getSearch_Index().setActive_Flag("N");
			}
		}		
	}	

	/**
	 * Override parent insertNoKeyGen to perform additional functionality to process Search Index UI
	 * related Mashups.
	 */
	@Override
	public void insertNoKeyGen() {
		validateAndDefaultForCreate();
		super.insertNoKeyGen();
	}	

	/**
	 * Generate the default Search Index Trigger ID for creation.
	 */
	private void validateAndDefaultForCreate() {
		// generate the Search Index Trigger ID if it is not set
		if (YFCCommon.isVoid(getSearch_Index_Trigger_ID())) {
			// A sequence number is drawn only when the ID is blank, so a caller-supplied ID is
			// kept.
			long lID = ((YFSContext) getDBContext()).getNextDBSeqNo(
					"SEQ_YFS_SEARCH_TRIGGER_ID");
			setSearch_Index_Trigger_ID(String.valueOf(lID));
		}
	}	

	/**
	 * Override parent update to perform additional functionality
	 * to process Search Index UI related Mashups.
	 */
	@Override
	public void update() {
		// check if the current record is being activated
		if (YFCCommon.equals(getStatus(), "04")
				&& !YFCCommon.equals((String) getOldValue("Status"),
						"04")) {
			// check if some other record is active
			deativateCurrentlyActiveIndex();
		}

		// On activation, this runs after the previously active trigger of the same organization
		// has been moved to 03.
		super.update();
	}
	
	/**
	 * Override parent delete to perform additional functionality to process Search Index UI
	 * related Mashups.
	 */	
	@Override
    public void delete() {
		//perform super house keeping call
		super.delete();
		
    	//cleanup the Index files
    	cleanUpIndexFile();
    }	

    /**
     * Override parent validateDelete to perform additional functionality to process Search Index UI
	 * related Mashups.
     */
	public void validateDelete() {
		// An active (04) trigger cannot be deleted. It must be moved to 03 first.
		if (YFCCommon.equals(getStatus(), "04")) {
			YFCException oYFCE = new YFCException("YCM83_014");
			oYFCE.setAttribute("SearchIndexTriggerID", getSearch_Index_Trigger_ID());
			oYFCE.setAttribute("Status", getStatus());
			throw oYFCE;
		}
	}    
    
    
    /**
     * Delete the physical Index files stored in the file systems.
     */
    private void cleanUpIndexFile() {
    	// Blank and one-character paths such as "/" are skipped. Otherwise the delete would target
    	// the search index root directory itself.
    	if (YFCCommon.isVoid(getIndex_Path()) || getIndex_Path().trim().length() <=1)
    	{
    		return;
    	}
    	// The path is appended with no separator. For example, root "/data/idx" and index path
    	// "/cat1" give "/data/idx/cat1".
    	YCMCatalogIndexSetBuilderUtility.deleteDirectory(new File(
    			YFSSystem.getProperty("yfs.searchIndex.rootDirectory") + getIndex_Path()));
    }
    
    /**
     * De-activate the currently activated Index
     */
	private void deativateCurrentlyActiveIndex() {
		// Only this organization's triggers with status 04 are searched.
		PLTQueryBuilder queryWhere = new PLTQueryBuilder(
				YFS_Search_Index_TriggerDBHome.getInstance(), true);
		queryWhere.appendString("ORGANIZATION_CODE", "=",
				getOrganization_Code());
		queryWhere.appendAND().appendString("STATUS", "=", "04");

		// sort by the latest and last
		queryWhere.appendOrderBy("MODIFYTS DESC");

		// At most one row is fetched: the most recently modified. If several are active, only that
		// one is moved to 03.
		List colSIT = YFS_Search_Index_TriggerDBHome.getInstance()
				.listWithWhere((YFSContext) getDBContext(), queryWhere, 1);
		if (!colSIT.isEmpty()) {
			YFS_Search_Index_Trigger oTrigger = (YFS_Search_Index_Trigger) colSIT
					.get(0);
			
			// De-activate the record
			oTrigger.setStatus("03");
			oTrigger.update();
			
			// reference to the trigger index
			YFS_Search_Index oSearchIndex = oTrigger.getSearch_Index();			
			if (oSearchIndex != null){
				//deactivating the record
				oSearchIndex.setActive_Flag("N");
				// The index flag change is saved separately from the trigger update.
				oSearchIndex.update();
			}
			
		}
	}    
}
