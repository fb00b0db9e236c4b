package com.pelmevel.omp.customdb;

import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItem;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.pelmevel.omp.business.YFSBusinessCommon;
import com.pelmevel.omp.business.YFSCharge;
import com.pelmevel.omp.business.order.YFSQtyUomConversion;
import com.pelmevel.omp.business.order.manage.YFSOrderLineValidator;
import com.pelmevel.shared.dbi.YFS_Charge_Name;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Tag;
import com.pelmevel.shared.dbi.YFS_Line_Charges;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Tax_Breakup;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YCPAttributeModificationSupport;
import com.pelmevel.shared.ycp.YCPTransitCalculationInterface;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.YSharedAPILiterals;
import com.pelmevel.shared.yic.YICFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.wf.server.YCPAttrModHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_Order_LineImpl extends YFS_Order_Line implements YCPAttributeModificationSupport, YCPAttrModHelper, YCPTransitCalculationInterface,YSharedAPILiterals          {

     /**
      * Logs under the YFS_Order_Line category.
      */
     private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Order_Line.class);


     /**
      * Defaults the header ship-to only when the line has no ship-to key. If the header has none
      * either, the line element is left unchanged.
      */
     private void defaultShipTo(YFCElement line,YFCElement shipToTemplate,YFCElement lineTemplate) {
            //If no ship to is there on the line then default the head ship to.
            if ( YFCUtils.isVoid(this.getShip_To_Key()) ) {
                YFS_Order_Header oOrder = this.getOrder();
                //Ship to is not there so there must be a head ship to.
                YFS_Person_Info headShipTo = oOrder.getPersonInfoShipTo();
                if ( headShipTo != null ) {
                    // The old PersonInfoShipTo is removed first so the line ends up with exactly
                    // one.
                    YFCElement eOldLineShipto = line.getChildElement("PersonInfoShipTo");
                    if ( eOldLineShipto != null ) {
                        line.removeChild(eOldLineShipto);
                    }
                    YFCElement eNewLineShipTo = headShipTo.getXML(line.getOwnerDocument(),shipToTemplate,"PersonInfoShipTo");
                    line.appendChild(eNewLineShipTo);
                    // ShipToID is written when there is no template or when the template asks for
                    // it.
                    if ( lineTemplate == null || lineTemplate.hasAttribute("ShipToID")) {
                        line.setAttribute("ShipToID",oOrder.getShip_To_Id());
                    }
                }
            }
     }

      private YFS_Item oItem = null;

         private List colOrderLineExceptionList = null;

         public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
                 boolean bIncludeAll = (template == null) ? true : (template.getAttributes().size() == 0);

                 YFCElement root = super.getXML(doc, template, elementName);

                 //****************************************
                 // Appending Item Details if applicable *
                 //****************************************
                 if ( template != null && template.getChildElement("ItemDetails") != null ) {
                     YFS_Item oItem = getItemDetails(false);
                     // Item details are added only for an item that already exists as a record.
                     if ( !oItem.isNewRecord() ) {
                            //Retrieve the ItemAttributeGroupTypeList from the order
                         YFCElement eItemAttrGrpTypeLst = (YFCElement)getOrder().getAttribute("ItemAttributeGroupTypeList");
                         YFCElement elemItemDetails = oItem.getXML(doc, template.getChildElement("ItemDetails"), "ItemDetails", eItemAttrGrpTypeLst);
                         root.appendChild(elemItemDetails);
                     }
                 }
                 // Any value other than "N", including none, is written as "Y".
                 if ( template != null && template.hasAttribute("CanOrderLineBeProcessed") ) {
                     if ( YFCCommon.equals(this.getAttribute("CanOrderLineBeProcessed"),"N")) {
                         root.setAttribute("CanOrderLineBeProcessed","N");
                     }else {
                         root.setAttribute("CanOrderLineBeProcessed","Y");
                     }
                 }
                 //Retrieving all the Order Line Exception List from the colOrderLineExceptionList
                 //and appending into the root
                 if(template != null && !YFCCommon.isVoid(template.getChildElement("Errors")))
                 {
                	 long lNumberOfErrors=0;
                	 YFCElement eValidationList = root.createChild("Errors");
                	 if (colOrderLineExceptionList !=null) {
                		lNumberOfErrors = colOrderLineExceptionList.size();
                		YFCDocument errorDoc = null;
    					// Each exception is reduced to its first Error element with the Stack and
    					// any nested Error removed. It is then copied under Errors.
    					for (Iterator<YFCException> i= colOrderLineExceptionList.iterator();i.hasNext();)
    			        {
    			            YFCException ex =  i.next();
    			            errorDoc = ex.getXML();
    			            YFCElement errorElm = errorDoc.getDocumentElement().getChildElement("Error");
    			            errorElm.removeChild(errorElm.getChildElement("Stack"));
    			            if(errorElm.getChildElement("Error")!=null )
    			            	errorElm.removeChild(errorElm.getChildElement("Error"));
    			            
    			            eValidationList.importNode(errorElm);
    		        	}
                	}
					// TotalNumberOfRecords is written only when the template's Errors element asks
					// for it. It is 0 when no exceptions were collected.
					if( (template.getChildElement("Errors",true)).hasAttribute("TotalNumberOfRecords")){
	        			eValidationList.setAttribute("TotalNumberOfRecords",lNumberOfErrors);
	    			}
                 }
                 //Reset Order Line Exception List to null
                 if(colOrderLineExceptionList!=null)
                	 colOrderLineExceptionList = null;
                 
                 // The standard massaging step runs last, after item details, the process flag and
                 // errors are attached.
                 return massageStandardGetXML(doc, root, template);
         }


     private double dReservedQty = 0.0;

     public void addReservedQty(double dQty) {
         // The total is clamped at zero, so an excess release is lost. For example, 5 then -8
         // gives 0, not -3, and a later +2 gives 2.
         dReservedQty += dQty;

         if( dReservedQty < 0 )
            dReservedQty = 0.0;
     }

     public double getReservedQty() {
          return dReservedQty;
     }

     private List colModifiedScheduleList = new ArrayList();

     private YFCElement eSplitLines;
     
     
     public List getModifiedScheduleList(){
       return colModifiedScheduleList;
     }
     
     /**
      * Reads LineCharges from the input line and matches them against the line's existing "ORD"
      * charges.
      */
     private void setModifiedChargeList(YFCElement element){

         cat.debug("<----------------- begin setModifiedChargeList -------------------->");

         YFCElement eLineCharges = element.getChildElement("LineCharges");
         
         cat.debug("eLineCharges: "+eLineCharges);

         if ( eLineCharges != null ) {
             boolean bReset = false;
             if ( YFCObject.equals(eLineCharges.getAttribute("Reset"),"Y") ){
                 bReset = true;
             }
             List colModifiedCharge = new ArrayList();
              
             YFCNodeList eChargeList = eLineCharges.getElementsByTagName("LineCharge");
             if(eChargeList==null)
               return;
             
             cat.debug("eChargeList.getLength(): "+eChargeList.getLength());
             
             Set colUniqueCharges = new HashSet();
             for(int i=0; i<eChargeList.getLength(); i++) {

                 YFCElement eCharge = (YFCElement)eChargeList.item(i);
                 YFS_Line_Charges oCharge = YFS_Line_Charges.newInstance((YFSContext)getDBContext());

                 oCharge.readXML(eCharge);
                 if ( this.getOrder() != null ) {
                     oCharge.setOrderHeader(this.getOrder());
                 }

                 oCharge.setAttribute("XMLRead",eCharge);

                 String sChargeNameKey = eCharge.getAttribute("ChargeNameKey");
                 if ( !YFCUtils.isVoid(sChargeNameKey) ) {
                     YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName( (YFSContext)getDBContext(),sChargeNameKey );
                     oCharge.setCharge_Name(oChargeName.getCharge_Name());
                     oCharge.setCharge_Category(oChargeName.getCharge_Category());
                 }
                 
                 // Charges are unique per name and category. A ChargeNameKey overrides the name
                 // and category read from XML before this check, so a key and an explicit name
                 // that resolve to the same pair count as duplicates.
                 String uniqueKey = oCharge.getCharge_Name()+"::"+oCharge.getCharge_Category();
                 
                 if (colUniqueCharges.contains(uniqueKey)) 
                 {
                	 // A duplicate anywhere in one LineCharges input fails the whole call before
                	 // any charge is matched or updated.
                	 YFCException ex = new YFCException("YFS10332");
                	 ex.setAttribute("OrderLineKey",this.getOrder_Line_Key());
                	 ex.setAttribute("PrimeLineNo",String.valueOf(this.getPrime_Line_No()));
                	 ex.setAttribute("SubLineNo",String.valueOf(this.getSub_Line_No()));
                	 ex.setAttribute("ChargeName",oCharge.getCharge_Name());
                	 ex.setAttribute("ChargeCategory",oCharge.getCharge_Category());
                	 throw ex;
                }
                colUniqueCharges.add(uniqueKey);
                colModifiedCharge.add(oCharge);
             }
             
             cat.debug("<----------------- colModifiedCharge.size(): "+colModifiedCharge.size());

             // When Reset="Y" comes in, bReset is passed through. An empty LineCharges element
             // still reaches this call with an empty list.
             YFSCharge.matchAndUpdateLineCharges( (YFSContext)this.getDBContext(), this.getOrder_Header_Key(),
                                                  this.getOrder_Line_Key(), "ORD", this.getCharges((YFSContext)getDBContext(),false),
                                                  colModifiedCharge,this,bReset);
         }
         cat.debug("<----------------- end setModifiedChargeList -------------------->");
     }

     /**
      * Reads LineTaxes from the input line and matches them against the line's existing "ORD"
      * taxes.
      */
     private void setModifiedTaxList(YFCElement element) {

         cat.debug("<----------------- start setModifiedTaxList -------------------->");
         cat.debug(" this.getPrime_Line_No(): " + this.getPrime_Line_No());
         cat.debug(" this.getSub_Line_No(): " + this.getSub_Line_No());

         YFCElement eLineTaxes = element.getChildElement("LineTaxes");

         if ( eLineTaxes != null ) {

             List colModifiedTax = new ArrayList();

             YFCNodeList eTaxList = eLineTaxes.getElementsByTagName("LineTax");
             // Unlike charges, an empty LineTaxes element returns here without calling
             // matchAndUpdateTax, so existing taxes are left unchanged. Taxes have no duplicate
             // check.
             if(eTaxList == null || eTaxList.getLength() == 0  )
                return;

             for(int i=0; i<eTaxList.getLength(); i++) {

                 YFCElement eTax = (YFCElement)eTaxList.item(i);
                 YFS_Tax_Breakup oTax = YFS_Tax_Breakup.newInstance((YFSContext)getDBContext());

                 oTax.readXML(eTax);
                 if ( this.getOrder() != null ) {
                     oTax.setOrderHeader(this.getOrder());
                 }

                 oTax.setAttribute("XMLRead",eTax);

                 String sChargeNameKey = eTax.getAttribute("ChargeNameKey");
                 if ( !YFCUtils.isVoid(sChargeNameKey) ) {
                     YFS_Charge_Name oChargeName = YFSBusinessCommon.getChargeName( (YFSContext)getDBContext(),sChargeNameKey );
                     oTax.setCharge_Name(oChargeName.getCharge_Name());
                     oTax.setCharge_Category(oChargeName.getCharge_Category());
                 }

                 colModifiedTax.add(oTax);
             }

             YFSCharge.matchAndUpdateTax( (YFSContext)this.getDBContext(), this.getOrder_Header_Key(),
                                          this.getOrder_Line_Key(), "ORD", this.getTaxes((YFSContext)getDBContext(),false),
                                          colModifiedTax, this.getOrder());
         }
         cat.debug("<----------------- end setModifiedTaxList -------------------->");
     }

     /**
     * This method is used to set all the Modified Schedules for this order line.
     * @param element input xml
     */
     public void setModifiedScheduleList(YFCElement element){

        //Get the OrderLineTranQuantity node, which is contained at the same level as Schedules,
        //so that we do not have to keep getting it every time we create/modify a Schedule.
        //We need the node's attributes, if there is a Schedule.ScheduleTranQuantity node.
        YFCElement eLineTranQty = element.getChildElement("OrderLineTranQuantity");
        String sTranUOM = null; //initialize the TransactionalUOM to null
        if(eLineTranQty!=null){
            //set the TransactionalUOM attribute, if this OrderLineTranQty node is not null/void
            sTranUOM = eLineTranQty.getAttribute("TransactionalUOM");
        }

        //Get the Schedules node.
        YFCElement eSchedules = element.getChildElement("Schedules");

        if(eSchedules!=null){

            //Get list of Schedule nodes.
            YFCNodeList eScheduleList = eSchedules.getElementsByTagName("Schedule");

            if(eScheduleList==null)
              return;

            for(int i=0; i<eScheduleList.getLength(); i++) {

                YFCElement eSchedule = (YFCElement)eScheduleList.item(i);
                YFS_Order_Line_Schedule oSchedule

                    = (YFS_Order_Line_Schedule)YFS_Order_Line_Schedule.newInstance((YFSContext)getDBContext());

                oSchedule.readXML(eSchedule);

                //check if the parent of this element has the isChainedOrder flag
                if (element.hasAttribute("IsChainedOrder")){
                  oSchedule.setIsOfChainedOrder(true);
                }

                //Call the Inventory API "getTagNoFromCriteria()" only if one of the Schedule
                //tag control values has a non-blank value.
                String sTagNo = null;

                boolean bHasTagControlledAttributes = true;

                // The flag starts true, so a non-blank lot, batch or revision always leads to a
                // tag lookup. When all three are blank, only a non-blank Schedule.Extn attribute
                // can set it back to true.
                if (YFCCommon.isVoid(oSchedule.getLot_Number()) && YFCCommon.isVoid(oSchedule.getBatch_No())
                        && YFCCommon.isVoid(oSchedule.getRevision_No()))
                { //All tag control values are blank.
                    cat.debug("All Schedule tag control values are blank");

                    // check that any tag controlled extended fields are populated
                    Set colItemTagExtnAttrNames = YFS_Item_Tag.getXMLExtendedAttributeNames();
                    Set colScheduleExtnAttrNames = YFS_Order_Line_Schedule.getXMLExtendedAttributeNames();

                    bHasTagControlledAttributes = false;
                    YFCElement eExtnElem = eSchedule.getChildElement("Extn");
                    if (eExtnElem != null){
                        Map extnAttributes = eExtnElem.getAttributes();
                        // Runs whenever an Extn element exists and lot, batch and revision are all
                        // blank, even if every Extn attribute is blank.
                        oSchedule.setListOverrideExtnAttrs(eExtnElem);//setting filterd atrributes
                        Iterator itr = extnAttributes.keySet().iterator();

                        while(itr.hasNext()){
                            String eAttribute = (String) itr.next();
                            String eValue = (String) extnAttributes.get(eAttribute);
                            if (!YFCCommon.isVoid(eValue)){  //need to follow the next path only for non void attributes
                                // [Not PO]==> Schedule tags are mandatory attributes
                                if (!getOrder().isPurchaseOrder()){
                                    cat.debug("The Schedule.Extn attribute '"+eAttribute+"' = "+eValue);
                                    bHasTagControlledAttributes = true;
                                    break;
                                }

                                //[Receipt - PO]
                                // For a Purchase Order, we need to check and get Tag Number
                                // even though all tag control values is blank
                                // unless the tag controlled extended fields are populated.

                                if (colScheduleExtnAttrNames == null){ //tag control is False
                                    bHasTagControlledAttributes = true;
                                    break;
                                }else if (colScheduleExtnAttrNames != null && colScheduleExtnAttrNames.size() > 0 &&
                                          colItemTagExtnAttrNames != null && !colItemTagExtnAttrNames.contains(eAttribute) &&
                                          colScheduleExtnAttrNames.contains(eAttribute)) {
                                    continue;
                                }else if (colItemTagExtnAttrNames == null && colScheduleExtnAttrNames.contains(eAttribute)) {
                                    continue;
                                }

                                cat.debug("The Schedule.Extn attribute '"+eAttribute+"' = "+eValue);
                                bHasTagControlledAttributes = true;
                                break;
                            }
                        }
                    }
                }
                if(bHasTagControlledAttributes) {
                    //Get the Item corresponding to this line in the transactional UOM.
                    YFS_Item oItem = this.getItemDetailsWithTranUom(false, sTranUOM);
                    if(!YFCCommon.isVoid(oItem.getItem_Id())){

                     // if Tag Control Flag on Item is false, throw an exception
                     if (!(YFCCommon.equals(oItem.getTag_Control_Flag(), "Y") || YFCCommon.equals(oItem.getTag_Control_Flag(), "S")) ){
                         YFCException ex = new YFCException("OMP11032");
                         ex.setAttribute("ItemID",oItem.getItem_Id());
                         ex.setAttribute("UnitOfMeasure",oItem.getUom());
                         ex.setAttribute("OrganizationCode",oItem.getOrganization_Code());
                         throw ex;
                     }

                            try {
                                        sTagNo = INVFactory.getInstance().getInventoryUpdate().
                                                getTagNoFromCriteria( (YFSContext)getDBContext(),oSchedule,oItem );
                            }catch(YFCException ex){
                                    // YFSI10004 means no tag matched and leaves sTagNo null. Every
                                    // other error from the lookup propagates.
                                    if (!YFCCommon.equals(ex.getAttribute("ErrorCode"),"YFSI10004")) {
                                        throw ex;
                                    }
                                    cat.debug("No Tag Number Found");
                            }

                    }
                }
                //Set the Tag number on the Schedule to null if not found or if
                //getTagNoFromCriteria() is not called due to blank tag control values.
                oSchedule.setTag_Number(sTagNo);

                //Set the Schedule quantity in Inventory Units as well as the Conversion factor, if needed.
                YFCElement eScheduleTranQty = eSchedule.getChildElement("ScheduleTranQuantity");
                // Inventory quantities and the conversion factor are set only when
                // ScheduleTranQuantity is present. Otherwise the schedule keeps the quantities
                // read from XML.
                if(eScheduleTranQty!=null) {
                    YFSContext oEnv = (YFSContext)getDBContext();
                    YFSQtyUomConversion oQtyConv = new YFSQtyUomConversion();
                    oQtyConv.setScheduleInvQtys(oEnv, oSchedule, element, this, eScheduleTranQty);
                }

                // Schedules are appended, never replaced. Calling this twice for the same line
                // adds the second batch after the first.
                colModifiedScheduleList.add(oSchedule);

            }
        }
     }

     // This method is used to set all the Modified Schedules for this order line
     public void setModifiedScheduleList(List scheduleList){
            // Keeps the caller's list itself. Schedules added later by
            // setModifiedScheduleList(element) go into that same list.
            colModifiedScheduleList = scheduleList;
     }


     public YFCElement getSplitLineElement(){
       return eSplitLines;
     }

     public void setSplitLineElement(YFCElement eSplitLine){
       eSplitLines = eSplitLine;
     }

     public String getOldShipToKey(){
          // Returns null when OLD_SHIP_TO_KEY was never set on this line.
          return (String) this.getAttribute("OLD_SHIP_TO_KEY");
     }

   private String sInputBomXML = null;
   private ILineItemContainer oLineItemContainer = null;

   public void setInputBomXML(String bomXML){
       sInputBomXML = bomXML;
       // The raw string is stored even when it is void. A void string clears the parsed container.
       if ( !YFCCommon.isVoid(bomXML) ) {
           try {
                // The parsed container is kept for existing lines too. Item and quantity
                // defaulting below applies only to new lines.
                setLineItemContainer(YICFactory.getInstance().getConfiguredItem((YFSContext)this.getDBContext()).parse(  bomXML ));
                if ( this.isNewRecord() ) {
                   ILineItem oLineItem = oLineItemContainer.getMajorLineItem();
                    //If Item ID is not specified, default from the BOM.
                    if ( YFCCommon.isVoid(this.getItem_Id()) ) {
                        this.setItem_Id(oLineItem.getSku());
                        this.setUom(oLineItem.getUOM());
                    }
                     // The BOM quantity is used only when OrderedQty is absent from the input
                     // line, unchanged, and currently 0. For example, a BOM quantity of 3 gives 3,
                     // but an explicit OrderedQty="0" stays 0.
                     if( !this.getLineElement().hasAttribute("OrderedQty") && !this.hasAttributeChanged("","OrderedQty") && YFCDoubleUtils.equals(this.getOrdered_Qty(), 0.0) ){
                             this.setOrdered_Qty(oLineItem.getQuantity());
                     }
                }
            }catch(ConfiguredItemException e){
                // A BOM that cannot be parsed fails with YCP85_0005, carrying the order's unique
                // attributes.
                YFCException ex = new YFCException(e,"YCP85_0005");
                YFSOrderLineValidator.getInstance();
                YFSOrderLineValidator.setUniqueOrderAttributesOnException(ex,this.getOrder(), this);
                throw ex;
            }
       }else {
           oLineItemContainer = null;
       }
   }

   public void setLineItemContainer(ILineItemContainer oContainer) {
       oLineItemContainer = oContainer;
   }
   public String getInputBomXML() {
        return sInputBomXML;
   }

   public ILineItemContainer getLineItemContainer() {
       return oLineItemContainer;
   }
}
