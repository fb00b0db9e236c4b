/*
 * Keeps a task type's node and organization in step on input, and derives a standard rate from the
 * linked productivity type. readXML fills in whichever of Node and OrganizationCode is missing
 * from the other, then runs an extension point before the base reader; getXML adds Node on
 * request. getStandard_Rate converts the productivity type's allowed minutes into tasks per hour,
 * and getBatchLocationReferenceKey maps reference attribute names to key attribute names.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Productivity_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCInputElementValidationStruct;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.ycp.customdb.YFS_Ship_NodeCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Map;

public class YFS_Task_TypeImpl extends YFS_Task_Type {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Task_TypeImpl.class);

	@Override
	public YFS_Task_Type readXML(YFCElement element) throws YFCException {
		String sNode = element.getAttribute("Node");
		String sOrgCode = element.getAttribute("OrganizationCode");
		cat.debug("Node:" + sNode + ":Org:" + sOrgCode);
		// Node takes priority: when both are given, OrganizationCode is overwritten with the
		// node's organization.
		if (!YFCCommon.isVoid(sNode)) {
			YCPFactory.getInstance().getShipNode((YFSContext) getDBContext(),
					sNode);
			sOrgCode = getOrganizationFromNode(sNode);
			element.setAttribute("OrganizationCode", sOrgCode);
			cat.debug("Organization after setting:" + sOrgCode);
		} else if (!YFCCommon.isVoid(sOrgCode)) {
			YCPFactory.getInstance().getOrganization((YFSContext) getDBContext(),
					sOrgCode);
			sNode = getNodeFromOrganization(element
					.getAttribute("OrganizationCode"));
			element.setAttribute("Node", sNode);

		}
		// Registered extensions receive the element after Node and OrganizationCode are filled in
		// and before the base reader uses it.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
		YSCInputElementValidationStruct oStruct = new YSCInputElementValidationStruct();
		oStruct.setInpElem(element);
		epr.invokeExtensions((YFSContext) getDBContext(),
				"com.pelmevel.ysc.ep.beforeReadXmlTaskTypeImplEP", oStruct);
		YFS_Task_Type old = super.readXML(element);
		return old;
	}

	private String getOrganizationFromNode(String sNodeKey) {

		return YFS_Ship_NodeCustomDBHome.getOrganizationFromNode(
				(YFSContext) getDBContext(), sNodeKey);
	}

	private String getNodeFromOrganization(String sOrgCode) {

		return YFS_Ship_NodeCustomDBHome.getNodeFromOrganization(
				(YFSContext) getDBContext(), sOrgCode);
	}

	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		YFCElement root = super.getXML(doc, template, elementName);
		// Node is added only when a template is given and names it; a null template leaves it out.
		if ((template != null) && (template.hasAttribute("Node"))) {
			root.setAttribute("Node",
					getNodeFromOrganization(getOrganization_Code()));
		}
		return root;
	}

	@Override
	public YFS_Productivity_Type getProductivityType() {
		String prodType = getProductivity_Type();
		YFCDBContext oEnv = getDBContext();
		String orgCode = getOrganization_Code();
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", orgCode);
		oPLT.appendAND().appendString("PRODUCTIVITY_TYPE", "=",
				prodType);
		// Returns null when the productivity type is void; otherwise returns the single match on
		// organization code and productivity type.
		if (!YFCObject.isVoid(prodType)) {
			return YFS_Productivity_TypeDBHome.getInstance().selectWithWhere(
					oEnv, oPLT);
		} else {
			return null;
		}
	}

	/**
	 * Falls back to the base rate when there is no productivity type or no matching record.
	 */
	@Override
	public long getStandard_Rate() {
		if (YFCCommon.isVoid(getProductivity_Type())) {
			return super.getStandard_Rate();
		}

		YFS_Productivity_Type oProd = getProductivityType();
		if (oProd == null) {
			return super.getStandard_Rate();
		}

		// All per-task, item, aisle and location minutes add up, but only the largest of case,
		// pallet and unit counts. Example: 0.5 per task, 0.25 per item, 0 for aisles and
		// locations, and case 0.25, pallet 1, unit 0.1 give 0.5 + 0.25 + 1 = 1.75 minutes.
		double mins_per_task = oProd.getAllowed_Mins_Per_Task()
				+ oProd.getAllowed_Mins_Per_Item()
				+ oProd.getAllowed_Mins_Per_Source_Aisle()
				+ oProd.getAllowed_Mins_Per_Source_Locn()
				+ oProd.getAllowed_Mins_Per_Target_Aisle()
				+ oProd.getAllowed_Mins_Per_Target_Locn()
				+ Math.max(oProd.getAllowed_Mins_Per_Case(),
						Math.max(oProd.getAllowed_Mins_Per_Pallet(),
								oProd.getAllowed_Mins_Per_Unit()));

		// A total of zero or less returns 0, avoiding division by zero and a negative rate.
		if (mins_per_task <= 0) {
			return 0;
		} else {
			// The cast truncates: 60 / 1.75 = 34.28 gives 34 tasks per hour.
			long tasks_per_hour = (long) (60 / mins_per_task);
			return tasks_per_hour;
		}
	}

	@Override
	public String getStandard_Rate_Uom() {
		String uom = "01";
		return uom;
	}

	/**
	 * Maps number and key attribute names to the key attribute they group under, such as
	 * ContainerNo to ShipmentContainerKey; each key name maps to itself.
	 */
	private static Map attributeGroupMap = new HashMap();
	static {
		attributeGroupMap.put("ShipmentNo", "ShipmentKey");
		attributeGroupMap.put("ContainerNo", "ShipmentContainerKey");
		attributeGroupMap.put("ShipmentKey", "ShipmentKey");
		attributeGroupMap.put("ShipmentContainerKey", "ShipmentContainerKey");
		attributeGroupMap.put("MoveRequestNo", "MoveRequestKey");
		attributeGroupMap.put("MoveRequestKey", "MoveRequestKey");
		attributeGroupMap.put("CountRequestNo", "CountRequestKey");
		attributeGroupMap.put("CountRequestKey", "CountRequestKey");
	}

	/**
	 * Unknown names come back unchanged, so Foo returns Foo; a null reference returns null.
	 */
	public String getBatchLocationReferenceKey(String reference) {
		String group = (String) attributeGroupMap.get(reference);
		if (group == null) {
			group = reference;
		}
		return group;
	}
}
