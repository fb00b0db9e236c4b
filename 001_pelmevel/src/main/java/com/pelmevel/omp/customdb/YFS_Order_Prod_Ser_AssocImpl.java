/*
 * Maps an order product/service association to and from XML in terms of the order's own lines. On
 * output it takes the parent's XML and, where the template names PrimeLineNo or SubLineNo,
 * overwrites them from the order line it looks up. On input it resolves both lines from the
 * element first, validates their item group codes, then runs the parent reader and ensures an
 * association key exists. The product and service line getters load a line from the order by key
 * on first use and cache it.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocBase;
import com.pelmevel.shared.dbclasses.YFS_Order_Prod_Ser_AssocDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Prod_Ser_Assoc;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.omp.OMPLiterals;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

public class  YFS_Order_Prod_Ser_AssocImpl extends YFS_Order_Prod_Ser_Assoc
	implements OMPConstants, OMPErrorCodes, OMPLiterals {

    @Override
	public YFCElement getXML(YFCDocument doc,
		YFCElement template,
		String elementName) {
		YFSContext oEnv = (YFSContext)getDBContext();

		// Fetch super class output XML
		YFCElement oProdServAssoc = super.getXML(doc, template, elementName);

		// Prod line
		YFCElement oProdLineElem = oProdServAssoc.getChildElement("ProductLine");
		// Only the attributes that the template's ProductLine lists are overwritten. Other
		// attributes keep the parent's output.
		YFCElement oProdLineTempElem = template.getChildElement("ProductLine");
		if(oProdLineElem != null) {
			// The line is fetched through the order using the key and line numbers from the parent
			// output, so the numbers written back come from the loaded line record.
			YFS_Order_Line oProdLine = getOrder().getOrderLine(oEnv,
				oProdLineElem.getAttribute("OrderLineKey"),
				oProdLineElem.getLongAttribute("PrimeLineNo"),
				oProdLineElem.getLongAttribute("SubLineNo"));

			if(oProdLineTempElem.hasAttribute("PrimeLineNo"))
				oProdLineElem.setAttribute("PrimeLineNo", oProdLine.getPrime_Line_No());
			if(oProdLineTempElem.hasAttribute("SubLineNo"))
				oProdLineElem.setAttribute("SubLineNo", oProdLine.getSub_Line_No());
		}

		// Service line
		YFCElement oServLineElem = oProdServAssoc.getChildElement("ServiceLine");
		// Mirrors the product-line handling for the service line.
		YFCElement oServLineTempElem = template.getChildElement("ServiceLine");
		if(oServLineElem != null) {
			YFS_Order_Line oServLine = getOrder().getOrderLine(oEnv,
				oServLineElem.getAttribute("OrderLineKey"),
				oServLineElem.getLongAttribute("PrimeLineNo"),
				oServLineElem.getLongAttribute("SubLineNo"));

			if(oServLineTempElem.hasAttribute("PrimeLineNo"))
				oServLineElem.setAttribute("PrimeLineNo", oServLine.getPrime_Line_No());
			if(oServLineTempElem.hasAttribute("SubLineNo"))
				oServLineElem.setAttribute("SubLineNo", oServLine.getSub_Line_No());
		}

		return oProdServAssoc;
	}

    @Override
	public YFS_Order_Prod_Ser_Assoc readXML(YFCElement oProductServiceAssocElement) {
		YFSContext oEnv = (YFSContext)getDBContext();
		YFS_Order_Header oOrder = getOrder();

		// Resolve the product and service lines from the association elements
		YFCElement oProductLineElement = oProductServiceAssocElement.getChildElement("ProductLine");
		YFCElement oServiceLineElement = oProductServiceAssocElement.getChildElement("ServiceLine");
		
		// Both lines are resolved and set before super.readXML, so validation and the
		// delivery-method check below work on loaded lines.
		YFS_Order_Line oProductLine = oOrder.getLineFromAssocAttributes(oEnv,
				oProductLineElement, oOrder);
		YFS_Order_Line oServiceLine = oOrder.getLineFromAssocAttributes(oEnv,
				oServiceLineElement, oOrder);

		// Set the product and service lines
		setProductLine(oProductLine);
		setServiceLine(oServiceLine);

		// Make sure the lines loaded make sense
		validateAssociationLines(oEnv, oProductLine, oServiceLine);
		
		YFS_Order_Prod_Ser_Assoc oProductAssoc = super.readXML(oProductServiceAssocElement);
		
		// Set the product service association key
		setOrder_Prod_Ser_Assoc_Key(getOrderProdSerAssocKeyGenerateIfReq());
		
		/*
		 *  For a delivery service, if product line shipping method is not Delivery,
		 *     set the product line shipping method type attribute to Delivery.
		 */
		if (!oProductLine.isNewRecord() && (!YFCCommon.equals("REMOVE", this.getAction())) &&
				(YFCCommon.equals(oServiceLine.getItem_Group_Code(), "DS") && (!YFCCommon.equals(oProductLine.getDelivery_Method(), "DEL")))) {
			oProductLine.setDelivery_Method("DEL");
			// Records the change so it is treated as a delivery-method modification.
			oProductLine.addModType("CHANGE_DELIVERY_METHOD");
		}
		
		return oProductAssoc;
	}

	/**
	 * Does nothing; readXML resolves the product line itself.
	 */
	protected void readProductLineXML(YFCElement element, YFS_Order_Prod_Ser_AssocBase retVal) {
		// No-op
	}

	protected void readServiceLineXML(YFCElement element, YFS_Order_Prod_Ser_AssocBase retVal) {
		// No-op
	}

    @Override
	public YFS_Order_Line getProductLine() {
		if(!isProductLineLoaded()) {
			YFS_Order_Prod_Ser_Assoc oAssoc = this;
			YFS_Order_Header oOrder = oAssoc.getOrder();
			// Loads by Product_Line_Key alone, passing 0 for both line numbers. setProductLine
			// caches the result, so later calls skip the lookup.
			YFS_Order_Line oOrderLine = oOrder.getOrderLine((YFSContext)getDBContext(),
				getProduct_Line_Key(),
				0,
				0);
			setProductLine(oOrderLine);
		}
		return super.getProductLine();
	}

    @Override
	public YFS_Order_Line getServiceLine() {
		if(!isServiceLineLoaded()) {
			YFS_Order_Prod_Ser_Assoc oAssoc = this;
			YFS_Order_Header oOrder = oAssoc.getOrder();
			// Same lazy, key-only lookup as getProductLine, for the service line.
			YFS_Order_Line oOrderLine = oOrder.getOrderLine((YFSContext)getDBContext(),
				getService_Line_Key(),
				0,
				0);
			setServiceLine(oOrderLine);
		}
		return super.getServiceLine();
	}

    @Override
	public String  getOrderProdSerAssocKeyGenerateIfReq() {
		// Generate the product service association key if not already set
		if(YFCUtils.isVoid(getOrder_Prod_Ser_Assoc_Key())) {
			// The key comes from the DB home's unique-key generator for this table's code and is
			// stored, so later calls return it unchanged.
			String sKey = YFS_Order_Prod_Ser_AssocDBHome.getInstance().getUniqueKey(
				(YFSContext)getDBContext(), YFS_Order_Prod_Ser_Assoc.getTableCode());
			setOrder_Prod_Ser_Assoc_Key(sKey);
		}

		return getOrder_Prod_Ser_Assoc_Key();
	}

	private void validateAssociationLines(YFSContext oEnv,
			YFS_Order_Line oProductLine, YFS_Order_Line oServiceLine) {		
		// The product line must have item group PROD. Otherwise OMP10023 is thrown, carrying the
		// line key, line numbers and actual group code.
		if(!YFCUtils.equals(oProductLine.getItem_Group_Code(), "PROD")) {
			YFCException ex = new YFCException("OMP10023");
			ex.setAttribute("ProductLineKey", oProductLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oProductLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oProductLine.getSub_Line_No()));
			ex.setAttribute("ItemGroupCode", oProductLine.getItem_Group_Code());
			throw ex;
		}

		// The service line must be PS or DS. DS is also the value that makes readXML switch the
		// product line to DEL delivery.
		if(!YFCUtils.equals(oServiceLine.getItem_Group_Code(), "PS")
					&& !YFCUtils.equals(oServiceLine.getItem_Group_Code(), "DS")) {
			YFCException ex = new YFCException("OMP10024");
			ex.setAttribute("ServiceLineKey", oServiceLine.getOrder_Line_Key());
			ex.setAttribute("PrimeLineNo", String.valueOf(oServiceLine.getPrime_Line_No()));
			ex.setAttribute("SubLineNo", String.valueOf(oServiceLine.getSub_Line_No()));
			ex.setAttribute("ItemGroupCode", oServiceLine.getItem_Group_Code());
			throw ex;
		}
	}
}
