package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_Additional_AttributeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Cost_Factor_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_AliasDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_ExclusionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Kit_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Language_DescriptionDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Sku_Safety_Factor_DefnDBHome;
import com.pelmevel.shared.dbi.YFS_Cost_Factor_Purpose;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;

/**
 * Builds the where-clause fragments used to search items and keeps an item's WIP cost factor
 * purpose record in step with its kit code, posting classification and primary supplier.
 */
public class YCMItemManager extends YFCObject implements YCMAPILiterals{

	private static YFCLogCategory cat = YFCLogCategory.instance(YCMItemManager.class);

	/**
	 * Adds one EXISTS subquery per ItemAlias element whose own where clause is not empty, joined
	 * with AND and correlated on ITEM_KEY. With no ItemAlias elements the builder stays empty.
	 */
	private PLTQueryBuilder getAliasListWhereClause(YFSContext oEnv, YFCElement aliasListNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(aliasListNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement aliasNode = null;

		YFCNodeList aliasNodeList = aliasListNode.getElementsByTagName("ItemAlias");
		if (aliasNodeList != null) {
			for(int i=0; i<aliasNodeList.getLength(); i++) {
				aliasNode = (YFCElement)aliasNodeList.item(i);
				sWhere = YFS_Item_AliasDBHome.getInstance().getWhereClausePS(aliasNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_ALIAS WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_ITEM_ALIAS.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(aliasNodeList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Adds one EXISTS subquery per SafetyFactorDefinition element, correlated through PARENT_KEY
	 * to the item key.
	 */
	private PLTQueryBuilder getSafetyFactorDefinitionsWhereClause(YFSContext oEnv, YFCElement sfListNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(sfListNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement sfNode = null;

		YFCNodeList sfList = sfListNode.getElementsByTagName("SafetyFactorDefinition");
		if (sfList != null) {
			for(int i=0; i<sfList.getLength(); i++) {
				sfNode = (YFCElement)sfList.item(i);
				// DeliveryMethod is copied into AttributeName/AttributeValue so the safety factor
				// definition home filters on that name and value pair. A missing DeliveryMethod
				// becomes an empty value. The caller's input nodes are changed in place.
				sfNode.setAttribute("AttributeName", "DeliveryMethod");
				sfNode.setAttribute("AttributeValue",
						sfNode.getAttribute("DeliveryMethod") == null ? "" : sfNode.getAttribute("DeliveryMethod"));
				sWhere = YFS_Sku_Safety_Factor_DefnDBHome.getInstance().getWhereClausePS(sfNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT PARENT_KEY FROM YFS_SKU_SAFETY_FACTOR_DEFN WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_SKU_SAFETY_FACTOR_DEFN.PARENT_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(sfList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Adds one EXISTS subquery per AdditionalAttribute element whose clause is not empty.
	 */
	private PLTQueryBuilder getAddAttributeListWhereClause(YFSContext oEnv, YFCElement addAttributeListNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(addAttributeListNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement addAttributeNode = null;

		YFCNodeList addAttributeNodeList = addAttributeListNode.getElementsByTagName("AdditionalAttribute");
		if (addAttributeNodeList != null) {
			for(int i=0; i<addAttributeNodeList.getLength(); i++) {
				addAttributeNode = (YFCElement)addAttributeNodeList.item(i);
				sWhere = YFS_Additional_AttributeDBHome.getInstance().getWhereClausePS(addAttributeNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT PARENT_KEY FROM YFS_ADDITIONAL_ATTRIBUTE WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					// The attribute table also holds rows for other parent tables, so rows not
					// owned by an item are excluded.
					oWhere.append(" AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_TABLE = 'YFS_ITEM' ");
					oWhere.append(" AND YFS_ADDITIONAL_ATTRIBUTE.PARENT_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(addAttributeNodeList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Exclusion elements are used only when ExclusionCodeQryType is set. Others are skipped
	 * entirely.
	 */
	private PLTQueryBuilder getExclusionListWhereClause(YFSContext oEnv, YFCElement exclusionRootNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(exclusionRootNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		String sExclusionCodeQryType = "";
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement exclusionNode = null;

		YFCNodeList exclusionNodeList = exclusionRootNode.getElementsByTagName("ItemExclusion");
		if (exclusionNodeList != null) {
			for(int i=0; i<exclusionNodeList.getLength(); i++) {
				exclusionNode = (YFCElement)exclusionNodeList.item(i);
				sExclusionCodeQryType = exclusionNode.getAttribute("ExclusionCodeQryType");
				if(!isVoid(sExclusionCodeQryType)) {
					sWhere = YFS_Item_ExclusionDBHome.getInstance().getWhereClausePS(exclusionNode);
					if (!isVoid(sWhere.getReadableWhereClause())) {
						// AND is added before a subquery only when earlier text exists, so it
						// separates non-empty subqueries.
						if(!isVoid(oWhere.getReadableWhereClause())) {
							oWhere.appendAND();
						}

						// An NEQ query type becomes NOT EXISTS, so only items without a matching
						// exclusion row are selected. The input node is left with EQ as its query
						// type.
						if(equals(sExclusionCodeQryType, "NEQ")) {
							oWhere.append(" NOT EXISTS ");
							exclusionNode.setAttribute("ExclusionCodeQryType", "EQ");
						}
						else {
							oWhere.append(" EXISTS ");
						}

						oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_EXCLUSION WHERE ");
						oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
						oWhere.append(" AND YFS_ITEM_EXCLUSION.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Adds one EXISTS subquery per LanguageDescription element whose clause is not empty.
	 */
	private PLTQueryBuilder getLanguageDescriptionListWhereClause(YFSContext oEnv, YFCElement languageRootNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(languageRootNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement languageNode = null;

		YFCNodeList languageNodeList = languageRootNode.getElementsByTagName("LanguageDescription");
		if (languageNodeList != null) {
			for(int i=0; i<languageNodeList.getLength(); i++) {
				languageNode = (YFCElement)languageNodeList.item(i);
				sWhere = YFS_Language_DescriptionDBHome.getInstance().getWhereClausePS(languageNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT TABLE_KEY FROM YFS_LANGUAGE_DESCRIPTION WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					// Restricts the match to descriptions whose TABLE_NAME is YFS_ITEM.
					oWhere.append(" AND YFS_LANGUAGE_DESCRIPTION.TABLE_NAME = 'YFS_ITEM' ");
					oWhere.append(" AND YFS_LANGUAGE_DESCRIPTION.TABLE_KEY = YFS_ITEM.ITEM_KEY ) ");
					if (i!=(languageNodeList.getLength()-1)) {
						oWhere.appendAND();
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Adds one EXISTS subquery per ItemLocale element, correlated on ITEM_KEY.
	 */
	private PLTQueryBuilder getLocaleListWhereClause(YFSContext oEnv, YFCElement localeList) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(localeList));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement localeNode = null;

		YFCNodeList localeNodeList = localeList.getElementsByTagName("ItemLocale");
		if (localeNodeList != null) {
			for(int i=0; i<localeNodeList.getLength(); i++) {
				localeNode = (YFCElement)localeNodeList.item(i);
				sWhere = YFS_Item_LocaleDBHome.getInstance().getWhereClausePS(localeNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT ITEM_KEY FROM YFS_ITEM_LOCALE WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_ITEM_LOCALE.ITEM_KEY=YFS_ITEM.ITEM_KEY ) ");
					if (i!=(localeNodeList.getLength()-1)) {
						oWhere.appendAND();
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Adds one EXISTS subquery per Component element, matching kit rows whose ITEM_KEY is the
	 * searched item.
	 */
	private PLTQueryBuilder getComponentsWhereClause(YFSContext oEnv, YFCElement componentRootNode, String sOrganizationCode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(componentRootNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);
		PLTQueryBuilder sWhere = new PLTQueryBuilder(false);
		YFCElement componentNode = null;

		YFCNodeList componentNodeList = componentRootNode.getElementsByTagName("Component");
		if (componentNodeList != null) {
			for(int i=0; i<componentNodeList.getLength(); i++) {
				componentNode = (YFCElement)componentNodeList.item(i);
				sWhere = YFS_Kit_ItemDBHome.getInstance().getWhereClausePS(componentNode);
				if(!YFCObject.equals( sWhere.getReadableWhereClause(), "")) {
					oWhere.append(" EXISTS ");
					oWhere.append(" (SELECT ITEM_KEY FROM YFS_KIT_ITEM WHERE ");
					oWhere.appendOpenParenthesis().appendQueryBuilder(sWhere).appendCloseParenthesis();
					oWhere.append(" AND YFS_KIT_ITEM.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");

					if (i!=(componentNodeList.getLength()-1)) {
						oWhere.append(" AND ");
					}
				}

				else
				{
					// When the kit item home yields no clause, the component is matched by
					// resolving ComponentItemID to an item key. The organization defaults to
					// sOrganizationCode and the unit of measure to a single space.
					PLTQueryBuilder sWhereClause1 =new PLTQueryBuilder(false);

					// Without ComponentItemID this builder stays empty, so no condition is added
					// for this component.
					if (!YFCUtils.isVoid(componentNode.getAttribute("ComponentItemID")))
					{
						sWhereClause1.appendWHERE().appendString("ITEM_ID", "=", componentNode.getAttribute("ComponentItemID")).appendAND();
						if(!YFCUtils.isVoid(componentNode.getAttribute("ComponentOrganizationCode"))) {
							sWhereClause1.appendString("ORGANIZATION_CODE", "=", componentNode.getAttribute("ComponentOrganizationCode"));
						}
						else
						{
							 sWhereClause1.appendString("ORGANIZATION_CODE", "=", YFCEntityDBHome.fixDBString(sOrganizationCode));

						}
						sWhereClause1.appendAND();
						if (!YFCUtils.isVoid(componentNode.getAttribute("ComponentUnitOfMeasure")))
						{
							sWhereClause1.appendString("UOM", "=", componentNode.getAttribute("ComponentUnitOfMeasure"));
						}
						else
						{
							sWhereClause1.appendString("UOM", "=", " ");
						}

					}
					sWhere=sWhereClause1;
					if (!YFCUtils.isVoid(sWhere.getReadableWhereClause()))
					{

						oWhere.append(" EXISTS ");
						oWhere.append(" (SELECT ITEM_KEY FROM YFS_KIT_ITEM WHERE YFS_KIT_ITEM.COMPONENT_ITEM_KEY='");

						YFS_Item oItem=YFS_ItemDBHome.getInstance().selectWithWhere(oEnv,sWhere);
						if(oItem!=null)
						{
							oWhere.append(oItem.getItem_Key());
						}
						else
						{
							// If no item matches, a single space is written as the key, so the
							// subquery can match only a component key of a single space.
							oWhere.append(" ");
						}
						oWhere.append("' AND YFS_KIT_ITEM.ITEM_KEY = YFS_ITEM.ITEM_KEY ) ");

						 if (i!=(componentNodeList.getLength()-1))
							 {
								 oWhere.append(" AND ");
							 }
					}
				}
			}
		}

		return oWhere;
	}

	/**
	 * Keeps only items effective on the database date, not the JVM clock. A null start or end date
	 * counts as open. For example, an item with no start date and an end date of yesterday is
	 * excluded.
	 */
	private PLTQueryBuilder getEffectiveDateWhereClause(YFSContext oEnv, YFCElement rootItemNode) {
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(rootItemNode));
		}

		PLTQueryBuilder oWhere = new PLTQueryBuilder(false);

		oWhere.appendOpenParenthesis().appendYDate("EFFECTIVE_START_DATE", "<=", oEnv.getDBDate().getYDate());
		oWhere.append(" OR EFFECTIVE_START_DATE is null").appendCloseParenthesis();

		oWhere.appendAND().appendOpenParenthesis().appendYDate("EFFECTIVE_END_DATE", ">=", oEnv.getDBDate().getYDate());
		oWhere.append(" OR EFFECTIVE_END_DATE is null").appendCloseParenthesis();

		return oWhere;
	}

	/**
	 * Add new item
	 * @param oEnv
	 * @param inXMLDoc
	 */
	public void createItem(YFSContext oEnv, YFCDocument inXMLDoc) {
		// The timer is ended in finally, so it closes even when manageItem throws.
		cat.beginTimer("createItem");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(inXMLDoc));
		}

		try {
			// Creation is handled by manageItem in Create mode.
			manageItem(oEnv, inXMLDoc, "Create");
		}
		finally {
			cat.endTimer("createItem");
		}
	}

	/**
	 * If the Posting Classification or Primary Supplier of the item has been modified,
	 * or its kit code has been changed from PK, the existing WIP cost factor purpose
	 * record for the old combination is deleted. For a PK item, the WIP cost factor
	 * purpose is then updated from the input.
	 * @param oEnv
	 * @param oItem
	 * @param itemNode
	 */
	private void processWIPCostFactorPurpose(YFSContext oEnv, YFS_Item oItem, YFCElement itemNode)
	{
		boolean bShouldDelete = false;
		String sPostingClassification = " ";
		if(oItem.hasAttributeChanged("", "PostingClassification"))
		{
			bShouldDelete = true;
			bShouldDelete = true;
			// The old value is kept so the delete finds the record stored under the previous
			// posting classification.
			sPostingClassification = (String)oItem.getOldValue("PostingClassification");
		}
		else
		{
			sPostingClassification = oItem.getPosting_Classification();
		}

		String sPrimarySupplier = " ";
		if(oItem.hasAttributeChanged("", "PrimarySupplier"))
		{
			bShouldDelete = true;
			bShouldDelete = true;
			sPrimarySupplier = (String)oItem.getOldValue("PrimarySupplier");
		}
		else
		{
			sPrimarySupplier = oItem.getPrimary_Supplier();
		}

		String sKitCode = " ";
		// A kit code change triggers a delete only when the old code was PK.
		if(oItem.hasAttributeChanged("", "KitCode"))
		{
			sKitCode = (String)oItem.getOldValue("KitCode");
			if(YFCCommon.equals(sKitCode, "PK"))
			{
				bShouldDelete = true;
				bShouldDelete = true;
			}
		}
		else
		{
			sKitCode = oItem.getKit_Code();
		}

		// The item's organization must exist. Its primary enterprise key is what the delete and
		// update receive as sCatOrg.
		YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, oItem.getOrganization_Code());

		// The delete runs before the update so the record keyed on the old combination goes first.
		// The update then looks up using the current values and may insert a new record.
		if(bShouldDelete)
		{
			deleteCostFactorPurpose(oEnv,oItem,sPostingClassification,sPrimarySupplier, oCatalogOrg.getPrimary_Enterprise_Key());
		}

		// If Kit Code is PK, update the cost factor group
		if(YFCCommon.equals(oItem.getKit_Code(),"PK"))
		{
			// With no WIPCostFactorPurpose element, an existing WIP record is left untouched.
			if(itemNode.getChildElement("WIPCostFactorPurpose") != null) {
				updateCostFactorPurpose(oEnv, oItem, itemNode, oCatalogOrg.getPrimary_Enterprise_Key());
			}
		}
	}

	/**
	 * delete cost factor purpose for this item
	 * @param oEnv
	 * @param oItem
	 * @param sPostingClassification
	 * @param sPrimarySupplier
	 */
	private void deleteCostFactorPurpose(YFSContext oEnv, YFS_Item oItem, String sPostingClassification,
			String sPrimarySupplier, String sCatOrg)
	{
		// sCatOrg must name an existing organization. That organization's own primary enterprise
		// key is the ENTERPRISE_CODE matched.
		YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sCatOrg);

		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ENTERPRISE_CODE", "=", oCatalogOrg.getPrimary_Enterprise_Key());

		// A void supplier or posting classification adds no condition, so the lookup then accepts
		// any value in that column.
		if(!YFCCommon.isVoid(sPrimarySupplier)) {
			pltQryBuilder.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=", sPrimarySupplier);
		}

		pltQryBuilder.appendAND().appendString("ITEM_ID", "=", oItem.getItem_Id());

		if(!YFCCommon.isVoid(sPostingClassification)) {
			pltQryBuilder.appendAND().appendString("POSTING_CLASSIFICATION", "=", sPostingClassification);
		}

		pltQryBuilder.appendAND().appendString("COST_FACTOR_PURPOSE", "=", "WIP");

		// Only the single record returned here is deleted.
		YFS_Cost_Factor_Purpose oPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);

		if( oPurpose != null) {
			oPurpose.delete();
		}
	}

	/**
	 * Maintains the WIP cost factor purpose of a packed item from the input:
	 * inserts one if none exists and a cost factor group key is supplied,
	 * updates the group key of an existing one if a key is supplied,
	 * and deletes the existing one otherwise.
	 * @param oEnv
	 * @param oItem
	 * @param itemNode
	 */
	private void updateCostFactorPurpose(YFSContext oEnv, YFS_Item oItem, YFCElement itemNode, String sCatOrg)
	{
		YFCElement e = itemNode.getChildElement("WIPCostFactorPurpose");
		if (e != null) {
			YFS_Organization oCatalogOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sCatOrg);

			PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
			pltQryBuilder.appendWHERE().appendString("ENTERPRISE_CODE", "=", oCatalogOrg.getPrimary_Enterprise_Key());

			if(!YFCCommon.isVoid(oItem.getPrimary_Supplier())) {
				pltQryBuilder.appendAND().appendString("SUPPLIER_ORGANIZATION_CODE", "=", oItem.getPrimary_Supplier());
			}

			pltQryBuilder.appendAND().appendString("ITEM_ID", "=", oItem.getItem_Id());

			if(!YFCCommon.isVoid(oItem.getPosting_Classification())) {
				pltQryBuilder.appendAND().appendString("POSTING_CLASSIFICATION", "=", oItem.getPosting_Classification());
			}

			pltQryBuilder.appendAND().appendString("COST_FACTOR_PURPOSE", "=", "WIP");

			YFS_Cost_Factor_Purpose oPurpose = YFS_Cost_Factor_PurposeDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);



			String sCFGKey = e.getAttribute("CostFactorGroupKey");
			
			if(oPurpose == null) {//if there was no WIP cost factor purpose for this item, 
				//Add WIP if supplied
				if(!YFCCommon.isVoid(sCFGKey)) {
					oPurpose = YFS_Cost_Factor_Purpose.newInstance(oEnv);
					oPurpose.setEnterprise_Code(oCatalogOrg.getPrimary_Enterprise_Key());					
					oPurpose.setSupplier_Organization_Code(oItem.getPrimary_Supplier());
					oPurpose.setItem_Id(oItem.getItem_Id());
					// Supplier and posting classification come from the item's current values,
					// matching the keys the next lookup will build.
					oPurpose.setPosting_Classification(oItem.getPosting_Classification());
					oPurpose.setCost_Factor_Purpose("WIP");
					oPurpose.setCost_Factor_Group_Key(sCFGKey);

					oPurpose.insert();
				}
			} else {//this item already has an WIP cost factor purpose associated

				//Update if supplied
				if(!YFCCommon.isVoid(sCFGKey)) {
					oPurpose.setCost_Factor_Group_Key(sCFGKey);
					oPurpose.update();
				} else { //otherwise Delete
					oPurpose.delete();
				}
			}
		}
	}
}
