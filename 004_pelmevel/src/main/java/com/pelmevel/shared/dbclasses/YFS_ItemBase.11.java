package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCExtensionPointRegistry;

/**
 * Base entity for items. Its setAttributes method copies one item XML element, plus up to four
 * optional child elements, onto the entity through the matching setters. A field whose attribute
 * is absent is never touched, so a caller can send only the fields it means to change. A field
 * whose attribute is present is always overwritten, even when the text is blank.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize {
  /**
   * Copies attribute values from an XML element onto the item entity, covering the
   * primary information, inventory parameters, classification codes and container
   * information sections.
   */
  public void setAttributes(YFCElement element) {

    // Extension Point Call
    YFCExtensionPointRegistry.getInstance()
        .invokeExtensions(getDBContext(), "dbclasses.YFS_Item.BEFORE_SET_ATTRIBUTES", this);

    // The BEFORE_SET_ATTRIBUTES hook has already run by this point, and it saw the entity with
    // none of these changes. Every block below is gated by hasAttribute on its own, and nothing
    // here catches an exception. If any block throws, every field set above it stays changed, and
    // the AFTER_SET_ATTRIBUTES hook at the end is never reached.
    if (element.hasAttribute("ItemKey")) {
      String Item_KeyValue = element.getAttribute("ItemKey");
      // This is the space rule: a null from getAttribute is stored as a single space, not as null.
      // An empty string does not match this test and reaches the setter as "". Every string field
      // with the " " fallback below behaves the same way.
      Item_KeyValue = (null == Item_KeyValue) ? " " : Item_KeyValue;
      setItem_Key(Item_KeyValue);
    }
    // ItemID uses the space rule. A present but empty attribute is stored as "", not as a space or
    // null.
    if (element.hasAttribute("ItemID")) {
      String Item_IdValue = element.getAttribute("ItemID");
      Item_IdValue = (null == Item_IdValue) ? " " : Item_IdValue;
      setItem_Id(Item_IdValue);
    }
    // OrganizationCode is overwritten whenever it is present, like ItemKey and ItemID. A null
    // value becomes a single space.
    if (element.hasAttribute("OrganizationCode")) {
      String Organization_CodeValue = element.getAttribute("OrganizationCode");
      Organization_CodeValue = (null == Organization_CodeValue) ? " " : Organization_CodeValue;
      setOrganization_Code(Organization_CodeValue);
    }
    if (element.hasAttribute("UnitOfMeasure")) {
      String UomValue = element.getAttribute("UnitOfMeasure");
      UomValue = (null == UomValue) ? " " : UomValue;
      setUom(UomValue);
    }
    if (element.hasAttribute("GlobalItemID")) {
      String Global_Item_IdValue = element.getAttribute("GlobalItemID");
      Global_Item_IdValue = (null == Global_Item_IdValue) ? " " : Global_Item_IdValue;
      setGlobal_Item_Id(Global_Item_IdValue);
    }
    if (element.hasAttribute("ItemGroupCode")) {
      String Item_Group_CodeValue = element.getAttribute("ItemGroupCode");
      Item_Group_CodeValue = (null == Item_Group_CodeValue) ? " " : Item_Group_CodeValue;
      setItem_Group_Code(Item_Group_CodeValue);
    }
    if (element.hasAttribute("IsShippingCntr")) {
      String Is_Shipping_CntrValue = element.getAttribute("IsShippingCntr");
      Is_Shipping_CntrValue = (null == Is_Shipping_CntrValue) ? " " : Is_Shipping_CntrValue;
      setIs_Shipping_Cntr(Is_Shipping_CntrValue);
    }
    if (element.hasAttribute("CanUseAsServiceTool")) {
      String Can_Use_As_Service_ToolValue = element.getAttribute("CanUseAsServiceTool");
      Can_Use_As_Service_ToolValue = (null == Can_Use_As_Service_ToolValue) ? " "
          : Can_Use_As_Service_ToolValue;
      setCan_Use_As_Service_Tool(Can_Use_As_Service_ToolValue);
    }
    // The XML name here is longer than the setter name, so search by the attribute string rather
    // than by the setter.
    if (element.hasAttribute("InheritAttributesFromClassification")) {
      String Inherit_Attrs_From_ClassificationValue = element
          .getAttribute("InheritAttributesFromClassification");
      Inherit_Attrs_From_ClassificationValue = (null == Inherit_Attrs_From_ClassificationValue)
          ? " " : Inherit_Attrs_From_ClassificationValue;
      setInherit_Attrs_From_Classification(Inherit_Attrs_From_ClassificationValue);
    }
    // This is the nullable-number pattern, used for every field held as a Long or a Double. Text
    // that isVoid does not flag is parsed. Text exactly equal to "" clears the field to null. Any
    // other text that isVoid flags is rejected with a NumberFormatException whose message is the
    // attribute name followed by the raw text in square brackets. The setter runs only on the
    // first two paths, so a rejected value leaves the previous field value in place.
    if (element.hasAttribute("UPCCompanyPrefixLength")) {
      Long UPC_Company_Prefix_LengthValue = null;
      if (!isVoid(element.getAttribute("UPCCompanyPrefixLength"))) {
        // Anything getLongAttribute raises on unparsable text propagates straight out of
        // setAttributes, because nothing here catches it. For example, UPCCompanyPrefixLength="7"
        // stores 7L, and UPCCompanyPrefixLength="" stores null.
        UPC_Company_Prefix_LengthValue = new Long(
            element.getLongAttribute("UPCCompanyPrefixLength"));
      } else if ("".equals(element.getAttribute("UPCCompanyPrefixLength"))) {
        UPC_Company_Prefix_LengthValue = null;
      } else {
        // This branch is reached only for text that isVoid treats as void but that is not exactly
        // the empty string. The exception leaves every earlier field of this call already applied,
        // and the AFTER hook does not run.
        throw new NumberFormatException("UPCCompanyPrefixLength: ["
            + element.getAttribute("UPCCompanyPrefixLength") + "]");
      }
      setUPC_Company_Prefix_Length(UPC_Company_Prefix_LengthValue);
    }
    // Timestamps are stored exactly as getYTimestampAttribute returns them, with no blank-to-null
    // step of their own. The same applies to MaxModifyTS and RemoteModifyTS below.
    if (element.hasAttribute("SyncTS")) {
      YTimestamp SyncTSValue = element.getYTimestampAttribute("SyncTS");
      setSyncTS(SyncTSValue);
    }
    if (element.hasAttribute("MaxModifyTS")) {
      YTimestamp Max_ModifyTSValue = element.getYTimestampAttribute("MaxModifyTS");
      setMax_ModifyTS(Max_ModifyTSValue);
    }
    if (element.hasAttribute("RemoteModifyTS")) {
      YTimestamp Remote_ModifyTSValue = element.getYTimestampAttribute("RemoteModifyTS");
      setRemote_ModifyTS(Remote_ModifyTSValue);
    }
    // SubCatalogOrganizationCode uses the null-on-blank rule, unlike the item-level strings above
    // it, which store a single space for null.
    if (element.hasAttribute("SubCatalogOrganizationCode")) {
      String Sub_Cat_Org_CodeValue = element.getAttribute("SubCatalogOrganizationCode");
      // This is the null-on-blank rule: both null and "" are stored as null. Most other string
      // fields use the space rule instead, where null becomes a single space and "" is stored
      // unchanged. The two rules leave different values behind for the same blank input, so check
      // which one a neighbouring field uses before copying its block for a new field.
      Sub_Cat_Org_CodeValue = (null == Sub_Cat_Org_CodeValue
          || (Sub_Cat_Org_CodeValue.length() == 0)) ? null : Sub_Cat_Org_CodeValue;
      setSub_Cat_Org_Code(Sub_Cat_Org_CodeValue);
    }
    // Lockid is a primitive long, so it has no null state, and no "" check comes before
    // getLongAttribute. Whatever value is present is written as given.
    if (element.hasAttribute("Lockid")) {
      long LockidValue = element.getLongAttribute("Lockid");
      setLockid(LockidValue);
    }
    // The audit columns (create and modify timestamps, user ids and program ids) are copied like
    // any other attribute when present. An incoming element can therefore overwrite them.
    if (element.hasAttribute("Createts")) {
      YTimestamp CreatetsValue = element.getYTimestampAttribute("Createts");
      setCreatets(CreatetsValue);
    }
    if (element.hasAttribute("Modifyts")) {
      YTimestamp ModifytsValue = element.getYTimestampAttribute("Modifyts");
      setModifyts(ModifytsValue);
    }
    if (element.hasAttribute("Createuserid")) {
      String CreateuseridValue = element.getAttribute("Createuserid");
      CreateuseridValue = (null == CreateuseridValue) ? " " : CreateuseridValue;
      setCreateuserid(CreateuseridValue);
    }
    if (element.hasAttribute("Modifyuserid")) {
      String ModifyuseridValue = element.getAttribute("Modifyuserid");
      ModifyuseridValue = (null == ModifyuseridValue) ? " " : ModifyuseridValue;
      setModifyuserid(ModifyuseridValue);
    }
    if (element.hasAttribute("Createprogid")) {
      String CreateprogidValue = element.getAttribute("Createprogid");
      CreateprogidValue = (null == CreateprogidValue) ? " " : CreateprogidValue;
      setCreateprogid(CreateprogidValue);
    }
    if (element.hasAttribute("Modifyprogid")) {
      String ModifyprogidValue = element.getAttribute("Modifyprogid");
      ModifyprogidValue = (null == ModifyprogidValue) ? " " : ModifyprogidValue;
      setModifyprogid(ModifyprogidValue);
    }

    // Each child section is optional. When getChildElement returns null, the whole section is
    // skipped and every field it covers keeps its value. Attributes inside a section are looked up
    // on the child element only, so an attribute placed on the item element instead is ignored.
    YFCElement PrimaryInformationNode = element.getChildElement("PrimaryInformation");
    if (PrimaryInformationNode != null) {
      if (PrimaryInformationNode.hasAttribute("ShortDescription")) {
        String Short_DescriptionValue = PrimaryInformationNode.getAttribute("ShortDescription");
        Short_DescriptionValue = (null == Short_DescriptionValue) ? " "
            : Short_DescriptionValue;
        setShort_Description(Short_DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("Description")) {
        String DescriptionValue = PrimaryInformationNode.getAttribute("Description");
        DescriptionValue = (null == DescriptionValue) ? " " : DescriptionValue;
        setDescription(DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("ExtendedDescription")) {
        String Extended_DescriptionValue = PrimaryInformationNode
            .getAttribute("ExtendedDescription");
        Extended_DescriptionValue = (null == Extended_DescriptionValue) ? " "
            : Extended_DescriptionValue;
        setExtended_Description(Extended_DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("ExtendedDisplayDescription")) {
        String Extended_Display_DescriptionValue = PrimaryInformationNode
            .getAttribute("ExtendedDisplayDescription");
        // ExtendedDisplayDescription uses the null-on-blank rule, while the other descriptions
        // above it use the space rule.
        Extended_Display_DescriptionValue = (null == Extended_Display_DescriptionValue
            || (Extended_Display_DescriptionValue.length() == 0)) ? null
                : Extended_Display_DescriptionValue;
        setExtended_Display_Description(Extended_Display_DescriptionValue);
      }
      if (PrimaryInformationNode.hasAttribute("ProductLine")) {
        String Product_LineValue = PrimaryInformationNode.getAttribute("ProductLine");
        Product_LineValue = (null == Product_LineValue) ? " " : Product_LineValue;
        setProduct_Line(Product_LineValue);
      }
      if (PrimaryInformationNode.hasAttribute("KitCode")) {
        String Kit_CodeValue = PrimaryInformationNode.getAttribute("KitCode");
        Kit_CodeValue = (null == Kit_CodeValue) ? " " : Kit_CodeValue;
        setKit_Code(Kit_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitCost")) {
        // Primitive double fields have no null state and no "" check. Whatever getDoubleAttribute
        // yields for a present attribute goes straight to the setter, so such a field cannot be
        // cleared through a blank attribute.
        double Unit_CostValue = PrimaryInformationNode.getDoubleAttribute("UnitCost");
        setUnit_Cost(Unit_CostValue);
      }
      if (PrimaryInformationNode.hasAttribute("CostCurrency")) {
        String Cost_CurrencyValue = PrimaryInformationNode.getAttribute("CostCurrency");
        Cost_CurrencyValue = (null == Cost_CurrencyValue) ? " " : Cost_CurrencyValue;
        setCost_Currency(Cost_CurrencyValue);
      }
      if (PrimaryInformationNode.hasAttribute("ManufacturerName")) {
        String Manufacturer_NameValue = PrimaryInformationNode.getAttribute("ManufacturerName");
        Manufacturer_NameValue = (null == Manufacturer_NameValue) ? " "
            : Manufacturer_NameValue;
        setManufacturer_Name(Manufacturer_NameValue);
      }
      if (PrimaryInformationNode.hasAttribute("ManufacturerItem")) {
        String Manufacturer_ItemValue = PrimaryInformationNode.getAttribute("ManufacturerItem");
        Manufacturer_ItemValue = (null == Manufacturer_ItemValue) ? " "
            : Manufacturer_ItemValue;
        setManufacturer_Item(Manufacturer_ItemValue);
      }
      if (PrimaryInformationNode.hasAttribute("ManufacturerItemDesc")) {
        String Manufacturer_Item_DescValue = PrimaryInformationNode
            .getAttribute("ManufacturerItemDesc");
        Manufacturer_Item_DescValue = (null == Manufacturer_Item_DescValue) ? " "
            : Manufacturer_Item_DescValue;
        setManufacturer_Item_Desc(Manufacturer_Item_DescValue);
      }
      if (PrimaryInformationNode.hasAttribute("CountryOfOrigin")) {
        String Country_Of_OriginValue = PrimaryInformationNode.getAttribute("CountryOfOrigin");
        Country_Of_OriginValue = (null == Country_Of_OriginValue) ? " "
            : Country_Of_OriginValue;
        setCountry_Of_Origin(Country_Of_OriginValue);
      }
      if (PrimaryInformationNode.hasAttribute("TaxableFlag")) {
        String Taxable_FlagValue = PrimaryInformationNode.getAttribute("TaxableFlag");
        Taxable_FlagValue = (null == Taxable_FlagValue) ? " " : Taxable_FlagValue;
        setTaxable_Flag(Taxable_FlagValue);
      }
      if (PrimaryInformationNode.hasAttribute("DefaultProductClass")) {
        String Default_Product_ClassValue = PrimaryInformationNode
            .getAttribute("DefaultProductClass");
        Default_Product_ClassValue = (null == Default_Product_ClassValue) ? " "
            : Default_Product_ClassValue;
        setDefault_Product_Class(Default_Product_ClassValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsReturnable")) {
        String Is_ReturnableValue = PrimaryInformationNode.getAttribute("IsReturnable");
        // IsReturnable uses the null-on-blank rule. CreditWOReceipt, just below, uses the space
        // rule.
        Is_ReturnableValue = (null == Is_ReturnableValue || (Is_ReturnableValue.length() == 0))
            ? null : Is_ReturnableValue;
        setIs_Returnable(Is_ReturnableValue);
      }
      if (PrimaryInformationNode.hasAttribute("CreditWOReceipt")) {
        String Credit_WO_ReceiptValue = PrimaryInformationNode.getAttribute("CreditWOReceipt");
        Credit_WO_ReceiptValue = (null == Credit_WO_ReceiptValue) ? " "
            : Credit_WO_ReceiptValue;
        setCredit_WO_Receipt(Credit_WO_ReceiptValue);
      }
      // ReturnWindow follows the nullable Long pattern. For example, ReturnWindow="30" stores 30L,
      // and "" stores null. Text that isVoid flags but that is not "" throws with a message of the
      // form "ReturnWindow: [text]".
      if (PrimaryInformationNode.hasAttribute("ReturnWindow")) {
        Long Return_WindowValue = null;
        if (!isVoid(PrimaryInformationNode.getAttribute("ReturnWindow"))) {
          Return_WindowValue = new Long(PrimaryInformationNode.getLongAttribute("ReturnWindow"));
        } else if ("".equals(PrimaryInformationNode.getAttribute("ReturnWindow"))) {
          Return_WindowValue = null;
        } else {
          throw new NumberFormatException(
              "ReturnWindow: [" + PrimaryInformationNode.getAttribute("ReturnWindow") + "]");
        }
        setReturn_Window(Return_WindowValue);
      }
      if (PrimaryInformationNode.hasAttribute("ItemType")) {
        String Item_TypeValue = PrimaryInformationNode.getAttribute("ItemType");
        Item_TypeValue = (null == Item_TypeValue) ? " " : Item_TypeValue;
        setItem_Type(Item_TypeValue);
      }
      if (PrimaryInformationNode.hasAttribute("Status")) {
        String StatusValue = PrimaryInformationNode.getAttribute("Status");
        StatusValue = (null == StatusValue) ? " " : StatusValue;
        setStatus(StatusValue);
      }
      if (PrimaryInformationNode.hasAttribute("MasterCatalogID")) {
        String Master_Catalog_IdValue = PrimaryInformationNode.getAttribute("MasterCatalogID");
        Master_Catalog_IdValue = (null == Master_Catalog_IdValue) ? " "
            : Master_Catalog_IdValue;
        setMaster_Catalog_Id(Master_Catalog_IdValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWeight")) {
        double Unit_WeightValue = PrimaryInformationNode.getDoubleAttribute("UnitWeight");
        setUnit_Weight(Unit_WeightValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWeightUOM")) {
        String Unit_Weight_UomValue = PrimaryInformationNode.getAttribute("UnitWeightUOM");
        Unit_Weight_UomValue = (null == Unit_Weight_UomValue) ? " " : Unit_Weight_UomValue;
        setUnit_Weight_Uom(Unit_Weight_UomValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitHeight")) {
        double Unit_HeightValue = PrimaryInformationNode.getDoubleAttribute("UnitHeight");
        setUnit_Height(Unit_HeightValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitHeightUOM")) {
        String Unit_Height_UomValue = PrimaryInformationNode.getAttribute("UnitHeightUOM");
        Unit_Height_UomValue = (null == Unit_Height_UomValue) ? " " : Unit_Height_UomValue;
        setUnit_Height_Uom(Unit_Height_UomValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitLength")) {
        double Unit_LengthValue = PrimaryInformationNode.getDoubleAttribute("UnitLength");
        setUnit_Length(Unit_LengthValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitLengthUOM")) {
        String Unit_Length_UomValue = PrimaryInformationNode.getAttribute("UnitLengthUOM");
        Unit_Length_UomValue = (null == Unit_Length_UomValue) ? " " : Unit_Length_UomValue;
        setUnit_Length_Uom(Unit_Length_UomValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWidth")) {
        double Unit_WidthValue = PrimaryInformationNode.getDoubleAttribute("UnitWidth");
        setUnit_Width(Unit_WidthValue);
      }
      if (PrimaryInformationNode.hasAttribute("UnitWidthUOM")) {
        String Unit_Width_UomValue = PrimaryInformationNode.getAttribute("UnitWidthUOM");
        Unit_Width_UomValue = (null == Unit_Width_UomValue) ? " " : Unit_Width_UomValue;
        setUnit_Width_Uom(Unit_Width_UomValue);
      }
      // Minimum and maximum order quantities are set independently. This method never compares
      // them, so one can be changed without the other.
      if (PrimaryInformationNode.hasAttribute("MinOrderQuantity")) {
        double Min_Order_QuantityValue = PrimaryInformationNode
            .getDoubleAttribute("MinOrderQuantity");
        setMin_Order_Quantity(Min_Order_QuantityValue);
      }
      if (PrimaryInformationNode.hasAttribute("MaxOrderQuantity")) {
        double Max_Order_QuantityValue = PrimaryInformationNode
            .getDoubleAttribute("MaxOrderQuantity");
        setMax_Order_Quantity(Max_Order_QuantityValue);
      }
      if (PrimaryInformationNode.hasAttribute("PrimaryEnterpriseCode")) {
        String Primary_Enterprise_CodeValue = PrimaryInformationNode
            .getAttribute("PrimaryEnterpriseCode");
        Primary_Enterprise_CodeValue = (null == Primary_Enterprise_CodeValue) ? " "
            : Primary_Enterprise_CodeValue;
        setPrimary_Enterprise_Code(Primary_Enterprise_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsStandaloneService")) {
        String Is_Standalone_ServiceValue = PrimaryInformationNode
            .getAttribute("IsStandaloneService");
        Is_Standalone_ServiceValue = (null == Is_Standalone_ServiceValue) ? " "
            : Is_Standalone_ServiceValue;
        setIs_Standalone_Service(Is_Standalone_ServiceValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsSubOnOrderAllowed")) {
        String Is_Sub_On_Order_AllowedValue = PrimaryInformationNode
            .getAttribute("IsSubOnOrderAllowed");
        Is_Sub_On_Order_AllowedValue = (null == Is_Sub_On_Order_AllowedValue) ? " "
            : Is_Sub_On_Order_AllowedValue;
        setIs_Sub_On_Order_Allowed(Is_Sub_On_Order_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("SerializedFlag")) {
        String Serialized_FlagValue = PrimaryInformationNode.getAttribute("SerializedFlag");
        Serialized_FlagValue = (null == Serialized_FlagValue) ? " " : Serialized_FlagValue;
        setSerialized_Flag(Serialized_FlagValue);
      }
      // NumSecondarySerials is a primitive long. Unlike ReturnWindow, it cannot be set to null
      // through a blank attribute.
      if (PrimaryInformationNode.hasAttribute("NumSecondarySerials")) {
        long Num_Secondary_SerialsValue = PrimaryInformationNode
            .getLongAttribute("NumSecondarySerials");
        setNum_Secondary_Serials(Num_Secondary_SerialsValue);
      }
      // ReturnShippingLabelLevel uses the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("ReturnShippingLabelLevel")) {
        String Return_Shipping_Label_LevelValue = PrimaryInformationNode
            .getAttribute("ReturnShippingLabelLevel");
        Return_Shipping_Label_LevelValue = (null == Return_Shipping_Label_LevelValue
            || (Return_Shipping_Label_LevelValue.length() == 0)) ? null
                : Return_Shipping_Label_LevelValue;
        setReturn_Shipping_Label_Level(Return_Shipping_Label_LevelValue);
      }
      if (PrimaryInformationNode.hasAttribute("RequiresProdAssociation")) {
        String Requires_Prod_AssociationValue = PrimaryInformationNode
            .getAttribute("RequiresProdAssociation");
        Requires_Prod_AssociationValue = (null == Requires_Prod_AssociationValue) ? " "
            : Requires_Prod_AssociationValue;
        setRequires_Prod_Association(Requires_Prod_AssociationValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsReturnService")) {
        String Is_Return_ServiceValue = PrimaryInformationNode.getAttribute("IsReturnService");
        Is_Return_ServiceValue = (null == Is_Return_ServiceValue) ? " "
            : Is_Return_ServiceValue;
        setIs_Return_Service(Is_Return_ServiceValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingUOMStrategy")) {
        String Pricing_UOM_StrategyValue = PrimaryInformationNode
            .getAttribute("PricingUOMStrategy");
        Pricing_UOM_StrategyValue = (null == Pricing_UOM_StrategyValue) ? " "
            : Pricing_UOM_StrategyValue;
        setPricing_UOM_Strategy(Pricing_UOM_StrategyValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingUOM")) {
        String Pricing_UOMValue = PrimaryInformationNode.getAttribute("PricingUOM");
        Pricing_UOMValue = (null == Pricing_UOMValue) ? " " : Pricing_UOMValue;
        setPricing_UOM(Pricing_UOMValue);
      }
      if (PrimaryInformationNode.hasAttribute("CapacityUOM")) {
        String Capacity_UOMValue = PrimaryInformationNode.getAttribute("CapacityUOM");
        Capacity_UOMValue = (null == Capacity_UOMValue) ? " " : Capacity_UOMValue;
        setCapacity_UOM(Capacity_UOMValue);
      }
      if (PrimaryInformationNode.hasAttribute("ServiceTypeID")) {
        String Service_Type_IdValue = PrimaryInformationNode.getAttribute("ServiceTypeID");
        Service_Type_IdValue = (null == Service_Type_IdValue) ? " " : Service_Type_IdValue;
        setService_Type_Id(Service_Type_IdValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingQuantityStrategy")) {
        String Pricing_Quantity_StrategyValue = PrimaryInformationNode
            .getAttribute("PricingQuantityStrategy");
        Pricing_Quantity_StrategyValue = (null == Pricing_Quantity_StrategyValue) ? " "
            : Pricing_Quantity_StrategyValue;
        setPricing_Quantity_Strategy(Pricing_Quantity_StrategyValue);
      }
      if (PrimaryInformationNode.hasAttribute("OrderingQuantityStrategy")) {
        String Ordering_Quantity_StrategyValue = PrimaryInformationNode
            .getAttribute("OrderingQuantityStrategy");
        Ordering_Quantity_StrategyValue = (null == Ordering_Quantity_StrategyValue) ? " "
            : Ordering_Quantity_StrategyValue;
        setOrdering_Quantity_Strategy(Ordering_Quantity_StrategyValue);
      }
      // The pricing and capacity quantities from here to MinimumCapacityQuantity are primitive
      // doubles. They are written as read, with no cross-field checks.
      if (PrimaryInformationNode.hasAttribute("FixedPricingQtyPerLine")) {
        double Fixed_Pricing_Qty_Per_LineValue = PrimaryInformationNode
            .getDoubleAttribute("FixedPricingQtyPerLine");
        setFixed_Pricing_Qty_Per_Line(Fixed_Pricing_Qty_Per_LineValue);
      }
      if (PrimaryInformationNode.hasAttribute("PricingQuantityConvFactor")) {
        double Pricing_Quantity_Conv_FactorValue = PrimaryInformationNode
            .getDoubleAttribute("PricingQuantityConvFactor");
        setPricing_Quantity_Conv_Factor(Pricing_Quantity_Conv_FactorValue);
      }
      if (PrimaryInformationNode.hasAttribute("CapacityQuantityStrategy")) {
        String Capacity_Quantity_StrategyValue = PrimaryInformationNode
            .getAttribute("CapacityQuantityStrategy");
        Capacity_Quantity_StrategyValue = (null == Capacity_Quantity_StrategyValue) ? " "
            : Capacity_Quantity_StrategyValue;
        setCapacity_Quantity_Strategy(Capacity_Quantity_StrategyValue);
      }
      if (PrimaryInformationNode.hasAttribute("FixedCapacityQtyPerLine")) {
        double Fixed_Capacity_Qty_Per_LineValue = PrimaryInformationNode
            .getDoubleAttribute("FixedCapacityQtyPerLine");
        setFixed_Capacity_Qty_Per_Line(Fixed_Capacity_Qty_Per_LineValue);
      }
      if (PrimaryInformationNode.hasAttribute("CapacityPerOrderedQty")) {
        double Capacity_Per_Ordered_QtyValue = PrimaryInformationNode
            .getDoubleAttribute("CapacityPerOrderedQty");
        setCapacity_Per_Ordered_Qty(Capacity_Per_Ordered_QtyValue);
      }
      if (PrimaryInformationNode.hasAttribute("MinimumCapacityQuantity")) {
        double Minimum_Capacity_QuantityValue = PrimaryInformationNode
            .getDoubleAttribute("MinimumCapacityQuantity");
        setMinimum_Capacity_Quantity(Minimum_Capacity_QuantityValue);
      }
      // The shipping, delivery and pickup allowance flags from here through
      // IsParcelShippingAllowed all use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("IsShippingAllowed")) {
        String Is_Shipping_AllowedValue = PrimaryInformationNode
            .getAttribute("IsShippingAllowed");
        Is_Shipping_AllowedValue = (null == Is_Shipping_AllowedValue
            || (Is_Shipping_AllowedValue.length() == 0)) ? null : Is_Shipping_AllowedValue;
        setIs_Shipping_Allowed(Is_Shipping_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsDeliveryAllowed")) {
        String Is_Delivery_AllowedValue = PrimaryInformationNode.getAttribute("IsDeliveryAllowed");
        Is_Delivery_AllowedValue = (null == Is_Delivery_AllowedValue
            || (Is_Delivery_AllowedValue.length() == 0)) ? null : Is_Delivery_AllowedValue;
        setIs_Delivery_Allowed(Is_Delivery_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsPickupAllowed")) {
        String Is_Pickup_AllowedValue = PrimaryInformationNode.getAttribute("IsPickupAllowed");
        Is_Pickup_AllowedValue = (null == Is_Pickup_AllowedValue
            || (Is_Pickup_AllowedValue.length() == 0)) ? null : Is_Pickup_AllowedValue;
        setIs_Pickup_Allowed(Is_Pickup_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsParcelShippingAllowed")) {
        String Is_Parcel_Shipping_AllowedValue = PrimaryInformationNode
            .getAttribute("IsParcelShippingAllowed");
        Is_Parcel_Shipping_AllowedValue = (null == Is_Parcel_Shipping_AllowedValue
            || (Is_Parcel_Shipping_AllowedValue.length() == 0)) ? null
                : Is_Parcel_Shipping_AllowedValue;
        setIs_Parcel_Shipping_Allowed(Is_Parcel_Shipping_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("InvoiceBasedOnActuals")) {
        String Invoice_Based_On_ActualsValue = PrimaryInformationNode
            .getAttribute("InvoiceBasedOnActuals");
        Invoice_Based_On_ActualsValue = (null == Invoice_Based_On_ActualsValue) ? " "
            : Invoice_Based_On_ActualsValue;
        setInvoice_Based_On_Actuals(Invoice_Based_On_ActualsValue);
      }
      if (PrimaryInformationNode.hasAttribute("RunQuantity")) {
        double Run_QuantityValue = PrimaryInformationNode.getDoubleAttribute("RunQuantity");
        setRun_Quantity(Run_QuantityValue);
      }
      if (PrimaryInformationNode.hasAttribute("InvolvesSegmentChange")) {
        String Involves_Segment_ChangeValue = PrimaryInformationNode
            .getAttribute("InvolvesSegmentChange");
        Involves_Segment_ChangeValue = (null == Involves_Segment_ChangeValue) ? " "
            : Involves_Segment_ChangeValue;
        setInvolves_Segment_Change(Involves_Segment_ChangeValue);
      }
      if (PrimaryInformationNode.hasAttribute("ComputedUnitCost")) {
        double Computed_Unit_CostValue = PrimaryInformationNode.getDoubleAttribute("ComputedUnitCost");
        setComputed_Unit_Cost(Computed_Unit_CostValue);
      }
      if (PrimaryInformationNode.hasAttribute("PrimarySupplier")) {
        String Primary_SupplierValue = PrimaryInformationNode.getAttribute("PrimarySupplier");
        Primary_SupplierValue = (null == Primary_SupplierValue) ? " " : Primary_SupplierValue;
        setPrimary_Supplier(Primary_SupplierValue);
      }
      // AssumeInfiniteInventory and IsAirShippingAllowed use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("AssumeInfiniteInventory")) {
        String Assume_Infinite_InventoryValue = PrimaryInformationNode
            .getAttribute("AssumeInfiniteInventory");
        Assume_Infinite_InventoryValue = (null == Assume_Infinite_InventoryValue
            || (Assume_Infinite_InventoryValue.length() == 0)) ? null
                : Assume_Infinite_InventoryValue;
        setAssume_Infinite_Inventory(Assume_Infinite_InventoryValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsAirShippingAllowed")) {
        String Is_Air_Shipping_AllowedValue = PrimaryInformationNode
            .getAttribute("IsAirShippingAllowed");
        Is_Air_Shipping_AllowedValue = (null == Is_Air_Shipping_AllowedValue
            || (Is_Air_Shipping_AllowedValue.length() == 0)) ? null
                : Is_Air_Shipping_AllowedValue;
        setIs_Air_Shipping_Allowed(Is_Air_Shipping_AllowedValue);
      }
      // IsHazmat uses the space rule, while IsFreezerRequired below it uses the null-on-blank
      // rule.
      if (PrimaryInformationNode.hasAttribute("IsHazmat")) {
        String Is_HazmatValue = PrimaryInformationNode.getAttribute("IsHazmat");
        Is_HazmatValue = (null == Is_HazmatValue) ? " " : Is_HazmatValue;
        setIs_Hazmat(Is_HazmatValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsFreezerRequired")) {
        String Is_Freezer_RequiredValue = PrimaryInformationNode.getAttribute("IsFreezerRequired");
        Is_Freezer_RequiredValue = (null == Is_Freezer_RequiredValue
            || (Is_Freezer_RequiredValue.length() == 0)) ? null : Is_Freezer_RequiredValue;
        setIs_Freezer_Required(Is_Freezer_RequiredValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsForwardingAllowed")) {
        String Is_Forwarding_AllowedValue = PrimaryInformationNode
            .getAttribute("IsForwardingAllowed");
        Is_Forwarding_AllowedValue = (null == Is_Forwarding_AllowedValue
            || (Is_Forwarding_AllowedValue.length() == 0)) ? null
                : Is_Forwarding_AllowedValue;
        setIs_Forwarding_Allowed(Is_Forwarding_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsProcurementAllowed")) {
        String Is_Procurement_AllowedValue = PrimaryInformationNode
            .getAttribute("IsProcurementAllowed");
        Is_Procurement_AllowedValue = (null == Is_Procurement_AllowedValue
            || (Is_Procurement_AllowedValue.length() == 0)) ? null
                : Is_Procurement_AllowedValue;
        setIs_Procurement_Allowed(Is_Procurement_AllowedValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsSoldSeparately")) {
        String Is_Sold_SeparatelyValue = PrimaryInformationNode
            .getAttribute("IsSoldSeparately");
        Is_Sold_SeparatelyValue = (null == Is_Sold_SeparatelyValue
            || (Is_Sold_SeparatelyValue.length() == 0)) ? null : Is_Sold_SeparatelyValue;
        setIs_Sold_Separately(Is_Sold_SeparatelyValue);
      }
      // Effective dates are stored as getYDateAttribute returns them. No ordering between
      // EffectiveStartDate and EffectiveEndDate is checked in this method.
      if (PrimaryInformationNode.hasAttribute("EffectiveStartDate")) {
        YDate Effective_Start_DateValue = PrimaryInformationNode
            .getYDateAttribute("EffectiveStartDate");
        setEffective_Start_Date(Effective_Start_DateValue);
      }
      if (PrimaryInformationNode.hasAttribute("EffectiveEndDate")) {
        YDate Effective_End_DateValue = PrimaryInformationNode
            .getYDateAttribute("EffectiveEndDate");
        setEffective_End_Date(Effective_End_DateValue);
      }
      // Department, Class, SubClass, SizeCode, ColorCode and ModelItemUnitOfMeasure all use the
      // null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("Department")) {
        String DepartmentValue = PrimaryInformationNode.getAttribute("Department");
        DepartmentValue = (null == DepartmentValue || (DepartmentValue.length() == 0)) ? null
            : DepartmentValue;
        setDepartment(DepartmentValue);
      }
      // The XML attribute is named "Class", but it feeds setItem_Class. Blank or null text is
      // stored as null.
      if (PrimaryInformationNode.hasAttribute("Class")) {
        String Item_ClassValue = PrimaryInformationNode.getAttribute("Class");
        Item_ClassValue = (null == Item_ClassValue || (Item_ClassValue.length() == 0)) ? null
            : Item_ClassValue;
        setItem_Class(Item_ClassValue);
      }
      if (PrimaryInformationNode.hasAttribute("SubClass")) {
        String Item_Sub_ClassValue = PrimaryInformationNode.getAttribute("SubClass");
        Item_Sub_ClassValue = (null == Item_Sub_ClassValue || (Item_Sub_ClassValue.length() == 0))
            ? null : Item_Sub_ClassValue;
        setItem_Sub_Class(Item_Sub_ClassValue);
      }
      if (PrimaryInformationNode.hasAttribute("SizeCode")) {
        String Size_CodeValue = PrimaryInformationNode.getAttribute("SizeCode");
        Size_CodeValue = (null == Size_CodeValue || (Size_CodeValue.length() == 0)) ? null
            : Size_CodeValue;
        setSize_Code(Size_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("ColorCode")) {
        String Color_CodeValue = PrimaryInformationNode.getAttribute("ColorCode");
        Color_CodeValue = (null == Color_CodeValue || (Color_CodeValue.length() == 0)) ? null
            : Color_CodeValue;
        setColor_Code(Color_CodeValue);
      }
      if (PrimaryInformationNode.hasAttribute("ModelItemUnitOfMeasure")) {
        String Model_Item_UOMValue = PrimaryInformationNode.getAttribute("ModelItemUnitOfMeasure");
        Model_Item_UOMValue = (null == Model_Item_UOMValue
            || (Model_Item_UOMValue.length() == 0)) ? null : Model_Item_UOMValue;
        setModel_Item_UOM(Model_Item_UOMValue);
      }
      // ShipmentConsolidationWindow follows the nullable Long pattern: "" stores null, and digits
      // store their Long value.
      if (PrimaryInformationNode.hasAttribute("ShipmentConsolidationWindow")) {
        Long Shp_Consol_WindowValue = null;
        if (!isVoid(PrimaryInformationNode.getAttribute("ShipmentConsolidationWindow"))) {
          Shp_Consol_WindowValue = new Long(
              PrimaryInformationNode.getLongAttribute("ShipmentConsolidationWindow"));
        } else if ("".equals(PrimaryInformationNode.getAttribute("ShipmentConsolidationWindow"))) {
          Shp_Consol_WindowValue = null;
        } else {
          throw new NumberFormatException("ShipmentConsolidationWindow: ["
              + PrimaryInformationNode.getAttribute("ShipmentConsolidationWindow") + "]");
        }
        setShp_Consol_Window(Shp_Consol_WindowValue);
      }
      if (PrimaryInformationNode.hasAttribute("BundleFulfillmentMode")) {
        String Bundle_Fulfillment_ModeValue = PrimaryInformationNode
            .getAttribute("BundleFulfillmentMode");
        Bundle_Fulfillment_ModeValue = (null == Bundle_Fulfillment_ModeValue
            || (Bundle_Fulfillment_ModeValue.length() == 0)) ? null
                : Bundle_Fulfillment_ModeValue;
        setBundle_Fulfillment_Mode(Bundle_Fulfillment_ModeValue);
      }
      // The model, gift-wrap and configuration flags from here on use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("IsModelItem")) {
        String Is_Model_ItemValue = PrimaryInformationNode.getAttribute("IsModelItem");
        Is_Model_ItemValue = (null == Is_Model_ItemValue || (Is_Model_ItemValue.length() == 0))
            ? null : Is_Model_ItemValue;
        setIs_Model_Item(Is_Model_ItemValue);
      }
      if (PrimaryInformationNode.hasAttribute("AllowGiftWrap")) {
        String Allow_Gift_WrapValue = PrimaryInformationNode.getAttribute("AllowGiftWrap");
        Allow_Gift_WrapValue = (null == Allow_Gift_WrapValue
            || (Allow_Gift_WrapValue.length() == 0)) ? null : Allow_Gift_WrapValue;
        setAllow_Gift_Wrap(Allow_Gift_WrapValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsConfigurable")) {
        String Is_ConfigurableValue = PrimaryInformationNode.getAttribute("IsConfigurable");
        Is_ConfigurableValue = (null == Is_ConfigurableValue
            || (Is_ConfigurableValue.length() == 0)) ? null : Is_ConfigurableValue;
        setIs_Configurable(Is_ConfigurableValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsPreConfigured")) {
        String Is_Pre_ConfiguredValue = PrimaryInformationNode.getAttribute("IsPreConfigured");
        Is_Pre_ConfiguredValue = (null == Is_Pre_ConfiguredValue
            || (Is_Pre_ConfiguredValue.length() == 0)) ? null : Is_Pre_ConfiguredValue;
        setIs_Pre_Configured(Is_Pre_ConfiguredValue);
      }
      if (PrimaryInformationNode.hasAttribute("ConfiguredModelKey")) {
        String Configured_Model_KeyValue = PrimaryInformationNode
            .getAttribute("ConfiguredModelKey");
        Configured_Model_KeyValue = (null == Configured_Model_KeyValue
            || (Configured_Model_KeyValue.length() == 0)) ? null : Configured_Model_KeyValue;
        setConfigured_Model_Key(Configured_Model_KeyValue);
      }
      // The image location, id and label all use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("ImageLocation")) {
        String Image_LocationValue = PrimaryInformationNode.getAttribute("ImageLocation");
        Image_LocationValue = (null == Image_LocationValue
            || (Image_LocationValue.length() == 0)) ? null : Image_LocationValue;
        setImage_Location(Image_LocationValue);
      }
      if (PrimaryInformationNode.hasAttribute("ImageID")) {
        String Image_IDValue = PrimaryInformationNode.getAttribute("ImageID");
        Image_IDValue = (null == Image_IDValue || (Image_IDValue.length() == 0)) ? null
            : Image_IDValue;
        setImage_ID(Image_IDValue);
      }
      if (PrimaryInformationNode.hasAttribute("ImageLabel")) {
        String Image_LabelValue = PrimaryInformationNode.getAttribute("ImageLabel");
        Image_LabelValue = (null == Image_LabelValue || (Image_LabelValue.length() == 0)) ? null
            : Image_LabelValue;
        setImage_Label(Image_LabelValue);
      }
      if (PrimaryInformationNode.hasAttribute("IsEligibleForShippingDiscount")) {
        String Is_Eligible_For_Shipping_DiscountValue = PrimaryInformationNode
            .getAttribute("IsEligibleForShippingDiscount");
        Is_Eligible_For_Shipping_DiscountValue = (null == Is_Eligible_For_Shipping_DiscountValue
            || (Is_Eligible_For_Shipping_DiscountValue.length() == 0)) ? null
                : Is_Eligible_For_Shipping_DiscountValue;
        setIs_Eligible_For_Shipping_Discount(Is_Eligible_For_Shipping_DiscountValue);
      }
      if (PrimaryInformationNode.hasAttribute("BundlePricingStrategy")) {
        String Bundle_Pricing_StrategyValue = PrimaryInformationNode
            .getAttribute("BundlePricingStrategy");
        Bundle_Pricing_StrategyValue = (null == Bundle_Pricing_StrategyValue
            || (Bundle_Pricing_StrategyValue.length() == 0)) ? null
                : Bundle_Pricing_StrategyValue;
        setBundle_Pricing_Strategy(Bundle_Pricing_StrategyValue);
      }
      // Keywords and the configuration key and model name use the null-on-blank rule.
      if (PrimaryInformationNode.hasAttribute("Keywords")) {
        String KeywordsValue = PrimaryInformationNode.getAttribute("Keywords");
        KeywordsValue = (null == KeywordsValue || (KeywordsValue.length() == 0)) ? null
            : KeywordsValue;
        setKeywords(KeywordsValue);
      }
      if (PrimaryInformationNode.hasAttribute("ConfigurationKey")) {
        String Configuration_KeyValue = PrimaryInformationNode.getAttribute("ConfigurationKey");
        Configuration_KeyValue = (null == Configuration_KeyValue
            || (Configuration_KeyValue.length() == 0)) ? null : Configuration_KeyValue;
        setConfiguration_Key(Configuration_KeyValue);
      }
      if (PrimaryInformationNode.hasAttribute("ConfigurationModelName")) {
        String Config_Model_NameValue = PrimaryInformationNode
            .getAttribute("ConfigurationModelName");
        Config_Model_NameValue = (null == Config_Model_NameValue
            || (Config_Model_NameValue.length() == 0)) ? null : Config_Model_NameValue;
        setConfig_Model_Name(Config_Model_NameValue);
      }
    }

    YFCElement InventoryParametersNode = element.getChildElement("InventoryParameters");
    if (InventoryParametersNode != null) {
      // LeadTime is a nullable Long and can be cleared with "". ProcessingTime, just below it, is
      // a primitive long and cannot be cleared.
      if (InventoryParametersNode.hasAttribute("LeadTime")) {
        Long Lead_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("LeadTime"))) {
          Lead_TimeValue = new Long(InventoryParametersNode.getLongAttribute("LeadTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("LeadTime"))) {
          Lead_TimeValue = null;
        } else {
          throw new NumberFormatException(
              "LeadTime: [" + InventoryParametersNode.getAttribute("LeadTime") + "]");
        }
        setLead_Time(Lead_TimeValue);
      }
      // This is a primitive long, with no "" check and no null state.
      if (InventoryParametersNode.hasAttribute("ProcessingTime")) {
        long Processing_TimeValue = InventoryParametersNode.getLongAttribute("ProcessingTime");
        setProcessing_Time(Processing_TimeValue);
      }
      if (InventoryParametersNode.hasAttribute("TagControlFlag")) {
        String Tag_Control_FlagValue = InventoryParametersNode.getAttribute("TagControlFlag");
        Tag_Control_FlagValue = (null == Tag_Control_FlagValue) ? " " : Tag_Control_FlagValue;
        setTag_Control_Flag(Tag_Control_FlagValue);
      }
      if (InventoryParametersNode.hasAttribute("TagReqAtReceipt")) {
        String Tag_Req_At_ReceiptValue = InventoryParametersNode.getAttribute("TagReqAtReceipt");
        Tag_Req_At_ReceiptValue = (null == Tag_Req_At_ReceiptValue) ? " "
            : Tag_Req_At_ReceiptValue;
        setTag_Req_At_Receipt(Tag_Req_At_ReceiptValue);
      }
      if (InventoryParametersNode.hasAttribute("TagReqAtShipment")) {
        String Tag_Req_At_ShipmentValue = InventoryParametersNode
            .getAttribute("TagReqAtShipment");
        Tag_Req_At_ShipmentValue = (null == Tag_Req_At_ShipmentValue) ? " "
            : Tag_Req_At_ShipmentValue;
        setTag_Req_At_Shipment(Tag_Req_At_ShipmentValue);
      }
      if (InventoryParametersNode.hasAttribute("TimeSensitive")) {
        String Time_SensitiveValue = InventoryParametersNode.getAttribute("TimeSensitive");
        Time_SensitiveValue = (null == Time_SensitiveValue) ? " " : Time_SensitiveValue;
        setTime_Sensitive(Time_SensitiveValue);
      }
      if (InventoryParametersNode.hasAttribute("ATPRule")) {
        String Atp_RuleValue = InventoryParametersNode.getAttribute("ATPRule");
        Atp_RuleValue = (null == Atp_RuleValue) ? " " : Atp_RuleValue;
        setAtp_Rule(Atp_RuleValue);
      }
      if (InventoryParametersNode.hasAttribute("InventoryMonitorRule")) {
        String Inventory_Monitor_RuleValue = InventoryParametersNode
            .getAttribute("InventoryMonitorRule");
        Inventory_Monitor_RuleValue = (null == Inventory_Monitor_RuleValue) ? " "
            : Inventory_Monitor_RuleValue;
        setInventory_Monitor_Rule(Inventory_Monitor_RuleValue);
      }
      if (InventoryParametersNode.hasAttribute("NodeLevelInventoryMonitorRule")) {
        String Node_Level_Inv_Monitor_RuleValue = InventoryParametersNode
            .getAttribute("NodeLevelInventoryMonitorRule");
        Node_Level_Inv_Monitor_RuleValue = (null == Node_Level_Inv_Monitor_RuleValue) ? " "
            : Node_Level_Inv_Monitor_RuleValue;
        setNode_Level_Inv_Monitor_Rule(Node_Level_Inv_Monitor_RuleValue);
      }
      // DefaultExpirationDays is a primitive long, so a blank attribute cannot set it to null.
      if (InventoryParametersNode.hasAttribute("DefaultExpirationDays")) {
        long Default_Expiration_DaysValue = InventoryParametersNode
            .getLongAttribute("DefaultExpirationDays");
        setDefault_Expiration_Days(Default_Expiration_DaysValue);
      }
      // AdvanceNotificationTime follows the nullable Long pattern.
      if (InventoryParametersNode.hasAttribute("AdvanceNotificationTime")) {
        Long Advance_Notification_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("AdvanceNotificationTime"))) {
          Advance_Notification_TimeValue = new Long(
              InventoryParametersNode.getLongAttribute("AdvanceNotificationTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("AdvanceNotificationTime"))) {
          Advance_Notification_TimeValue = null;
        } else {
          throw new NumberFormatException("AdvanceNotificationTime: ["
              + InventoryParametersNode.getAttribute("AdvanceNotificationTime") + "]");
        }
        setAdvance_Notification_Time(Advance_Notification_TimeValue);
      }
      // Unlike AdvanceNotificationTime and MinNotificationTime around it, this value is read with
      // getDoubleAttribute and held as a Double. Fractional text is therefore kept: "2.5" stores
      // 2.5. The "" clearing and the rejection rule are the same as for the Long fields.
      if (InventoryParametersNode.hasAttribute("MaximumNotificationTime")) {
        Double Max_Notification_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("MaximumNotificationTime"))) {
          Max_Notification_TimeValue = new Double(
              InventoryParametersNode.getDoubleAttribute("MaximumNotificationTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("MaximumNotificationTime"))) {
          Max_Notification_TimeValue = null;
        } else {
          throw new NumberFormatException("MaximumNotificationTime: ["
              + InventoryParametersNode.getAttribute("MaximumNotificationTime") + "]");
        }
        setMax_Notification_Time(Max_Notification_TimeValue);
      }
      // MinNotificationTime is a Long, while the maximum above it is a Double. The two are not
      // compared with each other here.
      if (InventoryParametersNode.hasAttribute("MinNotificationTime")) {
        Long Min_Notification_TimeValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("MinNotificationTime"))) {
          Min_Notification_TimeValue = new Long(
              InventoryParametersNode.getLongAttribute("MinNotificationTime"));
        } else if ("".equals(InventoryParametersNode.getAttribute("MinNotificationTime"))) {
          Min_Notification_TimeValue = null;
        } else {
          throw new NumberFormatException("MinNotificationTime: ["
              + InventoryParametersNode.getAttribute("MinNotificationTime") + "]");
        }
        setMin_Notification_Time(Min_Notification_TimeValue);
      }
      // IsFifoTracked uses the null-on-blank rule. IsSerialTracked, just below, uses the space
      // rule.
      if (InventoryParametersNode.hasAttribute("IsFifoTracked")) {
        String Is_Fifo_TrackedValue = InventoryParametersNode.getAttribute("IsFifoTracked");
        Is_Fifo_TrackedValue = (null == Is_Fifo_TrackedValue
            || (Is_Fifo_TrackedValue.length() == 0)) ? null : Is_Fifo_TrackedValue;
        setIs_Fifo_Tracked(Is_Fifo_TrackedValue);
      }
      if (InventoryParametersNode.hasAttribute("IsSerialTracked")) {
        String Is_Serial_TrackedValue = InventoryParametersNode.getAttribute("IsSerialTracked");
        Is_Serial_TrackedValue = (null == Is_Serial_TrackedValue) ? " " : Is_Serial_TrackedValue;
        setIs_Serial_Tracked(Is_Serial_TrackedValue);
      }
      // The on-hand safety quantity and the two safety percentages below are Doubles that follow
      // the nullable pattern. For example, "10" stores 10.0, and "" stores null.
      if (InventoryParametersNode.hasAttribute("OnhandSafetyFactorQuantity")) {
        Double Onhand_Safety_Factor_QtyValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("OnhandSafetyFactorQuantity"))) {
          Onhand_Safety_Factor_QtyValue = new Double(
              InventoryParametersNode.getDoubleAttribute("OnhandSafetyFactorQuantity"));
        } else if ("".equals(InventoryParametersNode.getAttribute("OnhandSafetyFactorQuantity"))) {
          Onhand_Safety_Factor_QtyValue = null;
        } else {
          throw new NumberFormatException("OnhandSafetyFactorQuantity: ["
              + InventoryParametersNode.getAttribute("OnhandSafetyFactorQuantity") + "]");
        }
        setOnhand_Safety_Factor_Qty(Onhand_Safety_Factor_QtyValue);
      }
      if (InventoryParametersNode.hasAttribute("OnhandSafetyFactorPercentage")) {
        Double Onhand_Safety_Factor_PctValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("OnhandSafetyFactorPercentage"))) {
          Onhand_Safety_Factor_PctValue = new Double(
              InventoryParametersNode.getDoubleAttribute("OnhandSafetyFactorPercentage"));
        } else if ("".equals(InventoryParametersNode.getAttribute("OnhandSafetyFactorPercentage"))) {
          Onhand_Safety_Factor_PctValue = null;
        } else {
          throw new NumberFormatException("OnhandSafetyFactorPercentage: ["
              + InventoryParametersNode.getAttribute("OnhandSafetyFactorPercentage") + "]");
        }
        setOnhand_Safety_Factor_Pct(Onhand_Safety_Factor_PctValue);
      }
      if (InventoryParametersNode.hasAttribute("FutureSafetyFactorPercentage")) {
        Double Future_Safety_Factor_PctValue = null;
        if (!isVoid(InventoryParametersNode.getAttribute("FutureSafetyFactorPercentage"))) {
          Future_Safety_Factor_PctValue = new Double(
              InventoryParametersNode.getDoubleAttribute("FutureSafetyFactorPercentage"));
        } else if ("".equals(InventoryParametersNode.getAttribute("FutureSafetyFactorPercentage"))) {
          Future_Safety_Factor_PctValue = null;
        } else {
          throw new NumberFormatException("FutureSafetyFactorPercentage: ["
              + InventoryParametersNode.getAttribute("FutureSafetyFactorPercentage") + "]");
        }
        setFuture_Safety_Factor_Pct(Future_Safety_Factor_PctValue);
      }
      // The allocation, unplanned-inventory and override flags that end this section all use the
      // null-on-blank rule.
      if (InventoryParametersNode.hasAttribute("IsItemBasedAllocationAllowed")) {
        String Is_IBA_AllowedValue = InventoryParametersNode
            .getAttribute("IsItemBasedAllocationAllowed");
        Is_IBA_AllowedValue = (null == Is_IBA_AllowedValue
            || (Is_IBA_AllowedValue.length() == 0)) ? null : Is_IBA_AllowedValue;
        setIs_IBA_Allowed(Is_IBA_AllowedValue);
      }
      if (InventoryParametersNode.hasAttribute("UseUnplannedInventory")) {
        String Use_Unplanned_InvValue = InventoryParametersNode
            .getAttribute("UseUnplannedInventory");
        Use_Unplanned_InvValue = (null == Use_Unplanned_InvValue
            || (Use_Unplanned_InvValue.length() == 0)) ? null : Use_Unplanned_InvValue;
        setUse_Unplanned_Inv(Use_Unplanned_InvValue);
      }
      if (InventoryParametersNode.hasAttribute("RequiresDGOverride")) {
        String Requires_DG_OverrideValue = InventoryParametersNode.getAttribute("RequiresDGOverride");
        Requires_DG_OverrideValue = (null == Requires_DG_OverrideValue
            || (Requires_DG_OverrideValue.length() == 0)) ? null : Requires_DG_OverrideValue;
        setRequires_DG_Override(Requires_DG_OverrideValue);
      }
    }

    YFCElement ClassificationCodesNode = element.getChildElement("ClassificationCodes");
    if (ClassificationCodesNode != null) {
      // The classification codes from here down to PostingClassification all use the space rule.
      if (ClassificationCodesNode.hasAttribute("HarmonizedCode")) {
        String Harmonized_CodeValue = ClassificationCodesNode.getAttribute("HarmonizedCode");
        Harmonized_CodeValue = (null == Harmonized_CodeValue) ? " " : Harmonized_CodeValue;
        setHarmonized_Code(Harmonized_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("NMFCCode")) {
        String Nmfc_CodeValue = ClassificationCodesNode.getAttribute("NMFCCode");
        Nmfc_CodeValue = (null == Nmfc_CodeValue) ? " " : Nmfc_CodeValue;
        setNmfc_Code(Nmfc_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("NMFCClass")) {
        String Nmfc_ClassValue = ClassificationCodesNode.getAttribute("NMFCClass");
        Nmfc_ClassValue = (null == Nmfc_ClassValue) ? " " : Nmfc_ClassValue;
        setNmfc_Class(Nmfc_ClassValue);
      }
      if (ClassificationCodesNode.hasAttribute("VelocityCode")) {
        String Velocity_CodeValue = ClassificationCodesNode.getAttribute("VelocityCode");
        Velocity_CodeValue = (null == Velocity_CodeValue) ? " " : Velocity_CodeValue;
        setVelocity_Code(Velocity_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("TaxProductCode")) {
        String Tax_Product_CodeValue = ClassificationCodesNode.getAttribute("TaxProductCode");
        Tax_Product_CodeValue = (null == Tax_Product_CodeValue) ? " " : Tax_Product_CodeValue;
        setTax_Product_Code(Tax_Product_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("ECCNNo")) {
        String Eccn_NoValue = ClassificationCodesNode.getAttribute("ECCNNo");
        Eccn_NoValue = (null == Eccn_NoValue) ? " " : Eccn_NoValue;
        setEccn_No(Eccn_NoValue);
      }
      // This XML name keeps its underscores ("Schedule_B_Code"), unlike the camel-case names
      // around it. Lookup is by exact name, so "ScheduleBCode" would be ignored.
      if (ClassificationCodesNode.hasAttribute("Schedule_B_Code")) {
        String Schedule_B_CodeValue = ClassificationCodesNode.getAttribute("Schedule_B_Code");
        Schedule_B_CodeValue = (null == Schedule_B_CodeValue) ? " " : Schedule_B_CodeValue;
        setSchedule_B_Code(Schedule_B_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("NAICSCode")) {
        String Naics_CodeValue = ClassificationCodesNode.getAttribute("NAICSCode");
        Naics_CodeValue = (null == Naics_CodeValue) ? " " : Naics_CodeValue;
        setNaics_Code(Naics_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("UNSPSC")) {
        String UnspscValue = ClassificationCodesNode.getAttribute("UNSPSC");
        UnspscValue = (null == UnspscValue) ? " " : UnspscValue;
        setUnspsc(UnspscValue);
      }
      if (ClassificationCodesNode.hasAttribute("HazmatClass")) {
        String Hazmat_ClassValue = ClassificationCodesNode.getAttribute("HazmatClass");
        Hazmat_ClassValue = (null == Hazmat_ClassValue) ? " " : Hazmat_ClassValue;
        setHazmat_Class(Hazmat_ClassValue);
      }
      if (ClassificationCodesNode.hasAttribute("CommodityCode")) {
        String Commodity_CodeValue = ClassificationCodesNode.getAttribute("CommodityCode");
        Commodity_CodeValue = (null == Commodity_CodeValue) ? " " : Commodity_CodeValue;
        setCommodity_Code(Commodity_CodeValue);
      }
      if (ClassificationCodesNode.hasAttribute("StorageType")) {
        String Storage_TypeValue = ClassificationCodesNode.getAttribute("StorageType");
        Storage_TypeValue = (null == Storage_TypeValue) ? " " : Storage_TypeValue;
        setStorage_Type(Storage_TypeValue);
      }
      if (ClassificationCodesNode.hasAttribute("PickingType")) {
        String Picking_TypeValue = ClassificationCodesNode.getAttribute("PickingType");
        Picking_TypeValue = (null == Picking_TypeValue) ? " " : Picking_TypeValue;
        setPicking_Type(Picking_TypeValue);
      }
      if (ClassificationCodesNode.hasAttribute("OperationalConfigurationComplete")) {
        String Operational_Configuration_CompleteValue = ClassificationCodesNode
            .getAttribute("OperationalConfigurationComplete");
        Operational_Configuration_CompleteValue = (null == Operational_Configuration_CompleteValue)
            ? " " : Operational_Configuration_CompleteValue;
        setOperational_Configuration_Complete(Operational_Configuration_CompleteValue);
      }
      if (ClassificationCodesNode.hasAttribute("PostingClassification")) {
        String Posting_ClassificationValue = ClassificationCodesNode
            .getAttribute("PostingClassification");
        Posting_ClassificationValue = (null == Posting_ClassificationValue) ? " "
            : Posting_ClassificationValue;
        setPosting_Classification(Posting_ClassificationValue);
      }
      // Model is the only field in this section that uses the null-on-blank rule; the other
      // classification codes use the space rule.
      if (ClassificationCodesNode.hasAttribute("Model")) {
        String ModelValue = ClassificationCodesNode.getAttribute("Model");
        ModelValue = (null == ModelValue || (ModelValue.length() == 0)) ? null : ModelValue;
        setModel(ModelValue);
      }
    }

    // The container fields are read only from the ContainerInformation child element, and only
    // when that element exists.
    YFCElement ContainerInformationNode = element.getChildElement("ContainerInformation");
    if (ContainerInformationNode != null) {
      // ContainerType and ContainerSize use the space rule.
      if (ContainerInformationNode.hasAttribute("ContainerType")) {
        String Container_TypeValue = ContainerInformationNode.getAttribute("ContainerType");
        Container_TypeValue = (null == Container_TypeValue) ? " " : Container_TypeValue;
        setContainer_Type(Container_TypeValue);
      }
      if (ContainerInformationNode.hasAttribute("ContainerSize")) {
        String Container_SizeValue = ContainerInformationNode.getAttribute("ContainerSize");
        Container_SizeValue = (null == Container_SizeValue) ? " " : Container_SizeValue;
        setContainer_Size(Container_SizeValue);
      }
      // CapacityVolume, VolumeAllowance, MaxCntrWeight and EmptyCntrWeight are primitive doubles,
      // so none of them can be cleared to null here.
      if (ContainerInformationNode.hasAttribute("CapacityVolume")) {
        double Capacity_VolumeValue = ContainerInformationNode.getDoubleAttribute("CapacityVolume");
        setCapacity_Volume(Capacity_VolumeValue);
      }
      if (ContainerInformationNode.hasAttribute("CapacityVolumeUom")) {
        String Capacity_Volume_UomValue = ContainerInformationNode.getAttribute("CapacityVolumeUom");
        Capacity_Volume_UomValue = (null == Capacity_Volume_UomValue) ? " "
            : Capacity_Volume_UomValue;
        setCapacity_Volume_Uom(Capacity_Volume_UomValue);
      }
      if (ContainerInformationNode.hasAttribute("VolumeAllowance")) {
        double Volume_AllowanceValue = ContainerInformationNode.getDoubleAttribute("VolumeAllowance");
        setVolume_Allowance(Volume_AllowanceValue);
      }
      if (ContainerInformationNode.hasAttribute("MaxCntrWeight")) {
        double Max_Cntr_WeightValue = ContainerInformationNode.getDoubleAttribute("MaxCntrWeight");
        setMax_Cntr_Weight(Max_Cntr_WeightValue);
      }
      if (ContainerInformationNode.hasAttribute("MaxCntrWeightUom")) {
        String Max_Cntr_Weight_UomValue = ContainerInformationNode.getAttribute("MaxCntrWeightUom");
        Max_Cntr_Weight_UomValue = (null == Max_Cntr_Weight_UomValue) ? " "
            : Max_Cntr_Weight_UomValue;
        setMax_Cntr_Weight_Uom(Max_Cntr_Weight_UomValue);
      }
      if (ContainerInformationNode.hasAttribute("EmptyCntrWeight")) {
        double EmptyCntrWeightValue = ContainerInformationNode.getDoubleAttribute("EmptyCntrWeight");
        setEmptyCntrWeight(EmptyCntrWeightValue);
      }
    }

    // The operation is applied only after every field setter has run. It is passed to setDBAction
    // as raw text, with no null or blank handling of its own.
    if (element.hasAttribute("Operation")) {
      setDBAction(element.getAttribute("Operation"));
    }
    // The cascade flag is changed only when the attribute is present; otherwise the current
    // setting stands. The AFTER_SET_ATTRIBUTES hook runs after this line, so it sees the fields,
    // the DB action and this flag together.
    if (element.hasAttribute("ValidateDeleteCascade")) {
      setValidateDeleteCascade(element.getBooleanAttribute("ValidateDeleteCascade"));
    }

    // Extension Point Call
    YFCExtensionPointRegistry.getInstance()
        .invokeExtensions(getDBContext(), "dbclasses.YFS_Item.AFTER_SET_ATTRIBUTES", this);
  }

}
