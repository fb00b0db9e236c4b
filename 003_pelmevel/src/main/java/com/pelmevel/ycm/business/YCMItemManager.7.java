package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_SkillDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc_Skill;
import com.pelmevel.shared.dbi.YFS_Item_Service_Skill;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Service_Skill;
import com.pelmevel.shared.ycm.YCMTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.util.YCPUtils;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycm.japi.ue.YCMValidateItemCreationUE;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.common.YCPAuditHeaderHandler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.Iterator;
import java.util.List;

/*
 * The Item Manager is used for maintaining Item and the related objects.
 * It provides methods for manipulating items.
 * Other objects outside this manager should not modify items, without
 * going through this manager.
 */
public class YCMItemManager extends YFCObject implements YCMAPILiterals
{
    /*
	 * This log category is used for all logging messages from
	 * the item manager.
	 */
	private static YFCLogCategory	cat	= YFCLogCategory.instance(YCMItemManager.class);
	/**
	 * This method is used to validate the Item-ServiceSkills.
	 * @param oEnv - The Runtime Context.
	 * @param oItem - The Item container.
	 */
	private void validateItemSkills(YFSContext oEnv, YFS_Item oItem) {
		List lstSkills = oItem.getItem_Service_SkillList();
		// Only DS, PS and SS items may carry service skills. An empty list passes for any group,
		// but a non-empty list on any other group, including a void group code, is rejected.
		if (lstSkills.size() > 0 &&
			!YFCCommon.equals(oItem.getItem_Group_Code(), "DS") &&
			!YFCCommon.equals(oItem.getItem_Group_Code(), "PS") &&
			!YFCCommon.equals(oItem.getItem_Group_Code(), "SS")){
			YFCException ex = new YFCException("YCM0063_55SP2");
			setExceptionAttributesForItem(oItem, ex);
			throw ex;
		}
		// Every skill needs a non-void ID that resolves for its own organization. The first
		// failure throws, and later skills are not checked.
		Iterator i = lstSkills.iterator();
		while (i.hasNext()) {
			YFS_Item_Service_Skill oSkill = (YFS_Item_Service_Skill) i.next();
			if (YFCCommon.isVoid(oSkill.getService_Skill_Id())) {
				YFCException ex = new YFCException("YCM0002");
				ex.setAttribute("ErrorInfo", "ServiceSkillId");
				throw ex;
			}
			YFS_Service_Skill oServiceSkill = getServiceSkill(oEnv,
			oSkill.getService_Skill_Id(), oSkill.getOrganization_Code());
			if (oServiceSkill == null) {
				YFCException ex = new YFCException("YCM0062_55SP2");
				ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
				ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
				throw ex;
			}
		}
		// Association skills are checked only after all direct skills pass, so a bad direct skill
		// is reported first.
		validateItemServiceAssocSkills(oEnv, oItem);
	}
	/**
	 * This method is used to validate the Item-Service Associated Skills.
	 * @param oEnv - The Runtime Context.
	 * @param oItem - The Item container.
	 */
	private void validateItemServiceAssocSkills(YFSContext oEnv, YFS_Item oItem) {
		// Each association's skills follow the same rules and errors as the direct skills.
		Iterator i = oItem.getItem_Service_AssocList().iterator();
		while (i.hasNext()) {
			YFS_Item_Service_Assoc oAssoc = (YFS_Item_Service_Assoc) i.next();
			Iterator i1 = oAssoc.getItem_Service_Assoc_SkillList().iterator();
			while (i1.hasNext()) {
				YFS_Item_Service_Assoc_Skill oSkill = (YFS_Item_Service_Assoc_Skill) i1.next();
				if (YFCCommon.isVoid(oSkill.getService_Skill_Id())) {
					YFCException ex = new YFCException("YCM0002");
					ex.setAttribute("ErrorInfo", "ServiceSkillId");
					throw ex;
				}
				YFS_Service_Skill oServiceSkill = getServiceSkill(oEnv,
				oSkill.getService_Skill_Id(), oSkill.getOrganization_Code());
				if (oServiceSkill == null) {
					YFCException ex = new YFCException("YCM0062_55SP2");
					ex.setAttribute("ServiceSkillId", oSkill.getService_Skill_Id());
					ex.setAttribute("OrganizationCode", oSkill.getOrganization_Code());
					throw ex;
				}
			}
		}
	}
	/**
	 * This method is used to return the Service Skill object depends on the 
	 * input skill id and organization code.
	 * @param oEnv - The runtime context.
	 * @param sSkillId - The service skill id.
	 * @param sOrgCode - The organization code.
	 */
	private YFS_Service_Skill getServiceSkill(YFSContext oEnv, String sSkillId, String sOrgCode) {
		// The lookup matches on both skill ID and organization code, so a skill with the same ID
		// under another organization is not found. A null result means no match.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("SERVICE_SKILL_ID", "=", sSkillId);
		pltQryBuilder.appendAND().appendString("ORGANIZATION_CODE", "=", sOrgCode);
		YFS_Service_Skill oSericeSkill = YFS_Service_SkillDBHome.getInstance().selectWithWhere(oEnv, pltQryBuilder);
		return oSericeSkill;
	}
	/**
	 * This method is used to validate the master catalog id.
	 * @param oEnv - The Runtime Context.
	 * @param oItem - The Item container.
	 */
	private static void validateMasterCatalogID(YFSContext oEnv, YFS_Item oItem) {
		// A PS or DS item always throws YCM0066 here, whatever its master catalog ID holds. Every
		// other group is checked against the item's organization.
		if (YFCCommon.equals(oItem.getItem_Group_Code(), "PS") ||
			YFCCommon.equals(oItem.getItem_Group_Code(), "DS")) {
			YFCException ex = new YFCException("YCM0066");
			ex.setAttribute("MasterCatalogID", oItem.getMaster_Catalog_Id());
			setExceptionAttributesForItem(oItem, ex);
			throw ex;
		} else {
			YCMUtils.checkMasterCatalogId(oEnv, oItem.getMaster_Catalog_Id(), oItem.getOrganization_Code());
		}
	}
	/**
	 * This method is used to validate the Unique-Item UOM for the given item id.
	 * <p>A Product can have only one alternate item in a particular Unit Of Measure.
	 * So the current method prevents from creating or modifying an item to an already
	 * existing Unit Of Measure.</p>
	 * @param oEnv - The runtime context.
	 * @param oItem - The Item container.
	 */
	private void validateUniqueItemUOMForItemID(YFSContext oEnv, YFS_Item oItem) {
		// This loads every item row with the same organization and item ID, with no row limit.
		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder();
		pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", oItem.getOrganization_Code());
		pltQryBuilder.appendAND().appendString("ITEM_ID", "=", oItem.getItem_Id());
		List colTempItemList = YFS_ItemDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);
		// If this item has no UOM list, nothing is checked.
		if (oItem.getItem_UOMList() != null) {
			Iterator i = colTempItemList.iterator();
			while (i.hasNext()) {
				YFS_Item oTempItem = (YFS_Item) i.next();
				// The item's own row is skipped by key, so re-saving an item does not clash with
				// its own units of measure. Example: a stored row with key K1 holds EACH, and this
				// item has key K2 with EACH and CASE; this throws YCM0055 for EACH.
				if (oTempItem.getItem_UOMList() != null && !YFCCommon.equals(oTempItem.getItem_Key(), oItem.getItem_Key())) {
					Iterator i2 = oTempItem.getItem_UOMList().iterator();
					while (i2.hasNext()) {
						YFS_Item_UOM oTempItemUOM = (YFS_Item_UOM) i2.next();
						Iterator i3 = oItem.getItem_UOMList().iterator();
						while (i3.hasNext()) {
							YFS_Item_UOM oNewItemUOM = (YFS_Item_UOM) i3.next();
							if (YFCCommon.equals(oTempItemUOM.getUom(), oNewItemUOM.getUom())) {
								YFCException ex = new YFCException("YCM0055");
								ex.setAttribute("ItemID", oItem.getItem_Id());
								ex.setAttribute("UnitOfMeasure", oTempItemUOM.getUom());
								throw ex;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * This method is used to modify the Item details.
	 * @param oEnv - The Runtime Context.
	 * @param inXMLDoc - The Input XML document.
	 */
	public void modifyItem(YFSContext oEnv, YFCDocument inXMLDoc) {
		cat.beginTimer("modifyItem");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(inXMLDoc));
		try {
			YFCElement rootAttributeList = null;
			YFCElement attributeNode = null;
			YFCElement  itemNode = null;

			if (inXMLDoc == null) {
				throw new YFCException("YCM0039");
			}
			YFCElement root = inXMLDoc.getDocumentElement();
			// A document with no root element is neither defaulted here nor rejected by
			// manageItem, so it completes without processing any item.
			if (root != null) {
				// The root must be ItemList. Any other root is rejected with the document text
				// attached.
				if (!equals("ItemList", root.getNodeName())) {
					throw new YFCException("YCM0039", inXMLDoc.getString());
				}
				Iterator i = root.getChildren();
				while (i.hasNext()) {
					itemNode = (YFCElement) i.next();
					
					// Only Item children are defaulted. Other children are skipped.
					if (equals(itemNode.getNodeName(), "Item")){
						rootAttributeList = (YFCElement) itemNode.getChildElement("AdditionalAttributeList");
						if(!YFCObject.isVoid(rootAttributeList)){
							Iterator j = rootAttributeList.getChildren();
							while (j.hasNext()) {
								attributeNode = (YFCElement) j.next();
								// This always defaults the domain and group IDs, whatever the
								// property says. manageItem checks both IDs only when the property
								// is not "Y", so that check then always passes for items sent
								// through modifyItem.
								attributeNode.setAttribute("modifyItem","Y");
								if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeDomainID"))){
									attributeNode.setAttribute("AttributeDomainID","ItemAttribute");
								}
								if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeGroupID"))){
									attributeNode.setAttribute("AttributeGroupID","ItemReferenceGroup");
								}
							}
						}
					}	
				}
			}
			// Modify is the default action. An item's own Action attribute still takes precedence.
			manageItem(oEnv, inXMLDoc, "Modify");
		} finally {
			cat.endTimer("modifyItem");
		}
	}
	/**
	 * This method is used to check whether the item details to be modify/create.
	 * @param oEnv - The Runtime Context.
	 * @param inXMLDoc - The Input XML Document.
	 * @param sDefaultAction - The action.
	 */
	 public void manageItem(YFSContext oEnv, YFCDocument inXMLDoc, String sDefaultAction) {
		YFCElement rootAttributeList = null;
		YFCElement attributeNode = null;
		YFCElement itemNode = null;
		
		// Only "Y", in any case, turns on defaulting in manageItem. When the property is unset or
		// holds any other value, every additional attribute must carry both a domain ID and a
		// group ID.
		String manageItemBCMode = YFSSystem.getProperty("yfs.manageItem.EnableUpdateOfAdditionalAttribute");		
		
		if(inXMLDoc != null) 
		{
			YFCElement root = inXMLDoc.getDocumentElement();
			if (root != null) {
				if (!equals("ItemList", root.getNodeName())) {
					throw new YFCException("YCM0039", inXMLDoc.getString());
				}
				Iterator i = root.getChildren();
				while (i.hasNext()) {
					itemNode = (YFCElement) i.next();
					if (equals(itemNode.getNodeName(), "Item")) {
						// An item's own Action attribute overrides the default action.
						String sAction = sDefaultAction;
						if (!isVoid(itemNode.getAttribute("Action")))
							sAction = itemNode.getAttribute("Action");

						// Additional attribute data supplied with the item
						rootAttributeList = (YFCElement) itemNode.getChildElement("AdditionalAttributeList");
						if(!YFCObject.isVoid(rootAttributeList)){
							Iterator j = rootAttributeList.getChildren();
							while (j.hasNext()) {
								attributeNode = (YFCElement) j.next();														
								
								if(!YFCCommon.isVoid(manageItemBCMode) && manageItemBCMode.equalsIgnoreCase("Y")){
								
									attributeNode.setAttribute("modifyItem","Y");								
									if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeDomainID"))){
										attributeNode.setAttribute("AttributeDomainID","ItemAttribute");
									}							   
									if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeGroupID"))){
										attributeNode.setAttribute("AttributeGroupID","ItemReferenceGroup");
									}							   
								}
								else {

									// If either ID is void, YCM0002 is thrown and the remaining
									// attributes and items are not processed.
									if(YFCCommon.isVoid(attributeNode.getAttribute("AttributeDomainID")) || YFCCommon.isVoid(attributeNode.getAttribute("AttributeGroupID"))){
										YFCException ex = new YFCException("YCM0002");
										ex.setAttribute("AttributeDomainID", attributeNode.getAttribute("AttributeDomainID"));
										ex.setAttribute("AttributeGroupID", attributeNode.getAttribute("AttributeGroupID"));
										throw ex;
									}
								}
							}
						}
						
						// Items are processed in document order, so earlier items have already
						// been processed when a later one throws.
						processManageOneItem(oEnv, itemNode, sAction);
					}
				}
			}
		}
		else
		{
			throw new YFCException("YCM0039");
		}
	}
	/**
	 * This method is used to reset the item service skill for the item.
	 * @param oEnv - The Runtime Context.
	 * @param oCurrentItem - The Item container.
	 * @param itemNode - The Item XML Document.
	 */
	private void resetItemServiceSkill(YFSContext oEnv, YFS_Item oCurrentItem, YFCElement itemNode){
		// The organization code is defaulted from the item on each ItemServiceSkill element found
		// under the item that lacks one.
		YFCNodeList skillsNode = itemNode.getElementsByTagName("ItemServiceSkillList");		
		if(skillsNode != null){
			YFCNodeList skillNodeList = itemNode.getElementsByTagName("ItemServiceSkill");
			YFCElement skillNode = null;
			for(int i = 0; i < skillNodeList.getLength();i++){
                
				skillNode = (YFCElement)skillNodeList.item(i);
				if(YFCCommon.isVoid(skillNode.getAttribute("OrganizationCode"))){
					skillNode.setAttribute("OrganizationCode",oCurrentItem.getOrganization_Code());
				}
			}
		}
		// Only the direct ItemServiceAssocList child is used, and within each association only its
		// first ItemServiceAssocSkillList.
		YFCElement itemServiceList = itemNode.getChildElement("ItemServiceAssocList");		
		if (itemServiceList != null) {
			YFCElement svcElem = null;
			YFCNodeList svcList = itemServiceList.getElementsByTagName("ItemServiceAssoc");
			for (int i = 0; i < svcList.getLength(); i++) {
				svcElem = (YFCElement) svcList.item(i);
				YFCNodeList itemServiceAssocSkillListNodeList = svcElem.getElementsByTagName("ItemServiceAssocSkillList");

				if (itemServiceAssocSkillListNodeList.getLength() > 0) {
					YFCElement itemServiceAssocSkillListNode = (YFCElement) itemServiceAssocSkillListNodeList.item(0);
					YFCNodeList itemServiceAssocSkillNodeList = itemServiceAssocSkillListNode.getElementsByTagName("ItemServiceAssocSkill");
					for (int i1 = 0; i1 < itemServiceAssocSkillNodeList.getLength(); i1++) {
						YFCElement itemServiceAssocSkillNode = (YFCElement) itemServiceAssocSkillNodeList.item(i1);
						if (YFCCommon.isVoid(itemServiceAssocSkillNode.getAttribute("OrganizationCode"))) {
							itemServiceAssocSkillNode.setAttribute("OrganizationCode", oCurrentItem.getOrganization_Code());
						}
					}
				}
			}
		}
	}
	/**
	 * This method is used to process the Items one by one.
	 * @param oEnv - The Runtime Context.
	 * @param itemNode - The Item XML Document.
	 * @param sAction - The actions like Modify, Create or Delete.
	 */
	public void processManageOneItem(YFSContext oEnv, YFCElement itemNode, String sAction) {
		cat.beginTimer("processManageOneItem");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(itemNode));
		// Actions are compared case-insensitively. With "Manage", the item is modified if it
		// exists and created otherwise. Any other action reaches YFS10423.
		boolean isModify = "Modify".equalsIgnoreCase(sAction);
		boolean isCreate = "Create".equalsIgnoreCase(sAction);
		boolean isDelete = "Delete".equalsIgnoreCase(sAction);
		boolean isManage = "Manage".equalsIgnoreCase(sAction);

		try {
			YFS_Item oCurrentItem = null;
			oCurrentItem = readItemFromDB(oEnv, itemNode);
			// Modify and Delete need an existing item. Create does not check for one here.
			if (oCurrentItem == null && (isModify || isDelete)) {
				YFCException ex = new YFCException("YCM0033");
				ex.setAttribute("ItemKey", itemNode.getAttribute("ItemKey"));
				ex.setAttribute("ItemID", itemNode.getAttribute("ItemID"));
				ex.setAttribute("UnitOfMeasure", itemNode.getAttribute("UnitOfMeasure"));
				ex.setAttribute("OrganizationCode", itemNode.getAttribute("OrganizationCode"));
				throw ex;
			}
			// The inventory check and the user exit run before the delete, so a failure in either
			// leaves the item in place.
			if (isDelete) {
				if (oCurrentItem != null) {
					throwErrorIfInventorySupplyExists(oEnv, itemNode);
					// Call the validate item modification UE in case of delete.
					callValidateItemModificationUE(oEnv, itemNode, oCurrentItem.getOrganization_Code());
					processDeleteItem(oEnv, oCurrentItem, itemNode);
					cat.beginTimer("itemDefinition:raiseAfterDeleteItemEvent");
					raiseAfterDeleteItemEvent(oEnv, itemNode, oCurrentItem);
					cat.endTimer("itemDefinition:raiseAfterDeleteItemEvent");
				}
			} else if (isModify || (isManage && oCurrentItem != null)) {
				if (oCurrentItem != null) {
					// A checkpoint is taken before any validation or change to the stored item.
					oCurrentItem.createCheckPoint("CPID");
					
					oCurrentItem.setAttribute("ValidateAdditionalAttributeValues",getAddtnlAttrValuesValidationFlag(itemNode));
					
					validateTagControlFlag(oEnv, itemNode);
					validateSpecialServiceItem(oEnv, itemNode, oCurrentItem);
					validateItemInstructionList(oEnv, itemNode, oCurrentItem, false);
					// Organization codes are defaulted in the XML before processModifyItem reads
					// it.
					resetItemServiceSkill(oEnv, oCurrentItem, itemNode);
					processModifyItem(oEnv, oCurrentItem, itemNode);
					
					processWMSModifyItemAttributes(oEnv, oCurrentItem, itemNode);
										
					// Raise the item modification event with a new document built from the item node.
					raiseAfterModifyItemEvent(oEnv, YCPUtils.getNewDocumentFor(itemNode),oCurrentItem);
				}
			} else if (isCreate || (isManage && oCurrentItem == null)) {

				// This copy is taken before readXML, so the user exit sees the item XML as it came
				// into this method.
				YFCDocument inDoc = YFCDocument.getDocumentFor(itemNode.getString());

				validateSpecialServiceItem(oEnv, itemNode, null);
				validateChildNodes(oEnv, itemNode);
				oCurrentItem = YFS_Item.newInstance(oEnv);
				
				
				oCurrentItem.setAttribute("ValidateAdditionalAttributeValues",getAddtnlAttrValuesValidationFlag(itemNode));
				
				oCurrentItem.readXML(itemNode);
				// The checkpoint is taken after readXML, so it holds the values read from the
				// input.
				oCurrentItem.createCheckPoint("");
				// The enterprise code is set as a user exit parameter before the exit is fetched
				// and called.
				oEnv.setUEParam("EnterpriseCode", oCurrentItem.getOrganization_Code());
				Object oUE = oEnv.getUserExit("ycm.ue.validateItemCreation.class");
				if (oUE != null) {
					YCMValidateItemCreationUE oValidateItemCreationUE = (YCMValidateItemCreationUE) oUE;
					try {
						oValidateItemCreationUE.validateItemCreation(oEnv.getEnvironment(), inDoc.getDocument());
					} catch (YFSUserExitException e) {
						// A user exit rejection is rethrown as YCM0028, with the create-item label
						// as error info.
						YFCException ex = new YFCException(e, "YCM0028");
						ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_API_CREATE_ITEM"));
						throw ex;
					}
				}
				validateCreateItem(oEnv, oCurrentItem);
				// A serial-tracked item is always marked serialized as well.
				if (YFCCommon.equals(oCurrentItem.getIs_Serial_Tracked(), "Y"))
					oCurrentItem.setSerialized_Flag("Y");
				
				// The unit cost is computed when requested on the list element or on the item itself.
				if(itemNode.getParentElement()!= null)
				{
					// The unit cost is computed when the parent list's ComputeUnitCost is true or
					// the item's own value is "Y". It runs before processCreateItem.
					if((itemNode.getParentElement().getBooleanAttribute("ComputeUnitCost")) || (!YFCCommon.isVoid(itemNode.getAttribute("ComputeUnitCost")) && 
						    YFCCommon.equals(itemNode.getAttribute("ComputeUnitCost"),"Y"))){
					computeUnitCost(oEnv, oCurrentItem);
			}
				}
				else{
				if(!YFCCommon.isVoid(itemNode.getAttribute("ComputeUnitCost")) && 
				    YFCCommon.equals(itemNode.getAttribute("ComputeUnitCost"),"Y")){
					computeUnitCost(oEnv, oCurrentItem);
				}
				}
				
				processCreateItem(oEnv, oCurrentItem);

				processWIPCostFactorPurpose(oEnv, oCurrentItem, itemNode);
				// Raise the item creation event with a new document built from the item node.
				cat.beginTimer("itemDefinition:raiseAfterCreateItemEvent");
				raiseAfterCreateItemEvent(oEnv,  YCPUtils.getNewDocumentFor(itemNode), oCurrentItem);
				cat.endTimer("itemDefinition:raiseAfterCreateItemEvent");
			} else {
				YFCException ex = new YFCException("YFS10423");
				ex.setAttribute("Action", sAction);
				throw ex;
			}
			// oCurrentItem is non-null here on every path that reaches this line, so every
			// successful action gets an audit header.
			YCPAuditHeaderHandler.createAuditHeaderRecord(oEnv, oCurrentItem);
		} catch (Exception ex) {
			// Every exception, including the YFCExceptions thrown above, is wrapped in a new
			// YFCException.
			throw new YFCException(ex);
		} finally {
			cat.endTimer("processManageOneItem");
		}
	}
	/**
	 * This method is used to validate special service items.
	 * @param oEnv - The Runtime Context.
	 * @param itemNode - The Item XML Document.
	 * @param oCurrentItem - The existing Item container, or null on create.
	 */
	private void validateSpecialServiceItem(YFSContext oEnv, YFCElement itemNode, YFS_Item oCurrentItem) {
		// On modify, values missing from the input fall back to the stored item. On create, only
		// the input is used.
		String itemGroupCode = itemNode.getAttribute("ItemGroupCode");
		if (oCurrentItem != null && YFCCommon.isVoid(itemGroupCode))
			itemGroupCode = oCurrentItem.getItem_Group_Code();
		if (YFCCommon.equals(itemGroupCode, "SS")) {
			String capacityStrategy = itemNode.getAttribute("CapacityQuantityStrategy");
			if (oCurrentItem != null && YFCCommon.isVoid(capacityStrategy))
				capacityStrategy = oCurrentItem.getCapacity_Quantity_Strategy();
			// An SS item allows only the ORD capacity strategy, or none.
			if (!YFCCommon.isVoid(capacityStrategy) && !YFCCommon.equals(capacityStrategy, "ORD")) {
				YFCException ex = new YFCException("YCM922_001");
				ex.setAttribute("CapacityQuantityStrategy", capacityStrategy);
				throw ex;
			}
			// Only the input is checked for the unit of measure, so a value already stored on the
			// item does not cause this error.
			if (!YFCCommon.isVoid(itemNode.getAttribute("UnitOfMeasure"))) {
				YFCException ex = new YFCException("YCM922_002");
				ex.setAttribute("UnitOfMeasure", itemNode.getAttribute("UnitOfMeasure"));
				throw ex;
			}
		}
	}
	/**
	 * This method is used to read the Item details from the Database with
	 * input XML.
	 * @param oEnv - The Runtime Context.
	 * @param inElem - The Input XML Document.
	 */
	public static YFS_Item readItemFromDB(YFSContext oEnv, YFCElement inElem){
		// If no organization code is given, CallingOrganizationCode is used. That code is then
		// mapped to its catalog organization before the item is read through the YCM transaction
		// cache.
		String itemKey = inElem.getAttribute("ItemKey");
		String orgCode = inElem.getAttribute("OrganizationCode");
		String itemId = inElem.getAttribute("ItemID");
		inElem.getAttribute("ProductClass");
		String uom = inElem.getAttribute("UnitOfMeasure");
		String globalItemId = inElem.getAttribute("GlobalItemID");
		String alternateUOM = inElem.getAttribute("AlternateUOM");
		String callingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		String sInheriteAttrs = inElem.getAttribute("InheritAttributesFromClassification");
                if(YFCCommon.isVoid(sInheriteAttrs)){
				sInheriteAttrs = "Y";
		}
		if (isVoid(orgCode))
			orgCode = callingOrgCode;
		String sCatalogOrgCode = YCMUtils.getCatalogOrganizationCode(oEnv, orgCode);
		// Read the item through the YCM transaction cache.
	    YCMTransactionCache oYCMTransCache = (YCMTransactionCache)oEnv.getTransactionCache("YCM");
	    return oYCMTransCache.readItem(oEnv, sCatalogOrgCode, itemKey, itemId, uom, globalItemId, alternateUOM);
	}
	/**
	 * Same inputs as readItemFromDB, but the organization code is passed without catalog mapping,
	 * and InheritAttributesFromClassification defaults to "Y".
	 */
	public static YFS_Item readItem(YFSContext oEnv, YFCElement inElem){
		String itemKey = inElem.getAttribute("ItemKey");
		String orgCode = inElem.getAttribute("OrganizationCode");
		String itemId = inElem.getAttribute("ItemID");
		inElem.getAttribute("ProductClass");
		String uom = inElem.getAttribute("UnitOfMeasure");
		String globalItemId = inElem.getAttribute("GlobalItemID");
		String alternateUOM = inElem.getAttribute("AlternateUOM");
		String callingOrgCode = inElem.getAttribute("CallingOrganizationCode");
		String sInheriteAttrs = inElem.getAttribute("InheritAttributesFromClassification");
                if(YFCCommon.isVoid(sInheriteAttrs)){
				sInheriteAttrs = "Y";
		}
		if (isVoid(orgCode))
			orgCode = callingOrgCode;
	
		return readItem(oEnv, itemKey, orgCode, itemId, uom, globalItemId, alternateUOM,sInheriteAttrs);
		
	}
}
