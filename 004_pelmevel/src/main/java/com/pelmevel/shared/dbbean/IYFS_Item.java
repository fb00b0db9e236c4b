package com.pelmevel.shared.dbbean;

import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;

import java.util.List;

/**
 * Core Interface for Item base table
 */
public interface IYFS_Item
{
  /**
   * Sterling System identifier.
   *
   * @Item_Key
   */
  public String getItem_Key();

  /**
   * Item_Key is the system key, while Item_Id is the enterprise identifier covered by
   * PI_ITEM_ITEM_ID.
   */
  public void setItem_Key(String item_Key);

  /**
   * Enterprise identifier.
   *<pre>
   * NOTE:
   * In Sterling, when composite indexes are defined, this index will
   * not be used for queries. However a reference is generated for this
   * index when creating child table YFS_Category_Item.
   *</pre>
   *
   * @index PI_ITEM_ITEM_ID Item_Id
   * @index PK_ITEM Item_Key Item_Id
   * @Item_Id
   */
  public String getItem_Id();

  /**
   * PK_ITEM lists Item_Key together with Item_Id, so both columns take part in the declared
   * primary index.
   */
  public void setItem_Id(String item_Id);

  /**
   * @Short_Description
   */
  public String getShort_Description();

  public void setShort_Description(String short_Description);

  /**
   * @Description
   */
  public String getDescription();

  public void setDescription(String description);

  /**
   * @Extended_Description
   */
  public String getExtended_Description();

  public void setExtended_Description(String extended_Description);

  /**
   * @Extended_Display_Description
   */
  public String getExtended_Display_Description();

  public void setExtended_Display_Description(String extended_Display_Description);

  /**
   * @Product_Line
   */
  public String getProduct_Line();

  public void setProduct_Line(String product_Line);

  /**
   * Kit code
   *
   * @Kit_Code
   */
  public String getKit_Code();

  public void setKit_Code(String kit_Code);

  /**
   * The number of days between the order of the item and its delivery under
   * average conditions. This information is required for logistical planning,
   * for the creation of warehouse programs and to ascertain the lead time of a
   * new product.
   *
   * @Lead_Time
   */
  public Long getLead_Time();

  /**
   * Boxed Long, so null means no lead time is recorded, which is distinct from 0 days.
   */
  public void setLead_Time(Long lead_Time);

  /**
   * @Processing_Time
   */
  public long getProcessing_Time();

  /**
   * Primitive long, so unlike Lead_Time an unset value reads as 0 and not null.
   */
  public void setProcessing_Time(long processing_Time);

  /**
   * Unit cost
   *
   * @Unit_Cost
   */
  public double getUnit_Cost();

  /**
   * Primitive double; 0.0 cannot be told apart from an unset cost.
   */
  public void setUnit_Cost(double unit_Cost);

  /**
   * Currency in which the cost of the product has been defined.
   *
   * @Cost_Currency
   */
  public String getCost_Currency();

  public void setCost_Currency(String cost_Currency);

  /**
   * Name of the Manufacturer.
   *
   * @Manufacturer_Name
   */
  public String getManufacturer_Name();

  public void setManufacturer_Name(String manufacturer_Name);

  /**
   * Manufacturers Item.
   *
   * @Manufacturer_Item
   */
  public String getManufacturer_Item();

  public void setManufacturer_Item(String manufacturer_Item);

  /**
   * Manufacturers Item Description.
   *
   * @Manufacturer_Item_Desc
   */
  public String getManufacturer_Item_Desc();

  public void setManufacturer_Item_Desc(String manufacturer_Item_Desc);

  /**
   * @Country_Of_Origin
   */
  public String getCountry_Of_Origin();

  public void setCountry_Of_Origin(String country_Of_Origin);

  /**
   * Item's Harmonized code
   *
   * @Harmonized_Code
   */
  public String getHarmonized_Code();

  public void setHarmonized_Code(String harmonized_Code);

  /**
   * Item's NMFC code
   *
   * @Nmfc_Code
   */
  public String getNmfc_Code();

  public void setNmfc_Code(String nmfc_Code);

  /**
   * Item NMFC Class
   *
   * @Nmfc_Class
   */
  public String getNmfc_Class();

  public void setNmfc_Class(String nmfc_Class);

  /**
   * Taxable flag. Defaulted to "Y"
   *
   * @Taxable_Flag
   * @Yantra Y
   */
  public String getTaxable_Flag();

  /**
   * Flag held as a String with a declared default of Y, not as a boolean.
   */
  public void setTaxable_Flag(String taxable_Flag);

  /**
   * @Velocity_Code
   */
  public String getVelocity_Code();

  public void setVelocity_Code(String velocity_Code);

  /**
   * @Tax_Product_Code
   */
  public String getTax_Product_Code();

  public void setTax_Product_Code(String tax_Product_Code);

  /**
   * Item's preferred spend category code
   *
   * @Default_Product_Class
   */
  public String getDefault_Product_Class();

  public void setDefault_Product_Class(String default_Product_Class);

  /**
   * @Is_Returnable
   */
  public String getIs_Returnable();

  public void setIs_Returnable(String is_Returnable);

  /**
   * @Credit_WO_Receipt
   */
  public String getCredit_WO_Receipt();

  public void setCredit_WO_Receipt(String credit_WO_Receipt);

  /**
   * @Return_Window
   */
  public Long getReturn_Window();

  /**
   * Boxed Long; null means no return window is recorded.
   */
  public void setReturn_Window(Long return_Window);

  /**
   * @Eccn_No
   */
  public String getEccn_No();

  public void setEccn_No(String eccn_No);

  /**
   * @Schedule_B_Code
   */
  public String getSchedule_B_Code();

  public void setSchedule_B_Code(String schedule_B_Code);

  /**
   * Flag to indicate is item is tag-controlled or lot controlled.
   * "Y" = Tag Controlled.
   * "N" = Lot Controlled
   * (Not Relevant if the Serial Controlled Flag is "Y")
   *
   * @Tag_Control_Flag
   * @Yantra Y
   */
  public String getTag_Control_Flag();

  /**
   * Only meaningful when the serial controlled flag is not Y, as the doc above states.
   */
  public void setTag_Control_Flag(String tag_Control_Flag);

  /**
   * Is tag-number required at time of receiving? [Y/N]
   *
   * @Tag_Req_At_Receipt
   * @Yantra N
   * @Yantra Y
   */
  public String getTag_Req_At_Receipt();

  public void setTag_Req_At_Receipt(String tag_Req_At_Receipt);

  /**
   * Is tag-number required at time of shipping? [Y/N]
   *
   * @Tag_Req_At_Shipment
   * @Yantra N
   * @Yantra Y
   */
  public String getTag_Req_At_Shipment();

  public void setTag_Req_At_Shipment(String tag_Req_At_Shipment);

  /**
   * @Time_Sensitive
   */
  public String getTime_Sensitive();

  public void setTime_Sensitive(String time_Sensitive);

  /**
   * @Atp_Rule
   */
  public String getAtp_Rule();

  public void setAtp_Rule(String atp_Rule);

  /**
   * This flag indicates the inventory monitor to be run on the item. Recommended
   * values could be Monitor and Ignore.
   *
   * @Inventory_Monitor_Rule
   */
  public String getInventory_Monitor_Rule();

  public void setInventory_Monitor_Rule(String inventory_Monitor_Rule);

  /**
   * This flag indicates the node level inventory monitor to be run on the item.
   * Recommended values could be Monitor, Ignore and Use Inventory Monitor Rule
   * (in YFS_ItemBean, if this is "Use Inventory Monitor Rule", the corresponding
   * value from Inventory monitor rule column will be used and so on.)
   *
   * @Node_Level_Inv_Monitor_Rule
   */
  public String getNode_Level_Inv_Monitor_Rule();

  /**
   * "Use Inventory Monitor Rule" defers to the value of Inventory_Monitor_Rule rather than holding
   * a rule of its own.
   */
  public void setNode_Level_Inv_Monitor_Rule(String node_Level_Inv_Monitor_Rule);

  /**
   * @Default_Expiration_Days
   */
  public long getDefault_Expiration_Days();

  /**
   * Primitive long, so an unset value reads as 0 days.
   */
  public void setDefault_Expiration_Days(long default_Expiration_Days);

  /**
   * If an organization has categorized the item under its catalog, the
   * organization Code will be indicated here.
   *
   * @Organization_Code
   */
  public String getOrganization_Code();

  public void setOrganization_Code(String organization_Code);

  /**
   * The functional classification of an item type. Some of the recommended values
   * are Merchandise, Option, Electronic, Service, and Kit. If this column is left blank,
   * a default value of Merchandise will be used when an item is created.
   *
   * @Item_Type
   * @Yantra Merchandise
   */
  public String getItem_Type();

  /**
   * A blank value is replaced by Merchandise when the item is created.
   */
  public void setItem_Type(String item_Type);

  /**
   * @Uom
   */
  public String getUom();

  public void setUom(String uom);

  /**
   * @Status
   */
  public String getStatus();

  public void setStatus(String status);

  /**
   * ID of the catalog to which the item belongs.
   *
   * @Master_Catalog_Id
   */
  public String getMaster_Catalog_Id();

  public void setMaster_Catalog_Id(String master_Catalog_Id);

  /**
   * @Unit_Weight
   */
  public double getUnit_Weight();

  public void setUnit_Weight(double unit_Weight);

  /**
   * @Unit_Weight_Uom
   */
  public String getUnit_Weight_Uom();

  public void setUnit_Weight_Uom(String unit_Weight_Uom);

  /**
   * @Unit_Height
   */
  public double getUnit_Height();

  public void setUnit_Height(double unit_Height);

  /**
   * @Unit_Height_Uom
   */
  public String getUnit_Height_Uom();

  public void setUnit_Height_Uom(String unit_Height_Uom);

  /**
   * @Unit_Length
   */
  public double getUnit_Length();

  public void setUnit_Length(double unit_Length);

  /**
   * @Unit_Length_Uom
   */
  public String getUnit_Length_Uom();

  public void setUnit_Length_Uom(String unit_Length_Uom);

  /**
   * @Unit_Width
   */
  public double getUnit_Width();

  public void setUnit_Width(double unit_Width);

  /**
   * @Unit_Width_Uom
   */
  public String getUnit_Width_Uom();

  public void setUnit_Width_Uom(String unit_Width_Uom);

  /**
   * @Naics_Code
   */
  public String getNaics_Code();

  public void setNaics_Code(String naics_Code);

  /**
   * @Unspsc
   */
  public String getUnspsc();

  public void setUnspsc(String unspsc);

  /**
   * @Hazmat_Class
   */
  public String getHazmat_Class();

  public void setHazmat_Class(String hazmat_Class);

  /**
   * @Commodity_Code
   */
  public String getCommodity_Code();

  public void setCommodity_Code(String commodity_Code);

  /**
   * @Min_Order_Quantity
   */
  public double getMin_Order_Quantity();

  /**
   * Min and max order quantities are primitive doubles, so 0.0 is the unset value for both.
   */
  public void setMin_Order_Quantity(double min_Order_Quantity);

  /**
   * @Max_Order_Quantity
   */
  public double getMax_Order_Quantity();

  public void setMax_Order_Quantity(double max_Order_Quantity);

  /**
   * Used to indicate the primary logistics enterprise to be used for shipping this item. only if
   * value is not null, shipment consolidation logic and the logic for setting the primary
   * information  be used
   * ship_from will not overide the default routing
   *
   * @Primary_Enterprise_Code
   */
  public String getPrimary_Enterprise_Code();

  /**
   * Null disables shipment consolidation and primary-enterprise logic for this item.
   */
  public void setPrimary_Enterprise_Code(String primary_Enterprise_Code);

  /**
   * @Advance_Notification_Time
   */
  public Long getAdvance_Notification_Time();

  /**
   * Notification times mix types: advance and min are Long while max is Double, so callers must
   * convert between them.
   */
  public void setAdvance_Notification_Time(Long advance_Notification_Time);

  /**
   * @Max_Notification_Time
   */
  public Double getMax_Notification_Time();

  /**
   * Boxed Double; this is the only notification time that is not a Long.
   */
  public void setMax_Notification_Time(Double max_Notification_Time);

  /**
   * @Min_Notification_Time
   */
  public Long getMin_Notification_Time();

  public void setMin_Notification_Time(Long min_Notification_Time);

  /**
   * Column indicating whether that item is a Service that can be purchased standalone. The
   * possible values are Y and N. If the value is not specified during creation, it defaults
   * to N.
   *
   * @Is_Standalone_Service
   */
  public String getIs_Standalone_Service();

  /**
   * Defaults to N when no value is given at creation.
   */
  public void setIs_Standalone_Service(String is_Standalone_Service);

  /**
   * Indicates if a particular item has to be tracked on a FIFO basis. Possible values are Y / N. This flag will be used
   * at ship time to determine
   * the set of receipts and the corresponding quantities to be consumed.
   *
   * @Is_Fifo_Tracked
   */
  public String getIs_Fifo_Tracked();

  public void setIs_Fifo_Tracked(String is_Fifo_Tracked);

  /**
   * @Is_Sub_On_Order_Allowed
   */
  public String getIs_Sub_On_Order_Allowed();

  public void setIs_Sub_On_Order_Allowed(String is_Sub_On_Order_Allowed);

  /**
   * Is Serial Tracking at Item level allowed? If yes, individual units of the same item type will carry a unique identification
   * number by which they
   * may be uniquely identified. This ID is also known as serial number.
   *
   * @Is_Serial_Tracked
   * @Yantra N
   * @Yantra N
   */
  public String getIs_Serial_Tracked();

  public void setIs_Serial_Tracked(String is_Serial_Tracked);

  /**
   * Item can be into three categories
   * 1. serial controlled items
   * 2. lot controlled items
   * 3. non serial non lot controlled items
   * Y is for serial controlled items
   * N is for lot controlled and non controlled items
   * NOTE: This column will only be updated by the applications.
   *
   * @Serialized_Flag
   */
  public String getSerialized_Flag();

  /**
   * Y covers serial controlled items only; both lot controlled and uncontrolled items share N.
   */
  public void setSerialized_Flag(String serialized_Flag);

  /**
   * Specifies maximum number of pieces of the garment that are expected to have secondary identifiers
   * (such as part numbers and/or pricing). Depending on how this value is set, the secondary identifier(s)
   * can be entered at the order or at shipment confirmation.
   *
   * @Num_Secondary_Serials
   * @Yantra 0
   * @Yantra 0
   */
  public long getNum_Secondary_Serials();

  /**
   * Primitive long with a default of 0, which means no secondary serials are expected.
   */
  public void setNum_Secondary_Serials(long num_Secondary_Serials);

  /**
   * Broad categorization of item to determine which return shipping label should be used on the return
   * of the item.
   * Possible values could be
   * 10 - None (no shipping labels will be printed for the item)
   * 20 - Corporate Level (one shipping label per entire return document for item of this type)
   * 30 - Order Line Level (one shipping label per order line for item of this type)
   * 40 - Order Line Qty Level (one shipping label per unit of item of this type)
   *
   * @Return_Shipping_Label_Level
   */
  public String getReturn_Shipping_Label_Level();

  /**
   * String code taking one of 10, 20, 30 or 40 as listed above, not a number.
   */
  public void setReturn_Shipping_Label_Level(String return_Shipping_Label_Level);

  /**
   * @Global_Item_Id
   */
  public String getGlobal_Item_Id();

  public void setGlobal_Item_Id(String global_Item_Id);

  /**
   * Item group code of the item.
   *
   * @Item_Group_Code
   * @Yantra PROD
   */
  public String getItem_Group_Code();

  public void setItem_Group_Code(String item_Group_Code);

  /**
   * @Requires_Prod_Association
   */
  public String getRequires_Prod_Association();

  public void setRequires_Prod_Association(String requires_Prod_Association);

  /**
   * Flag indicating if the item is configured to be replaced (in case of a damage/defect).
   *
   * @Is_Return_Service
   * @Yantra N
   */
  public String getIs_Return_Service();

  public void setIs_Return_Service(String is_Return_Service);

  /**
   * The algorithm that can be used to compute the UOM to be used for pricing the item. Valid values
   * are Fixed_Pricing_UOM. This is in relevance with services catalog.
   *
   * @Pricing_UOM_Strategy
   * @Yantra FIXED
   */
  public String getPricing_UOM_Strategy();

  public void setPricing_UOM_Strategy(String pricing_UOM_Strategy);

  /**
   * The UOM that will be used for pricing this item through price programs. This is in relevance with services
   * catalog.
   *
   * @Pricing_UOM
   * @Yantra HOUR
   */
  public String getPricing_UOM();

  public void setPricing_UOM(String pricing_UOM);

  /**
   * The UOM in which you define the capacity of services. Valid values
   * HOUR / WEEK / MILE / DAY / MONTH / YEAR. This is in relevance with Services Catalog.
   *
   * @Capacity_UOM
   * @Yantra HOUR
   * @CodeAttr COD_UOM_ND
   * @LovSet *
   */
  public String getCapacity_UOM();

  public void setCapacity_UOM(String capacity_UOM);

  /**
   * For services items, the type of service such as REPAIR, MAINTENANCE, ENGRAVING. This is in relevance with
   * services catalog.
   *
   *
   * @index PI_ITEM_SERVICE_TYPE Service_Type_Id
   * @Service_Type_Id
   */
  public String getService_Type_Id();

  public void setService_Type_Id(String service_Type_Id);

  /**
   * The algorithm that can be used to compute the quantity used for pricing the item. Valid values
   * are NON_SERIAL_QTY, SERIAL_QTY, and FIXED. For serial items, choose the NON_SERIAL_QTY option if the pricing
   * is based on non-serial quantities.
   * The database field Fixed_Pricing_Qty_Per_Line needs to be filled in with a fixed quantity for this item. Choose the
   * SERIAL_QTY option if the pricing is based on serial quantities.
   *
   * @Pricing_Quantity_Strategy
   * @Yantra SERIAL_QTY
   */
  public String getPricing_Quantity_Strategy();

  /**
   * Under FIXED, Fixed_Pricing_Qty_Per_Line must also be filled in.
   */
  public void setPricing_Quantity_Strategy(String pricing_Quantity_Strategy);

  /**
   * For Services, for each ordered quantity, the process type could imply less or more resources consumption. This is in
   * relevance with services catalog.
   *
   * @Ordering_Quantity_Strategy
   * @Yantra WITHOUT_MULTIPLE_RESOURCE_CONSUMPTION
   */
  public String getOrdering_Quantity_Strategy();

  public void setOrdering_Quantity_Strategy(String ordering_Quantity_Strategy);

  /**
   * Fixed pricing quantity, applicable only for Pricing Quantity Strategies GROUP and FIXED_SERVICE.
   *
   * @Fixed_Pricing_Qty_Per_Line
   * @Yantra 1.0
   *
   */
  public double getFixed_Pricing_Qty_Per_Line();

  /**
   * Primitive double defaulting to 1.0; the doc says it applies only to the GROUP and
   * FIXED_SERVICE strategies.
   */
  public void setFixed_Pricing_Qty_Per_Line(double fixed_Pricing_Qty_Per_Line);

  /**
   * The relevance for this column comes in services catalog.
   * When an item has a Pricing_UOM that is different from the capacity_UOM. This can be useful for automatic QTY_FREE
   * rule generation. When the pricing quantity strategy is set to SERIAL_QTY_PER_LINE/SERIAL_QTY_PER_ORDER/SERIAL_QTY_IN_ORDER_UOM only.
   *
   *
   * @Pricing_Quantity_Conv_Factor
   * @Yantra 1.0
   */
  public double getPricing_Quantity_Conv_Factor();

  /**
   * Only used with the SERIAL_QTY_PER_LINE, SERIAL_QTY_PER_ORDER or SERIAL_QTY_IN_ORDER_UOM
   * pricing strategies.
   */
  public void setPricing_Quantity_Conv_Factor(double pricing_Quantity_Conv_Factor);

  /**
   * Defines the algorithm used to calculate the by capacity consumed by the order line. This column holds the value that
   * determines the algorithm used to calculating the capacity quantity. The default algorithm is SERIAL_QTY_PER_ORDER
   * where a capacity of x (Capacity_Per_Ordered_Qty) is charged for each ordered serial.
   *
   * @Capacity_Quantity_Strategy
   * @Yantra SERIAL_QTY_PER_ORDER
   *         fixed_service - 2500 when ordered against this item, for any quantity the amount of the service
   *         consumed is a constant (fixed_capacity_qty_per_line)
   *         serial_qty_per_order - 2501, 1000 per quantity (capacity_per_ordered_qty x qty)
   *         serial_qty_per_line - 2502, FIRST_SERIAL_SHIPPED
   */
  public String getCapacity_Quantity_Strategy();

  /**
   * Under SERIAL_QTY_PER_ORDER the capacity is Capacity_Per_Ordered_Qty times the quantity, so 2.0
   * per unit for 3 units gives 6.0.
   */
  public void setCapacity_Quantity_Strategy(String capacity_Quantity_Strategy);

  /**
   * The amount by which a fixed service entity is consumed when ordering this item. This is in
   * relevance with services catalog.
   * For fixed services, the amount of service consumed is constant.
   *
   * @Fixed_Capacity_Qty_Per_Line
   * @Yantra 1.0
   *
   */
  public double getFixed_Capacity_Qty_Per_Line();

  /**
   * Used by the fixed service strategy; the amount stays constant regardless of the quantity
   * ordered.
   */
  public void setFixed_Capacity_Qty_Per_Line(double fixed_Capacity_Qty_Per_Line);

  /**
   * The amount by which a fixed service is consumed per ordered unit of this item. This is in
   * relevance with services catalog.(Used when the Capacity_Quantity_Strategy is SERIAL_QTY_PER_ORDER or BINPACK_SERIAL_QTY_PER_ORDER).
   *
   * @Capacity_Per_Ordered_Qty
   * @Yantra 1.0
   *
   */
  public double getCapacity_Per_Ordered_Qty();

  /**
   * The per-unit multiplier for SERIAL_QTY_PER_ORDER and BINPACK_SERIAL_QTY_PER_ORDER.
   */
  public void setCapacity_Per_Ordered_Qty(double capacity_Per_Ordered_Qty);

  /**
   * If the capacity_Quantity_Strategy is set to BINPACK_* or its DIGITAL_* equivalent, then this quantity will be
   * used as to break-up a single large consumed service quantity into smaller multiples of this column. This is in
   * relevance with services catalog.
   * (This column is currently used only if the Capacity_Quantity_Strategy is set to BINPACK_SERIAL_QTY_PER_ORDER, to determine
   * how many capacity quantity units to consume per ordered.)
   *
   * @Minimum_Capacity_Quantity
   * @Yantra 1.0
   */
  public double getMinimum_Capacity_Quantity();

  /**
   * Used to split a large consumed quantity into multiples of this value; it only takes effect
   * under BINPACK_SERIAL_QTY_PER_ORDER.
   */
  public void setMinimum_Capacity_Quantity(double minimum_Capacity_Quantity);

  /**
   * Indicate whether that item can be shipped or not. This column is applicable when release goes to external
   * enterprise.  The default value is "Y". This is in explicit relevance with services catalog only.
   *
   * @Is_Shipping_Allowed
   * @Yantra Y
   */
  public String getIs_Shipping_Allowed();

  public void setIs_Shipping_Allowed(String is_Shipping_Allowed);

  /**
   * Indicate whether that item can be delivered or not. This column is applicable when release goes to external
   * enterprise.  The default value is "Y". This is in explicit relevance with services catalog only.
   *
   * @Is_Delivery_Allowed
   * @Yantra Y
   */
  public String getIs_Delivery_Allowed();

  public void setIs_Delivery_Allowed(String is_Delivery_Allowed);

  /**
   * Indicate whether this item can be pickup or not. This is in explicit relevance with services catalog only.
   *
   * @Is_Pickup_Allowed
   * @Yantra Y
   */
  public String getIs_Pickup_Allowed();

  public void setIs_Pickup_Allowed(String is_Pickup_Allowed);

  /**
   * This attribute specifies the way inventory for this item should be stored in the facility.
   * Possible Values: FP, BR, BN, RG - default is "FP"
   * FP - Fixed Primary Location
   * BR - Primary Bin Range
   * BN - Fixed Bin
   * RG - Random Storage
   *
   * @Storage_Type
   * @Yantra RG
   */
  public String getStorage_Type();

  public void setStorage_Type(String storage_Type);

  /**
   * This attribute determines if the item should be picked individually (or)
   * in groups (Zones).
   * Possible values: I - Piece picking and G - Group (Zone) picking.
   * I - Individual Picking
   * G - Group Picking (Zone)
   *
   * @Picking_Type
   * @Yantra G
   */
  public String getPicking_Type();

  public void setPicking_Type(String picking_Type);

  /**
   * This attribute if "Y" , indicates that all the Operation Configurations
   * (OC's) are completed, if "N" then the item is considered to be pending
   * operational configuration. To change this value to "Y' the multi api
   * 'setItemComplete' has to be called.
   *
   * @Operational_Configuration_Complete
   */
  public String getOperational_Configuration_Complete();

  /**
   * Moving this to Y goes through the setItemComplete multi API, as the doc above states.
   */
  public void setOperational_Configuration_Complete(String operational_Configuration_Complete);

  /**
   * This attribute indicates if parcel shipping has been enabled.
   * If this is the case then this item when shipped would be shipped via parcels.
   * Default value: N
   *
   * @Is_Parcel_Shipping_Allowed
   * @Yantra N
   */
  public String getIs_Parcel_Shipping_Allowed();

  public void setIs_Parcel_Shipping_Allowed(String is_Parcel_Shipping_Allowed);

  /**
   * This attribute when set to Y, invoices are created during ship confirm instead
   * of waiting for actual consumption. This would be allowed only for non serial
   * non-lot non tag controlled items.
   * Default value: N
   *
   * @Invoice_Based_On_Actuals
   * @Yantra N
   */
  public String getInvoice_Based_On_Actuals();

  /**
   * Y is allowed only for items that are not serial, lot or tag controlled.
   */
  public void setInvoice_Based_On_Actuals(String invoice_Based_On_Actuals);

  /**
   * This attribute when set to Y, indicates that this item is a container that would be shipped
   * When this item is ordered, full release creation has to be ensured. This would be allowed only
   * for parcel shipped items. Default value: N
   *
   * @Is_Shipping_Cntr
   * @Yantra N
   */
  public String getIs_Shipping_Cntr();

  /**
   * Y is allowed only for parcel shipped items.
   */
  public void setIs_Shipping_Cntr(String is_Shipping_Cntr);

  /**
   * This attribute defines the type of container to be shipped via this container item.
   *
   * @Container_Type
   * @CodeAttr COD_CONTAINER_TYPE
   */
  public String getContainer_Type();

  public void setContainer_Type(String container_Type);

  /**
   * This attribute defines the size of container to be shipped via
   * this container item.
   *
   * @Container_Size
   * @CodeAttr COD_CONTAINER_SIZE
   */
  public String getContainer_Size();

  public void setContainer_Size(String container_Size);

  /**
   * This attribute indicates the volume of the container being shipped and it would be
   * captured in the uom mentioned in the capacity_volume_uom attribute. This would be
   * allowed only for parcel shipped items and containers.
   * Default value: 0
   *
   * @Capacity_Volume
   * @Yantra 0
   */
  public double getCapacity_Volume();

  /**
   * Measured in the unit held in Capacity_Volume_Uom; the two values must be kept together.
   */
  public void setCapacity_Volume(double capacity_Volume);

  /**
   * This attribute indicates the unit of measure in which the capacity volume
   * of the container is captured.
   *
   * @Capacity_Volume_Uom
   * @CodeAttr COD_VOLUME
   */
  public String getCapacity_Volume_Uom();

  public void setCapacity_Volume_Uom(String capacity_Volume_Uom);

  /**
   * This attribute defines the remaining allowance that is still
   * available on the container size mentioned. This attribute would be
   * modifiable only through docks and would remain fixed when line
   * items are getting added to a container. This would be allowed
   * only for parcel shipped items and containers.
   * Default value: 0
   *
   * @Volume_Allowance
   * @Yantra 0
   */
  public double getVolume_Allowance();

  public void setVolume_Allowance(double volume_Allowance);

  /**
   * This attribute defines the maximum weight limit of the container
   * that can be shipped. It will be expressed in the unit of measure
   * identified by the attribute max_cntr_weight_uom. This would be
   * allowed only for parcel shipped items and containers.
   * Default value: 0
   *
   * @Max_Cntr_Weight
   * @Yantra 0
   */
  public double getMax_Cntr_Weight();

  /**
   * Measured in the unit held in Max_Cntr_Weight_Uom.
   */
  public void setMax_Cntr_Weight(double max_Cntr_Weight);

  /**
   * This column defines the weight unit of measure of a container. Allowed
   * values are defined in the code attr 'Container weight unit of measure
   * (COD_WEIGHT)'. This Attribute would
   * be enabled only for only for parcel shipped items.
   *
   * @Max_Cntr_Weight_Uom
   * @CodeAttr COD_WEIGHT
   */
  public String getMax_Cntr_Weight_Uom();

  public void setMax_Cntr_Weight_Uom(String max_Cntr_Weight_Uom);

  /**
   * This column defines the weight of the container when empty
   * Default value: 0
   *
   * @EmptyCntrWeight
   * @Yantra 0
   */
  public double getEmptyCntrWeight();

  public void setEmptyCntrWeight(double emptyCntrWeight);

  /**
   * Quantity of the item that will be manufactured at the same time.
   *
   * @Run_Quantity
   */
  public double getRun_Quantity();

  public void setRun_Quantity(double run_Quantity);

  /**
   * When set to Y, indicates that producing this item typically involves more than one manufacturing
   * segment.  When producing this item, it may be necessary to change segments
   *
   * @Involves_Segment_Change
   */
  public String getInvolves_Segment_Change();

  public void setInvolves_Segment_Change(String involves_Segment_Change);

  /**
   * Result of the most recent run of the cost plus procedure
   *
   * @Computed_Unit_Cost
   */
  public double getComputed_Unit_Cost();

  public void setComputed_Unit_Cost(double computed_Unit_Cost);

  /**
   * Primary Supplier for this item. Foreign Key to YFS_Supplier
   *
   * @Primary_Supplier
   */
  public String getPrimary_Supplier();

  public void setPrimary_Supplier(String primary_Supplier);

  /**
   * Dropship Accounting Posting Classification. This pertains to the Item category for this item.
   * It is similar to LocationType in the case where Location is an inventory holding entity. But
   * for dropships, we may not have the actual location of ownership, so assume Item can take up
   * this responsibility.
   * While it can take the values of the earlier LocationType, it really maps onto the
   * InventoryOwnershipType attribute.
   * The category could be used to separate customer inventory from company inventory. In addition,
   * it could also be used to separate the customer consigned goods from consigned goods sold to customer.
   * This information could then be used to post the transaction into the appropriate account codes in
   * the accounting system.
   *
   * @Posting_Classification
   */
  public String getPosting_Classification();

  public void setPosting_Classification(String posting_Classification);

  /**
   * Assume Infinite Inventory
   *
   * @Assume_Infinite_Inventory
   */
  public String getAssume_Infinite_Inventory();

  public void setAssume_Infinite_Inventory(String assume_Infinite_Inventory);

  /**
   * Safety factor (in Quantity) for the Onhand Availability calculations.
   *
   * @Onhand_Safety_Factor_Qty
   * @CodeAttr ITEM_SAFTY_FTR_QTY
   */
  public Double getOnhand_Safety_Factor_Qty();

  /**
   * Safety factors are boxed Doubles, so null means no factor is set, which is distinct from 0.
   */
  public void setOnhand_Safety_Factor_Qty(Double onhand_Safety_Factor_Qty);

  /**
   * Safety factor (in Percentage) for the Onhand Availability calculations.
   *
   * @Onhand_Safety_Factor_Pct
   * @CodeAttr ITEM_SAFTY_FTR_PCT
   */
  public Double getOnhand_Safety_Factor_Pct();

  public void setOnhand_Safety_Factor_Pct(Double onhand_Safety_Factor_Pct);

  /**
   * Safety factor (in Percentage) for the Future Availability calculations.
   *
   * @Future_Safety_Factor_Pct
   * @CodeAttr ITEM_SAFTY_FTR_PCT
   */
  public Double getFuture_Safety_Factor_Pct();

  public void setFuture_Safety_Factor_Pct(Double future_Safety_Factor_Pct);

  /**
   * Indicates that air shipping is allowed for the item or not. This attribute is
   * applicable for all the Logistics emanate from a release.  The default value
   * is "Y".
   *
   * @Is_Air_Shipping_Allowed
   * @Yantra Y
   */
  public String getIs_Air_Shipping_Allowed();

  public void setIs_Air_Shipping_Allowed(String is_Air_Shipping_Allowed);

  /**
   * Indicates if item is HazMat
   *
   * @Is_Hazmat
   * @Yantra N
   */
  public String getIs_Hazmat();

  public void setIs_Hazmat(String is_Hazmat);

  /**
   * Indicates if item requires refrigeration
   *
   * @Is_Freezer_Required
   * @Yantra N
   */
  public String getIs_Freezer_Required();

  public void setIs_Freezer_Required(String is_Freezer_Required);

  /**
   * Indicates if forwarding for the item is allowed or not. This attribute is
   * applicable for all the Logistics emanate from a release.  The default value
   * is "Y".
   *
   * @Is_Forwarding_Allowed
   * @Yantra Y
   */
  public String getIs_Forwarding_Allowed();

  public void setIs_Forwarding_Allowed(String is_Forwarding_Allowed);

  /**
   * Indicates that the item is procured from vendor or not. This flag has no impact on the Yantra
   * system. It is up to the Event Handler developers to decide what to do for the items
   * with IS_PROCUREMENT_ALLOWED flag set to N.
   *
   * @Is_Procurement_Allowed
   * @Yantra Y
   */
  public String getIs_Procurement_Allowed();

  /**
   * Per the doc, the system itself ignores this flag; only event handlers act on it.
   */
  public void setIs_Procurement_Allowed(String is_Procurement_Allowed);

  /**
   * Indicates if item is sold separately
   *
   * @Is_Sold_Separately
   */
  public String getIs_Sold_Separately();

  public void setIs_Sold_Separately(String is_Sold_Separately);

  /**
   * @Effective_Start_Date
   */
  public YDate getEffective_Start_Date();

  public void setEffective_Start_Date(YDate effective_Start_Date);

  /**
   * @Effective_End_Date
   */
  public YDate getEffective_End_Date();

  /**
   * Effective start and end are YDate values, with no time part.
   */
  public void setEffective_End_Date(YDate effective_End_Date);

  /**
   * Flag to see if the item can be used as a Service Tool by the technician when servicing an asset.
   * Example: Phone Repair Kits, Phone Repair Modules.
   *
   * @Can_Use_As_Service_Tool
   * @Yantra N
   */
  public String getCan_Use_As_Service_Tool();

  public void setCan_Use_As_Service_Tool(String can_Use_As_Service_Tool);

  /**
   * @Department
   */
  public String getDepartment();

  public void setDepartment(String department);

  /**
   * @Item_Class
   */
  public String getItem_Class();

  public void setItem_Class(String item_Class);

  /**
   * @Item_Sub_Class
   */
  public String getItem_Sub_Class();

  public void setItem_Sub_Class(String item_Sub_Class);

  /**
   * @Inherit_Attrs_From_Classification
   */
  public String getInherit_Attrs_From_Classification();

  public void setInherit_Attrs_From_Classification(String inherit_Attrs_From_Classification);

  /**
   * @Size_Code
   */
  public String getSize_Code();

  public void setSize_Code(String size_Code);

  /**
   * @Color_Code
   */
  public String getColor_Code();

  public void setColor_Code(String color_Code);

  /**
   * @Model
   */
  public String getModel();

  public void setModel(String model);

  /**
   * @Model_Item_UOM
   */
  public String getModel_Item_UOM();

  public void setModel_Item_UOM(String model_Item_UOM);

  public Long getUPC_Company_Prefix_Length();

  /**
   * Boxed Long; null means no UPC company prefix length is recorded.
   */
  public void setUPC_Company_Prefix_Length(Long uPC_Company_Prefix_Length);

  /**
   * @Shp_Consol_Window
   */
  public Long getShp_Consol_Window();

  public void setShp_Consol_Window(Long shp_Consol_Window);

  /**
   * @Is_IBA_Allowed
   */
  public String getIs_IBA_Allowed();

  public void setIs_IBA_Allowed(String is_IBA_Allowed);

  /**
   * @Use_Unplanned_Inv
   */
  public String getUse_Unplanned_Inv();

  public void setUse_Unplanned_Inv(String use_Unplanned_Inv);

  /**
   * @Bundle_Fulfillment_Mode
   */
  public String getBundle_Fulfillment_Mode();

  public void setBundle_Fulfillment_Mode(String bundle_Fulfillment_Mode);

  /**
   * @Is_Model_Item
   */
  public String getIs_Model_Item();

  public void setIs_Model_Item(String is_Model_Item);

  /**
   * @Allow_Gift_Wrap
   */
  public String getAllow_Gift_Wrap();

  public void setAllow_Gift_Wrap(String allow_Gift_Wrap);

  /**
   * Flag to indicate if the item is configurable
   *
   * @Is_Configurable
   * @Yantra N
   */
  public String getIs_Configurable();

  public void setIs_Configurable(String is_Configurable);

  /**
   * @Is_Pre_Configured
   */
  public String getIs_Pre_Configured();

  public void setIs_Pre_Configured(String is_Pre_Configured);

  /**
   * @Configured_Model_Key
   *
   */
  public String getConfigured_Model_Key();

  public void setConfigured_Model_Key(String configured_Model_Key);

  /**
   * @SyncTS
   */
  public YTimestamp getSyncTS();

  public void setSyncTS(YTimestamp syncTS);

  /**
   * @Max_ModifyTS
   */
  public YTimestamp getMax_ModifyTS();

  /**
   * Sync timestamps are YTimestamp, with a time part, unlike the effective dates.
   */
  public void setMax_ModifyTS(YTimestamp max_ModifyTS);

  /**
   * @Remote_ModifyTS
   */
  public YTimestamp getRemote_ModifyTS();

  public void setRemote_ModifyTS(YTimestamp remote_ModifyTS);

  /**
   * Path of image that represents the product. It is relative to the base
   * path set in images.xml.
   *
   * @Image_Location
   */
  public String getImage_Location();

  /**
   * Relative to the base path configured in images.xml, not an absolute path.
   */
  public void setImage_Location(String image_Location);

  /**
   * Identifier for an image that represents the product.
   *
   * @Image_ID
   */
  public String getImage_ID();

  public void setImage_ID(String image_ID);

  /**
   * Label for an image.
   *
   * @Image_Label
   */
  public String getImage_Label();

  public void setImage_Label(String image_Label);

  /**
   * Flag indicating whether item is eligible for shipping discount.
   *
   * @Is_Eligible_For_Shipping_Discount
   */
  public String getIs_Eligible_For_Shipping_Discount();

  public void setIs_Eligible_For_Shipping_Discount(String is_Eligible_For_Shipping_Discount);

  /**
   * org code of dummy sub category hierarchy associated with item.
   *
   * @Sub_Cat_Org_Code
   */
  public String getSub_Cat_Org_Code();

  public void setSub_Cat_Org_Code(String sub_Cat_Org_Code);

  /**
   * Indicates the price strategy for the bundle item. Possible values can be single price or component totals.
   * This has relevance only if Item_Type is bundle
   *
   * @Bundle_Pricing_Strategy
   * @Yantra COMPONENT_TOTALS
   */
  public String getBundle_Pricing_Strategy();

  /**
   * Only relevant when Item_Type is bundle.
   */
  public void setBundle_Pricing_Strategy(String bundle_Pricing_Strategy);

  /**
   * keywords collection for search purposes, saved as one string, example "Blue,Plastic,New"
   *
   * @Keywords
   */
  public String getKeywords();

  /**
   * All keywords are stored in one comma-separated string, for example "Blue,Plastic,New", so
   * callers split it themselves.
   */
  public void setKeywords(String keywords);

  /**
   * Captures the configuration key value that the rule processing function
   * uses to relay the configuration value used to compute this item.
   *
   * @Configuration_Key
   */
  public String getConfiguration_Key();

  public void setConfiguration_Key(String configuration_Key);

  /**
   * @Config_Model_Name
   */
  public String getConfig_Model_Name();

  public void setConfig_Model_Name(String config_Model_Name);

  /**
   * Flag to indicate if changing the DG details for the item should override parent DG details during imports
   *
   * @Requires_DG_Override
   * @Yantra N
   */
  public String getRequires_DG_Override();

  public void setRequires_DG_Override(String requires_DG_Override);

  /**
   * Item Lock ID
   *
   * @lockid
   */
  public long getLockid();

  /**
   * Primitive long lock ID, kept separately from the modifyts audit timestamp.
   */
  public void setLockid(long lockid);

  /**
   *
   * @createts
   */
  public YTimestamp getCreatets();

  public void setCreatets(YTimestamp createts);

  /**
   * @modifyts
   */
  public YTimestamp getModifyts();

  public void setModifyts(YTimestamp modifyts);

  /**
   *
   * @createuserid
   */
  public String getCreateuserid();

  public void setCreateuserid(String createuserid);

  /**
   * @modifyuserid
   */
  public String getModifyuserid();

  public void setModifyuserid(String modifyuserid);

  /**
   * @createprogid
   */
  public String getCreateprogid();

  public void setCreateprogid(String createprogid);

  /**
   * @modifyprogid
   */
  public String getModifyprogid();

  public void setModifyprogid(String modifyprogid);

  /**
   * Relationship to other YFS_Service_Type. Field in
   * Table YFS_Item.
   *
   * <br><b>One-one relationship between YFS_Item and
   * YFS_Service_Type</b>
   */
  IYFS_Service_Type getServiceType();

  /**
   * Relationship to other YFS_Organization. Field in
   * Table YFS_Item.
   */
  IYFS_Organization getOrganization();

  /**
   * Relationship to other YIC_BOM_Header. Field in
   * Table YFS_Item.
   */
  IYIC_BOM_Header getBOM_Header();

  /**
   * Returns the List of YFS_Container_Buyer_Association for YFS_Item. Field in
   * table YFS_Container_Buyer_Association that references this table.
   */
  List getContainerBuyerAssociationList();

  /**
   * Returns the List of YFS_Category_Item for YFS_Item. Field in
   * table YFS_Category_Item that references this table.
   */
  List getCategory_ItemList();

  /**
   * Returns the List of YFS_Item_Service_Assoc for YFS_Item. Field in
   * table YFS_Item_Service_Assoc that references this table.
   */
  List getItem_Service_AssocList();

  /**
   * Returns the List of YFS_Item_Option for YFS_Item. Field in
   * table YFS_Item_Option that references this table.
   *
   * <br><b>Many-one relationship between YFS_Item_Option and
   * YFS_Item</b>
   */
  List getItem_OptionList();

  /**
   * Returns the List of YFS_Item_Instruction for YFS_Item. Field in
   * table YFS_Item_Instruction that references this table.
   */
  List getItem_InstructionList();

  /**
   * Returns the List of YFS_Container_Item_Association for YFS_Item. Field in
   * table YFS_Container_Item_Association that references this table.
   */
  List getContainerItemAssociationList();

  /**
   * Returns the List of YFS_Asset for YFS_Item. Field in
   * table YFS_Asset that references this table.
   */
  List getAssetList();

  /**
   * Returns the List of YFS_Additional_Attribute for YFS_Item. Field in
   * table YFS_Additional_Attribute that references this table.
   */
  List getAdditional_AttributeList();

  /**
   * Returns the List of YFS_Associated_Item for YFS_Item. Field in
   * table YFS_Associated_Item that references this table.
   */
  List getParentAssociatedItemList();

  /**
   * Returns the List of YFS_Associated_Item for YFS_Item. Field in
   * table YFS_Associated_Item that references this table.
   *
   * <br><b>Many-Many relationship between YFS_Item and YFS_Item
   * through YFS_Item_Option and YFS_Associated_Item</b>
   *
   * <br><b>Many-Many relationship between YFS_Item and YFS_Item
   * through YFS_Associated_Item</b>
   */
  List getAssociatedItemList();

  /**
   * Returns the List of YFS_Item_Locale for YFS_Item. Field in
   * table YFS_Item_Locale that references this table.
   */
  List getItem_LocaleList();

  /**
   * Returns the List of YFS_Item_Node_Defn for YFS_Item. Field in
   * table YFS_Item_Node_Defn that references this table.
   */
  List getItem_Node_DefnList();

  /**
   * Returns the List of YFS_Item_Exclusion for YFS_Item. Field in
   * table YFS_Item_Exclusion that references this table.
   */
  List getItem_ExclusionList();

  /**
   * Returns the List of YFS_Item_UOM for YFS_Item. Field in
   * table YFS_Item_UOM that references this table.
   */
  List getItem_UOMList();

  /**
   * Relationship to other YFS_Item_Tag. Field in
   * Table YFS_Item.
   *
   * <br><b>One-one relationship between YFS_Item and
   * YFS_Item_Tag</b>
   */
  IYFS_Item_Tag getInventoryTagAttributes();

  /**
   * Returns the List of YFS_Service_Activity for YFS_Item. Field in
   * table YFS_Service_Activity that references this table.
   */
  List getServiceActivityList();

  /**
   * Returns the List of YFS_Item_Alias for YFS_Item. Field in
   * table YFS_Item_Alias that references this table.
   */
  List getItem_AliasList();

  /**
   * Returns the List of YFS_Language_Description for YFS_Item. Field in
   * table YFS_Language_Description that references this table.
   */
  List getLanguage_DescriptionList();

  /**
   * Returns the List of YFS_Kit_Item for YFS_Item. Field in
   * table YFS_Kit_Item that references this table.
   */
  List getKit_ItemList();

  /**
   * Returns the List of YFS_Cntr_Capacity_Defn for YFS_Item. Field in
   * table YFS_Cntr_Capacity_Defn that references this table.
   */
  List getCntrCapacityDefnList();

  /**
   * Returns the List of YFS_Item_Service_Skill for YFS_Item. Field in
   * table YFS_Item_Service_Skill that references this table.
   */
  List getItem_Service_SkillList();
}
