package com.pelmevel.ycm.business;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Kit_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycm.common.YCMAPILiterals;
import com.pelmevel.ycm.util.YCMUtils;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class YCMItemManager extends YFCObject implements YCMAPILiterals {
	private static YFCLogCategory cat  = YFCLogCategory.instance(YCMItemManager.class); 

    /**
     * Each service association needs a ServiceItemId and a ServiceItemGroupCode. ServiceUOM may be
     * blank and is passed through fixDBString before the lookup.
     */
    private void validateItemServiceAssoc(YFSContext oEnv, YFCElement oItemElem){
		YFCElement oItemServiceAssocList = oItemElem.getChildElement("ItemServiceAssocList");
		if(oItemServiceAssocList != null){
			YFCNodeList oNodeList = oItemServiceAssocList.getElementsByTagName("ItemServiceAssoc");
			YFCElement oServiceItemElem = null;
			for(int i= 0;i<oNodeList.getLength();i++){
				oServiceItemElem = (YFCElement)oNodeList.item(i);
				String sItemId = oServiceItemElem.getAttribute("ServiceItemId");
				String sServiceUOM = oServiceItemElem.getAttribute("ServiceUOM");
				// Category Key is optional
				oServiceItemElem.getAttribute("CategoryKey");
				String sItemGroupCode = oServiceItemElem.getAttribute("ServiceItemGroupCode");

				// Check if item id and item group code is provided
				if(isVoid(sItemId) || isVoid(sItemGroupCode) ){
					YFCException oYfcEx = new YFCException("YCM0002");
					oYfcEx.setAttribute("ServiceItemId",sItemId);
					oYfcEx.setAttribute("ServiceUOM",sServiceUOM);
					oYfcEx.setAttribute("ItemID",oItemElem.getAttribute("ItemID"));
					oYfcEx.setAttribute("OrganizationCode",oItemElem.getAttribute("OrganizationCode"));
					oYfcEx.setAttribute("UnitOfMeasure",oItemElem.getAttribute("UnitOfMeasure") );
					oYfcEx.setAttribute("ServiceItemGroupCode",sItemGroupCode);
					throw oYfcEx;
				}
				// Check if the entered item Id, uom and organization code are valid
				PLTQueryBuilder oPltQryBuilder = new PLTQueryBuilder();
				oPltQryBuilder.appendWHERE().appendString("ITEM_ID",
				"=",
				sItemId);
				oPltQryBuilder.appendAND().appendString("UOM",
				"=", YFCEntityDBHome.fixDBString(sServiceUOM));
				// The service item is looked up in the parent item's organization.
				oPltQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
				"=",
				oItemElem.getAttribute("OrganizationCode"));
				YFS_Item oItem = YFS_ItemDBHome.getInstance().selectWithWhere(oEnv,
				oPltQryBuilder);
				if ((oItem == null)) {
				//Invalid item_id, uom, organization code
					YFCException ex = new YFCException("YCM0033");
					ex.setAttribute("ItemID", sItemId);
					ex.setAttribute("UnitOfMeasure", sServiceUOM);
					ex.setAttribute("OrganizationCode", oItemElem.getAttribute("OrganizationCode"));
					throw ex;
				}

		        // Skill code can not be blank.
		        YFCNodeList oItemServiceAssocSkillListNodeList = oItemElem.getElementsByTagName("ItemServiceAssocSkillList");
                if (oItemServiceAssocSkillListNodeList.getLength() > 0) {
                     YFCElement oItemServiceAssocSkillListElem = (YFCElement)oItemServiceAssocSkillListNodeList.item(0);
                     YFCNodeList oItemServiceAssocSkillElemList =  oItemServiceAssocSkillListElem.getElementsByTagName("ItemServiceAssocSkill");
                     for (int iSkillAssoc = 0; iSkillAssoc < oItemServiceAssocSkillElemList.getLength(); iSkillAssoc++) {
                        YFCElement  oItemServiceAssocSkillElem = (YFCElement)oItemServiceAssocSkillElemList.item(iSkillAssoc);
                        if (isVoid(oItemServiceAssocSkillElem.getAttribute("ServiceSkillId"))) {
                            YFCException oEx = new YFCException("YCM0002");
                            oEx.setAttribute("ErrorInfo", "ServiceSkillId");
                            throw oEx;
                        }
                    }
				}


			}
		}
	}

    /**
     * Each alternate UOM needs both a UOM and a quantity, and the first incomplete entry throws.
     * Quantity is checked only for presence, not for its numeric value.
     */
    private void validateAlternateUOM(YFSContext oEnv, YFCElement oItemElem) {
		YFCElement oCompAltUOMList = oItemElem.getChildElement("AlternateUOMList");
		if(oCompAltUOMList != null){
			YFCNodeList oNodeList = oCompAltUOMList.getElementsByTagName("AlternateUOM");
			YFCElement oAltUomElement = null;
			for(int i= 0;i<oNodeList.getLength();i++){
				oAltUomElement = (YFCElement)oNodeList.item(i);
				if(isVoid(oAltUomElement.getAttribute("UnitOfMeasure")) || isVoid(oAltUomElement.getAttribute("Quantity"))){
					YFCException oYfcEx = new YFCException("YCM0002");
					// The error reports the parent item's UnitOfMeasure, not the alternate
					// entry's.
					oYfcEx.setAttribute("Quantity",oAltUomElement.getAttribute("Quantity"));
					oYfcEx.setAttribute("ItemID",oItemElem.getAttribute("ItemID"));
					oYfcEx.setAttribute("OrganizationCode",oItemElem.getAttribute("OrganizationCode"));
					oYfcEx.setAttribute("UnitOfMeasure",oItemElem.getAttribute("UnitOfMeasure"));
					throw oYfcEx;
				}
			}
		}
    }

	private void processCreateItem(YFSContext oEnv, YFS_Item oNewItem){

		cat.beginTimer("processCreateItem");

		if(YFCLogManager.verboseEnabled) cat.verbose( "Parameters:"+ YFCLogUtil.toString(oEnv) + ":" +
		YFCLogUtil.toString(oNewItem));

		try {
			// Defaults apply only to void fields, so values the caller supplies are kept.
			if(YFCCommon.isVoid(oNewItem.getItem_Group_Code())) {
				oNewItem.setItem_Group_Code("PROD");
			}

			if (isVoid(oNewItem.getStatus())) {
				oNewItem.setStatus("2000");
			}

			if (isVoid(oNewItem.getTag_Control_Flag())) {
				oNewItem.setTag_Control_Flag("N");
			}

			if (isVoid(oNewItem.getTime_Sensitive())) {
				oNewItem.setTime_Sensitive("N");
			}

			if (isVoid(oNewItem.getTaxable_Flag())) {
				oNewItem.setTaxable_Flag("N");
			}

			if (isVoid(oNewItem.getCredit_WO_Receipt())) {
				oNewItem.setCredit_WO_Receipt("N");
			}

			// Assigns the value to attribute Requires_Prod_Association if Item group is DS
			if (YFCCommon.equals(oNewItem.getItem_Group_Code(),"DS")) {
				oNewItem.setRequires_Prod_Association("Y");
			}

			// Invoice_Based_On_Actuals is always overwritten, whatever the caller sent. For
			// example, a void group code with pricing UOM strategy ALT becomes PROD and gets "Y",
			// while a DS item with ALT gets "N".
			if (YFCCommon.equals(oNewItem.getItem_Group_Code(), "PROD") && YFCCommon.equals(oNewItem.getPricing_UOM_Strategy(), "ALT"))
			{
				oNewItem.setInvoice_Based_On_Actuals("Y");
			}
			else
			{
				oNewItem.setInvoice_Based_On_Actuals("N");
			}
            // Classification purposes are pushed to the model's children before updateRecursive,
            // so those changes are written along with the item itself.
            propagateClassifPurpToModelItemChildren(oEnv, oNewItem);

		oNewItem.updateRecursive();
		// Category propagation runs only after updateRecursive, and "Create" tells it the item is
		// new.
		propagateCategoryToModelItemChildren(oEnv, oNewItem, "Create");
		} catch(Exception e) {
				YFCException ex = new YFCException(e, "YCM0003");
				ex.setAttribute("ItemID", oNewItem.getItem_Id());
				ex.setAttribute("UnitOfMeasure", oNewItem.getUom());
				ex.setAttribute("OrganizationCode", oNewItem.getOrganization_Code());
				throw ex;
		}
		finally {
			cat.endTimer("processCreateItem");
		}

	}

	/**
	 * Item id is checked first, then organization code. Every organization-dependent check runs
	 * only when an organization code is present, and the first failing check throws.
	 */
	private void validateCreateItem(YFSContext oEnv, YFS_Item oItem){
		if(YFCLogManager.verboseEnabled) {
			cat.verbose( "Parameters:"+ YFCLogUtil.toString(oEnv) + ":" + YFCLogUtil.toString(oItem));
		}

		if(isVoid(oItem.getItem_Id())){
			YFCException ex = new YFCException("YCM0002");
   			ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ITEM_ID_MANDATORY"));
        	throw ex;
		}

	    if(!isVoid(oItem.getOrganization_Code())){

            YCMUtils.checkOrganizationCode(oEnv, oItem.getOrganization_Code());

            if (!isVoid(oItem.getMaster_Catalog_Id())) {
			   validateMasterCatalogID(oEnv,oItem);
            }



            if (!isVoid(oItem.getPrimary_Supplier())) {
                YCMUtils.checkSupplierOrganizationCode(oEnv, oItem.getPrimary_Supplier());
            }

            if(YFCCommon.equals(oItem.getItem_Group_Code(), "DS")
            || YFCCommon.equals(oItem.getItem_Group_Code(), "PS") )
			{
				// A DS or PS item needs a service type id or a capacity UOM; either one is enough.
				if(isVoid(oItem.getService_Type_Id()) && isVoid(oItem.getCapacity_UOM()))
				{
					YFCException oEx = new YFCException("YCM0068");
					oEx.setAttribute("ItemID", oItem.getItem_Id() );
					oEx.setAttribute("OrganizationCode", oItem.getOrganization_Code() );
					oEx.setAttribute("ItemGroupCode", oItem.getItem_Group_Code());
					oEx.setAttribute("ServiceTypeID", oItem.getService_Type_Id());
					throw oEx;

				}
				PLTQueryBuilder pltQryBuilder =new PLTQueryBuilder();
				pltQryBuilder.appendWHERE().appendString("ORGANIZATION_CODE","=", oItem.getOrganization_Code());
				pltQryBuilder.appendAND().appendString("ITEM_ID","=", oItem.getItem_Id());
				pltQryBuilder.appendAND().appendString("ITEM_GROUP_CODE","=", oItem.getItem_Group_Code());
				// Any existing row with the same organization, item id and group code rejects the
				// create with YCM0054.
				List colTempItemList= YFS_ItemDBHome.getInstance().listWithWhere(oEnv, pltQryBuilder, Integer.MAX_VALUE);

				if(colTempItemList != null && colTempItemList.size()>0)
				{
					YFCException oExIt = new YFCException("YCM0054");
					setExceptionAttributesForItem(oItem, oExIt);
					throw oExIt;
				}
			}

			//Check if the BOM attribute has been set with BOM information.
			// Are the contents of the BOM valid?
			if(oItem.getInputBomXML() != null) {
				// BOM changes are processed before the UOM, dimension and kit validations below.
				YCMItemBOMManager.getInstance().processBomXmlChanges(oEnv, oItem);

			}

		validateUniqueItemUOMForItemID(oEnv, oItem);

		validateForMasterUOM(oEnv, oItem);

	    validateGlobalItemId(oEnv, oItem);

		validateDimensionUOMs(oEnv , oItem);
            validateItemSkills(oEnv,oItem);
	        validateSafetyFactors(oEnv, oItem);
	        validateItemWithComponents(oEnv,oItem);
            validateModelItem(oEnv, oItem);
            validateConfigurableItem(oEnv, oItem);
		}
		else {
		YFCException ex = new YFCException("YCM0002");
        ex.setAttribute("ErrorInfo", YFSSystem.getString(oEnv.getYFCLocale(), "YCM_ORGANIZATION_CODE_MANDATORY"));
        throw ex;
		}
	}


    /**
     * Applies only when Is_Model_Item is "Y". Kit codes LK, BUNDLE and DPK are rejected; any other
     * kit code, including PK, passes.
     */
    private void validateModelItem(YFSContext env, YFS_Item oItem)
    {
         if (!YFCCommon.equals(oItem.getIs_Model_Item(), "Y"))
           return;

         //A model item cannot itself have a model
         if(oItem.getModelItem() != null)
         {
            YFCException oEx = new YFCException("YCM80_011");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("Model", oItem.getModel());
            throw oEx;
         }
         //Model items cannot be kit items
         if(YFCUtils.equals("LK", oItem.getKit_Code()) ||
            YFCUtils.equals("BUNDLE", oItem.getKit_Code())  ||
            YFCUtils.equals("DPK", oItem.getKit_Code()) )
         {
            YFCException oEx = new YFCException("YCM80_012");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("KitCode", oItem.getKit_Code());
            throw oEx;
         }
    }

    private void validateItemWithComponents(YFSContext oEnv, YFS_Item oItem){
    	//Items without a kit code may not have components
    	if(YFCCommon.isVoid(oItem.getKit_Code()) && oItem.getKit_ItemList().size()>0){
    		YFCException oEx = new YFCException("YCM85_027");
			setExceptionAttributesForItem(oItem, oEx);
			oEx.setAttribute("KitCode", oItem.getKit_Code());
			throw oEx;
    	}
    	if(YFCCommon.equals(oItem.getKit_Code(), "BUNDLE")){
    		Collection col = oItem.getKit_ItemList();
    		boolean compDeliveryAllowed = false;
    		boolean compShippingAllowed = false;
    		boolean compPickupAllowed = false;
    		// When the bundle is in status 3000, every component must be in status 3000 too. The
    		// first component that is not stops the loop with YCM91_002.
    		boolean bBundleCompValidationReq = YFCUtils.equals(oItem.getStatus(), "3000") ;
    		// A bundle with no components skips every component check, including the fulfillment
    		// flags.
    		if(col.size() > 0){
    			Iterator i = col.iterator();
    			while (i.hasNext()) {
                	YFS_Kit_Item oKitItem = (YFS_Kit_Item)i.next();
                	YFS_Item oComponentItem = oKitItem.getItem();

					if (bBundleCompValidationReq &&
    					!YFCUtils.equals(oComponentItem.getStatus(), "3000")) {
    					YFCException oEx = new YFCException("YCM91_002");
						oEx.setAttribute("ItemID", oComponentItem.getItem_Id() );
						oEx.setAttribute("Status", oComponentItem.getStatus());
						oEx.setAttribute("UnitOfMeasure", oComponentItem.getUom());
						throw oEx;
    				}

	    			if(YFCCommon.equals(oComponentItem.getIs_Delivery_Allowed(),"Y")){
	    				compDeliveryAllowed = true;
	    			}
	    			if(YFCCommon.equals(oComponentItem.getIs_Shipping_Allowed(),"Y")){
	    				compShippingAllowed = true;
	    			}
	    			if(YFCCommon.equals(oComponentItem.getIs_Pickup_Allowed(),"Y")){
	    				compPickupAllowed = true;
	    			}
	    		}
	    		// Each fulfillment flag set to "Y" on the bundle needs at least one component with
	    		// the same flag set to "Y". For example, a bundle with shipping allowed whose
	    		// components all have Is_Shipping_Allowed "N" fails with YCM90_001.
	    		if((YFCCommon.equals(oItem.getIs_Delivery_Allowed(),"Y") && !compDeliveryAllowed) ||
	    				(YFCCommon.equals(oItem.getIs_Shipping_Allowed(),"Y") && !compShippingAllowed) ||
	    				(YFCCommon.equals(oItem.getIs_Pickup_Allowed(),"Y") && !compPickupAllowed)){
	    			YFCException oEx = new YFCException("YCM90_001");
	    			setExceptionAttributesForItem(oItem, oEx);
	    			oEx.setAttribute("KitCode", oItem.getKit_Code());
	    			oEx.setAttribute("IsDeliveryAllowed", oItem.getIs_Delivery_Allowed());
	    			oEx.setAttribute("IsShippingAllowed", oItem.getIs_Shipping_Allowed());
	    			oEx.setAttribute("IsPickupAllowed", oItem.getIs_Pickup_Allowed());
	    			oEx.setAttribute("ComponentsIsDeliveryAllowed", String.valueOf(compDeliveryAllowed));
	    			oEx.setAttribute("ComponentsIsShippingAllowed", String.valueOf(compShippingAllowed));
	    			oEx.setAttribute("ComponentsIsPickupAllowed", String.valueOf(compPickupAllowed));
	    			throw oEx;
	    		}

    		}
    	}
    }

    /**
     * The check runs only when the enterprise rule VALIDATE_UOM_ON_MANAGE_ITEM is exactly "Y", and
     * it is skipped when the item has no UOM.
     */
    private void validateForMasterUOM(YFSContext oEnv, YFS_Item oItem){
    	YFCDataBuf oDataBuf = new YFCDataBuf();
    	oDataBuf.append("EnterpriseCode", oItem.getOrganization_Code());
    	String sValidateUOM = YSCRuleCacheManager.getInstance().getRuleValue(oEnv, oDataBuf, null, "VALIDATE_UOM_ON_MANAGE_ITEM");
    	if(YFCCommon.equals(sValidateUOM,"Y")){
			if(!YFCObject.isVoid(oItem.getOrganization_Code()) &&
				!YFCObject.isVoid(oItem.getUom())){
				String sItemGroupCode = "PROD";
				if(!YFCObject.isVoid(oItem.getItem_Group_Code())) {
					sItemGroupCode = oItem.getItem_Group_Code();
				}

				// Option groups share the UOM master of their base group, so a DSOPT item's UOM
				// must exist in the master for DS, and a PSOPT item's UOM in the master for PS.
				if(YFCCommon.equals(sItemGroupCode,"DSOPT")){
					sItemGroupCode = "DS";
				}
				else if(YFCCommon.equals(sItemGroupCode,"PSOPT")){
					sItemGroupCode = "PS";
				}
				PLTQueryBuilder pltQueryBuilder = new PLTQueryBuilder();
				pltQueryBuilder.appendWHERE().appendString("ORGANIZATION_CODE", "=", oItem.getOrganization_Code());
				pltQueryBuilder.appendAND().appendString("UOM", "=", oItem.getUom());
				pltQueryBuilder.appendAND().appendString("ITEM_GROUP_CODE", "=", sItemGroupCode);
				YFS_Item_UOM_Master oItemUomMaster = YFS_Item_UOM_MasterDBHome.getInstance().selectWithWhere(oEnv, pltQueryBuilder);
				if(oItemUomMaster == null){
					YFCException oTempEX = new YFCException("YCM0031");
					oTempEX.setAttribute("ItemID", oItem.getItem_Id());
		        	oTempEX.setAttribute("OrganizationCode",oItem.getOrganization_Code());
		        	oTempEX.setAttribute("UnitOfMeasure",oItem.getUom());
					throw oTempEX;
				}
			}
    	}
    }

    /**
     * A configurable item must be BUNDLE or PK and needs a model key or a model name, and a PK
     * item must also be pre-configured. A non-configurable item cannot be pre-configured or carry
     * a model name without BOM input.
     */
    private void validateConfigurableItem(YFSContext env, YFS_Item oItem)
    {
        if(YFCCommon.equals(oItem.getIs_Configurable(), "Y"))
        {
            //Configurable Items needs to be either a bundle or a KIT-Item Set
            if(!YFCCommon.equals("BUNDLE", oItem.getKit_Code()) &&
               !YFCCommon.equals("PK", oItem.getKit_Code()))
            {
                YFCException oEx = new YFCException("YCM80_014");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("KitCode", oItem.getKit_Code());
                throw oEx;
            }

            //If the Configured Model Key and Configured Model Name are both void,
            //report an exception
            if(YFCCommon.isVoid(oItem.getConfigured_Model_Key())
              && YFCCommon.isVoid(oItem.getConfig_Model_Name()))
            {
                YFCException oEx = new YFCException("YCM80_015");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("ConfiguredModelKey", oItem.getConfigured_Model_Key());
                oEx.setAttribute("ConfigurationModelName", oItem.getConfig_Model_Name());
                throw oEx;
            }

            //If the Items with Configurable Flag and is Kit Code is Set, then
            //is pre configured flag needs to be checked.
            if(YFCCommon.equals("PK", oItem.getKit_Code()) &&
               !YFCCommon.equals(oItem.getIs_Pre_Configured(), "Y"))
            {
               YFCException oEx = new YFCException("YCM83_012");
               setExceptionAttributesForItem(oItem, oEx);
               oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
               oEx.setAttribute("KitCode", oItem.getKit_Code());
               oEx.setAttribute("IsPreConfigured", oItem.getIs_Pre_Configured());
               throw oEx;
            }
        }
        else
        {
            //If IsConfigurable is not set to "Y" then IsPreConfigured must not be 'Y'
            if(YFCCommon.equals(oItem.getIs_Pre_Configured(), "Y"))
            {
                YFCException oEx = new YFCException("YCM80_016");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("IsPreConfigured", oItem.getIs_Pre_Configured());
                throw oEx;
            }

            //Configuration Model Name is not null for a Non-Config item without BOM
            if(!YFCCommon.isVoid(oItem.getConfig_Model_Name()) &&
               YFCCommon.isVoid(oItem.getInputBomXML()))
            {
                YFCException oEx = new YFCException("YCM85_040");
                setExceptionAttributesForItem(oItem, oEx);
                oEx.setAttribute("IsConfigurable", oItem.getIs_Configurable());
                oEx.setAttribute("ConfigurationModelName", oItem.getConfig_Model_Name());
                throw oEx;
            }
        }

        //If IsPreConfigured is not 'Y' then ensure that Bom XML and Configuration Key are void
        if(!YFCCommon.equals(oItem.getIs_Pre_Configured(), "Y") &&
           (!YFCCommon.isVoid(oItem.getInputBomXML()) ||
            !YFCCommon.isVoid(oItem.getConfiguration_Key())) )
        {
            YFCException oEx = new YFCException("YCM85_023");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("IsPreConfigured", oItem.getIs_Pre_Configured());
            throw oEx;
        }
    }

    /**
     * Sets the four identifying keys used by most item errors in this class; callers add fields
     * specific to each error.
     */
    public static void  setExceptionAttributesForItem(YFS_Item oItem, YFCException oEx) {
       oEx.setAttribute("ItemID", oItem.getItem_Id());
       oEx.setAttribute("OrganizationCode", oItem.getOrganization_Code());
       oEx.setAttribute("ItemGroupCode", oItem.getItem_Group_Code());
       oEx.setAttribute("UnitOfMeasure", oItem.getUom());
    }

    private void validateSafetyFactors(YFSContext oEnv, YFS_Item oItem)
    {
        //Onhand Safety Factor Percentage and Quantity cannot both be non-null
        if(oItem.getOnhand_Safety_Factor_Qty() != null &&
           oItem.getOnhand_Safety_Factor_Pct() != null)
        {
            YFCException oEx = new YFCException("YCM75_0001");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("OnhandSafetyFactorQuantity", oItem.getOnhand_Safety_Factor_Qty().toString());
            oEx.setAttribute("OnhandSafetyFactorPercentage", oItem.getOnhand_Safety_Factor_Pct().toString());
            throw oEx;
         }

        //Onhand Safety Factor Percentage must be between 0 and 100
         if(oItem.getOnhand_Safety_Factor_Pct() != null &&
           (YFCDoubleUtils.greaterThan(oItem.getOnhand_Safety_Factor_Pct(), 100.0) ||
            YFCDoubleUtils.lessThan(oItem.getOnhand_Safety_Factor_Pct(), 0.0)) )
         {
            YFCException oEx = new YFCException("YCM75_0002");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("OnhandSafetyFactorPercentage", oItem.getOnhand_Safety_Factor_Pct().toString());
            throw oEx;
         }

        //Future Safety Factor Percentage must be between 0 and 100
         if(oItem.getFuture_Safety_Factor_Pct() != null &&
           (YFCDoubleUtils.greaterThan(oItem.getFuture_Safety_Factor_Pct(), 100.0) ||
            YFCDoubleUtils.lessThan(oItem.getFuture_Safety_Factor_Pct(), 0.0)) )
         {
            YFCException oEx = new YFCException("YCM75_0002");
            setExceptionAttributesForItem(oItem, oEx);
            oEx.setAttribute("FutureSafetyFactorPercentage", oItem.getFuture_Safety_Factor_Pct().toString());
            throw oEx;
         }

         //Onhand Safety Factor Quantity cannot be negative
         if(!YFCCommon.isVoid(oItem.getOnhand_Safety_Factor_Qty()) &&
            YFCDoubleUtils.lessThan(oItem.getOnhand_Safety_Factor_Qty(), 0.0))
         {
            // This error carries only the quantity, not the item keys.
            YFCException oTempEX = new YFCException("YCM93_012");
            oTempEX.setAttribute("OnhandSafetyFactorQuantity", oItem.getOnhand_Safety_Factor_Qty().toString());
            throw oTempEX;
         }
    }
}
