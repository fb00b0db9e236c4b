/*
 * Prepares the pricing module at startup by warming its pricing rule and price list header caches,
 * then wiring database change hooks that keep those caches and related item data in step. Inside
 * an app server outside test mode, two cache-loading tasks are submitted to the platform's default
 * executor and initialize continues without waiting for them. Elsewhere the two cache manager
 * singletons are obtained on the calling thread and the skip is logged. After the cache step,
 * change listeners are registered with the extension point registry under keys of the form
 * "dbclasses.<Table>.<EVENT>", each key naming a table and the event that triggers the listener. A
 * failure in the cache step is rethrown wrapped in YFCException before any listener is registered.
 */
package com.pelmevel.ypm.core.initializer;

import com.ibm.sterling.G11N;
import com.ibm.sterling.afc.concurrent.PLTExecutorService;
import com.ibm.sterling.afc.concurrent.PLTExecutors;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.mdm.YFCModuleInitializer;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.extensions.impl.common.YPM_ItemProperties_ChangeEP;
import com.pelmevel.ypm.business.extensions.impl.common.YPM_Item_Change_ListenerEP;
import com.pelmevel.ypm.business.extensions.impl.common.YPM_Pricelist_AssignmentImplEP;
import com.pelmevel.ypm.business.extensions.impl.common.YPM_Pricelist_Header_CacheEP;
import com.pelmevel.ypm.business.extensions.impl.common.YPM_PricingRuleCachingEP;
import com.pelmevel.ypm.business.extensions.impl.common.YPM_Pricing_Rule_AssignmentImplEP;
import com.pelmevel.ypm.config.YPMPricingCacheCallable;
import com.pelmevel.ypm.config.YPMPricingHeaderCacheCallable;
import com.pelmevel.ypm.config.YPMPricingHeaderCacheManager;
import com.pelmevel.ypm.config.YPMPromotionRulesCacheManager;
import com.pelmevel.ypm.util.YPMUtils;

public class YPMExtensionPointInitializer implements YFCModuleInitializer 
{
    /**
     * Shared logger, used here only for the message reporting that the background cache load was
     * skipped.
     */
    private final static YFCLogCategory cat = YFCLogCategory.instance(YPMExtensionPointInitializer.class);
	/**
	 * Runs the cache step first and the registrations second; both happen on every call, since no
	 * guard flag stops repeat calls.
	 */
	public void initialize() 
	{
        // The try covers only the cache step, so registry errors below are not wrapped in
        // YFCException.
        try
        {
            // Both conditions must hold for the background branch: for example, inside an app
            // server with test mode on, the synchronous branch runs instead. In the background
            // branch the submitted tasks' futures are not kept, so nothing here waits for the
            // caches to finish loading.
            if(YCPAppSingleTon.isInAppServer() && !YPMUtils.isTestMode())
            {
                // in app server run each cache in parallel. 
                PLTExecutorService service = PLTExecutors.getDefaultExecutor();

                // cache  the pricing rules
                service.submit(new YPMPricingCacheCallable());
                // cache the header rules
                service.submit(new YPMPricingHeaderCacheCallable());

            }else{

                // outside the app server or in test mode, obtain the cache managers synchronously
                YPMPromotionRulesCacheManager.getInstance();
                // Unlike the other branch, nothing is submitted; both getInstance calls run on the
                // calling thread before the log line.
                YPMPricingHeaderCacheManager.getInstance();

                // In test mode a fixed text is logged; otherwise, when simply outside an app
                // server, a localized message is read from the "resources/afc" bundle by its key.
                cat.info(YPMUtils.isTestMode() ? "Running tests in cache mode" : G11N.getString("resources/afc", "pricing_rule_and_price_list_header_skipped"));
            }
        }catch(Exception e)
        {
            // Throwing here means none of the extension points below get registered for this call.
            throw new YFCException(e);
        }

		// Every registration below is keyed by table name plus event; several keys receive more
		// than one extension, as with the attribute value tables that appear again at the end.
		YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();

		// extension point on reading pricelist assignments
		epr.registerExtension("dbclasses.YPM_Pricelist_Assignment.AFTER_READ_XML", YPM_Pricelist_AssignmentImplEP.getInstance());

		// extension point on reading pricing rule assignments
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Assignment.AFTER_READ_XML", YPM_Pricing_Rule_AssignmentImplEP.getInstance());

		// listen to item and category item additions, updates and deletions
		epr.registerExtension("dbclasses.YFS_Item.AFTER_INSERT", YPM_Item_Change_ListenerEP.getInstance());
		// One shared listener instance handles item and category item inserts, updates and deletes
		// alike.
		epr.registerExtension("dbclasses.YFS_Item.AFTER_DELETE", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Item.AFTER_UPDATE", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_INSERT", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_UPDATE", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_DELETE", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_INSERT", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_UPDATE", YPM_Item_Change_ListenerEP.getInstance());
		epr.registerExtension("dbclasses.YFS_Category_Item.AFTER_DELETE", YPM_Item_Change_ListenerEP.getInstance());

		// Each pricing rule registration gets its own new caching extension instance, unlike the
		// shared item listener above; for the rule table itself only delete and update are
		// registered.
		epr.registerExtension("dbclasses.YPM_Pricing_Rule.AFTER_DELETE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule.AFTER_UPDATE", new YPM_PricingRuleCachingEP());

		// Coupons and the rule's category and locale child tables notify the same caching
		// extension on insert, update and delete.
		epr.registerExtension("dbclasses.YPM_Coupon.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Coupon.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Coupon.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Category.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Category.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Category.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Locale.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Locale.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Locale.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		// This table also has the after-read extension registered above, so its rows reach two
		// different extensions depending on the event.
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Assignment.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Assignment.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Assignment.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Seller_Assignment.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Action.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Action.AFTER_DELETE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Action.AFTER_UPDATE", new YPM_PricingRuleCachingEP());

		// The attribute value tables here and below are registered again at the end for the item
		// properties extension.
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Attribute_Value.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Attribute_Value.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Attribute_Value.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Item.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Item.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Item.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		// Pricelist exclusions on a rule also notify the pricing rule caching extension on every
		// change.
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Pricelist_Exclusion.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Pricelist_Exclusion.AFTER_DELETE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Pricelist_Exclusion.AFTER_UPDATE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Category.AFTER_INSERT", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Category.AFTER_UPDATE", new YPM_PricingRuleCachingEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Category.AFTER_DELETE", new YPM_PricingRuleCachingEP());

		// For the pricelist header table itself only update and delete reach the header cache
		// extension.
		epr.registerExtension("dbclasses.YPM_Pricelist_Header.AFTER_UPDATE", new YPM_Pricelist_Header_CacheEP());
		epr.registerExtension("dbclasses.YPM_Pricelist_Header.AFTER_DELETE", new YPM_Pricelist_Header_CacheEP());

		// Both pricelist assignment tables notify the header cache extension on insert, update and
		// delete.
		epr.registerExtension("dbclasses.YPM_Pricelist_Assignment.AFTER_INSERT", new YPM_Pricelist_Header_CacheEP());
		epr.registerExtension("dbclasses.YPM_Pricelist_Assignment.AFTER_UPDATE", new YPM_Pricelist_Header_CacheEP());
		epr.registerExtension("dbclasses.YPM_Pricelist_Assignment.AFTER_DELETE", new YPM_Pricelist_Header_CacheEP());

		epr.registerExtension("dbclasses.YPM_Pricelist_Seller_Assignment.AFTER_INSERT", new YPM_Pricelist_Header_CacheEP());
		epr.registerExtension("dbclasses.YPM_Pricelist_Seller_Assignment.AFTER_UPDATE", new YPM_Pricelist_Header_CacheEP());
		epr.registerExtension("dbclasses.YPM_Pricelist_Seller_Assignment.AFTER_DELETE", new YPM_Pricelist_Header_CacheEP());


		//promotions config extension points
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_INSERT", new YPM_ItemProperties_ChangeEP());
		// This second extension covers only the two attribute value tables, each for insert,
		// update and delete, alongside the caching extension already registered for the same keys.
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_UPDATE", new YPM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Target_Attribute_Value.AFTER_DELETE", new YPM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Attribute_Value.AFTER_INSERT", new YPM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Attribute_Value.AFTER_UPDATE", new YPM_ItemProperties_ChangeEP());
		epr.registerExtension("dbclasses.YPM_Pricing_Rule_Attribute_Value.AFTER_DELETE", new YPM_ItemProperties_ChangeEP());
	}
}
