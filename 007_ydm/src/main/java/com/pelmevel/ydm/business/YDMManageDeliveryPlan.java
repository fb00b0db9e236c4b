/*
 * Creates, modifies or deletes a delivery plan from an input XML document, and links shipments to
 * it or unlinks them. manageDeliveryPlan loads the plan or starts a new one, lays the input
 * attributes over it, resolves the action and refuses closed plans. It then takes either the
 * delete path or the create/modify path, raises a success event and builds the output. The
 * create/modify path validates, defaults and inserts a new plan, sets or clears the plan key on
 * each listed shipment, and recomputes the planned flag from the linked shipments. The locale of
 * the input is held in an instance field and read later when the document-type query is built, so
 * manageDeliveryPlan must run before getDocParamsWhereClause.
 */
package com.pelmevel.ydm.business;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Delivery_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Delivery_Plan;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YDMManageDeliveryPlan
{
	private static YFCLogCategory cat = YFCLogCategory.instance(YDMManageDeliveryPlan.class.getName());
	/**
	 * Set at the start of each manageDeliveryPlan call and read by getDocParamsWhereClause; it
	 * holds state for one call only.
	 */
	private YFCLocale _locale = null;
	/**
	 * Entry point. The steps run in a fixed order: the closed-plan check comes after the input is
	 * applied and before anything is written, and the event and output both depend on the resolved
	 * action stored on the plan.
	 */
	public YFCDocument manageDeliveryPlan(YFSContext oEnv, YFCDocument inDoc)
	{
		cat.beginTimer("manageDeliveryPlan");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+inDoc.getString());
		YFCDocument outDoc = null;
		YFCElement inDocElem = inDoc.getDocumentElement();
		_locale = inDoc.getLocale();
		YFS_Delivery_Plan oDeliveryPlan = readDeliveryPlanObject(oEnv, inDocElem);
		// The closed flag is read after setAttributes, so a closed flag of Y, whether stored or
		// given in the input, stops the call with YDM00014.
		checkIfDeliveryPlanCanBeModified(oEnv,oDeliveryPlan);
		if (isDeliveryPlanActionDelete(oDeliveryPlan))
			handleDeliveryPlanActionDelete(oEnv, oDeliveryPlan, inDocElem);
		else
			handleDeliveryPlanActionCreateOrModify(oEnv, oDeliveryPlan, inDocElem);
		// After validateAction the action is always Create, Modify or Delete, so one base
		// transaction id is always chosen here.
		raiseOnSuccessEvent(oEnv, oDeliveryPlan);
		// Returns null for Delete; see getDeliveryPlanOutDoc.
		outDoc =  getDeliveryPlanOutDoc(oEnv, "manageDeliveryPlan", oDeliveryPlan, inDoc);
		cat.endTimer("manageDeliveryPlan");
		return outDoc;
	}
	private YFS_Delivery_Plan readDeliveryPlanObject(YFSContext oEnv, YFCElement inDocElem)
	{
		YFS_Delivery_Plan oDeliveryPlan = null;
		// The lookup uses the key attributes of the input element; when no row matches, a new
		// unsaved instance is used, which isNewRecord later reports as new.
		oDeliveryPlan = YFS_Delivery_PlanDBHome.getInstance().selectWithKey(oEnv, inDocElem);
		if ( YFCObject.isNull(oDeliveryPlan) )
			oDeliveryPlan = YFS_Delivery_Plan.newInstance(oEnv);
		// Input values are laid over the stored ones, so the changed-attribute check in
		// validateAttrModifications sees exactly what the input altered.
		oDeliveryPlan.setAttributes(inDocElem);
		// The action is checked against whether the record already exists, so it must run after
		// the lookup and the new-instance fallback.
		oDeliveryPlan.setAction(validateAction(oEnv, oDeliveryPlan, inDocElem.getAttribute("Action"), "DeliveryPlan"));		
		return oDeliveryPlan;
	}
	private boolean isDeliveryPlanActionDelete(YFS_Delivery_Plan oDeliveryPlan)
	{
		boolean bIsDeliveryPlanActionDelete = false;
		if ( YFCObject.equals("Delete", oDeliveryPlan.getAction()) )
			bIsDeliveryPlanActionDelete = true;
		return bIsDeliveryPlanActionDelete;
	}
	private void checkIfDeliveryPlanCanBeModified(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan) 
	{
		if ( YFCObject.equals(oDeliveryPlan.getDelivery_Plan_Closed_Flag(),"Y") )
			throwErrorForDeliveryPlan(oEnv, oDeliveryPlan, "YDM00014");
	}
	private void validateDeliveryPlanAttributes(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{
		validateEnterpriseCode(oEnv, oDeliveryPlan.getEnterprise_Code());
		validateDocumentType(oEnv, oDeliveryPlan.getDocument_Type());
		validateOwnerOrganizationCode(oEnv,oDeliveryPlan.getOwner_Organization_Code());
	}
	/**
	 * A blank action becomes Create-Modify, which then resolves to Create for a new record or
	 * Modify for an existing one. Create on an existing record throws YCP0051; Modify or Delete on
	 * a new record throws YCP0045.
	 */
	private String validateAction(YFSContext oEnv, YFCEntity oEntity, String sAction, String Context) 
	{
		if (YFCObject.isVoid(sAction))
			sAction = "Create-Modify";
		if(YFCObject.equals("Create", sAction))
		{
			if(!oEntity.isNewRecord())
				throw new YFCException("YCP0051", Context);
		}
		else if(YFCObject.equals("Modify", sAction))
		{
			if(oEntity.isNewRecord())
				throw new YFCException("YCP0045", Context);
		}
		else if(YFCObject.equals("Delete", sAction))
		{
			if(oEntity.isNewRecord())
				throw new YFCException("YCP0045", Context);
		}
		else if(YFCObject.equals("Create-Modify", sAction))
		{
			if(oEntity.isNewRecord())
				sAction = "Create";
			else
				sAction = "Modify";
		}
		else
		{
			// Any other value, for example "Update", throws YDM00015 with the bad value attached.
			YFCException ex = new YFCException("YDM00015", Context);
			ex.setAttribute("Action", sAction);
			throw ex;
		}
		return sAction;
	}
	/**
	 * A blank association action defaults to Add; only Add and Remove are accepted, anything else
	 * throws YDM00016.
	 */
	private String validateAssociationAction(YFSContext oEnv, YFCEntity oEntity, String sAssociationAction, String Context) 
	{
		if (YFCObject.isVoid(sAssociationAction))
			sAssociationAction = "Add";
		if(YFCObject.equals("Add", sAssociationAction) || YFCObject.equals("Remove", sAssociationAction))
		{
			return sAssociationAction;
		}
		else
		{
			YFCException ex = new YFCException("YDM00016", Context);
			ex.setAttribute("AssociationAction", sAssociationAction);
			throw ex;
		}
	}
	/**
	 * The enterprise code is required: blank throws YDM00012, and a code with no enterprise row
	 * throws YCP0011.
	 */
	private void validateEnterpriseCode(YFSContext oEnv, String sEnterpriseCode)
	{
		if(YFCObject.isVoid(sEnterpriseCode))
			throw new YFCException("YDM00012");
		YFS_Enterprise oEnterprise = YFS_EnterpriseDBHome.getInstance().selectWithPK(oEnv, sEnterpriseCode);
		if (YFCObject.isNull(oEnterprise))
		{
			YFCException ex = new YFCException("YCP0011");
			ex.setAttribute("EnterpriseCode",sEnterpriseCode);
			throw ex;
		}
	}
	/**
	 * The document type is required: blank throws YDM00013, and a type with no document-params row
	 * under base document type 1001 throws YCP0029.
	 */
	private void validateDocumentType(YFSContext oEnv, String sDocumentType)
	{
		if(YFCObject.isVoid(sDocumentType))
			throw new YFCException("YDM00013");
		PLTQueryBuilder builder = getDocParamsWhereClause(sDocumentType);
		YFS_Document_Params oDocParams = YFS_Document_ParamsDBHome.getInstance().selectWithWhere(oEnv, builder);
		if (YFCObject.isNull(oDocParams))
		{
			YFCException ex = new YFCException("YCP0029");
			ex.setAttribute("DocumentType",sDocumentType);
			ex.setAttribute("BaseDocumentType", "1001");
			throw ex;
		}
	}
	/**
	 * Builds the where clause from a sample element carrying the document type and base type 1001,
	 * plus the default conditions; the element uses the locale that manageDeliveryPlan stored.
	 */
	PLTQueryBuilder getDocParamsWhereClause(String sDocumentType)
	{
		YFCDocument oDoc = YFCDocument.createDocument(YFS_Document_Params.getTableCode(),_locale);
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("DocumentType",sDocumentType);
		oElem.setAttribute("BaseDocumentType", "1001");
		PLTQueryBuilder builder = YFS_Document_ParamsDBHome.getInstance().getWhereClausePS(oElem);
		builder.appendWhereByDefault();
		return builder;
	}
	/**
	 * The owner organization is optional and is checked only when given; an unknown code throws
	 * YCP0057.
	 */
	private void validateOwnerOrganizationCode(YFSContext oEnv, String sOwnerOrganizationCode)
	{
		if(!YFCObject.isVoid(sOwnerOrganizationCode))
		{
			YFS_Organization oOrganization = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, sOwnerOrganizationCode);
			if (YFCObject.isNull(oOrganization))
			{
				YFCException ex = new YFCException("YCP0057");
				ex.setAttribute("OrganizationCode",sOwnerOrganizationCode);
				throw ex;
			}
		}
	}
	/**
	 * Runs after validation, so an owner code defaulted from the enterprise code is one that has
	 * already been checked.
	 */
	private void setDefaultsForDeliveryPlanAttributes(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{
		setOwnerOrganizationCode(oEnv, oDeliveryPlan);
		setDeliveryPlanNo(oEnv, oDeliveryPlan);
		// Both flags default to N only when blank; a value given in the input is kept.
		if(YFCObject.isVoid(oDeliveryPlan.getDelivery_Plan_Planned_Flag()))
			oDeliveryPlan.setDelivery_Plan_Planned_Flag("N");
		if(YFCObject.isVoid(oDeliveryPlan.getDelivery_Plan_Closed_Flag()))
			oDeliveryPlan.setDelivery_Plan_Closed_Flag("N");
	}
	private void setOwnerOrganizationCode(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{
		String sOwnerOrganizationCode = oDeliveryPlan.getOwner_Organization_Code();
		if(YFCObject.isVoid (sOwnerOrganizationCode))
			oDeliveryPlan.setOwner_Organization_Code(oDeliveryPlan.getEnterprise_Code());
	}
	private void setDeliveryPlanNo(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{
		// A plan number given in the input is kept. Otherwise the next value of the sequence, with
		// length 40, is used as a decimal string.
		if(YFCObject.isVoid (oDeliveryPlan.getDelivery_Plan_No()))
			oDeliveryPlan.setDelivery_Plan_No(getNextNumber(oEnv, "SEQ_YFS_DELIVERY_PLAN_NO", 40));
	}
	private void handleDeliveryPlanActionCreateOrModify(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, YFCElement inDocElem)
	{
		cat.beginTimer("handleDeliveryPlanActionCreateOrModify");
		// A new plan is validated, defaulted and inserted before any shipment is linked. An
		// existing plan may only change attributes in its modifiable set.
		if(oDeliveryPlan.isNewRecord())
		{
			validateDeliveryPlanAttributes(oEnv, oDeliveryPlan);
			setDefaultsForDeliveryPlanAttributes(oEnv, oDeliveryPlan);
			oDeliveryPlan.insert();
		}
		else
			validateAttrModifications(oEnv, oDeliveryPlan);
		// Shipment links are changed before the plan is updated, so the planned flag computed next
		// reflects the new set of shipments.
		performAddOrRemoveShipmentsUsingInputXML(oEnv, oDeliveryPlan,inDocElem);
		performDeliveryPlanUpdate(oEnv, oDeliveryPlan, inDocElem);
		cat.endTimer("handleDeliveryPlanActionCreateOrModify");
	}
	private void performDeliveryPlanUpdate(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, YFCElement inDocElem)
	{
		// The flag is always recomputed and saved, even when the input gave a value for it.
		if (isDeliveryPlanPlanned(oEnv, oDeliveryPlan))
			oDeliveryPlan.setDelivery_Plan_Planned_Flag("Y");
		else
			oDeliveryPlan.setDelivery_Plan_Planned_Flag("N");
		oDeliveryPlan.update();
	}
	private void raiseOnSuccessEvent (YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{		
		String sBaseTransactionId = null;
		if (YFCObject.equals(oDeliveryPlan.getAction(), "Create"))
			sBaseTransactionId = "CREATE_DELIVERY_PLAN";
		else if (YFCObject.equals(oDeliveryPlan.getAction(), "Modify"))
			sBaseTransactionId = "MODIFY_DELIVERY_PLAN";
		else if (YFCObject.equals(oDeliveryPlan.getAction(), "Delete"))
			sBaseTransactionId = "DELETE_DELIVERY_PLAN";
		// The base transaction id is turned into the one configured for this plan's document type
		// under the LOAD_DELIVERY process type.
		String sTransactionId = YDMWorkflowBridge.getTransactionIdForDocumentType(oEnv, oDeliveryPlan.getDocument_Type(), "LOAD_DELIVERY", sBaseTransactionId);
		YDMWorkflowBridge.raiseOnSuccessEventForDeliveryPlan(oEnv, sTransactionId, oDeliveryPlan);		
	}
	/**
	 * Each Shipment child of a Shipments element is processed and saved in turn; the first invalid
	 * shipment throws and stops the loop. Without a Shipments element nothing changes.
	 */
	private void performAddOrRemoveShipmentsUsingInputXML(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, YFCElement inDocElem)
	{
		cat.beginTimer("performAddOrRemoveShipmentsUsingInputXML");
		YFS_Shipment oShipment;
		YFCElement oShipmentsElem = inDocElem.getChildElement("Shipments");
		if (!YFCObject.isNull(oShipmentsElem))
		{
			for( YFCIterable children = oShipmentsElem.getChildren(); ((Iterator)children).hasNext(); )
			{
				YFCElement oShipmentElem = (YFCElement)((Iterator)children).next();
				// Children with other tag names are skipped.
				if (YFCObject.equals(oShipmentElem.getTagName(), "Shipment"))
				{	
					oShipment = null;
					// ShipmentKey wins when present. Otherwise the shipment is looked up by
					// ShipmentNo, ShipNode and SellerOrganizationCode together.
					if (!YFCObject.isVoid(oShipmentElem.getAttribute("ShipmentKey")))
						oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,oShipmentElem.getAttribute("ShipmentKey"));
					else
						oShipment = YDMFactory.getCache(oEnv).getShipmentWithUniqueKeys(oEnv,oShipmentElem.getAttribute("ShipmentNo"), oShipmentElem.getAttribute("ShipNode"),oShipmentElem.getAttribute("SellerOrganizationCode"));
					// A found shipment is fetched again by its key through the cache, with the
					// extra true argument.
					if ( oShipment != null )
						oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv,oShipment.getShipment_Key(),true);
					// Throws for a missing shipment, so the association action read on the next
					// line is never read from null.
					checkIfShipmentValidForAddToOrRemoveFromDeliveryPlan(oEnv, oShipment, oDeliveryPlan, oShipmentElem,inDocElem);
					// Remove clears the link with an empty string; Add points the shipment at this
					// plan.
					if (YFCObject.equals("Remove", oShipment.getAssociationAction()))
						oShipment.setDelivery_Plan_Key("");
					else
						oShipment.setDelivery_Plan_Key(oDeliveryPlan.getDelivery_Plan_Key());
					oShipment.update();
				}
			}
		}
		cat.endTimer("performAddOrRemoveShipmentsUsingInputXML");
	}
	private String getNextNumber(YFSContext oEnv, String SynonymName, int iLength) 
	{
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:"+YFCLogUtil.toString(oEnv)+":"+ SynonymName);
		String StrNum = null;
		// The sequence value is returned as a plain decimal string with no padding.
		long l = oEnv.getNextDBSeqNo(SynonymName,iLength);
		StrNum = String.valueOf(l);		
		return StrNum;
	}
	/**
	 * A plan counts as planned only when it has at least one shipment and every shipment has the
	 * planned flag Y. With flags Y, Y, N the loop stops at the third and the result is false; an
	 * empty plan is also false.
	 */
	private boolean isDeliveryPlanPlanned(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{
		boolean bIsDeliveryPlanPlanned = false;
		boolean bAtleastOneUnplannedShipmentFound = false;
		YFS_Shipment oShipment = null;
		List oShipmentList = new ArrayList();
		// When an isolation level is reported (not -1), shipments are read with uncommitted
		// isolation, so rows changed earlier in this call are seen. The finally block restores the
		// old level even when the read throws.
		int level = YFCEntityDBHome.getTransactionIsolationLevel(oEnv);
		try
		{
			if (level != -1) 
			{
				YFS_ShipmentDBHome.getInstance();
				YFS_ShipmentDBHome.setIsolationLevelUncommited(oEnv);
			}
			oShipmentList = oDeliveryPlan.getShipmentList();
		}
		catch(YFCException e)
		{
			throw e;
		}
		finally 
		{
			if (level != -1)
				YFCEntityDBHome.resetIsolationLevel(oEnv, level);
		}
		if(oShipmentList.size() > 0)
		{
			// The loop ends at the first unplanned shipment, since one is enough to decide.
			for (Iterator i=oShipmentList.iterator(); i.hasNext() && !bAtleastOneUnplannedShipmentFound;)
			{
				oShipment = (YFS_Shipment)i.next();
				if(!YFCObject.equals("Y",oShipment.getShipment_Planned_Flag()))
					bAtleastOneUnplannedShipmentFound = true;
			}
			if(!bAtleastOneUnplannedShipmentFound)
				bIsDeliveryPlanPlanned = true;
		}
		return bIsDeliveryPlanPlanned;
	}
	/**
	 * The enterprise codes must be equal. The owner organization must then equal the shipment's
	 * buyer, enterprise or seller code. For example, owner X with buyer B, enterprise E and seller
	 * X matches through the seller.
	 */
	private boolean doesShipmentMatchDeliveryPlanAttributes(YFS_Shipment oShipment, YFS_Delivery_Plan oDeliveryPlan)
	{
		boolean bShipmentMatchesDeliveryPlanAttributes = true;
		if (!YFCObject.equals(oShipment.getEnterprise_Code(), oDeliveryPlan.getEnterprise_Code()))
			bShipmentMatchesDeliveryPlanAttributes = false;
		else if (!YFCObject.equals(oShipment.getBuyer_Organization_Code(), oDeliveryPlan.getOwner_Organization_Code()))
		{
			if (!YFCObject.equals(oShipment.getEnterprise_Code(), oDeliveryPlan.getOwner_Organization_Code()))
			{
				if (!YFCObject.equals(oShipment.getSeller_Organization_Code(), oDeliveryPlan.getOwner_Organization_Code()))
					bShipmentMatchesDeliveryPlanAttributes = false;
			}
		}
		return bShipmentMatchesDeliveryPlanAttributes;
	}
	/**
	 * Validates one shipment for the association action asked for, then applies and audits its
	 * pending hold-type changes.
	 */
	private void checkIfShipmentValidForAddToOrRemoveFromDeliveryPlan(YFSContext oEnv, YFS_Shipment oShipment, YFS_Delivery_Plan oDeliveryPlan, YFCElement oShipmentElem, YFCElement inDocElem) 
	{
		// A missing shipment throws YDM00017 with no shipment attributes, because
		// throwErrorForShipment skips them for null.
		if (YFCObject.isNull(oShipment))
			throwErrorForShipment(oEnv, oShipment, "YDM00017");
		else
		{
			// The validated action is stored on the shipment so the caller can choose between
			// setting and clearing the plan key.
			oShipment.setAssociationAction(validateAssociationAction(oEnv, oShipment, oShipmentElem.getAttribute("AssociationAction"), "Shipment"));
			// Checks run in order and the first failure throws: a shipment on any load, then one
			// tied to a different plan, then a remove from no plan or a refused remove, then a
			// closed shipment, one that does not match the plan or a refused include. A closed
			// shipment can still be removed, because the remove branch comes first.
			if (oShipment.getLoadShipmentList().size() > 0)
				throwErrorForShipment(oEnv, oShipment, "YDM00018");	
			else if(!YFCObject.isVoid(oShipment.getDelivery_Plan_Key()) && !YFCObject.equals(oShipment.getDelivery_Plan_Key(), oDeliveryPlan.getDelivery_Plan_Key()))
				throwErrorForShipment(oEnv, oShipment, "YDM00019");	
			else if (YFCObject.equals("Remove", oShipment.getAssociationAction()))
			{
				if(YFCObject.isVoid(oShipment.getDelivery_Plan_Key()))
					throwErrorForShipment(oEnv, oShipment, "YDM00021");	
				else
					if(!canRemoveShipmentFromDeliveryPlan(oEnv, oShipment, inDocElem))
						throwErrorForShipment(oEnv, oShipment, "YDM00080");	
			}
			else if (YFCObject.equals(oShipment.getShipment_Closed_Flag(), "Y"))
				throwErrorForShipment(oEnv, oShipment, "YDM00023");
			else
				if(!doesShipmentMatchDeliveryPlanAttributes(oShipment, oDeliveryPlan) || !canIncludeShipmentInDeliveryPlan(oEnv, oShipment, inDocElem))
					throwErrorForShipment(oEnv, oShipment, "YDM00024");	
		}	
		// Reached only when every check above has passed. The hold-type changes get one new
		// audit-header key and are then cleared from the shipment.
		oShipment.performHoldTypeUpdates(oEnv, null);
		oShipment.registerHoldTypeChanges(oEnv);
		String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
		oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
		oShipment.setModTypeSet(null);// hold type changes are processed and audited, so clear them
	}
	/**
	 * Non-modifiable attribute changes are refused first, even on delete. An empty plan is deleted
	 * at once. A plan with shipments is deleted only when RemoveContentOnDelete is Y; otherwise
	 * YDM00071 is thrown.
	 */
	private void handleDeliveryPlanActionDelete(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, YFCElement inDocElem) 
	{
		cat.beginTimer("handleDeliveryPlanActionDelete");
		validateAttrModifications(oEnv, oDeliveryPlan);
		if(!doesDeliveryPlanIncludeShipments(oEnv, oDeliveryPlan))
			oDeliveryPlan.delete();
		else if (canDeleteDeliveryPlanWithContents(oEnv, oDeliveryPlan, inDocElem))
		{
			// Shipments are unlinked and loads deleted before the plan row itself is deleted.
			removeShipmentsFromDeliveryPlanOnDelete(oEnv, oDeliveryPlan);
			deleteLoadByCallingManageLoad(oEnv, oDeliveryPlan, inDocElem);
			oDeliveryPlan.delete();
		}
		else
			throwErrorForDeliveryPlan(oEnv, oDeliveryPlan, "YDM00071");
		cat.endTimer("handleDeliveryPlanActionDelete");
	}
	/**
	 * Each shipment is fetched through the cache, its plan key cleared and saved. The plan's list
	 * is then replaced with these updated instances, but only when there was at least one.
	 */
	private void removeShipmentsFromDeliveryPlanOnDelete(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan) 
	{
		List listShipments = new ArrayList();
		YFS_Shipment oShipment = null;
		for (Iterator i=oDeliveryPlan.getShipmentList().iterator(); i.hasNext();)
		{
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, ((YFS_Shipment)i.next()).getShipment_Key());
			oShipment.setDelivery_Plan_Key("");
			oShipment.update();
			listShipments.add(oShipment);
		}
		if(listShipments.size() > 0)
			oDeliveryPlan.setShipmentList(listShipments);
	}
	/**
	 * True when the plan's shipment list is not empty.
	 */
	private boolean doesDeliveryPlanIncludeShipments(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan) 
	{
		boolean bDoesDeliveryPlanIncludeShipments = true;
		if (oDeliveryPlan.getShipmentList().size() <= 0)

			bDoesDeliveryPlanIncludeShipments = false;
		return bDoesDeliveryPlanIncludeShipments;
	}
	private boolean canDeleteDeliveryPlanWithContents(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, YFCElement inDocElem) 
	{
		boolean bCanDeleteDeliveryPlanWithContents = false;
		// A blank flag counts as N, so content is removed only when the input asks for it with Y.
		String sRemoveContentOnDelete = validateFlag(oEnv, inDocElem.getAttribute("RemoveContentOnDelete"), "RemoveContentOnDelete");
		if(YFCObject.equals(sRemoveContentOnDelete,"Y"))
			bCanDeleteDeliveryPlanWithContents = true;
		return bCanDeleteDeliveryPlanWithContents;
	}
	/**
	 * Each load linked to the plan is unlinked and deleted through YDMManageLoad, with all its
	 * shipments removed. The plan's load list is then replaced with these loads.
	 */
	private void deleteLoadByCallingManageLoad(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, YFCElement inDocElem) 
	{
		cat.beginTimer("deleteLoadByCallingManageLoad");
		List listLoad = new ArrayList();
		YFS_Load oLoad = null;
		for (Iterator i=oDeliveryPlan.getLoadList().iterator(); i.hasNext();)
		{
			oLoad = (YFS_Load)i.next();
			oLoad.setDelivery_Plan_Key(null);
			listLoad.add(oLoad);
			String sRemoveAllShipments = "Y";
			// Checked inside the loop, so a bad flag throws at the first load, and with no loads
			// it is never checked.
			String sOverrideModificationRules = validateFlag(oEnv, inDocElem.getAttribute("OverrideModificationRules"), "OverrideModificationRules");
			new YDMManageLoad().deleteLoad(oEnv, oLoad, sOverrideModificationRules, sRemoveAllShipments);
		}
		if(listLoad.size() > 0)
			oDeliveryPlan.setLoadList(listLoad);
		cat.endTimer("deleteLoadByCallingManageLoad");
	}
	/**
	 * Returns whether the shipment-status modification rules allow including this shipment in a
	 * delivery plan, taking the override flag from the input into account.
	 */
	private boolean canIncludeShipmentInDeliveryPlan(YFSContext oEnv, YFS_Shipment oShipment, YFCElement inDocElem) 
	{
		cat.beginTimer("canIncludeShipmentInDeliveryPlan");
		boolean bCanIncludeShipmentInDeliveryPlan = false;
		String sOverrideModificationRules = validateFlag(oEnv, inDocElem.getAttribute("OverrideModificationRules"), "OverrideModificationRules");
		if(YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_INCLUDE_IN_DELIVERY_PLAN", oShipment, sOverrideModificationRules))
			bCanIncludeShipmentInDeliveryPlan = true;
		cat.endTimer("canIncludeShipmentInDeliveryPlan");
		return bCanIncludeShipmentInDeliveryPlan;
	}
	/**
	 * Returns whether the shipment-status modification rules allow removing this shipment from a
	 * delivery plan, taking the override flag from the input into account.
	 */
	private boolean canRemoveShipmentFromDeliveryPlan(YFSContext oEnv, YFS_Shipment oShipment, YFCElement inDocElem) 
	{
		cat.beginTimer("canRemoveShipmentFromDeliveryPlan");
		boolean bCanRemoveShipmentFromDeliveryPlan = false;
		String sOverrideModificationRules = validateFlag(oEnv, inDocElem.getAttribute("OverrideModificationRules"), "OverrideModificationRules");
		if(YDMShipmentStatusModify.validateModification(oEnv, "SHIPMENT_REMOVE_FROM_DELIVERY_PLAN", oShipment, sOverrideModificationRules))
			bCanRemoveShipmentFromDeliveryPlan = true;
		cat.endTimer("canRemoveShipmentFromDeliveryPlan");
		return bCanRemoveShipmentFromDeliveryPlan;
	}
	/**
	 * Always throws; for a non-null shipment it attaches ShipmentKey and ShipmentNo to the
	 * exception.
	 */
	private void throwErrorForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sErrorCode)
	{
		YFCException oEx = new YFCException(sErrorCode);
		if (oShipment != null)
		{
			oEx.setAttribute("ShipmentKey", oShipment.getShipment_Key());
			oEx.setAttribute("ShipmentNo", oShipment.getShipment_No());
		}
		throw oEx;
	}
	/**
	 * Always throws; for a non-null plan it attaches DeliveryPlanKey and DeliveryPlanNo to the
	 * exception.
	 */
	private void throwErrorForDeliveryPlan(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan, String sErrorCode)
	{
		YFCException oEx = new YFCException(sErrorCode);
		if (!YFCObject.isNull(oDeliveryPlan))
		{
			oEx.setAttribute("DeliveryPlanKey", oDeliveryPlan.getDelivery_Plan_Key());
			oEx.setAttribute("DeliveryPlanNo", oDeliveryPlan.getDelivery_Plan_No());
		}
		throw oEx;
	}
	/**
	 * Blank means N, and Y or N is returned as given. Any other value throws YCP0070, with the raw
	 * value attached under the given attribute name.
	 */
	private String validateFlag(YFSContext oEnv, String sFlag, String sAttributeName)
	{
		String sLocalFlag = sFlag;
		if (YFCObject.isVoid(sLocalFlag))
			sLocalFlag = "N";
		else if(!YFCObject.equals(sLocalFlag, "Y") && !YFCObject.equals(sLocalFlag, "N"))
		{
			YFCException oEx = new YFCException("YCP0070");
			oEx.setAttribute(sAttributeName, sFlag);
			throw oEx;
		}
		return sLocalFlag;
	}
	/**
	 * Builds output only for Create and Modify; Delete, or any other action, returns null.
	 */
	public YFCDocument getDeliveryPlanOutDoc(YFSContext oEnv, String sAPIName, YFS_Delivery_Plan oDeliveryPlan, YFCDocument inDoc) 
	{
		YFCDocument outDoc = null;
		if (!YFCObject.equals("Delete", oDeliveryPlan.getAction()))
		{
			if (YFCObject.equals("Create",oDeliveryPlan.getAction()) || YFCObject.equals("Modify", oDeliveryPlan.getAction()))
				outDoc = YDMWorkflowBridge.getDeliveryPlanOutDoc(oEnv, sAPIName, oDeliveryPlan);
		}		
		return outDoc;
	}	
	/**
	 * Every attribute the input changed must be in the plan's modifiable set. The first one that
	 * is not throws YFS10415 naming that attribute and the plan.
	 */
	private void validateAttrModifications(YFSContext oEnv, YFS_Delivery_Plan oDeliveryPlan)
	{
		String oChangeAttrs[] = oDeliveryPlan.getChangedAttributes();
		Collection oModifiableAttrs = oDeliveryPlan.getModifiableAttrSet();
		for(int i=0; i<oChangeAttrs.length; i++)
		{
			if(!oModifiableAttrs.contains(oChangeAttrs[i]))
			{
				YFCException oEx = new YFCException("YFS10415");
				oEx.setAttribute("DeliveryPlanKey", oDeliveryPlan.getDelivery_Plan_Key());
				oEx.setAttribute("DeliveryPlanNo", oDeliveryPlan.getDelivery_Plan_No());
				oEx.setAttribute("Name", oChangeAttrs[i]);
				throw oEx;
			}
		}
	}
}
