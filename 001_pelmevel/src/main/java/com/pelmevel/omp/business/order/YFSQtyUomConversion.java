/*
 * Converts order quantities in both directions between a line's transactional (ordering) UOM and
 * the item's inventory UOM. On the way in, the set*InvQtys methods read an element carrying
 * TransactionalUOM, multiply each value through convertTranQty and write the result to an order
 * entity or element. On the way out, the convert* methods find a named node in an output template,
 * add a tran-quantity child under the output root and call setQtyAttribsOnXML, which divides each
 * entity value through convertQty and stamps the matching TransactionalUOM. If a division gives a
 * fraction the UOM master forbids, the whole element falls back to unconverted values labelled
 * with the item's UOM. No state is kept between calls; every lookup goes through the passed
 * context.
 */
package com.pelmevel.omp.business.order;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.ycp.YSharedConsts;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Instances hold no fields, so one object can serve any number of calls; the implemented
 * interfaces only supply shared constants.
 */
public class YFSQtyUomConversion implements YSharedAPILiterals, YSharedConsts {

	/**
	 * Adds an OrderLineTranQuantity child under root only when the template contains that node
	 * somewhere below it; the attribute names on the template node decide which line quantities
	 * are converted.
	 */
	public void populateOrderLineTranQtys(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement root, YFCElement template) {

		if (template != null) {
			YFCElement oOLTranQtyTempElem = getTemplateNode(template,
					"OrderLineTranQuantity");
			if (oOLTranQtyTempElem != null) {
				//create an new element for this,
				// copy it into the generated element
				YFCElement oOLTranQtyElem = root
						.createChild("OrderLineTranQuantity");
				root.appendChild(oOLTranQtyElem);
				setQtyAttribsOnXML(oEnv, root, oOLTranQtyTempElem, oLine,
						oOLTranQtyElem, oLine);
			}
		}
	}
	
	/**
	 * Unlike setOrderLineInvQtys, does nothing when the SplitLineTranQuantity child is absent, so
	 * the line keeps its quantities.
	 */
	public void setSplitLineInvQtys(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement oOLTranQtyElem) {

		YFCElement oTranQtyElem = (YFCElement) oOLTranQtyElem
				.getChildElement("SplitLineTranQuantity");
		if (oTranQtyElem != null) {
			setQtyAttribsOnObject(oEnv, oLine, oOLTranQtyElem, oLine,
					oTranQtyElem, "O");
		}

	}

	/**
	 * Mode "O" makes the converted quantities land on the order line entity itself; the returned
	 * item is the one used for the conversion, or an empty new instance when the line yields none.
	 */
	public YFS_Item setOrderLineInvQtys(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement oOLTranQtyElem) {
		YFCElement oTranQtyElem = (YFCElement) oOLTranQtyElem
				.getChildElement("OrderLineTranQuantity");
		YFS_Item oItem = setQtyAttribsOnObject(oEnv, oLine, oOLTranQtyElem,
				oLine, oTranQtyElem, "O");
		return oItem;
	}
	
	/**
	 * Same lookup as setOrderLineInvQtys, but mode "E" writes the converted values back onto
	 * oOLTranQtyElem as double attributes instead of onto the line entity.
	 */
	public YFS_Item setOrderReleaseLineInvQtys(YFSContext oEnv,
			YFS_Order_Line oLine, YFCElement oOLTranQtyElem) {
		YFCElement oTranQtyElem = (YFCElement) oOLTranQtyElem
				.getChildElement("OrderLineTranQuantity");
		YFS_Item oItem = setQtyAttribsOnObject(oEnv, oLine, oOLTranQtyElem,
				oLine, oTranQtyElem, "E");
		return oItem;
	}

	public void setScheduleInvQtys(YFSContext oEnv,
			YFS_Order_Line_Schedule oSchedule, YFCElement element,
			YFS_Order_Line oLine, YFCElement oTranQtyElem) {

		// A void UOM becomes a single space before the item lookup, the same default every inbound
		// method here uses.
		String sTranUOM = oTranQtyElem.getAttribute("TransactionalUOM");
		if (YFCCommon.isVoid(sTranUOM)) {
			sTranUOM = " ";
		}
		YFS_Item oItem = oLine.getItemDetailsWithTranUom(true, sTranUOM);
		if (oItem == null) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		// Only ChangeInQuantity is converted; other attributes are ignored. Conversion runs
		// whenever the item has a key, without first comparing the item's UOM to the transactional
		// one as setQtyAttribsOnObject does. Example: "3" with an item-UOM quantity of 12 stores
		// 36.
		String sActualValue = oTranQtyElem.getAttribute("ChangeInQuantity");
		if (!YFCCommon.isVoid(sActualValue)) {
			Double dActualValue = new Double(sActualValue);
			Double dTransValue = convertTranQty(oEnv, dActualValue, oLine,
					sTranUOM, oItem);
			oSchedule.setAttrForXMLName("ChangeInQuantity", dTransValue);
		}
	}
	
	public void setInvoiceDetailQtys(YFSContext oEnv,
			YFS_Order_Invoice_Detail obj, YFS_Order_Line oLine,
			YFCElement oTranQtyElem) {
		String sTranUOM = oTranQtyElem.getAttribute("TransactionalUOM");
		if (YFCCommon.isVoid(sTranUOM)) {
			sTranUOM = " ";
		}
		YFS_Item oItem = oLine.getItemDetailsWithTranUom(true, sTranUOM);
		if (oItem == null) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		// Only PricingQty is read, and its converted value goes to the invoice detail's pricing
		// quantity.
		String sActualValue = oTranQtyElem.getAttribute("PricingQty");
		if (!YFCCommon.isVoid(sActualValue)) {
			Double dActualValue = new Double(sActualValue);
			Double dTransValue = convertTranQty(oEnv, dActualValue, oLine,
					sTranUOM, oItem);
			obj.setPricing_Quantity(dTransValue);
		}
	}

	public YFS_Item setKitLineInvQtys(YFSContext oEnv,
			YFS_Order_Kit_Line oKitLine, YFCElement element,
			YFS_Order_Line oLine, YFCElement oTranQtyElem) {
		String sTranUOM = oTranQtyElem.getAttribute("TransactionalUOM");
		if (YFCCommon.isVoid(sTranUOM)) {
			sTranUOM = " ";
		}
		YFS_Item oItem = oLine.getItemDetailsWithTranUom(true, sTranUOM);
		if (oItem == null) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		// Only KitQty is converted, with the same multiply rule; the item is returned so the
		// caller can reuse it.
		String sActualValue = oTranQtyElem.getAttribute("KitQty");
		if (!YFCCommon.isVoid(sActualValue)) {
			Double dActualValue = new Double(sActualValue);
			Double dTransValue = convertTranQty(oEnv, dActualValue, oLine,
					sTranUOM, oItem);
			oKitLine.setAttrForXMLName("KitQty", dTransValue);
		}
		return oItem;
	}

	/**
	 * Generic inbound path: every attribute of oTranQtyElem except TransactionalUOM is parsed as a
	 * number and converted, and a non-numeric value makes new Double throw NumberFormatException.
	 * Mode "O" writes to the entity oLine; any other mode writes to element.
	 */
	private YFS_Item setQtyAttribsOnObject(YFSContext oEnv,
			YFCEntity oLine, YFCElement element,
			YFS_Order_Line oOrderLine, YFCElement oTranQtyElem,
			String mode) {
		String sTranUOM = oTranQtyElem.getAttribute("TransactionalUOM");
		if (YFCCommon.isVoid(sTranUOM)) {
			sTranUOM = " ";
		}
		Set oAttribs = oTranQtyElem.getAttributes().keySet();

		YFS_Item oItem = oOrderLine.getItemDetailsWithTranUom(true,
				sTranUOM);
		if (oItem == null) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		Iterator i = oAttribs.iterator();
		while (i.hasNext()) {
			String sAttribName = (String) i.next();
			if (YFCCommon.equals(sAttribName, "TransactionalUOM")) {
				continue;
			}
			String sActualValue = oTranQtyElem.getAttribute(sAttribName);
			if (!YFCCommon.isVoid(sActualValue)) {
				Double dActualValue = new Double(sActualValue);
				// Without an item key there is no item-UOM row to look up, so values are stored as
				// given.
				if (YFCCommon.isVoid(oItem.getItem_Key())) {
					if (YFCCommon.equals(mode, "O")) {
						oLine.setAttrForXMLName(sAttribName, dActualValue);
					} else {
						element.setDoubleAttribute(sAttribName, dActualValue);
					}
				} else {
					if (YFCCommon.equals(mode, "O")) {
						setValueOnLineObject(oEnv, oItem, sTranUOM, oLine,
								oOrderLine, dActualValue, sAttribName);
					} else {
						setValueOnLineElement(oEnv, oItem, sTranUOM, oLine,
								oOrderLine, dActualValue, sAttribName, element);
					}
				}
			}
		}
		return oItem;
	}

	/**
	 * Skips conversion when the item's own UOM already equals the transactional UOM, because the
	 * value is then already in the item's unit.
	 */
	private void setValueOnLineObject(YFSContext oEnv,
			YFS_Item oItem, String sTranUOM, YFCEntity oLine,
			YFS_Order_Line oOrderLine, Double dActualValue,
			String sAttribName) {
		if (!YFCCommon.equals(oItem.getUom(), sTranUOM)) {
			Double dTransValue = convertTranQty(oEnv, dActualValue,
					oOrderLine, sTranUOM, oItem);
			oLine.setAttrForXMLName(sAttribName, dTransValue);
		} else {
			oLine.setAttrForXMLName(sAttribName, dActualValue);
		}
	}

	/**
	 * Mirror of setValueOnLineObject that writes to the XML element instead of the entity.
	 */
	private void setValueOnLineElement(YFSContext oEnv,
			YFS_Item oItem, String sTranUOM, YFCEntity oLine,
			YFS_Order_Line oOrderLine, Double dActualValue,
			String sAttribName, YFCElement element) {
		if (!YFCCommon.equals(oItem.getUom(), sTranUOM)) {
			Double dTransValue = convertTranQty(oEnv, dActualValue,
					oOrderLine, sTranUOM, oItem);
			element.setDoubleAttribute(sAttribName, dTransValue);
		} else {
			element.setDoubleAttribute(sAttribName, dActualValue);
		}
	}

	/**
	 * Queries the item-UOM row matching both the item key and the given UOM; convertTranQty treats
	 * a null result as having no conversion factor.
	 */
	private YFS_Item_UOM getItemUomForOrderingUom(
			YFSContext oEnv, YFS_Order_Line oLine, String sTranUOM,
			String sItemKey) {
		YFS_Item_UOM oItemUom = null;
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ITEM_KEY", "=", sItemKey).appendAND()
				.appendString("UOM", "=", sTranUOM);
		oItemUom = (YFS_Item_UOM) YFS_Item_UOMDBHome
				.getInstance().selectWithWhere(oEnv, qry);
		return oItemUom;
	}

	/**
	 * Inbound conversion multiplies by the quantity of the matching item-UOM row, so 3 cases at 12
	 * per case become 36. With no item key or no matching row the input is returned as is, so
	 * unknown UOMs pass through unconverted.
	 */
	public Double convertTranQty(YFSContext oEnv, Double dActualValue,
			YFS_Order_Line oLine, String sTranUOM, YFS_Item oItem) {
		Double dTransValue = dActualValue;
		if (!YFCCommon.isVoid(oItem.getItem_Key())) {
			YFS_Item_UOM oItemUom = getItemUomForOrderingUom(oEnv, oLine,
					sTranUOM, oItem.getItem_Key());
			if (oItemUom != null) {
				dTransValue = new Double(dActualValue.doubleValue()
						* oItemUom.getQuantity());
			}
		}
		return dTransValue;

	}

	/**
	 * converts order status values to transactional values as in ordering or
	 * selling UOM
	 */
	public void convertStatus(YFSContext oEnv,
			YFS_Order_Release_Status oStatus, YFCElement root,
			YFCElement template) {

		// Returns at once without a template, because the template is the only source of which
		// status quantities to emit.
		if (template == null) {
			return;
		}
		YFCElement oOSTranQtyTempElem = getTemplateNode(template,
				"OrderStatusTranQuantity");
		if (oOSTranQtyTempElem != null) {
			YFCElement oOSTranQtyElem = root
					.createChild("OrderStatusTranQuantity");
			root.appendChild(oOSTranQtyElem);
			// Quantities come from the status entity, but the conversion factor and ordering UOM
			// come from its order line.
			setQtyAttribsOnXML(oEnv, root, oOSTranQtyTempElem, oStatus,
					oOSTranQtyElem, oStatus.getOrderLine());
		}
	}

	/**
	 * Converts schedule quantity to transactional quantity values ie, either in
	 * selling or ordering uoms
	 */
	public void convertSchedule(YFSContext oEnv,
			YFS_Order_Line oLine, YFS_Order_Line_Schedule o,
			YFCElement root, YFCElement template) {

		// Handles only the Quantity attribute, taken from the line's schedule quantity for o
		// rather than from the schedule entity.
		if (template == null) {
			return;
		}
		YFS_Item oItem = oLine.getItemDetailsWithTranUom(true,
				oLine.getOrdering_UOM());
		if (oItem == null) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		YFCElement oScheduleTranQtyTempElem = getTemplateNode(template,
				"ScheduleTranQuantity");
		if (oScheduleTranQtyTempElem != null) {
			YFCElement oScheduleTranQtyElem = root
					.createChild("ScheduleTranQuantity");
			root.appendChild(oScheduleTranQtyElem);
			boolean bRevert = false;
			if (oScheduleTranQtyTempElem.hasAttribute("Quantity")) {

				Double dActualValue = new Double(oLine
						.getScheduleQuantity(o));
				if (dActualValue != null) {
					Double dTransValue = new Double(0.0d);
					StringBuffer sTransValue = new StringBuffer(dTransValue
							.toString());
					// Same fraction rule as setQtyAttribsOnXML: on revert the raw schedule
					// quantity is written and labelled with the item's UOM; otherwise the divided
					// value is labelled with the ordering UOM.
					bRevert = convertQty(oEnv, dActualValue, sTransValue,
							oLine, oItem);
					dTransValue = new Double(sTransValue.toString());
					if (bRevert) {
						oScheduleTranQtyElem.setAttribute("Quantity",
								dActualValue.toString());
					} else {
						oScheduleTranQtyElem.setAttribute("Quantity",
								dTransValue.toString());
					}
				} else {
					oScheduleTranQtyElem.setAttribute("Quantity", "");
				}
				if (bRevert) {
					oScheduleTranQtyElem.setAttribute(
							"TransactionalUOM", oItem.getUom());
				} else {
					oScheduleTranQtyElem.setAttribute(
							"TransactionalUOM", oLine
									.getOrdering_UOM());
				}
			}
		}
	}

	/**
	 * Converts KitDetail Schedule Quantity to Transactional Quantity values ie,
	 * either in Selling or Ordering UOMs
	 */
	public void convertKitLineSchedule(YFSContext oEnv,
			YFS_Order_Kit_Line_Schedule oKitLineSchedule, YFCElement root,
			YFCElement template) {

		if (template == null) {
			return;
		}
		YFCElement oKitLineScheduleTranQtyTempElem = getTemplateNode(
				template, "KitDetailTranQuantity");
		if (oKitLineScheduleTranQtyTempElem != null) {
			YFCElement oKitLineScheduleTranQtyElem = root
					.createChild("KitDetailTranQuantity");
			root.appendChild(oKitLineScheduleTranQtyElem);
			// The conversion factor comes from the order line reached through the kit line
			// schedule.
			setQtyAttribsOnXML(oEnv, root, oKitLineScheduleTranQtyTempElem,
					oKitLineSchedule, oKitLineScheduleTranQtyElem,
					 oKitLineSchedule.getOrderLine());
		}
	}

	/**
	 * Converts KitLine Quantity to Transactional Quantity values ie, either in
	 * Selling or Ordering UOMs
	 */
	public void convertKitLine(YFSContext oEnv,
			YFS_Order_Kit_Line oLine, YFCElement root, YFCElement template) {

		// No UOM conversion happens here: values are copied as they are and labelled with the kit
		// line's own UOM.
		if (template == null) {
			return;
		}
		YFCElement oOLTranQtyTempElem = getTemplateNode(template,
				"KitLineTranQuantity");
		if (oOLTranQtyTempElem != null) {
			YFCElement oKitLineTranQtyElem = root
					.createChild("KitLineTranQuantity");
			root.appendChild(oKitLineTranQtyElem);
			Set oAttribs = oOLTranQtyTempElem.getAttributes().keySet();
			Iterator i = oAttribs.iterator();
			while (i.hasNext()) {
				String sAttribName = (String) i.next();
				Double dActualValue = new Double(0.0);
				if (YFCCommon.equals(sAttribName, "TransactionalUOM")) {
					continue;
				}
				// ComponentQty is read from the root output element rather than the kit line
				// entity; every other attribute comes from the entity.
				if (YFCCommon.equals(sAttribName, "ComponentQty")) {
					dActualValue = new Double(root
							.getDoubleAttribute(sAttribName));
				} else {
					dActualValue = (Double) oLine
							.getAttrForXMLName(sAttribName);
				}
				oKitLineTranQtyElem.setQtyAttribute(
						sAttribName, dActualValue.doubleValue());
			}
			oKitLineTranQtyElem.setAttribute("TransactionalUOM", oLine
					.getUom());
		}
	}

	/**
	 * Converts ReceiptLine quantity to Transactional ReceiptLine Quantity
	 * values ie, either in Selling or Ordering UOMs
	 */
	public void convertReceiptLine(YFSContext oEnv,
			YFS_Receipt_Line oReceiptLine, YFCElement root,
			YFCElement template) {

		if (template == null) {
			return;
		}
		YFCElement oRLTranQtyTempElem = getTemplateNode(template,
				"ReceiptLineTranQuantity");
		if (oRLTranQtyTempElem != null) {
			YFCElement oRLTranQtyElem = root.createChild("ReceiptLineTranQuantity");
			root.appendChild(oRLTranQtyElem);
			// The conversion factor and ordering UOM come from the receipt line's order line.
			setQtyAttribsOnXML(oEnv, root, oRLTranQtyTempElem, oReceiptLine,
					oRLTranQtyElem, oReceiptLine.getOrderLine());
		}
	}

	/**
	 * Converts OrderInvoice Detail Quantity to Transactional
	 * OrderInvoiceDetail Quantity values ie, either in Selling or Ordering UOMs
	 */
	public void convertOrderInvoiceDetail(YFSContext oEnv,
			YFS_Order_Invoice_Detail oOrderInvoiceDetail, YFCElement root,
			YFCElement template) {

		if (template == null) {
			return;
		}
		YFCElement oRLTranQtyTempElem = getTemplateNode(template,
				"LineDetailTranQuantity");
		if (oRLTranQtyTempElem != null) {
			YFCElement oRLTranQtyElem = root
					.createChild("LineDetailTranQuantity");
			root.appendChild(oRLTranQtyElem);
			// The conversion factor and ordering UOM come from the invoice detail's order line.
			setQtyAttribsOnXML(oEnv, root, oRLTranQtyTempElem,
					oOrderInvoiceDetail, oRLTranQtyElem, oOrderInvoiceDetail
							.getOrderLine());
		}
	}

	public void convertSALine(YFSContext oEnv,
			YFS_Order_Line oOrderLine, YFCElement root) {
		// Builds a throwaway template in memory so the shared setQtyAttribsOnXML path can run with
		// a fixed attribute set, OrderedQty and OriginalOrderedQty; the lookup below finds the
		// node just created.
		YFCDocument templateDoc = YFCDocument.createDocument("SALine");
		YFCElement template = templateDoc.getDocumentElement().createChild(
				"SALineTranQuantity");
		templateDoc.getDocumentElement().appendChild(template);
		template.setAttribute("OrderedQty", "");
		template.setAttribute("OriginalOrderedQty", "");
		YFCElement oSATranQtyTempElem = getTemplateNode(templateDoc
				.getDocumentElement(), "SALineTranQuantity");
		if (oSATranQtyTempElem != null) {
			//create an new element for this,
			// copy it into the generated element
			YFCElement oSATranQtyElem = root
					.createChild("SALineTranQuantity");
			root.appendChild(oSATranQtyElem);
			setQtyAttribsOnXML(oEnv, root, oSATranQtyTempElem, oOrderLine,
					oSATranQtyElem, oOrderLine);
		}
	}

	public void convertSAKitLine(YFSContext oEnv,
			YFS_Order_Kit_Line oOrderLine, YFCElement root) {
		// Same approach with KitQty only; the conversion factor comes from the kit line's parent
		// order line.
		YFCDocument templateDoc = YFCDocument.createDocument("KitLine");
		YFCElement template = templateDoc.getDocumentElement().createChild(
				"SALineTranQuantity");
		templateDoc.getDocumentElement().appendChild(template);
		template.setAttribute("KitQty", "");
		YFCElement oSAKTranQtyTempElem = getTemplateNode(templateDoc
				.getDocumentElement(), "SALineTranQuantity");
		if (oSAKTranQtyTempElem != null) {
			//create an new element for this,
			// copy it into the generated element
			YFCElement oSAKTranQtyElem = root.createChild("SALineTranQuantity");
			root.appendChild(oSAKTranQtyElem);
			setQtyAttribsOnXML(oEnv, root, oSAKTranQtyTempElem, oOrderLine,
					oSAKTranQtyElem, oOrderLine.getOrderLine());
		}
	}

	/**
	 * Outbound conversion shared by the convert* methods: for each template attribute it reads the
	 * entity value, divides it through convertQty and writes it to oOLTranQtyElem.
	 */
	public void setQtyAttribsOnXML(YFSContext oEnv,
			YFCElement oLineElem, YFCElement oOLTranQtyTempElem,
			YFCEntity oLine, YFCElement oOLTranQtyElem,
			YFS_Order_Line oOrderLine) {
		Set oAttribs = oOLTranQtyTempElem.getAttributes().keySet();
		boolean bRevert = false;
		YFS_Item oItem = null;
		if (oOrderLine != null) {
			// Item details are fetched for the line's ordering UOM; without an order line an empty
			// item instance is used instead.
			oItem = oOrderLine.getItemDetailsWithTranUom(true,
					oOrderLine.getOrdering_UOM());
		}
		if (oItem == null) {
			oItem = YFS_Item.newInstance(oEnv);
		}
		
		Iterator i = oAttribs.iterator();
		while (i.hasNext()) {
			String sAttribName = (String) i.next();
			Double dActualValue = (Double) oLine
					.getAttrForXMLName(sAttribName);
			// When the entity gives no value, as judged by isVoid, the same-named double attribute
			// on the line element is used instead.
			if(YFCCommon.isVoid(dActualValue))
				dActualValue = new Double(oLineElem
						.getDoubleAttribute(sAttribName));
			if (dActualValue == null) {
				oOLTranQtyElem.setAttribute(sAttribName, "");
				continue;
			}
			Double dTransValue = new Double(0.0d);
			StringBuffer sTransValue = new StringBuffer(dTransValue.toString());
			bRevert = convertQty(oEnv, dActualValue, sTransValue, oOrderLine,
					oItem);
			dTransValue = new Double(sTransValue.toString());
			// One fractional result that the UOM master forbids stops the loop, and
			// revertQtyAttribs rewrites every template attribute unconverted, so the element never
			// mixes converted and raw values. Example: 10 units at 4 per ordering UOM gives 2.5;
			// with fractions disallowed the element shows 10 in the item's UOM.
			if (bRevert) {
				revertQtyAttribs(oEnv, oOLTranQtyTempElem, oLine,
						oOLTranQtyElem, oOrderLine);
				break;
			} else {
				oOLTranQtyElem.setQtyAttribute(sAttribName, dTransValue
						.doubleValue());
			}
		}
		// The label must match the values: the ordering UOM when they were converted, and the
		// item's UOM after a revert or when there is no order line.
		if (!bRevert && oOrderLine != null) {
			oOLTranQtyElem.setAttribute("TransactionalUOM", oOrderLine
					.getOrdering_UOM());
		} else {
			oOLTranQtyElem.setAttribute("TransactionalUOM", oItem.getUom());
		}
	}

	/**
	 * Overwrites any attributes the caller's loop already converted. Values come from the entity
	 * only, without the line-element fallback the caller uses, and null values become empty
	 * strings.
	 */
	private void revertQtyAttribs(YFSContext oEnv,
			YFCElement oOLTranQtyTempElem, YFCEntity oLine,
			YFCElement oOLTranQtyElem, YFS_Order_Line oOrderLine) {
		if (oOLTranQtyTempElem.getAttributes() != null) {
			Set oAttribs = oOLTranQtyTempElem.getAttributes().keySet();
			Iterator i = oAttribs.iterator();
			while (i.hasNext()) {
				String sAttribName = (String) i.next();
				Double dActualValue = (Double) oLine
						.getAttrForXMLName(sAttribName);
				if (dActualValue != null) {
					oOLTranQtyElem.setQtyAttribute(sAttribName, dActualValue
							.doubleValue());
				} else {
					oOLTranQtyElem.setAttribute(sAttribName, "");
				}
			}
		}
	}

	/**
	 * Writes the quantity in ordering UOM into sTransValue. Returns true when
	 * the result would be fractional and the UOM does not allow fractions.
	 */
	public boolean convertQty(YFSContext oEnv, Double dActualValue,
			StringBuffer sTransValue, YFS_Order_Line oLine, YFS_Item oItem) {
		// Without an order line, returns false and leaves sTransValue as the caller filled it.
		if (oLine == null) {
			return false;
		}
		Double dTransValue = dActualValue;
		boolean bRevert = false;
		// When the ordering UOM equals the line UOM, the value is copied unchanged and no revert
		// is signalled.
		if (YFCCommon.equals(oLine.getOrdering_UOM(), oLine.getUom())) {
			sTransValue.setLength(0);
			sTransValue.append(dTransValue.toString());
			return bRevert;
		}
		if (oItem != null) {
			YFS_Item_UOM oItemUom = getItemUomForOrderingUom(oEnv, oLine,
					oItem);
			YFS_Item_UOM_Master oItemUomMaster = getItemUomMasterForOrderingUom(
					oEnv, oLine);
			// If either the item-UOM row or the UOM master is missing, the value stays unconverted
			// and no revert is signalled.
			if (oItemUom != null && oItemUomMaster != null) {
				dTransValue = new Double(dActualValue.doubleValue()
						/ oItemUom.getQuantity());
				String sAllowFractions = oItemUomMaster
						.getAllow_Fractions_In_Conversion();
				// Whole results pass unchanged. A fractional result is kept when the master allows
				// fractions, and rounded by roundOff only when its scale exceeds the rounding
				// precision; for example, 10 / 3 with precision 2 becomes 3.33.
				if (dTransValue.doubleValue() != Math.floor(dTransValue.doubleValue())) {
					if (YFCCommon.equals(sAllowFractions, "Y")) {
						long iPrecision = oItemUomMaster
								.getQty_Uom_Rounding_Precision();
						if (YFCDoubleUtils.getScale(dTransValue) > iPrecision) {
							int ii = (Long.valueOf(iPrecision)).intValue();
							double dd = YFCDoubleUtils.roundOff(
									dTransValue.doubleValue(), ii);
							dTransValue = new Double(dd);
						}

					} else {
						bRevert = true;
					}
				}
			}
		}
		// The result goes back through the caller's StringBuffer because the return value carries
		// the revert flag.
		sTransValue.setLength(0);
		sTransValue.append(dTransValue.toString());
		return bRevert;
	}

	/**
	 * Scans the item's loaded UOM list in memory without a query, and returns the first entry
	 * whose UOM equals the line's ordering UOM, or null if none matches.
	 */
	private YFS_Item_UOM getItemUomForOrderingUom(
			YFSContext oEnv, YFS_Order_Line oLine,
			YFS_Item oItem) {
		YFS_Item_UOM oItemUom = null;
		String sOrderingUom = oLine.getOrdering_UOM();
		List lstItemUom = (List) oItem.getItem_UOMList();
		Iterator i = lstItemUom.iterator();
		while (i.hasNext()) {
			YFS_Item_UOM o = (YFS_Item_UOM) i.next();
			if (YFCCommon.equals(sOrderingUom, o.getUom())) {
				return o;
			}
		}
		return oItemUom;
	}

	/**
	 * The UOM master is keyed by UOM and by the catalog organization of the line's enterprise, so
	 * the fraction and precision rules are set per catalog organization.
	 */
	private YFS_Item_UOM_Master getItemUomMasterForOrderingUom(
			YFSContext oEnv, YFS_Order_Line oLine) {
		YFS_Item_UOM_Master oItemUomMaster = null;
		String sOrderingUom = oLine.getOrdering_UOM();
		YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(
				oEnv, oLine.getEnterpriseKey());
		String sCatalogOrganizationCode = oOrg.getCatalog_Organization_Code();
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("UOM", "=", sOrderingUom);
		qry.appendAND().appendString("ORGANIZATION_CODE", "=",
				sCatalogOrganizationCode);
		oItemUomMaster = (YFS_Item_UOM_Master) YFS_Item_UOM_MasterDBHome
				.getInstance().selectWithWhere(oEnv, qry);
		return oItemUomMaster;
	}


	/**
	 * Searches all descendants of template, not just its direct children, and returns the first
	 * match in document order, or null if there is none.
	 */
	private YFCElement getTemplateNode(YFCElement template,
			String sStr) {
		YFCElement oElem = null;
		YFCNodeList oNodeList = template.getElementsByTagName(sStr);
		if (oNodeList.getLength() > 0) {
			oElem = (YFCElement) oNodeList.item(0);
		}
		return oElem;
	}
}
