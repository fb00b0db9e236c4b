/*
 * Registers the pricing module's entity APIs and two non-entity list API names with the platform
 * registries, at most once per loaded class after a successful run. initialize builds a
 * name-to-API map through populateEntityMap, hands the whole map to YCPEntityApi.addEntityApis,
 * then registers the list API names. Most entries pair a DB home singleton with its Impl class in
 * a generic YFCEntityApiImpl, while PricelistLine and ShippingChargeRule use dedicated API
 * classes. When the Cassandra pricelist option is on, the pricelist line home singleton is
 * replaced by a custom home before that entity's API is built.
 */
package com.pelmevel.ypm.core.initializer;

import com.pelmevel.shared.dbclasses.YPM_Price_TypeDBHome;
import com.pelmevel.shared.dbclasses.YPM_Price_Type_AssociationDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_LineDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricelist_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Shipping_Charge_PolicyDBHome;
import com.pelmevel.shared.dbclasses.YPM_Shipping_Charge_RuleDBHome;
import com.pelmevel.ycp.core.PLTNonEntityListAPIRegistry;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.yfc.entityapi.YFCEntityApi;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.ypm.business.pricelist.YPMPricelistLineEntityApiImpl;
import com.pelmevel.ypm.business.shippingChargeRule.YPMShipChargeRuleEntityApiImpl;
import com.pelmevel.ypm.customdb.YPM_Price_TypeImpl;
import com.pelmevel.ypm.customdb.YPM_Price_Type_AssociationImpl;
import com.pelmevel.ypm.customdb.YPM_Pricelist_AssignmentImpl;
import com.pelmevel.ypm.customdb.YPM_Pricelist_HeaderImpl;
import com.pelmevel.ypm.customdb.YPM_Pricelist_LineCustomDBHome;
import com.pelmevel.ypm.customdb.YPM_Pricelist_LineImpl;
import com.pelmevel.ypm.customdb.YPM_Pricelist_Seller_AssignmentImpl;
import com.pelmevel.ypm.customdb.YPM_Pricing_RuleImpl;
import com.pelmevel.ypm.customdb.YPM_Pricing_Rule_AssignmentImpl;
import com.pelmevel.ypm.customdb.YPM_Pricing_Rule_Seller_AssignmentImpl;
import com.pelmevel.ypm.customdb.YPM_Pricing_Rule_Target_ItemImpl;
import com.pelmevel.ypm.customdb.YPM_Shipping_Charge_PolicyImpl;
import com.pelmevel.ypm.customdb.YPM_Shipping_Charge_RuleImpl;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.HashMap;
import java.util.Map;

public class YPMEntityInitializer implements YFCModuleInitializer {

	/**
	 * Static, so the guard is shared by every instance: once any instance finishes, later
	 * initialize calls on any instance return at once.
	 */
	private static boolean _initialized = false;

	public void initialize() {

        // Repeat calls are no-ops, so registries never receive the same entities or list API names
        // twice from this class.
        if(_initialized) return;

		// Keys are the entity names the registry will expose, such as "PricelistHeader"; values
		// are the APIs bound to each table's DB home.
		Map<String, YFCEntityApi> oMap = new HashMap<String, YFCEntityApi>();

        // populate the various YCPEntityApi's for YPM
        populateEntityMap(oMap);

		// add the YPM entity APIs to the registry
		YCPEntityApi.addEntityApis(oMap);

		//register non entity list api
		PLTNonEntityListAPIRegistry.registerNonEntityListAPI("deletePricingRuleAssignmentList");
		// These two names are plain strings, so they must match the list API names exactly as
		// callers use them.
		PLTNonEntityListAPIRegistry.registerNonEntityListAPI("deletePricelistAssignmentList");

        // Set only after both registry steps return, so if populateEntityMap throws, the flag
        // stays false and a later initialize call starts over.
        _initialized = true;
	}

	private void populateEntityMap(Map<String, YFCEntityApi> entityMap) 
    {
        // Any failure is printed and rethrown, so a partly filled map is never registered and
        // initialize does not mark itself done.
        try{

            // Each generic entry binds the table's DB home instance at this moment; a home
            // replaced later would not be seen by an API already built.
            entityMap.put("PricelistHeader", new YFCEntityApiImpl(YPM_Pricelist_HeaderDBHome.getInstance(), YPM_Pricelist_HeaderImpl.class));

            // initialize the line. If the pricelist line cassandra option is enabled, then we need to 
            // put the custom line home
            if(YPMUtils.isPricelistOnCassandraEnabled())
            {
                // This replacement must run before the getInstance call below, or the
                // PricelistLine API would bind to the default home; it also changes the home every
                // other caller of getInstance receives from then on.
                YPM_Pricelist_LineDBHome.setInstance(new YPM_Pricelist_LineCustomDBHome());
            }

            ((Map) entityMap).put("PricelistLine", new YPMPricelistLineEntityApiImpl(YPM_Pricelist_LineDBHome.getInstance(), YPM_Pricelist_LineImpl.class));
            // The pricelist assignment entities use the generic API with no extra behaviour.
            entityMap.put("PricelistAssignment", new YFCEntityApiImpl(YPM_Pricelist_AssignmentDBHome.getInstance(), YPM_Pricelist_AssignmentImpl.class));
            entityMap.put("PricelistSellerAssignment", new YFCEntityApiImpl(YPM_Pricelist_Seller_AssignmentDBHome.getInstance(), YPM_Pricelist_Seller_AssignmentImpl.class));
            
            // The pricing rule and its two assignment tables follow the same generic pattern as
            // the pricelist group.
            entityMap.put("PricingRule", new YFCEntityApiImpl(YPM_Pricing_RuleDBHome.getInstance(), YPM_Pricing_RuleImpl.class));
            entityMap.put("PricingRuleAssignment", new YFCEntityApiImpl(YPM_Pricing_Rule_AssignmentDBHome.getInstance(), YPM_Pricing_Rule_AssignmentImpl.class));
            entityMap.put("PricingRuleSellerAssignment", new YFCEntityApiImpl(YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance(), YPM_Pricing_Rule_Seller_AssignmentImpl.class));

            // the shipping charge rule uses its own entity API
            entityMap.put("ShippingChargePolicy", new YFCEntityApiImpl(YPM_Shipping_Charge_PolicyDBHome.getInstance(), YPM_Shipping_Charge_PolicyImpl.class));
            ((Map) entityMap).put("ShippingChargeRule", new YPMShipChargeRuleEntityApiImpl(YPM_Shipping_Charge_RuleDBHome.getInstance(), YPM_Shipping_Charge_RuleImpl.class));

            // The last three entries are independent of each other, so their order here does not
            // matter.
            entityMap.put("PriceType", new YFCEntityApiImpl(YPM_Price_TypeDBHome.getInstance(), YPM_Price_TypeImpl.class));
            entityMap.put("PriceTypeAssociation", new YFCEntityApiImpl(YPM_Price_Type_AssociationDBHome.getInstance(), YPM_Price_Type_AssociationImpl.class));
            entityMap.put("PricingRuleTargetItem", new YFCEntityApiImpl(YPM_Pricing_Rule_Target_ItemDBHome.getInstance(), YPM_Pricing_Rule_Target_ItemImpl.class));
        } catch (Exception ex) {
            ex.printStackTrace();
            // Wrapping in an unchecked exception lets the failure pass through initialize, which
            // declares no checked exceptions.
            throw new RuntimeException(ex);
        }
	}

}
