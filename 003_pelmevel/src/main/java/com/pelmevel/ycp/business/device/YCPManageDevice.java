package com.pelmevel.ycp.business.device;

import com.pelmevel.shared.dbclasses.YFS_DeviceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Device_Sub_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Device;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 * Applies CREATE, MODIFY and DELETE actions to device records, using a Devices XML document.
 */
public class YCPManageDevice {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(YCPManageDevice.class.getName());

	/**
	 * processes every Device element of the Devices input document
	 * 
	 * @param oCtx
	 * @param inDoc
	 */
	public void manageDevice(YFSContext oCtx, YFCDocument inDoc) {

		// validate the xml
		validateInputXML(inDoc);

		// store all devices in the input
		cat.debug("input to manageDevice API"
				+ inDoc.getDocumentElement());
		// Collects Device elements at any depth under the root, not only its direct children.
		YFCNodeList deviceList = inDoc.getElementsByTagName("Device");
		if (deviceList != null) {
			for (int i = 0; i < deviceList.getLength(); i++) {
				YFCElement deviceElem = (YFCElement) deviceList.item(i);
				if (deviceElem != null)
					processManageDeviceXML(oCtx, deviceElem);
			}
		}
	}

	/**
	 * validates if the input xml is in proper format
	 * 
	 * @param inDoc
	 */
	private void validateInputXML(YFCDocument inDoc) {
		// YCP0073 is thrown for a missing document or root. YCP0042 is thrown when the root tag is
		// not Devices.
		if (!(((inDoc != null) && (inDoc.getDocumentElement() != null)))) {
			throw new YFCException("YCP0073");
		} else if (!(YFCObject.equals(inDoc.getDocumentElement().getTagName(),
				"Devices"))) {
			YFCException ex = new YFCException("YCP0042");
			ex.setAttribute("Expected Node", "Devices");
			ex.setAttribute("Found Node", inDoc.getDocumentElement()
					.getTagName());
			throw ex;
		}

		return;
	}

	/**
	 * Called for each device within the input document, processes the input
	 * element, and taken action based on the input action( CREATE/MODIFY/DELETE)
	 * 
	 * @param oCtx
	 * @param deviceElem
	 */
	private void processManageDeviceXML(YFSContext oCtx, YFCElement deviceElem) {

		cat.debug("XML in processManageDeviceXML :" + deviceElem);

		// Attributes that are missing come back as "", so the isVoid checks below treat absent and
		// blank the same way.
		String sOrganizationCode = "";
		String sDeviceType = "";
		String sDeviceSubType = "";
		String sAction = "";
		String sDeviceId = "";
		String sDeviceKey = "";
		sOrganizationCode = deviceElem.getAttribute("OrganizationCode", "");
		sDeviceType = deviceElem.getAttribute("DeviceType", "");
		sDeviceSubType = deviceElem.getAttribute("DeviceSubType", "");
		sDeviceId = deviceElem.getAttribute("DeviceId", "");
		sAction = deviceElem.getAttribute("Action", "");
		sDeviceKey = deviceElem.getAttribute("DeviceKey", "");
		cat.debug("OrganizationCode :" + sOrganizationCode + "::DeviceType :"
				+ sDeviceType + "::DeviceSubType :" + sDeviceSubType
				+ "::DeviceId :" + sDeviceId + "::Action :" + sAction);
		// Throw exception if all mandatory parameters for actions create, modify are not passed
		if ((((YFCUtils.isVoid(sOrganizationCode)) || (YFCUtils
				.isVoid(sDeviceType)))
				|| (YFCUtils.isVoid(sDeviceSubType)) || (YFCUtils
				.isVoid(sDeviceId)))
				&& (((YFCUtils.isVoid(sDeviceKey)) || (YFCObject.equals(
						sAction, "CREATE"))) || (YFCUtils.isVoid(sAction)))) {
			YFCException ex = new YFCException("YCP0235");
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			ex.setAttribute("DeviceType", sDeviceType);
			ex.setAttribute("DeviceSubType", sDeviceSubType);
			ex.setAttribute("DeviceId", sDeviceId);
			ex.setAttribute("Action", sAction);
			ex.setAttribute("DeviceKey", sDeviceKey);
			if (YFCObject.equals(sAction, "CREATE"))
				ex.setAttribute("MoreInfo",
						"Mandatory parameters for action CREATE not passed.");
			throw ex;
		}
		// Get the device object for the device
		YFS_Device oDevice = getDeviceObject(oCtx, deviceElem, sAction);

		// Throw exception for all actions other than create where device object is not found
		if ((YFCObject.isVoid(oDevice)) && (!YFCObject.equals(sAction, "CREATE"))) {
			YFCException ex = new YFCException("YCP0045");
			ex.setAttribute("OrganizationCode", deviceElem
					.getAttribute("OrganizationCode"));
			ex.setAttribute("DeviceType", deviceElem.getAttribute("DeviceType"));
			ex.setAttribute("DeviceSubType", deviceElem
					.getAttribute("DeviceSubType"));
			ex.setAttribute("DeviceId", sDeviceId);
			ex.setAttribute("DeviceKey", sDeviceKey);
			throw ex;
		}

		// Call individual methods for implementing actions
		updateDevice(oCtx, oDevice, deviceElem, sAction);

	}

	/**
	 * Returns the device object for devices already present in the system
	 * 
	 * @param oCtx
	 * @param deviceElem
	 * @param sAction
	 */
	private YFS_Device getDeviceObject(YFSContext oCtx, YFCElement deviceElem,
			String sAction) {
		// Declare local variables
		YFS_Device oDevice = null;

		if (YFCObject.equals(sAction, "CREATE")) {
			// If action - CREATE, create a new device object
			oDevice = YFS_Device.newInstance(oCtx);
		} else {
			// Gets the device object from database for the device having DEVICEKEY as influx input
			if (!YFCObject.isVoid(deviceElem.getAttribute("DeviceKey"))) {
				oDevice = YFS_DeviceDBHome.getInstance().selectWithPK(oCtx,
						deviceElem.getAttribute("DeviceKey"));
			} // Gets the device object from database for the device having the four parameters as influx input
			else {

				PLTQueryBuilder oPLT = new PLTQueryBuilder();
				oPLT.appendWHERE().appendString(
						"ORGANIZATION_CODE", "=",
						deviceElem.getAttribute("OrganizationCode"));
				oPLT.appendAND().appendString("DEVICE_SUB_TYPE", "=",
						deviceElem.getAttribute("DeviceSubType"));
				oPLT.appendAND().appendString("DEVICE_TYPE", "=",
						deviceElem.getAttribute("DeviceType"));
				oPLT.appendAND().appendString("DEVICE_ID", "=",
						deviceElem.getAttribute("DeviceId"));
				cat
						.debug("Where clause executed while modifying or deleting device :"
								+ oPLT.getReadableWhereClause());
				// Fetches at most one row, so if several devices matched, the loop just keeps that
				// single row.
				List deviceList = YFS_DeviceDBHome.getInstance().listWithWhere(
						oCtx, oPLT, 1);
				if (deviceList.size() > 0) {
					for (Iterator i = deviceList.iterator(); i.hasNext();) {
						oDevice = (YFS_Device) i.next();
					}
				}
			}

		}

		return oDevice;
	}

	/**
	 * Method implements CREATE, MODIFY, DELETE, on all device objects
	 * 
	 * @param oCtx
	 * @param oDevice
	 * @param deviceElem
	 * @param sAction
	 */
	private void updateDevice(YFSContext oCtx, YFS_Device oDevice,
			YFCElement deviceElem, String sAction) {

		// An unknown action reaches the final else only after the device lookup has succeeded.
		// Otherwise it fails earlier with YCP0045.
		if (YFCObject.equals(sAction, "CREATE")) {
			// throw exception if a valid device sub type is not present for the input passed
			if (!(isValidDeviceSubType(oCtx, deviceElem))) {
				YFCException ex = new YFCException("YCP0045");
				ex.setAttribute("MoreInfo",
						"No DeviceSubType found for the input passed");
				ex.setAttribute("OrganizationCode", deviceElem
						.getAttribute("OrganizationCode"));
				ex.setAttribute("DeviceType", deviceElem
						.getAttribute("DeviceType"));
				ex.setAttribute("DeviceSubType", deviceElem
						.getAttribute("DeviceSubType"));
				throw ex;
			}

			// set all attributes in the object to be created
			oDevice.setOrganization_Code(deviceElem
					.getAttribute("OrganizationCode"));
			oDevice.setDevice_Type(deviceElem.getAttribute("DeviceType"));
			oDevice.setDevice_Sub_Type(deviceElem.getAttribute("DeviceSubType"));
			oDevice.setDevice_Id(deviceElem.getAttribute("DeviceId"));
			if (deviceElem.getChildElement("Attributes") != null) {
				String sDeviceParams = processDeviceParamsXML(deviceElem
						.getChildElement("Attributes"));
				//set the device params xml for the device object
				oDevice.setDevice_Params_Xml(sDeviceParams);
			}
			//create the device object, in database
			oDevice.insert();

		} else if (YFCObject.equals(sAction, "MODIFY")) {
			//set device parameters xml for the modified device object(replace/append the existing xml)
			if (deviceElem.getChildElement("Attributes") != null) {
				String sDeviceParams = processDeviceParamsXML(deviceElem.getChildElement("Attributes"));
				oDevice.setDevice_Params_Xml(sDeviceParams);
			}
			//modify the device object
			oDevice.update();
		} else if( YFCObject.equals(sAction, "DELETE")) {
			//delete the device object
			oDevice.delete();
		} else{
			YFCException ex = new YFCException("YCP0073");
			ex.setAttribute("Action", sAction);
			throw ex;
		}
	}

	/**
	 * Method to check whether for the device type and sub type passed in the
	 * input xml there is an exists a valid entry in YFS_DEVICE_SUB_TYPE table
	 * 
	 * @param oCtx
	 * @param deviceElem
	 */
	private boolean isValidDeviceSubType(YFSContext oCtx, YFCElement deviceElem) {
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		oPLT.appendWHERE().appendString(
				"ORGANIZATION_CODE", "=",
				deviceElem.getAttribute("OrganizationCode"));
		oPLT.appendAND().appendString(
				"DEVICE_SUB_TYPE", "=",
				deviceElem.getAttribute("DeviceSubType"));
		oPLT.appendAND().appendString(
				"DEVICE_TYPE", "=",
				deviceElem.getAttribute("DeviceType"));
		cat
				.debug("Where clause for checking validity of input passed while creating new device :"
						+ oPLT.getReadableWhereClause());
		List deviceSubTypeList = YFS_Device_Sub_TypeDBHome.getInstance()
				.listWithWhere(oCtx, oPLT, 1);
		if (deviceSubTypeList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * copies the Name of each Attribute element into its DisplayName and
	 * returns the element as xml text
	 * 
	 * @param deviceParamsXML
	 */
	private String processDeviceParamsXML(YFCElement deviceParamsXML) {
		YFCNodeList deviceParamsList = deviceParamsXML
				.getElementsByTagName("Attribute");
		if (deviceParamsList != null) {
			for (int i = 0; i < deviceParamsList.getLength(); i++) {
				// Gets each attribute, to set display name with name
				YFCElement deviceParamsAttrElem = (YFCElement) deviceParamsList
						.item(i);
				String sName = deviceParamsAttrElem.getAttribute("Name", "");
				// Edits the input element in place, so the caller's document also ends up with the
				// DisplayName values. A missing Name sets DisplayName to "".
				deviceParamsAttrElem.setAttribute("DisplayName", sName);
			}
		}
		return deviceParamsXML.toString();
	}

}
