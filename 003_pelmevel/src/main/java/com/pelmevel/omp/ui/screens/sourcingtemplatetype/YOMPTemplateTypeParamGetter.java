/*
 * Opens selection dialogs for the parameters of a sourcing template rule and writes the chosen
 * values back onto each parameter's value and display text. A caller passes master data to the
 * constructor, and the node-type, relationship-type and distance-UOM lists taken from it feed both
 * the dialogs and the later label lookups. showRuleParameter and setRuleParameterForElement each
 * branch on the parameter name to pick a helper. Dialogs receive the behavior as their change
 * listener. setRuleParameter or setRuleParameterForElement then turns the element that comes back
 * into the parameter's value and description.
 */
package com.pelmevel.omp.ui.screens.sourcingtemplatetype;

import com.pelmevel.omp.ui.screens.YOMPSourcedFromDtlBehavior;
import com.pelmevel.ycp.ui.screens.YCPBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPGenericList;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupContainer;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ycp.wf.ui.screens.util.YCPWFUImanager;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.Iterator;

public class YOMPTemplateTypeParamGetter {
	/**
	 * Looked up once in the constructor and shared by the node-type dialog and by setNodeTypes,
	 * which builds labels from it.
	 */
	YFCElement nodeTypeListElem = null;
	YFCElement relationshipTypeList = null;
	YFCElement dimensionUomList = null;
	YOMPTemplateTypeParam param;
	private YCPBehavior myBehavior;

	/**
	 * The three child names must match the master data element, since each list is read only here
	 * and never refreshed.
	 */
	public YOMPTemplateTypeParamGetter(YFCElement masterDataElem,
			YCPBehavior behavior) {
		nodeTypeListElem = masterDataElem.getChildElement("NodeTypes");
		relationshipTypeList = masterDataElem
				.getChildElement("OrgRelationshipTypes");
		dimensionUomList = masterDataElem.getChildElement("DistanceUOMs");
		myBehavior = behavior;
	}

	public void showRuleParameter(YOMPTemplateType rule,
			YOMPTemplateTypeParam currentParam, YFCElement detailElement) {
		// A name matching none of the branches opens no dialog and returns quietly.
		String name = currentParam.getName();
		// Handle According to Attribute here.
		if (YFCCommon.equals(name, "NodeTypes")) {
			showNodeTypesPopup(currentParam);
		} else if (YFCCommon.equals(name, "RelationshipType")) {
			showRelationshipTypePopup(currentParam);
		} else if (YFCCommon.equals(name, "Node")) {
			showSpecificNodePopup(currentParam);
		} else if (YFCCommon.equals(name, "DistributionGroup")) {
			showDistributionGroupPopup(currentParam, detailElement);
		} else if (YFCCommon.equals(name, "Radius")) {
			showRadiusPopup(currentParam, detailElement);
		} else if (YFCCommon.equals(name, "RadiusUOM")) {
			showRadiusUOMPopup(currentParam, detailElement);
		} else if (YFCCommon.equals(name, "ExternallyDefinedReasonCode")) {
			showExternalReasonPopup(currentParam, detailElement);
		}
	}

	private void showExternalReasonPopup(YOMPTemplateTypeParam currentParam,
			YFCElement detailElement) {
		YFCDocument inDoc = YFCDocument.createDocument("AdditionalAttribute");
		YFCElement inElem = inDoc.getDocumentElement();
		// ReadAttribute and DisplayAttribute use the same attribute names that
		// setAdditionalAttribute reads to pick a value and its label.
		inElem.setAttribute("ModifyFlag", "N");
		inElem.setAttribute("ArgId", currentParam.getArgId());
		inElem.setAttribute("ReadAttribute", "CodeValue");
		inElem.setAttribute("DisplayAttribute", "CodeShortDescription");
		inElem.setAttribute("CallingOrganizationCode", detailElement
				.getAttribute("CallingOrganizationCode"));

		showLookup("YOMP0048_85", inElem, currentParam, false);
	}

	private void showNodeTypesPopup(YOMPTemplateTypeParam currentParam) {
		YFCDocument inDoc = YFCDocument.createDocument("NodeTypes");
		YFCElement inElem = inDoc.getDocumentElement();
		// A copy of a value already chosen is the lookup input, so the earlier selection is in the
		// list the form sees.
		if (currentParam.getValueElement() != null)
			inElem = (YFCElement) currentParam.getValueElement().cloneNode(true);
		// The full node-type list is appended to the copy, so the stored value never gains it.
		inElem.appendChild(inElem.importNode(nodeTypeListElem));
		showLookup("YCPPM688", inElem, currentParam);
	}

	/**
	 * Shows every relationship type with a per-direction label, so the user picks a type together
	 * with a direction.
	 */
	private void showRelationshipTypePopup(YOMPTemplateTypeParam currentParam) {
		YFCDocument inDoc = YFCDocument.createDocument();
		// The master list is imported into a fresh document so the attributes set below stay off
		// relationshipTypeList.
		inDoc.appendChild(inDoc.importNode(relationshipTypeList, true));
		YFCElement inElem = inDoc.getDocumentElement();
		String direction = currentParam.getDirection();
		String directionFilter = currentParam.getDirectionFilter();
		String directionOnUI = currentParam.getDisplayDirectionOnUI();
		String displayDesc = "";
		for (Iterator children = (Iterator) inElem.getChildren(); children.hasNext();) {
			YFCElement childElem = (YFCElement) children.next();
			// directionFilter must be non-null because toUpperCase is called on it. Uppercasing
			// lets a filter of "f" match "F".
			if (YFCCommon.equals(directionFilter.toUpperCase(), "F")) {
				childElem
						.setAttribute(
								"RelationshipTypeUIDescription",
								YOMPTemplateTypeUtils
										.getRelationshipTypeDescription(
												childElem, directionFilter,
												directionOnUI, direction));
				childElem.setAttribute("Direction", "F");
			} else if (YFCCommon.equals(directionFilter.toUpperCase(), "T")) {
				childElem
						.setAttribute(
								"RelationshipTypeUIDescription",
								YOMPTemplateTypeUtils
										.getRelationshipTypeDescription(
												childElem, directionFilter,
												directionOnUI, direction));
				childElem.setAttribute("Direction", "T");
			} else {
				childElem
						.setAttribute(
								"RelationshipTypeUIDescription",
								YOMPTemplateTypeUtils
										.getRelationshipTypeDescription(
												childElem, "F", directionOnUI,
												direction));
				childElem.setAttribute("Direction", "F");
				YFCElement cloneElem = (YFCElement) childElem
						.cloneNode(true);
				cloneElem
						.setAttribute(
								"RelationshipTypeUIDescription",
								YOMPTemplateTypeUtils
										.getRelationshipTypeDescription(
												childElem, "T", directionOnUI,
												direction));
				cloneElem.setAttribute("Direction", "T");
				inElem.importNode(cloneElem);
			}
		}
		showLookup("YCPPM689", inElem, currentParam, false);
	}

	private void showSpecificNodePopup(YOMPTemplateTypeParam currentParam) {
		YFCDocument inDoc = YFCDocument.createDocument("ShipNode");
		// The empty ShipNode element carries only the ArgId added by showLookup, and the generic
		// search is switched on.
		showLookup("YCPPM690", inDoc.getDocumentElement(), currentParam, true);
	}

	private void showDistributionGroupPopup(YOMPTemplateTypeParam currentParam,
			YFCElement detailElement) {
		YFCDocument inDoc = YFCDocument.createDocument("DistributionRule");
		YFCElement inElem = inDoc.getDocumentElement();
		// Item group, purpose and calling organization are copied from the detail element so the
		// lookup input carries them.
		inElem.setAttribute("ItemGroupCode", detailElement
				.getAttribute("ItemGroupCode"));
		inElem.setAttribute("Purpose", detailElement.getAttribute("Purpose"));
		inElem.setAttribute("CallingOrganizationCode", detailElement
				.getAttribute("CallingOrganizationCode"));

		showLookup("YCPPM691", inElem, currentParam, true);
	}

	private void showRadiusPopup(YOMPTemplateTypeParam currentParam,
			YFCElement detailElement) {
		YFCDocument inDoc = YFCDocument.createDocument("AdditionalAttribute");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ArgId", currentParam.getArgId());
		inElem.setAttribute("ReadAttribute", "Radius");

		// No dialog list is shown here. The user types a positive number, and the result goes
		// straight to the behavior instead.
		double val = YCPWFUImanager.getPositiveDoubleInput(YCPUISystem
				.getFrame().getString("Please_enter_radius"), 0,
				YCPUISystem.getFrame().getString("Sourcing_Config"));
		YFCDocument outDoc = YFCDocument.createDocument("AdditionalAttribute");
		outDoc.getDocumentElement().setAttribute("Radius", val);
		((YOMPSourcedFromDtlBehavior) myBehavior).handleChangeElement(inElem,
				outDoc.getDocumentElement());
	}

	private void showRadiusUOMPopup(YOMPTemplateTypeParam currentParam,
			YFCElement detailElement) {
		YFCDocument inDoc = YFCDocument.createDocument("AdditionalAttribute");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("ModifyFlag", "N");
		inElem.setAttribute("ArgId", currentParam.getArgId());
		inElem.setAttribute("ReadAttribute", "Uom");
		inElem.setAttribute("DisplayAttribute", "UomDescription");

		showLookup("YCPPM075", inElem, currentParam, false);
	}

	/**
	 * Builds the form through the frame, and the result is cast to YCPGenericList, so formId must
	 * name a list form.
	 */
	private void showLookup(String formId, YFCElement inputElement,
			YOMPTemplateTypeParam currentParam) {
		// The parameter's ArgId overwrites any ArgId the caller already set, so the input always
		// names the parameter being edited.
		inputElement.setAttribute("ArgId", currentParam.getArgId());
		YCPGenericList popupList = (YCPGenericList) YCPUISystem.getFrame()
				.newForm(formId, inputElement);
		// The input element and the behavior are stored as client properties so the dialog can
		// pass the user's choice back to myBehavior.
		popupList.putClientProperty("UIInputElem", inputElement);
		popupList.putClientProperty("UIChangeListener", myBehavior);
		YCPUISystem.getFrame().showDialog(popupList);
	}

	/**
	 * Same flow as the three-argument form, but wraps formId in a YCPLookupContainer and passes
	 * useGenericSearch on to it.
	 */
	private void showLookup(String formId, YFCElement inputElement,
			YOMPTemplateTypeParam currentParam, boolean useGenericSearch) {
		inputElement.setAttribute("ArgId", currentParam.getArgId());
		YCPLookupContainer popupList = new YCPLookupContainer(formId,
				useGenericSearch, inputElement);
		popupList.putClientProperty("UIInputElem", inputElement);
		popupList.putClientProperty("UIChangeListener", myBehavior);

		YCPUISystem.getFrame().showDialog(popupList);
	}

	public void setRuleParameter(YFCElement ruleEle,
			YOMPTemplateTypeParam currentParam) {
		String argId = currentParam.getArgId();
		YFCElement templateParamElem = null;
		// Finds the child whose "ArgID" equals the parameter's ArgId. If no child matches, the
		// loop leaves the last child in templateParamElem, and with no children it stays null.
		for (Iterator children = (Iterator) ruleEle.getChildren(); children.hasNext();) {
			templateParamElem = (YFCElement) children.next();
			if (YFCCommon.equals(templateParamElem.getAttribute("ArgID"),
					argId))
				break;
		}// End for
		setRuleParameterForElement(templateParamElem, currentParam);
	}

	public void setRuleParameterForElement(YFCElement templateParamElem,
			YOMPTemplateTypeParam currentParam) {
		String name = currentParam.getName();
		// Handle According to Attribute here.
		if (YFCCommon.equals(name, "NodeTypes")) {
			setNodeTypes(templateParamElem, currentParam);
		} else if (YFCCommon.equals(name, "RelationshipType")) {
			setRelationshipType(templateParamElem, currentParam);
		} else if (YFCCommon.equals(name, "Node")) {
			setSpecificNode(templateParamElem, currentParam);
		} else if (YFCCommon.equals(name, "DistributionGroup")) {
			setDistributionGroup(templateParamElem, currentParam);
		} else if (currentParam.isAdditionalAttribute()) {
			// Handle any other parameter flagged as an additional attribute
			setAdditionalAttribute(templateParamElem, currentParam);
		}
	}

	private void setNodeTypes(YFCElement elem,
			YOMPTemplateTypeParam currentParam) {
		// The element itself becomes the value, and showNodeTypesPopup later copies it as its
		// lookup input.
		currentParam.setValueElement(elem);
		String desc = YOMPTemplateTypeUtils.getNodeTypeDisplayDescription(elem,
				nodeTypeListElem);
		// A void description keeps the earlier label, which starts as the default value.
		if (!YFCCommon.isVoid(desc)) {
			currentParam.setDisplayDescription(desc);
		}
	}

	private void setRelationshipType(YFCElement elem,
			YOMPTemplateTypeParam currentParam) {
		String desc = YOMPTemplateTypeUtils.getRelationshipTypeUIDescription(
				elem, relationshipTypeList, currentParam);
		if (!YFCCommon.isVoid(desc)) {
			currentParam.setDisplayDescription(desc);
		}
	}

	private void setSpecificNode(YFCElement elem,
			YOMPTemplateTypeParam currentParam) {
		String node = elem.getAttribute("NodeValue");
		if (!YFCCommon.isVoid(node)) {
			currentParam.setDisplayDescription(node);
		}
	}

	private void setDistributionGroup(YFCElement elem,
			YOMPTemplateTypeParam currentParam) {
		String distributionGroupId = elem
				.getAttribute("DistributionGroupValue");
		if (!YFCCommon.isVoid(distributionGroupId)) {
			currentParam.setDisplayDescription(distributionGroupId);
		}
	}

	private void setAdditionalAttribute(YFCElement elem,
			YOMPTemplateTypeParam currentParam) {
		// ReadAttribute names the attribute that holds the value. Without it, the parameter name
		// is used, so a "Radius" parameter reads the "Radius" attribute.
		String sValueAttrName = elem.getAttribute("ReadAttribute");
		if (YFCCommon.isVoid(sValueAttrName)) {
			sValueAttrName = currentParam.getName();
		}
		String sDisplayAttrName = elem.getAttribute("DisplayAttribute");
		if (YFCCommon.equals(currentParam.getAttributeType(), "DOUBLE")) {
			double d = elem.getDoubleAttribute(sValueAttrName);
			// Negative numbers are ignored, leaving the old value and label. For example, 2.5 is
			// stored as a Double and shown as "2.5".
			if (d >= 0) {
				currentParam.setAttributeValue(new Double(d));
				currentParam.setDisplayDescription(Double.toString(d));
			}
		} else {
			String value = elem.getAttribute(sValueAttrName);
			currentParam.setAttributeValue(elem.getAttribute(sValueAttrName));
			String description = value;
			// With DisplayAttribute "UomDescription" and ReadAttribute "Uom", the value comes from
			// Uom and the label from UomDescription. Without a DisplayAttribute, the raw value
			// serves as the label.
			if (!YFCCommon.isVoid(sDisplayAttrName)) {
				description = elem.getAttribute(sDisplayAttrName);
			}

			currentParam.setDisplayDescription(description);

		}
	}
}
