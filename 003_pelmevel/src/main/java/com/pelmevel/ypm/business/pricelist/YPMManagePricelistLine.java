/*
 * Implements the steps that an inherited manage flow runs for a single pricelist line. getEntity
 * rejects quantity-tier input unless the operation is a delete. It also resolves the header when
 * no line key is given and refuses non-primary lines except for deletion. beforeInsert attaches
 * the header, requires an item and a header key, and defaults the pricing status. afterManage
 * raises the success event and builds the output shaped by the API template.
 */
package com.pelmevel.ypm.business.pricelist;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.dbi.YPM_Pricelist_Line;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ypm.bridge.YPMPricingBrigeUtil;

import java.util.HashMap;

/**
 * This class is to provide the implementation for managePricelistLine API.
 */
public class YPMManagePricelistLine extends YPMManageEntityApi<YPM_Pricelist_Line> {
	/**
	 * One shared instance; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static final YPMManagePricelistLine _instance = new YPMManagePricelistLine();
	private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMManagePricelistLine.class);

	private YPMManagePricelistLine() {
		// hidden constructor
	}

	public static YPMManagePricelistLine getInstance() {
		return _instance;
	}
	
	public YFCElement processManageOneLine(YFSContext oCtx, YFCElement pricelistLineElem, String sOrgCode) {
		// getPricelistHeader reads OrganizationCode from the line element as the header's owner,
		// so it is stamped here before the inherited manageEntity runs.
		pricelistLineElem.setAttribute("OrganizationCode", sOrgCode);
		return manageEntity(oCtx, pricelistLineElem).getDocumentElement();
	}

	
	@Override
	protected void beforeInsert(YFSContext oCtx, YPM_Pricelist_Line oPLL, YFCElement pricelistLineElem) {

		// The header is looked up only when none is attached yet.
		if (!oPLL.isPricelist_HeaderLoaded()) {
			YPM_Pricelist_Header oPLH = this.getPricelistHeader(oCtx, pricelistLineElem);
			if (oPLH != null) {
				oPLL.setPricelist_Header(oPLH);
			}
		}

		// This check runs after header resolution, which writes PricelistHeaderKey onto the
		// element. A line that names its header only through the nested PricelistName therefore
		// passes.
		if (YFCObject.isVoid(pricelistLineElem.getAttribute("ItemID")) ||
				YFCObject.isVoid(pricelistLineElem.getAttribute("PricelistHeaderKey"))) {
			YFCException yex = new YFCException("YPM10024");
			yex.setAttribute("ItemID", pricelistLineElem.getAttribute("ItemID"));
			yex.setAttribute("UnitOfMeasure", pricelistLineElem.getAttribute("UnitOfMeasure"));
			yex.setAttribute("StartDateActive", pricelistLineElem.getAttribute("StartDateActive"));
			yex.setAttribute("EndDateActive", pricelistLineElem.getAttribute("EndDateActive"));
			yex.setAttribute("PricelistHeaderKey", pricelistLineElem.getAttribute("PricelistHeaderKey"));
			throw yex;
		}
		
		//Pricing status will be defaulted to "INACTIVE" if it is not provided.
		if(YFCObject.isVoid(pricelistLineElem.getAttribute("PricingStatus"))){			
			// The default is written to the input and also flagged on the entity through
			// DefaultedPricingStatus set to Y.
			pricelistLineElem.setAttribute("PricingStatus", "INACTIVE");
			oPLL.setAttribute("DefaultedPricingStatus", "Y");
		}
	}

	@Override
	protected void beforeModify(YFSContext ctx, YPM_Pricelist_Line oPLL, YFCElement pricelistLineElem) {
		// the item of an existing line is not changed
		pricelistLineElem.removeAttribute("ItemID");
		// Any nested PricelistHeader child is dropped from modify input.
		YFCElement pricelistElem = pricelistLineElem.getChildElement("PricelistHeader");
		if(pricelistElem!=null){
			pricelistLineElem.removeChild(pricelistElem);
		}
		
		// it will fetch qty tiers from the database
		oPLL.getPricelistLineQtyTierList();
	}

	@Override
	protected void beforeDelete(YFSContext ctx, YPM_Pricelist_Line entity, YFCElement inDocElem) {
		// it will fetch qty tiers from the database
		entity.getPricelistLineQtyTierList();
	}

	@Override
	protected YFCDocument afterManage(YFSContext ctx, String operation, YPM_Pricelist_Line oPLL, YFCElement inDocElem) {
		// The event is raised before the output document is built.
		raiseManageEvent(ctx, operation, oPLL);

		YFCDocument outDoc = YFCDocument.createDocument(inDocElem.getOwnerDocument().getLocale());

		YFCDocument templateDoc = YCPTemplateManager.getInstance().getAPITemplate(ctx, "managePricelistLine", inDocElem.getOwnerDocument(), null);
		// With no template, the whole line XML is returned. With a template that has a
		// PricelistLine child, that child shapes the output. With a template lacking it, the
		// document has no root element.
		if (templateDoc == null || templateDoc.getDocumentElement().getChildElement("PricelistLine") != null) {
			YFCElement outDocElem = oPLL.getXML(outDoc, (templateDoc == null) ? null : templateDoc.getDocumentElement().getChildElement("PricelistLine"));
			outDoc.appendChild(outDocElem);
		}
		return outDoc;
	}

	@Override
	protected YPM_Pricelist_Line getEntity(YFSContext oCtx, YFCElement pricelistLineElem) {
		String sOperation = pricelistLineElem.getAttribute("Operation");
		// A FromQuantity attribute marks quantity-tier input, which is accepted only for Delete;
		// otherwise YPM10093 is thrown.
		if (!YFCObject.isVoid(pricelistLineElem.getAttribute("FromQuantity")) && !YFCObject.equals(sOperation, "Delete")) {
			YFCException yex = new YFCException("YPM10093");
			yex.setAttributes(pricelistLineElem.getAttributes());
			throw yex;
		}

		YPM_Pricelist_Header oPLH = null;
		// The header is resolved only without a line key, and the resolved PricelistHeaderKey is
		// on the element before selectWithKey receives it.
		if (YFCObject.isVoid(pricelistLineElem.getAttribute("PricelistLineKey"))) {
			oPLH = this.getPricelistHeader(oCtx, pricelistLineElem);
		}

		YPM_Pricelist_Line oPLL = YPM_Pricelist_LineDBHome.getInstance().selectWithKey(oCtx, pricelistLineElem);
		// An existing non-primary line can only be deleted; any other operation gets YPM10021.
		if (oPLL != null && !oPLL.isPrimaryLine() && !YFCObject.equals(sOperation, "Delete")) {
			YFCException yex = new YFCException("YPM10021");
			yex.setAttributes(pricelistLineElem.getAttributes());
			throw yex;
		}

		if (oPLL == null) {
			oPLL = YPM_Pricelist_Line.newInstance(oCtx);
		}

		if (oPLH != null) {
			oPLL.setPricelist_Header(oPLH);
		}

		return oPLL;
	}

	/**
	 * Needs either PricelistHeaderKey or a nested header element with a name plus the line's
	 * OrganizationCode. The seller falls back to the organization. The resolved key is written
	 * back and the nested child removed. For example, name P1, org ORG and no seller leads to a
	 * lookup of key, P1, ORG and ORG.
	 */
	private YPM_Pricelist_Header getPricelistHeader(YFSContext oCtx, YFCElement pricelistLineElem) {
		YPM_Pricelist_Header oPLH = null;
		YFCElement pricelistHdrElem = pricelistLineElem.getChildElement(YPM_Pricelist_HeaderDBHome.getInstance().getXMLName());
		String sPricelistName = (pricelistHdrElem == null ? "" : pricelistHdrElem.getAttribute("PricelistName"));
		String sSellerOrg = (pricelistHdrElem == null ? "" : pricelistHdrElem.getAttribute("SellerOrganizationCode"));
		String sOrgCode = pricelistLineElem.getAttribute("OrganizationCode");
		if (YFCObject.isVoid(pricelistLineElem.getAttribute("PricelistHeaderKey")) && (pricelistHdrElem == null || YFCObject.isVoid(sPricelistName) || YFCObject.isVoid(sOrgCode))) {
			YFCException yex = new YFCException("YPM10001");
			yex.setAttribute("PricelistHeaderKey", "");
			yex.setAttribute("PricelistName", sPricelistName);
			yex.setAttribute("OrganizationCode", sOrgCode);
			throw yex;
		}
		if (YFCCommon.isVoid(sSellerOrg)) {
			sSellerOrg = sOrgCode;
		}
		
		oPLH = YPMFactory.getInstance().getCache(oCtx).getPricelistHeader(oCtx, pricelistLineElem.getAttribute("PricelistHeaderKey"), sPricelistName, sOrgCode, sSellerOrg);
		if (oPLH == null) {
			YFCException yex = new YFCException("YPM10016");
			yex.setAttribute("PricelistHeaderKey", pricelistLineElem.getAttribute("PricelistHeaderKey"));
			yex.setAttribute("PricelistName", sPricelistName);
			yex.setAttribute("OrganizationCode", sOrgCode);
			throw yex;
		}
		pricelistLineElem.setAttribute("PricelistHeaderKey", oPLH.getPricelist_Header_Key());
		if (pricelistHdrElem != null) {
			pricelistLineElem.removeChild(pricelistHdrElem);
		}
		return oPLH;
	}


	/**
	 * Only runs when MANAGE_PRICELIST_LINE ON_SUCCESS is configured. The event XML is shaped by
	 * the event template, and Operation is added when the template root asks for it or has no
	 * attributes at all.
	 */
	private void raiseManageEvent(YFSContext oCtx, String sOperation, YPM_Pricelist_Line oPLL) {
		YFSEventManager oEventMgr = new YFSEventManager();

		if (oEventMgr.isRaiseEventReqd(oCtx, "MANAGE_PRICELIST_LINE", "ON_SUCCESS")) {
			YFCDocument templateDoc = YPMPricingBrigeUtil.getEventTemplate(oCtx, "MANAGE_PRICELIST_LINE", "ON_SUCCESS");
			YFCDocument eventDoc = YFCDocument.createDocument();
			YFCElement eventElem = oPLL.getXML(eventDoc, templateDoc.getDocumentElement());
			eventDoc.appendChild(eventElem);
		
			if (templateDoc.getDocumentElement().hasAttribute("Operation")|| templateDoc.getDocumentElement().getAttributes().size() <= 0) {
				eventElem.setAttribute("Operation", sOperation);
			}

			oEventMgr.raiseEvent(oCtx, new HashMap<>(), eventDoc, "MANAGE_PRICELIST_LINE", "ON_SUCCESS", null);
		}
	}

	@Override
	protected void deleteEntity(YPM_Pricelist_Line entity) {
		entity.deleteRecursive();
	}

	@Override
	protected void loadAndUpdateEntity(YFSContext oCtx, YPM_Pricelist_Line entity, YFCElement inDocElem) {
		entity.readXML(inDocElem);
		entity.updateRecursive();
	}
}
