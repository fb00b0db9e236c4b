/*
 * Validates attribute domain records before they change. insert and update require an organization
 * code, table name and document type, and an organization flagged as enterprise. update also
 * refuses to change AttributeDomainID while attributes of the organization still use the old ID.
 * delete and deleteRecursive refuse while any ACTIVE custom attribute points at the domain's key.
 * Each refusal goes through throwException, which attaches the record's identifying fields.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Entity_Custom_AttributeDBHome;
import com.pelmevel.shared.dbi.YFS_Entity_Attribute_Domain;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Entity_Attribute_DomainImpl extends YFS_Entity_Attribute_Domain {
	
	private void validateInput() {
		
		// If any of the three is void, YFS10364 is thrown before the organization lookup is
		// attempted.
		if(YFCCommon.isVoid(getOrganization_Code()) || 
			YFCCommon.isVoid(getTable_Name()) || 
			YFCCommon.isVoid(getDocument_Type())) 
			throwException("YFS10364");
		
		// An unknown organization throws YCP0040; a known one not marked enterprise throws
		// YCP0011.
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)getDBContext(), getOrganization_Code());
		
		if (oOrg != null) {
			if (!YFCUtils.equals(oOrg.getIs_Enterprise(), "Y")) {
				YFCException ex = new YFCException("YCP0011");
				ex.setAttribute("OrganizationCode", getOrganization_Code());
				throw ex;
			}
		} else {
			YFCException ex = new YFCException("YCP0040");
			ex.setAttribute("OrganizationCode", getOrganization_Code());
			throw ex;
		}
	}
	
	/**
	 * Always throws, so every caller stops at this point.
	 */
	private void throwException(String errorCode) {
		
		YFCException ex = new YFCException(errorCode);
		ex.setAttribute("TableName", getTable_Name());
		ex.setAttribute("OrganizationCode", getOrganization_Code());
		ex.setAttribute("DocumentType", getDocument_Type());
		ex.setAttribute("AttributeDomainID", getAttribute_Domain_ID());
		
		throw ex; 
	}
	
	public void update() {
		validateInput();
		
		// Runs after input validation and before the superclass write; insert has no such check.
		validateDomainWithAttributes();
		super.update();
	}
	
	public void insert() {
		validateInput();
		super.insert();
	}
	
	/**
	 * If the AttributeDomainID attribute is updated, then there should not be a 
	 * corresponding attribute. If so, then an exception is thrown.
	 */
	private void validateDomainWithAttributes() {
		YFS_AttributeDBHome attrDbHome = YFS_AttributeDBHome.getInstance();
		
		PLTQueryBuilder qryBuilder = new PLTQueryBuilder();
		
		// The count uses the old ID, so attributes still referring to it block the change with
		// YSC91A_010.
		if(hasAttributeChanged(null, "AttributeDomainID")) {
			qryBuilder.appendString("ATTRIBUTE_DOMAIN_ID", "=", (String) getOldValue("AttributeDomainID"));
			qryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", getOrganization_Code());
			
			if(attrDbHome.countWithWhere(getDBContext(), qryBuilder) > 0)
				throwException("YSC91A_010");
		}
	}
	
	public void deleteRecursive() {
		performDeleteValidation();
		super.deleteRecursive();
	}
	
	public void delete() {
		performDeleteValidation();
		super.delete();
	}
	
	/**
	 * Performs validation to check if are any active attributes linked to this domain. If there are any, then an exception is thrown
	 * If there are no records found for the linked attribute, then record will get deleted
	 */
	private void performDeleteValidation() {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ENTITY_ATTRIBUTE_DOMAIN_KEY", "=", getEntity_Attribute_Domain_Key());
		qry.appendAND();
		qry.appendString("STATUS", "=", "ACTIVE");
		
		// Deletion throws YSC922_0004 if even one active custom attribute refers to this domain
		// key.
		if (YFS_Entity_Custom_AttributeDBHome.getInstance().countWithWhere(getDBContext(),qry) > 0)
			throwException("YSC922_0004");
	}
}
