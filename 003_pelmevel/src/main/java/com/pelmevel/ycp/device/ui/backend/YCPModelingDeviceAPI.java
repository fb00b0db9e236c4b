/*
 * Builds device configuration data: a tree of device types, their sub types and devices, the
 * merged parameters of a device, and checks on drop and save directories. getDeviceTreeMetaData
 * first runs validateInputXML, which copies Node into the organization attributes and stores it,
 * then getDeviceTypeList, which stores the calling organization code. getDeviceSubTypeList and the
 * tree building read both stored values, so that order of calls is needed. Devices under each sub
 * type come from the listDevice API, and their child elements are removed before the tree is
 * returned. The parameter and directory methods do not use the stored state.
 */
package com.pelmevel.ycp.device.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_Device_Sub_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Device_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Device_Sub_Type;
import com.pelmevel.shared.dbi.YFS_Device_Type;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCFileUtils;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfc.util.YFCVariableResolver;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YCPModelingDeviceAPI extends YCPGenericMasterData {

	private static YFCLogCategory cat = YFCLogCategory.instance("YCPModelingDeviceAPI");
	/**
	 * Calling organization code stored by getDeviceTypeList and used to stamp tree elements and to
	 * filter sub types. It is null until that method has run.
	 */
	private String sOrgCode = null;
	/**
	 * Node read from the input by validateInputXML. When it is set, each tree element and each
	 * imported device gets a Node attribute.
	 */
	private String sNode = null;


	/**
	 * Rejects a missing document or root with error YCP0042. When Node is given, it is copied into
	 * both CallingOrganizationCode and OrganizationCode, so the rest of the request reads the node
	 * as the calling organization.
	 */
	private void validateInputXML(YFCDocument inDoc){
		if((inDoc == null) || (inDoc.getDocumentElement() == null))
			throw new YFCException ("YCP0042");

		YFCElement elemInDoc = inDoc.getDocumentElement();

		if(elemInDoc.hasAttribute("Node")){
			sNode = elemInDoc.getAttribute("Node");
			elemInDoc.setAttribute("CallingOrganizationCode", elemInDoc.getAttribute("Node"));
			elemInDoc.setAttribute("OrganizationCode", elemInDoc.getAttribute("Node"));
		}
	}//validateInputXML


    /** getDeviceTreeMetaData(YFCDocument inDoc)
	 * gets the tree of device types, their sub types and devices as document
	 * @param inDoc input element with the calling organization or node
	 * @return YFCDocument containing the device type tree
	 */
    public YFCDocument getDeviceTreeMetaData(YFCDocument inDoc) {

		validateInputXML(inDoc);

		YFCDocument oTreeDoc = YFCDocument.createDocument("DeviceTypes");
		YFCElement eTreeElem = oTreeDoc.getDocumentElement();
		eTreeElem.setAttribute("Description", YFSSystem.getString((YFCLocale) null, "Device_Types"));
		eTreeElem.setAttribute("OrganizationCode", inDoc.getDocumentElement().getAttribute("CallingOrganizationCode"));

		if(sNode != null)
			eTreeElem.setAttribute("Node", sNode);

		//getting the Device Type List
		List oDeviceTypeList = getDeviceTypeList(inDoc);

		// Adds one DeviceType element per device type row, in DEVICE_TYPE order. The row's XML
		// attributes are copied on after DeviceType and OrganizationCode are set.
		for(int i=0; i<oDeviceTypeList.size(); i++){
			//creating child device  node
			YFCElement eElemDeviceType = eTreeElem.createChild("DeviceType");
			//creating a template doc for get device type
			YFS_Device_Type oDeviceType = (YFS_Device_Type)oDeviceTypeList.get(i);
			YFCDocument inDocGetXML = YFCDocument.createDocument("DeviceType");
			// When no getDeviceType template is configured, templateElem stays null and getXML is
			// called without a template.
			YFCDocument templateXML = YCPTemplateManager.getInstance().getAPITemplateForConfig("getDeviceType",inDocGetXML,null,null);
			YFCElement templateElem = null;
			if(templateXML != null)
				templateElem = templateXML.getDocumentElement();
			YFCElement elemDeviceTypeTmp = oDeviceType.getXML(inDocGetXML, templateElem);
			String sDeviceType = oDeviceType.getDevice_Type();
			eElemDeviceType.setAttribute("DeviceType", sDeviceType);
			eElemDeviceType.setAttribute("OrganizationCode", sOrgCode);
			eElemDeviceType.setAttributes(elemDeviceTypeTmp.getAttributes());
			if(sNode != null)
				eElemDeviceType.setAttribute("Node", sNode);

			//create a document with getDevice sub types list
			YFCDocument inSubDoc = YFCDocument.createDocument("DeviceSubTypes");
			YFCElement eSubTypeElem = inSubDoc.getDocumentElement();
			eSubTypeElem.setAttribute("DeviceType", sDeviceType);
			eSubTypeElem.setAttribute("OrganizationCode", sOrgCode);
			//getting the Device Sub Type List
			List oDeviceSubTypeList = getDeviceSubTypeList(inSubDoc);

			// Each sub type row under the current type adds a DeviceSubType child, filled the same
			// way using the getDeviceSubType template.
			for(int j=0; j<oDeviceSubTypeList.size(); j++){

				YFCElement eElemDeviceSubType = eElemDeviceType.createChild("DeviceSubType");
				YFS_Device_Sub_Type oDeviceSubtype = (YFS_Device_Sub_Type)oDeviceSubTypeList.get(j);
				YFCDocument inDocGetXMLSubType = YFCDocument.createDocument("DeviceSubType");
				YFCDocument templateXMLSubType = YCPTemplateManager.getInstance().getAPITemplateForConfig("getDeviceSubType",inDocGetXMLSubType,null,null);
				YFCElement templateSubTypeElem = null;
				if(templateXMLSubType != null)
					templateSubTypeElem = templateXMLSubType.getDocumentElement();
				YFCElement elemDeviceSubTypeTmp = oDeviceSubtype.getXML(inDocGetXMLSubType, templateSubTypeElem);

				String sDeviceSubType = oDeviceSubtype.getDevice_Sub_Type();
				eElemDeviceSubType.setAttribute("DeviceType", sDeviceType);
				eElemDeviceSubType.setAttribute("DeviceSubType", sDeviceSubType);
				eElemDeviceSubType.setAttribute("OrganizationCode", sOrgCode);
				eElemDeviceSubType.setAttributes(elemDeviceSubTypeTmp.getAttributes());
				if(sNode != null)
					eElemDeviceSubType.setAttribute("Node", sNode);

				//Getting the Children Device List
				//create a document with getDevice  list
				YFCDocument inDocDevice = YFCDocument.createDocument("Device");
				YFCElement eElemDevice = inDocDevice.getDocumentElement();
				eElemDevice.setAttribute("DeviceType", sDeviceType);
				eElemDevice.setAttribute("DeviceSubType", sDeviceSubType);
				eElemDevice.setAttribute("OrganizationCode", sOrgCode);

				// Devices are fetched per sub type through listDevice, filtered on type, sub type
				// and the stored organization code. Each returned child gets the Node when it is
				// set and is imported under the sub type element.
				YFCDocument listDeviceOutDoc = invokeAPI("listDevice", inDocDevice);

				//importing all the devices of a particular Sub Type
				YFCElement listDeviceOutDocElem = listDeviceOutDoc.getDocumentElement();

				Iterator k = listDeviceOutDocElem.getChildren();
				while (k.hasNext()) {
					YFCElement tempElem = (YFCElement) k.next();
					if(sNode != null)
						tempElem.setAttribute("Node", sNode);
					eElemDeviceSubType.importNode(tempElem);
				}
			}

		}

		// A second pass over the finished tree walks DeviceType, then DeviceSubType, then Device,
		// and removes the child elements found under each device.
		YFCElement rootElement = oTreeDoc.getDocumentElement();
		Iterator i = rootElement.getChildren();

		while (i.hasNext()) {
			YFCElement DeviceTypeElement = (YFCElement) i.next();

			// Strip the child elements of every device in the tree
			if(DeviceTypeElement.hasAttribute("DeviceType"))
			{
				DeviceTypeElement.getAttribute("DeviceType");
				Iterator j = DeviceTypeElement.getChildren();

				while(j.hasNext())
				{
					YFCElement DeviceSubElement = (YFCElement) j.next();

					Iterator k = DeviceSubElement.getChildren();

					while(k.hasNext())
					{
						YFCElement DeviceElement = (YFCElement) k.next();
						if(DeviceElement.hasChildNodes())
						{
							Iterator It = DeviceElement.getChildren();
							while(It.hasNext())
							{
								YFCElement DeviceChildElement = (YFCElement) It.next();
								DeviceElement.removeChild(DeviceChildElement);
							}
						}
					}
				}
			}
		}

		return oTreeDoc;

	  }//getDeviceTreeMetaData(YFCDocument inDoc)


    /**getDeviceTypeList(YFCDocument inDoc)
	 * gets All Device Type List
	 * @param inDoc input element with the calling organization code
	 * @return List of YFS_Device_Type
	 */
    private List getDeviceTypeList(YFCDocument inDoc){
		List oDeviceTypeList = new ArrayList();

		// Getting the Device Type List from the YFC Database
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// The always-true condition gives a WHERE clause that filters nothing, so all device type
		// rows are listed, ordered by DEVICE_TYPE, with the limit set to Integer.MAX_VALUE.
		oPLT.appendWHERE().append("'1'= '1'");
		oPLT.appendOrderBy("DEVICE_TYPE");
		// Stores the calling organization code as a side effect. The sub type query and the tree
		// attributes depend on it, so this method must run before getDeviceSubTypeList.
		sOrgCode = inDoc.getDocumentElement().getAttribute("CallingOrganizationCode");
		YFS_Device_TypeDBHome.getInstance().listWithWhere(this.getContext(), oPLT, oDeviceTypeList, Integer.MAX_VALUE);

		return oDeviceTypeList;
	}//end of getDeviceTypeList


    /**getDeviceSubTypeList(YFCDocument inSubDoc)
	 * gets All Device sub Type List
	 * @param inSubDoc input element with the DeviceType attribute
	 * @return List of YFS_Device_Sub_Type
	 */
    private List getDeviceSubTypeList(YFCDocument inSubDoc){
		//create a list
		List oDeviceSubTypeList = new ArrayList();

		// Getting the Device Sub Type List from the YFC Database
		PLTQueryBuilder oPLT = new PLTQueryBuilder();
		// Sub types are filtered on the stored organization code and on the DeviceType of the
		// given document, ordered by DEVICE_SUB_TYPE.
		oPLT.appendWHERE().appendString("ORGANIZATION_CODE", "=", sOrgCode);
		oPLT.appendAND().appendString("DEVICE_TYPE", "=", inSubDoc.getDocumentElement().getAttribute("DeviceType"));
		oPLT.appendOrderBy("DEVICE_SUB_TYPE");
		YFS_Device_Sub_TypeDBHome.getInstance().listWithWhere(this.getContext(), oPLT, oDeviceSubTypeList, Integer.MAX_VALUE);


		return oDeviceSubTypeList;
	}//end of getDeviceSubTypeList

   	/**
   	 * Returns the listDevice output for the input, with parameters from a matching device type
   	 * template added. The template is looked up with the same attributes as the input, and without
   	 * one the device list is returned unchanged.
   	 */
   	public YFCDocument getDeviceParameters(YFCDocument inDoc) {
		if(YFCLogUtil.isDebugEnabled())
			cat.debug("Into getAgentCriteriaParameters with doc as " + inDoc.getString());
		YCPEntityApi entityApi = YCPEntityApi.getInstance();

		YFCDocument deviceDoc = entityApi.invoke(this.getContext(),"listDevice", inDoc);

		//Check if there is a DeviceTypeTemplate for this
		YFCDocument tDoc = YFCDocument.createDocument("DeviceTypeTemplate");
		tDoc.getDocumentElement().setAttributes(inDoc.getDocumentElement().getAttributes());
		
		YFCDocument deviceTemplDoc = entityApi.invoke(this.getContext(),"listDeviceTypeTemplate", tDoc);
		
		YFCElement deviceParamsXML = null;
		
		// The template's DeviceParamsXML attribute holds an XML string. It is parsed into a
		// document, and that document's root is used as the parameter definition.
		if (!YFCCommon.isVoid(deviceTemplDoc.getDocumentElement().getChildElement("DeviceTypeTemplate"))) {
			deviceParamsXML = 
				YFCDocument.getDocumentFor(deviceTemplDoc.getDocumentElement().getChildElement("DeviceTypeTemplate").getAttribute("DeviceParamsXML")).getDocumentElement();
			// When the list has no Device, a Device with a DeviceParamsXML child is created and a
			// copy of the whole template parameter root is placed inside it.
			if (YFCCommon.isVoid(deviceDoc.getDocumentElement().getChildElement("Device"))) {
				YFCElement deviceParametersXml = deviceDoc.getDocumentElement().createChild("Device").createChild("DeviceParamsXML");
				deviceParametersXml.importNode(deviceParamsXML.cloneNode(true));
			} else {
				//Just merge the attributes and then send it back
				YFCElement deviceParametersXml = 
					deviceDoc.getDocumentElement().getChildElement("Device").getChildElement("DeviceParamsXML", true);
				YFCElement deviceAttributes = deviceParametersXml.getChildElement("Attributes", true);
				// Merges by name: each child of the template root is copied into the device's
				// Attributes element unless a device attribute already has the same Name. For
				// example, template entries A and B against a device holding A add only B, and the
				// device's own A is kept.
				for (Iterator deviceTypeTemplateAttrIt = deviceParamsXML.getChildren(); deviceTypeTemplateAttrIt.hasNext(); ) {
					YFCElement deviceTypeTemplateAttr = (YFCElement)deviceTypeTemplateAttrIt.next();
					boolean attrAlreadyPresent = false;
					for (Iterator deviceAttrIt = deviceAttributes.getChildren(); deviceAttrIt.hasNext(); ) {
						YFCElement deviceAttr = (YFCElement)deviceAttrIt.next();
						if (deviceAttr.getAttribute("Name").equals(deviceTypeTemplateAttr.getAttribute("Name"))) {
							attrAlreadyPresent = true; 
							break;
						}
					}
					if (!attrAlreadyPresent) deviceAttributes.importNode(deviceTypeTemplateAttr.cloneNode(true));
				}
			}
		}
		if(YFCLogUtil.isDebugEnabled())
			cat.debug("returning getDeviceParameters with doc " + deviceDoc.getString());
		return deviceDoc;
	}
	
	/**
	 * Returns the input unchanged when it has no Attributes child. Otherwise it returns a new
	 * DirectoryInfo document whose IsInvalidDropDirectory is Y only when the checked DropDirectory
	 * path is not a valid directory.
	 */
	public YFCDocument isValidDropDirectory(YFCDocument inDoc)
	{
		YFCElement elemAttributes = inDoc.getDocumentElement().getChildElement("Attributes");
		if (elemAttributes == null) {
			return inDoc;
		}
		boolean bFoundErrorOnDropDir=false;
		Iterator itrFst = elemAttributes.getChildren();
		while (itrFst.hasNext()) {
			YFCElement elemAttribute = (YFCElement) itrFst.next();
			// Variables in the Value are resolved before the check. If several DropDirectory
			// entries occur, each one overwrites the flag, so the last one decides, and with none
			// the answer is N.
			if (YFCObject.equals(elemAttribute.getAttribute("Name"), "DropDirectory")) {
				String sDirPath = elemAttribute.getAttribute("Value");
				sDirPath = YFCVariableResolver.getResolvedString(sDirPath);
				bFoundErrorOnDropDir = !YFCFileUtils.isValidDirectory(sDirPath);
			}
		}
		
		YFCDocument docDirectoryInfo = YFCDocument.createDocument("DirectoryInfo");
		YFCElement elemDirectoryInfo = docDirectoryInfo.getDocumentElement();
		elemDirectoryInfo.setAttribute("IsInvalidDropDirectory", "N");
		if(bFoundErrorOnDropDir)
			elemDirectoryInfo.setAttribute("IsInvalidDropDirectory", "Y");
		
		return docDirectoryInfo;
	}

	/**
	 * Resolves variables in the root's SaveDirectory attribute and writes IsValidSaveDirectory Y
	 * or N on the input root. It returns the input document itself rather than a new one.
	 */
	public YFCDocument isValidSaveDirectory(YFCDocument inDoc)
	{
		YFCElement elemAttribute = inDoc.getDocumentElement();
		if (elemAttribute == null) {
			return inDoc;
		}
	
		boolean isValidDir = false; 
		String sDirPath = elemAttribute.getAttribute("SaveDirectory");
		sDirPath = YFCVariableResolver.getResolvedString(sDirPath);
		isValidDir = YFCFileUtils.isValidDirectory(sDirPath);

		if(isValidDir)
			elemAttribute.setAttribute("IsValidSaveDirectory","Y");
		else
			elemAttribute.setAttribute("IsValidSaveDirectory","N");
				
		return inDoc;
	}

	
}
