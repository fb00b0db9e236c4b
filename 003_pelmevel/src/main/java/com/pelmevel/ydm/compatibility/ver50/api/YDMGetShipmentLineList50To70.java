package com.pelmevel.ydm.compatibility.ver50.api;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.bcsupport.YCPBCApiSupport;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ydm.compatibility.ver55.api.YDMGetShipmentLineList55To70;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;

import java.util.Iterator;

import org.w3c.dom.Document;

/**
 * This class provides the compatibility support for the getShipmentLineList API.
 */

public class YDMGetShipmentLineList50To70 extends YCPBCApiSupport
{
  private static YFCLogCategory cat = YFCLogCategory
  .instance(YDMGetShipmentLineList50To70.class.getName());

  /**
   * Set in getTemplateForPreviousVersion and read in convertOutput, so one instance holds per-call
   * state and should not serve concurrent calls.
   */
  private YFCDocument template50Doc;

  /**
   * This method calls the wrapper class for v55 to v70 conversion of the respective Api.
   *
   * @param YFSContext
   *          oCtx - Context used to manage transaction.
   * @param YFCDocument
   *          inXML - The input XML document which must be converted to new format..
   * @param YFCDocument
   *          origInXML - The input XML document with which Api was called thru BC..
   *
   * @returns The output XML document in new format.
   */
  public YFCDocument callApi(YFSContext oCtx, YFCDocument inXML,
      YFCDocument origInXML)
  {
    // The call goes through the 5.5 wrapper, which handles conversion from there to the newer API.
    YDMGetShipmentLineList55To70 wrapper55 =
      new YDMGetShipmentLineList55To70();
    Document oDoc = wrapper55.execute(oCtx, inXML.getDocument());
    if (oDoc != null)
    {
      return YFCDocument.getDocumentFor(oDoc);
    }
    else
    {
      return null;
    }
  }

  /**
   * This method is used to convert input XML format from old to new format. In
   * 7.0 the ShipmentTag & Export-license tags has been moved from Shipment-Line
   * level to Container-Details level. So it's necessary to convert today's
   * 'Input XML' to 'still today's Input XML but updated at Container-Detail
   * level' and thereafter, this new XML Document will be passed to 7.0 API.
   * 
   * @param YFSContext
   *          oCtx - Context used to manage the transaction.
   * @param YFCDocument
   *          prevInXML - The original input XML document which must be converted to new
   *          format.
   *          
   * @returns The modified input XML file.
   */
  public YFCDocument convertInput(YFSContext oCtx, YFCDocument prevInXML)
  {
    // A null input is passed through unchanged.
    if (prevInXML != null)
    {
      YFCElement oContainerDetailElement = prevInXML.getDocumentElement();

      // The old input is rooted at a ContainerDetail; the newer API takes a ShipmentLine, so
      // attributes and children are copied onto a new root and the container-level fields are then
      // moved down.
      YFCDocument oNewDoc = YFCDocument.createDocument("ShipmentLine");
      YFCElement oShipmentLineElement = oNewDoc.getDocumentElement();
      oShipmentLineElement.setAttributes(oContainerDetailElement
          .getAttributes());
      copyAllChildes(oShipmentLineElement, oContainerDetailElement);

      // Export licence criteria, including their query types and ranges, are placed on
      // ContainerDetails/ContainerDetail/Container.
      if (oShipmentLineElement.hasAttribute("ExportLicenseExpDate")
          || oShipmentLineElement.hasAttribute("ExportLicenseNo"))
      {

        YFCElement oContainerElement =
          getContainerElement(oShipmentLineElement);
        oContainerElement.setAttribute("ExportLicenseExpDate",
            oShipmentLineElement.getAttribute("ExportLicenseExpDate"));
        oContainerElement.setAttribute("ExportLicenseExpDateQryType",
            oShipmentLineElement
            .getAttribute("ExportLicenseExpDateQryType"));
        oContainerElement.setAttribute("FromExportLicenseExpDate",
            oShipmentLineElement.getAttribute("FromExportLicenseExpDate"));
        oContainerElement.setAttribute(
            "ToExportLicenseExpDate", oShipmentLineElement
            .getAttribute("ToExportLicenseExpDate"));

        oContainerElement.setAttribute("ExportLicenseNo",
            oShipmentLineElement.getAttribute("ExportLicenseNo"));
        oContainerElement.setAttribute("ExportLicenseNoQryType",
            oShipmentLineElement.getAttribute("ExportLicenseNoQryType"));
      }

      // Lot, serial and ship-by criteria all share one ShipmentTagSerial element, created on first
      // use.
      if (oShipmentLineElement.hasAttribute("LotNumber"))
      {

        YFCElement oShipmentTagSerialElement =
          getShipmentTagSerialElement(oShipmentLineElement);
        oShipmentTagSerialElement.setAttribute("LotNumber",
            oShipmentLineElement.getAttribute("LotNumber"));
        oShipmentTagSerialElement.setAttribute("LotNumberQryType",
            oShipmentLineElement.getAttribute("LotNumberQryType"));
      }

      if (oShipmentLineElement.hasAttribute("SerialNo"))
      {

        YFCElement oShipmentTagSerialElement =
          getShipmentTagSerialElement(oShipmentLineElement);
        oShipmentTagSerialElement.setAttribute("SerialNo",
            oShipmentLineElement.getAttribute("SerialNo"));
        oShipmentTagSerialElement.setAttribute("SerialNoQryType",
            oShipmentLineElement.getAttribute("SerialNoQryType"));
      }

      if (oShipmentLineElement.hasAttribute("ShipByDate"))
      {
        YFCElement oShipmentTagSerialElement =
          getShipmentTagSerialElement(oShipmentLineElement);
        oShipmentTagSerialElement.setAttribute("ShipByDate",
            oShipmentLineElement.getAttribute("ShipByDate"));
        oShipmentTagSerialElement.setAttribute("ShipByDateQryType",
            oShipmentLineElement.getAttribute("ShipByDateQryType"));
        oShipmentTagSerialElement.setAttribute("FromShipByDate",
            oShipmentLineElement.getAttribute("FromShipByDate"));
        oShipmentTagSerialElement.setAttribute("ToShipByDate",
            oShipmentLineElement.getAttribute("ToShipByDate"));
      }

      // RequestedLotNo becomes LotNumber on ShipmentLineInvAttRequest.
      if (oShipmentLineElement.hasAttribute("RequestedLotNo"))
      {
        YFCElement oShipmentLineReqTagElement =
          (YFCElement) oShipmentLineElement
          .getChildElement("ShipmentLineInvAttRequest");
        if (oShipmentLineReqTagElement == null)
        {
          oShipmentLineReqTagElement =
            oShipmentLineElement
            .createChild("ShipmentLineInvAttRequest");
        }
        oShipmentLineReqTagElement
        .setAttribute(
            "LotNumber",
            oShipmentLineElement
            .getAttribute("RequestedLotNo"));
        oShipmentLineReqTagElement.setAttribute("LotNumberQryType",
            oShipmentLineElement.getAttribute("RequestedLotNoQryType"));
      }

      // ContainerDetail -> Container Mapping

      if (oShipmentLineElement.getChildElement("Container") != null)
      {
        YFCElement oContDetailElement =
          getContainerDetailElement(oShipmentLineElement);
        oContDetailElement.setAttributes(oShipmentLineElement
            .getChildElement("Container").getAttributes());

      }

      if (oShipmentLineElement.getChildElement("OrigSchedule") != null)
      {
        YFCElement oContDetailElement =
          getContainerDetailElement(oShipmentLineElement);
        oContDetailElement.importNode(oShipmentLineElement
            .getChildElement("OrigSchedule"));

      }

      return oNewDoc;

    }
    else
    {
      return prevInXML;
    }
  }


  /**
   * This method is used to convert the output to format to what was the BC's
   * input format expectation
   * @param YFSContext
   *          oCtx - Context used to manage the transaction.
   * @param YFCDocument
   *          apiOutXML -  The API output document in new format.
   * @param YFCDocument
   *          prevTemplateXML - The template document corresponding to the BC Api.
   * @param YFCDocument
   *          modTemplateXML - The template document corresponding to new Api.
   *
   * @returns The output document which will be returned as BC's output document.
   */

  public YFCDocument convertOutput(YFSContext oCtx,
      YFCDocument apiOutXML, YFCDocument prevTemplateXML,
      YFCDocument modTemplateXML)
  {
    if (apiOutXML != null)
    {
      print("output before converstion is-->"
          + apiOutXML.getDocumentElement());
      YFCElement oShipmentLines = apiOutXML.getDocumentElement();
      YFCDocument oNewDoc = YFCDocument.createDocument("ContainerDetails");
      YFCElement oContainerDetailsElement = oNewDoc.getDocumentElement();

      // The output is rebuilt as a flat ContainerDetails list with one entry per container detail
      // across all shipment lines, which is the shape the older callers expect.
      for (Iterator children = (Iterator) oShipmentLines.getChildren(); children
      .hasNext();)
      {
        YFCElement oShipmentLine = (YFCElement) children.next();
        YFCElement oClonedShipmentLine =
          (YFCElement) oShipmentLine.cloneNode(true);
        print("Inside Outer For Loop -->" + oShipmentLine.toString());
        // Lines without a ContainerDetails child add nothing at all to the output.
        if (oShipmentLine.getChildElement("ContainerDetails") != null)
        {
          String sRequestedLotNumber = "";
          if (oShipmentLine.getChildElement("ShipmentLineInvAttRequest") != null) 
          {
             sRequestedLotNumber =oShipmentLine
             .getChildElement("ShipmentLineInvAttRequest")
             .getAttribute("LotNumber");
          }
          String sLotNumber = "";
          String sShipByDate = "";
          String sSerialNo = "";
          // Only the first ShipmentTagSerial is read; its lot, ship-by date and serial are stamped
          // on every ContainerDetail of this line, and stay empty when there are no tag serials.
          if (oShipmentLine.getChildElement("ShipmentTagSerials") != null                   
                    && oShipmentLine
                    .getChildElement("ShipmentTagSerials")
                    .hasChildNodes()) {

               YFCElement oShipTagSerialElement =
               oShipmentLine
               .getChildElement("ShipmentTagSerials")
               .getChildElement("ShipmentTagSerial");
               sLotNumber = oShipTagSerialElement
               .getAttribute("LotNumber");
               sShipByDate = oShipTagSerialElement
                          .getAttribute("ShipByDate");
               sSerialNo = oShipTagSerialElement
                          .getAttribute("SerialNo");               	
          }
          
          for (Iterator children1 =
            (Iterator) oShipmentLine.getChildElement("ContainerDetails")
            .getChildren(); children1.hasNext();)
          {
            YFCElement oContainerDetailElement =
              (YFCElement) children1.next();
            // Quantity is read before the line's attributes are copied over the detail, because
            // that copy would otherwise replace the detail's own quantity with the line's.
            double qty =
              oContainerDetailElement.getDoubleAttribute("Quantity");
            // The running total lives on the clone, so the original line's attributes, copied into
            // every detail below, never carry ContainerizedQuantity.
            if (oClonedShipmentLine.hasAttribute("ContainerizedQuantity")) {
                    double containerizedQty = oClonedShipmentLine
                               .getDoubleAttribute("ContainerizedQuantity");
                           containerizedQty = containerizedQty + qty;
                           oClonedShipmentLine
                               .setQtyAttribute("ContainerizedQuantity", containerizedQty);
           } else {
                          oClonedShipmentLine
                               .setQtyAttribute("ContainerizedQuantity", qty);
                       }
            oContainerDetailElement.setAttributes(oShipmentLine
                .getAttributes());
            oContainerDetailElement.setQtyAttribute("Quantity", qty);
            oContainerDetailElement.setAttribute("RequestedLotNo", sRequestedLotNumber);
            oContainerDetailElement.setAttribute("LotNumber", sLotNumber);                
            oContainerDetailElement.setAttribute("ShipByDate", sShipByDate);                 
            oContainerDetailElement.setAttribute("SerialNo", sSerialNo);
            print("Inside For Loop.. Before Import -->"
                + oShipmentLine);
            // Export licence values now come from the parent Shipment, so they are flattened onto
            // each detail and the Shipment element is nested under it as well.
            if(oShipmentLine.getChildElement("Shipment")!=null){
            	 // we should copy the values from shipment to containerDetails
            	oContainerDetailElement.setAttribute("ExportLicenseExpDate", oShipmentLine.getChildElement("Shipment").getAttribute("ExportLicenseExpDate"));
            	oContainerDetailElement.setAttribute("ExportLicenseNo", oShipmentLine.getChildElement("Shipment").getAttribute("ExportLicenseNo"));
            	YFCElement oShipmentNewElem =(YFCElement)oShipmentLine.getChildElement("Shipment").cloneNode(true);
            	oContainerDetailElement.importNode(oShipmentNewElem);
            }
            oContainerDetailsElement
            .importNode(oContainerDetailElement);
          print("Inside For Loop -->"
              + oContainerDetailsElement.toString());

          }

          // end of for children1

          double dOrigQty =
            oClonedShipmentLine.getDoubleAttribute("Quantity");
          // A line with no ContainerDetail children never received the attribute in the loop, so
          // this reads as zero and the whole quantity becomes one leftover ContainerDetail.
          double dContainerizedQty = oClonedShipmentLine.getDoubleAttribute("ContainerizedQuantity");

          // Any quantity not covered by containers is emitted as one extra ContainerDetail
          // carrying the line's attributes, e.g. Quantity 10 with details of 3 and 4 gives a
          // leftover detail of 3.
          if (dOrigQty > dContainerizedQty) {
                  oClonedShipmentLine.setQtyAttribute("Quantity", dOrigQty
                                - dContainerizedQty);
                    

                    YFCElement oContainerDetailElement = oContainerDetailsElement
                                .createChild("ContainerDetail");

                    oContainerDetailElement.setAttributes(oClonedShipmentLine
                                .getAttributes());
            }

        }

      }

      // after creating the document..

      trimOutputForTemplate(oNewDoc, template50Doc);
      return oNewDoc;
    }
    else
    {
      return apiOutXML;
    }
  }

  /**
   *  This method stores the previous version template and returns the
   *  template for the 7.0 API.
   *
   *  @param YFSContext
   *          oCtx - Context used to manage the transaction.
   *  @param YFCDocument
   *          inXML - The input document for which previous template is required.
   *
   *  @return YFCDocument. The 7.0 version template.
   */

  public YFCDocument getTemplateForPreviousVersion(YFSContext oCtx,
      YFCDocument inXML)
  {
    String apiName = getApiName();
    // The context's API template, when present, overrides the one from the template manager and is
    // cleared so the newer API does not also apply it.
    template50Doc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName,
        inXML, null, getVersion());

    if(oCtx.getApiTemplate(getApiName()) != null)
    {
      Object templateObject = oCtx.getApiTemplate(getApiName());
      if(templateObject instanceof Document)
      {
        template50Doc = YFCDocument.getDocumentFor((Document)templateObject);
      }
      oCtx.clearApiTemplate(getApiName());
    }

    if (template50Doc != null)
    {
      print("The 50 Template is -->"
          + template50Doc.getDocumentElement());
    }

    // now get the corresponding template for New API document
    YFCDocument oNewInputDocFor70Template =
      YFCDocument.createDocument("ShipmentLines");
    YFCDocument template70Doc =
      YCPTemplateManager.getInstance().getAPITemplate(oCtx, apiName,
          oNewInputDocFor70Template, null, "ver70sp3");

    if (template70Doc != null)
    {
      print("The 70 Template is -->"
          + template70Doc.getDocumentElement());
    }

    return template70Doc;
  }


  /**
   * This method converts the previous version of template to corresponding new version template.
   * @param YFSContext 
   *            oCtx - Context used to manage the transaction.
   * @param YFCDocument
   *            prevTemplate - The old version of template to be modified
   *
   * @return YFCDocument . The modified template.
   */

  public YFCDocument convertTemplate(YFSContext oCtx, YFCDocument prevTemplate)
  {
    if (prevTemplate != null)
    {
      YFCElement oShipmentLinesElement = prevTemplate.getDocumentElement();
      // A Shipment child is added to the ShipmentLine template so the newer API returns the
      // Shipment that convertOutput reads export licence values from.
      if (oShipmentLinesElement.getChildElement("ShipmentLine") != null)
      {
        if (oShipmentLinesElement.getChildElement("ShipmentLine")
        .getChildElement("Shipment") == null)
        {
          oShipmentLinesElement.getChildElement("ShipmentLine").createChild(
          "Shipment");
        }
      }

    }
    return prevTemplate;
  }

  public String getApiName()
  {
    return "getShipmentLineList";
  }

  /**
   * Imports every child element of the source under the destination; the source is left unchanged.
   */
  private void copyAllChildes(YFCElement oDestinationElement,
      YFCElement oSourceElement)
  {
    for (Iterator children = (Iterator) oSourceElement.getChildren(); children
    .hasNext();)
    {
      YFCElement oChild = (YFCElement) children.next();
      oDestinationElement.importNode(oChild);
    }
  }

  private YFCElement getContainerElement(YFCElement oShipmentLineElement)
  {
    YFCElement oContainerDetailElement =
      getContainerDetailElement(oShipmentLineElement);
    YFCElement oContainerElement = oContainerDetailElement
    .getChildElement("Container");
    if (oContainerElement == null)
    {
      oContainerElement =
        (YFCElement) oContainerDetailElement.createChild("Container");
    }

    return oContainerElement;
  }

  /**
   * Returns the ShipmentTagSerial element, creating any missing parents. A newly created
   * ShipmentTagSerials goes under the ContainerDetail it was looked up on.
   */
  private YFCElement getShipmentTagSerialElement(YFCElement oShipmentLineElement)
  {
    YFCElement oContainerDetailElement =
      getContainerDetailElement(oShipmentLineElement);
    YFCElement oShipmentTagSerialsElement =
      (YFCElement) oContainerDetailElement
      .getChildElement("ShipmentTagSerials");
    if (oShipmentTagSerialsElement == null)
    {
      oShipmentTagSerialsElement =
        oContainerDetailElement.createChild("ShipmentTagSerials");
    }
    YFCElement oShipmentTagSerialElement =
      (YFCElement) oShipmentTagSerialsElement
      .getChildElement("ShipmentTagSerial");
    if (oShipmentTagSerialElement == null)
    {
      oShipmentTagSerialElement =
        (YFCElement) oShipmentTagSerialsElement
        .createChild("ShipmentTagSerial");
    }
    return oShipmentTagSerialElement;
  }

  /**
   * Returns the first ContainerDetails/ContainerDetail under the line, creating either one when
   * absent, so repeated calls reuse one element.
   */
  private YFCElement getContainerDetailElement(YFCElement oShipmentLineElement)
  {

    YFCElement oContainerDetailsElement =
      (YFCElement) oShipmentLineElement.getChildElement("ContainerDetails");
    if (oContainerDetailsElement == null)
    {
      oContainerDetailsElement = (YFCElement) oShipmentLineElement.createChild("ContainerDetails");
    }

    YFCElement oContainerDetailElement =
      (YFCElement) oContainerDetailsElement.getChildElement("ContainerDetail");
    if (oContainerDetailElement == null)
    {
      oContainerDetailElement =
        (YFCElement) oContainerDetailsElement
        .createChild("ContainerDetail");
    }
    return oContainerDetailElement;
  }

  /** Prints log line if logger set at correct level */
  private void print(String outString)
  {
    // The check avoids building the log message when verbose logging is off.
    if (YFCLogManager.verboseEnabled)
    {
      cat.verbose(outString);
    }
  }

}
