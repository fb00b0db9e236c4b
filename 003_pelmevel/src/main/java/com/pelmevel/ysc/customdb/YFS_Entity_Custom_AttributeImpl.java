/*
 * Handles the create, activate, deactivate and delete flow for a record that links a custom
 * attribute to an entity attribute domain, along with the check that binds it to a physical custom
 * column. readXML stores the requested action, parses the element, and for any operation other
 * than Delete checks the action against the current status, then moves the status along the
 * PENDING, ACTIVE, INACTIVE and DELETED chain. Inserts and updates check the status move again
 * against the stored old value before writing. The action field is set on each readXML call and is
 * read by the later steps.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeBase;
import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Custom_Attribute;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.ysc.business.attribute.YSCCustomAttributeUtil;

import java.text.MessageFormat;

public class YFS_Entity_Custom_AttributeImpl extends
		YFS_Entity_Custom_Attribute {
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Entity_Custom_AttributeImpl.class);
	/**
	 * Set from the element's Action attribute on each readXML call; the create, status and
	 * Searchable-default logic all read it.
	 */
	private String action = null;

	/**
	 * Implementation of readXML. Overriding this to read the Action, default
	 * Searchable on create and, unless the operation is Delete, validate the
	 * action, attribute and entity domain and set the status.
	 */
	public YFS_Entity_Custom_Attribute readXML(YFCElement element) {
		// The action must be stored before setSearchable, which only defaults Searchable when the
		// action is Create; writing the default into the element before super.readXML lets the
		// parent parse it as if it were supplied.
		setAction(element.getAttribute("Action"));
		setSearchable(element);
		YFS_Entity_Custom_Attribute oldVal = super.readXML(element);
		
		if (!"Delete".equals(element.getAttribute("Operation"))){
			validateAction();
			validateAttribute(element);
			validateEntityDomain(element);
			if (YFCCommon.equals(getAction(),"Create")){
				checkCreate(element);
			}
			setStatus();
		}			
		return oldVal;
	}

	/**
	 * Rejects any action other than Create, Activate or Deactivate. Create is the only action
	 * allowed on a new record, and it is refused on an existing one. Activate needs status
	 * PENDING, and Deactivate needs PENDING or ACTIVE; for example, deactivating an INACTIVE
	 * record throws YSC91A_002.
	 */
	private void validateAction() {
		if (YFCCommon.isVoid(getAction())) {
			throwInvalidAction("YSC91A_001");
		} else if (!YFCCommon.equals(getAction(),"Create") && !YFCCommon.equals(getAction(),"Activate") && !YFCCommon.equals(getAction(),"Deactivate")) {
			throwInvalidAction("YSC91A_001");
		}
		if ((isNewRecord() && !YFCCommon.equals(getAction(),"Create"))){
			throwInvalidAction("YSC91A_001");
		} else if(!isNewRecord()){
			if (YFCCommon.equals(getAction(),"Create")) {
				throwInvalidAction("YSC91A_001");
			}
			if (YFCCommon.equals(getAction(),"Activate") && !YFCCommon.equals(getStatus(), "PENDING")){
				throwInvalidAction("YSC91A_002");
			}
			if (YFCCommon.equals(getAction(),"Deactivate") && !YFCCommon.equals(getStatus(), "PENDING") && !YFCCommon.equals(getStatus(), "ACTIVE")){
				throwInvalidAction("YSC91A_002");
			}
		}
	}

	/**
	 * Copies the identifying fields, status and action into the exception so the error can show
	 * which record and transition failed.
	 */
	private void throwInvalidAction(String errorcode){
		YFCException ex = new YFCException(errorcode);
		ex.setAttribute("EntityAttributeDomainKey", getEntity_Attribute_Domain_Key());
		ex.setAttribute("AttributeID", getAttribute_ID());
		ex.setAttribute("OrganizationCode", getOrganization_Code());
		ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
		ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
		ex.setAttribute("Status", getStatus());
		ex.setAttribute("Action", getAction());
		throw ex;
	}
	
	public void setAction(String apiaction){
		action = apiaction;
	}
	
	public String getAction(){
		return action;
	}
	
    /**
     * A null result from getAttribute means the referenced attribute was not found, so the error
     * reports the identifiers taken from the input element rather than from this record.
     */
    private void validateAttribute(YFCElement element) {
        if (getAttribute() == null) {        	
        	YFCException ex = new YFCException("YSC91A_004");
        	ex.setAttribute("AttributeID", element.getAttribute("AttributeID"));
        	ex.setAttribute("AttributeGroupID", element.getAttribute("AttributeGroupID"));
    		ex.setAttribute("OrganizationCode", element.getAttribute("OrganizationCode"));
    		ex.setAttribute("AttributeDomainID", element.getAttribute("AttributeDomainID"));
        	throw ex;
        }
    }
    
    private void validateEntityDomain(YFCElement element){
    	if (getEntity_Attribute_Domain() == null) {
    		YFCException ex = new YFCException("YSC91A_013");
    		ex.setAttribute("EntityAttributeDomainKey", element.getAttribute("EntityAttributeDomainKey"));
    		throw ex;
    	}
    }
    
    /**
     * Searchable is fixed once the record exists; any change on update raises YSC91A_012, carrying
     * both the old and the new value.
     */
    private void validateSearchable() {
		if (hasAttributeChanged("", "Searchable")){
			YFCException ex = new YFCException("YSC91A_012");
			ex.setAttribute("EntityAttributeDomainKey", getEntity_Attribute_Domain_Key());
			ex.setAttribute("AttributeID", getAttribute_ID());
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
			ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
			ex.setAttribute("OldSearchable", (String) getOldValue("Searchable"));
			ex.setAttribute("NewSearchable", getSearchable());
			throw ex;
		}
	}
    
    private void setSearchable(YFCElement element){
    	//new Record during "Create"
    	if (isNewRecord() && YFCCommon.equals(getAction(),"Create") && YFCCommon.isVoid(element.getAttribute("Searchable"))){
			element.setAttribute("Searchable","N");
		}
    }

	/**
	 * This method is called just before inserting. Maps the attribute Data
	 * type to a Custom column in the physical table.
	 */
	private void MapColumnName() {
		String dataType = getAttribute().getData_Type();
		String searchableFlag = getSearchable();
		String value = YSCCustomAttributeUtil
				.findDynamicColumnMapping(
						(YFSContext) getDBContext(),
						dataType, getEntity_Attribute_Domain_Key(),
						searchableFlag);
		if (value == null) {
			throwNoCustomColumnException(dataType);
		}
		super.setColumn_Name(value);
	}

	/**
	 * Throws a custom exception after checking how many inactive columns exists
	 * for the data type.
	 * 
	 * @param dataType
	 */
	private void throwNoCustomColumnException(String dataType) {
		// The -1 and null only remain if the lookup returns zero or less; in that case the
		// exception has no extra text.
		int columnCount = -1;
		String moreInfo = null;
		//find no of inactive columns and add it to the exception.
		columnCount = YSCCustomAttributeUtil.getInactiveColumnCount(
				(YFSContext) getDBContext(), dataType,
				getEntity_Attribute_Domain_Key(),
				getSearchable());
		if (columnCount > 0){        	
            String bundleentry = 
            YFSSystem.getString(((YFSContext) getDBContext()).getYFCLocale(),
                                          "There_Are_Arg0_INACTIVE_Columns_To_Be_Cleaned_Up._Please_Run_Agent_To_Recycle_INACTIVE_Columns");        	
            System.out.println("bundle entry is  : " + bundleentry);
        	// With columnCount 3, the bundle text's first placeholder becomes "3", telling the
        	// user that three INACTIVE columns could be recycled.
        	moreInfo = MessageFormat.format(bundleentry, new String[] {Integer.toString(columnCount)} );
        }
        
		YFCException ex = new YFCException("YSC91A_005", moreInfo);
		ex.setAttribute("EntityAttributeDomainKey", getEntity_Attribute_Domain_Key());
		ex.setAttribute("AttributeID", getAttribute_ID());
		ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
		ex.setAttribute("OrganizationCode", getOrganization_Code());
		ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
		throw ex;
	}
	
	/**
	 * Builds a where clause from a copy of the input element, so the caller's element is not
	 * changed. Searchable, the record key and Status are stripped from the copy, so only the
	 * identifying fields are matched.
	 */
	private void checkCreate(YFCElement element){
		PLTQueryBuilder bldr;		
		
        YFCElement whereElem = YFCDocument.createDocument(element.getTagName()).getDocumentElement();
        whereElem.setAttributes(element.getAttributes());	
        	
        if (whereElem.hasAttribute("Searchable")){
        	whereElem.removeAttribute("Searchable");
        }        
        if (whereElem.hasAttribute("EntityCustomAttributeKey")){
        	whereElem.removeAttribute("EntityCustomAttributeKey");
        }
        if (whereElem.hasAttribute("Status")){
        	whereElem.removeAttribute("Status");
        }
        
		bldr = YFS_Entity_Custom_AttributeDBHome
				.getInstance().getWhereClausePS(whereElem);
		// Records already DELETED do not count, so an identical attribute can be created again
		// after deletion; any other match raises YFC0001.
		bldr.appendAND().appendString("STATUS","<>", "DELETED");		
		
		YFS_Entity_Custom_Attribute obj = YFS_Entity_Custom_AttributeDBHome.getInstance().selectWithWhere((YFSContext) getDBContext(),
                new PLTQueryBuilder(true).appendQueryBuilder(bldr));
		
		if (obj != null){		
			throw new YFCException("YFC0001", element.toString());
		}		
	}

	/**
	 * Overridden insert, to call map column name before insert
	 */
	public void insertNoKeyGen() {
		// The column must be mapped before insert, because Column_Name is not taken from the
		// input.
		MapColumnName();
		validateStatus();
		super.insertNoKeyGen();
	}

	/**
	 * Overridden update to validate searchable.
	 */
	public void update() {
		validateSearchable();
		validateStatus();
		super.update();
	}

	/**
	 * Marks the record DELETED and deletes its attribute, then writes through the parent update,
	 * which skips the Searchable and status checks in this class's update.
	 */
	public void delete() {
		performDelete();
		super.update();		
	}
	
	/**
	 * Turns the action into a status. A new record starts PENDING and Activate sets ACTIVE.
	 * Deactivate on PENDING deletes outright, while on ACTIVE it sets INACTIVE, so a record that
	 * was never active goes straight to DELETED.
	 */
	private void setStatus(){
		if (isNewRecord()){
			setStatus("PENDING");
		} else {
			if (YFCCommon.equals(getAction(),"Activate")) {
				setStatus("ACTIVE");
			}
			if (YFCCommon.equals(getAction(),"Deactivate")) {
				if (YFCCommon.equals(getStatus(),"PENDING")){
					performDelete();
				} else if (YFCCommon.equals(getStatus(),"ACTIVE")){
					setStatus("INACTIVE");
				}
			}
		}
	}
	
	private void performDelete(){
		setStatus("DELETED");		
		// Guarded because the attribute reference can be null, for example on the Delete path,
		// where validateAttribute is skipped.
		if (getAttribute() != null) {
			getAttribute().delete();
		}
	}
	
	/**
	 * Since && binds tighter than ||, this rejects ACTIVE unless the old status was PENDING,
	 * INACTIVE unless it was ACTIVE, DELETED when it was ACTIVE, and any change to a record
	 * already DELETED. For example, ACTIVE to DELETED fails, but PENDING to DELETED passes.
	 */
	private void validateStatus(){
		if(YFCCommon.equals(getStatus(), "ACTIVE") && !YFCCommon
				.equals(getOldValue("Status"), "PENDING")
				|| YFCCommon
						.equals(getStatus(), "INACTIVE")
				&& !YFCCommon
						.equals(getOldValue("Status"), "ACTIVE")
				|| YFCCommon
						.equals(getStatus(), "DELETED")
				&& YFCCommon
						.equals(getOldValue("Status"), "ACTIVE")
				|| YFCCommon
						.equals(getOldValue("Status"), "DELETED")){
			YFCException ex = new YFCException("YSC91A_008");
			ex.setAttribute("EntityAttributeDomainKey", getEntity_Attribute_Domain_Key());
			ex.setAttribute("AttributeID", getAttribute_ID());
			ex.setAttribute("AttributeGroupID", getAttribute_Group_ID());
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
			ex.setAttribute("OldStatus", (String) getOldValue("Status"));
			ex.setAttribute("NewStatus", getStatus());
			throw ex;
		}		
	}

	
	/*
	 * Equals method check for either the record being same or Entity_Attribute_Domain_Key, Attribute_Domain_ID,Attribute_Group_ID,Attribute_ID the same.
	 * Two records cannot exist for same Entity_Attribute_Domain+Domain+Group+Attribute_Id have status PENDING OR ACTIVE OR INACTIVE.
	 */ 	
	public boolean equals(Object o){
		if (o == null || !(o instanceof YFS_Entity_Custom_AttributeBase)){
			return false;
		}
		
		YFS_Entity_Custom_AttributeBase obj = (YFS_Entity_Custom_AttributeBase) o;
		// Without a usable key on both sides, records are matched on domain key, domain, group and
		// attribute ID. Only the other record's status is checked: it must be PENDING, ACTIVE or
		// INACTIVE to count as equal.
		if (isNewRecord() || getEntity_Custom_Attribute_Key() == null || obj.getEntity_Custom_Attribute_Key() == null){
			// A side with all five identifying fields null never equals anything, so blank
			// instances are not matched.
			if ((getEntity_Attribute_Domain_Key() == null && getAttribute_Domain_ID() == null && getAttribute_Group_ID() == null && getAttribute_ID()==null && getStatus() == null)
					|| (obj.getEntity_Attribute_Domain_Key() == null && obj.getAttribute_Domain_ID() == null && obj.getAttribute_Group_ID() == null && obj.getAttribute_ID()==null && obj.getStatus()==null)){
				return false;
			}		
			
			return (equals(getEntity_Attribute_Domain_Key(), obj
					.getEntity_Attribute_Domain_Key())
					&& equals(getAttribute_Domain_ID(), obj
					.getAttribute_Domain_ID())
					&& equals(getAttribute_Group_ID(), obj
							.getAttribute_Group_ID())
					&& equals(getAttribute_ID(), obj
							.getAttribute_ID())
					&& ("PENDING".equals(obj
							.getStatus()) || "ACTIVE"
							.equals(obj.getStatus()) || "INACTIVE"
							.equals(obj.getStatus())));
		} else {		
			// When both records are stored and keyed, the primary key alone decides equality.
			return equals(getEntity_Custom_Attribute_Key(),obj.getEntity_Custom_Attribute_Key());
		}
	}
	
	/**
	 * Builds a temporary instance from the element's attributes so that an XML input can be
	 * compared with the same rules.
	 */
	public boolean equals(YFCElement element){
		YFS_Entity_Custom_Attribute obj = YFS_Entity_Custom_Attribute.newInstance(getDBContext());
    	obj.setAttributes(element);
		return equals(obj);
	}
}
