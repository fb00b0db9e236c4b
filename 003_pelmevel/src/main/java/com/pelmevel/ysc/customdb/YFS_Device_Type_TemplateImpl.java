/*
 * Adds the printer SocketsMode flag to a device type's params XML when the record is turned into
 * XML output.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbi.YFS_Device_Type_Template;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public class YFS_Device_Type_TemplateImpl extends YFS_Device_Type_Template {

	/**
	 * This method sets the Flag of SocketsMode in the DeviceTypeParamsXML if Printer Communication is Sockets Mode 
	 * or NotSocketsMode.
	 */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName) {
    YFCElement rootElem = super.getXML(doc, template, nodeName);
    // The stored DeviceTypeParamsXML string is parsed directly, so the record must carry one.
    YFCElement messageXML = YFCDocument.getDocumentFor(rootElem.getAttribute("DeviceTypeParamsXML")).getDocumentElement();

    // The flag follows the global printer mode at the time of the call, not anything stored on the
    // record.
    boolean bSocketsMode = YCPPrinterUtil.isSocketsMode();
    if(bSocketsMode)
    {
      messageXML.setAttribute("SocketsMode", true);
    }else{
      messageXML.setAttribute("SocketsMode", false);
    }

    // The flagged copy is appended as a child element; the string attribute from the superclass
    // stays as it was.
    YFCElement newMessageElem = rootElem.createChild("DeviceTypeParamsXML");
    newMessageElem.importNode(messageXML.cloneNode(true));      
    return rootElem;
  }
  
}
