/*
 * Shapes device records as they move between XML and the database. getXML parses the stored
 * DeviceParamsXML string, removes from each child any attribute not named on the template's
 * DeviceParamsXML/Attributes/Attribute element, and appends the result as a DeviceParamsXML child
 * element. readXML, for Printer devices, adds the connection attributes that the current printing
 * mode needs and that the input lacks, taking them from the device type template row. It then
 * stores the Attributes element back on the input as a string before the superclass reads it.
 */
package com.pelmevel.ysc.customdb;

import com.pelmevel.shared.dbclasses.YFS_Device_Type_TemplateDBHome;
import com.pelmevel.shared.dbi.YFS_Device;
import com.pelmevel.shared.dbi.YFS_Device_Type_Template;
import com.pelmevel.ycp.business.prints.YCPPrinterUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;

/**
 * This class is for YFS_Device.
 */

public class YFS_DeviceImpl extends YFS_Device {

  /**
   * Per-instance logger; every debug call is guarded by isDebugEnabled, so the XML strings are
   * built only while debugging.
   */
  YFCLogCategory _cat = YFCLogCategory.instance(YFS_DeviceImpl.class);
  
  /**
   * This method modifies the DeviceParamsXML removing attributes which are not present in the Template.
   */
  public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName) {
    YFCElement rootElem = super.getXML(doc, template, nodeName);
    
    // Only a non-void DeviceParamsXML string is parsed; otherwise the element from the superclass
    // is returned unchanged.
    if ( !YFCObject.isVoid(rootElem.getAttribute("DeviceParamsXML")) ) {
      YFCElement deviceParamsXML =  YFCDocument.getDocumentFor(rootElem.getAttribute("DeviceParamsXML")).getDocumentElement();
      
      if(_cat.isDebugEnabled()) {
        _cat.debug("The Device Params XML is " + deviceParamsXML);
      }
      
      // With no template, or a template lacking DeviceParamsXML, every attribute is kept.
      if ( template != null ) {
        YFCElement templateParamsXML = template.getChildElement("DeviceParamsXML");
        if ( templateParamsXML != null ) {
          massageParamsXML(deviceParamsXML, templateParamsXML);
        }
      }
      
      // The filtered copy is added as a child element; the original string attribute is left on
      // rootElem.
      YFCElement newDeviceParamsElem = rootElem.createChild("DeviceParamsXML");
      newDeviceParamsElem.importNode(deviceParamsXML.cloneNode(true));      
    }
    
    return rootElem;
  }
  
  /**
   * The attribute names on the template's Attribute element form the set to keep. Example: if it
   * carries Name and Value, a device child with Name, Value and Extra loses Extra.
   */
  private void massageParamsXML(YFCElement deviceParamsXML, YFCElement templateParamsXML) {
    YFCElement templateAttrsElem = templateParamsXML.getChildElement("Attributes");
    if ( templateAttrsElem != null ) {
      if(_cat.isDebugEnabled()) {
        _cat.debug("The Template Attrs XML is " + templateAttrsElem.getString());
      }
      
      YFCElement templateAttrElem = templateAttrsElem.getChildElement("Attribute");
      if ( templateAttrElem != null ) {
        Map templateAttrMap = templateAttrElem.getAttributes();
        
        // Each direct child of the device params element is trimmed; only its own attributes are
        // checked, not deeper descendants.
        Iterator oItr = deviceParamsXML.getChildren();
        while(oItr.hasNext()){
          YFCElement outAttrElem = (YFCElement) oItr.next();
          Map outAttrMap = outAttrElem.getAttributes();
          Iterator oMapItr = outAttrMap.keySet().iterator();
          while(oMapItr.hasNext()){
            String attrName = (String) oMapItr.next();
            if ( !templateAttrMap.containsKey(attrName) ) {
              outAttrElem.removeAttribute(attrName);
            }
          }        
        }
      }        
    }    
  }  


  public YFS_Device readXML(YFCElement element) {

      if (_cat.isDebugEnabled()) {
          _cat.debug("Input element.getString: " + element.getString());
      }
      String sDeviceType = element.getAttribute("DeviceType");
      // Devices of any other type skip straight to the superclass.
      if (YFCCommon.equals(sDeviceType,"Printer"))
      {
    	  // A Printer input must carry DeviceParamsXML with an Attributes child, since this chain
    	  // is dereferenced directly.
    	  YFCElement attributesElement = element.getChildElement("DeviceParamsXML").getChildElement( "Attributes" );
    	  Set<String> attrSetToAdd = new HashSet<String>();    	  
    	  // Sockets mode needs DropDirectory; otherwise the print server host name and port are
    	  // required.
    	  if( YCPPrinterUtil.isSocketsMode()) {
    		  attrSetToAdd.add( "DropDirectory" );    		  
    	  } else {
    		  attrSetToAdd.add( "PrintServerHostName" );
    		  attrSetToAdd.add( "PrintServerPort" );    		  
    	  }
    	  
    	  // Names already present in the input are taken out of the set, so only missing ones are
    	  // fetched. Example: outside sockets mode, with PrintServerHostName given, only
    	  // PrintServerPort remains.
    	  Iterator<YFCElement> i = attributesElement.getChildren();
          while (i.hasNext()) {
            YFCElement attributeElement = i.next();
            if( attrSetToAdd.contains(attributeElement.getAttribute("Name")))
            {
            	attrSetToAdd.remove(attributeElement.getAttribute("Name"));
            }
          }
          if(attrSetToAdd.size() > 0)
          {
        	  // The template row is selected where DEVICE_TYPE equals the input's type, here
        	  // Printer.
        	  PLTQueryBuilder oPLT = new PLTQueryBuilder();
        	  oPLT.appendWHERE().appendString("DEVICE_TYPE", "=", sDeviceType);
        	  YFS_Device_Type_Template deviceTypeTemplate = YFS_Device_Type_TemplateDBHome.getInstance().selectWithWhere(getDBContext(), oPLT);
        	  try
        	  {
        		  if (_cat.isDebugEnabled()) {
        	          _cat.debug("deviceTypeTemplate.getDevice_Type_Params_Xml(): " + deviceTypeTemplate.getDevice_Type_Params_Xml());
        		  }
        	      YFCDocument attributesDoc = YFCDocument.parse(deviceTypeTemplate.getDevice_Type_Params_Xml());
        	      YFCElement tempAttributesElem = attributesDoc.getDocumentElement();
        	      // Only template attribute elements whose Name is still missing are imported, so
        	      // values already in the input are never overwritten.
        	      Iterator<YFCElement> it = tempAttributesElem.getChildren();
                  while (it.hasNext()) {
                    YFCElement attributeElement = it.next();
                    if( attrSetToAdd.contains(attributeElement.getAttribute("Name")))
                    {
                        attributesElement.importNode(attributeElement);
                    }
                  }
                  //Remove SocketsMode as it is not needed in the device params XML.
                  attributesElement.removeAttribute("SocketsMode");
        	  }catch(SAXException ex)
        	  {
        		  // A template whose params XML cannot be parsed or read surfaces as a
        		  // YFCException.
        		  throw new YFCException(ex);
        	  }
        	  catch(IOException ex)
        	  {
        		  throw new YFCException(ex);
        	  }
          }
          // Runs even when nothing was missing, replacing the nested element with its serialized
          // string.
          element.setAttribute("DeviceParamsXML", attributesElement.getString());

      }
      if (_cat.isDebugEnabled()) {
          _cat.debug("Before return element.getString: " + element.getString());
      }

      return super.readXML(element);
  }

}
