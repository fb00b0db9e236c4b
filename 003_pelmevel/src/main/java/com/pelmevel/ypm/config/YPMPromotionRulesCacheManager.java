/*
 * Loads the pricing rules whose status is ACTIVE and, outside test mode, whose active dates
 * overlap a three-day window around the database date. It attaches their child rows from the
 * related tables and builds a YFSEntityHolder that getPromotionRules queries through composite
 * string keys. One instance is created on first use and registered with CacheUtil as
 * PROMOTION_RULES_CACHE, and handleCache raises a pending-refresh flag and submits a refresh task.
 * A load runs under a fair reentrant lock, repeats while that flag is set, and publishes the
 * finished holder with one write to a volatile field. When colonies are configured, rows are read
 * once per distinct MASTER pool, and a disabled cache or a rule count above the configured maximum
 * leaves the holder null.
 */
package com.pelmevel.ypm.config;

import com.ibm.afc.collections.YFSEntityHolder;
import com.ibm.sterling.afc.concurrent.PLTExecutorService;
import com.ibm.sterling.afc.concurrent.PLTExecutors;
import com.sterlingcommerce.woodstock.util.frame.cache.CacheUtil;
import com.sterlingcommerce.woodstock.util.frame.cache.ICacheHandler;
import com.sterlingcommerce.woodstock.util.frame.colony.Colony;
import com.sterlingcommerce.woodstock.util.frame.colony.ColonyPool;
import com.pelmevel.shared.dbclasses.YPM_CouponDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_RuleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ActionDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_ItemDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_LocaleDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Price_Type_TargetDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Price_Type_TriggerDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Pricelist_ExclusionDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Seller_AssignmentDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_Attribute_ValueDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_CategoryDBHome;
import com.pelmevel.shared.dbclasses.YPM_Pricing_Rule_Target_ItemDBHome;
import com.pelmevel.shared.dbi.YPM_Coupon;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Action;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Item;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Locale;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Target;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Price_Type_Trigger;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Pricelist_Exclusion;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Seller_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Attribute_Value;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Category;
import com.pelmevel.shared.dbi.YPM_Pricing_Rule_Target_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMDynamicAttributeUtils;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.ycp.core.YCPAppSingleTon;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCThreadLocalRegistry;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.util.YPMUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Keeps the active pricing rules indexed in memory.
 * Cache will be reloaded when it receives Clear Cache Msg.
 */
public class YPMPromotionRulesCacheManager implements ICacheHandler {

	private static final YFCLogCategory cat = YFCLogCategory.instance(YPMPromotionRulesCacheManager.class);
	/**
	 * Lazily created by getInstance; registration and the first load happen only on the call that
	 * creates it.
	 */
	private static YPMPromotionRulesCacheManager instance = null;
	/**
	 * Null before the first load and after any load that finds the cache disabled or over the size
	 * limit. Otherwise each load builds a separate holder and replaces this reference in a single
	 * volatile write, so readers never see a holder that is still being filled.
	 */
	private volatile YFSEntityHolder<YPM_Pricing_Rule> currentIndex;


	//This is a lock used for cache load.
	private final ReentrantLock writeLock = new ReentrantLock(true);

	/**
	 * Get the Singleton Instance.
	 * @return YPMPromotionRulesCacheManager
	 */
	public static YPMPromotionRulesCacheManager getInstance() {
		// Creation, registration and the first load happen together on the first call; later calls
		// return the same instance without reloading.
		if (instance == null) {
			instance = new YPMPromotionRulesCacheManager();
			// From here on, cache notifications for PROMOTION_RULES_CACHE reach handleCache on
			// this instance.
			CacheUtil.getInstance().registerCache("PROMOTION_RULES_CACHE", instance);
			cat.debug("PROMOTION_RULES_CACHE registered");

			//self build the index first time, even without any server notification.
			if (YCPAppSingleTon.isInAppServer()
					&& !YPMUtils.isPricingRulesCacheDisabled(null)) {
				// The initial load runs only inside an application server and when the cache is
				// not disabled; otherwise the holder stays null until a query reaches
				// waitForIndexSwitch. The pending flag starts true, so this load performs one pass
				// without any notification having raised it.
				instance.cachePromotionRules();
			}
		}
		return instance;
	}

	/**
	 * private default constructor.
	 * write thread safety is guaranteed by ReentrantLock.
	 * readers thread safety is guaranteed by volatile<p>
	 */
	private YPMPromotionRulesCacheManager() {
		//default private constructor.
	}

    /**
     * Get Promotion rules based on passed Query.
     *
     * @param query String query
     * @return List of applicable Promotion Rules
     */
    public List<YPM_Pricing_Rule> getPromotionRules(String query) {
		// The timer brackets the whole call, including any first-time build done by
		// waitForIndexSwitch, so the first query's time includes the load.
		final String methodName = "getPromotionRules";
		cat.beginTimer(methodName);
		try {
			// Runs before the query is inspected, so even an empty query triggers the first build
			// when no holder exists yet.
			waitForIndexSwitch();
			List<YPM_Pricing_Rule> pricingRuleList;

			// Still null when the load just attempted found the cache disabled or the rule count
			// above the limit; the caller then gets an empty, modifiable list.
			if (currentIndex == null) {
				cat.debug("This should not happen.");
				return new ArrayList<>();
			}

			// The query must not be null, because isEmpty would throw NullPointerException. An
			// empty string or the bare text "()" returns an empty list without consulting the
			// holder.
			if (query.isEmpty() || query.equalsIgnoreCase("()")) {
				cat.debug("query is empty");
				return new ArrayList<>();
			}

			cat.verbose("Executing sql" + query);
			// The list is returned as the holder produced it; no copy is made here.
			pricingRuleList = currentIndex.select(query);

			return pricingRuleList;
		} finally {
			cat.endTimer(methodName);
		}
	}

	/**
	 * Builds the first holder synchronously when none exists. Readers that arrive while another
	 * thread holds the lock block on it, and the null check is repeated after the lock is
	 * acquired, so a holder published in the meantime is not rebuilt. Once a holder exists, this
	 * method neither waits for nor triggers refreshes.
	 */
	private void waitForIndexSwitch() {
		if (currentIndex == null) {
			//no index yet, so build one before reading.
			writeLock.lock();
			try {
				if (currentIndex == null) {
					cat.beginTimer("waitForIndexSwitch");
					// Raising the flag makes the while loop in cachePromotionRules run at least
					// one pass, even if an earlier pass already cleared it.
					setPricingRefreshPending(true);
					// The same thread acquires writeLock again inside cachePromotionRules; this
					// succeeds because ReentrantLock is reentrant.
					cachePromotionRules();
				}
			} finally {
				writeLock.unlock();
				cat.endTimer("waitForIndexSwitch");
			}
		}
	}

	/**
	 * Caches the active pricing rules in memory.
	 */
	public void cachePromotionRules() {
		// The context created here is closed by cachePromotionRules(YFSContext) in its finally
		// block.
		YFSContext oCtx = createContext();
		cachePromotionRules(oCtx);
	}

	/**
	 * The context passed in is always closed on return, whether the load succeeds, is skipped or
	 * fails, so callers must not reuse it. Any exception, including the one raised when the
	 * context is null, is rethrown wrapped in YFCException. The order is: fix the date window,
	 * check the rule count against the limit, then run the locked load passes.
	 */
	public void cachePromotionRules(YFSContext oCtx) {
		List<YPM_Pricing_Rule> pricingRules = new ArrayList<>();
		try {
			// Fixes the load window before counting, so the count and every read in the passes
			// below use the same start and end dates.
			setStartEndofDay(oCtx);

			// Counting happens outside the lock, so concurrent readers keep being served the
			// previous holder during the count.
			boolean isPricingRuleCountLessThanLimit = isPricingRuleCountLessThanLimit(oCtx);
			setPricingRulesCountLessThanLimit(isPricingRuleCountLessThanLimit);

			// Both conditions must hold. The disabled check receives the real context here, while
			// getInstance passes null.
			if (!YPMUtils
					.isPricingRulesCacheDisabled(oCtx) && isPricingRuleCountLessThanLimit) {
				// The lock is fair, so waiting threads acquire it roughly in arrival order. This
				// is the same lock that waitForIndexSwitch and isCacheLoadingInProgress use.
				writeLock.lock();
				try {
				if (YPMUtils.isTestMode())
				{
					cat.debug("Pricing Rule Cache Loading Started");
				}
				else
				{
					cat.debug("Pricing Rule Cache Loading Started");
				}
				// Repeats while a refresh is pending, because handleCache can raise the flag
				// during a pass. Example: pass one clears the flag, a notification sets it while
				// rows are being read, pass one publishes its holder, the check then sees true and
				// pass two reloads everything.
				while (isPricingRefreshPending()) {
					cat.debug("PricingRefreshPending=false, cachePromotionRules");
					// The flag is cleared at the start of a pass rather than at the end, so a
					// notification that arrives while this pass reads the database is not lost.
					setPricingRefreshPending(false);
					// Emptied on each pass so that a second pass does not append to the rules read
					// by the first.
					pricingRules.clear();
					// A null or empty colony list means the rules are read once, without pushing
					// any partition.
					List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
					if (colonyList == null || colonyList.isEmpty()) {
						pricingRules.addAll(readPricingRuleTable(oCtx));
					} else {
						// Keyed by MASTER pool id, so colonies that share a pool are read only
						// once, with the last such colony in list order kept. Colonies without a
						// MASTER pool are skipped.
						HashMap<String, Colony> poolSet = new HashMap<>();
						for (Colony c : colonyList) {
							ColonyPool cp = c.getColonyPool("MASTER");
							if (cp != null) {
								poolSet.put(cp.getPoolId(), c);
							}
						}
						for (Colony colony : poolSet.values()) {
							// Each read runs between pushPartition and popPartition with the
							// colony's ColonyId added as a fact. readPricingRuleTable issues all
							// of its child-table queries inside this same bracket.
							String partitionID = oCtx.getPoolResolver().pushPartition("YPMPromotionRulesCacheManager.loadPricingRulesCacheData");
							oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
							pricingRules.addAll(readPricingRuleTable(oCtx));
							oCtx.getPoolResolver().popPartition(partitionID);
						}
					}

					// Built locally and assigned to currentIndex only once every rule has been
					// indexed.
					YFSEntityHolder<YPM_Pricing_Rule> index = new YFSEntityHolder<>();
					cat
							.debug("Num of pricing Rules in index:"
									+ pricingRules.size());

					// Only the first rule is passed true, and the index* methods use that to write
					// their DUMMY entries.
					boolean firstRecord = true;
					// Every rule goes through all ten index* methods. Each method writes under its
					// own index names, so their order does not change the resulting keys.
					for (YPM_Pricing_Rule rule : pricingRules) {
						indexPricingRule(index, rule, firstRecord);
						indexTargetAttributeValues(index, rule, firstRecord);
						indexTargetCategories(index, rule, firstRecord);
						indexTargetItems(index, rule, firstRecord);
						indexTriggerAttributeValues(index, rule, firstRecord);
						indexTriggerCategories(index, rule, firstRecord);
						indexTriggerItems(index, rule, firstRecord);
						indexCustomerAssignments(index, rule, firstRecord);
						indexSellerAssignments(index, rule, firstRecord);
						indexCoupons(index, rule, firstRecord);
						firstRecord = false;
					}

					// atomic assignment of the index; thread starting will now
					// see the new index
					currentIndex = index;

					// Records the database date of the pass that just published; the value is kept
					// in a static field and read through getCachePricingRulesDate.
					setCachePricingRulesDate(oCtx.getDBDate());
				}
				} finally {
					writeLock.unlock();
				}
				if (YPMUtils.isTestMode())
				{
					cat.debug("Pricing Rule Cache Loading Complete");
				}
				else
				{
					cat.debug("Pricing Rule Cache Loading Complete");
				}
			} else {
				// With the cache disabled or over the limit, getPromotionRules returns empty lists
				// until a later load succeeds.
				if (currentIndex != null) {
					currentIndex = null;
				}
			}
		} catch (Exception e) {
			// Wrapped in an unchecked exception; the finally block below still closes the context.
			throw new YFCException(e);
		}finally {
			// Null when createContext failed.
			if(oCtx != null){
				oCtx.close();
			}
		}
	}

	/**
	 * Applies the same status and date filter as readPricingRuleTable, sums the counts over the
	 * distinct MASTER pools, and compares the total with yfs.promotionrules.cache.maxsize.toload.
	 * Example with the default of 50000: 30000 + 20000 = 50000 returns true, while 30000 + 20001
	 * returns false because the test is strictly greater.
	 */
	private boolean isPricingRuleCountLessThanLimit(YFSContext oCtx) {
		int pricingRuleCount = 0;
		List<Colony> colonyList = YSCMultiSchemaHelper.getColonyListForVersion(oCtx);
		YPM_Pricing_RuleDBHome dbHome = YPM_Pricing_RuleDBHome.getInstance();
		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.appendString("PRICING_STATUS", "=",
				"ACTIVE");
		// In test mode the date condition is dropped, so every ACTIVE rule is counted.
		if (!YPMUtils.isTestMode()) {
            clause
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=",
							getPricingRulesLoadEndDate()).appendAND()
					.appendYTimestamp("END_DATE_ACTIVE", ">=",
							getPricingRulesLoadStartDate());
        }
		if (colonyList == null || colonyList.isEmpty()) {
			pricingRuleCount = YPM_Pricing_RuleDBHome.getInstance()
					.countWithWhere(oCtx, clause);
		} else {
			// Deduplicates pools the same way as the load passes, so the count covers the same
			// pools that the passes will read.
			HashMap<String, Colony> poolSet = new HashMap<>();
			for (Colony c : colonyList) {
				ColonyPool cp = c.getColonyPool("MASTER");
				if (cp != null) {
					poolSet.put(cp.getPoolId(), c);
				}
			}
			for (Colony colony : poolSet.values()) {
				String partitionID = oCtx.getPoolResolver().pushPartition("YPMPromotionRulesCacheManager.loadPricingRulesCacheData");
				oCtx.getPoolResolver().addFact("ColonyId", colony.getColonyId());
				pricingRuleCount += YPM_Pricing_RuleDBHome.getInstance()
						.countWithWhere(oCtx, clause);
				oCtx.getPoolResolver().popPartition(partitionID);
			}
		}


		// The limit is looked up on each call rather than kept in a field.
		if (pricingRuleCount > YFCConfigurator.getInstance()
				.getIntProperty(
						"yfs.promotionrules.cache.maxsize.toload",
						50000)) {
			cat
					.verbose("Pricing Rules Cache will not be loaded as the total promotion rules is greater than the limit set");
			return false;
		}
		return true;
	}

	/**
	 * Replaced with new objects by setStartEndofDay at the start of each load and returned as they
	 * are by the getters. Callers therefore receive the same timestamp objects that the load
	 * queries use.
	 */
	YTimestamp pricingRulesLoadStartDate = new YTimestamp(false);
	YTimestamp pricingRulesLoadEndDate = new YTimestamp(false);

	/**
	 * Derives the load window from the database date, covering that day plus one day on each side.
	 * Example: for a database time of 10:30 on day D, the start becomes the beginning of day D-1
	 * and the end becomes the end of day D+1.
	 */
	private void setStartEndofDay(YFSContext oCtx) {

		YTimestamp dbDate = oCtx.getDBDate();

		// Each timestamp comes from its own newMutableTimestamp call, so moving one to a day
		// boundary does not move the other.
		pricingRulesLoadStartDate = YTimestamp.newMutableTimestamp(dbDate, 0);
		pricingRulesLoadEndDate = YTimestamp.newMutableTimestamp(dbDate, 0);

		// Moving to the beginning of the day before subtracting 24 hours gives the same start for
		// any time of day on the same date.
		pricingRulesLoadStartDate.setBeginOfDay();
		pricingRulesLoadStartDate.addHours(-24);
		cat.verbose("Start Date of Promotion rules Cache Load :"
				+ pricingRulesLoadStartDate);

		// Likewise, the end is moved to the end of the day before 24 hours are added.
		pricingRulesLoadEndDate.setEndOfDay();
		pricingRulesLoadEndDate.addHours(24);
		cat.verbose("End Date of Promotion rules Cache Load :"
				+ pricingRulesLoadEndDate);

	}

	/**
	 * Outside an application server, the window start is recomputed from the given context's
	 * database date on each call, using the same steps as setStartEndofDay but without changing
	 * the stored fields. Inside a server, the stored start of the latest load is returned and oCtx
	 * is not used.
	 */
	public YTimestamp getPricingRulesLoadStartDate(YFSContext oCtx) {
		if (!YCPAppSingleTon.isInAppServer()) {

			YTimestamp dbDate = oCtx.getDBDate();
			YTimestamp currentLoadStartDate = YTimestamp.newMutableTimestamp(
					dbDate, 0);
			currentLoadStartDate.setBeginOfDay();
			currentLoadStartDate.addHours(-24);
			return currentLoadStartDate;

		}
		return getPricingRulesLoadStartDate();

	}

	/**
	 * Uses the same rule as the start date and gives the end of the day after the database date.
	 */
	public YTimestamp getPricingRulesLoadEndDate(YFSContext oCtx) {
		if (!YCPAppSingleTon.isInAppServer()) {
			YTimestamp dbDate = oCtx.getDBDate();
			YTimestamp currentLoadEndDate = YTimestamp.newMutableTimestamp(
					dbDate, 0);
			currentLoadEndDate.setEndOfDay();
			currentLoadEndDate.addHours(24);
			return currentLoadEndDate;
		}
		return getPricingRulesLoadEndDate();

	}

	/**
	 * Returns whatever the latest setStartEndofDay stored; before any load, this is the field's
	 * initial value.
	 */
	public YTimestamp getPricingRulesLoadStartDate() {
		return pricingRulesLoadStartDate;
	}

	public YTimestamp getPricingRulesLoadEndDate() {
		return pricingRulesLoadEndDate;
	}

	/**
	 * Returns null and only logs when the context cannot be created. The failure then surfaces in
	 * cachePromotionRules as a YFCException once the null context is used.
	 */
	private YFSContext createContext() {
		YFSContext oCtx = null;
		cat.debug("Making a connection");
		try {
			oCtx = new YCPContext(
					YFCThreadLocalRegistry.getInstance().getUserId(), "SC");
			// The context is created for the current thread's user with the data security
			// extension disabled and with a program ID naming this cache.
			oCtx.setDataSecurityExtensionDisabled(true);
			oCtx.setProgID("YPMPromotionRulesCacheManager");
		} catch (Exception ex) {
			cat
					.warn("YPMPromotionRulesCacheManager could not establish a connection.");
			cat.debug(ex);
		}
		return oCtx;
	}

	/**
	 * Writes up to three kinds of keys for a rule. Example: organization ORG1, a null coupon flag
	 * and item flag Y give ORG1->ANY->Y under YPM_Pricing_Rule, because a non-coupon rule always
	 * gets ANY in the middle, never N. The pricing rule key is written under PricingRuleKey, and
	 * GLOBAL_EXCLUSION rules also get GLOBAL_EXCLUSION->Y or GLOBAL_EXCLUSION->N under RuleType.
	 */
	private void indexPricingRule(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		// Index on:
		// OrganizationCode->IS_COUPON_RULE->IS_ITEM_RULE
		// where IS_COUPON_RULE is "Y" for coupon rules and "ANY" otherwise.
		StringBuilder pricingRuleIndex = new StringBuilder();
		// The organization code is appended without resolveValue, so a void value is not turned
		// into ANY.
		pricingRuleIndex.append(rule.getOrganization_Code()).append("->");
		pricingRuleIndex.append(updateValue(rule.getIs_Coupon_Rule())).append("->");
		pricingRuleIndex.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
		index.put(rule, "YPM_Pricing_Rule", pricingRuleIndex.toString());

		index.put(rule,"PricingRuleKey", rule.getPricing_Rule_Key());
		// Index on:
		// GLOBAL_EXCLUSION->IS_ITEM_RULE for global exclusion rules.
		if (!YFCObject.isVoid(rule.getRule_Type()) && YFCObject.equals(rule.getRule_Type(), "GLOBAL_EXCLUSION")) {
			StringBuilder ruleTypeIndex = new StringBuilder();
			ruleTypeIndex.append(resolveValue(rule.getRule_Type())).append("->").append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
			index.put(rule, "RuleType", ruleTypeIndex.toString());
		} else if (firstRecord) {
			index.put(rule, "RuleType", "DUMMY");
		}

	}

	/**
	 * Only an exact "Y" stays "Y"; "N", null or any other flag becomes "ANY".
	 */
	private String updateValue(String flag) {
		if (YFCObject.equals(flag, "Y")) {
			return "Y";
		}
		return "ANY";
	}


	/**
	 * Writes one key per target attribute row under YPM_Pricing_Rule_Target_Attribute_Value.
	 * Example: ID Color, value Red, void domain, group and integer value, double value 2.5 and a
	 * void item flag give Color->Red->ANY->ANY->ANY->2.5->N. A rule with no rows writes nothing
	 * here unless it is the first rule, which then gets a DUMMY entry.
	 */
	private void indexTargetAttributeValues(
			YFSEntityHolder<YPM_Pricing_Rule> index, YPM_Pricing_Rule rule,
			boolean firstRecord) {

		// Index on:
		// Target_Attribute_ID->Value->Domain_ID->Group_ID->Integer_Value->Double_Value->IS_ITEM_RULE
		// Void values are indexed as "ANY".
		List<YPM_Pricing_Rule_Target_Attribute_Value> pricingRuleTarAttrValues = rule.getPricing_Rule_Target_Attribute_ValueList();
		if (firstRecord && pricingRuleTarAttrValues.isEmpty()) {
			index.put(rule, "YPM_Pricing_Rule_Target_Attribute_Value", "DUMMY");
		} else {
			for (YPM_Pricing_Rule_Target_Attribute_Value tarAttrVal : pricingRuleTarAttrValues) {
				// Target attribute rows get their back-link to the rule here; readPricingRuleTable
				// sets back-links only on the trigger-side lists.
				tarAttrVal.setPricingRule(rule);

				StringBuilder staticAndValue = new StringBuilder();
				// The attribute ID is appended as it is. Every later segment goes through
				// resolveValue, so void fields become ANY and numbers follow resolveValue's
				// formatting.
				staticAndValue.append(tarAttrVal.getTarget_Attribute_ID()).append("->");
				staticAndValue.append(resolveValue(tarAttrVal.getTarget_Attribute_Value())).append("->");
				staticAndValue.append(resolveValue(tarAttrVal.getTarget_Attribute_Domain_ID())).append("->");
				staticAndValue.append(resolveValue(tarAttrVal.getTarget_Attribute_Group_ID())).append("->");
				staticAndValue.append(resolveValue(tarAttrVal.getTarget_Attribute_Integer_Value())).append("->");
				staticAndValue.append(resolveValue(tarAttrVal.getTarget_Attribute_Double_Value())).append("->");
				staticAndValue.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));

				index.put(rule, "YPM_Pricing_Rule_Target_Attribute_Value", staticAndValue.toString());
			}

		}
	}

	/**
	 * Uses the same key layout as the target attribute keys, built from trigger attribute rows and
	 * written under YPM_Pricing_Rule_Attribute_Value. Example: ID Size, all other fields void and
	 * item flag Y give Size->ANY->ANY->ANY->ANY->ANY->Y.
	 */
	private void indexTriggerAttributeValues(
			YFSEntityHolder<YPM_Pricing_Rule> index, YPM_Pricing_Rule rule,
			boolean firstRecord) {

		// Index on:
		// Trigger_Attribute_ID->Value->Domain_ID->Group_ID->Integer_Value->Double_Value->IS_ITEM_RULE
		// Void values are indexed as "ANY".
		List<YPM_Pricing_Rule_Attribute_Value> pricingRuleTrigAttrValues = rule.getPricing_Rule_Attribute_ValueList();
		// A first rule without trigger attributes gets a DUMMY entry, while a first rule with rows
		// gets only its real keys.
		if (firstRecord && pricingRuleTrigAttrValues.isEmpty()) {
			index.put(rule, "YPM_Pricing_Rule_Attribute_Value", "DUMMY");
		} else {
			for (YPM_Pricing_Rule_Attribute_Value trigAttrVal : pricingRuleTrigAttrValues) {
				trigAttrVal.setPricingRule(rule);
				StringBuilder staticAndValue = new StringBuilder();
				staticAndValue.append(trigAttrVal.getTrigger_Attribute_ID()).append("->");
				staticAndValue.append(resolveValue(trigAttrVal.getTrigger_Attribute_Value())).append("->");
				staticAndValue.append(resolveValue(trigAttrVal.getTrigger_Attribute_Domain_ID())).append("->");
				staticAndValue.append(resolveValue(trigAttrVal.getTrigger_Attribute_Group_ID())).append("->");
				staticAndValue.append(resolveValue(trigAttrVal.getTrigger_Attribute_Integer_Value())).append("->");
				staticAndValue.append(resolveValue(trigAttrVal.getTrigger_Attribute_Double_Value())).append("->");
				staticAndValue.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
				index.put(rule, "YPM_Pricing_Rule_Attribute_Value", staticAndValue.toString());
			}

		}
	}

	/**
	 * Key layout is path->id->item flag under YPM_Pricing_Rule_Target_Category. Example: path
	 * /Root/Shoes, a void ID and item flag N give /Root/Shoes->ANY->N.
	 */
	private void indexTargetCategories(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		// Index on:
		// Target_Category_Path->Target_Category_ID->IS_ITEM_RULE
		// Void values are indexed as "ANY".
		List<YPM_Pricing_Rule_Target_Category> pricingRuleTarCategories = rule.getPricing_Rule_Target_CategoryList();

		if (firstRecord && pricingRuleTarCategories.isEmpty()) {
			index.put(rule, "YPM_Pricing_Rule_Target_Category", "DUMMY");
		} else {
			for (YPM_Pricing_Rule_Target_Category tarCategory : pricingRuleTarCategories) {
				// Target categories get their back-link to the rule only here.
				tarCategory.setPricingRule(rule);

				StringBuilder targetCategory = new StringBuilder();
				targetCategory.append(resolveValue(tarCategory.getTarget_Category_Path())).append("->");
				targetCategory.append(resolveValue(tarCategory.getTarget_Category_ID())).append("->");
				targetCategory.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));

				index.put(rule, "YPM_Pricing_Rule_Target_Category", targetCategory.toString());
			}
		}
	}


	/**
	 * Trigger categories use the same path->id->flag layout under YPM_Pricing_Rule_Category. Their
	 * back-link was already set in readPricingRuleTable and is set again here.
	 */
	private void indexTriggerCategories(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		// Index on:
		// Trigger_Category_Path->Trigger_Category_ID->IS_ITEM_RULE
		// Void values are indexed as "ANY".
		List<YPM_Pricing_Rule_Category> pricingRuleTrigCategories = rule.getPricing_Rule_CategoryList();
		if (firstRecord && pricingRuleTrigCategories.isEmpty()) {
			index.put(rule, "YPM_Pricing_Rule_Category", "DUMMY");
		} else {

			for (YPM_Pricing_Rule_Category trigCategory : pricingRuleTrigCategories) {
				trigCategory.setPricingRule(rule);

				StringBuilder triggerCategory = new StringBuilder();
				triggerCategory.append(resolveValue(trigCategory.getTrigger_Category_Path())).append("->");
				triggerCategory.append(resolveValue(trigCategory.getTrigger_Category_ID())).append("->");
				triggerCategory.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
				index.put(rule, "YPM_Pricing_Rule_Category", triggerCategory.toString());
			}
		}
	}

	/**
	 * Key layout is item->UOM->flag under YPM_Pricing_Rule_Target_Item, with both the item and the
	 * UOM passed through resolveValue. Example: item SKU1, UOM EACH and flag Y give SKU1->EACH->Y,
	 * while a void UOM gives SKU1->ANY->Y.
	 */
	private void indexTargetItems(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		// Index on:
		// Target_Item_ID->Target_UOM->IS_ITEM_RULE
		// Void values are indexed as "ANY".
		List<YPM_Pricing_Rule_Target_Item> pricingRuleTarItems = rule.getPricing_Rule_Target_ItemList();
		if (firstRecord && pricingRuleTarItems.isEmpty()) {
			index.put(rule, "YPM_Pricing_Rule_Target_Item", "DUMMY");
		} else {
			for (YPM_Pricing_Rule_Target_Item tarItem : pricingRuleTarItems) {
				tarItem.setPricingRule(rule);

				StringBuilder targetItem = new StringBuilder();
				targetItem.append(resolveValue(tarItem.getTarget_Item_ID())).append("->");
				targetItem.append(resolveValue(tarItem.getTarget_UOM())).append("->");
				targetItem.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
				index.put(rule, "YPM_Pricing_Rule_Target_Item", targetItem.toString());
			}
		}
	}


	/**
	 * Trigger items use the same item->UOM->flag layout under YPM_Pricing_Rule_Item, built from
	 * Item_ID and Unit_Of_Measure.
	 */
	private void indexTriggerItems(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		// Index on:
		// Item_ID->Unit_Of_Measure->IS_ITEM_RULE
		// Void values are indexed as "ANY".
		List<YPM_Pricing_Rule_Item> pricingRuleTrigItems = rule.getPricing_Rule_ItemList();
		if (firstRecord && pricingRuleTrigItems.isEmpty()) {
			index.put(rule, "YPM_Pricing_Rule_Item", "DUMMY");
		} else {
			for (YPM_Pricing_Rule_Item trigItem : pricingRuleTrigItems) {
				trigItem.setPricingRule(rule);

				StringBuilder triggerItem = new StringBuilder();
				triggerItem.append(resolveValue(trigItem.getItem_ID())).append("->");
				triggerItem.append(resolveValue(trigItem.getUnit_Of_Measure())).append("->");
				triggerItem.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
				index.put(rule, "YPM_Pricing_Rule_Item", triggerItem.toString());
			}
		}
	}

	/**
	 * Example: enterprise E1, one dynamic attribute with value GOLD, customer C9, a void Shareable
	 * and item flag N write E1->GOLD->N under that attribute's name and E1->C9->N->N under
	 * CustomerID. Void attribute values write nothing. A rule without assignments writes nothing
	 * here except the first rule's DUMMY entries.
	 */
	private void indexCustomerAssignments(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		// Each non-void dynamic assignment attribute is indexed as
		// Enterprise_Code->AttributeValue->IS_ITEM_RULE under the attribute name.
		// A customer is indexed as Enterprise_Code->CustomerID->Shareable->IS_ITEM_RULE,
		// with Shareable defaulting to "N".
		List<YPM_Pricing_Rule_Assignment> pricingRuleAssignments = rule.getPricingRuleAssignmentList();
		YPM_Pricing_Rule_Assignment.newInstance();
		// The dynamic attribute set decides which index names this method writes, and it is looked
		// up once per rule rather than once per assignment.
		Set<String> oAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleAssgnAttrs();
		for (YPM_Pricing_Rule_Assignment assignment: pricingRuleAssignments) {
			String enterpriseCode = assignment.getEnterprise_Code();
			for (String attribute : oAttrSet) {
				StringBuilder indexQuery = new StringBuilder();
				// The enterprise code is appended as it is, not through resolveValue.
				if(!YFCObject.isVoid(assignment.getAttrForXMLName(attribute))){
					indexQuery.append(enterpriseCode).append("->").append(assignment.getAttrForXMLName(attribute)).append("->").append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
					index.put(rule, attribute, indexQuery.toString());
				}
			}
			// Shareable appears only inside the CustomerID key, with N as its default.
			if(!YFCObject.isVoid(assignment.getAttrForXMLName("CustomerID"))){
				StringBuilder indexQuery = new StringBuilder();
				indexQuery.append(enterpriseCode).append("->").append(assignment.getAttrForXMLName("CustomerID")).
					append("->").append(resolveSharable(assignment.getAttrForXMLName("Shareable"))).append("->").
					append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
				index.put(rule, "CustomerID", indexQuery.toString());
			}
		}

		// Unlike most index* methods, the first rule always gets these DUMMY entries, even when it
		// also has real assignment keys. The Shareable index name receives only this DUMMY entry.
		if (firstRecord) {
			for (String attribute : oAttrSet) {
				index.put(rule, attribute, "DUMMY");
			}
			index.put(rule, "CustomerID", "DUMMY");
			index.put(rule, "Shareable", "DUMMY");
		}
	}

	/**
	 * A void value becomes N; any other value is cast to String, so it must be a String.
	 */
	private String resolveSharable(Object value) {
		if (YFCObject.isVoid(value)) {
			return "N";
		}

		return (String)value;
	}

	/**
	 * Example with two seller attributes and item flag N: with yfs.pricing.upgrade.complete false,
	 * a rule without seller assignments writes ANY->N->ANY->ANY under
	 * YPM_Pricing_Seller_Assignment. An assignment for enterprise E1 whose first attribute holds
	 * R1 writes E1->N->R1 under that attribute, and one with both attributes void writes
	 * E1->N->ANY->ANY.
	 */
	private void indexSellerAssignments(YFSEntityHolder<YPM_Pricing_Rule> index,
										YPM_Pricing_Rule rule, boolean firstRecord) {

		// A rule without seller assignments is indexed as ANY->IS_ITEM_RULE followed by
		// ANY for every dynamic seller attribute, unless the pricing upgrade is complete.
		// Each non-void dynamic seller attribute is indexed as
		// Enterprise_Code->IS_ITEM_RULE->AttributeValue under the attribute name;
		// an assignment without any such attribute is indexed with ANY for every attribute.
		List<YPM_Pricing_Rule_Seller_Assignment> pricingRuleSellerAssignments =
				rule.getPricingRuleSellerAssignmentList();
		// When the property is true, a rule without seller assignments gets no seller key at all,
		// apart from the first rule's DUMMY entries.
		boolean pricingUpgradeCompleted = YFCConfigurator.getInstance().getBooleanProperty("yfs.pricing.upgrade.complete", false);
		Set<String> selAttrSet = YPMDynamicAttributeUtils.getDynamicPricingRuleSellerAssgnAttrs();
		// The number of trailing ANY segments equals the size of the seller attribute set.
		if (pricingRuleSellerAssignments.isEmpty() && !pricingUpgradeCompleted) {
			StringBuilder indexQuery = new StringBuilder();
			indexQuery.append("ANY");
			indexQuery.append("->").append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
			for (String attribute : selAttrSet) {
				indexQuery.append("->").append("ANY");
			}
			index.put(rule, "YPM_Pricing_Seller_Assignment", indexQuery.toString());
		}

		// The first rule always gets DUMMY entries for every seller attribute and for the
		// assignment index name, in addition to any real keys.
		if (firstRecord) {
			for (String attribute : selAttrSet) {

				index.put(rule, attribute, "DUMMY");
			}
			index.put(rule, "YPM_Pricing_Seller_Assignment", "DUMMY");
		}

		for (YPM_Pricing_Rule_Seller_Assignment sellerAssignment:
				pricingRuleSellerAssignments) {
			boolean insertRecordToMap = false;
			sellerAssignment.setPricing_Rule(rule);
			StringBuilder indexQuery = new StringBuilder();
			// The enterprise code goes through resolveValue here, so a void code becomes ANY,
			// unlike in customer assignments.
			indexQuery.append(resolveValue(sellerAssignment.getEnterprise_Code())).append("->");
			indexQuery.append(defaultVoidFlagToNo(rule.getIs_Item_Rule()));
			for (String attribute : selAttrSet) {
				StringBuilder query = new StringBuilder();

				// Each non-void attribute produces its own key of prefix->value under the
				// attribute's name; the shared prefix itself is not extended by these writes.
				if ((!YFCObject.isVoid(sellerAssignment.getAttrForXMLName(attribute)))) {
					insertRecordToMap = true;
					query.append(indexQuery.toString()).append("->").append(sellerAssignment.getAttrForXMLName(attribute));
					index.put(rule, attribute, query.toString());
				}
			}
			// Only when no attribute was set does the prefix get one ANY per attribute before it
			// is written under YPM_Pricing_Seller_Assignment.
			if (!insertRecordToMap) {
				for (String attribute : selAttrSet) {
					indexQuery.append("->").append("ANY");
				}
				index.put(rule, "YPM_Pricing_Seller_Assignment", indexQuery.toString());
			}
		}
	}

	/**
	 * Only an exact Y survives; null, empty, N or any other value becomes N, so every key that
	 * uses it ends in Y or N.
	 */
	private String defaultVoidFlagToNo(String flag) {
		return (YFCCommon.equals(flag, "Y") ) ? flag : "N" ;
	}

	/**
	 * A coupon rule whose coupon is loaded is keyed by coupon ID under YPM_CACHE_COUPONS, and a
	 * void coupon ID becomes ANY. A loaded coupon rule with a void coupon writes nothing, even
	 * when it is the first rule.
	 */
	private void indexCoupons(YFSEntityHolder<YPM_Pricing_Rule> index,
			YPM_Pricing_Rule rule, boolean firstRecord) {

		if (rule.isCouponRule() && rule.isCouponLoaded()) {
			if (!YFCObject.isVoid(rule.getCoupon())) {
				index.put(rule, "YPM_CACHE_COUPONS",
						resolveValue(rule.getCoupon().getCoupon_ID()));
			}
		} else {
			// A first rule that is not a loaded coupon rule gets the DUMMY entry.
			if (firstRecord) {
				index.put(rule, "YPM_CACHE_COUPONS", "DUMMY");
			}
		}
	}

	/**
	 * Converts a field value into an index segment. Examples: null or any other void value gives
	 * ANY, Double 2.5 gives 2.5, Double 3 gives 3.0, and Long 12 gives 12. Other numbers use their
	 * own toString, Dates use YFCEntityDBHome.formatTimestamp, and everything else uses toString.
	 */
	private String resolveValue(Object value) {
		if (YFCObject.isVoid(value)) {
			return "ANY";
		}
		if (value instanceof Number) {
			if (value instanceof Double){
			  return String.valueOf(((Number)value).doubleValue());
			}else if(value instanceof Long){
				  return String.valueOf(((Number)value).longValue());
			  }
			return value+"";
		}
		if (value instanceof Date) {
			return YFCEntityDBHome.formatTimestamp((Date) value);
		}
		return value.toString();
	}

	/**
	 * Holds the result of the latest limit check. It starts true, so
	 * isPricingRulesCountLessThanLimit reports true before any load has counted.
	 */
	private boolean pricingRulesLoaded = true;
	private void setPricingRulesCountLessThanLimit(boolean pricingRulesLoadedInCache) {
		pricingRulesLoaded = pricingRulesLoadedInCache;
	}

	public boolean isPricingRulesCountLessThanLimit() {
		return pricingRulesLoaded;
	}

	/**
	 * Starts true so the very first load performs a pass without a notification. handleCache and
	 * waitForIndexSwitch set it, and each pass clears it when it starts.
	 */
	private boolean isPricingRefreshPending = true;
	/**
	 * Static and null until the first pass publishes a holder; after that it holds the database
	 * date of the latest published pass.
	 */
	static YTimestamp CachePricingRulesDate;

	public void setPricingRefreshPending(boolean PricingRefreshPending) {
		isPricingRefreshPending = PricingRefreshPending;
	}
	public boolean isPricingRefreshPending()
	{
		return isPricingRefreshPending;
	}


	/**
	 * True while any thread holds writeLock, which covers load passes and first-time builds from
	 * waitForIndexSwitch. A thread that is only counting rules does not hold the lock.
	 */
	public boolean isCacheLoadingInProgress()
	{
		return writeLock.isLocked();
	}
	public void setCachePricingRulesDate(YTimestamp dbDate)
	{
		CachePricingRulesDate = dbDate;
	}

	public YTimestamp getCachePricingRulesDate()
	{
		return CachePricingRulesDate;
	}

	/**
	 * Reads the rules and fourteen child tables with one query per table, groups the child rows by
	 * Pricing_Rule_Key, and attaches them to the rules. Each list setter receives a list that is
	 * empty when the rule has no rows, so the index* methods can iterate without null checks.
	 */
	private List<YPM_Pricing_Rule> readPricingRuleTable(YFSContext ctx)
	{
		YPM_Pricing_RuleDBHome dbHome = YPM_Pricing_RuleDBHome.getInstance();
		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);
		// The child queries repeat this filter inside an IN subquery, so child rows are fetched
		// for the same set of rules.
		clause.appendString("PRICING_STATUS", "=", "ACTIVE");
		if (!YPMUtils
				.isTestMode())
		clause.appendAND().appendYTimestamp(
				"START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
				.appendAND().appendYTimestamp(
						"END_DATE_ACTIVE", ">=",
						getPricingRulesLoadStartDate());

		// Integer.MAX_VALUE as the row limit imposes no practical cap here; the size limit is
		// enforced earlier by isPricingRuleCountLessThanLimit.
		List<YPM_Pricing_Rule> pricingRules = YPM_Pricing_RuleDBHome
				.getInstance().listWithWhereWithoutHKFields(ctx, clause,
						Integer.MAX_VALUE);

		// Each child table is read once for all rules rather than once per rule.
		HashMap<String, List<YPM_Pricing_Rule_Target_Attribute_Value>> pricingRuleTarAttrValues = readPricingRuleTargetAttrValTable(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Target_Category>> pricingRuleTarCategories = readPricingRuleTargetCategoryTable(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Target_Item>> pricingRuleTarItems = readPricingRuleTargetItemTable(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Assignment>> pricingRuleAssignments = readPricingRuleAssignmentTable(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>> pricingRuleSellerAssignments = readPricingRuleSellerAssignmentTable(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Attribute_Value>> pricingRuleAttrValues = readpricingRuleAttrValues(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Category>> pricingRuleCatValues = readpricingRuleCatValues(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Action>> pricingRuleActions = readpricingRuleActions(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Price_Type_Trigger>> pricingRulePriceTypeTriggers = readPricingRulePriceTypeTriggers(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Price_Type_Target>> pricingRulePriceTypeTargets = readPricingRulePriceTypeTargets(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Item>> pricingRuleItems = readPricingRuleItemTable(ctx);
		HashMap<String, List<YPM_Coupon>> pricingRuleCoupons = readPricingRuleCouponsTable(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Pricelist_Exclusion>> pricingRuleExclusions = readpricingRuleExclusions(ctx);
		HashMap<String, List<YPM_Pricing_Rule_Locale>> pricingRuleLocale = readpricingRuleLocale(ctx);

		for(YPM_Pricing_Rule rule: pricingRules){
			// The cached rule's DB context is cleared here; the context used for loading is closed
			// when cachePromotionRules returns.
			rule.setDBContext(null);
			//Add target and trigger rules to the rules..
			if (pricingRuleTarAttrValues.containsKey(rule.getPricing_Rule_Key()))
				rule.setPricing_Rule_Target_Attribute_ValueList(pricingRuleTarAttrValues.get(rule.getPricing_Rule_Key()));
			else
				rule.setPricing_Rule_Target_Attribute_ValueList(new ArrayList<>());

			if (pricingRuleTarCategories.containsKey(rule.getPricing_Rule_Key()))
				rule.setPricing_Rule_Target_CategoryList(pricingRuleTarCategories.get(rule.getPricing_Rule_Key()));
			else
				rule.setPricing_Rule_Target_CategoryList(new ArrayList<>());

			if (pricingRuleTarItems.containsKey(rule.getPricing_Rule_Key()))
				rule.setPricing_Rule_Target_ItemList(pricingRuleTarItems.get(rule.getPricing_Rule_Key()));
			else
				rule.setPricing_Rule_Target_ItemList(new ArrayList<>());

			if (pricingRuleAssignments.containsKey(rule.getPricing_Rule_Key()))
				rule.setPricingRuleAssignmentList(pricingRuleAssignments.get(rule.getPricing_Rule_Key()));
			else
				rule.setPricingRuleAssignmentList(new ArrayList<>());

			if (pricingRuleSellerAssignments.containsKey(rule.getPricing_Rule_Key()))
				rule.setPricingRuleSellerAssignmentList(pricingRuleSellerAssignments.get(rule.getPricing_Rule_Key()));
			else
				rule.setPricingRuleSellerAssignmentList(new ArrayList<>());

			// Trigger-side lists get their back-link to the rule here. Target lists and seller
			// assignments get theirs during indexing.
			if (pricingRuleAttrValues.containsKey(rule.getPricing_Rule_Key())){
				rule.setPricing_Rule_Attribute_ValueList(pricingRuleAttrValues.get(rule.getPricing_Rule_Key()));
				setRuleOnAttributes(rule, pricingRuleAttrValues.get(rule.getPricing_Rule_Key()));
			}
			else
				rule.setPricing_Rule_Attribute_ValueList(new ArrayList<>());

			if (pricingRuleCatValues.containsKey(rule.getPricing_Rule_Key())){
				rule.setPricing_Rule_CategoryList(pricingRuleCatValues.get(rule.getPricing_Rule_Key()));
				setRuleOnCategories(rule, pricingRuleCatValues.get(rule.getPricing_Rule_Key()));
			}
			else
				rule.setPricing_Rule_CategoryList(new ArrayList<>());

			// Actions keep the order of the action query, so each rule's list is sorted by
			// ORDER_TOTAL, QUANTITY and QUALIFIER_AMOUNT.
			if (pricingRuleActions.containsKey(rule.getPricing_Rule_Key())){
				rule.setPricing_Rule_ActionList(pricingRuleActions.get(rule.getPricing_Rule_Key()));
				setRuleOnActions(rule, pricingRuleActions.get(rule.getPricing_Rule_Key()));
			}
			else
				rule.setPricing_Rule_ActionList(new ArrayList<>());

			if (pricingRulePriceTypeTriggers.containsKey(rule.getPricing_Rule_Key())) {
				rule.setPricing_Rule_Price_Type_TriggerList(pricingRulePriceTypeTriggers.get(rule.getPricing_Rule_Key()));
				setRuleOnPriceTypeTriggers(rule, pricingRulePriceTypeTriggers.get(rule.getPricing_Rule_Key()));
			} else
				rule.setPricing_Rule_Price_Type_TriggerList(new ArrayList<>());

			if (pricingRulePriceTypeTargets.containsKey(rule.getPricing_Rule_Key())) {
				rule.setPricing_Rule_Price_Type_TargetList(pricingRulePriceTypeTargets.get(rule.getPricing_Rule_Key()));
				setRuleOnPriceTypeTargets(rule, pricingRulePriceTypeTargets.get(rule.getPricing_Rule_Key()));
			} else
				rule.setPricing_Rule_Price_Type_TargetList(new ArrayList<>());

			if (pricingRuleItems.containsKey(rule.getPricing_Rule_Key())){
				rule.setPricing_Rule_ItemList(pricingRuleItems.get(rule.getPricing_Rule_Key()));
				setRuleOnItems(rule, pricingRuleItems.get(rule.getPricing_Rule_Key()));
			}
			else
				rule.setPricing_Rule_ItemList(new ArrayList<>());

			if (pricingRuleExclusions.containsKey(rule.getPricing_Rule_Key())){
				rule.setPricing_Rule_Pricelist_ExclusionList(pricingRuleExclusions.get(rule.getPricing_Rule_Key()));
				setRuleOnExclusions(rule, pricingRuleExclusions.get(rule.getPricing_Rule_Key()));
			}
			else
				rule.setPricing_Rule_Pricelist_ExclusionList(new ArrayList<>());

			if (pricingRuleLocale.containsKey(rule.getPricing_Rule_Key())){
				rule.setPricing_Rule_LocaleList(pricingRuleLocale.get(rule.getPricing_Rule_Key()));
				setRuleOnLocales(rule,pricingRuleLocale.get(rule.getPricing_Rule_Key()));
			}
			else
				rule.setPricing_Rule_LocaleList(new ArrayList<>());

			// Rules without a coupon row get no setCoupon call. Each coupon for this rule key is
			// passed to setCoupon in query order and linked back to the rule.
			if (pricingRuleCoupons.containsKey(rule.getPricing_Rule_Key())){
				for (YPM_Coupon coupon :pricingRuleCoupons.get(rule.getPricing_Rule_Key())) {
					rule.setCoupon(coupon);
					coupon.setPricingRule(rule);
				}
			}
		}

		return pricingRules;
	}

	/**
	 * Sets each trigger attribute row's back-reference. The helpers that follow do the same for
	 * exclusions, categories, actions, price types, items and locales; price types and locales use
	 * setPricing_Rule instead.
	 */
	private void setRuleOnAttributes(YPM_Pricing_Rule rule,	List<YPM_Pricing_Rule_Attribute_Value> list) {
		for (YPM_Pricing_Rule_Attribute_Value attr : list) {
			attr.setPricingRule(rule);
		}
	}

	private void setRuleOnExclusions(YPM_Pricing_Rule rule,	List<YPM_Pricing_Rule_Pricelist_Exclusion> list) {
		for (YPM_Pricing_Rule_Pricelist_Exclusion attr : list) {
			attr.setPricingRule(rule);
		}
	}

	private void setRuleOnCategories(YPM_Pricing_Rule rule,	List<YPM_Pricing_Rule_Category> list) {
		for (YPM_Pricing_Rule_Category attr : list) {
			attr.setPricingRule(rule);
		}
	}

	private void setRuleOnActions(YPM_Pricing_Rule rule, List<YPM_Pricing_Rule_Action> list) {
		for (YPM_Pricing_Rule_Action attr : list) {
			attr.setPricingRule(rule);
		}
	}

	private void setRuleOnPriceTypeTriggers(YPM_Pricing_Rule rule, List<YPM_Pricing_Rule_Price_Type_Trigger> list) {
		for (YPM_Pricing_Rule_Price_Type_Trigger priceType : list) {
			priceType.setPricing_Rule(rule);
		}
	}

	private void setRuleOnPriceTypeTargets(YPM_Pricing_Rule rule, List<YPM_Pricing_Rule_Price_Type_Target> list) {
		for (YPM_Pricing_Rule_Price_Type_Target priceType : list) {
			priceType.setPricing_Rule(rule);
		}
	}


	private void setRuleOnItems(YPM_Pricing_Rule rule,	List<YPM_Pricing_Rule_Item> list) {
		for (YPM_Pricing_Rule_Item attr : list) {
			attr.setPricingRule(rule);
		}
	}

	private void setRuleOnLocales(YPM_Pricing_Rule rule,	List<YPM_Pricing_Rule_Locale> list) {
		for (YPM_Pricing_Rule_Locale attr : list) {
			attr.setPricing_Rule(rule);
		}
	}

	/**
	 * Reads the coupons of the loaded rules, grouped by Pricing_Rule_Key. The IN subquery repeats
	 * the rule filter of readPricingRuleTable, so coupons are read for the same set of rules.
	 */
	private HashMap<String, List<YPM_Coupon>> readPricingRuleCouponsTable(
			YFSContext ctx) {
		YPM_CouponDBHome dbHome = YPM_CouponDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		// Only fixed text is written as literal SQL; the dates are added through appendYTimestamp.
		clause.append(" YPM_COUPON.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		// As in readPricingRuleTable, test mode drops the date window. Both branches close the
		// parenthesis opened above.
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
			.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
			.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
			.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
			.appendCloseParenthesis();
		}

		List<YPM_Coupon> couponRuleVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);

		// Groups the rows into one list per rule key in query order, creating a list the first
		// time a key is seen.
		HashMap<String, List<YPM_Coupon>> couponValMap = new HashMap<>();
		for (YPM_Coupon couponVal : couponRuleVals) {
			List<YPM_Coupon> couponValsByPriceRuleKey = couponValMap.get(couponVal
					.getPricing_Rule_Key());
			if (couponValsByPriceRuleKey == null) {
				couponValsByPriceRuleKey = new ArrayList<>();
				couponValMap.put(couponVal.getPricing_Rule_Key(),
						couponValsByPriceRuleKey);
			}
			couponValsByPriceRuleKey.add(couponVal);
		}
		return couponValMap;
	}

	/**
	 * Reads locale rows for the loaded rules, grouped the same way; readPricingRuleTable attaches
	 * them through setRuleOnLocales.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Locale>> readpricingRuleLocale(
			YFSContext ctx) {
		YPM_Pricing_Rule_LocaleDBHome dbHome = YPM_Pricing_Rule_LocaleDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_LOCALE.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Locale> pricingRuleExclusions = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Locale>> ruleLocaleMap = new HashMap<>();
		for (YPM_Pricing_Rule_Locale ruleLocales : pricingRuleExclusions) {
			List<YPM_Pricing_Rule_Locale> attrValsByPriceRuleKey = ruleLocaleMap.get(ruleLocales
					.getPricing_Rule_Key());
			if (attrValsByPriceRuleKey == null) {
				attrValsByPriceRuleKey = new ArrayList<>();
				ruleLocaleMap.put(ruleLocales.getPricing_Rule_Key(),
						attrValsByPriceRuleKey);
			}
			attrValsByPriceRuleKey.add(ruleLocales);
		}
		return ruleLocaleMap;
	}
	/**
	 * Reads price list exclusion rows from YPM_PRICING_RULE_PRCLST_EXCL for the loaded rules,
	 * grouped by rule key.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Pricelist_Exclusion>> readpricingRuleExclusions(
			YFSContext ctx) {
		YPM_Pricing_Rule_Pricelist_ExclusionDBHome dbHome = YPM_Pricing_Rule_Pricelist_ExclusionDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_PRCLST_EXCL.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Pricelist_Exclusion> pricingRuleExclusions = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Pricelist_Exclusion>> ruleExclusionsMap = new HashMap<>();
		for (YPM_Pricing_Rule_Pricelist_Exclusion ruleExclusions : pricingRuleExclusions) {
			List<YPM_Pricing_Rule_Pricelist_Exclusion> attrValsByPriceRuleKey = ruleExclusionsMap.get(ruleExclusions
					.getPricing_Rule_Key());
			if (attrValsByPriceRuleKey == null) {
				attrValsByPriceRuleKey = new ArrayList<>();
				ruleExclusionsMap.put(ruleExclusions.getPricing_Rule_Key(),
						attrValsByPriceRuleKey);
			}
			attrValsByPriceRuleKey.add(ruleExclusions);
		}
		return ruleExclusionsMap;
	}
	/**
	 * Reads trigger attribute rows from YPM_PRICING_RULE_ATTR_VALUE; these feed
	 * indexTriggerAttributeValues.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Attribute_Value>> readpricingRuleAttrValues(
			YFSContext ctx) {
		YPM_Pricing_Rule_Attribute_ValueDBHome dbHome = YPM_Pricing_Rule_Attribute_ValueDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_ATTR_VALUE.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Attribute_Value> pricingRuleAttrVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Attribute_Value>> attrValMap = new HashMap<>();
		for (YPM_Pricing_Rule_Attribute_Value attrVal : pricingRuleAttrVals) {
			List<YPM_Pricing_Rule_Attribute_Value> attrValsByPriceRuleKey = attrValMap.get(attrVal
					.getPricing_Rule_Key());
			if (attrValsByPriceRuleKey == null) {
				attrValsByPriceRuleKey = new ArrayList<>();
				attrValMap.put(attrVal.getPricing_Rule_Key(),
						attrValsByPriceRuleKey);
			}
			attrValsByPriceRuleKey.add(attrVal);
		}
		return attrValMap;
	}
	
	/**
	 * Reads trigger item rows from YPM_PRICING_RULE_ITEM; these feed indexTriggerItems.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Item>> readPricingRuleItemTable(
			YFSContext ctx) {
		YPM_Pricing_Rule_ItemDBHome dbHome = YPM_Pricing_Rule_ItemDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_ITEM.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Item> pricingRuleItems = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Item>> itemMap = new HashMap<>();
		for (YPM_Pricing_Rule_Item item : pricingRuleItems) {
			List<YPM_Pricing_Rule_Item> itemsByPriceRuleKey = itemMap.get(item
					.getPricing_Rule_Key());
			if (itemsByPriceRuleKey == null) {
				itemsByPriceRuleKey = new ArrayList<>();
				itemMap.put(item.getPricing_Rule_Key(), itemsByPriceRuleKey);
			}
			itemsByPriceRuleKey.add(item);
		}
		return itemMap;
	}
	
	/**
	 * Reads trigger category rows from YPM_PRICING_RULE_CATEGORY; these feed
	 * indexTriggerCategories.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Category>> readpricingRuleCatValues (YFSContext ctx) {
		YPM_Pricing_Rule_CategoryDBHome dbHome = YPM_Pricing_Rule_CategoryDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_CATEGORY.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Category> pricingRuleCategoryVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Category>> categoryValMap = new HashMap<>();
		for (YPM_Pricing_Rule_Category attrVal : pricingRuleCategoryVals) {
			List<YPM_Pricing_Rule_Category> categoryValsByPriceRuleKey = categoryValMap.get(attrVal
					.getPricing_Rule_Key());
			if (categoryValsByPriceRuleKey == null) {
				categoryValsByPriceRuleKey = new ArrayList<>();
				categoryValMap.put(attrVal.getPricing_Rule_Key(),
						categoryValsByPriceRuleKey);
			}
			categoryValsByPriceRuleKey.add(attrVal);
		}
		return categoryValMap;
	}

	/**
	 * Reads action rows sorted by rule key, then ORDER_TOTAL, QUANTITY and QUALIFIER_AMOUNT.
	 * Grouping keeps query order, so each rule's action list stays in that sort order.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Action>> readpricingRuleActions (YFSContext ctx) {
		YPM_Pricing_Rule_ActionDBHome dbHome = YPM_Pricing_Rule_ActionDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_ACTION.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'");
					// The ORDER BY is appended after the closing parenthesis, so it applies to the
					// outer action query and not to the subquery.
					clause.appendCloseParenthesis().appendOrderBy(" PRICING_RULE_KEY, ORDER_TOTAL, QUANTITY, QUALIFIER_AMOUNT ");
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate());
					clause.appendCloseParenthesis().appendOrderBy(" PRICING_RULE_KEY, ORDER_TOTAL, QUANTITY, QUALIFIER_AMOUNT");
		}

		List<YPM_Pricing_Rule_Action> pricingRuleActionVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Action>> ActionsValMap = new HashMap<>();
		for (YPM_Pricing_Rule_Action attrVal : pricingRuleActionVals) {
			List<YPM_Pricing_Rule_Action> actionValsByPriceRuleKey = ActionsValMap
					.get(attrVal.getPricing_Rule_Key());
			if (actionValsByPriceRuleKey == null) {
				actionValsByPriceRuleKey = new ArrayList<>();
				ActionsValMap.put(attrVal.getPricing_Rule_Key(),
						actionValsByPriceRuleKey);
			}
			actionValsByPriceRuleKey.add(attrVal);
		}
		return ActionsValMap;
	}


	/**
	 * Reads price type trigger rows from YPM_PRC_RULE_PRC_TYP_TRIG, grouped by rule key and linked
	 * back through setPricing_Rule.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Price_Type_Trigger>> readPricingRulePriceTypeTriggers(YFSContext ctx) {
		YPM_Pricing_Rule_Price_Type_TriggerDBHome dbHome = YPM_Pricing_Rule_Price_Type_TriggerDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRC_RULE_PRC_TYP_TRIG.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if (YPMUtils.isTestMode()) {
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		} else {
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Price_Type_Trigger> pricingRulePriceTypeVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Price_Type_Trigger>> priceTypesValMap = new HashMap<>();
		for (YPM_Pricing_Rule_Price_Type_Trigger pricingRulePriceType : pricingRulePriceTypeVals) {
			List<YPM_Pricing_Rule_Price_Type_Trigger> priceTypeValsByPriceRuleKey = priceTypesValMap.get(pricingRulePriceType.getPricing_Rule_Key());
			if (priceTypeValsByPriceRuleKey == null) {
				priceTypeValsByPriceRuleKey = new ArrayList<>();
				priceTypesValMap.put(pricingRulePriceType.getPricing_Rule_Key(), priceTypeValsByPriceRuleKey);
			}
			priceTypeValsByPriceRuleKey.add(pricingRulePriceType);
		}
		return priceTypesValMap;
	}


	/**
	 * Reads price type target rows from YPM_PRC_RULE_PRC_TYP_TARG, grouped the same way as the
	 * trigger rows.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Price_Type_Target>> readPricingRulePriceTypeTargets(YFSContext ctx) {
		YPM_Pricing_Rule_Price_Type_TargetDBHome dbHome = YPM_Pricing_Rule_Price_Type_TargetDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRC_RULE_PRC_TYP_TARG.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if (YPMUtils.isTestMode()) {
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		} else {
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Price_Type_Target> pricingRulePriceTypeVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Price_Type_Target>> priceTypesValMap = new HashMap<>();
		for (YPM_Pricing_Rule_Price_Type_Target pricingRulePriceType : pricingRulePriceTypeVals) {
			List<YPM_Pricing_Rule_Price_Type_Target> priceTypeValsByPriceRuleKey = priceTypesValMap.get(pricingRulePriceType.getPricing_Rule_Key());
			if (priceTypeValsByPriceRuleKey == null) {
				priceTypeValsByPriceRuleKey = new ArrayList<>();
				priceTypesValMap.put(pricingRulePriceType.getPricing_Rule_Key(), priceTypeValsByPriceRuleKey);
			}
			priceTypeValsByPriceRuleKey.add(pricingRulePriceType);
		}
		return priceTypesValMap;
	}


	/**
	 * Reads target attribute rows from YPM_PRCNG_RULE_TARG_ATTR_VALUE; these feed
	 * indexTargetAttributeValues, which also sets their back-link.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Target_Attribute_Value>> readPricingRuleTargetAttrValTable(
			YFSContext ctx) {
		YPM_Pricing_Rule_Target_Attribute_ValueDBHome dbHome = YPM_Pricing_Rule_Target_Attribute_ValueDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRCNG_RULE_TARG_ATTR_VALUE.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Target_Attribute_Value> pricingRuleTarAttrVals = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Target_Attribute_Value>> attrValMap = new HashMap<>();
		for (YPM_Pricing_Rule_Target_Attribute_Value attrVal : pricingRuleTarAttrVals) {
			List<YPM_Pricing_Rule_Target_Attribute_Value> attrValsByPriceRuleKey = attrValMap.get(attrVal
					.getPricing_Rule_Key());
			if (attrValsByPriceRuleKey == null) {
				attrValsByPriceRuleKey = new ArrayList<>();
				attrValMap.put(attrVal.getPricing_Rule_Key(),
						attrValsByPriceRuleKey);
			}
			attrValsByPriceRuleKey.add(attrVal);
		}
		return attrValMap;
	}

	/**
	 * Reads target category rows from YPM_PRICING_RULE_TARG_CATEGORY; these feed
	 * indexTargetCategories.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Target_Category>> readPricingRuleTargetCategoryTable(
			YFSContext ctx) {
		YPM_Pricing_Rule_Target_CategoryDBHome dbHome = YPM_Pricing_Rule_Target_CategoryDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_TARG_CATEGORY.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Target_Category> pricingRuleCategories = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Target_Category>> categoryMap = new HashMap<>();
		for (YPM_Pricing_Rule_Target_Category category : pricingRuleCategories) {
			List<YPM_Pricing_Rule_Target_Category> categoriesByPriceRuleKey = categoryMap
					.get(category.getPricing_Rule_Key());
			if (categoriesByPriceRuleKey == null) {
				categoriesByPriceRuleKey = new ArrayList<>();
				categoryMap.put(category.getPricing_Rule_Key(),
						categoriesByPriceRuleKey);
			}
			categoriesByPriceRuleKey.add(category);
		}
		return categoryMap;
	}

	/**
	 * Reads target item rows from YPM_PRICING_RULE_TARGET_ITEM; these feed indexTargetItems.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Target_Item>> readPricingRuleTargetItemTable(
			YFSContext ctx) {
		YPM_Pricing_Rule_Target_ItemDBHome dbHome = YPM_Pricing_Rule_Target_ItemDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_TARGET_ITEM.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Target_Item> pricingRuleItems = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Target_Item>> itemMap = new HashMap<>();
		for (YPM_Pricing_Rule_Target_Item item : pricingRuleItems) {
			List<YPM_Pricing_Rule_Target_Item> itemsByPriceRuleKey = itemMap.get(item
					.getPricing_Rule_Key());
			if (itemsByPriceRuleKey == null) {
				itemsByPriceRuleKey = new ArrayList<>();
				itemMap.put(item.getPricing_Rule_Key(), itemsByPriceRuleKey);
			}
			itemsByPriceRuleKey.add(item);
		}
		return itemMap;
	}

	/**
	 * Reads customer assignment rows from YPM_PRICING_RULE_ASSIGNMENT; indexCustomerAssignments
	 * reads their dynamic attributes and CustomerID.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Assignment>> readPricingRuleAssignmentTable(
			YFSContext ctx) {
		YPM_Pricing_Rule_AssignmentDBHome dbHome = YPM_Pricing_Rule_AssignmentDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRICING_RULE_ASSIGNMENT.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Assignment> pricingRuleItems = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Assignment>> assignmentMap = new HashMap<>();
		for (YPM_Pricing_Rule_Assignment assignment : pricingRuleItems) {
			List<YPM_Pricing_Rule_Assignment> assignmentsByPriceRuleKey = assignmentMap.get(assignment
					.getPricing_Rule_Key());
			if (assignmentsByPriceRuleKey == null) {
				assignmentsByPriceRuleKey = new ArrayList<>();
				assignmentMap.put(assignment.getPricing_Rule_Key(), assignmentsByPriceRuleKey);
			}
			assignmentsByPriceRuleKey.add(assignment);
		}
		return assignmentMap;
	}

	/**
	 * Reads seller assignment rows from YPM_PRC_RULE_SLR_ASSNMNT; indexSellerAssignments sets
	 * their back-link and builds the seller keys.
	 */
	private HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>> readPricingRuleSellerAssignmentTable(
			YFSContext ctx) {
		YPM_Pricing_Rule_Seller_AssignmentDBHome dbHome = YPM_Pricing_Rule_Seller_AssignmentDBHome.getInstance();

		PLTQueryBuilder clause = new PLTQueryBuilder(dbHome);

		clause.append(" YPM_PRC_RULE_SLR_ASSNMNT.PRICING_RULE_KEY IN ").appendOpenParenthesis();
		clause.append(" SELECT YPM_PRICING_RULE.PRICING_RULE_KEY FROM YPM_PRICING_RULE ");
		if(YPMUtils.isTestMode()){
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendCloseParenthesis();
		}else{
			clause.append(" WHERE YPM_PRICING_RULE.PRICING_STATUS = 'ACTIVE'")
					.appendAND().appendYTimestamp("START_DATE_ACTIVE", "<=", getPricingRulesLoadEndDate())
					.appendAND().appendYTimestamp("END_DATE_ACTIVE", ">=", getPricingRulesLoadStartDate())
					.appendCloseParenthesis();
		}

		List<YPM_Pricing_Rule_Seller_Assignment> pricingRuleItems = dbHome.listWithWhereWithoutHKFields(
				ctx, clause, Integer.MAX_VALUE);


		HashMap<String, List<YPM_Pricing_Rule_Seller_Assignment>> assignmentMap = new HashMap<>();
		for (YPM_Pricing_Rule_Seller_Assignment assignment : pricingRuleItems) {
			List<YPM_Pricing_Rule_Seller_Assignment> assignmentsByPriceRuleKey = assignmentMap.get(assignment
					.getPricing_Rule_Key());
			if (assignmentsByPriceRuleKey == null) {
				assignmentsByPriceRuleKey = new ArrayList<>();
				assignmentMap.put(assignment.getPricing_Rule_Key(), assignmentsByPriceRuleKey);
			}
			assignmentsByPriceRuleKey.add(assignment);
		}
		return assignmentMap;
	}

	/**
	 * Called for PROMOTION_RULES_CACHE notifications; the cache name, key and values are not
	 * inspected.
	 */
	public void handleCache(String cacheName, Serializable key,Serializable oldValue, String newValue) {
		 // Does nothing outside an application server or while the pending flag is still set,
		 // since the flag is cleared only when a load pass starts.
		 if(YCPAppSingleTon.isInAppServer() && !isPricingRefreshPending())
		 {
		        cat.verbose("Clearing PROMTION_RULES Cache and Reloading");
				cat.debug("Pricing Rules Cache Needs Reloading");
				// Raised before the task is submitted, so a pass already inside its loop repeats,
				// and a second notification arriving before any pass starts is ignored.
				setPricingRefreshPending(true);
				PLTExecutorService service = PLTExecutors.getDefaultExecutor();
				// The refresh is handed to the platform's default executor, so the notifying
				// thread does not wait for the reload.
				service.submit(new YPMPricingCacheRefreshCallable());

		 }
	}

}
