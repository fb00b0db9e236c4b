/*
 * Adds the validation, defaulting and follow-up work to the generated pricelist header record that
 * runs when a header is read from XML, saved or deleted. readXML records a checkpoint and strips
 * the line list, copy-from and inherit-from child elements out of the input. It then lets the
 * superclass apply the remaining attributes, resolves the parent and copy-from headers, and runs
 * the validators against that checkpoint. The line operation chosen there and the copy-from header
 * are kept in instance fields, and updateRecursive later uses them to drive the mass line manager
 * before it raises the MANAGE_PRICELIST event. Assignment lookups by enterprise code are built
 * lazily from the assignment lists and cached per instance, and they feed the matching helpers
 * that decide whether and how well this pricelist applies.
 */
package com.pelmevel.ypm.customdb;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Seller_Assignment;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.util.YFCCurrencyUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCTransactionContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;
import com.pelmevel.ypm.business.pricelist.YPMMassManagePricelistLine;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YPM_Pricelist_HeaderImpl extends YPM_Pricelist_Header
{
	private static YFCLogCategory _cat = YFCLogCategory.instance(YPM_Pricelist_HeaderImpl.class);
	/**
	 * Assignments grouped by enterprise code; this map and the one below are filled together by
	 * loadMasterCustomerAssignmentTypeList and are not rebuilt once the load flag is set.
	 */
	private Map<String, List<YPM_Pricelist_Assignment>> masterCustomerAssignmentTypeList = new HashMap<String, List<YPM_Pricelist_Assignment>>();
	private Map<String, List<YPM_Pricelist_Assignment>> masterNonCustomerSpecificAssignments = new HashMap<String, List<YPM_Pricelist_Assignment>>();
	/**
	 * Seller assignments grouped by enterprise code; this map and the one below are filled
	 * together by loadMasterSellerAssignmentTypeList.
	 */
	private Map<String, List<YPM_Pricelist_Seller_Assignment>> masterSellerAssignmentTypeList = new HashMap<String, List<YPM_Pricelist_Seller_Assignment>>();
	private Map<String, List<YPM_Pricelist_Seller_Assignment>> masterNonSellerSpecificSellerAssignments = new HashMap<String, List<YPM_Pricelist_Seller_Assignment>>();
	/**
	 * Attribute names that defaultFromCopyFromPLH never copies from the copy-from header, so audit
	 * and locking columns stay those of this record.
	 */
	private static List<String> oDBHouseKeepingAttrs = new ArrayList<String>();
	static {
		
		oDBHouseKeepingAttrs.add("Lockid");
		oDBHouseKeepingAttrs.add("Createts");
		oDBHouseKeepingAttrs.add("Modifyts");
		oDBHouseKeepingAttrs.add("Createprogid");
		oDBHouseKeepingAttrs.add("Modifyprogid");
		oDBHouseKeepingAttrs.add("Createuserid");
		oDBHouseKeepingAttrs.add("Modifyuserid");
	}

	/**
	 * Line operation requested by the last readXML: null or empty for none, otherwise the line
	 * list Mode ("Copy" when no Mode is given, or "Replace") or "AddAllItemsFromCatalog";
	 * validated in readXML and acted on in updateRecursive.
	 */
	private String sPricelistLineListOperation = "";
	
	
	/**
	 * Header named by the CopyFromPricelistHeader child element; it is null when the last input
	 * had no such element.
	 */
	private YPM_Pricelist_Header copyFromPriceListHeader = null;
	/**
	 * Set once the matching load method has run; after that the grouped maps are served as they
	 * are, even if the underlying assignment lists change.
	 */
	private boolean bMasterCustomerAssignmentTypeListLoaded = false;
	private boolean bMasterSellerAssignmentTypeListLoaded = false;

	/**
	 * Clears the per-request operation and copy source before the base reset, so a reused instance
	 * does not carry them into the next save.
	 */
	public void reset()
	{
		setPricelistLineListOperation(null);
		setCopyFromPricelistHeader(null);
		super.reset();
	}
	
	/**
	 * Raises MANAGE_PRICELIST/ON_SUCCESS only when the event manager says it is required, building
	 * the event body from this header through the event template.
	 */
	public void raiseManageEvent(String sOperation)
	{
		YFSEventManager oEventMgr = new YFSEventManager();
		_cat.verbose("raiseManageEvent for operation: " + sOperation);
		YFSContext oCtx = (YFSContext) getDBContext();
		if(oEventMgr.isRaiseEventReqd(oCtx,  "MANAGE_PRICELIST", "ON_SUCCESS"))
		{
			YFCDocument templateDoc = YPMPricingBrigeUtil.getEventTemplate(oCtx, "MANAGE_PRICELIST", "ON_SUCCESS");
			YFCDocument eventDoc = YFCDocument.createDocument();
			YFCElement eventElem = this.getXML(eventDoc, templateDoc.getDocumentElement());
			eventDoc.appendChild(eventElem);
			// The Operation attribute is added unless the template root lists attributes and
			// Operation is not among them; a template root with no attributes therefore still gets
			// it.
			if( !templateDoc.getDocumentElement().hasAttribute("Operation") && templateDoc.getDocumentElement().getAttributes().size() > 0)
			{
			}
			else
				eventElem.setAttribute("Operation", sOperation);
			// Passes an empty map as the event's additional data.
			oEventMgr.raiseEvent(oCtx, new HashMap(), eventDoc, "MANAGE_PRICELIST", "ON_SUCCESS", null);
		}
	}
	
	/**
	 * Applies input XML to this header and validates the result; the child elements handled here
	 * are removed from the input first so the superclass does not process them.
	 */
	public YPM_Pricelist_Header readXML(YFCElement element)
	{
		
		YFSContext oCtx = (YFSContext) getDBContext();
		// Checkpoint named from transaction id plus entity class; hasAttributeChanged compares
		// against it later in this call to tell which attributes the input actually changed.
		String sCheckPoint = (oCtx.getTxnID() + getEntityClassName());
		createCheckPoint(sCheckPoint);
		setPricelistLineListOperation(null);
		setCopyFromPricelistHeader(null);
		// An existing header's organization cannot be changed through input, so the attribute is
		// dropped before the superclass reads it; validateSellerOrgCode then falls back to the
		// stored organization.
		if(!isNewRecord())
		{
			element.removeAttribute("OrganizationCode");
		}
		
		// When InheritFromPricelistHeaderKey is also present, the element is discarded and the key
		// alone decides the parent, which getInherit_From_Pricelist_Header then loads lazily.
		YFCElement inherFromPLHElm = element.getChildElement("InheritFromPricelistHeader");
		if(isVoid(inherFromPLHElm)==false)
		{
			element.removeChild(inherFromPLHElm);
			if(isVoid(element.getAttribute("InheritFromPricelistHeaderKey")) == false)
				inherFromPLHElm = null;
		}
		
		// The line list is not read as child records; only its Mode survives, defaulting to Copy.
		YFCElement pricelistLineListElem = element.getChildElement(YPM_Pricelist_LineDBHome.getInstance().getListXMLName());
		if(pricelistLineListElem != null)
		{
			element.removeChild(pricelistLineListElem);
			setPricelistLineListOperation(pricelistLineListElem.getAttribute("Mode", "Copy"));
			
		}
		
		// AddAllItemsFromCatalog=Y overrides any Mode taken from the line list.
		if(equals(element.getAttribute("AddAllItemsFromCatalog", "N"), "Y"))
		{
			setPricelistLineListOperation("AddAllItemsFromCatalog");
		}
		// Runs on the raw element because it needs the input's OrganizationCode and
		// SellerOrganizationCode before the superclass applies them.
		validateSellerOrgCode(element);
		YPM_Pricelist_Header oldVal =  super.readXML(element);
		// Reset on every read; validateAndDefaultMandatoryAttributes sets it to Y only when it
		// defaults the status, and validateAttributeValues then skips the common code lookup for
		// that defaulted value.
		setAttribute("DefaultedPricingStatus", "N");
		
		if(isNewRecord())
		{
			validateOrgCode();			
		}
		// Parent resolution runs before copy-from defaulting, and defaultFromCopyFromPLH only
		// fills void attributes, so an explicit parent in the input takes precedence over the copy
		// source's parent.
		setInheritedPricelistHeader(inherFromPLHElm);
		defaultAndValidateCopyFromPLH(element);
		//Default sellerOrganizationCode to OrganizationCode
		if( YFCCommon.isVoid( getSeller_Organization_Code())){
			setSeller_Organization_Code(getOrganization_Code());
		}

		
		
		
		// New records need every mandatory attribute, whereas existing ones are only checked for
		// attributes this input cleared.
		if(isNewRecord())
		{
			validateAndDefaultMandatoryAttributes();
		}
		else
		{
			validateAttributesModifications(sCheckPoint);
		}
		// These run last because they rely on the parent, the currency and the copy source that
		// were resolved and defaulted above.
		validatePricelistInheritance(inherFromPLHElm, sCheckPoint);
		validateAttributeValues(oCtx, sCheckPoint);
		validatePricelistLineListOperation(oCtx);
		return oldVal;
	}

	/**
	 * Checks the requested line operation against this header's parent and copy source; a void
	 * operation needs no check.
	 */
	private void validatePricelistLineListOperation(YFSContext oCtx)
	{
		if(isVoid(getPricelistLineListOperation()))
			return;
		
		 if(equals(getPricelistLineListOperation(), "AddAllItemsFromCatalog"))
		{
			// A child pricelist may not pull in catalog items (YPM10011).
			if(isChildPricelist())
			 {
				 YFCException yex = new YFCException("YPM10011");
				 yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
				 yex.setAttribute("InheritFrom_PricelistName", getInherit_From_Pricelist_Header().getPricelist_Name());
				 yex.setAttribute("OrganizationCode", getOrganization_Code());
				 yex.setAttribute("AddAllItemsFromCatalog", "Y");
				 throw yex;				 
			 }
			 
		 }
		else if(equals(getPricelistLineListOperation(), "Copy") || equals(getPricelistLineListOperation(), "Replace"))
		{	
			
			// A child may not copy lines from a master copy source that has lines; a source that
			// is itself a child, or one with no lines, is allowed.
			if(isChildPricelist())
			{
				//check whether copy from pricelist line list is having any lines, 
				//If does then throw exception
				if(getCopyFromPricelistHeader() != null  && getCopyFromPricelistHeader().isChildPricelist()== false && getCopyFromPricelistHeader().hasPricelistLines())
				{
					YFCException yex = new YFCException("YPM10011");
					 yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
					 yex.setAttribute("InheritFrom_PricelistName", getInherit_From_Pricelist_Header().getPricelist_Name());
					 yex.setAttribute("OrganizationCode", getOrganization_Code());
					 // The error attribute name is the line list XML name followed by " Mode".
					 yex.setAttribute(YPM_Pricelist_LineDBHome.getInstance().getListXMLName() + " " + "Mode", getPricelistLineListOperation());
					 throw yex;
				}
			}
			else if(getCopyFromPricelistHeader() != null && equals(getCurrency(), getCopyFromPricelistHeader().getCurrency())==false && getCopyFromPricelistHeader().isChildPricelist()== false && getCopyFromPricelistHeader().hasPricelistLines())
			{
				YFCException yex = new YFCException("YPM10070");
				yex.setAttribute("CopyFrom_Currency", getCopyFromPricelistHeader().getCurrency());
				yex.setAttribute("Currency", getCurrency());
				throw yex;
			}

			// Copy on a header that already has lines fails when the source also has lines,
			// whereas Replace is allowed because updateRecursive clears this header's lines before
			// copying.
			if(equals(getPricelistLineListOperation(), "Copy") 
										&& hasPricelistLines() && getCopyFromPricelistHeader() != null && getCopyFromPricelistHeader().hasPricelistLines())
			{
				YFCException yex = new YFCException("YPM10071");
				yex.setAttribute(YPM_Pricelist_LineDBHome.getInstance().getListXMLName() + " " + "Mode", getPricelistLineListOperation());
				throw yex;							
			}
			
		}
		
	}

	/**
	 * The operation field's setter and getter below are private because only readXML, reset and
	 * the validators change or read it.
	 */
	private void setPricelistLineListOperation(String sOperation)
	{
		sPricelistLineListOperation = sOperation;
	}
	
	private String getPricelistLineListOperation()
	{
		return sPricelistLineListOperation;
	}
	
	/**
	 * Resolves the copy source, then requires it to belong to the same organization (YPM10069) and
	 * to be a different header (YPM10072); attribute defaults are taken only for new records.
	 */
	private void defaultAndValidateCopyFromPLH(YFCElement element)
	{
		setCopyFromPLH(element);
		
		if(getCopyFromPricelistHeader()!= null)
		{
			if(equals(getCopyFromPricelistHeader().getOrganization_Code(), getOrganization_Code())==false)
			{
				YFCException yex = new YFCException("YPM10069");
				yex.setAttribute("CopyFrom_OrganizationCode", getCopyFromPricelistHeader().getOrganization_Code());
				yex.setAttribute("OrganizationCode", getOrganization_Code());
				throw yex;				
			}
			else if(equals(getPricelist_Header_Key(), getCopyFromPricelistHeader().getPricelist_Header_Key()))
			{
				YFCException yex = new YFCException("YPM10072");
				yex.setAttribute("CopyFrom_PricelistName", getCopyFromPricelistHeader().getPricelist_Name());
				yex.setAttribute("CopyFrom_PricelistHeaderKey", getCopyFromPricelistHeader().getPricelist_Header_Key());
				yex.setAttribute("PricelistName", getPricelist_Name());
				yex.setAttribute("PricelistHeaderKey", getPricelist_Header_Key());
				yex.setAttribute("OrganizationCode", getOrganization_Code());
				throw yex;
			}
			else
			{
				if(isNewRecord())
					defaultFromCopyFromPLH(getCopyFromPricelistHeader());
			}
		}
		
		
	}
	
	/**
	 * Fills each XML attribute that is void here and set on the source, except housekeeping
	 * columns, key, name and organization. For example, a new EUR header copying from a USD source
	 * gets its Description copied, but not the source's parent key or adjustment overrides,
	 * because the currencies differ.
	 */
	private void defaultFromCopyFromPLH(YPM_Pricelist_Header copyFromPLH)
	{
		// Iterating a HashSet gives no fixed order, so when this header's currency is void it may
		// or may not already have been filled from the source when the currency-guarded attributes
		// are reached; both paths copy them.
		Set<String> attrSet = new HashSet<String>(getXMLAttributeNames());
		attrSet.removeAll(oDBHouseKeepingAttrs);
		attrSet.remove("PricelistHeaderKey");
		attrSet.remove("PricelistName");
		attrSet.remove("OrganizationCode");
		Iterator<String> iter = attrSet.iterator();
		String attrName;
		while(iter.hasNext())
		{
			attrName = iter.next();
			if(isVoid(getAttrForXMLName(attrName)) && !isVoid(copyFromPLH.getAttrForXMLName(attrName) )	)
			{
				//the inheritance and the adjustment overrides are copied only when the currency is void or the same
				if(equals(attrName, "InheritFromPricelistHeaderKey")	|| equals(attrName, "AbsoluteAdjustmentOverride")
					|| equals(attrName, "PercentAdjustmentOverride") )
				{
					if(isVoid(getCurrency()) || equals(getCurrency(), copyFromPLH.getCurrency()))
					{
						setAttrForXMLName(attrName, copyFromPLH.getAttrForXMLName(attrName));
					}
				}
				else
					setAttrForXMLName(attrName, copyFromPLH.getAttrForXMLName(attrName));
			}
		}
	}
	
	
	/**
	 * Looks up the copy source through the pricelist cache by key or name within this
	 * organization, using this organization as seller when none is given; a missing source raises
	 * YPM10016. Without the child element the copy source is cleared.
	 */
	private void setCopyFromPLH(YFCElement element)
	{
		YPM_Pricelist_Header copyFromPLH = null;
		if(element.getChildElement("CopyFromPricelistHeader") != null)
		{
			YFCElement copyFromElem = element.getChildElement("CopyFromPricelistHeader");
			String sSellerOrg = copyFromElem.getAttribute("SellerOrganizationCode");
			if(YFCCommon.isVoid( sSellerOrg ) )
				sSellerOrg = getOrganization_Code();
			copyFromPLH = YPMFactory.getInstance().getCache((YFSContext)getDBContext()).getPricelistHeader((YFSContext) getDBContext(), 
					copyFromElem.getAttribute("PricelistHeaderKey"), 
					copyFromElem.getAttribute("PricelistName"),
					getOrganization_Code(),
					sSellerOrg);
			if(copyFromPLH == null)
			{
				
				YFCException yex = new YFCException("YPM10016");
				yex.setAttribute("PricelistHeaderKey", copyFromElem.getAttribute("PricelistHeaderKey"));
				yex.setAttribute("PricelistName", copyFromElem.getAttribute("PricelistName"));
				throw yex;				
			}
		}	
		setCopyFromPricelistHeader(copyFromPLH);
	}
	
	private void setCopyFromPricelistHeader(YPM_Pricelist_Header copyFromPLH)
	{
		copyFromPriceListHeader = copyFromPLH; 
	}
	
	public YPM_Pricelist_Header getCopyFromPricelistHeader()
	{
		return copyFromPriceListHeader; 
	}
	
	/**
	 * A null element leaves the parent untouched, a blank PricelistName clears the parent so the
	 * header becomes a master, and a name resolves the parent through the cache.
	 */
	private void setInheritedPricelistHeader(YFCElement inherFromPLHElm)
	{
		if(inherFromPLHElm == null)
			return;
		String sPLName =  inherFromPLHElm.getAttribute("PricelistName");
		// A header cannot name itself as parent (YPM10004); this is checked by name here and by
		// key in validatePricelistInheritance.
		if(equals( getPricelist_Name(), sPLName ))
		{
			YFCException yex = new YFCException("YPM10004");
			yex.setAttribute("InheritFrom_PricelistName", sPLName);
			yex.setAttribute("PricelistName", getPricelist_Name());
			throw yex;
		}
		
		YFSContext oCtx = (YFSContext) getDBContext();
		if(isVoid(inherFromPLHElm.getAttribute("PricelistName")) == false)
		{
			YPM_Pricelist_Header oInPLH = null;
			String sSellerOrg = inherFromPLHElm.getAttribute("SellerOrganizationCode");
			if(YFCCommon.isVoid( sSellerOrg ) )
				sSellerOrg = getOrganization_Code();
			oInPLH = YPMFactory.getInstance().getCache(oCtx).
				getPricelistHeader(oCtx,
						null, 
						inherFromPLHElm.getAttribute("PricelistName"),
						getOrganization_Code(),
						sSellerOrg);
			if(oInPLH == null)
			{
				YFCException yex = new YFCException("YPM10005");
				yex.setAttribute("InheritFrom_PricelistName", sPLName);
				yex.setAttribute("OrganizationCode", getOrganization_Code());
				throw yex;
			}
			else
			{
				// Both the relation and its key are set so later key-based checks and lazy loading
				// agree with the object.
				setInherit_From_Pricelist_Header(oInPLH);
				setInherit_From_Pricelist_Header_Key(oInPLH.getPricelist_Header_Key());
			}
		}
		else
		{
			setInherit_From_Pricelist_Header(null);
			setInherit_From_Pricelist_Header_Key(null);
		}
	}
	
	/**
	 * Checked only when the record is new or the parent key changed in this input, so unchanged
	 * children are not rechecked on every modify.
	 */
	private void validatePricelistInheritance(YFCElement inherFromPLHElm, String sCheckPoint)
	{
		//if new record or if inherit from PLH key is changed then validate
		if(isNewRecord() || hasAttributeChanged(sCheckPoint, "InheritFromPricelistHeaderKey"))
		{
			// Without a parent, adjustment overrides do not apply and are cleared.
			if(isVoid(getInherit_From_Pricelist_Header_Key()))
			{
				setAbsolute_Adjustment_Override(null);
				setPercent_Adjustment_Override(null);
				setInherit_From_Pricelist_Header_Key(null);
				return;
			}
			else if((isVoid(getPricelist_Header_Key()) == false) && equals(getPricelist_Header_Key(), getInherit_From_Pricelist_Header_Key()))
			{
				YFCException yex = new YFCException("YPM10004");
				yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
				yex.setAttribute("PricelistHeaderKey", getPricelist_Header_Key());
				throw yex;
			}
			else if(getInherit_From_Pricelist_Header()== null)
			{
				YFCException yex = new YFCException("YPM10006");
				yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
				throw yex;
			}
			else
			{
				// The parent must share this organization (YPM10007), match the currency when one
				// is set (YPM10008), be a master itself so inheritance is one level deep
				// (YPM10009), and this header may hold no lines of its own nor add catalog items
				// (YPM10011).
				if(equals(getInherit_From_Pricelist_Header().getOrganization_Code(), getOrganization_Code()) == false)
				{
					YFCException yex = new YFCException("YPM10007");
					yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
					yex.setAttribute("InheritFrom_PricelistName", getInherit_From_Pricelist_Header().getPricelist_Name());
					yex.setAttribute("InheritFrom_OrganizationCode", getInherit_From_Pricelist_Header().getOrganization_Code());
					yex.setAttribute("OrganizationCode", getOrganization_Code());
					throw yex;
				}
				else if(isVoid(getCurrency()) == false && equals(getInherit_From_Pricelist_Header().getCurrency(), getCurrency()) == false)
				{
					YFCException yex = new YFCException("YPM10008");
					yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
					yex.setAttribute("InheritFrom_PricelistName", getInherit_From_Pricelist_Header().getPricelist_Name());
					yex.setAttribute("InheritFrom_Currency", getInherit_From_Pricelist_Header().getCurrency());
					yex.setAttribute("Currency", getCurrency());
					throw yex;
				}
				else if(getInherit_From_Pricelist_Header().isChildPricelist())
				{
					//throw error as inheriting from a child pricelist header is not allowed.
					YFCException yex = new YFCException("YPM10009");
					yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
					yex.setAttribute("InheritFrom_PricelistName", getInherit_From_Pricelist_Header().getPricelist_Name());
					yex.setAttribute("OrganizationCode", getOrganization_Code());
					throw yex;
				}
				else if(hasPricelistLines() || equals(getPricelistLineListOperation(), "AddAllItemsFromCatalog"))
				{
					YFCException yex = new YFCException("YPM10011");
					yex.setAttribute("InheritFromPricelistHeaderKey", getInherit_From_Pricelist_Header_Key());
					yex.setAttribute("InheritFrom_PricelistName", getInherit_From_Pricelist_Header().getPricelist_Name());
					yex.setAttribute("OrganizationCode", getOrganization_Code());
					if(equals(getPricelistLineListOperation(), "AddAllItemsFromCatalog"))
						yex.setAttribute("AddAllItemsFromCatalog", "Y");					
					throw yex;
				}
				
			}
			
		}
		
		
	}
	
	/**
	 * True exactly when a parent key is set; isMasterPricelist below returns the opposite for
	 * every input.
	 */
	public boolean isChildPricelist()
	{
		//if inherit from PLH key is not VOID
		if( !isVoid(getInherit_From_Pricelist_Header_Key()) )
			return true;
		
		return false;
	}
	
	  public boolean isMasterPricelist()
	  {
		 // if inherit from PLH key is VOID
		 if( isVoid(getInherit_From_Pricelist_Header_Key()))
			return true;
		 
		return false;
	  }
	  
	  /*
	   * Validates the pricing status, the active dates and the currency, and clears the attributes
	   * that do not apply to master or child pricelists.
	   */
	  private void validateAttributeValues(YFSContext oCtx, String sCheckPoint)
	  {
		 
		 _cat.verbose("DefaultedPricingStatus:" + getAttribute("DefaultedPricingStatus"));
		
		// A status set by defaulting is INACTIVE and is not looked up; any supplied or changed
		// status must exist as a PRICING_STATUS common code for the organization (YPM10012).
		if(equals((Object) getAttribute("DefaultedPricingStatus"), "Y") == false)
		{  
			 if(isNewRecord() || hasAttributeChanged(sCheckPoint, "PricingStatus"))
			 {
				 YFS_Common_Code oCode = YFSRuleManager.getCommonCode((YFSContext)getDBContext(), "PRICING_STATUS", getPricing_Status(), null, getOrganization_Code());
				 if(isVoid(oCode))
				 {
					 YFCException yex = new YFCException("YPM10012");
					 yex.setAttribute("PricingStatus", getPricing_Status());
					 throw yex;
				 }
			 }
		}
		
		 if(isNewRecord()|| hasAttributeChanged(sCheckPoint, "StartDateActive") || hasAttributeChanged(sCheckPoint,  "EndDateActive"))
		 {
			 // Start must be strictly before end; for example, equal start and end dates satisfy
			 // GTE and raise YPM10013.
			 if(YFCDateUtils.GTE(getStart_Date_Active(), getEnd_Date_Active(), true))
			 {
				 YFCException yex = new YFCException("YPM10013");
				 yex.setAttribute("StartDateActive", getStart_Date_Active().getString());
				 yex.setAttribute("EndDateActive", getEnd_Date_Active().getString());
				 throw yex;
			 }
		 }
		 
		 if(isNewRecord() || hasAttributeChanged(sCheckPoint, "Currency"))
		 {
			 // A new or changed currency must be valid for the organization.
			 new YFCCurrencyUtils().validateCurrency(oCtx, getCurrency(), getOrganization_Code());
			 // A child takes its currency from its parent, so changing it on an existing child
			 // raises YPM10010.
			 if(isChildPricelist())
			 {
				 if(!isNewRecord())
				 {
					 YFCException yex = new YFCException("YPM10010");
					 yex.setAttribute("StartDateActive", getStart_Date_Active().getString());
					 yex.setAttribute("EndDateActive", getEnd_Date_Active().getString());
					 throw yex;
				 }
			 }
			 else if(getChildPricelistHeaderList().size() > 0)
			 {
				 Iterator<YPM_Pricelist_Header> iter = getChildPricelistHeaderList().iterator();
				 YPM_Pricelist_Header oChildPLH;
				 while(iter.hasNext())
				 {
					 oChildPLH = iter.next();
					 oChildPLH.setCurrency(getCurrency());
					 oChildPLH.updateRecursive();
				 }				 
			 }
			 
		 }
		 
		 // Adding all catalog items to an existing header needs it to have no lines yet
		 // (YPM10003); new headers are not checked here.
		 if(!isNewRecord() && equals(getPricelistLineListOperation(), "AddAllItemsFromCatalog"))
		 {
			 if(hasPricelistLines())
			 {
				 YFCException yex = new YFCException("YPM10003");
				 yex.setAttribute("PricelistName", getPricelist_Name());
				 yex.setAttribute("OrganizationCode", getOrganization_Code());
				 yex.setAttribute("PricelistHeaderKey", getPricelist_Header_Key());
				 throw yex;
			 }
		 }
		 
		 //Domain Requirement:
		 //During pricelist modifications, if the record is a master PLH then 
		 //we should NOT allow % adjustment overrides
		 if(isMasterPricelist() && ( isVoid(getPercent_Adjustment_Override())==false || isVoid(getAbsolute_Adjustment_Override())==false))
		 {
			 setAbsolute_Adjustment_Override(null);
			 setPercent_Adjustment_Override(null);
		 }
		
		 //Domain Requirement:
		 //During pricelist modifications, if the record is a child PLH then 
		 //we should NOT allow marked_for_list_price checkbox to be set
		 if(isChildPricelist() && isMarkedForListPrice())
		 {
			 setMarked_For_List_Price(null);
		 }
		 
		 
	  }
	  
	  public boolean isMarkedForListPrice()
	  {
		  if(equals(getMarked_For_List_Price(), "Y"))
			  return true;
		  else
			  return false;
	  }
	  
		/**
		 * Runs a count query on pricelist lines for this header key on every call, so callers that
		 * test it repeatedly each hit the database.
		 */
		public boolean hasPricelistLines()
		{
			PLTQueryBuilder sPLLQry = new PLTQueryBuilder(YPM_Pricelist_HeaderDBHome.getInstance(), true);
			sPLLQry.appendString(YPM_Pricelist_LineDBHome.getInstance().getColumnName("PricelistHeaderKey"), "=", getPricelist_Header_Key());
			int nCount = YPM_Pricelist_LineDBHome.getInstance().countWithWhere((YFCDBContext)getDBContext(), sPLLQry);

			if(nCount > 0)
				return true;
			else
			{
				return false;
			}
			
		}
		
	  
	  /**
	   * The organization is required (YPM10000) and must be its own pricing organization as
	   * reported by YPMUtils (YPM10091).
	   */
	  private void validateOrgCode()
	  {
		if(isVoid(getOrganization_Code()))
		{
			 YFCException yex = new YFCException("YPM10000");
			 yex.setAttribute("OrganizationCode", "");
			 throw yex;			
		}
		String sPricingOrg = YPMUtils.getPricingOrganizationCode((YFSContext)getDBContext(), getOrganization_Code());
		if(!YFCObject.equals(sPricingOrg, getOrganization_Code()))
		{
			 YFCException yex = new YFCException("YPM10091");
			 yex.setAttribute("OrganizationCode", getOrganization_Code());
			 yex.setAttribute("PricingOrganizationCode", sPricingOrg);
			 throw yex;	
		}
	  }
	  
	  /**
	   * Only a seller that differs from the organization is checked; the organization comes from
	   * the input or, for an existing record whose input lacks it, from the record.
	   */
	  private void validateSellerOrgCode( final YFCElement element){
		  String orgCode = element.getAttribute("OrganizationCode");
		  if( (YFCCommon.isVoid(orgCode)) && (!isNewRecord())){
			  orgCode = getOrganization_Code();
		  }
		  if(!YFCCommon.isVoid(element.getAttribute("SellerOrganizationCode")) && !YFCCommon.equals(element.getAttribute("SellerOrganizationCode"), orgCode) )		  	 	 	
		      { 
		  		//Description: Validate that SellerOrganizationCode is a valid seller.
			 YFS_Organization oOrganization =  YCPFactory.getInstance().getOrganization((YFSContext) getDBContext(), element.getAttribute("SellerOrganizationCode"));
		 		// The organization looked up by the seller code must have Is_Seller equal to Y,
		 		// otherwise YPM10100 is raised.
		 		if( !YFCCommon.equals(oOrganization.getIs_Seller(), "Y") )
		 		{
			 		YFCException yex = new YFCException("YPM10100");
			 		yex.setAttribute("SellerOrganizationCode",element.getAttribute("SellerOrganizationCode"));
			 		throw yex;
		 		}
		 	
		    }
		  }

	  /**
	   * For new records, name, start and end dates are required (YPM10000, naming the missing
	   * attribute); a missing currency is taken from the parent for a child and required
	   * otherwise, and a missing status becomes INACTIVE with the defaulted flag set.
	   */
	  private void validateAndDefaultMandatoryAttributes()
	  {
		 if(isVoid(getPricelist_Name()))
		 {
			 YFCException yex = new YFCException("YPM10000");
			 yex.setAttribute("PricelistName", "");
			 throw yex;
		 }		
		 if(isVoid(getStart_Date_Active()))
		 {
			 YFCException yex = new YFCException("YPM10000");
			 yex.setAttribute("StartDateActive", "");
			 throw yex;
		 }
		 if(isVoid(getEnd_Date_Active()))
		 {
			 YFCException yex = new YFCException("YPM10000");
			 yex.setAttribute("EndDateActive", "");
			 throw yex;
		 }
		 
		 if(isVoid(getCurrency()))
		 {
			 if(isChildPricelist() && getInherit_From_Pricelist_Header() != null  )
			 {
				 //if Currency is void and child then default it from its master PLH.
				 setCurrency(getInherit_From_Pricelist_Header().getCurrency());
			 }
			 else
			 {
				 YFCException yex = new YFCException("YPM10000");
				 yex.setAttribute("Currency", "");
				 throw yex;
			 }
		 }
		 
		 if(isVoid(getPricing_Status()))
		 {
			 setPricing_Status("INACTIVE");
			 _cat.verbose("Defaulting Pricing Status for new record");
			 setAttribute("DefaultedPricingStatus", "Y");
		 }
	  }
	  
	  
	  /**
	   * On modify, an attribute is rejected (YPM10002) only if this input changed it to void;
	   * attributes the input left alone are not checked.
	   */
	  private void validateAttributesModifications(String sCheckPoint)
	  {
		 if(hasAttributeChanged(sCheckPoint, "PricelistName") && isVoid(getPricelist_Name()))
		 {
			 YFCException yex = new YFCException("YPM10002");
			 yex.setAttribute("PricelistName", "");
			 throw yex;
		 }
		 if(hasAttributeChanged(sCheckPoint, "StartDateActive") && isVoid(getStart_Date_Active()))
		 {
			 YFCException yex = new YFCException("YPM10002");
			 yex.setAttribute("StartDateActive", "");
			 throw yex;
		 }
		 if(hasAttributeChanged(sCheckPoint, "EndDateActive") && isVoid(getEnd_Date_Active()))
		 {
			 YFCException yex = new YFCException("YPM10002");
			 yex.setAttribute("EndDateActive", "");
			 throw yex;
		 }
		 
		 if(hasAttributeChanged(sCheckPoint, "Currency") && isVoid(getCurrency()))
		 {
			 YFCException yex = new YFCException("YPM10002");
			 yex.setAttribute("Currency", "");
			 throw yex;
		 }

	  }

	  
	/**
	 * Saves the header, then carries out the requested line operation and raises the manage event.
	 */
	public void updateRecursive()
	  {
		  _cat.verbose("updateRecursive of YPM_Pricelist_HeaderImpl...");
		  // Decided before the save so the event reports Create for a header inserted in this
		  // call.
		  String sOperation = "Modify";
		  if(isNewRecord())
			  sOperation = "Create";
		  super.updateRecursive();
		  
		  _cat.verbose("AddAllItemsFromCatalog is " + equals(getPricelistLineListOperation(), "AddAllItemsFromCatalog"));
		 
		 // Catalog items are added after the save, so the header exists before its lines are
		 // created.
		 if(equals(getPricelistLineListOperation(), "AddAllItemsFromCatalog"))
		 {
			 _cat.verbose("Invoking mass manage to add items from catalog");
			 YPMMassManagePricelistLine.getInstance().massManagePricelistLine((YFSContext)getDBContext(), this, true);			 
		 }
		 
		 // Lines are only copied from a master source; a child source is skipped entirely.
		 if(getCopyFromPricelistHeader() != null && getCopyFromPricelistHeader().isChildPricelist() == false)
		 {
			 // Replace on an existing header first makes the same mass manage call that
			 // deleteRecursive makes before removing a header, and only then copies the source
			 // lines.
			 if(equals(getPricelistLineListOperation(), "Replace") && !isNewRecord())
				 YPMMassManagePricelistLine.getInstance().massManagePricelistLine((YFSContext)getDBContext(), this, false);
			 if(getCopyFromPricelistHeader().hasPricelistLines())
				 YPMMassManagePricelistLine.getInstance().massManageCopyPricelistLine((YFSContext)getDBContext(), this, getCopyFromPricelistHeader());
		 }
		 
		 raiseManageEvent(sOperation);
	  }	
	
	/**
	 * Line handling runs before the header is deleted, and the Delete event is raised only after
	 * the delete returns without error.
	 */
	public void deleteRecursive()
	{
		YPMMassManagePricelistLine.getInstance().massManagePricelistLine((YFSContext)getDBContext(), this, false);
		super.deleteRecursive();
		raiseManageEvent("Delete");
		
	}



	/**
	 * Loads the parent through the cache by key only when it is not yet loaded and a key is set; a
	 * key the cache cannot resolve leaves the parent null, which validatePricelistInheritance
	 * reports as YPM10006.
	 */
	public YPM_Pricelist_Header getInherit_From_Pricelist_Header()
	{		
		if(isInherit_From_Pricelist_HeaderLoaded()==false && isVoid(getInherit_From_Pricelist_Header_Key()) == false)
		{
			YFSContext oCtx = (YFSContext) getDBContext();
			YPM_Pricelist_Header oPLH = YPMFactory.getInstance().getCache(oCtx)
							.getPricelistHeader(oCtx,
												getInherit_From_Pricelist_Header_Key(), 
												null,
												null,
												null);
			setInherit_From_Pricelist_Header(oPLH);
		}
		return super.getInherit_From_Pricelist_Header();
	}
	
	/**
	 * Both customer getters trigger the same load, so the two maps are always filled together.
	 */
	private Map<String, List<YPM_Pricelist_Assignment>> getMasterCustomerAssignmentTypeList()
	{
		if(! bMasterCustomerAssignmentTypeListLoaded)
			loadMasterCustomerAssignmentTypeList();
		
		return masterCustomerAssignmentTypeList;
	}
	
	private Map<String, List<YPM_Pricelist_Assignment>> getMasterNonCustomerSpecificAssignments()
	{
		if(! bMasterCustomerAssignmentTypeListLoaded)
			loadMasterCustomerAssignmentTypeList();
		
		return masterNonCustomerSpecificAssignments;
	}

	
	/**
	 * Groups the assignments by enterprise code and also keeps, per code, those with no customer
	 * ID. For example, assignments (E1, C1), (E1, no customer) and (E2, no customer) give
	 * E1:[both] and E2:[one], with non-customer lists E1:[second] and E2:[one].
	 */
	protected synchronized void loadMasterCustomerAssignmentTypeList()
	{
		if(masterCustomerAssignmentTypeList == null)
			masterCustomerAssignmentTypeList = new HashMap<String, List<YPM_Pricelist_Assignment>>();
		if(masterNonCustomerSpecificAssignments == null)
			masterNonCustomerSpecificAssignments = new HashMap<String, List<YPM_Pricelist_Assignment>>();
		
		if(! bMasterCustomerAssignmentTypeListLoaded)
		{
			List<YPM_Pricelist_Assignment> oList = getPricelistAssignmentList();
			Iterator i = oList.iterator();
			while(i.hasNext())
			{
			  YPM_Pricelist_Assignment obj = (YPM_Pricelist_Assignment)i.next();
			  // A new list pair is created on the first assignment for an enterprise code; each
			  // list receives an element right away, so an existing entry is never empty when
			  // tested.
			  if(YFCCommon.isVoid(masterCustomerAssignmentTypeList.get(obj.getEnterprise_Code())))
			  {
				  masterCustomerAssignmentTypeList.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricelist_Assignment>());
				  masterNonCustomerSpecificAssignments.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricelist_Assignment>());
			  }
			  masterCustomerAssignmentTypeList.get(obj.getEnterprise_Code()).add(obj);
			  if(YFCObject.isVoid(obj.getCustomer_ID()))
				  masterNonCustomerSpecificAssignments.get(obj.getEnterprise_Code()).add(obj);
			}
		   bMasterCustomerAssignmentTypeListLoaded = true;
		 }
		
	}
	
	private Map<String, List<YPM_Pricelist_Seller_Assignment>> getMasterSellerAssignmentTypeList()
	{
		if(! bMasterSellerAssignmentTypeListLoaded)
			loadMasterSellerAssignmentTypeList();
		
		return masterSellerAssignmentTypeList;
	}
	
	private Map<String, List<YPM_Pricelist_Seller_Assignment>> getMasterNonSellerSpecificSellerAssignments()
	{
		if(! bMasterSellerAssignmentTypeListLoaded)
			loadMasterSellerAssignmentTypeList();
		
		return masterNonSellerSpecificSellerAssignments;
	}

	
	/**
	 * Same grouping for seller assignments, where non-specific means no seller organization code.
	 */
	protected synchronized void loadMasterSellerAssignmentTypeList()
	{
		if(masterSellerAssignmentTypeList == null)
			masterSellerAssignmentTypeList = new HashMap<String, List<YPM_Pricelist_Seller_Assignment>>();
		if(masterNonSellerSpecificSellerAssignments == null)
			masterNonSellerSpecificSellerAssignments = new HashMap<String, List<YPM_Pricelist_Seller_Assignment>>();
		
		if(! bMasterSellerAssignmentTypeListLoaded)
		{
			List<YPM_Pricelist_Seller_Assignment> oList = getPricelistSellerAssignmentList();
			Iterator i = oList.iterator();
			while(i.hasNext())
			{
			  YPM_Pricelist_Seller_Assignment obj = (YPM_Pricelist_Seller_Assignment)i.next();
			  if(YFCCommon.isVoid(masterSellerAssignmentTypeList.get(obj.getEnterprise_Code())))
			  {
				  masterSellerAssignmentTypeList.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricelist_Seller_Assignment>());
				  masterNonSellerSpecificSellerAssignments.put(obj.getEnterprise_Code(), new ArrayList<YPM_Pricelist_Seller_Assignment>());
			  }
			  masterSellerAssignmentTypeList.get(obj.getEnterprise_Code()).add(obj);
			  if(YFCObject.isVoid(obj.getSeller_Organization_Code()) )
				  masterNonSellerSpecificSellerAssignments.get(obj.getEnterprise_Code()).add(obj);
			}
		   bMasterSellerAssignmentTypeListLoaded = true;
		 }
	}


	/**
	 * Returns the cached list itself, so changes by the caller alter the cache; an unknown
	 * enterprise code gets a new empty list that is not stored.
	 */
	public List<YPM_Pricelist_Assignment> getPricelistAssignmentList(String sEnterpriseCode)
	{
		Map<String, List<YPM_Pricelist_Assignment>> masterPricelistAssignmentList = getMasterCustomerAssignmentTypeList();
		List<YPM_Pricelist_Assignment> pricelistAssignmentList = masterPricelistAssignmentList.get(sEnterpriseCode);
		if(pricelistAssignmentList == null)
			pricelistAssignmentList = new ArrayList();
		return pricelistAssignmentList;		
	}
	
	/**
	 * The seller variant below follows the same rules: the cached list is returned as is, and a
	 * fresh unstored empty list covers unknown codes.
	 */
	public List<YPM_Pricelist_Seller_Assignment> getPricelistSellerAssignmentList(String sEnterpriseCode)
	{
		Map<String, List<YPM_Pricelist_Seller_Assignment>> masterPricelistSellerAssignmentList = getMasterSellerAssignmentTypeList();
		List<YPM_Pricelist_Seller_Assignment> pricelistSellerAssignmentList = masterPricelistSellerAssignmentList.get(sEnterpriseCode);
		if(pricelistSellerAssignmentList == null)
			pricelistSellerAssignmentList = new ArrayList();
		return pricelistSellerAssignmentList;		
	}

	
	public List<YPM_Pricelist_Assignment> getNonCustomerSpecificAssignmentList(String sEnterpriseCode)
	{
		Map<String, List<YPM_Pricelist_Assignment>> masterPricelistAssignmentList = getMasterNonCustomerSpecificAssignments();
		List<YPM_Pricelist_Assignment> pricelistAssignmentList = masterPricelistAssignmentList.get(sEnterpriseCode);
		if(pricelistAssignmentList == null)
			pricelistAssignmentList = new ArrayList();
		return pricelistAssignmentList;		
	}

	public List<YPM_Pricelist_Seller_Assignment> getNonSellerSpecificSellerAssignmentList(String sEnterpriseCode)
	{
		Map<String, List<YPM_Pricelist_Seller_Assignment>> masterPricelistSellerAssignmentList = getMasterNonSellerSpecificSellerAssignments();
		List<YPM_Pricelist_Seller_Assignment> pricelistSellerAssignmentList = masterPricelistSellerAssignmentList.get(sEnterpriseCode);
		if(pricelistSellerAssignmentList == null)
			pricelistSellerAssignmentList = new ArrayList();
		return pricelistSellerAssignmentList;		
	}
	
	/**
	 * Validates the delete while ignoring the assignments when all of them are owned by the pricing organization;
	 * any error gets the pricelist name and the organization code.
	 * @throws YFCDBException
	 */
	public void validateDelete() throws YFCDBException
	{
		try
		{
			// When every assignment is grouped under the header's own organization code, which the
			// equal sizes show, the list is emptied so super.validateDelete ignores them, then
			// restored after validation.
			List<YPM_Pricelist_Assignment> allAssignmentList = getPricelistAssignmentList();
			if(allAssignmentList.size()>0)
			{
				//get assignments associated with organization_code (pricing org code).
				List<YPM_Pricelist_Assignment> pricingOrgOwnedAssignmentList = getPricelistAssignmentList(getOrganization_Code());
				
				if(YFCObject.equals(allAssignmentList.size(), pricingOrgOwnedAssignmentList.size()))
				{
					//hide the pricing organization's assignments while validating
					setPricelistAssignmentList(new ArrayList<YPM_Pricelist_Assignment>());
				}
			}
			super.validateDelete();
			setPricelistAssignmentList(allAssignmentList);
		} catch( YFCException yex)
		{
			// Any validation error is enriched with the name and organization before being
			// rethrown.
			yex.setAttribute("PricelistName", getPricelist_Name());
			yex.setAttribute("OrganizationCode", getOrganization_Code());
			throw yex;
		}
	}

	/**
	 * Per-enterprise cache of Y or N answers, computed once per instance.
	 */
	private final Map<String,String> globalSellerAssignment = new HashMap<String, String>();  
	/**
	 * This method returns true if there is a seller assignment where all the dynamic column are null.
	 */
	public boolean hasGlobalSellerAssignment(String enterpriseCode) {
		if(!YFCCommon.isVoid(globalSellerAssignment.get(enterpriseCode)))
			return YFCCommon.equals(globalSellerAssignment.get(enterpriseCode),"Y");
		List<YPM_Pricelist_Seller_Assignment> assnmntList = this.getPricelistSellerAssignmentList(enterpriseCode);
		if(!YFCCommon.isVoid(assnmntList)){
			for(YPM_Pricelist_Seller_Assignment assnmnt : assnmntList){
				Set<String> attrSet = assnmnt.getDynamicAssignmentAttributes();
				boolean flag=true;
				for(String attr : attrSet){
					if(!flag)
						break;
					flag = YFCCommon.isVoid(assnmnt.getAttrForXMLName(attr));
				}
				if(flag){
					globalSellerAssignment.put(enterpriseCode, "Y");
					return true;
				}
			}
		}
		globalSellerAssignment.put(enterpriseCode, "N");
		return false;
	}

	private final Map<String,String> globalCustomerAssignment = new HashMap<String, String>();  
	/**
	 * This method returns true if there is a customer assignment where customer type is 04
	 */
	public boolean hasGlobalCustomerAssignment(String enterpriseCode) {
		if(!YFCCommon.isVoid(globalCustomerAssignment.get(enterpriseCode)))
			return YFCCommon.equals(globalCustomerAssignment.get(enterpriseCode),"Y");
		List<YPM_Pricelist_Assignment> assnmntList = this.getPricelistAssignmentList(enterpriseCode);
		if(!YFCCommon.isVoid(assnmntList)){
			for(YPM_Pricelist_Assignment assnmnt : assnmntList){
				if(YFCCommon.equals(assnmnt.getCustomer_Type(),"04")){
					globalCustomerAssignment.put(enterpriseCode, "Y");
					return true;
				}
			}
		}
		globalCustomerAssignment.put(enterpriseCode, "N");
		return false;
	}

	private final Map<String,String> specificCustomerAssignment = new HashMap<String, String>();  

	/**
	 * True when any assignment for the enterprise names a customer ID or a non-void dynamic
	 * attribute; for CustomerType, any value other than "04" or "03", including an empty one,
	 * counts as specific.
	 */
	@Override
	public boolean hasSpecificCustomerAssignment(String enterpriseCode) {
		if(!YFCCommon.isVoid(specificCustomerAssignment.get(enterpriseCode)))
			return YFCCommon.equals(specificCustomerAssignment.get(enterpriseCode),"Y");
		List<YPM_Pricelist_Assignment> assnmntList = this.getPricelistAssignmentList(enterpriseCode);
		if(!YFCCommon.isVoid(assnmntList)){
			boolean hasSpecificAssgnmnt=false;
			for(YPM_Pricelist_Assignment assnmnt : assnmntList){
				
				// The comparison set is rebuilt for each assignment, and the outer loop stops at
				// the first specific assignment.
				Set<String> attrSet = YPMDynamicAttributeUtils.getDynamicPricelistAssgnAttrs();
				Set<String> compareAttribute = new HashSet<String>();
				compareAttribute.addAll(attrSet);
				compareAttribute.add("CustomerID");
				if(hasSpecificAssgnmnt)
					break;
				for(String attr : compareAttribute)
				{
					if (YFCCommon.equals(attr, "CustomerType")){
						if (YFCCommon.equals(assnmnt.getAttrForXMLName(attr), "04") || YFCCommon.equals(assnmnt.getAttrForXMLName(attr), "03"))
							hasSpecificAssgnmnt = false;
						else
							hasSpecificAssgnmnt = true;
					}
					else
						hasSpecificAssgnmnt = !YFCCommon.isVoid(assnmnt.getAttrForXMLName(attr));
					
					if(hasSpecificAssgnmnt)
						break;						
					}
			}
			if(hasSpecificAssgnmnt){
					specificCustomerAssignment.put(enterpriseCode, "Y");
					return true;
			}
			
		}
		specificCustomerAssignment.put(enterpriseCode, "N");
		return false;
	}

	/**
	 * Sorts the cached seller list in place with SellerAssignmentComparator built on the region
	 * list, so later callers of getPricelistSellerAssignmentList see that order.
	 */
	@Override
	public List<YPM_Pricelist_Seller_Assignment> getSortedPricelistSellerAssignmentListBasedonRegionList(
			String enterpriseCode,List<String> regionList)
			 {
		List<YPM_Pricelist_Seller_Assignment> oAssnmntList = this.getPricelistSellerAssignmentList(enterpriseCode);
		Comparator c = new SellerAssignmentComparator(regionList);
		Collections.sort(oAssnmntList,c);
		return oAssnmntList;
	}

	/**
	 * Linear search over the enterprise's seller assignments for an exact seller organization
	 * match.
	 */
	@Override
	public boolean isAssignedToSeller(String enterpriseCode, String sellerOrg) {
		List<YPM_Pricelist_Seller_Assignment> enterPriseBasedList = this.getPricelistSellerAssignmentList(enterpriseCode);
		if (!YFCCommon.isVoid(enterPriseBasedList)){
			Iterator<YPM_Pricelist_Seller_Assignment> itr = enterPriseBasedList.iterator();
			while(itr.hasNext()){
				YPM_Pricelist_Seller_Assignment oPLSA = itr.next();
				if(YFCCommon.equals(oPLSA.getSeller_Organization_Code(), sellerOrg))
					return true;
			}
		}
		return false;
	}

	/**
	 * Only a pricelist whose seller is its own organization qualifies; it then does so when it has
	 * no seller assignments, a global seller assignment, no global customer assignment, or a
	 * specific customer assignment.
	 */
	@Override
	public boolean canUseForCustomerBasedBestMatchedPricelistLogic(String sEnterpriseCode) {
		//First, determine whether we should consider this pricelist for further processing 
		if(YFCCommon.equals(getOrganization_Code(),getSeller_Organization_Code())){
			if ((getPricelistSellerAssignmentList(sEnterpriseCode).size()<=0) || 
					hasGlobalSellerAssignment(sEnterpriseCode) || !hasGlobalCustomerAssignment(sEnterpriseCode) || (hasSpecificCustomerAssignment(sEnterpriseCode)))
				return true;
		}		
		return false;
	}

	/**
	 * Scores how far the best seller assignment is from the seller on extended attributes plus
	 * region, with 0 as a full match and -1 when there are no extended attributes. For example,
	 * with 2 extended attributes, an assignment matching 1 of them in a listed region scores 2,
	 * giving 2+1-2 = 1.
	 */
	@Override
	public int getPriorityIndexBasedOnExtendedAssignmentColumns(
			String sEnterpriseCode, YFS_Organization oSellerOrg,List<String> regionList) {
		List<YPM_Pricelist_Seller_Assignment> oSellerAssignmentList = this.getPricelistSellerAssignmentList(sEnterpriseCode); 
		if (!(YPM_Pricelist_Seller_Assignment.getXMLExtendedAttributeNames() == null) && YPM_Pricelist_Seller_Assignment.getXMLExtendedAttributeNames().size() > 0){
			int index = 0;
			for (YPM_Pricelist_Seller_Assignment oSellerAssignment : oSellerAssignmentList){
				Set<String> attrCol = YPM_Pricelist_Seller_Assignment.getXMLExtendedAttributeNames();
				int tempIndex =0;
				for(String attr : attrCol){
					if (YFCCommon.equals(oSellerAssignment.getAttrForXMLName("Extn_"+attr), oSellerOrg.getAttrForXMLName("Extn_"+attr))){
						tempIndex++;
					}
				}
				//add 1 more if the Extn is same and also the regionKey is part of the valid regionList
				if(tempIndex>0 && regionList.contains(oSellerAssignment.getRegion_Key())){
					tempIndex+=1;
				}
				
				//searching the whole list of assignment and storing max counted index 
				if(index<tempIndex){
					index=tempIndex;
				}
			}
			// number of extended attributes plus region that the best matching assignment does not match
			return YPM_Pricelist_Seller_Assignment.getXMLExtendedAttributeNames().size()+1-index;
		}
		// With no extended attributes there is nothing to score; an empty assignment list instead
		// returns the attribute count plus 1.
		return -1;
	}
	
	@Override
	public YFCDBContext getDBContext() 
	{
		  // Falls back to the transaction context of the current thread when this record has no
		  // context of its own.
		  if(!YFCObject.isVoid(super.getDBContext()))
		  {	  
			  return super.getDBContext();
		  }
		  return YFCTransactionContext.getInstance().get();
	}
	
	public void delete()
	{
		// The cache entry is removed by key, name, organization and seller before deleting, so
		// later lookups go past the cache instead of returning the deleted header.
		YPMFactory.getInstance().getCache((YFSContext)getDBContext()).removeFromCache(getPricelist_Header_Key(), getPricelist_Name(), getOrganization_Code(), getSeller_Organization_Code());
		super.delete();
		
	}


}
