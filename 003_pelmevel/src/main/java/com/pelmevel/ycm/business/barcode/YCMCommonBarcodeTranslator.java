package com.pelmevel.ycm.business.barcode;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared helpers for the barcode translators. They find the inventory organizations that use a
 * catalog organization, then copy each translation once per matching inventory organization.
 */
public class YCMCommonBarcodeTranslator {
	private static YFCLogCategory _cat = YFCLogCategory.instance(YCMCommonBarcodeTranslator.class);
	
	private static Set<String> COLUMNS_OF_INVENTORY_ORGS = new HashSet<String>();
	static{
		COLUMNS_OF_INVENTORY_ORGS.add("ORGANIZATION_CODE");
	}

	
	/*
	 *An item master can be a part of different catalogs, An input catalog is specified 
	 *by the barcode and one which needs to be used for getting the barcode translation needs to be 
	 *determined.
	 *
	 */
	public List getInventoryOrgCodeList(YFSContext oEnv,String sCatOrgCode){
		
		_cat.beginTimer("getInventoryOrgCodeList");
		
		//Get Orgs mapped to this catalog org code.
		
		PLTQueryBuilder qryOrgs = new PLTQueryBuilder(YFS_OrganizationDBHome.getInstance(), true);
		
		// Keeps only organizations that are their own inventory organization and use the given
		// catalog organization.
		qryOrgs.appendString("CATALOG_ORGANIZATION_CODE", "=", sCatOrgCode)
			   .appendAND()
			   .append(" ORGANIZATION_CODE = INVENTORY_ORGANIZATION_CODE ");
		
		// Integer.MAX_VALUE lifts the row limit. The column set limits the read to
		// ORGANIZATION_CODE.
		Collection <YFS_Organization> colOrgsWithCatalog = YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, qryOrgs, Integer.MAX_VALUE, COLUMNS_OF_INVENTORY_ORGS );
		
		// The set drops duplicate codes. The returned list follows HashSet order, not database
		// order, and is empty when nothing matches.
		Set<String> setInventoryOrgCode = new HashSet<String>();
		
		for(YFS_Organization oOrg : colOrgsWithCatalog){
			setInventoryOrgCode.add(oOrg.getOrganization_Code());
		}
		
		_cat.endTimer("getInventoryOrgCodeList");
		
		return new ArrayList<String>(setInventoryOrgCode);		
		
	}
	
	
	@Deprecated
	public List DEPRECATEDgetInventoryOrgCodeList(YFSContext oEnv,String sCatOrgCode){
		
		_cat.beginTimer("getInventoryOrgCodeList");
		
		List invOrgCodeList = new ArrayList();
					
		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		
		oWhere.append(" SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER);
		oWhere.append(" A.ORGANIZATION_CODE FROM YFS_ORGANIZATION A  ");		
		
		oWhere.append(" WHERE A.INVENTORY_ORGANIZATION_code = A.ORGANIZATION_CODE");
		// Quotes in the catalog org code are doubled so it stays inside the SQL literal
		oWhere.append(" AND A.ORGANIZATION_CODE IN (SELECT ORGANIZATION_CODE FROM YFS_ORGANIZATION C WHERE C.CATALOG_ORGANIZATION_CODE = '").append(sCatOrgCode == null ? null : sCatOrgCode.replace("'", "''")).append("'");
		oWhere.append(") ");
		
		_cat.sqldebug("Executing sql [" + oWhere.getReadableWhereClause() + "]");
		
		
		Statement stmt = null;
		ResultSet rs = null;
		try {
			
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,  YFS_OrganizationDBHome.getInstance()).createStatement();
			rs = stmt.executeQuery(oWhere.getReadableWhereClause(true));
			
			while (rs.next()) {
				// Blank codes are skipped and padding is trimmed before adding.
				if (!YFCObject.isVoid(rs.getString(1))) {
					invOrgCodeList.add(rs.getString(1).trim());
				}
			}
		}
		catch (SQLException ex) {
			throw new YFCException(ex);
		}
		finally {
			// Close errors are ignored so they don't replace the query result or the wrapped
			// SQLException.
			try {
				if (rs != null) {
					rs.close();
				}
				YFCEntityDBHome.closeStatement(stmt);
			}
			catch (SQLException e) {
			}
			_cat.endTimer("getInventoryOrgCodeList");
		}

		return invOrgCodeList;
		
		
	}
	
	//If there exists an inventory organization that is assigned to a given catalog then do as follows
	//<ContextualInfo> -- add an attribute called "InventoryOrganizationCode" for each catalog organization and inventory organization code
	
	//Return Format : 
	//<BarCode BarCodeData="ARB0001">
    //<Translations TotalNumberOfRecords="1">
    //	<Translation>
    //		<ContextualInfo  OrganizationCode="v1" EnterpriseCode="mfg2sfs" InventoryOrganizationCode="v1"/>
    //		<ItemContextualInfo ItemKey="..."  InventoryUOM="EACH" KitCode="" ItemID="ITEM002"  />
    //	</Translation>
    //</Translations> 
    //</BarCode> 
	
	public YFCDocument updateItemTranslationWithInventoryOrgCode(YFSContext oEnv, YFCDocument inDoc, Map catOrgInvOrgMap){
		// Builds a new BarCode document, so the output count can differ from the input. Example:
		// catalog org mapped to [v1, v2] and no enterprise gives two Translations,
		// TotalNumberOfRecords=2. If the enterprise's inventory org is v1, only the v1 copy is
		// kept. If it is in neither list entry, that translation is dropped.
		_cat.debug(" updateItemTranslationWithInventoryOrgCode <----- begin ---->");
		_cat.debug(" Translation Before updation : " + inDoc.getDocumentElement());
		
		YFCElement inElem = inDoc.getDocumentElement();		
		
		//Create Translation Doc
		YFCElement oTranslations = inElem.getChildElement("Translations");
		
		YFCDocument outDoc = YFCDocument.createDocument("BarCode");		
		YFCElement outElem = outDoc.getDocumentElement();
		// Root attributes such as BarCodeData are carried over unchanged.
		outElem.setAttributes(inElem.getAttributes());
		
		YFCElement oNewTranslations = outElem.createChild("Translations");		
		oNewTranslations.setAttributes(oTranslations.getAttributes());
		
		int count = 0;
		
		YFCNode aNode = null;
		Iterator i = oTranslations.getChildren();
		while(i.hasNext())
		{
			YFCElement oTranElem = (YFCElement) i.next();
			String sCatOrgCode = oTranElem.getChildElement("ContextualInfo").getAttribute("OrganizationCode");	
			String sEnterpriseCode = oTranElem.getChildElement("ContextualInfo").getAttribute("EnterpriseCode");		
			String sInvOrgCode = "";
			
			if(!YFCObject.isVoid(sEnterpriseCode)){
				//For a given enterprise code fetch the inventory org code.
				PLTQueryBuilder oWhere = new PLTQueryBuilder();
				oWhere.appendString("ORGANIZATION_CODE","=", sEnterpriseCode);
				// One organization lookup runs per translation. The enterprise's inventory org
				// then filters the candidate list below.
				YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, oWhere);		
				sInvOrgCode = oOrg.getInventory_Organization_Code();
			}						
			
			//Do this if map contains key
			if(catOrgInvOrgMap.containsKey(sCatOrgCode)) {					
			
				List invOrgCodeList = (List) catOrgInvOrgMap.get(sCatOrgCode);				
					
				if (!invOrgCodeList.isEmpty()) {
						
					Iterator j = invOrgCodeList.iterator();						
						
					while (j.hasNext()) {		
						String sOrgCode = (String) j.next();		
						
						if(YFCObject.isVoid(sInvOrgCode) || YFCObject.equals(sInvOrgCode, sOrgCode)) {
							// The attribute is set on the input element before importNode, so each
							// imported copy carries the current org code. The input document is
							// changed as well.
							oTranElem.getChildElement("ContextualInfo").setAttribute("InventoryOrganizationCode", sOrgCode);						
							aNode = oNewTranslations.importNode(oTranElem);
							oNewTranslations.appendChild(aNode);
							count++;
						}
					}				
				}else {
						//If no inventory org found for a given catalog org then use the information as is.
						aNode = oNewTranslations.importNode(oTranElem);
						oNewTranslations.appendChild(aNode);
						count++;
					}								
				}else {
					//If no inventory org found for a given catalog org then use the information as is.
					aNode = oNewTranslations.importNode(oTranElem);
					oNewTranslations.appendChild(aNode);
					count++;
				}
			}				
			
			// Counts translations actually appended, which replaces the copied input total.
			oNewTranslations.setAttribute("TotalNumberOfRecords", Integer.toString(count));
			
			_cat.debug(" Translation After updation : " + outDoc.getDocumentElement());
			
			_cat.debug(" updateItemTranslationWithInventoryOrgCode <----- end ---->");
			
			return outDoc;		
		
	}

}
