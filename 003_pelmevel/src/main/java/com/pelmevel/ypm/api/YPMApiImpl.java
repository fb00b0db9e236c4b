package com.pelmevel.ypm.api;

import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ypm.business.coupon.gen.YPMCouponCodeManager;
import com.pelmevel.ypm.business.coupon.gen.YPMManageCouponCharacterSet;
import com.pelmevel.ypm.business.coupon.gen.YPMManageCouponPolicy;
import com.pelmevel.ypm.business.price.YPMGetApplicablePricingRulesImpl;
import com.pelmevel.ypm.business.price.YPMItemPricerImpl;
import com.pelmevel.ypm.business.price.YPMLowestItemPricerImpl;
import com.pelmevel.ypm.business.price.YPMOrderPricerImpl;
import com.pelmevel.ypm.business.price.YPMPricelistSearcherImpl;
import com.pelmevel.ypm.business.price.coupon.pricing.YPMValidateCoupon;
import com.pelmevel.ypm.business.pricelist.YPMCopyPricelistAssignment;
import com.pelmevel.ypm.business.pricelist.YPMDeletePricelistAssignmentList;
import com.pelmevel.ypm.business.pricelist.YPMDeletePricelistSellerAssignmentList;
import com.pelmevel.ypm.business.pricelist.YPMGetPricelistLineForItem;
import com.pelmevel.ypm.business.pricelist.YPMManagePricelistAssignment;
import com.pelmevel.ypm.business.pricelist.YPMManagePricelistLine;
import com.pelmevel.ypm.business.pricelist.YPMManagePricelistSellerAssignment;
import com.pelmevel.ypm.business.pricelist.YPMMassManagePricelistLine;
import com.pelmevel.ypm.business.pricetype.YPMPriceTypeManager;
import com.pelmevel.ypm.business.pricingRule.YPMDeletePricingRuleAssignmentList;
import com.pelmevel.ypm.business.pricingRule.YPMDeletePricingRuleSellerAssignmentList;
import com.pelmevel.ypm.business.pricingRule.YPMManagePricingRule;
import com.pelmevel.ypm.business.pricingRule.YPMManagePricingRuleAssignment;
import com.pelmevel.ypm.business.pricingRule.YPMManagePricingRuleSellerAssignment;

import org.w3c.dom.Document;

/**
 * This class is the entry point for the pricing APIs. Each method checks the root element and
 * required keys, fills in defaults such as the seller organization, and then hands off to the
 * entity API or a business class.
 */
public class YPMApiImpl
{

	private static final String    COLON      = ":";
	private static final String    PARAMETERS = "Parameters";
	/**
	 * This is the shared logger. Each public API wraps its body in beginTimer and endTimer under
	 * its own name, with endTimer in finally so the timer is closed even when the call throws.
	 */
	private static YFCLogCategory	cat	= YFCLogCategory.instance ( YPMApiImpl.class ) ;
	
	/**
	 * This method creates a new Pricelist Header if the header does not exist and update it if the header exists.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricelistHeader ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricelistHeader");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try
		{
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			// The root element must be the pricelist header entity name. Any other document is
			// rejected with YCP0073.
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_HeaderDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			
			YFCElement inDocElem = inDoc.getDocumentElement(); 

			// This inner if has no braces, so the YPM10001 check runs only when PricelistHeaderKey
			// is void. A header addressed by key needs no name or organization. A new or
			// name-addressed header needs both PricelistName and OrganizationCode.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey")))
				if(YFCObject.isVoid(inDocElem.getAttribute("PricelistName"))
				|| YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode"))){
				YFCException yex = new YFCException("YPM10001");
				yex.setAttribute("PricelistName", inDocElem.getAttribute("PricelistName"));
				yex.setAttribute("OrganizationCode", inDocElem.getAttribute("OrganizationCode"));
				yex.setAttribute("PricelistHeaderKey",inDocElem.getAttribute("PricelistHeaderKey"));
				throw yex;
			}
			// When the header is addressed by name rather than key, a blank SellerOrganizationCode
			// defaults to OrganizationCode. For example, OrganizationCode="ORG1" with no seller
			// becomes SellerOrganizationCode="ORG1". This runs after the YPM10001 check, so
			// OrganizationCode is known to be non-void here.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey"))
				&& YFCObject.isVoid(inDocElem.getAttribute("SellerOrganizationCode"))){
				inDocElem.setAttribute("SellerOrganizationCode", inDocElem.getAttribute("OrganizationCode"));
			}

			//cache will be updated if requested
			YPMFactory.getInstance().getCache(ctx).updateRefreshCache(ctx, inDoc.getDocumentElement().getAttribute("RefreshCache"));
			
			// The API template for managePricelistHeader is registered before the entity call,
			// which then passes a null template and relies on this registration.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"managePricelistHeader", inDoc,
					"managePricelistHeader");
			// A null result is returned to the caller as null rather than raised as an error.
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "managePricelistHeader", inDoc, null);

			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricelistHeader");
		}
	}
	
	/**
	 * This method returns detailed information about a pricelist based on the input.
	 * The output may contain all the assignments and all items and pricing rules that belongs to the pricelist (if requested on input)
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricelistHeaderDetails ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricelistHeaderDetails");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try
		{
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_HeaderDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			YFCElement inDocElem = inDoc.getDocumentElement(); 

			// The same key-or-name rule as managePricelistHeader applies. Without a
			// PricelistHeaderKey, both PricelistName and OrganizationCode are required.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey")))
				if(YFCObject.isVoid(inDocElem.getAttribute("PricelistName"))
				|| YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode"))){
				YFCException yex = new YFCException("YPM10001");
				yex.setAttribute("PricelistName", inDocElem.getAttribute("PricelistName"));
				yex.setAttribute("OrganizationCode", inDocElem.getAttribute("OrganizationCode"));
				yex.setAttribute("PricelistHeaderKey",inDocElem.getAttribute("PricelistHeaderKey"));
				throw yex;
			}
			// The seller defaults to OrganizationCode as in managePricelistHeader, so a name-based
			// lookup resolves the same header that was created through it.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey"))
					&& YFCObject.isVoid(inDocElem.getAttribute("SellerOrganizationCode"))){
					inDocElem.setAttribute("SellerOrganizationCode", inDocElem.getAttribute("OrganizationCode"));
				}
			
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricelistHeaderDetails", inDoc,
					"getPricelistHeader");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "getPricelistHeader", inDoc, null);

			// A header that cannot be found raises YFC0002 with the input XML, rather than
			// returning null as the list APIs do.
			if (outDoc == null) {
				throw new YFCException("YFC0002",
						inDocElem.getString());
			}
			return outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricelistHeaderDetails");
		}
	}

	/**
	 * This method return a list of Pricelist Header records based on the input document.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricelistHeaderList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricelistHeaderList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try
		{
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_HeaderDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			// The template is registered first, so the entity invoke with a null template still
			// shapes the output.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricelistHeaderList", inDoc,
					"listPricelistHeader");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPricelistHeader", inDoc, null);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricelistHeaderList");
		}
	}

	/**
	 * This method creates a new Pricelist Assignment if the Assignment does not exist and removes it if the Assignment exists.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricelistAssignment ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricelistAssignment");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}

			//cache will be updated if requested
			YPMFactory.getInstance().getCache(ctx).updateRefreshCache(ctx, inDoc.getDocumentElement().getAttribute("RefreshCache"));

			// Create-or-remove behaviour is decided by YPMManagePricelistAssignment, based on the
			// root element.
			YFCDocument outDoc =YPMManagePricelistAssignment.getInstance().manageEntity(ctx, inDoc.getDocumentElement());
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricelistAssignment");
		}
	}
	
	/**
	 * This method creates a new Pricelist Seller Assignment if the Assignment does not exist and removes it if the Assignment exists.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricelistSellerAssignment ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricelistSellerAssignment");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_Seller_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}

			//cache will be updated if requested
			YPMFactory.getInstance().getCache(ctx).updateRefreshCache(ctx, inDoc.getDocumentElement().getAttribute("RefreshCache"));

			YFCDocument outDoc =YPMManagePricelistSellerAssignment.getInstance().manageEntity(ctx, inDoc.getDocumentElement());
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricelistSellerAssignment");
		}
	}
	
	/**
	 * This method returns a list of Pricelist Assignment records based on the input XML 
	 * (such as OrganizationCode, PricelistName, and the date it is assigned to and from) and the templates passed into it.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricelistAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricelistAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			YFCElement header = inDoc.getDocumentElement().getChildElement("PricelistHeader");
			
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			
			// When a PricelistHeader child filter has an OrganizationCode but no
			// SellerOrganizationCode, the seller defaults to that organization. This matches how
			// headers are stored by managePricelistHeader. Without a header child, the filter is
			// left untouched.
			if(!YFCObject.isVoid(header)
					&& YFCObject.isVoid(header.getAttribute("SellerOrganizationCode"))
					&& !YFCObject.isVoid(header.getAttribute("OrganizationCode")))
				header.setAttribute("SellerOrganizationCode", header.getAttribute("OrganizationCode"));
			
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricelistAssignmentList", inDoc,
					"listPricelistAssignment");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPricelistAssignment", inDoc, null);

			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricelistAssignmentList");
		}
	}
	

	/**
	 * This method returns a list of Pricelist Seller Assignment records based on the input XML 
	 * (such as OrganizationCode, PricelistName, and the date it is assigned to and from) and the templates passed into it.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricelistSellerAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricelistSellerAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			YFCElement header = inDoc.getDocumentElement().getChildElement("PricelistHeader");
			
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_Seller_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}

			// The seller defaults to the header organization, as in getPricelistAssignmentList, so
			// seller assignment searches match headers saved with the default seller.
			if(!YFCObject.isVoid(header)
					&& YFCObject.isVoid(header.getAttribute("SellerOrganizationCode"))
					&& !YFCObject.isVoid(header.getAttribute("OrganizationCode")))
				header.setAttribute("SellerOrganizationCode", header.getAttribute("OrganizationCode"));
			
			
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricelistSellerAssignmentList", inDoc,
					"listPricelistSellerAssignment");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPricelistSellerAssignment", inDoc, null);

			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricelistSellerAssignmentList");
		}
	}
	
	/**
	 * This method deletes one or multiple pricelist assignments at the type.
	 * There can be many assignments that are assigned to the same organization (i.e. a certain consumer can be assigned to more than one pricelist).
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document deletePricelistAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("deletePricelistAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			// The result of the delete is dereferenced directly, so a null from execute would
			// surface as an exception.
			return YPMDeletePricelistAssignmentList.getInstance().execute(ctx, inDoc).getDocument();
		}
		finally{
			cat.endTimer("deletePricelistAssignmentList");
		}
	}

	/**
	 * This method deletes one or multiple pricelist seller assignments at the type.
	 * There can be many assignments that are assigned to the same organization (i.e. a certain consumer can be assigned to more than one pricelist).
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document deletePricelistSellerAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("deletePricelistSellerAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_Seller_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			return YPMDeletePricelistSellerAssignmentList.getInstance().execute(ctx, inDoc).getDocument();
		}
		finally{
			cat.endTimer("deletePricelistSellerAssignmentList");
		}
	}
	
	/**
	 * This method creates a new Pricelist Line if it does not exist and updates it if the Pricelist Line exists.
	 * A Pricelist Line can represent 1 or more pricelist lines (in the case where more than 1 pricelists can be assigned to the same organization (i.e. consumer)).
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricelistLine ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricelistLine");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			// This method expects the list element name (getListXMLName), not the single-line name
			// used by the other pricelist line APIs.
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_LineDBHome.getInstance().getListXMLName()))){
				throw new YFCException("YCP0073");
			}
			
			YFCElement inDocElem = inDoc.getDocumentElement();
			String sOrgCode = inDocElem.getAttribute("OrganizationCode");

			// OrganizationCode on the list element is mandatory. The error deliberately reports it
			// as an empty string.
			if(YFCObject.isVoid(sOrgCode)) {
				YFCException yex = new YFCException("YPM10000");
				yex.setAttribute("OrganizationCode", "");
				throw yex;
			}
			// The organization is loaded once and shared by every line in the list. All lines are
			// processed under the single OrganizationCode on the list element.
			YFS_Organization org = YCPFactory.getInstance().getOrganization(ctx, sOrgCode);
			// The output root takes the list element name and the input document's locale, so it
			// mirrors the input's shape.
			YFCDocument outDoc = YFCDocument.createDocument(YPM_Pricelist_LineDBHome.getInstance().getListXMLName(), 
							inDocElem.getOwnerDocument().getLocale());

			YFCElement outDocElem = outDoc.getDocumentElement();
		
			// Price type association is validated only when ValidatePriceTypeAssociation is
			// exactly "Y". sCatOrgCode stays null otherwise.
			boolean validatePriceTypeAssoc = YFCObject.equals("Y",inDocElem.getAttribute("ValidatePriceTypeAssociation"));
			
			// The catalog organization used for price type checks is the organization's own
			// catalog organization when one is set, and otherwise the pricelist's OrganizationCode
			// itself. For example, an organization "ORG1" with catalog organization "CAT1"
			// validates against "CAT1".
			String sCatOrgCode = (validatePriceTypeAssoc) ? 
					(!YFCCommon.isVoid(org.getCatalog_Organization_Code()))
							? org.getCatalog_Organization_Code() : sOrgCode 
							: null;
				
			// Each PricelistLine child is validated and then saved before the next one is read. A
			// failure part way through throws after earlier lines were already processed in this
			// call. An input with no PricelistLine children returns an empty list element.
			YFCIterable<YFCElement> children = inDocElem.getChildren("PricelistLine");

			while(children.hasNext())
			{
				YFCElement pricelistLineElem = children.next();

				// Validate Price Type
				YPMPriceTypeManager.validatePriceTypeForPricelistLine(ctx,sOrgCode, pricelistLineElem,validatePriceTypeAssoc, sCatOrgCode);
				YFCElement tempLineDocElem = YPMManagePricelistLine . getInstance().processManageOneLine(ctx,pricelistLineElem,sOrgCode);
				
				// The copy of each processed line is imported into outDoc before appending,
				// because tempLineDocElem belongs to a different document.
				if(outDocElem!=null){
					YFCElement lineDocElem = outDoc.importNode(tempLineDocElem, true);
					outDocElem.appendChild(lineDocElem);
				}
			}
			return outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricelistLine");
		}
	}

	/**
	 * This method lists all Pricelist Line records based on the Pricelist Line XML.
	 * When dealing with warranty Items, if the relationship is marked to combine prices and the Pricelist Line query XML is specifing a warranty item 
	 * (as a "Container" XML), make sure to include linked Item key in addition to the warranty item in the query.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricelistLineList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricelistLineList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try
		{
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			YFCElement header = inDoc.getDocumentElement().getChildElement("PricelistHeader");
			
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_LineDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}

			// The seller defaults to the header organization, so line searches by header name
			// match headers saved with the default seller.
			if(header!=null
					&& YFCObject.isVoid(header.getAttribute("SellerOrganizationCode"))
					&& !YFCObject.isVoid(header.getAttribute("OrganizationCode")))
				header.setAttribute("SellerOrganizationCode", header.getAttribute("OrganizationCode"));
			
			
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricelistLineList", inDoc,
					"listPricelistLine");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, "listPricelistLine", inDoc, null);

			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricelistLineList");
		}
	}
	
	/**
	 * This method retrives the price line for an Item in the pricelist.
	 * This API will only return a single pricelist line in the output. 
	 * A pricing rule may exists on the pricelist. 
	 * In this case the pricing rule will be returned as a child element in the output.
	 * You can specify a template for 'PricelistLine' element in the pricelist line list API.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricelistLineListForItem ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricelistLineListForItem");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try
		{
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_LineDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			
			YFCElement inDocElem = inDoc.getDocumentElement();
			// OrganizationCode is mandatory for the item lookup.
			if(YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode")))
			{
				YFCException yex = new YFCException("YPM10000");
				yex.setAttribute("OrganizationCode",inDocElem.getAttribute("OrganizationCode"));
				throw yex;
			}
			// OrganizationCode is checked above because the item lookup needs it.
			YFCDocument outDoc = YPMGetPricelistLineForItem.getInstance().getPricelistLineListForItem(ctx, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricelistLineListForItem");
		}
	}
	
	/**
	 * This method mass updates or creates pricelist line records based on the input XML.
	 * New records will be created to the pricelist if no such entries exist. If the price line exists, 
	 * the passed in price will replace the price line that is existing.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document massManagePricelistLine ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("massManagePricelistLine");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			// The input passes straight through to the mass manager without a root element check
			// here.
			YFCDocument outDoc = YPMMassManagePricelistLine.getInstance().massManagePricelistLine(ctx, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("massManagePricelistLine");
		}
	}

	/**
	 * This method copies records from one pricelist to one or a list of other pricelists.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document copyPricelistAssignment ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("copyPricelistAssignment");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_HeaderDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			YFCElement inDocElem = inDoc.getDocumentElement(); 

			// EnterpriseCode must be non-void. The error reports it as an empty string.
			if(YFCObject.isVoid(inDocElem.getAttribute("EnterpriseCode")))
			{
				YFCException yex = new YFCException("YPM10030");
				yex.setAttribute("EnterpriseCode", "");
				throw yex;
			}
			
			// Unlike managePricelistHeader, the target here needs only a key or a name.
			// OrganizationCode is not required, and no seller default is applied.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey"))
				&& YFCObject.isVoid(inDocElem.getAttribute("PricelistName"))){
				YFCException yex = new YFCException("YPM10001");
				yex.setAttribute("PricelistName", inDocElem.getAttribute("PricelistName"));
				yex.setAttribute("PricelistHeaderKey",inDocElem.getAttribute("PricelistHeaderKey"));
				throw yex;
			}
			
			// The source pricelist must be named or keyed, as in copyPricelist. The error
			// attributes differ depending on whether the child element is missing or merely empty.
			if(inDocElem.getChildElement("CopyFromPricelistHeader")==null 
					|| (YFCObject.isVoid(inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistName"))
							&&	YFCObject.isVoid(inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistHeaderKey")))
					){
				YFCException yex = new YFCException("YPM10068");
				if(inDocElem.getChildElement("CopyFromPricelistHeader")==null)
					yex.setAttribute("CopyFromPricelistHeader", "");
				else{
					yex.setAttribute("PricelistName", inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistName"));
					yex.setAttribute("PricelistHeaderKey", inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistHeaderKey"));
				}
				
				throw yex;
			}


			YFCDocument outDoc =YPMCopyPricelistAssignment.getInstance().copyPricelistAssignment(ctx, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("copyPricelistAssignment");
		}
	}

	/**
	 * This method copies pricelist headers, pricelist assignment and pricing rules  
	 * from one pricelist to another pricelist.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document copyPricelist ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("copyPricelist");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricelist_HeaderDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			
			YFCElement inDocElem = inDoc.getDocumentElement(); 

			// The target header follows the same key-or-name rule as managePricelistHeader,
			// because the copy is finally run through the managePricelistHeader entity API.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey")))
				if(YFCObject.isVoid(inDocElem.getAttribute("PricelistName"))
				|| YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode"))){
				YFCException yex = new YFCException("YPM10001");
				yex.setAttribute("PricelistName", inDocElem.getAttribute("PricelistName"));
				yex.setAttribute("OrganizationCode", inDocElem.getAttribute("OrganizationCode"));
				yex.setAttribute("PricelistHeaderKey",inDocElem.getAttribute("PricelistHeaderKey"));
				throw yex;
			}
			// The target seller defaults to OrganizationCode only when the target is addressed by
			// name.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricelistHeaderKey"))
					&& YFCObject.isVoid(inDocElem.getAttribute("SellerOrganizationCode"))){
					inDocElem.setAttribute("SellerOrganizationCode", inDocElem.getAttribute("OrganizationCode"));
			}
			
			// A CopyFromPricelistHeader child is mandatory, and it must carry a PricelistName or a
			// PricelistHeaderKey. When the child is absent, the error carries an empty
			// CopyFromPricelistHeader attribute instead of the source identifiers.
			if(inDocElem.getChildElement("CopyFromPricelistHeader")==null 
					|| (YFCObject.isVoid(inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistName"))
							&&	YFCObject.isVoid(inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistHeaderKey")))
					){
				YFCException yex = new YFCException("YPM10068");
				if(inDocElem.getChildElement("CopyFromPricelistHeader")==null)
					yex.setAttribute("CopyFromPricelistHeader", "");
				else{
					yex.setAttribute("PricelistName", inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistName"));
					yex.setAttribute("PricelistHeaderKey", inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistHeaderKey"));
				}
				
				throw yex;
			}
			
			// When the source is identified by name, its seller defaults to the target's
			// OrganizationCode, not to any organization on the source element. The source is
			// therefore looked up within the same organization as the target. By this point the
			// child is known to exist, from the check above.
			if(YFCObject.isVoid(inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("PricelistHeaderKey"))
					&& YFCObject.isVoid(inDocElem.getChildElement("CopyFromPricelistHeader").getAttribute("SellerOrganizationCode"))){
					inDocElem.getChildElement("CopyFromPricelistHeader").setAttribute("SellerOrganizationCode", inDocElem.getAttribute("OrganizationCode"));
				}
			
			YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx,
					"copyPricelist", inDoc, null);
			
			// The copy is carried out by the managePricelistHeader entity API, using the
			// copyPricelist output template. A missing template is passed as null rather than
			// dereferenced.
			YFCDocument outDoc =YCPEntityApi.getInstance().invoke(ctx, "managePricelistHeader", inDoc, (templateDoc==null) ? null: templateDoc.getDocumentElement());
			
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("copyPricelist");
		}
	}
	
	/**
	 * This method creates a new Pricing Rule if it does not exist and updates it if it does exist.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricingRule ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricingRule");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_RuleDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			
			YFCElement inDocElem = inDoc.getDocumentElement(); 
			
			
			
			// An IsCustomRule attribute that is present but empty is stored as "N". When the
			// attribute is absent altogether, it is left alone.
			if(inDocElem.hasAttribute("IsCustomRule") && 
						YFCObject.isVoid(inDocElem.getAttribute("IsCustomRule"))){
				inDocElem.setAttribute("IsCustomRule", "N");
			}
			String sCouponXMLName = YPM_CouponDBHome.getInstance().getXMLName();
			// The name-based checks apply only when neither a PricingRuleKey nor a nested coupon
			// CouponKey identifies the rule. Either key alone is enough to skip them.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricingRuleKey"))
					&& (inDocElem.getChildElement(sCouponXMLName) == null
							||YFCObject.isVoid(inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponKey")))){
				// The rule is (OrganizationCode void) OR (PricingRuleName void AND no CouponID),
				// because && binds tighter than ||. A missing OrganizationCode always fails here,
				// even when a CouponID is given. A missing rule name is accepted only when a
				// coupon child carries a CouponID. Adding parentheses around the first two tests
				// would change which inputs are rejected.
				if(YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode")) 
					|| YFCObject.isVoid(inDocElem.getAttribute("PricingRuleName"))
						&& (inDocElem.getChildElement(sCouponXMLName) == null
								||YFCObject.isVoid(inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponID")))){
					
					YFCException yex = new YFCException("YPM10052");
					yex.setAttribute("PricingRuleKey",inDocElem.getAttribute("PricingRuleKey"));
					yex.setAttribute("PricingRuleName", inDocElem.getAttribute("PricingRuleName"));
					yex.setAttribute("OrganizationCode", inDocElem.getAttribute("OrganizationCode"));
					if(inDocElem.getChildElement(sCouponXMLName) != null){
						yex.setAttribute("CouponID", inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponID"));
						yex.setAttribute("CouponKey", inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponKey"));
					}
					throw yex;
				}
			}
			//cache will be updated if requested
			YPMFactory.getInstance().getCache(ctx).updateRefreshCache(ctx, inDocElem.getAttribute("RefreshCache"));

			YFCDocument outDoc = YPMManagePricingRule.getInstance().manageEntity(ctx, inDocElem);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricingRule");
		}
	}
	
	/**
	 * This method returns a list of Pricing Rule records based on the input XML and the template passed into it.
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document getPricingRuleList ( YFSEnvironment oEnv, Document inpDoc )
	{
		cat.beginTimer("getPricingRuleList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
		try{
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);

			String entityXMLName = YPM_Pricing_RuleDBHome.getInstance().getXMLName();
			
			if(inDoc==null || inDoc==null||
					!(inDoc.getDocumentElement().getTagName().equals(entityXMLName))){
				throw new YFCException("YCP0073");
			}
			YFCElement ruleElem = inDoc.getDocumentElement();
			String isCustomRule = ruleElem.getAttribute("IsCustomRule");
			
			// An IsCustomRule filter of "N" or "false" (case ignored) is rewritten as IsCustomRule
			// not equal to "Y". Rows whose flag is anything other than "Y" then match as
			// non-custom, including rows with a blank or absent flag that an exact "N" match would
			// miss. Any other value passes through unchanged as an exact-match filter.
			if(!YFCObject.isVoid(isCustomRule)
					&& ("N".equalsIgnoreCase(isCustomRule)
						|| "false".equalsIgnoreCase(isCustomRule))){
				ruleElem.setAttribute("IsCustomRule", "Y");
				ruleElem.setAttribute("IsCustomRuleQryType", "NE");
			}

			YFSContext ctx = ((YFSContext)oEnv);
			String apiName = "getPricingRuleList";
			// The entity API name is built from the XML name. For example, a name "PricingRule"
			// gives "listPricingRule".
			String entApiName = "list" + entityXMLName;
			// The template returned by setEntityTemplate is passed explicitly to invoke, unlike
			// most list APIs here, which pass null.
			YFCElement templateElem = YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					apiName, inDoc, entApiName);
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx, entApiName, inDoc,templateElem);
			
			return outDoc == null ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricingRuleList");
		}
	}

	/**
	 * This method returns a detailed information about a pricing rule.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricingRuleDetails ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricingRuleDetails");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try
		{
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			YFSContext ctx = ((YFSContext)oEnv);
			String entityXMLName = YPM_Pricing_RuleDBHome.getInstance().getXMLName();
			
			if(inDoc==null || inDoc==null||
					!(inDoc.getDocumentElement().getTagName().equals(entityXMLName))){
				throw new YFCException("YCP0073");
			}
			YFCElement inDocElem = inDoc.getDocumentElement(); 
			String sCouponXMLName = YPM_CouponDBHome.getInstance().getXMLName();

			// The lookup needs either a PricingRuleKey, a coupon CouponKey, or a name-based
			// identity. The name-based identity is OrganizationCode plus either PricingRuleName or
			// CouponID.
			if(YFCObject.isVoid(inDocElem.getAttribute("PricingRuleKey"))
					&& (inDocElem.getChildElement(sCouponXMLName) == null
					|| YFCObject.isVoid(inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponKey")))){
				// This uses the same precedence as managePricingRule: void OrganizationCode always
				// fails, and a void PricingRuleName fails only without a coupon CouponID. Keep the
				// two methods in step so a rule that can be saved can also be read back.
				if(YFCObject.isVoid(inDocElem.getAttribute("OrganizationCode")) 
					|| YFCObject.isVoid(inDocElem.getAttribute("PricingRuleName"))
					&& (inDocElem.getChildElement(sCouponXMLName) == null
							|| YFCObject.isVoid(inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponID")))){
					
					YFCException yex = new YFCException("YPM10052");
					yex.setAttribute("PricingRuleKey",inDocElem.getAttribute("PricingRuleKey"));
					yex.setAttribute("PricingRuleName", inDocElem.getAttribute("PricingRuleName"));
					yex.setAttribute("OrganizationCode", inDocElem.getAttribute("OrganizationCode"));
					if(inDocElem.getChildElement(sCouponXMLName) != null){
						yex.setAttribute("CouponID", inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponID"));
						yex.setAttribute("CouponKey", inDocElem.getChildElement(sCouponXMLName).getAttribute("CouponKey"));
					}
					throw yex;
				}
			}

			//Fetch the Template information so that only the required fields are fetched
			YFCDocument template = YCPTemplateManager.getInstance().
								getAPITemplate(ctx, "getPricingRuleDetails", inDoc, null);
			
			//Get the pricing rule details through the pricing cache
			YFCDocument outDoc = YPMFactory.getInstance().getCache(ctx).
				getPricingRuleDetails(ctx, inDoc, (template == null) ? null : template.getDocumentElement());
			
			// A rule the cache cannot resolve raises YFC0002 with the input element's XML.
			if (YFCCommon.isVoid(outDoc)) {
				throw new YFCException("YFC0002",
						inDocElem.getString());
			}
			return outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricingRuleDetails");
		}
	}

	
	/**
	 * This method creates a new Pricing Rule Assignment if it does not exist and remove it if it does exist.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricingRuleAssignment ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricingRuleAssignment");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_Rule_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}

			//cache will be updated if requested
			YPMFactory.getInstance().getCache(ctx).updateRefreshCache(ctx, inDoc.getDocumentElement().getAttribute("RefreshCache"));

			YFCDocument outDoc = YPMManagePricingRuleAssignment.getInstance().manageEntity(ctx, inDoc.getDocumentElement());
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricingRuleAssignment");
		}
	}
	

	/**
	 * This method creates a new Pricing Rule Seller Assignment if it does not exist and remove it if it does exist.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document managePricingRuleSellerAssignment ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("managePricingRuleSellerAssignment");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}

			//cache will be updated if requested
			YPMFactory.getInstance().getCache(ctx).updateRefreshCache(ctx, inDoc.getDocumentElement().getAttribute("RefreshCache"));

			YFCDocument outDoc = YPMManagePricingRuleSellerAssignment.getInstance().manageEntity(ctx, inDoc.getDocumentElement());
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePricingRuleSellerAssignment");
		}
	}
	
	/**
	 * This method returns a list of Pricing Rule Assignment records based on the input document and the template being passed into it
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricingRuleAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricingRuleAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_Rule_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricingRuleAssignmentList", inDoc,
					"listPricingRuleAssignment");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,"listPricingRuleAssignment", inDoc,null);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricingRuleAssignmentList");
		}		
	}

	/**
	 * This method returns a list of Pricing Rule Seller Assignment records based on the input document and the template being passed into it
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getPricingRuleSellerAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("getPricingRuleSellerAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"getPricingRuleSellerAssignmentList", inDoc,
					"listPricingRuleSellerAssignment");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,"listPricingRuleSellerAssignment", inDoc,null);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPricingRuleSellerAssignmentList");
		}		
	}
	
	/**
	 * This method deletes one or multiple pricing rule assignment records
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document deletePricingRuleAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("deletePricingRuleAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_Rule_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			return YPMDeletePricingRuleAssignmentList.getInstance().execute(ctx, inDoc).getDocument();
		}
		finally{
			cat.endTimer("deletePricingRuleAssignmentList");
		}
	}

	/**
	 * This method deletes one or multiple pricing rule seller assignment records
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document deletePricingRuleSellerAssignmentList ( YFSEnvironment oEnv, Document docInput )
	{
		cat.beginTimer("deletePricingRuleSellerAssignmentList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(docInput));
		}
		try {
			YFSContext ctx = ((YFSContext)oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);

			if(inDoc==null || inDoc.getDocumentElement()==null||
					!(YFCObject.equals(inDoc.getDocumentElement().getNodeName(), 
							YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance().getXMLName()))){
				throw new YFCException("YCP0073");
			}
			return YPMDeletePricingRuleSellerAssignmentList.getInstance().execute(ctx, inDoc).getDocument();
		}
		finally{
			cat.endTimer("deletePricingRuleSellerAssignmentList");
		}
	}

	/**
	 * This method retrieves the price for an Item
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getItemPrice(YFSEnvironment oEnv, Document docInput)
	{
		cat.beginTimer("getItemPrice");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(docInput));
		}

		try 
		{
			YFSContext oCtx = (YFSContext)oEnv; 
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			// A new pricer is built per call, so no pricing state is shared between requests.
			YPMItemPricerImpl itemPricer = new YPMItemPricerImpl();
	  		YFCDocument outDoc = itemPricer.price(oCtx, inDoc);
	  		// The pricer result is dereferenced directly, so a null result surfaces as an
	  		// exception.
	  		return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("getItemPrice");
		}
	}
	
	
	/**
	 * This method retrieves the lowest price for an Item
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getLowestItemPrice(YFSEnvironment oEnv, Document docInput)
	{
		cat.beginTimer("getLowestItemPrice");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(docInput));
		}

		try 
		{
			YFSContext oCtx = (YFSContext)oEnv; 
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
	  		
			// A fresh lowest-price pricer is built for each call.
			YPMLowestItemPricerImpl itemPricer = new YPMLowestItemPricerImpl();
	  		YFCDocument outDoc = itemPricer.price(oCtx, inDoc);
	  		return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("getLowestItemPrice");
		}
	}	
	
	/**
	 * This method retrieves the price for the given input order.
	 * No order line negotiations are supported.
	 * @param oEnv
	 * @param docInput
	 * @return
	 */
	public Document getOrderPrice(YFSEnvironment oEnv, Document docInput)
	{
		cat.beginTimer("getOrderPrice");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(docInput));
		}

		try 
		{
			YFSContext oCtx = (YFSContext)oEnv; 
			YFCDocument inDoc = YFCDocument.getDocumentFor(docInput);
			
			// A fresh order pricer is built for each call, and its result is used without a null
			// check.
			YPMOrderPricerImpl orderPricer = new YPMOrderPricerImpl();
	  		YFCDocument outDoc = orderPricer.price(oCtx, inDoc);
	  		return outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("getOrderPrice");
		}
	}

	/**
	 * This method validates coupon
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public Document validateCoupon(YFSEnvironment oEnv, Document inDoc) 
	{
		// The timer starts and ends only when timers are enabled. The check is repeated in finally
		// so that both calls stay paired.
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("validateCoupon");
		}

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try {

			YFSContext oCtx = ((YFSContext) oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null;
			
			if(inpDoc!=null){
				inpDocElem = inpDoc.getDocumentElement();
			}
			
			// A missing document or root element is reported as YPM10014 rather than YCP0073.
			if ((inpDoc == null) || (inpDocElem == null) )
				throw new YFCException("YPM10014");
			
			// The validator is bound to this call's context.
			YPMValidateCoupon validateCoupon = new YPMValidateCoupon(oCtx);
			
			YFCDocument outDoc = validateCoupon.validateCoupon(inpDocElem);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		} finally {
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("validateCoupon");
			}
		}
	}

	/**
	 * This method returns the pricelist headers assigned to organization. 
	 * If AllOrganizations search is requested then organizationType should be 
	 * passed,otherwise specified organization should be passed.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public Document getAssignedPricelistHeaderList(YFSEnvironment oEnv, Document inDoc) 
	{
		if (YFCLogUtil.isTimerEnabled())
		{
			cat.beginTimer("getAssignedPricelistHeaderList");
		}

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}

		try 
		{
			YFSContext oCtx = ((YFSContext) oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);
			YFCElement inpDocElem = null;
			
			if(inpDoc!=null){
				inpDocElem = inpDoc.getDocumentElement();
			}
			
			// A missing document or root element is reported as YPM10014.
			if ((inpDoc == null) || (inpDocElem == null) )
				throw new YFCException("YPM10014");
			
			// A fresh searcher is built for each call.
			YPMPricelistSearcherImpl plSearcher = new YPMPricelistSearcherImpl();
			YFCDocument outDoc = plSearcher.getAssignedPricelistHeaderList(oCtx, inpDocElem);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally
		{
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("getAssignedPricelistHeaderList");
			}
		}
	}
	
	/**
	 * This method returns a list of applicable pricing rules for given price
	 * parameters. if multiple rules are satisfied, YPM Engine will return more rules.
	 * 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document getApplicablePricingRuleList ( YFSEnvironment oEnv, Document inpDoc )
	{
		cat.beginTimer("getApplicablePricingRuleList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
		try
		{
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			YPMGetApplicablePricingRulesImpl obj = new YPMGetApplicablePricingRulesImpl();
			YFCDocument outDoc = obj.getApplicablePricingRulesList((YFSContext)oEnv, inDoc);	
			return outDoc == null ? null : outDoc.getDocument();
		}
		finally
		{
			cat.endTimer("getApplicablePricingRuleList");
		}
	}
	
	/**
	 * This method creates a new instance of Shipping Charge Policy if it does not exist 
	 * and updates it if it does exist.
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public Document manageShippingChargePolicy(YFSEnvironment oEnv,	Document inDoc) 
	{
		cat.beginTimer("manageShippingChargePolicy");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
		try 
		{
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			// The template is registered before the entity call, and the result is used without a
			// null check.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"manageShippingChargePolicy", inpDoc,
					"manageShippingChargePolicy");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
					"manageShippingChargePolicy", inpDoc, null);

			return outDoc.getDocument();
		}
		finally 
		{
			cat.endTimer("manageShippingChargePolicy");
		}
	}
	
	/**
	 * This method creates a new instance of Shipping Charge Rule if it does not exist and
	 * updates it if it does exist. 
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 */
	public Document manageShippingChargeRule(YFSEnvironment oEnv, Document inDoc)
	{
		cat.beginTimer("manageShippingChargeRule");
		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
					+ YFCLogUtil.toString(inDoc));
		}
		try 
		{
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inpDoc = YFCDocument.getDocumentFor(inDoc);

			// The template is registered before the entity call, and the result is used without a
			// null check.
			YCPTemplateManager.getInstance().setEntityTemplate(ctx,
					"manageShippingChargeRule", inpDoc,
					"manageShippingChargeRule");
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(ctx,
					"manageShippingChargeRule", inpDoc, null);
			return outDoc.getDocument();
		}
		finally 
		{
			cat.endTimer("manageShippingChargeRule");
		}
	}
	
	/**
	 * Operation which can create a new instance of Coupon Policy, if it not exist 
	 * with the passed in Coupon Policy Key, if supplied, else create a new instance.
	 * 
	 * @param oEnv Environment Variable
	 * @param inputDoc XML instance document representing the Coupon Policy. 
	 * @return XML representing the Coupon Policy. 
	 */
	public Document manageCouponPolicy ( YFSEnvironment oEnv, Document inputDoc )
	{
		cat.beginTimer("manageCouponPolicy");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inputDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			// The root element decides whether a coupon policy is created or modified.
			YFCDocument outDoc = YPMManageCouponPolicy.getInstance().manageEntity((YFSContext)oEnv, inDoc.getDocumentElement());
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("manageCouponPolicy");
		}
	}
	
	/**
	 * Operation which can create or modify a new instance of CouponCharacterSet if it not exists  
	 * with the passed CouponCharacterSetKey, else create a new instance.
	 * 
	 * @param oEnv Environment Variable
	 * @param inputDoc XML instance document representing the Coupon Code Character Set. 
	 * @return XML representing the Coupon Code Character Set. 
	 */
	public Document manageCouponCharacterSet ( YFSEnvironment oEnv, Document inputDoc )
	{
		cat.beginTimer("manageCouponCharacterSet");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inputDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			YFCDocument outDoc = YPMManageCouponCharacterSet.getInstance().manageEntity((YFSContext)oEnv, 
						inDoc.getDocumentElement());
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("manageCouponCharacterSet");
		}
	}

	/**
	 * Operation which can create the specified number of Coupon Codes , based on the Coupon Code Character Set
	 * specified in the input document as a CodeGeneratorRule. The legacy coupon codes are exported, only if 
	 * specifed in the input document, as an XML file and uploaded, after validating the representation. An export 
	 * entry is audited in YPS_COUPON_CODE_EXPORT_AUDIT, if the export is completed successfully. 
	 * 
	 * @param oEnv Environment Variable
	 * @param inputDoc XML instance document indicating the Coupon for which codes needs to be generated
	 * @return XML representing the Coupon Code Character Set. 
	 */
	public Document exportCouponCode ( YFSEnvironment oEnv, Document inputDoc )
	{
		cat.beginTimer("exportCouponCode");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inputDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			// Code generation, optional export and audit are all carried out by
			// YPMCouponCodeManager.
			YFCDocument outDoc = YPMCouponCodeManager.getInstance().exportCouponCode((YFSContext)oEnv, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("exportCouponCode");
		}
	}

	/**
	 * Operation which can create the specified number of Coupon Codes , based on the Coupon Code Character Set
	 * specified in the input document as a CodeGeneratorRule. The Coupon Codes are exported, only if specifed in 
	 * the input document, as an XML file and uploaded, after validating the representation. If the Coupon specifed 
	 * in the document is having CouponEntityUsePolicy other than MULTIPLE, auto approve is performed. An export 
	 * entry is audited in YPS_COUPON_CODE_EXPORT_AUDIT, if the export is completed successfully. 
	 * 
	 * @param oEnv Environment Variable
	 * @param inputDoc XML instance document indicating the Coupon for which codes needs to be generated
	 * @return XML representing the Coupon Code Character Set. 
	 */
	public Document assignCouponCode ( YFSEnvironment oEnv, Document inputDoc )
	{
		cat.beginTimer("assignCouponCode");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inputDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			// Assignment, including auto approve for non-MULTIPLE usage policies, is carried out
			// by YPMCouponCodeManager.
			YFCDocument outDoc = YPMCouponCodeManager.getInstance().assignCouponCode((YFSContext)oEnv, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("assignCouponCode");
		}
	}

	/**
	 * Operation which can return to the caller , a list of all instances of CouponCodeExportAudit, which matches
	 * the criteria passed in the input document. 
	 * 
	 * @param oEnv Environment Variable
	 * @param inputDoc XML instance document indicating the search criteria
	 * @return XML representing the List of CouponCodeExportAudit matching the search criteria. 
	 */
	public Document getCouponCodeExportAuditList ( YFSEnvironment oEnv, Document inputDoc )
	{
		cat.beginTimer("getCouponCodeExportAuditList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inputDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			YFCDocument outDoc = YPMCouponCodeManager.getInstance().getCouponCodeExportAuditList((YFSContext)oEnv, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getCouponCodeExportAuditList");
		}
	}

	/**
	 * This method creates a new preferred price type if it does not exist
	 * and update it if it does exist.
	 * 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document managePriceType(YFSEnvironment oEnv, Document inpDoc){
		
		cat.beginTimer("managePriceType");
		
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
		
		try {
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);
			
			if (inDoc == null)
				throw new YFCException("YCP0073");
	
			YFCElement inElem = inDoc.getDocumentElement();
	
			// Swap the calling org for price type appropriately 
			YPMPriceTypeManager . getPricingOrgForCallingOrg(ctx, inDoc, "managePriceType");
	
			// Price types need either a PriceTypeKey, or both a PriceTypeName and an
			// OrganizationCode. This check runs after getPricingOrgForCallingOrg, so it sees the
			// organization that call may have put in place.
			if ((YFCCommon.isVoid(inElem.getAttribute("PriceTypeName")) || YFCCommon
					.isVoid(inElem.getAttribute("OrganizationCode"))) 
			    && YFCCommon.isVoid(inElem.getAttribute("PriceTypeKey")))
			{
				YFCException ex = new YFCException("YPM10000");
				ex.setAttribute("PriceTypeName", inElem.getAttribute("PriceTypeName"));
				ex.setAttribute("OrganizationCode",inElem.getAttribute("OrganizationCode"));
				throw ex;
			}
			
			YFCDocument outDoc = YPMPriceTypeManager.managePriceType(ctx,inDoc);		
			return outDoc == null ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePriceType");
		}
	}

	/**
	 * This method manages the assignment of price type to an existing or a new
	 * pricelist item. An item could be non-assigned (or not handled) to a price
	 * type or could be assigned to one of the price types. A change of the
	 * price type could be from no price type (non handled item) to one of the
	 * price types or from one price type to another price type or from one of
	 * the price types to no price type (non handled item). Both callers, UI and
	 * pricing engine, call this method to make this change. If item with
	 * regulated price [there is no code behind or any specific error checking]
	 * If item has a price type name assigned [then this should be a valid price
	 * type or a non handled item] Changing a price type to another price type
	 * will be done if price type change is requested [PriceTypeChangeRequest =
	 * 'Y'] Otherwise this action is unallowed and error will be returned The
	 * new price type could be from a global, local or to nil if the item is
	 * NullPriceType
	 * 
	 * 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document managePriceTypeAssociation(YFSEnvironment oEnv, Document inpDoc)
	{
		cat.beginTimer("managePriceTypeAssociation");
		
		if (YFCLogManager.verboseEnabled){
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
		
		try {
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);

			if (inDoc == null)
				throw new YFCException("YCP0073");
		
			YFCElement inElem = inDoc.getDocumentElement();
			// Swap the calling org for price type appropriately 
			YPMPriceTypeManager . getPricingOrgForCallingOrg(ctx, inDoc, "managePriceTypeAssociation");

			// The same key or name-plus-organization rule as managePriceType applies, evaluated
			// after the organization swap.
			if ((YFCCommon.isVoid(inElem.getAttribute("PriceTypeName")) || YFCCommon
					.isVoid(inElem.getAttribute("OrganizationCode")))
					&& YFCCommon.isVoid(inElem.getAttribute("PriceTypeKey")))
			{
				YFCException ex = new YFCException("YPM10000");
				ex.setAttribute("PriceTypeName",inElem.getAttribute("PriceTypeName"));
				ex.setAttribute("OrganizationCode", inElem.getAttribute("OrganizationCode"));
				throw ex;
			}
			
			YFCDocument outDoc = YPMPriceTypeManager.managePriceTypeAssociation(ctx,inDoc);
			return outDoc == null ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("managePriceTypeAssociation");
		}
	}


	/**
	 * This method returns a list of price types based on the input document.
	 * 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document getPriceTypeList(YFSEnvironment oEnv, Document inpDoc)
	{
		cat.beginTimer("getPriceTypeList");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
		try 
		{
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);
			
			if (inDoc == null)
				throw new YFCException("YCP0073");
	
			YPMPriceTypeManager . getPricingOrgForCallingOrg(ctx, inDoc, "getPriceTypeList");

			// A missing template is passed to invoke as null.
			YFCDocument template = YCPTemplateManager
					.getInstance()
					.getAPITemplate(ctx, "getPriceTypeList", inDoc, null);
			
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke(
							ctx, "listPriceType", inDoc,
							(template == null) ? null : template.getDocumentElement());
			
			// The default price type is added only when IncludeDefaultPriceType is true, which
			// defaults to false, and only when the list call returned a document.
			if(outDoc!=null && inDoc.getDocumentElement().getBooleanAttribute("IncludeDefaultPriceType", false)){
				YPMPriceTypeManager.appendDefaultPriceTypeToOutput(outDoc.getDocumentElement());
			}
				
			
			return outDoc == null ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPriceTypeList");
		}
	}
	
	/**
	 * This method provides the list of applicable price types for an item 
	 * 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document getItemPriceTypeList(YFSEnvironment oEnv, Document inpDoc)
	{

		cat.beginTimer("getItemPriceTypeList");
		
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
			
		try {
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);

			if(inDoc == null)
				throw new YFCException("YCP0073");

			// Swap the calling org for price type appropriately 
			YPMPriceTypeManager . getPricingOrgForCallingOrg(ctx, inDoc, "getItemPriceTypeList", true);
			
			YFCDocument outDoc = YPMPriceTypeManager.getItemPriceTypeList(ctx, inDoc);

			// The default price type is added only on request, and only to a non-null result.
			if(outDoc!=null && inDoc.getDocumentElement().getBooleanAttribute("IncludeDefaultPriceType", false)){
				YPMPriceTypeManager.appendDefaultPriceTypeToOutput(outDoc.getDocumentElement());
			}
				
			
			return outDoc == null ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("getItemPriceTypeList");
		}
	}

	/**
	 * This method returns the details of a price type.
	 * 
	 * @param oEnv
	 * @param inpDoc
	 * @return
	 */
	public Document getPriceTypeDetails(YFSEnvironment oEnv, Document inpDoc)
	{

		cat.beginTimer("getPriceTypeDetails");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inpDoc));
		}
		try {
			YFSContext ctx = ((YFSContext) oEnv);
			YFCDocument inDoc = YFCDocument.getDocumentFor(inpDoc);
			
			if (inDoc == null)
				throw new YFCException("YCP0073");
	
			// Swap the calling org for price type appropriately 
			YPMPriceTypeManager . getPricingOrgForCallingOrg(ctx, inDoc, "getPriceTypeDetails");
			
			// A missing template is passed to invoke as null.
			YFCDocument template = YCPTemplateManager
					.getInstance()
					.getAPITemplate(ctx, "getPriceTypeDetails", inDoc, null);
			
			YFCDocument outDoc = YCPEntityApi.getInstance().invoke( ctx,
										"getPriceType", inDoc,
										(template == null) ? null : template.getDocumentElement());

			// A missing price type is reported as YCP0045, with the full input XML attached for
			// diagnosis.
			if (outDoc == null)
			{
				YFCException ex = new YFCException("YCP0045");
				ex.setAttribute("Input XML", inDoc.getString());
				throw ex;
			}
			return outDoc.getDocument();
		}
		finally{
			cat.endTimer("getPriceTypeDetails");
		}
	}
	
	/**
	 * This API accepts list of coupons in a document and increases the usage of 
	 * coupons and apolicable time period usage of coupon policies. 
	 * 
	 * @param oEnv Environment Variable
	 * @param inputDoc XML representing the couponUpdates. 
	 * @return XML representing the status of Update. 
	 */
	public Document confirmPromotionUsage ( YFSEnvironment oEnv, Document inputDoc )
	{
		cat.beginTimer("confirmPromotionUsage");
		if (YFCLogManager.verboseEnabled)
		{
			cat.verbose(PARAMETERS+COLON+ YFCLogUtil.toString(oEnv)+ COLON + YFCLogUtil.toString(inputDoc));
		}
		try {
			YFCDocument inDoc = YFCDocument.getDocumentFor(inputDoc);
			
			if(inDoc==null || inDoc==null){
				throw new YFCException("YCP0073");
			}
			// Coupon and policy usage counts are raised by YPMCouponCodeManager in a single call.
			YFCDocument outDoc = YPMCouponCodeManager.getInstance().confirmPromotionUsage((YFSContext)oEnv, inDoc);
			return YFCCommon.isVoid(outDoc) ? null : outDoc.getDocument();
		}
		finally{
			cat.endTimer("confirmPromotionUsage");
		}
	}	
}
