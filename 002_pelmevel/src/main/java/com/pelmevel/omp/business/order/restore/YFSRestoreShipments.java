package com.pelmevel.omp.business.order.restore;

import com.pelmevel.shared.dbclasses.YFS_Additional_Attribute_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Additional_Date_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Charge_Breakup_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Container_Details_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Header_Charges_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Instruction_Detail_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Container_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_Tag_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_Audit_HDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_Serial_HDBHome;
import com.pelmevel.shared.dbi.YFS_Additional_Attribute;
import com.pelmevel.shared.dbi.YFS_Additional_Date;
import com.pelmevel.shared.dbi.YFS_Charge_Breakup;
import com.pelmevel.shared.dbi.YFS_Container_Details;
import com.pelmevel.shared.dbi.YFS_Header_Charges;
import com.pelmevel.shared.dbi.YFS_Instruction_Detail;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Receipt_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.List;

public class YFSRestoreShipments
{

  private static YFCLogCategory cat = YFCLogCategory.instance(YFSRestoreShipments.class);

  private YFSRestoreCoordinator restoreCoordinator;


  public YFSRestoreShipments(YFSRestoreCoordinator restoreCoordinator)
  {
    this.restoreCoordinator = restoreCoordinator;
  }


  void restoreReceiptHeader(YFSContext oEnv, String shipmentKey, YFCElement receiptsElement)
  {
    cat.beginTimer("restoreReceiptHeader-YFCElement");
    try {
      if(YFCCommon.isVoid(receiptsElement))
      {
        return;
      }
      for (YFCElement receiptEle : receiptsElement.getChildren("Receipt")) {
        YFS_Receipt_Header obj = YFS_Receipt_Header.newInstance(oEnv);
        obj.readXML(receiptEle);
        obj.setShipment_Key(shipmentKey);
        restoreCoordinator.restore(oEnv, (YFCEntity) obj);

        restoreReceiptLine(oEnv, obj.getReceipt_Header_Key(), receiptEle.getChildElement("ReceiptLines"));
        restoreReceiptStatusAudit(oEnv, obj.getReceipt_Header_Key(), receiptEle.getChildElement("ReceiptStatusAudits"));
      }
    }
    finally {
      cat.endTimer("restoreReceiptHeader-YFCElement");
    }
  }

  void restoreReceiptLine(YFSContext oEnv, String receiptHeaderKey, YFCElement receiptLinesElement)
  {
    cat.beginTimer("restoreReceiptLine-YFCElement");
    try {
      if(YFCCommon.isVoid(receiptLinesElement))
      {
        return;
      }
      for (YFCElement receiptLineElem : receiptLinesElement.getChildren("ReceiptLine")) {
        YFS_Receipt_Line obj = YFS_Receipt_Line.newInstance(oEnv);
        obj.readXML(receiptLineElem);
        obj.setReceipt_Header_Key(receiptHeaderKey);
        restoreCoordinator.restore(oEnv, (YFCEntity) obj);
      }
    }
    finally {
      cat.endTimer("restoreReceiptLine-YFCElement");
    }
  }


  void restoreReceiptStatusAudit(YFSContext oEnv, String receiptHeaderKey, YFCElement receiptStatusAuditsElement)
  {
    cat.beginTimer("restoreReceiptStatusAudit-YFCElement");
    try {
      if(YFCCommon.isVoid(receiptStatusAuditsElement))
      {
        return;
      }
      for (YFCElement receiptStatusAuditEle : receiptStatusAuditsElement.getChildren("ReceiptStatusAudit")) {
        YFS_Receipt_Status_Audit obj = YFS_Receipt_Status_Audit.newInstance(oEnv);
        obj.readXML(receiptStatusAuditEle);
        obj.setReceipt_Header_Key(receiptHeaderKey);
        restoreCoordinator.restore(oEnv, (YFCEntity) obj);
      }
    }
    finally {
      cat.endTimer("restoreReceiptStatusAudit-YFCElement");
    }
  }


  void restoreReceiptHeader(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreReceiptHeader");
    try {
      List<YFS_Receipt_Header> colObj = YFS_Receipt_Header_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
      for (int j = 0; j < colObj.size(); j++) {
        YFS_Receipt_Header obj = colObj.get(j);
        restoreReceiptStatusAudit(oEnv, obj.getReceipt_Header_Key());
      }
    }
    finally {
      cat.endTimer("restoreReceiptHeader");
    }
  }


  private void restoreReceiptStatusAudit(YFSContext oEnv, String key)
  {
    cat.beginTimer("restoreReceiptStatusAudit");
    try {
      PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("RECEIPT_HEADER_KEY", "=", key);
      List<YFS_Receipt_Status_Audit> colObj = YFS_Receipt_Status_Audit_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreReceiptStatusAudit");
    }
  }

  void restoreReceiptLine(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreReceiptLine");
    try {
      List<YFS_Receipt_Line> colObj = YFS_Receipt_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreReceiptLine");
    }
  }

  void restoreShipmentLine(YFSContext oEnv, YFCElement shipmentLinesEle, YFS_Shipment shipment)
  {
    cat.beginTimer("restoreShipmentLine-YFCElement");
    try {
      if(YFCCommon.isVoid(shipmentLinesEle))
      {
        return;
      }
      for (YFCElement shipmentLineEle : shipmentLinesEle.getChildren("ShipmentLine")) {
        YFS_Shipment_Line obj = YFS_Shipment_Line.newInstance(oEnv);
        obj.setShipment(shipment);
        obj.readXML(shipmentLineEle);
        obj.setShipment_Key(shipment.getShipment_Key());
        YFCElement elem = shipmentLineEle.getChildElement("MarkForAddress");
        if(elem != null)
        {
          YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
          personInfo.readXML(elem);
          YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
          obj.setMark_For_Key(personInfo.getPerson_Info_Key());

        }
        if(obj.getShipmentTagSerialList().size() > 0)
        {
          restoreCoordinator.restore(oEnv, obj.getShipmentTagSerialList());
        }
        if(obj.getShipmentLineInvAttRequest() != null)
        {
          restoreCoordinator.restore(oEnv, (YFCEntity) obj.getShipmentLineInvAttRequest());
        }
        restoreCoordinator.restore(oEnv, (YFCEntity) obj);
      }
    }
    finally {
      cat.endTimer("restoreShipmentLine-YFCElement");
    }
  }


  YFS_Shipment restoreShipment(YFSContext oEnv, YFCElement shipmentElement)
  {
    cat.beginTimer("restoreShipment-YFCElement");
    try {
      if(YFCCommon.isVoid(shipmentElement))
      {
        return null;
      }
      YFS_Shipment colObj = YFS_Shipment.newInstance(oEnv);

      colObj.readXML(shipmentElement);


      YFCElement personInfoEle = shipmentElement.getChildElement("BillToAddress");
      if(personInfoEle != null)
      {
        YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
        personInfo.readXML(personInfoEle);
        YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
        colObj.setBill_To_Address_Key(personInfo.getPerson_Info_Key());
      }

      personInfoEle = shipmentElement.getChildElement("ToAddress");
      if(personInfoEle != null)
      {
        YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
        personInfo.readXML(personInfoEle);
        YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
        colObj.setTo_Address_Key(personInfo.getPerson_Info_Key());
      }

      personInfoEle = shipmentElement.getChildElement("FromAddress");
      if(personInfoEle != null)
      {
        YFS_Person_Info personInfo = YFS_Person_Info.newInstance(oEnv);
        personInfo.readXML(personInfoEle);
        YFS_Person_InfoDBHome.getInstance().update(oEnv, personInfo);
        colObj.setFrom_Address_Key(personInfo.getPerson_Info_Key());
      }
      restoreCoordinator.restore(oEnv, (YFCEntity) colObj);
      return colObj;
    }
    finally {
      cat.endTimer("restoreShipment-YFCElement");
    }
  }


  void restoreShipment(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreShipment");
    try {
      List<YFS_Shipment> colObj = YFS_Shipment_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreShipment");
    }
  }

  void restoreShipmentContainer(YFSContext oEnv, List<YFS_Shipment_Container> containersList)
  {

    cat.beginTimer("restoreShipmentContainer");
    try {
      restoreCoordinator.restore(oEnv, containersList);
      for (YFS_Shipment_Container container : containersList) {
        if (container.getAdditional_AttributeList().size()>0)
        {
          restoreCoordinator.restore(oEnv, container.getAdditional_AttributeList());
        }
        if(container.getContainerInstructionList().size()>0)
        {
          restoreCoordinator.restore(oEnv, container.getContainerInstructionList());
        }
        if(container.getContainerDetailList().size()>0)
        {
          restoreCoordinator.restore(oEnv, container.getContainerDetailList());
        }
      }
    }
    finally {
      cat.endTimer("restoreShipmentContainer");
    }
  }


  void restoreShipmentContainer(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreShipmentContainer");
    try {
      List<YFS_Shipment_Container> colObj = YFS_Shipment_Container_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      for (YFS_Shipment_Container o : colObj) {
        restoreAdditionalAttribute(oEnv, o.getShipment_Container_Key());
        restoreInstruction(oEnv, o.getShipment_Container_Key());
        restoreCoordinator.restore(oEnv, (YFCEntity) o);
      }
    }
    finally {
      cat.endTimer("restoreShipmentContainer");
    }
  }

  void restoreAdditionalAttribute(YFSContext oEnv, String referenceKey)
  {
    cat.beginTimer("restoreAdditionalAttribute");
    try {
      PLTQueryBuilder referenceWhere = new PLTQueryBuilder().appendString("PARENT_KEY", "=", referenceKey);
      List<YFS_Additional_Attribute> colObj = YFS_Additional_Attribute_HDBHome.getInstance().listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreAdditionalAttribute");
    }
  }

  void restoreShipmentLine(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreShipmentLine");
    try {
      List<YFS_Shipment_Line> colObj = YFS_Shipment_Line_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      for (YFS_Shipment_Line o : colObj) {
        restoreShipmentTagSerial(oEnv, o.getShipment_Line_Key());
        restoreCoordinator.restore(oEnv, (YFCEntity) o);
      }
    }
    finally {
      cat.endTimer("restoreShipmentLine");
    }
  }

  void restoreShipmentTagSerial(YFSContext oEnv, String sKey)
  {
    cat.beginTimer("restoreShipmentTagSerial");
    try {
      PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("SHIPMENT_LINE_KEY", "=", sKey);
      List<YFS_Shipment_Tag_Serial> colObj = YFS_Shipment_Tag_Serial_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      for (YFS_Shipment_Tag_Serial o : colObj) {
        restoreCoordinator.restore(oEnv, (YFCEntity) o);
      }
    }
    finally {
      cat.endTimer("restoreShipmentTagSerial");
    }
  }

  void restoreShipmentLineReqTag(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreShipmentLineReqTag");
    try {
      List<YFS_Shipment_Line_Req_Tag> colObj = YFS_Shipment_Line_Req_Tag_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      for (YFS_Shipment_Line_Req_Tag o : colObj) {
        restoreCoordinator.restore(oEnv, (YFCEntity) o);
      }
    }
    finally {
      cat.endTimer("restoreShipmentLineReqTag");
    }
  }

  void restoreShipmentStatusAudit(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreShipmentStatusAudit");
    try {
      List<YFS_Shipment_Status_Audit> colObj = YFS_Shipment_Status_Audit_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreShipmentStatusAudit");
    }
  }

  void restoreContainerDetails(YFSContext oEnv, PLTQueryBuilder sWhere)
  {
    cat.beginTimer("restoreContainerDetails");
    try {
      List<YFS_Container_Details> colObj = YFS_Container_Details_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreContainerDetails");
    }
  }


  void restoreAdditionalDates(YFSContext oEnv, String sKey)
  {
    cat.beginTimer("restoreAdditionalDates");
    try {
      PLTQueryBuilder qry = new PLTQueryBuilder();
      qry.appendString("REFERENCE_KEY", "=", sKey);
      qry.appendAND().appendString("REFERENCE_TYPE", "=", "10");
      List<YFS_Additional_Date> colObj = YFS_Additional_Date_HDBHome.getInstance().listWithWhere(oEnv, qry, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreAdditionalDates");
    }
  }


  void restoreInstruction(YFSContext oEnv, String referenceKey)
  {
    cat.beginTimer("restoreInstruction");
    try {
      PLTQueryBuilder referenceWhere = new PLTQueryBuilder().appendString("REFERENCE_KEY", "=", referenceKey);
      List<YFS_Instruction_Detail> colObj = YFS_Instruction_Detail_HDBHome.getInstance().listWithWhere(oEnv, referenceWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreInstruction");
    }
  }


  void restoreHeaderCharges(YFSContext oEnv, String sKey, boolean bRestoreChargeBreakup)
  {
    cat.beginTimer("restoreHeaderCharges");
    try {
      PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("HEADER_KEY", "=", sKey);
      List<YFS_Header_Charges> colObj = YFS_Header_Charges_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
      if (bRestoreChargeBreakup) {
        restoreChargeBreakup(oEnv, sKey);
      }
    }
    finally {
      cat.endTimer("restoreHeaderCharges");
    }
  }

  void restoreChargeBreakup(YFSContext oEnv, String sKey)
  {
    cat.beginTimer("restoreChargeBreakup");
    try {
      PLTQueryBuilder sWhere = new PLTQueryBuilder().appendString("ORDER_HEADER_KEY", "=", sKey);
      List<YFS_Charge_Breakup> colObj = YFS_Charge_Breakup_HDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
      restoreCoordinator.restore(oEnv, colObj);
    }
    finally {
      cat.endTimer("restoreChargeBreakup");
    }
  }
}
