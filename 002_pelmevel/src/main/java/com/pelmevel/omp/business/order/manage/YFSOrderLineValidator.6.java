package com.pelmevel.omp.business.order.manage;
import com.pelmevel.omp.business.order.graph.YFSOrderGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderGraphNode;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraph;
import com.pelmevel.omp.business.order.graph.YFSOrderRelGraphNode;
import com.pelmevel.shared.dbclasses.YFS_Distribution_RuleDBHome;
import com.pelmevel.shared.dbi.YFS_Distribution_Rule;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Kit_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.omp.OMPConstants;
import com.pelmevel.shared.omp.OMPErrorCodes;
import com.pelmevel.shared.ycm.YCMConstants;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSStatusDefns;
import com.pelmevel.yfs.util.YFSTransactionEvents;
import java.util.Iterator;
import java.util.List;

public class YFSOrderLineValidator
   extends YFCObject
   implements YFSAPILiterals, YFSConsts, YFSErrors,
       YFSTransactionEvents, YFSRulesDefn, YFSStatusDefns,OMPConstants,OMPErrorCodes,YCMConstants
{
  private static YFCLogCategory cat =
      YFCLogCategory.instance(YFSOrderLineValidator.class);



  public void validateKitLine(YFSContext oEnv,
      YFS_Order_Header oOrder,
      YFS_Order_Line   oLine,
      YFS_Order_Kit_Line oKit) {

    
    if( YFCUtils.isVoid(oKit.getItem_Id())){
        YFCException ex = new YFCException("YFS10381");

        ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
        ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
        ex.setAttribute( "PrimeLineNo", String.valueOf( oLine.getPrime_Line_No()) );
        ex.setAttribute( "SubLineNo", String.valueOf( oLine.getSub_Line_No()) );
        ex.setAttribute( "ItemID", oLine.getItem_Id() );
        throw ex;            
      }
    // This check must stay ahead of the whole-number test so that test only ever sees positive
    // quantities.
    if ((YFCDoubleUtils.lessThanEqualTo(oKit.getKit_Qty(),0.00))) {    	
        YFCException ex = new YFCException("YFS10382");

        ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
        ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
        ex.setAttribute( "PrimeLineNo",
            String.valueOf( oLine.getPrime_Line_No()) );
        ex.setAttribute( "SubLineNo", String.valueOf( oLine.getSub_Line_No()) );
        ex.setAttribute( "ItemID", oLine.getItem_Id() );
        ex.setAttribute( "KitItem", oKit.getItem_Id() );
        throw ex;
      }
    
    // kit quantity must be a whole number
    if (oKit.getKit_Qty() - (int) (oKit.getKit_Qty()) > 0.0) {
        // Zero and negative quantities were already rejected above, so the int cast only drops the
        // fraction: 2.5 leaves 0.5 and fails, while 3.0 leaves 0.0 and passes.
        YFCException ex = new YFCException("YFS10447");

        ex.setAttribute( "EnterpriseCode", oOrder.getEnterprise_Key() );
        ex.setAttribute( "OrderNo", oOrder.getOrder_No() );
        ex.setAttribute( "PrimeLineNo",
            String.valueOf( oLine.getPrime_Line_No()) );
        ex.setAttribute( "ItemID", oLine.getItem_Id() );
        ex.setAttribute( "KitItem", oKit.getItem_Id() );
        ex.setAttribute( "KitQty",
            String.valueOf( oKit.getKit_Qty()) );
        throw ex;
      }
  }

  public void fillKitLineAttr(YFSContext oEnv,
      YFS_Order_Line  oLine,
      YFS_Order_Kit_Line anObj) {

    // The weight UOM defaults from the line even for existing kit lines, which is why it comes
    // before the new-record return.
    if (YFCUtils.isVoid(anObj.getItem_Weight_Uom())) {
      anObj.setItem_Weight_Uom(oLine.getItem_Weight_Uom());
    }

    // Descriptions are defaulted only on new kit lines, so existing records keep what they already
    // hold.
    if (!anObj.isNewRecord()){
        return;
    }
    
    YFS_Item oItem = null;

    if (YFCUtils.isVoid(anObj.getItem_Description())) {
      oItem = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
      anObj.setItem_Description(oItem.getDescription());
    }

    if (YFCUtils.isVoid(anObj.getItem_Short_Description())) {
      // The item is fetched at most once. If the description step already read it, that result is
      // reused here.
      if (YFCCommon.isVoid(oItem)) {
        oItem = anObj.getItemDetails(oLine.getOrder().getEnterprise_Key());
      }
      anObj.setItem_Short_Description(oItem.getShort_Description());
    }
  }

  

  public void validateEachLine(YFSContext oEnv,YFS_Order_Header oOrderHeader, YFS_Order_Line oLine) {

  }



  public void validateDraftAllowedFields(YFSContext oEnv,YFS_Order_Header oOrderHeader,
      YFS_Order_Line oLine, String sPropname) {

    // Only a change to ItemID triggers validation here. Every other property passes without
    // checks.
    if (YFCUtils.equals(sPropname, "ItemID")) {

      getAndValidateItemDetails(oEnv, oOrderHeader, oLine, false);

      // validate inv att for this item. Call this method only when item id
      // has changed.
      if (oLine.hasAttributeChanged("", "ITEM_ID")) {
        validateOrderLineInvAttRequest(oEnv,oOrderHeader,oLine);
      }

    }
    
  }



  /**
   * Returns false for the properties (quantities, ship to/bill to/mark for
   * keys, hold flag) for which the modification type is determined here,
   * true for all others.
   * 
   * @return boolean
   */
  public boolean canModificationTypeBeDetermined(YFSContext oEnv,YFS_Order_Header oOrderHeader,
      YFS_Order_Line oLine,  String sPropname) {
    if (cat.isDebugEnabled()) {
      cat.debug("Propname:" + sPropname+"");
    }

    if (YFCUtils.equals(sPropname, "OrderedQty")) {
      return false;
    }
    if (YFCUtils.equals(sPropname, "ShipToKey")) {
      return false;
    }
    if (YFCUtils.equals(sPropname, "BillToKey")) {
      return false;
    }
    if (YFCUtils.equals(sPropname, "MarkForKey")) {
      return false;
    }
    if (YFCUtils.equals(sPropname, "OrderedPricingQty")) {
      return false;
    }
    if (YFCUtils.equals(sPropname, "RepricingQty")) {
      return false;
    }
    
    if (YFCUtils.equals(sPropname, "HoldFlag")) {
        return false;
    }

    // Any property not named above, including a null name, returns true.
    return true;
  }

  
  public void validateDistributionRuleId(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Line oLine) {

    if (cat.isDebugEnabled()) {
      cat.debug("Inside  validateDistributionRuleId:" + oLine.getDistribution_Rule_Id()+"");
    }
    // A void rule id means the line has no rule to check.
    if (YFCUtils.isVoid(oLine.getDistribution_Rule_Id())) return;
  	    
	// The lookup is scoped to the order's enterprise through the configuration tables. A rule id
	// that exists only for another enterprise is therefore not found.
	PLTQueryBuilder sConfigMrgQuery =YCPConfigurationManager.getInstance().getWhereClauseForConfigTablesPS(oEnv,oOrder.getEnterprise_Key(),null,null,null,YFS_Distribution_RuleDBHome.getInstance());
	sConfigMrgQuery.appendWhereByDefault();
  sConfigMrgQuery.appendAND().appendString("DISTRIBUTION_RULE_ID","=",oLine.getDistribution_Rule_Id());

      if (cat.isDebugEnabled()) {
        cat.debug("sWhereClause: "+ sConfigMrgQuery.getReadableWhereClause());
      }
      YFS_Distribution_Rule oDistributionRule = YFS_Distribution_RuleDBHome.getInstance(). selectWithWhere(oEnv,sConfigMrgQuery );
      // A null result means no rule with this id is visible to the enterprise.
      if (oDistributionRule==null){
        YFCException oException = new YFCException("YFS10495");
        oException.setAttribute("OrderNo", oOrder.getOrder_No());
        oException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
        oException.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
        oException.setAttribute("SubLineNo",  String.valueOf(oLine.getSub_Line_No()));
        oException.setAttribute("DistributionRuleId", oLine.getDistribution_Rule_Id());
        throw oException;	   
      }
  }
  
  public void validateFillQuantity(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Line oLine){
    // Fill quantity must lie between zero and the ordered quantity, both ends included. With 10
    // ordered, 0 and 10 pass, while -1 and 10.5 fail.
    if(YFCDoubleUtils.lessThan(oLine.getFill_Quantity(), 0.0) 
        || YFCDoubleUtils.greaterThan(oLine.getFill_Quantity(), oLine.getOrdered_Qty())){
      YFCException oException = new YFCException("YFS10498");
      oException.setAttribute("OrderNo", oOrder.getOrder_No());
      oException.setAttribute("EnterpriseCode", oOrder.getEnterprise_Key());
      oException.setAttribute("OrderHeaderKey", oOrder.getOrder_Header_Key());
      oException.setAttribute("PrimeLineNo", String.valueOf(oLine.getPrime_Line_No()));
      oException.setAttribute("SubLineNo",  String.valueOf(oLine.getSub_Line_No()));
      oException.setAttribute("FillQuantity", String.valueOf(oLine.getFill_Quantity()));
      throw oException;      
    }
  }

  public void validateItemGroupCode(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
  {
    cat.debug("  ------------ entered validateItemGroupCode -------------- ");
    // A void group code is accepted as is. Any other value must be exactly PROD, PS or DS.
    if (YFCUtils.isVoid(oOrderLine.getItem_Group_Code()))
    {
      return;
    }
    else if(!YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PROD") 
            && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "PS")
            && !YFCUtils.equals(oOrderLine.getItem_Group_Code(), "DS"))
    {
      YFCException oException = new YFCException("OMP10019");
      oException.setAttribute( "ItemGroupCode", oOrderLine.getItem_Group_Code());
      oException.setAttribute( "OrderLineKey", oOrderLine.getOrder_Line_Key());
      oException.setAttribute( "PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
      oException.setAttribute( "SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
      throw oException;
    }
  }

  public void validateAndSetDeliveryMethod(YFSContext oEnv, YFS_Order_Header oOrder,
      YFS_Order_Line oOrderLine)
  {
    cat.debug("  ------------ entered validateAndSetDeliveryMethod -------------- ");
    if (!YFCCommon.isVoid(oOrderLine.getDelivery_Method()))
    {
      // Only SHP, DEL and PICK are always accepted. CARRY is accepted only when the order allows
      // cash and carry lines.
      if ( !YFCCommon.equals(oOrderLine.getDelivery_Method(),"SHP") &&
             !YFCCommon.equals(oOrderLine.getDelivery_Method(),"DEL") &&
             !YFCCommon.equals(oOrderLine.getDelivery_Method(), "PICK") &&
             !(oOrder.allowCashAndCarryLines() && YFCCommon.equals(oOrderLine.getDelivery_Method(), "CARRY")) )
       {
         YFCException oException = new YFCException("OMP10020");
         oException.setAttribute( "DeliveryMethod", oOrderLine.getDelivery_Method());
         oException.setAttribute( "OrderLineKey", oOrderLine.getOrder_Line_Key());
         oException.setAttribute( "PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
         oException.setAttribute( "SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
         throw oException;
       }
       else if ( oOrderLine.hasAttributeChanged("", "DeliveryMethod") &&
                 !oOrderLine.isNewRecord() &&
                  YFCCommon.equals(oOrderLine.getOldValue("","DeliveryMethod"),"DEL") )
       {
         List oDeliveryLineAssociationList = oOrderLine.getDeliveryLineAssociationList();
         if ( (oDeliveryLineAssociationList != null && oDeliveryLineAssociationList.size() > 0 ) ||
              ( !YFCCommon.isVoid(oOrderLine.getCurrent_Work_Order_Key()) ) )
         {
           YFCException oException = new YFCException("OMP10042");
           oException.setAttribute( "PrimeLineNo",String.valueOf(oOrderLine.getPrime_Line_No()));
           oException.setAttribute( "PrimeLineNo",String.valueOf(oOrderLine.getPrime_Line_No()));
           oException.setAttribute("OrderLineKey",oOrderLine.getOrder_Line_Key());
           oException.setAttribute("DeliveryMethod",oOrderLine.getDelivery_Method());
           oException.setAttribute("CurrentWorkOrderKey",oOrderLine.getCurrent_Work_Order_Key());
           throw oException;
         }
       }
    }
    else
    {
	  // With no delivery method given, delivery line associations force DEL before any defaulting.
	  // The method is only filled here and is never checked against the allowed list.
	  List lProdDelAssocList = oOrderLine.getDeliveryLineAssociationList();
      if ( lProdDelAssocList != null && lProdDelAssocList.size() > 0 )
      {
        oOrderLine.setDelivery_Method("DEL");
      }
      else 
      {
    	// If defaultDeliveryMethod is set, set the delivery method to SHP/DEL/PICK depending on the value set in Item definition
        boolean bDefaultDeliveryMethod = oOrder.getDocument().getDefaultDeliveryMethod();
        if(bDefaultDeliveryMethod)
        {
        	YFS_Item oItem = oOrderLine.getItemDetails(false);
        	// The item flags are tried in the order shipping, delivery, pickup, so an item
        	// allowing all three gets SHP. A missing item, or one allowing none, also gets SHP.
        	if ( oItem == null || YFCCommon.isVoid(oItem.getItem_Id()) )
	        {
		      oOrderLine.setDelivery_Method("SHP");
	        }
	        else if ( YFCCommon.equals(oItem.getIs_Shipping_Allowed(),"Y") )
	        {
		      oOrderLine.setDelivery_Method("SHP");
	        }
	        else if ( YFCCommon.equals(oItem.getIs_Delivery_Allowed(),"Y") )
	        {
		      oOrderLine.setDelivery_Method("DEL");
	        }
        	else if ( YFCCommon.equals(oItem.getIs_Pickup_Allowed(),"Y") )
        	{
        		oOrderLine.setDelivery_Method("PICK");
        	}
        	else
        	{							
	          oOrderLine.setDelivery_Method("SHP");  // SHP when the item definition allows none of them
        	}
        }
        else
        {
        	oOrderLine.setDelivery_Method("SHP");
        }                
      }
    }
  }

  public void setCanAddServiceLinesFlag(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine)
  {
    cat.debug(" ------------------------  entered setCanAddServiceLinesFlag --------");
    // Only PROD lines can take service lines, and a void group code counts as not PROD.
    if ( !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PROD") )
    {
      oOrderLine.setCan_Add_Service_Lines("N");
    }
    else
    {
      YFS_Item oItem  = oOrderLine.getItemDetails(false);
      if(oItem == null || YFCCommon.isVoid(oItem.getItem_Id()))
      {
        oOrderLine.setCan_Add_Service_Lines("N");
      }
      else
      {
        //Get possible PS list.
        List oPossibleServiceAssociations = oItem.getPossibleServiceAssociations(oEnv,"PS");
        // The flag starts at N and becomes Y at the first service that fits the document. Return
        // documents need a return service, and all other documents need a non-return service.
        if ( oPossibleServiceAssociations.size() > 0 )
        {
          oOrderLine.setCan_Add_Service_Lines("N");
          for( int j = 0;  j < oPossibleServiceAssociations.size(); j++ )
          {
            YFS_Item_Service_Assoc oItemServAssoc = (YFS_Item_Service_Assoc)oPossibleServiceAssociations.get(j);
            YFS_Item oServiceItem = oItemServAssoc.getService_Item();
            if(oOrderLine.getOrder().getDocument().isReturnDocument()) {
            	if( YFCCommon.equals(oServiceItem.getIs_Return_Service(),"Y") ) {
            		// Found an association to a return service
            		oOrderLine.setCan_Add_Service_Lines("Y");
            		break;
            	}
            }
            else {
            	if ( !YFCCommon.equals(oServiceItem.getIs_Return_Service(),"Y") )
            	{
                // Found an association to a non-return service 
            		oOrderLine.setCan_Add_Service_Lines("Y");
            		break;
            	}
            }                
          }
        }
        else
        {
          oOrderLine.setCan_Add_Service_Lines("N");
        }
      }
    }
  }


  public void validateProdItemList(YFSContext oEnv,YFS_Order_Header oOrder, YFS_Order_Line oOrderLine )
  {
    cat.debug(" ------------------------  entered validateProdItemList --------");
    List oProdItems = oOrderLine.getProductItemsList();
    // Product items are rejected on any line that is not PS. On a PS line that is not standalone,
    // they are rejected only while some of them are not removed.
    if ( oProdItems != null && oProdItems.size() > 0 )
    {
      if ( !YFCCommon.equals(oOrderLine.getItem_Group_Code(), "PS") )
      {       
        YFCException oException = new YFCException("OMP11048_55SP2");
        oException.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
        oException.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
        oException.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
        oException.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
        throw oException;        
      }
      else if ( !YFCCommon.equals(oOrderLine.getIs_Standalone_Service(), "Y") )
      { 
        List nonRemovedProdItemList = getNonRemovedProductItemsList(oProdItems);
        if ( nonRemovedProdItemList.size() > 0)
        {       
          YFCException oException = new YFCException("OMP11048_55SP2");
          oException.setAttribute("OrderLineKey", oOrderLine.getOrder_Line_Key());
          oException.setAttribute("PrimeLineNo", String.valueOf(oOrderLine.getPrime_Line_No()));
          oException.setAttribute("SubLineNo", String.valueOf(oOrderLine.getSub_Line_No()));
          oException.setAttribute("TransactionalLineId", oOrderLine.getTransactional_Line_Id());
          throw oException;        
        }
      }
    }
  }

  public void setIsStandaloneServiceFlag(YFSContext oEnv, YFS_Order_Line oOrderLine)
  {
    List lstProdAssocs = oOrderLine.getProductLineAssociationList();
    // A null or empty product association list makes the line standalone. Mod types are added only
    // when the flag really changes, and any group other than PS gets the DS mod types.
    if (!(lstProdAssocs != null && lstProdAssocs.size() != 0))
    {
      oOrderLine.setIs_Standalone_Service("Y");
      if ( oOrderLine.hasAttributeChanged("", "IsStandaloneService") )
      {
        if ( YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PS") )
        {
          oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_DISASSC");
        }
        else
        {
          oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_DISASSC");        
        }
        // This is set only when a line becomes standalone, never on the reverse change.
        oOrderLine.setAttribute("LineAssociationChanged", "Y");
      }
    }
    else
    {
      oOrderLine.setIs_Standalone_Service("N");
      if ( oOrderLine.hasAttributeChanged("", "IsStandaloneService") )
      {
        if ( YFCCommon.equals(oOrderLine.getItem_Group_Code(),"PS") )
        {
          oOrderLine.addModType("PS_CHECK_FOR_PS_PROD_ASSC");
        }
        else
        {
          oOrderLine.addModType("DS_CHECK_FOR_DS_PROD_ASSC");        
        }            
      }
    }
  }

  public void setCannotCompleteBeforeAndAfterDates(YFSContext oEnv, YFS_Order_Line oOrderLine,YFSOrderGraphNode oNode)
  {
    oOrderLine.setCannot_Complete_Before_Date(oNode.getDontCompleteBeforeDate());
    oOrderLine.setCannot_Complete_After_Date(oNode.getDontCompleteAfterDate());
  }

  public void checkCircularDependency(YFSContext oEnv,YFS_Order_Line oOrderLine,YFSOrderGraph graph)
  {
    if ( graph.isCircularDependency() )
    {
      // Numbering starts at 1, so the first line in the cycle is reported as OrderLineKey1,
      // PrimeLineNo1, SubLineNo1 and TransactionalLineId1. Nodes outside the cycle are skipped
      // without using a number.
      int j = 1;
      YFCException oException = new YFCException("YFS10446");
      Iterator i = graph.getNodes().iterator();
      while ( i.hasNext() )
      {
        YFSOrderGraphNode oNode = (YFSOrderGraphNode)i.next();
        if ( oNode.isPartOfCircularDependency() )
        {
          oException.setAttribute("OrderLineKey" + j, oNode.getName());
          oException.setAttribute("PrimeLineNo" + j,String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
          oException.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
          oException.setAttribute("TransactionalLineId" + j,oNode.getOrderLine().getTransactional_Line_Id());
          
          j++;
        }
      }
      // The exception is thrown whenever the graph reports a cycle, even if no node carried the
      // cycle flag.
      throw oException;
    }
  }

  public void checkOrderRelCircularDependency(YFSContext oEnv,YFS_Order_Line oOrderLine,YFSOrderRelGraph graph)
  {
    if ( graph.isCircularDependency() )
    {
      // This uses the same numbered attribute layout and error code as checkCircularDependency,
      // but for the order release graph.
      int j = 1;
      YFCException oException = new YFCException("YFS10446");
      Iterator i = graph.getNodes().iterator();
      while ( i.hasNext() )
      {
        YFSOrderRelGraphNode oNode = (YFSOrderRelGraphNode)i.next();
        if ( oNode.isPartOfCircularDependency() )
        {
          oException.setAttribute("OrderLineKey" + j, oNode.getName());
          oException.setAttribute("PrimeLineNo" + j,String.valueOf(oNode.getOrderLine().getPrime_Line_No()));
          oException.setAttribute("SubLineNo" + j, String.valueOf(oNode.getOrderLine().getSub_Line_No()));
          oException.setAttribute("TransactionalLineId" + j,oNode.getOrderLine().getTransactional_Line_Id());
          
          j++;
        }
      }
      throw oException;
    }
  }

}
