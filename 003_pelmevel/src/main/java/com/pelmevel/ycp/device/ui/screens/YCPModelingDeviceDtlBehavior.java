/*
 * Drives the device detail screen and embeds the device-parameter list panel "YCPDV109" in
 * pnlAddAttr. init locks the device type and subtype controls when those values are already set,
 * runs the parent init, reads the key values and loads the panel. Before a save, hasError asks a
 * backend API to validate a printer's drop directory. beforeSaveActions copies the panel's
 * Attributes into the model's DeviceParamsXML, both as an element and as a serialized string
 * attribute. devicePanel is created by loadInnerPanel, so init must run before hasError or
 * beforeSaveActions.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.device.ui.screens.forms.YCPDeviceDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import javax.swing.SwingUtilities;

public class YCPModelingDeviceDtlBehavior extends YCPDetailsBehavior {
    private YCPDeviceDtl myForm = null;
    YFCPanel devicePanel;
    private String deviceId;
    private String deviceType;
    private String orgCode;
    YFCElement modelElement;
    YFCElement deviceModelElem;


    @Override
    public void init(Object obj) {
		// obj must be a YFCElement; it is read before the parent init so that the controls are
		// disabled up front.
		YFCElement oModelElem = (YFCElement) obj;
		myForm = (YCPDeviceDtl) getForm();
		if (oModelElem.hasAttribute("DeviceType")) {
			if (oModelElem.getAttribute("DeviceType").length() > 0
					&& myForm != null) {
				myForm.cmbDeviceType.setEnabled(false);
			}
			if (oModelElem.hasAttribute("DeviceSubType") && oModelElem.getAttribute("DeviceSubType").length() > 0 && myForm != null) {
				myForm.lkpDeviceSubType.setEnabled(false);
			}
		}
		super.init(obj);
		// Key values must be read before loadInnerPanel, because the panel query uses deviceId,
		// deviceType and orgCode.
		setDefaultKeyValues();
		loadInnerPanel();
		
		// Register the Organization Code
		YFCElement rootElement = (YFCElement) getForm().getModel();
		// CallingOrganizationCode mirrors OrganizationCode whenever OrganizationCode is set.
		if (!YFCObject.isNull(rootElement
				.getAttribute("OrganizationCode"))) {
			rootElement.setAttribute("CallingOrganizationCode", rootElement
					.getAttribute("OrganizationCode"));
		}
		
		// The subtype is checked again on the form model after the parent init has run.
		if (rootElement.hasAttribute("DeviceSubType") && rootElement.getAttribute("DeviceSubType").length() > 0 && myForm != null) {
			myForm.lkpDeviceSubType.setEnabled(false);
		}
		

    }

    public YFCDocument massageInputDocument(YFCDocument tDoc) {
	return tDoc;
    }

    @Override
    public void beforeSaveActions(YFCElement modelDoc) {
	final String sDeviceParamsXML = "DeviceParamsXML";
	final String sAttributes = "Attributes";
	// The edited parameters come from the inner panel's model, not from the detail model.
	YFCElement deviceElement = devicePanel.getModel();
	YFCElement paramsElement = deviceElement.getChildElement("Device")
		.getChildElement(sDeviceParamsXML).getChildElement(sAttributes);
	if (paramsElement != null) {

	    // The parameters are serialized here and stored as the DeviceParamsXML attribute at the
	    // end.
	    String sParamsXML = paramsElement.getString();
	    YFCElement paramsElementOld = modelDoc.getChildElement(
		    sDeviceParamsXML, true).getChildElement(sAttributes);
	    // Any earlier Attributes element is removed so that the imported one replaces it.
	    if (paramsElementOld != null)
		modelDoc.getChildElement(sDeviceParamsXML).removeChild(
			paramsElementOld);

	    modelDoc.getChildElement(sDeviceParamsXML).importNode(paramsElement);

	    modelDoc.setAttribute(sDeviceParamsXML, sParamsXML);
	}
    }

    private void showWarnMessage(String localizedValue) {
	getForm().getFrame().popupError(localizedValue);
    }

    @Override
    public boolean hasError() {
	// Checking for errors on this form as normal.
	// For printers, also validate the drop directory attribute; if it is
	// invalid, show a warning and cancel saving changes

	boolean bMyFormError = super.hasError();
	// The drop-directory check runs only when the parent finds no error and the DeviceType is
	// exactly "Printer".
	if (!bMyFormError) {
	    boolean bFoundErrorOnDropDir = false;
	    if (YFCObject.equals(getDetailModelElement().getAttribute("DeviceType"),"Printer")) {
		YFCElement elemDevices = devicePanel.getModel();
		if (elemDevices != null
			&& elemDevices.getChildElement("Device") != null)
		    if (elemDevices.getChildElement("Device").getChildElement(
			    "DeviceParamsXML") != null) {
			YFCElement elemDeviceParamsXML = elemDevices
				.getChildElement("Device").getChildElement(
					"DeviceParamsXML");
			if (elemDeviceParamsXML != null) {
			    YFCElement elemAttributes = elemDeviceParamsXML
				    .getChildElement("Attributes");
			    if (elemAttributes != null) {
				YFCDocument inDoc = YFCDocument
					.createDocument("DirectoryInfo");
				inDoc.getDocumentElement().importNode(
					elemAttributes);

				// The panel's Attributes are sent inside a DirectoryInfo document. A null reply is
				// treated as a valid directory.
				YFCDocument outDoc = getForm().getFrame().post(
					"com.pelmevel.ycp.device.ui.backend.YCPModelingDeviceAPI",
					"isValidDropDirectory", inDoc);

				if (outDoc != null) {
				    bFoundErrorOnDropDir = outDoc
					    .getDocumentElement()
					    .getBooleanAttribute(
						    "IsInvalidDropDirectory");
				}
				if (bFoundErrorOnDropDir) {
				    try {
					
					// The warning is shown on the Swing event thread and waited for; returning
					// true cancels the save.
					SwingUtilities.invokeAndWait(new Runnable() {

					    @Override
					    public void run() {
						showWarnMessage(getString("Specified_Drop_Directory_does_not_exist"));
					    }
					});
					return true;
				    } catch (Exception ex) {
					// Any failure from invokeAndWait is rethrown wrapped in a YFCException.
					throw new YFCException(ex);
				    }

				}
			    }
			}
		    }
	    }
	}

	return bMyFormError;
    }

    public void afterSaveActions(YFCElement modelDoc) {
	// After a save, deviceId takes the DeviceId returned in the saved model.
	deviceId = modelDoc.getAttribute("DeviceId");
    }

    public void setDefaultKeyValues() {
	myForm = (YCPDeviceDtl) getForm();
	modelElement = this.getDetailModelElement();
	deviceId = modelElement.getAttribute("DeviceId");
	deviceType = modelElement.getAttribute("DeviceType");
	orgCode = modelElement.getAttribute("OrganizationCode");

    }

    public void loadInnerPanel() {
		if (YFCCommon.isVoid(deviceId)) {
		    // We are setting a non existent dummy deviceid so that all the attribute fields
		    // are still available in case of add as well 
		    deviceId = "A-NON-EXISTANT-DUMMY";
		}
	YFCDocument inDocForDevice = YFCDocument.createDocument("Device");
	YFCElement elem = inDocForDevice.getDocumentElement();
	elem.setAttribute("DeviceId", deviceId);
	elem.setAttribute("OrganizationCode", orgCode);
	elem.setAttribute("DeviceType", deviceType);
		// The previous panel is removed first, so repeated loads do not stack panels on the form.
		if (devicePanel != null) {
			getForm().remove(devicePanel);
		}
	devicePanel = (YFCPanel) YCPScreenUtils.addInnerPanelListToForm(
			"YCPDV109", myForm.pnlAddAttr, getForm(), inDocForDevice);
	// deviceModelElem holds the model of the panel just added.
	deviceModelElem = devicePanel.getModel();
    }
}
