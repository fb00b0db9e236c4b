/*
 * Drives the print adapter detail screen, which embeds an inner adapter property list panel. init
 * loads the detail model and parses its AdapterPropertyXML attribute string into a child element.
 * It then builds a PrintAdapter input document from the captured key, name, class and property
 * XML, and adds inner panel YCPPM1001 into pnlAddAttr. On save, the panel's edited Attributes
 * element replaces the model's old one, and its serialized text is written back to the
 * AdapterPropertyXML attribute.
 */
package com.pelmevel.ycp.ui.screens;

import com.pelmevel.ycp.ui.screens.forms.YCPPrintAdapterDtl;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;

public class YCPModelingPrintAdapterDtlBehavior extends YCPDetailsBehavior {

	private YCPPrintAdapterDtl myForm = null;

	YFCPanel printAdapterPanel;

	private String printAdapterKey;

	private String printAdapterName;

	private String implClassName;

	YFCElement modelElement;

	YFCElement deviceModelElem;

	String adapterPropertyXMLString;

	public void init(Object input) {
		// Order matters: the superclass must load the detail model before setDefaultValues reads
		// it, and loadInnerPanel uses the fields set there.
		super.init(input);
		setDefaultValues();

		loadInnerPanel();
	}

	public YFCDocument massageInputDocument(YFCDocument tDoc) {
		return tDoc;
	}

	public void beforeSaveActions(YFCElement modelDoc) {
		YFCElement deviceElement = printAdapterPanel.getModel();
		// The path is walked from the inner panel's model, so PrintAdapter and AdapterPropertyXML
		// must both exist there.
		YFCElement paramsElement = deviceElement.getChildElement(
				"PrintAdapter").getChildElement("AdapterPropertyXML")
				.getChildElement("Attributes");
		if (paramsElement != null) {
			String sParamsXML = paramsElement.getString();
			YFCElement paramsElementOld = modelDoc.getChildElement(
					"AdapterPropertyXML", true).getChildElement("Attributes");
			// The old Attributes element is removed first so only the edited one remains under
			// AdapterPropertyXML.
			if (paramsElementOld != null) {
				modelDoc.getChildElement("AdapterPropertyXML").removeChild(
						paramsElementOld);
			}
			modelDoc.getChildElement("AdapterPropertyXML").importNode(
					paramsElement);
			// The attribute string is kept in step with the element so both forms carry the same
			// properties.
			modelDoc.setAttribute("AdapterPropertyXML", sParamsXML);
		}

	}

	public void setDefaultValues() {
		myForm = (YCPPrintAdapterDtl) getForm();

		modelElement = getDetailModelElement();
		printAdapterKey = modelElement.getAttribute("PrintAdapterKey");

		printAdapterName = modelElement.getAttribute("PrintAdapterName");

		implClassName = modelElement.getAttribute("ImplClassName");

		adapterPropertyXMLString = modelElement
				.getAttribute("AdapterPropertyXML");
		// A blank property string adds no child element.
		if (!YFCCommon.isVoid(adapterPropertyXMLString)) {
			YFCElement adapterPropertyXML = modelElement
					.createChild("AdapterPropertyXML");
			adapterPropertyXML.addXMLToNode(adapterPropertyXMLString);
		}

	}

	public void loadInnerPanel() {

		// Forcing inner panel to display default adapter properties.
		if (YFCCommon.isVoid(printAdapterName)) {
			printAdapterName = "A-NON-EXISTANT-DUMMY";
		}

		YFCDocument inDocForPrintAdapter = YFCDocument
				.createDocument("PrintAdapter");
		YFCElement elem = inDocForPrintAdapter.getDocumentElement();
		elem.setAttribute("PrintAdapterKey", printAdapterKey);
		elem.setAttribute("PrintAdapterName", printAdapterName);
		elem.setAttribute("ImplClassName", implClassName);
		if (!YFCCommon.isVoid(adapterPropertyXMLString)) {
			YFCElement adapterPropertyXML = elem
					.createChild("AdapterPropertyXML");
			adapterPropertyXML.addXMLToNode(adapterPropertyXMLString);
		}

		// Any earlier panel is removed before a new one is added, so calling this again does not
		// stack panels on the form.
		if (printAdapterPanel != null) {
			getForm().remove(printAdapterPanel);
		}

		printAdapterPanel = YCPScreenUtils
				.addInnerPanelListToForm("YCPPM1001", myForm.pnlAddAttr,
						this.getForm(), inDocForPrintAdapter);

		// Keeps a reference to the inner panel's model as loaded.
		deviceModelElem = printAdapterPanel.getModel();	

	}
}
