/*
 * Chooses the price lists that apply to one priceable entity. The constructor turns three pricing
 * rules for the entity's enterprise into a mode bitmask. The first call to any public getter runs
 * loadPricelistHeaderList. That fetches active, currency- and seller-matched price lists whose
 * dates overlap a 30-day window and drops those not active on the exact pricing date. Unless union
 * mode is set, it narrows the customer-assigned lists by best match. It then lets the selection
 * user exit replace the result and sorts the survivors into customer, seller and
 * all-seller/all-customer lists. Results are kept in instance fields, so one instance serves one
 * entity and later getter calls reuse them.
 */
package com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.bizAPI;

import com.pelmevel.shared.dbclasses.YPM_Pricelist_HeaderDBHome;
import com.pelmevel.shared.dbi.YPM_Pricelist_Assignment;
import com.pelmevel.shared.dbi.YPM_Pricelist_Header;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMFactory;
import com.pelmevel.ycp.business.cache.YSCRuleCacheManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.ycp.util.YCPMatchEvaluatorImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMCacheExecutionManager;
import com.pelmevel.ypm.japi.ue.YPMPricelistHeaderSelectionUE;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

public class PriceListSearch {
   private static final YFCLogCategory _cat = YFCLogCategory.instance(PriceListSearch.class);
   /**
    * Width of the query date window in days; getDateIntervalForADate turns it into 2,592,000,000
    * ms.
    */
   private static final long nNumberOfDaysToCache = 30l;
   /**
    * Default selection before the user exit; once non-null, selectDefaultPricelistHeaderList
    * returns it without querying again. It may also be filled early from the header cache or, for
    * lowest item pricing, straight from the database.
    */
   protected List<YPM_Pricelist_Header> oPLHList = null;
   /**
    * Each candidate header mapped to its assignments; stays null for lowest item pricing, where no
    * assignment map is built.
    */
   private Map<YPM_Pricelist_Header, List<YPM_Pricelist_Assignment>> oPLPLAListMap = null;
   private YFSContext oCtx = null;
   private IYPMPriceableEntity priceable = null;
   /**
    * Customer-assigned lists; a header can also sit in the seller list when it has both seller and
    * specific customer assignments.
    */
   private List<YPM_Pricelist_Header> oPLBasedOnCustAssnmnt = new ArrayList<YPM_Pricelist_Header>();
   private List<YPM_Pricelist_Header> oPLBasedOnSLRAssnmnt = new ArrayList<YPM_Pricelist_Header>();
   private List<YPM_Pricelist_Header> oPLAssgnToAllSLRandAllCust = new ArrayList<YPM_Pricelist_Header>();
   private List<YPM_Pricelist_Header> oPLCol = new ArrayList<YPM_Pricelist_Header>();
   /**
    * Set at the end of loadPricelistHeaderList so the four public getters run the selection only
    * once per instance.
    */
   private boolean plhSelectionLogicExecuted = false;
   /**
    * Bitmask of the rule flags below, set only in the constructor.
    */
   private int nMode = 0;
   /**
    * Powers of two so they combine with bitwise OR; UNION is set only when none of the other three
    * is.
    */
   public static int UNION = 1;
   public static int FIRST_DIRECT_MATCH = 2;
   public static int BEST_CUSTOMER_MATCH = 4;
   public static int BEST_REGION_MATCH = 8;

   public PriceListSearch(YFSContext oCtx, IYPMPriceableEntity priceable) {
      this.oCtx = oCtx;
      this.priceable = priceable;
      YFCDataBuf oDataBuf = new YFCDataBuf();
      // Every rule lookup below is scoped to the entity's enterprise code.
      oDataBuf.append("EnterpriseCode", priceable.getEnterprise_Code());
      
      String sCustomerMatchValue = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing", "USE_ONLY_MOST_SPECIFIC_PRICELIST_CUSTOMER_ASSIGNMENT");
      // Only the exact value Y enables a rule; a missing or other value leaves the bit clear.
      if (YFCObject.equals(sCustomerMatchValue, "Y")) {
         this.nMode |= BEST_CUSTOMER_MATCH;
      }

      String sDirectMatchValue = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing", "FIRST_CUSTOMER_ASSIGNMENT_THEN_ATTRIBUTE_ASSIGNMENT");
      if (YFCObject.equals(sDirectMatchValue, "Y")) {
         this.nMode |= FIRST_DIRECT_MATCH;
      }

      String sRegionMatchValue = YSCRuleCacheManager.getInstance().getRuleValue(oCtx, oDataBuf, "Pricing", "USE_ONLY_MOST_SPECIFIC_PRICELIST_REGION_ASSIGNMENT");

      if (YFCObject.equals(sRegionMatchValue, "Y")) {
         this.nMode |= BEST_REGION_MATCH;
      }

      // Example: all three rules N gives nMode 1 (UNION); customer and region rules Y gives 4 | 8
      // = 12 with no UNION bit, so best match runs.
      if ((this.nMode & (FIRST_DIRECT_MATCH | BEST_CUSTOMER_MATCH | BEST_REGION_MATCH)) <= 0) {
         this.nMode |= UNION;
      }
   }

   public static List<YTimestamp> getDateIntervalForADate(YTimestamp pricingDate) {
      // Splits time into fixed 30-day windows counted from the epoch so that every pricing date in
      // the same window yields the same query bounds, which lets the cached lookup be shared
      // across those dates. For example, a pricing date 45 days after the epoch falls in window 1,
      // giving a start of day 30 and an end of day 60. Exact per-date filtering happens later in
      // filterPricelistForPricingDate.
      long daysInMillis = nNumberOfDaysToCache * 24L * 60 * 60 * 1000;

      YTimestamp t = YTimestamp.newTimestamp(pricingDate);
      // Truncating to the start of day keeps every time on one calendar day in the same window.
      t.setBeginOfDay();

      double dateInterval = Math.floor(t.getTime() / daysInMillis);

      // The window index times the 2,592,000,000 ms width gives the window start, and the end is
      // exactly one width later, so the query spans [start, end].
      long startDate = (long) (dateInterval * daysInMillis);
      long endDate = startDate + daysInMillis;

      List<YTimestamp> dateList = new ArrayList<YTimestamp>(2);
      dateList.add(YTimestamp.newTimestamp(startDate));
      dateList.add(YTimestamp.newTimestamp(endDate));

      return dateList;
   }

   /**
    * Following method to select the pricelist header list, running the selection logic once if needed
    * 
    * @return list of selected price lists
    */
   public List<YPM_Pricelist_Header> selectPricelistHeaderList() {
      // Runs the full selection, including the user exit, only on the first call; later calls
      // return the stored list.
      if (!this.plhSelectionLogicExecuted) {
         loadPricelistHeaderList();
      }
      _cat.verbose("Number of PLH selected are : " + this.oPLCol.size());
      return this.oPLCol;
   }

   /**
    * Following method to get the pricelist header list based on customer assignment
    * 
    * @return list of price lists based on customer assignment
    */
   public List<YPM_Pricelist_Header> getPricelistHeaderListBasedOnCustAssignment() {

      if (!this.plhSelectionLogicExecuted) {
         loadPricelistHeaderList();
      }
      _cat.verbose("Number of PLH with Customer assignment selected are : " + this.oPLBasedOnCustAssnmnt.size());
      return this.oPLBasedOnCustAssnmnt;
   }

   /**
    * Following method to get the pricelist header list based on seller assignment
    * 
    * @return list of price lists based on seller assignment
    */
   public List<YPM_Pricelist_Header> getPricelistHeaderListBasedOnSellerAssignment() {

      if (!this.plhSelectionLogicExecuted) {
         loadPricelistHeaderList();
      }
      _cat.verbose("Number of PLH with seller assignment selected are : " + this.oPLBasedOnSLRAssnmnt.size());
      return this.oPLBasedOnSLRAssnmnt;
   }

   /**
    * Returns the headers that have a global seller assignment and no specific customer assignment,
    * loading the selection first if needed; like the other getters it hands back the instance's
    * own list.
    */
   public List<YPM_Pricelist_Header> getPricelistHeaderListAssgToAllSLRandAllCustomer() {

      if (!this.plhSelectionLogicExecuted) {
         loadPricelistHeaderList();
      }
      _cat.verbose("Number of PLH assign to all seller and all customer : " + this.oPLAssgnToAllSLRandAllCust.size());
      return this.oPLAssgnToAllSLRandAllCust;

   }

   /**
    * This function will do the following work. 1. Get all the active, eligible price lists based on the date, narrowed by best match when configured
    * (default selection). 2. Pass the default selection to the UE. 3. Separate the price lists returned by the UE based on their assignments.
    */
   public void loadPricelistHeaderList() {
      //get all the active,eligible price lists
      List<YPM_Pricelist_Header> oList = selectDefaultPricelistHeaderList();
      //pass the defaultly selected price lists to the UE
      oList = selectPricelistHeaderListUE(oList);
      // selectDefaultPricelistHeaderList already split the default selection into these lists;
      // clearing them first stops lists dropped by the user exit from lingering and kept ones from
      // being added twice.
      reInitializePLBasedOnAssnmnts();
      separatePLBasedOnAssignment(oList);
      // The user exit output, not the default selection, becomes what selectPricelistHeaderList
      // returns.
      this.oPLCol = oList;
      this.plhSelectionLogicExecuted = true;
      _cat.verbose("Number of PLH selected are : " + oList.size());
   }

   private void reInitializePLBasedOnAssnmnts() {
      this.oPLBasedOnCustAssnmnt = new ArrayList<YPM_Pricelist_Header>();
      this.oPLBasedOnSLRAssnmnt = new ArrayList<YPM_Pricelist_Header>();
      this.oPLAssgnToAllSLRandAllCust = new ArrayList<YPM_Pricelist_Header>();
   }

   protected List<YPM_Pricelist_Header> selectDefaultPricelistHeaderList() {
      try {
         _cat.beginTimer("selectDefaultPricelistHeaderList");

         // A second call reuses the earlier default selection, so the queries and best match run
         // once per instance.
         if (this.oPLHList != null) {
            return this.oPLHList;
         }

         // get the price list and the assignments from the cache
         loadPricelistAndAssignments();

         // drop price lists which are not valid on the pricing date
         filterPricelistForPricingDate();

         // When the map is null or empty, the list that loadPricelistAndAssignments left in
         // oPLHList is separated and returned unchanged.
         if (!YFCObject.isVoid(this.oPLPLAListMap)) {
            // separate the pricelist based on assignment
            separatePLBasedOnAssignment(this.oPLPLAListMap.keySet());
            // call getBestMatchedPricelist only when the map has more than one PL and union mode is off
            if (this.oPLPLAListMap.size() > 1 && (this.nMode & UNION) <= 0) {
               // Best match only ever narrows the customer-assigned list; the seller and
               // all-seller/all-customer lists are kept whole.
               List<YPM_Pricelist_Header> oPLHCustAssnmntList = getBestMatchedPricelist();
               // containsAll just skips the removal loop when every customer-assigned list
               // survived best match.
               if (!oPLHCustAssnmntList.containsAll(this.oPLBasedOnCustAssnmnt)) {
                  Iterator<YPM_Pricelist_Header> iter = this.oPLBasedOnCustAssnmnt.iterator();
                  while (iter.hasNext()) {
                     YPM_Pricelist_Header oPL = iter.next();
                     if (!oPLHCustAssnmntList.contains(oPL)) {
                        iter.remove();
                     }
                  }
               }
               // Rebuilt in the order customer, seller, then all-seller/all-customer lists.
               this.oPLHList = new ArrayList<YPM_Pricelist_Header>();
               this.oPLHList.addAll(this.oPLBasedOnCustAssnmnt);
               this.oPLHList.addAll(this.oPLBasedOnSLRAssnmnt);
               this.oPLHList.addAll(this.oPLAssgnToAllSLRandAllCust);
            } else {
               // With union mode or a single candidate, every header left after the date filter is
               // selected.
               this.oPLHList = new ArrayList<YPM_Pricelist_Header>(this.oPLPLAListMap.keySet());
            }
         } else {
            separatePLBasedOnAssignment(this.oPLHList);
         }

         return this.oPLHList;
      } finally {
         _cat.endTimer("selectDefaultPricelistHeaderList");
      }
   }

   /**
    * Adds each header to one or two of the three lists without clearing them. With a seller given
    * and pricing data not at seller level, a header whose seller org differs from its own org goes
    * to seller. Global seller without specific customer goes to all-seller/all-customer. Global
    * seller with specific customer goes to customer. No global seller and no specific customer
    * goes to seller; no global seller with specific customer goes to both. Headers failing the
    * outer check all go to customer.
    */
   private void separatePLBasedOnAssignment(Collection<YPM_Pricelist_Header> col) {
      Iterator<YPM_Pricelist_Header> iter = col.iterator();
      YPM_Pricelist_Header oPL;
      while (iter.hasNext()) {
         oPL = iter.next();
         // seller assignments only matter when pricing data is not maintained at seller level and a seller is given
         if (!priceable.isPricingDataMaintainedAtSellerLevel() && !YFCCommon.isVoid(priceable.getSeller_Organization_Code())
               && oPL.getPricelistSellerAssignmentList(priceable.getEnterprise_Code()).size() != 0) {
            if (!YFCCommon.equals(oPL.getSeller_Organization_Code(), oPL.getOrganization_Code())) {
               // Pricelist is available only at Seller level and not at marketplace level
               this.oPLBasedOnSLRAssnmnt.add(oPL);
            } else {
               if (oPL.hasGlobalSellerAssignment(priceable.getEnterprise_Code()) && !oPL.hasSpecificCustomerAssignment(priceable.getEnterprise_Code())) {
                  this.oPLAssgnToAllSLRandAllCust.add(oPL);
               } else {
                  if (oPL.hasGlobalSellerAssignment(priceable.getEnterprise_Code())) {
                     this.oPLBasedOnCustAssnmnt.add(oPL);
                  } else {
                     if (!oPL.hasSpecificCustomerAssignment(priceable.getEnterprise_Code())) {
                        this.oPLBasedOnSLRAssnmnt.add(oPL);
                     } else {
                        this.oPLBasedOnCustAssnmnt.add(oPL);
                        this.oPLBasedOnSLRAssnmnt.add(oPL);
                     }
                  }
               }
            }
         } else {
            this.oPLBasedOnCustAssnmnt.add(oPL);
         }
      }
   }

   /**
    * Builds at most two criteria: customer when the best-customer or first-direct rule is on,
    * region when the best-region rule is on; with only UNION set the list is empty.
    */
   private List<YCPBestMatchCriteria> getBestMatchCriteriaList() {
      List<YCPBestMatchCriteria> oCriteriaList = new ArrayList<YCPBestMatchCriteria>();
      if ((this.nMode & BEST_CUSTOMER_MATCH) > 0 || (this.nMode & FIRST_DIRECT_MATCH) > 0) {
         YCPBestMatchCriteria aCustCriteria = new YCPBestMatchCriteria();
         aCustCriteria.setAttributeName("CustomerID");
         aCustCriteria.setPossibleValues(new ArrayList<String>(priceable.getCustomerHierarchyList()));
         // The empty value is listed too, so assignments with no customer ID remain candidates
         // alongside those matching the customer hierarchy.
         aCustCriteria.appendPossibleValues("");
         aCustCriteria.setAttributePriority(1);
         oCriteriaList.add(aCustCriteria);
      }
      if ((this.nMode & BEST_REGION_MATCH) > 0) {
         YCPBestMatchCriteria aRegionCriteria = new YCPBestMatchCriteria();
         aRegionCriteria.setAttributeName("RegionKey");
         aRegionCriteria.setPossibleValues(new ArrayList<String>(priceable.getCustomerRegionHierarchyList()));
         aRegionCriteria.appendPossibleValues("");
         aRegionCriteria.setAttributePriority(1);
         oCriteriaList.add(aRegionCriteria);
      }
      return oCriteriaList;
   }

   /**
    * Flattens the assignments of all candidate headers into one list, sorts it with YCPBestMatch
    * against the rule criteria and lets getRuleBestMatchedPricelist cut the sorted list down to
    * headers.
    */
   protected List<YPM_Pricelist_Header> getBestMatchedPricelist() {
      List<YCPBestMatchCriteria> oCriteriaList = getBestMatchCriteriaList();

      List<YPM_Pricelist_Assignment> oPLAList = new ArrayList<YPM_Pricelist_Assignment>();
      Iterator<List<YPM_Pricelist_Assignment>> iiter = this.oPLPLAListMap.values().iterator();
      YPM_Pricelist_Assignment oAssnmnt;

      while (iiter.hasNext()) {
         for (Iterator<YPM_Pricelist_Assignment> iter = iiter.next().iterator(); iter.hasNext();) {
            oAssnmnt = iter.next();
            // When pricing data is not kept at seller level, only assignments whose header passes
            // canUseForCustomerBasedBestMatchedPricelistLogic for the enterprise take part; at
            // seller level every assignment does.
            if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
               if (oAssnmnt.getPricelist_Header().canUseForCustomerBasedBestMatchedPricelistLogic(priceable.getEnterprise_Code())) {
                  oPLAList.add(oAssnmnt);
               }
            } else {
               oPLAList.add(oAssnmnt);
            }
         }

      }
      YCPBestMatch oBestMatch = new YCPBestMatch();
      oBestMatch.setMatchEvaluator(new YCPMatchEvaluatorImpl());

      List<YPM_Pricelist_Assignment> outList = oBestMatch.getSortedListForBestMatchCriteria(oPLAList, oCriteriaList);

      return getRuleBestMatchedPricelist(outList);
   }

   /**
    * Walks the sorted assignments in order and collects each header once, stopping at the first
    * assignment that breaks the active rule. Example with only best-customer on: sorted [A:C1,
    * B:C1, C:C2, D:none] gives [A, B], stopping at C. With only first-direct on, A, B and C are
    * added as direct matches and D stops the walk, giving [A, B, C].
    */
   private List<YPM_Pricelist_Header> getRuleBestMatchedPricelist(List<YPM_Pricelist_Assignment> outList) {
      String sPrevCustomerID = null;
      String sPrevRegionKey = null;
      boolean bHasDirectMatch = false;

      List<YPM_Pricelist_Header> oPLOutputList = new ArrayList<YPM_Pricelist_Header>();
      YPM_Pricelist_Assignment oPLA;
      for (Iterator<YPM_Pricelist_Assignment> iter = outList.iterator(); iter.hasNext();) {
         oPLA = iter.next();
         // An assignment whose header was already added is skipped, so headers with several
         // assignments appear once.
         if (oPLOutputList.contains(oPLA.getPricelist_Header()))
            continue;

         if (!YFCObject.isVoid(oPLA.getCustomer_ID())) { //if a direct assignment found

            //if we dont need to stop at the most specific customer match
            if ((this.nMode & BEST_CUSTOMER_MATCH) <= 0) {
               oPLOutputList.add(oPLA.getPricelist_Header());
               bHasDirectMatch = true;
               continue;
            }

            // The first customer ID seen fixes the most specific customer; later assignments for
            // that ID are kept and any other ID ends the walk.
            if ((sPrevCustomerID == null) || YFCObject.equals(sPrevCustomerID, oPLA.getCustomer_ID())) {

               sPrevCustomerID = oPLA.getCustomer_ID();
               oPLOutputList.add(oPLA.getPricelist_Header());

               bHasDirectMatch = true;
               continue;
            }
            _cat.verbose("");
            break;
         }
         // Only assignments without a customer ID get here; with first-direct on, any earlier
         // direct match ends the walk before them.
         if (((this.nMode & FIRST_DIRECT_MATCH) > 0) && bHasDirectMatch) { //if we found a direct match and we have the rule not to go beyond direct match then stop
            break;
         }
         // Without best-region, the header of every assignment that has no customer ID is kept.
         if ((this.nMode & BEST_REGION_MATCH) <= 0) {
            oPLOutputList.add(oPLA.getPricelist_Header());
         } else {
            // Region works like customer: the first region key fixes the match and a different key
            // ends the walk, so [E:R1, F:R1, G:R2] gives [E, F].
            if ((sPrevRegionKey == null) || YFCObject.equals(sPrevRegionKey, oPLA.getRegion_Key())) {
               sPrevRegionKey = oPLA.getRegion_Key();
               oPLOutputList.add(oPLA.getPricelist_Header());
            } else
               break;
         }
      }
      return oPLOutputList;

   }

   /**
    * Loads the candidates. For normal pricing the cache returns a header-to-assignments map for
    * the built clauses, mode and pricing date. For lowest item pricing the headers come straight
    * from the database and the map stays null.
    */
   private void loadPricelistAndAssignments() {

      PLTQueryBuilder sPLWhereClause = getPricelistWhereClause();
      PLTQueryBuilder sPLAQryClause = this.priceable.getPricelistAssignmentQryClause();
      PLTQueryBuilder sPLSAQryClause = null;

      // Add seller level assignments only if pricing data is not maintained at seller level
      if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
         // With a seller code the seller assignment clause targets that seller; the clause stays
         // null when pricing data is kept at seller level.
         if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code())) {
            sPLSAQryClause = this.priceable.getPricelistSellerAssignmentQryClause();
         } else {
            // selects only price lists which have global seller assignment
            sPLSAQryClause = this.priceable.getPricelistWithGlobalSellerAssignmentQryClause();
         }
      }

      // When header caching is on for the pricing date, oPLHList is preloaded from the cache
      // manager and passed to the map lookup below.
      if (YPMFactory.getInstance().getCache(this.oCtx).isPriceListHeaderCachingEnabled(oCtx, this.priceable.getPricing_Date())
            && !this.priceable.isLowestItemPricing()) {
         this.oPLHList = new YPMCacheExecutionManager().getPriceListHeader(oCtx, priceable);

      }
      if (!this.priceable.isLowestItemPricing()) {
         this.oPLPLAListMap = YPMFactory.getInstance().getCache(this.oCtx).getPricelistHeaderMapForCriteria(oCtx, sPLWhereClause, sPLAQryClause, sPLSAQryClause,
               this.nMode, this.oPLHList, this.priceable.getPricing_Date());
      } else {
         this.oPLHList = getPricelistHeaderListWithoutCache(oCtx, sPLWhereClause, sPLAQryClause, sPLSAQryClause, this.nMode);

      }
   }

   /*
    * This method is used to get the price list header list from DB based on the given query clauses
    */
   public List<YPM_Pricelist_Header> getPricelistHeaderListWithoutCache(YFSContext oCtx, PLTQueryBuilder sPLWhereClause, PLTQueryBuilder sPLAQryClause,
         PLTQueryBuilder sPLSAQryClause, int nMode) {
      // Starts from a fresh builder on the header table and appends the given header clause. It
      // then adds correlated EXISTS subqueries on the assignment and seller assignment tables,
      // each joined back by PRICELIST_HDR_KEY.
      List<YPM_Pricelist_Header> plhList = null;
      StringBuffer sPLJoinPLSAQry;
      PLTQueryBuilder PLWhereClause = new PLTQueryBuilder(YPM_Pricelist_HeaderDBHome.getInstance(), true);
      PLWhereClause.appendQueryBuilder(sPLWhereClause);
      // The assignment subquery is added only when an assignment clause is given.
      if (!YFCObject.isVoid(sPLAQryClause)) {
         StringBuffer sPLJoinPLAQry = new StringBuffer(" YPM_PRICELIST_ASSIGNMENT.PRICELIST_HDR_KEY = YPM_PRICELIST_HDR.PRICELIST_HDR_KEY ");
         PLWhereClause.appendAND().append(" EXISTS ( SELECT '1' FROM YPM_PRICELIST_ASSIGNMENT ").appendWHERE().appendQueryBuilder(sPLAQryClause).appendAND()
               .append(sPLJoinPLAQry).append(" ) ");
      }
      if (!YFCCommon.isVoid(sPLSAQryClause)) {
         sPLJoinPLSAQry = new StringBuffer(" YPM_PRICELIST_HDR.PRICELIST_HDR_KEY = YPM_PRCLST_SLR_ASSNMNT.PRICELIST_HDR_KEY ");
         //case of upgradation
         String pricingUpgradeCompleted = YFSSystem.getProperty("yfs.pricing.upgrade.complete");
         PLWhereClause.appendAND().appendOpenParenthesis().append(" EXISTS ( SELECT '1' FROM YPM_PRCLST_SLR_ASSNMNT ").appendWHERE().appendQueryBuilder(sPLSAQryClause)
               .appendAND().append(sPLJoinPLSAQry).append(" ) ");
         // While the property yfs.pricing.upgrade.complete is unset or N, a list with no seller
         // assignment rows at all also qualifies, through the OR NOT EXISTS branch inside the same
         // parentheses.
         if (YFCCommon.isVoid(pricingUpgradeCompleted) || YFCCommon.equals(pricingUpgradeCompleted, "N")) {
            PLWhereClause.appendOR().append(" NOT EXISTS ( SELECT '1' FROM YPM_PRCLST_SLR_ASSNMNT WHERE").append(sPLJoinPLSAQry).append(" ) ");
         }
         PLWhereClause.appendCloseParenthesis();
      }
      // Integer.MAX_VALUE as the row limit fetches every matching header.
      plhList = YPM_Pricelist_HeaderDBHome.getInstance().listWithWhere(oCtx, PLWhereClause, Integer.MAX_VALUE);
      _cat.debug("*********** adding PL Searched PLHList to TDC **************");
      return plhList;
   }

   /**
    * The database query matches whole date windows, so this removes each header whose active dates
    * do not cover the pricing date, through the key set iterator and thus from the map. Example:
    * window days 30 to 60, pricing date day 45; a list active days 50 to 70 passes the query but
    * is removed here because it starts after day 45.
    */
   protected void filterPricelistForPricingDate() {
      if (this.oPLPLAListMap == null || this.oPLPLAListMap.size() == 0) {
         return;
      }
      Iterator<YPM_Pricelist_Header> iter = this.oPLPLAListMap.keySet().iterator();
      YPM_Pricelist_Header oPLH;
      while (iter.hasNext()) {
         oPLH = iter.next();

         // Condition check should consider pricing date for date comparison.
         if (YFCDateUtils.GT(oPLH.getStart_Date_Active(), priceable.getPricing_Date(), true)
               || YFCDateUtils.LT(oPLH.getEnd_Date_Active(), priceable.getPricing_Date(), true)) {
            iter.remove();
         }
      }
   }

   /**
    * Builds the header query from pricing organization, ACTIVE status, date overlap, currency and
    * seller organization, all joined by AND.
    */
   protected PLTQueryBuilder getPricelistWhereClause() {
      // get the pricing organization code
      String sPricingOrgCode = YPMUtils.getPricingOrganizationCode(oCtx, priceable.getOrganization_Code());

      // Returns an instance of PricelistHeaderDBHome
      YPM_Pricelist_HeaderDBHome plDBHome = YPM_Pricelist_HeaderDBHome.getInstance();
      PLTQueryBuilder pricelistQry = new PLTQueryBuilder(plDBHome, true);

      // add filter for organization code to query
      pricelistQry.appendString(plDBHome.getColumnName("OrganizationCode"), "=", sPricingOrgCode);
      pricelistQry.appendAND();

      // add filter for status to query
      pricelistQry.appendString(plDBHome.getColumnName("PricingStatus"), "=", "ACTIVE");

      // Normal pricing uses the 30-day window around the pricing date; lowest item pricing uses
      // the exact span from start pricing date to pricing date.
      List dateList = null;
      if (!priceable.isLowestItemPricing()) {
         dateList = getDateIntervalForADate(priceable.getPricing_Date());
      } else {
         _cat.verbose("getPricelistWhereClause for Lowest pricing : ");
         dateList = getDateIntervalForADate(priceable.getStart_Pricing_Date(), priceable.getPricing_Date());
      }
      pricelistQry.appendAND().appendOpenParenthesis();
      // add the filter for pricing date to query
      pricelistQry.appendYTimestamp(plDBHome.getColumnName("StartDateActive"), "<=", (YTimestamp) dateList.get(1));
      pricelistQry.appendAND();
      pricelistQry.appendYTimestamp(plDBHome.getColumnName("EndDateActive"), ">=", (YTimestamp) dateList.get(0));
      pricelistQry.appendCloseParenthesis().appendAND();

      //add filter for currency
      pricelistQry.appendString(plDBHome.getColumnName("Currency"), "=", priceable.getCurrency());
      // Following the code provides the filter for Sellerorganization code.
      // If pricing data is not maintained at seller level then
      if (!priceable.isPricingDataMaintainedAtSellerLevel()) {
         // If seller organization is found then seller organization code sent, else marker place is consider
         if (!YFCCommon.isVoid(priceable.getSeller_Organization_Code()) && !YFCCommon.equals(priceable.getSeller_Organization_Code(), sPricingOrgCode)) {
            // Lists of that seller or of the pricing org both qualify; when the seller is missing
            // or equals the pricing org, only the pricing org's lists do.
            pricelistQry.appendAND().appendOpenParenthesis().appendString(plDBHome.getColumnName("SellerOrganizationCode"), "=",
                  priceable.getSeller_Organization_Code()).appendOR().appendString(plDBHome.getColumnName("SellerOrganizationCode"), "=", sPricingOrgCode)
                  .appendCloseParenthesis();
         } else {
            pricelistQry.appendAND().appendString(plDBHome.getColumnName("SellerOrganizationCode"), "=", sPricingOrgCode);
         }
         // pricing data is maintained at seller level
      } else {
         // At seller level only the seller's own lists are searched.
         pricelistQry.appendAND().appendString(plDBHome.getColumnName("SellerOrganizationCode"), "=", priceable.getSeller_Organization_Code());
      }

      return pricelistQry;
   }

   /**
    * Unlike the public overload, returns the two dates unrounded, in the [start, end] order that
    * getPricelistWhereClause reads.
    */
   private List getDateIntervalForADate(YTimestamp startPricingDate, YTimestamp pricingDate) {
      List<YTimestamp> dateList = new ArrayList<YTimestamp>(2);
      dateList.add(startPricingDate);
      dateList.add(pricingDate);

      return dateList;
   }

   /**
    * Lets the configured selection user exit replace the default selection; without a user exit
    * the input list is returned unchanged.
    */
   protected List<YPM_Pricelist_Header> selectPricelistHeaderListUE(List<YPM_Pricelist_Header> oOutPLHList) {
      try {
         _cat.beginTimer("selectPriceListUE");

         this.oCtx.setUEParam("EnterpriseCode", this.priceable.getEnterprise_Code());
         YPMPricelistHeaderSelectionUE oUserExit = (YPMPricelistHeaderSelectionUE) this.oCtx.getUserExit("ypm.ue.selectPricelistHeaderList.class");

         if (!YFCObject.isVoid(oUserExit)) {
            YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(this.oCtx, "ypm.ue.selectPricelistHeaderList.class");
            // A configured user exit without a template fails with YFS10430 naming the user exit,
            // since the template shapes the XML it receives.
            if (templateDoc == null) {
               YFCException yex = new YFCException("YFS10430");
               yex.setAttribute("UserExit", "ypm.ue.selectPricelistHeaderList.class");
               throw yex;
            }

            _cat.debug("OrderReference from priceable in selectPricelistHeaderListUE: " + this.priceable.getOrder_Reference());

            // hand the default selection to the priced entity before calling the UE
            this.priceable.getPricedEntity().setPriceListHeaderListToSelect(oOutPLHList);

            YFCDocument userExitDoc = YFCDocument.createDocument();
            // The input XML is built by the priceable from the template's root, under the element
            // name SelectPricelistHeaderList.
            YFCElement userExitDocElem = this.priceable.getXML(userExitDoc, templateDoc.getDocumentElement(), "SelectPricelistHeaderList");
            userExitDoc.appendChild(userExitDocElem);
            
            _cat.debug("<<<<<------ selectPricelistHeaderListUE input : " + userExitDoc.getDocumentElement());

            Document ueOutDoc = oUserExit.selectPricelistHeaderList(this.oCtx, userExitDoc.getDocument());

            YFCDocument outDoc = YFCDocument.getDocumentFor(ueOutDoc);
            oOutPLHList = getPricelistHdrListFromXML(oOutPLHList, outDoc);
         }

         return oOutPLHList;
      } catch (YFSUserExitException ex) {
         // User exit failures are rethrown as YFCException carrying the message and the user exit
         // name.
         YFCException yex = new YFCException(ex, ex.getMessage());
         yex.setAttribute("UserExit", "ypm.ue.selectPricelistHeaderList.class");
         throw yex;
      } finally {
         _cat.endTimer("selectPriceListUE");
      }
   }

   /**
    * Maps the user exit output back to header objects. Returns an empty list when the output has
    * no header elements, so a user exit can deselect every list.
    */
   private List<YPM_Pricelist_Header> getPricelistHdrListFromXML(List<YPM_Pricelist_Header> oDefaultOutPLHList, YFCDocument outDoc) {
      List<YPM_Pricelist_Header> outPricelistHdrList = new ArrayList<YPM_Pricelist_Header>();

      YPM_Pricelist_HeaderDBHome oPLDBHome = YPM_Pricelist_HeaderDBHome.getInstance();

      if (outDoc == null || outDoc.getDocumentElement() == null
            || outDoc.getDocumentElement().getElementsByTagName(oPLDBHome.getXMLName()).getLength() <= 0)
         return outPricelistHdrList;

      Iterator <YFCElement>iter = outDoc.getDocumentElement().getChildren(YPM_Pricelist_HeaderDBHome.getInstance().getXMLName()).iterator();
      YPM_Pricelist_Header temp;

      while (iter.hasNext()) {
         temp = YPM_Pricelist_Header.newInstance();
         temp.basicReadXML(iter.next());
         // Org codes are set from the priceable before the lookup; the seller falls back to the
         // pricing org when no seller is given.
         temp.setOrganization_Code(priceable.getPricingOrgCode());
         String sSellerOrg = YFCCommon.isVoid(priceable.getSeller_Organization_Code()) ? priceable.getPricingOrgCode() : priceable
               .getSeller_Organization_Code();
         temp.setSeller_Organization_Code(sSellerOrg);

         // A header found in the default selection reuses that instance; the match goes through
         // indexOf and so the header type's equality.
         int nIndex = oDefaultOutPLHList.indexOf(temp);
         if (nIndex >= 0) {
            outPricelistHdrList.add(oDefaultOutPLHList.get(nIndex));
         } else if (!YFCObject.isVoid(temp.getPricelist_Header_Key()) || !YFCObject.isVoid(temp.getPricelist_Name())) {
            YPM_Pricelist_Header oPLH = YPMFactory.getInstance().getCache(this.oCtx)
                  .getPricelistHeader(oCtx, temp.getPricelist_Header_Key(), temp.getPricelist_Name(), priceable.getPricingOrgCode(), sSellerOrg);
            if (oPLH != null) {
               outPricelistHdrList.add(oPLH);
            }
         }

      }

      return outPricelistHdrList;
   }
}
