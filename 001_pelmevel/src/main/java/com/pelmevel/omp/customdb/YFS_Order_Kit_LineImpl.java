/*
 * Extends the generated kit line record with a tag number, ship-by date and total quantity held on
 * the object, a set of XML attributes reported as prevented, and custom XML input, output and
 * audit handling. On input, readXML lets the base class read the element and then, when a
 * KitLineTranQuantity child is present, has YFSQtyUomConversion set the inventory quantities and
 * picks the unit of measure for new lines. On output, getXML adds the derived ComponentQty and
 * passes the element to the same conversion class. getAuditXML records changed columns keyed by
 * item, unit and product class, and getSchedules queries the kit line schedules for one order line
 * schedule.
 */
package com.pelmevel.omp.customdb;

import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.shared.dbclasses.YFS_Order_Kit_Line_ScheduleDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YFS_Order_Kit_LineImpl extends YFS_Order_Kit_Line
		implements YFSAPILiterals, YFSErrors, YFSConsts {
	/**
	 * Names mapped to "Y" make isPreventedField return true; the static block below fills it once,
	 * and every instance shares it.
	 */
	static Map preventedFieldsMap = new HashMap();

	@Override
	public boolean isPreventedField(String sXMLAttrName) {
		String val = (String) preventedFieldsMap.get(sXMLAttrName);
		// A name that is missing or mapped to anything else gives false, e.g. "ItemID" gives true
		// and "ItemDescription" gives false.
		if (YFCUtils.equals(val, "Y"))
			return true;
		else
			return false;
	}

	String tag_Number = null;

	public String getTag_Number() {
		return tag_Number;
	}

	public void setTag_Number(String aValue) {
		String oldValue = tag_Number;
		tag_Number = aValue;
	}

	YFCDate ship_By_Date = null;

	public YFCDate getShip_By_Date() {
		return ship_By_Date;
	}

	public void setShip_By_Date(YFCDate aValue) {
		YFCDate oldValue = ship_By_Date;
		ship_By_Date = aValue;
	}

	double total_Quantity = 0.0D;
	static {
		// Keys, item identity and kit quantity are listed here, so isPreventedField reports each
		// of them as prevented.
		preventedFieldsMap.put("OrderKitLineKey", "Y");
		preventedFieldsMap.put("OrderLineKey", "Y");
		preventedFieldsMap.put("ItemID", "Y");
		preventedFieldsMap.put("UnitOfMeasure", "Y");
		preventedFieldsMap.put("ProductClass", "Y");
		preventedFieldsMap.put("KitQty", "Y");
	}

	@Override
	public double getTotal_Quantity() {
		return total_Quantity;
	}

	public void setTotal_Quantity(double aValue) {
		double oldValue = total_Quantity;
		total_Quantity = aValue;
	}

	// Loads the kit line schedules belonging to the given order line schedule
	private void readSchedule(YFSContext oEnv, String sLineScheduleKey) throws YFCException {
		PLTQueryBuilder qry = new PLTQueryBuilder();
		qry.appendString("ORDER_KIT_LINE_KEY", "=", getOrder_Kit_Line_Key());
		qry.appendAND().appendString("ORDER_LINE_SCHEDULE_KEY", "=", sLineScheduleKey);
		// Runs a fresh query on every call and replaces colSchedules; Integer.MAX_VALUE lets every
		// matching row through.
		colSchedules = YFS_Order_Kit_Line_ScheduleDBHome.getInstance().listWithWhere(oEnv, qry,
				Integer.MAX_VALUE);
	}

	YFS_Order_Line_Schedule oParentSchedule = null;
	/**
	 * Holds the list from the most recent getSchedules call, whichever schedule key that call
	 * used.
	 */
	List colSchedules = null;

	@Override
	public List getSchedules(YFSContext oEnv, String sLineScheduleKey) throws YFCException {
		// Returns the list just read, so each call sees only the rows for its own schedule key,
		// while the field keeps only the last result.
		readSchedule(oEnv, sLineScheduleKey);

		return colSchedules;
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);

		return massageStandardGetXML(doc, root, template);
	}

	public YFCElement massageStandardGetXML(YFCDocument doc, YFCElement root, YFCElement template) {
		YFSContext oEnv = (YFSContext) getDBContext();
		if ((template == null)
				|| (template.hasAttribute("ComponentQty"))) {
			// ComponentQty is not read from a column: it is the kit quantity times the parent
			// line's ordered quantity, e.g. kit qty 2 on a line ordering 5 gives 10.
			double dCompQty = getKit_Qty() * getOrderLine().getOrdered_Qty();
			root.setAttribute("ComponentQty", dCompQty);
		}

		YFSQtyUomConversion oConv = new YFSQtyUomConversion();
		// Runs after ComponentQty is set, so the element handed to the conversion already carries
		// that attribute.
		oConv.convertKitLine(oEnv, this, root, template);

		return root;
	}

	@Override
	public void getAuditXML(YFCElement retVal, String sAuditType) {
		YFCDocument doc = retVal.getOwnerDocument();
		YFCElement orderAuditDetail = doc.createElement("OrderAuditDetail");

		boolean bAudited = false;

		// The ID block and attribute list are built only when something changed; hangoff tables
		// are still checked below either way.
		if (getChangedAttributes().length > 0) {

			orderAuditDetail.setAttribute("Action", (String) getAttribute("Action"));

			orderAuditDetail.setAttribute("AuditType", sAuditType);

			YFCElement ids = null;
			YFCElement id = null;
			// Item, unit and product class identify which kit line the audit row belongs to, each
			// with its declared data type.
			ids = orderAuditDetail.createChild("IDs");
			id = ids.createChild("ID");
			id.setAttribute("Name", "ItemID");
			id.setAttribute("Value", getItem_Id());
			id.setAttribute("DataType", getAttributeType("ItemID").toString());
			id = ids.createChild("ID");
			id.setAttribute("Name", "UnitOfMeasure");
			id.setAttribute("Value", getUom());
			id.setAttribute("DataType", getAttributeType("UnitOfMeasure").toString());
			id = ids.createChild("ID");
			id.setAttribute("Name", "ProductClass");
			id.setAttribute("Value", getProduct_Class());
			id.setAttribute("DataType", getAttributeType("ProductClass").toString());

			YFCElement attributes = orderAuditDetail.createChild("Attributes");

			String[] changedAttrs = getChangedAttributes();
			for (int i = 0; i < changedAttrs.length; ++i) {
				String propName = changedAttrs[i];
				// A change is logged when the old value is null or differs from the new one, e.g.
				// KitQty from 1 to 1 is skipped and from 1 to 2 is logged.
				if ((getOldValue(propName) == null)
						|| (!YFCCommon.equals(getOldValue(propName), getValue(propName)))) {
					Object oldVal = getOldValue(propName);
					Object newVal = getValue(propName);

					YFCElement attribute = attributes.createChild("Attribute");
					attribute.setAttribute("DataType", getAttributeType(propName).toString());
					attribute.setAttribute("OldValue", YFCUtils.getStringValue(oldVal));
					attribute.setAttribute("NewValue", YFCUtils.getStringValue(newVal));
					// Extension columns are marked Extended and named without the "Extn_" prefix,
					// e.g. "Extn_Color" is reported as "Color".
					if (propName.startsWith("Extn_")) {
						attribute.setAttribute("Extended", "Y");
						propName = propName.substring(5);
					}
					attribute.setAttribute("Name", propName);
					bAudited = true;
				}
			}
		}

		// The hangoff call comes first in the OR, so short-circuiting never skips it when columns
		// were already audited.
		bAudited = (getAuditForHangoffTables(orderAuditDetail, "OrderAuditDetail", false)) || (bAudited);

		// Otherwise retVal is left unchanged, because neither the columns nor the hangoff tables
		// produced audit data.
		if (bAudited)
			retVal.appendChild(orderAuditDetail);
	}

	@Override
	public YFS_Order_Kit_Line copyObject() {
		YFS_Order_Kit_Line obj = YFS_Order_Kit_Line.newInstance(getDBContext());
		obj.copyFrom(this);
		// Kit line, order and order line keys are cleared, so the copy carries none of this
		// record's identifying keys.
		obj.setOrder_Kit_Line_Key(null);
		obj.setOrder_Header_Key(null);
		obj.setOrder_Line_Key(null);
		obj.setFlags(true);
		return obj;
	}

	@Override
	public void setAttributes(YFS_Item oItem) {
		setItem_Id(oItem.getItem_Id());
		setUom(oItem.getUom());
		setItem_Description(oItem.getDescription());
		setItem_Short_Description(oItem.getShort_Description());
		setItem_Weight(oItem.getUnit_Weight());
		setItem_Weight_Uom(oItem.getUnit_Weight_Uom());

		// Customer, supplier, department and UPC fields are blanked and the unit price zeroed, so
		// nothing from a previously assigned item survives.
		setDepartment_Code("");
		setCustomer_Item("");
		setCustomer_Item_Description("");
		setSupplier_Item("");
		setSupplier_Item_Description("");
		setUpc_Code("");
		setUnit_Price(0.0D);
	}

	@Override
	public YFS_Order_Kit_Line readXML(YFCElement element) {

		YFS_Order_Kit_Line oKitLine = super.readXML(element);

		YFCElement eKitLineTranQty = element.getChildElement("KitLineTranQuantity");
		if (eKitLineTranQty != null) {
			String sTranUOM = eKitLineTranQty.getAttribute("TransactionalUOM");
			// A blank TransactionalUOM is replaced with a single space before use.
			if (YFCCommon.isVoid(sTranUOM))
				sTranUOM = " ";
			YFSContext oEnv = (YFSContext) getDBContext();
			YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
			// Runs after the base read, so the conversion works on attributes already loaded into
			// this object; it returns the item it resolved.
			YFS_Item oItem = oQtyConv.setKitLineInvQtys(oEnv, this, element, getOrderLine(),
					eKitLineTranQty);

			// New lines take the item's UOM, or the transactional UOM when the item is unknown
			if (isNewRecord()) {
				// An item with no key counts as unknown; a unit already on the line is then kept,
				// and only an empty one is filled.
				if (YFCCommon.isVoid(oItem.getItem_Key())) {
					if (YFCCommon.isVoid(getUom()))
						setUom(sTranUOM);
				} else
					setUom(oItem.getUom());
			}
		}
		return oKitLine;
	}

	@Override
	public YFS_Item getItemDetails(String sEnterpriseCode) {
		YFS_Item oItem = null;
		// Looks the item up by this line's item ID, product class and unit; when nothing is found,
		// an empty item is returned instead of null.
		oItem = YCMFactory.getInstance().getItemFactory().getItemDetails((YFSContext) getDBContext(),
				sEnterpriseCode, getItem_Id(), getProduct_Class(), getUom());
		if (oItem == null) {
			YFSContext oEnv = (YFSContext) getDBContext();
			oItem = YFS_Item.newInstance(oEnv);
		}
		return oItem;
	}
}
