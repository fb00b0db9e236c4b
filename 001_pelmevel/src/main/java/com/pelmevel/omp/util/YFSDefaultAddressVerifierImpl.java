/*
 * Default address verifier that does no checking: it parses the input XML, stamps fixed result
 * attributes on the root and copies the iAddress/Address into a new cAddress element, then returns
 * the whole document as a string.
 */
package com.pelmevel.omp.util;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSAddressVerifier;

public class YFSDefaultAddressVerifierImpl implements YFSAddressVerifier
{

  public String verifyAddress(String context,String inXML) throws Exception{

    /* Template for return document
      <CallResults>
        <iAddress ReasonCode ="" ReasonText="">
        <Address />
        </iAddress>
        <cAddress>
        <Address />
        </cAddress>
      </CallResults>*/

      YFCDocument outXMLDoc = YFCDocument.getDocumentFor(inXML);
      YFCElement root = outXMLDoc.getDocumentElement();
      
      // Every call gets ReturnCode 1 and an empty ErrorDescription, whatever the address holds.
      root.setAttribute("ReturnCode", "1");
      root.setAttribute("ErrorDescription","");     

      YFCElement iAddress = root.getChildElement("iAddress");

      // cAddress is created before iAddress is checked, so the output always has one, even if it
      // is empty.
      YFCElement cAddress = root.createChild("cAddress");
      YFCElement Address;
      YFCElement tmpElementNew;

      if (iAddress != null)
      {
        Address = iAddress.getChildElement("Address");
        if (Address != null)
        {
          // A deep clone carries the Address and all its children into cAddress and leaves the
          // iAddress copy where it is.
          tmpElementNew = (YFCElement) Address.cloneNode(true);
          cAddress.appendChild(tmpElementNew);
        }
      }

      String outXML = outXMLDoc.getString();
      
      return outXML;
  }
}
