/*
 * Computes and stores FUTURE_AUTH charge transactions for an order's authorizations that are not
 * yet due, each carrying an amount and an expiration date. createFutureAuths drives the flow.
 * populateDummyStructs scans the order's release statuses and collects calculation structs for
 * lines not yet due: line, quantity, ship node, and an expiration date taken from the release or
 * appointment date minus a payment rule offset. Bundle parents get structs derived from their
 * components' structs. consolidateAndSortByDate merges and orders the structs,
 * calculatePricesForFutureAuths prices each expiration date group through a transient invoice, and
 * updateFutureAuthPicture replaces the order's existing FUTURE_AUTH records and may move the
 * order's authorization expiration date. The instance fields carry state from step to step, so the
 * steps must run in this order on one instance.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.order.invoice.YFSInvoicePricing;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
import com.pelmevel.omp.business.payment.struct.YFSDummyAuthorizationCalculationStruct;
import com.pelmevel.shared.dbi.YFS_Additional_Line_Price;
import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Order_Invoice;
import com.pelmevel.shared.dbi.YFS_Order_Invoice_Detail;
import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.shared.dbi.YFS_Order_Line_Schedule;
import com.pelmevel.shared.dbi.YFS_Order_Release_Status;
import com.pelmevel.shared.dbi.YFS_Payment_Rule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * createFutureAuths makes a new instance for each call, so the per-order fields below never
 * outlive one order's calculation.
 */
public class YFSDummyAuthorizationManager {

	@Deprecated
	private YFSPostPricingDummyStructComparator YFSPOST_PRICING_DUMMY_STRUCT_COMPARATOR = null;
	private YFSPrePricingDummyStructComparator YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR = null;
	private static YFCLogCategory _cat = YFCLogCategory
			.instance(YFSDummyAuthorizationManager.class);

	/**
	 * Classification of a release status. Only PRE_SCHEDULE, SCHEDULED and CREATED_SERVICE let
	 * shouldDummyAuthBeCreated return true for a non-parent line; the other four values mean no
	 * struct is created.
	 */
	public enum authGroup {
		IMMEDIATE, RELEASED, COMPLETED_SERVICE, CATCH_ALL, PRE_SCHEDULE, SCHEDULED, CREATED_SERVICE
	}

	
	/**
	 * Stays null until populateDummyStructs passes its early checks. It then holds one struct per
	 * qualifying status row plus the derived bundle parent structs, sorted by expiration date,
	 * then by order line key.
	 */
	private List<YFSDummyAuthorizationCalculationStruct> potentialDummyAuths = null;
	/**
	 * Quantity per order line key that is already released or due for immediate authorization.
	 * calculatePricesForFutureAuths keeps adding to it as it prices structs, so a line counts as
	 * first used only once.
	 */
	private HashMap<String, Double> existingReleases;
	/**
	 * Context handed to every database, pricing and schedule call.
	 */
	private YFSContext oCtx;
	/**
	 * Release date cached for the current status row only; populateDummyStructs resets it before
	 * each row.
	 */
	private YTimestamp releaseDate = null;
	private List<YFS_Order_Invoice> listPreExistingInvoices;
	/**
	 * Loaded by populateDummyStructs and read by updateFutureAuthPicture. A non-null struct list
	 * guarantees this rule was loaded.
	 */
	private YFS_Payment_Rule oPaymentRule;

	/**
	 * Both comparators are created here because the sorting helpers read them from these fields.
	 */
	public YFSDummyAuthorizationManager(YFSContext oCtx) {
		this.oCtx = oCtx;
		this.YFSPOST_PRICING_DUMMY_STRUCT_COMPARATOR = new YFSPostPricingDummyStructComparator();
		this.YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR = new YFSPrePricingDummyStructComparator();
	}

	@Deprecated
	private YFSDummyAuthorizationManager() {
	}

	/**
	 * Returns true only when at least one struct was found and the new FUTURE_AUTH records were
	 * written. When it returns false, existing FUTURE_AUTH records may still have been cleared by
	 * the cleanup branch.
	 */
	public static boolean createFutureAuths(YFSContext oCtx,
			YFS_Order_Header oOrder, boolean bRequestCollection) {
		_cat.beginTimer("createFutureAuths");
		try {
			// Return documents are rejected before any state is built, so they never touch charge
			// transactions.
			if (oOrder.isReturn()) {
				_cat.debug("Delayed Authorization not supported for return DocumentTypes.");
				return false;
			}

			YFSDummyAuthorizationManager futureAuthPreprocessor = new YFSDummyAuthorizationManager(
					oCtx);

			// populateDummyStructs returns false either before the struct list exists or with an
			// empty list, so the branch below only ever sees an empty list.
			if (!futureAuthPreprocessor.populateDummyStructs(oOrder)) {
				// Only when the struct list was created; inside that, && binds tighter than ||,
				// so an invoice-complete order alone triggers the update.
				if (futureAuthPreprocessor.potentialDummyAuths != null
						&& (!YFCCommon.isVoid(oOrder.getPayment_Rule_Id())
						&& !YFCCommon
								.isVoid(futureAuthPreprocessor.potentialDummyAuths)
						|| YFCCommon.equals(oOrder.getInvoice_Complete(), "Y"))) {
					// With an empty list, this deletes the order's FUTURE_AUTH records and
					// recalculates its payment attributes and expiration date without inserting
					// anything.
					futureAuthPreprocessor.updateFutureAuthPicture(oOrder,
							bRequestCollection);
				}
				return false;
			}
			_cat.debug("Potential Future Auths: "
					+ futureAuthPreprocessor.getPotentialDummyAuthSize());

			// Pricing must follow population because it reads existingReleases and the sorted
			// struct list that population leaves behind.
			futureAuthPreprocessor
					.calculatePricesForFutureAuths(oOrder);

			_cat.debug("Future Auths To Create: "
					+ futureAuthPreprocessor.getPotentialDummyAuthSize());

			futureAuthPreprocessor.updateFutureAuthPicture(oOrder, bRequestCollection);

			return true;
		} finally {
			_cat.endTimer("createFutureAuths");
		}
	}

	/**
	 * Replaces the order's FUTURE_AUTH records with one per struct that has a non-zero price. It
	 * then recalculates payment attributes and may pull the order's authorization expiration date
	 * earlier.
	 */
	private void updateFutureAuthPicture(YFS_Order_Header order, boolean bRequestCollection) {
		_cat.beginTimer("YFSDummyAuthorizationManager.updateFutureAuthPicture()");
		// Starts from the order's current date, so the loop can only move the recheck date
		// earlier.
		YTimestamp nextRecheckDate = order.getAuthorization_Expiration_Date();

		// Old FUTURE_AUTH records are cleared first so that rerunning the calculation never leaves
		// both old and new amounts on the order.
		double diffDummyTotal = deleteAllExistingDummyAuths(order);
		List newDummies = new ArrayList();
		if (_cat.isVerboseEnabled()) {
			_cat.verbose("Begin actual Insert FUTURE_AUTH: Expecting to insert: "
					+ potentialDummyAuths.size());
		}
		for (YFSDummyAuthorizationCalculationStruct struct : potentialDummyAuths) {
			// Only the first struct of each date group receives the priced invoice total, so
			// structs left without an amount are skipped here rather than written as empty
			// authorizations.
			if (YFCDoubleUtils.equal(struct.getPrice(), 0.0D)) {
				if (_cat.isDebugEnabled()) {
					_cat
							.debug("Price calculated to be 0, no insert, OLK: "
									+ struct.getOrderLine()
											.getOrder_Line_Key());
				}
				continue;
			}
			// New records are of type FUTURE_AUTH, so deleteAllExistingDummyAuths will find and
			// remove them on the next run.
			YFS_Charge_Transaction futureAuth = YFSPaymentCommon
					.getNewChargeTran(oCtx, order, null, null, "FUTURE_AUTH",
							"CHECKED", "N");
			futureAuth.setAuthorization_Expiration_Date(struct
					.getExpirationDate());
			futureAuth.setOpen_Authorized_Amount(struct.getPrice());
			futureAuth.setOrder(order);
			// While the order has a pending change, nothing is written to the database. The new
			// records go onto the order through setFutureAuthList instead, mirroring how deletion
			// is held back in deleteDummyAuthsFromList.
			if(!order.isPendingChangeOnOrder()){
				futureAuth.insert();
			}else{
				newDummies.add(futureAuth);
			}
			if (_cat.isVerboseEnabled()) {
				_cat.verbose("FUTURE_AUTH ADDED:" + futureAuth);
			}

			diffDummyTotal -= struct.getPrice();

			// Tracks the earliest expiration among the inserted records. For example, if the order
			// holds the 20th and the structs expire on the 15th and the 12th, the result is the
			// 12th.
			if (YFCDateUtils.GT(nextRecheckDate, struct.getExpirationDate(),
					true)) {
				nextRecheckDate = struct.getExpirationDate();
			}
		}
		// The list is attached only when something was deferred, so an order without a pending
		// change keeps its existing future auth list.
		if(newDummies.size()>0){
			order.setFutureAuthList(newDummies);
		}
		_cat.verbose("End actual Insert FUTURE_AUTH");

		// Prepare Order for Update
		YFSChargeSummary chargeSummary = new YFSChargeSummary( oCtx,
				order, true);
		// The charge summary is built after the FUTURE_AUTH records change, so the amount it
		// reports reflects the new picture.
		YFSPaymentCommon
				.setPaymentAttributesForOrder(chargeSummary, oPaymentRule);

		// Apply settings to the order
		if (!bRequestCollection
				&& YFCDateUtils.LT(nextRecheckDate, order
						.getAuthorization_Expiration_Date(), true)) {
			// Only when no collection was requested and the earliest FUTURE_AUTH expiration is
			// before the order's current date.
			order.setAuthorization_Expiration_Date(nextRecheckDate);
		}

		// A new order whose rule says authorization is not required before scheduling, or any
		// positive amount still to authorize, sets the expiration date to the database's current
		// date. This runs last, so it overrides the earlier adjustment.
		if ((order.isNewRecord() && YFCCommon.equals(oPaymentRule
				.getAuth_Required_Before_Schedule(), "N"))
				|| YFCDoubleUtils.greaterThan(chargeSummary.getAmountToAuth(),
						0.0D)) {
			order.setAuthorization_Expiration_Date(oCtx.getDBDate());
		}
		_cat.endTimer("YFSDummyAuthorizationManager.updateFutureAuthPicture()");
	}
	
	/**
	 * Works on the order's own charge transaction list, so the FUTURE_AUTH entries also disappear
	 * from that in-memory list.
	 */
	private double deleteAllExistingDummyAuths(YFS_Order_Header order){
		return deleteDummyAuthsFromList(order, order.getChargeTransactionDetailList());
	}

	/**
	 * Removes every FUTURE_AUTH entry from the given list and returns the sum of their open
	 * authorized amounts. For example, records of 40.0 and 60.0 return 100.0. Records of any other
	 * charge type stay in the list.
	 */
	public static double deleteDummyAuthsFromList(YFS_Order_Header order, List<YFS_Charge_Transaction> ctRecords){
		double diffDummyTotal = 0.0D;

		for (Iterator iterator = ctRecords.iterator(); iterator.hasNext();) {
			YFS_Charge_Transaction ctRecord = (YFS_Charge_Transaction) iterator
					.next();

			if (ctRecord.getCharge_Type().equals("FUTURE_AUTH")) {
				if (_cat.isVerboseEnabled()) {
					_cat.verbose("Deleting Future Auth Charge Transaction record: "
							+ ctRecord.getCharge_Transaction_Key()
							+ " Expiring "
							+ ctRecord.getAuthorization_Expiration_Date());
				}
				diffDummyTotal += ctRecord.getOpen_Authorized_Amount();
				// A null order deletes unconditionally. An order with a pending change keeps its
				// database rows and only loses the list entries.
				if(order == null || !order.isPendingChangeOnOrder()){
					ctRecord.delete();
				}
				// Removing through the iterator keeps the loop valid while the caller's list
				// shrinks.
				iterator.remove();
			}
		}
		return diffDummyTotal;
	}

	/**
	 * Builds the struct list from the order's release statuses and returns true only if it holds
	 * at least one struct. Every early false before the list is created leaves potentialDummyAuths
	 * null, which createFutureAuths checks.
	 */
	private boolean populateDummyStructs(YFS_Order_Header oOrder) {
		_cat.beginTimer("YFSDummyAuthorizationManager.populateDummyStructs()");
		try {
			// The checks below stop processing when authorizations are set to be recreated, no
			// payment update is required, the order is a draft, or it has no payment rule.
			if (oOrder.isRecreateAuthorizationsSet()) {
				return false;
			}
			if (!oOrder.paymentUpdateRequired(oCtx)) {
				return false;
			}

			if (YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y")) {
				return false;
			}
			if (YFCCommon.isVoid(oOrder.getPayment_Rule_Id())) {
				return false;
			}

			// A rule with Postpone_Reauthorization set to N also stops processing, and the struct
			// list stays null.
			oPaymentRule = YFSPaymentCommon.getPaymentRule(oCtx, oOrder);
			if (YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(),
					"N")) {
				return false;
			}

			// From here on the struct list exists, so even the invoice-complete exit below returns
			// with an empty, non-null list.
			potentialDummyAuths = new ArrayList<YFSDummyAuthorizationCalculationStruct>();
			existingReleases = new HashMap<String, Double>();

			// Offsets, in seconds, subtracted from release dates for product lines and from
			// appointment dates for service lines.
			int shipmentAdjustment = oPaymentRule
					.getReauth_Seconds_Before_Release();
			int serviceAdjustment = oPaymentRule
					.getReauth_Seconds_Before_Appt();

			if (YFCCommon.equals(oOrder.getInvoice_Complete(), "Y")) {
				return false;
			}
			
			// Bundle parents are sorted deepest first, so a nested parent's structs exist before
			// its own parent scans potentialDummyAuths. Parents at the same depth are ordered by
			// order line key, so the TreeSet keeps each of them.
			Set<YFS_Order_Line> bundleParents = new TreeSet<YFS_Order_Line>(new BundleDepthSorter());
			
			// Each status row is a quantity of one order line in one status, and it is evaluated
			// on its own.
			Iterator statusIterator = oOrder.getStatusCollection().iterator();
		
			_cat.debug("Begin Analysis of Order Release Statuses for Dummy Auth Calculation: "
					+ "size: "
					+ oOrder.getStatusCollection().size());
			
			while (statusIterator.hasNext()) {
				// Without this reset, getReleaseDate would return the cached date of the previous
				// row.
				releaseDate = null; //Each row must propagate 1:1
				YFS_Order_Release_Status  curStatus = (YFS_Order_Release_Status) statusIterator
						.next();

				// Statuses that compare at or above 9000 are skipped, and their quantity is
				// counted nowhere.
				if (isCancelledStatus(curStatus)) {
					continue;
				}

				// Bundle parents get no struct of their own here; their structs are derived from
				// their components after the loop.
				if (curStatus.getOrderLine().isBundleParent()) {
					// Parent rows at or above 3200 are left out. A parent line with several
					// qualifying rows is kept once, because the TreeSet treats an equal line as a
					// duplicate.
					if(!isReleaseGroupStatus(curStatus)){
						bundleParents.add(curStatus.getOrderLine());
					}
					continue;
				}

				// Item group code PROD selects the release offset; any other code is treated as a
				// service and uses the appointment offset.
				boolean isProduct = isProductItem(curStatus);
				int authExpirationAdjustment = isProduct ? shipmentAdjustment : serviceAdjustment;
				_cat.debug("PROD Dummy Auth window read (and converted to seconds): "
						+authExpirationAdjustment);

				// Rows that get no struct still count toward existingReleases when they carry a
				// release key or are due for immediate authorization. Those counts decide whether
				// a line is first used during pricing and how many bundle parents are already
				// covered.
				if (!shouldDummyAuthBeCreated(curStatus, authExpirationAdjustment, isProduct)) {
					// Release already created, status is past Schedule, Schedule
					// is Deleted, Never schedule.
					if (!YFCCommon.isVoid(curStatus.getOrder_Release_Key())) {
						updateQuantityInMap(curStatus.getOrder_Line_Key(), curStatus.getQuantity(), existingReleases);
					} else if(isAuthorizeImmediate(curStatus, authExpirationAdjustment)){
						updateQuantityInMap(curStatus.getOrder_Line_Key(), curStatus.getQuantity(), existingReleases);
					}
					continue;
				}
				// The struct's expiration date comes from the releaseDate cache just reset for
				// this row.
				addDummyAuthStruct(curStatus, authExpirationAdjustment, isProduct);
			}
			statusIterator = null;

			// Deepest parents come first, so a nested parent's derived structs are already in the
			// list when its own parent scans it.
			for(YFS_Order_Line parentLine : bundleParents){
				List<YFSDummyAuthorizationCalculationStruct> childStatuses = new ArrayList<YFSDummyAuthorizationCalculationStruct>();
				
				// Only structs of direct components with a kit quantity of at least 1 count toward
				// this parent.
				for (YFSDummyAuthorizationCalculationStruct dummy : potentialDummyAuths) {
					YFS_Order_Line structLine = dummy.getOrderLine();
					if(structLine.isBundleComponent() &&
							YFCCommon.equals(structLine.getBundleParentLine(), parentLine) &&
							!YFCCommon.isVoid(structLine.getKit_Qty()) &&
							!(structLine.getKit_Qty() < 1.0)){
						childStatuses.add(dummy);
					}
				}
				// Date order matters because each increase in the parent count takes the
				// expiration date of the component struct that caused it.
				Collections.sort(childStatuses, YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR);
				addBundleParentDummyAuthStructs(parentLine, childStatuses);
			}
			
			// Sorting is required by pricing, which starts a new transient invoice whenever the
			// expiration date changes.
			consolidateAndSortByDate();
			_cat.debug("End Analysis of Order Release Statuses for Dummy Auth Calculation");
		} finally {
			_cat.endTimer("YFSDummyAuthorizationManager.populateDummyStructs()");
		}
		return potentialDummyAuths.size() > 0;
	}
	
	/**
	 * Compares status strings lexically with no upper bound, so for example "9000" and "9100" both
	 * count as at or above 9000.
	 */
	private boolean isCancelledStatus(YFS_Order_Release_Status curStatus){
		return isStatusWithinRange(curStatus.getStatus(), "9000", null);
	}
	
	/**
	 * Derives parent quantities from component quantities. For example, take components A with kit
	 * quantity 2 and 4 units already released, and B with kit quantity 3 and none released. A
	 * starts at 2, B at 0, and the parent count is 2. A later A struct of 2 units raises A to 3
	 * and adds a parent struct of 1 at that struct's date. A B struct of 9 units raises B to 3,
	 * which leaves the maximum unchanged and adds nothing.
	 */
	private void addBundleParentDummyAuthStructs(YFS_Order_Line parentLine,List<YFSDummyAuthorizationCalculationStruct> childStatuses){
		double maxReleasedBundleParent = 0;
		
		Map<YFS_Order_Line, Double> releasedBundles = new HashMap<YFS_Order_Line, Double>();
		Map<YFS_Order_Line, Double> kitQuantities = new HashMap<YFS_Order_Line, Double>();
		
		//Preload with existing release data so ever released bundle component that has a bundle
		//parent has a counter initialized as an integer.
		for(YFS_Order_Line childLine : parentLine.getBundleComponentLineList()){
			if(!YFCCommon.isVoid(childLine.getKit_Qty()) &&
					!(childLine.getKit_Qty() < 1.0)){
				// Released component quantity divided by kit quantity gives how many whole or
				// partial parents it covers.
				double initQty = existingReleases.containsKey(childLine.getOrder_Line_Key()) ? 
						existingReleases.get(childLine.getOrder_Line_Key())/childLine.getKit_Qty() : 0;
				releasedBundles.put(childLine,initQty);
				kitQuantities.put(childLine, childLine.getKit_Qty());
				// Rounding up means a partly covered parent counts as a full one. For example, 2.5
				// becomes 3.
				maxReleasedBundleParent = Math.ceil(YFCDoubleUtils.max(maxReleasedBundleParent, initQty));
				// The parent's own key is stored only when some parent is already covered, so a
				// parent with nothing released still counts as first used during pricing.
				if(!YFCDoubleUtils.equal(maxReleasedBundleParent, 0.0)){
					existingReleases.put(parentLine.getOrder_Line_Key(), (double)maxReleasedBundleParent);
				}
			}
		}
		if(_cat.isVerboseEnabled()){
			_cat.verbose("MAX_RELEASED BUNDLE: Existing "+parentLine.getOrder_Line_Key()+": "+maxReleasedBundleParent);
		}
		
		for(YFSDummyAuthorizationCalculationStruct dummy : childStatuses){
			if(releasedBundles.containsKey(dummy.getOrderLine())){
				double oldMax = maxReleasedBundleParent;
				double currentValue = releasedBundles.get(dummy.getOrderLine());
				// Adds this struct's share in parents to that component's running total.
				currentValue += dummy.getQuantity()/kitQuantities.get(dummy.getOrderLine());
				releasedBundles.put(dummy.getOrderLine(), currentValue);
				maxReleasedBundleParent = Math.ceil(YFCDoubleUtils.max(maxReleasedBundleParent, currentValue));
				// A parent struct is created only when the rounded maximum rises, and it carries
				// the size of the rise, so the parent quantity follows the component that is
				// furthest ahead.
				if(!YFCDoubleUtils.equal(oldMax, maxReleasedBundleParent)){
					addDummyAuthStruct(parentLine, dummy.getShipNode(),dummy.getExpirationDate(),maxReleasedBundleParent-oldMax);
				}
			}
		}
		if(_cat.isVerboseEnabled()){
			_cat.verbose("MAX_RELEASED BUNDLE: New Total "+parentLine.getOrder_Line_Key()+": "+maxReleasedBundleParent);
		}
	}

	
	/**
	 * Walks the component tree depth first and returns the earliest expiration among structs on
	 * the given line or any descendant, or null when none exist.
	 */
	private YTimestamp getBundleEarliestExpirationDate(YFS_Order_Line parentLine) {
		List<YFS_Order_Line> childLines = parentLine
				.getBundleComponentLineList();
		boolean dummyFound = false;
		YTimestamp earliestDate = YTimestamp.getHighTimestamp();

		// A leaf line has no components, so only its own structs below are checked.
		for (YFS_Order_Line orderLine : childLines) {
			YTimestamp earliestComponentDate = getBundleEarliestExpirationDate(orderLine);
			if (!YFCCommon.isVoid(earliestComponentDate)
					&& YFCDateUtils.LTE(earliestComponentDate, earliestDate,
							true)) {
				dummyFound = true;
				earliestDate = earliestComponentDate;
			}
		}

		// Uses LTE, so on equal dates the later struct in list order is taken.
		for (YFSDummyAuthorizationCalculationStruct struct : potentialDummyAuths) {
			if (struct.getOrderLine().equals(parentLine)
					&& YFCDateUtils.LTE(struct.getExpirationDate(),
							earliestDate, true)) {
				dummyFound = true;
				earliestDate = struct.getExpirationDate();
			}
		}
		// The high timestamp is only a start value, so null tells callers that no struct was
		// found.
		if (!dummyFound) {
			return null;
		}

		return earliestDate;
	}

	//SIDE-EFFECT updates usedQty
	private double updateQuantityInMap(String orderLineKey,double qtyToAdd, Map<String, Double> usedQty){
		// A missing key starts at the added quantity. For example, 3 then 2 stores 5 and returns
		// 5.
		double dQty =	YFCCommon.isVoid(usedQty.get(orderLineKey)) ? 
				qtyToAdd : usedQty.get(orderLineKey) + qtyToAdd;
		usedQty.put(orderLineKey, dQty);
		return dQty;
	}

	/**
	 * Sorts by expiration date and then by line key, then folds each struct that equals the one
	 * kept before it into that one, adding quantity and price. Equality is the struct's own
	 * equals.
	 */
	private void consolidateAndSortByDate() {
		Collections.sort(potentialDummyAuths,
				YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR);
		Iterator it = potentialDummyAuths.iterator();   
		if(!it.hasNext()){
			return;
		}
		
		YFSDummyAuthorizationCalculationStruct struct = (YFSDummyAuthorizationCalculationStruct)it.next();
		while( it.hasNext() ) {
	       YFSDummyAuthorizationCalculationStruct previous = struct;
	       struct = (YFSDummyAuthorizationCalculationStruct)it.next();

	       // After a merge, struct points back at the survivor, so a third equal struct also folds
	       // into the same survivor.
	       if( struct.equals(previous)) {
	            previous.setQuantity(previous.getQuantity() + struct.getQuantity());
	            previous.addToPrice(struct.getPrice());
	            
	            struct = previous;
	            it.remove();
	        }
	    }
	}

	/**
	 * Groups consecutive structs with the same expiration date into one transient invoice, prices
	 * it, and adds the invoice total to the struct stored on that invoice, which is the first
	 * struct of its date group.
	 */
	private void calculatePricesForFutureAuths(
			YFS_Order_Header oOrder) {
		_cat.beginTimer("YFSDummyAuthorizationManager.calculatePricesForFutureAuths()");
		try {
			if (_cat.isDebugEnabled()) {
				_cat.debug(" # Previously Existing Releases: "
						+ oOrder.getReleases(oCtx, false).size());
			}

			// The first invoice is flagged as the first release only when nothing is released or
			// authorized immediately yet.
			boolean isFirstHeader = existingReleases.keySet().size() == 0;
			boolean isLastHeader = false;

			List<YFS_Order_Invoice> fakeInvoiceList = new ArrayList<YFS_Order_Invoice>(
					potentialDummyAuths.size());
			YFS_Order_Invoice fakeInvoice = null;
			YTimestamp oldDate = null;
			
			for (Iterator iDummyAuths = potentialDummyAuths.iterator(); iDummyAuths
					.hasNext();) {
				YFSDummyAuthorizationCalculationStruct currentStruct = (YFSDummyAuthorizationCalculationStruct) iDummyAuths
						.next();

				// Set on the last struct, which either starts a final invoice already flagged as
				// last or flags the open one below.
				if (!iDummyAuths.hasNext()) {
					isLastHeader = true;
				}
				// Read before the map is updated at the end of this pass, so only a line's first
				// struct is marked as its first use.
				boolean isFirstLineUse = !existingReleases
						.containsKey(currentStruct.getOrderLine()
								.getOrder_Line_Key());

				// Build the invoice lines that are priced per expiration
				// date to calculate a charge for each dummy auth.
				
				// Construct a fake invoice for this dummy auth date range
				// (only if existing fake invoice does not match date)
				if (!YFCCommon.equals(currentStruct.getExpirationDate(),
						oldDate)) {
					
					// Calculate prices on last invoice created, then
					// start a new one.
					if (fakeInvoice != null){
						// The previous invoice is priced only once all its lines are added;
						// pricing earlier would miss lines of the same date.
						priceAndStoreFakeInvoice(fakeInvoiceList, fakeInvoice);
					}
					fakeInvoice = prepareFakeInvoice(oOrder, currentStruct,
							isFirstHeader, isLastHeader);
					oldDate = currentStruct.getExpirationDate();
				}
				// Each struct becomes one invoice line for its own quantity, priced at the order
				// line's unit price.
				YFS_Order_Invoice_Detail fakeInvoiceLine = prepareFakeInvoiceLine(
						currentStruct, isFirstLineUse, fakeInvoice);
				fakeInvoice.addLineDetail(fakeInvoiceLine);
				// Each additional line price becomes its own invoice line with the same quantities
				// and first-release flag as the main line, so the invoice total includes these
				// charges.
				for (YFS_Additional_Line_Price alp : currentStruct
						.getOrderLine().getAdditional_Line_PriceList()) {
					YFS_Order_Invoice_Detail alpInvoice = YFS_Order_Invoice_Detail
							.newInstance(oCtx);
					alpInvoice.setUnit_Price(alp.getPrice());
					YFSInvoiceCreation.fillInvoiceLine(oCtx, alpInvoice,
							currentStruct.getOrderLine());
					alpInvoice
							.setQuantity_Shipped(fakeInvoiceLine
									.getQuantity_Shipped());
					alpInvoice.setQuantity(fakeInvoiceLine.getQuantity());
					alpInvoice.setPricing_Quantity(fakeInvoiceLine
							.getPricing_Quantity());
					alpInvoice.setIsFirstShippableRelease(fakeInvoiceLine
							.isFirstShippableRelease());
					alpInvoice.setOrderInvoice(fakeInvoice);
					fakeInvoice.addLineDetail(alpInvoice);

					// Set Join
					alpInvoice.setAdditional_Line_Price_Key(alp
							.getAdditional_Line_Price_Key());
					alpInvoice.setAdditional_Line_Price(alp);
					alp.addOrder_Invoice_Detail(alpInvoice);
				}
				// The final invoice is never priced by the date-change branch, so it is priced
				// here.
				if(isLastHeader){
					fakeInvoice.setIsLastInvoice(true);
					priceAndStoreFakeInvoice(fakeInvoiceList,fakeInvoice);
				}
				// Only the very first struct can open an invoice flagged as the first release.
				isFirstHeader = false;
				updateQuantityInMap(currentStruct.getOrderLine().getOrder_Line_Key(), currentStruct.getQuantity(), existingReleases);
			}
			
			// Totals are collected after all pricing, because an invoice is only complete once its
			// last line is added.
			for (YFS_Order_Invoice order_Invoice : fakeInvoiceList) {
				YFSDummyAuthorizationCalculationStruct headerStruct = (YFSDummyAuthorizationCalculationStruct)order_Invoice
						.getAttribute(this.getClass().getName());
				headerStruct.addToPrice(order_Invoice.getTotal_Amount());
			}
		} finally {
			_cat.endTimer("YFSDummyAuthorizationManager.calculatePricesForFutureAuths()");
		}
	}

	/**
	 * Adds the invoice to the list and runs the future-auth pricing on it; the total read later
	 * comes from this pricing.
	 */
	private void priceAndStoreFakeInvoice(
			List<YFS_Order_Invoice> fakeInvoiceList,
			YFS_Order_Invoice fakeInvoice) {
		fakeInvoiceList.add(fakeInvoice);
		YFSInvoicePricing.calculatePricingForFutureAuths(oCtx,
				fakeInvoice);
	}
	
	/**
	 * Sorts by expiration date, latest first, and merges every run of structs with equal dates
	 * regardless of line.
	 */
	@Deprecated
	private void consolidateAndSortPostPricing() {
		Collections.sort(potentialDummyAuths,
				YFSPOST_PRICING_DUMMY_STRUCT_COMPARATOR);
		Iterator it = potentialDummyAuths.iterator();   
		if(!it.hasNext()){
			return;
		}
		
		YFSDummyAuthorizationCalculationStruct struct = (YFSDummyAuthorizationCalculationStruct)it.next();
		while( it.hasNext() ) {
	       YFSDummyAuthorizationCalculationStruct previous = struct;
	       struct = (YFSDummyAuthorizationCalculationStruct)it.next();

	       if( struct.getExpirationDate()
	              .equals(previous.getExpirationDate())) {
	            previous.setQuantity(previous.getQuantity() + struct.getQuantity());
	            previous.addToPrice(struct.getPrice());
	            
	            struct = previous;
	            it.remove();
	        }
	    }
	    
	}

	/**
	 * The invoice has no release and is flagged as being for a release. It holds the group's first
	 * struct under this class's name, so calculatePricesForFutureAuths can credit the total back
	 * to it.
	 */
	private YFS_Order_Invoice prepareFakeInvoice(YFS_Order_Header order,
			YFSDummyAuthorizationCalculationStruct dummyStruct,
			boolean isFirstRelease, boolean isLastRelease) {
		
		//Fake invoices are transient data structures added to the order object
		order.getPriceDataForOrderAndLines(oCtx, false, null);

		// Created in memory only; this code never inserts it.
		YFS_Order_Invoice fakeInvoice = YFS_Order_Invoice.newInstance(oCtx);
		fakeInvoice.setAttribute(this.getClass().getName(), dummyStruct);
		fakeInvoice.setOrder_Header_Key(order.getOrder_Header_Key());
		fakeInvoice.setOrder_No(order.getOrder_No());
		fakeInvoice.setCurrency(order.getCurrency());
		fakeInvoice.setOrderHeader(order);
		fakeInvoice.setOrderRelease(null);
		fakeInvoice.setIsForRelease(true);
		// A struct without a ship node leaves the invoice's ship node null.
		fakeInvoice.setShipNode(YFCCommon.isVoid(dummyStruct.getShipNode()) ? null
						: dummyStruct.getShipNode().getShip_Node());
		fakeInvoice.setIsFirstShippableRelease(isFirstRelease);
		fakeInvoice.setIsLastInvoice(isLastRelease);

		return fakeInvoice;
	}
	
	/**
	 * The line also records its struct under this class's name. The pricing quantity is derived
	 * from the shipped quantity through the order line's rules.
	 */
	private YFS_Order_Invoice_Detail prepareFakeInvoiceLine(
			YFSDummyAuthorizationCalculationStruct dummyStruct,
			boolean isLineFirstRelease, YFS_Order_Invoice fakeInvoice) {
		YFS_Order_Invoice_Detail fakeInvoiceLine = YFS_Order_Invoice_Detail
				.newInstance(oCtx);
		fakeInvoiceLine.setAttribute(this.getClass().getName(), dummyStruct);

		// Estimate Quantity and Pricing Quantity
		double dQty = dummyStruct.getQuantity();
		// Quantity shipped is the struct's quantity, so a merged struct prices its combined
		// quantity.
		YFS_Order_Line orderLine = dummyStruct.getOrderLine();

		fakeInvoiceLine.setOrderInvoice(fakeInvoice);

		YFSInvoiceCreation
				.fillInvoiceLine(oCtx, fakeInvoiceLine, orderLine);
		fakeInvoiceLine.setUnit_Price(orderLine.getUnit_Price());
		fakeInvoiceLine.setQuantity_Shipped(dQty);
		double dPricingQty = YFSInvoicePricing.computeInvoicedPricingQty(
				orderLine, dQty);
		fakeInvoiceLine.setPricing_Quantity(dPricingQty);
		fakeInvoiceLine.setIsFirstShippableRelease(isLineFirstRelease);
		return fakeInvoiceLine;
	}

	/**
	 * The ship node is looked up only when the schedule names one. The expiration date uses the
	 * row's cached release date.
	 */
	private void addDummyAuthStruct(YFS_Order_Release_Status oRelStatus, int authExpirationAdjustment, boolean bProd) {
		String ship_Node = oRelStatus.getSchedule().getShip_Node();
		// Records in status 1400 get no dummy auth
		if (!YFCCommon.equals(oRelStatus.getStatus(), "1400")) {
			potentialDummyAuths
			.add(new YFSDummyAuthorizationCalculationStruct(oRelStatus
							.getOrderLine(), getExpirationDate(oRelStatus, authExpirationAdjustment, bProd), oRelStatus
							.getStatus_Quantity(), oRelStatus,
							YFCCommon.isVoid(ship_Node) ? null : YCPFactory
									.getInstance().getShipNode(oCtx,
											ship_Node)));
	
		}
	}

	/**
	 * Used for derived bundle parent structs, which carry no status row and take the triggering
	 * component's date and node.
	 */
	private void addDummyAuthStruct(YFS_Order_Line oLine, YFS_Ship_Node oNode, YTimestamp expirationDate, double statusQty) {
		potentialDummyAuths
		.add(new YFSDummyAuthorizationCalculationStruct(oLine,
						expirationDate, statusQty, null, oNode));
	}
	
	/**
	 * Product release date for the current row, computed once and cached. With a ship node and a
	 * status outside the 1100 to 1500 range, it is the next release date from the expected
	 * shipment date, node and line. Otherwise it is the high timestamp.
	 */
	private YTimestamp getReleaseDate(YFS_Order_Release_Status oRelStatus) {
		if (releaseDate == null) {
			YFS_Order_Line_Schedule oLineSched = oRelStatus.getSchedule();
			// The schedule's own line is used when present; otherwise the line is looked up on the
			// order header by the schedule's line key.
			releaseDate = !YFCCommon.isVoid(oLineSched.getShip_Node()) && !isPreScheduleGroupStatus(oRelStatus) ? YFSScheduleUpdate
					.getNextReleaseDate(oCtx,
							oLineSched.getExpected_Shipment_Date(), oLineSched
									.getShip_Node(),
							!YFCCommon.isVoid(oLineSched.getOrderLine()) ? oLineSched
									.getOrderLine()
									: oRelStatus.getOrderHeader()
											.getOrderLine(oCtx,
													oLineSched
															.getOrder_Line_Key(),
													0L, 0L)) : YTimestamp
					.getHighTimestamp();
		}
		return releaseDate;
	}
	
	/**
	 * Service lines have no release date, so they get null; reset forces a fresh calculation.
	 */
	private YTimestamp getReleaseDate(YFS_Order_Release_Status oRelStatus, boolean reset) {
		if(reset){
			releaseDate = null;
		}
		if(isProductItem(oRelStatus)){
			return getReleaseDate(oRelStatus);
		}else{
			return null;
		}
	}

	/**
	 * Loads the payment rule itself and picks the offset by item group, so it needs no state from
	 * populateDummyStructs.
	 */
	private YTimestamp getExpirationDate(YFS_Order_Release_Status oRelStatus) {
		boolean isProd = isProductItem(oRelStatus);
		YFS_Payment_Rule oPaymentRule = YFSPaymentCommon.getPaymentRule(oCtx, oRelStatus
				.getOrderHeader());
		return getExpirationDate(oRelStatus, isProd ? oPaymentRule
				.getReauth_Seconds_Before_Release() : oPaymentRule
				.getReauth_Seconds_Before_Appt(), isProd);
	}
	
	/**
	 * The high timestamp passes through unchanged, so a line without a date never expires. For
	 * example, a release date of 10:00 with an offset of 3600 gives 09:00.
	 */
	private YTimestamp getExpirationDate(YFS_Order_Release_Status oRelStatus, int authExpirationAdjustment, boolean bProd) {
		YFS_Order_Line_Schedule oLineSched = oRelStatus.getSchedule();
		if ( !bProd ){
			YTimestamp appointmentDate = getExpirationDateForServiceLine(oLineSched);
			if(appointmentDate.equals(YTimestamp.getHighTimestamp())){
				return appointmentDate;
			}
			return YFCDateUtils.decrementSeconds(
					appointmentDate, authExpirationAdjustment);
		}else{ 
			// Pre-schedule product rows never expire, because they have no release date yet.
			if(isPreScheduleGroupStatus(oRelStatus)){
				return YTimestamp.getHighTimestamp();
			}else{
				return YFCDateUtils.decrementSeconds(
						getReleaseDate(oRelStatus), authExpirationAdjustment);
			}
		}
	}
	
	/**
	 * Returns false when the row is due now. Product bundle parents return true. Otherwise it
	 * returns true only for the PRE_SCHEDULE, SCHEDULED and CREATED_SERVICE groups.
	 */
	public boolean shouldDummyAuthBeCreated(YFS_Order_Release_Status oRelStatus, int authExpirationAdjustment, boolean bProd) {
		if (isAuthorizeImmediate(oRelStatus, authExpirationAdjustment)) {
			_cat.debug("shouldDummyAuthBeCreated: NO: ASAP or within window, Authorize. ORSKey: "
					+ oRelStatus.getOrder_Release_Status_Key()+", Date: "+getReleaseDate(oRelStatus));
			return false;
		}
		YFS_Order_Line orderLine = oRelStatus.getOrderLine();

		// Bundle parents are answered before the status is grouped, so getStatusGroup never
		// classifies them here.
		if (bProd && orderLine.isBundleParent()) {
			// If Bundle parent create dummy auth for components
			if (YFCDateUtils.LT(YFCDateUtils.decrementSeconds(
					getBundleEarliestExpirationDate(orderLine),
					authExpirationAdjustment), oCtx.getDBDate(), true)) {
			}
			_cat
					.debug("shouldDummyAuthBeCreated: NO: Line is a bundle parent and not excluded.  Authorize: "
							+ oRelStatus.getOrder_Release_Status_Key());
			return true;
		}
		authGroup statusGroup = getStatusGroup(oRelStatus);
		return statusGroup != authGroup.IMMEDIATE
				&& statusGroup != authGroup.RELEASED
				&& statusGroup != authGroup.COMPLETED_SERVICE
				&& statusGroup != authGroup.CATCH_ALL;
	}
	
	/**
	 * Collapses COMPLETED_SERVICE, IMMEDIATE and RELEASED into CATCH_ALL and returns every other
	 * group unchanged.
	 */
	public static authGroup getSimpleStatusGroup(YFS_Order_Release_Status oRelStatus){
		authGroup retValue = getStatusGroup(oRelStatus, isProductItem(oRelStatus));
		if(retValue.equals(authGroup.COMPLETED_SERVICE) || retValue.equals(authGroup.IMMEDIATE) || retValue.equals(authGroup.RELEASED)){
			return authGroup.CATCH_ALL;
		}else{
			return retValue;
		}
	}
	
	/**
	 * Determines the item type from the line's item group code before grouping.
	 */
	public static authGroup getStatusGroup(YFS_Order_Release_Status oRelStatus) {
		return getStatusGroup(oRelStatus, isProductItem(oRelStatus));
	}
	
	/**
	 * The checks run in a fixed order: service lines first, then product bundle parents, then the
	 * release, pre-schedule and schedule ranges, ending in IMMEDIATE.
	 */
	private static authGroup getStatusGroup(YFS_Order_Release_Status oRelStatus, boolean bProd) {
		YFS_Order_Line orderLine = oRelStatus.getOrderLine();
		// A service row is CREATED_SERVICE if its status starts with 1100 and COMPLETED_SERVICE
		// otherwise.
		if (!bProd) {
			// Not Product grouping

			if (isIncompleteServiceLine(oRelStatus)) {
				_cat
						.debug("shouldDummyAuthBeCreated: YES: Line is a service line in create status and not excluded.  Authorize: "
								+ oRelStatus.getOrder_Release_Status_Key());
				return authGroup.CREATED_SERVICE;
			}
			return authGroup.COMPLETED_SERVICE;
		}

		// Bundle parents land in CATCH_ALL whatever their status.
		if (orderLine.isBundleParent()) {
			_cat
					.debug("shouldDummyAuthBeCreated: NOT NOW: Bundle Parent that does not need to be checked right now.  Will be driven by components later. ORS: "
							+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.CATCH_ALL;
		}

		// The product ranges do not overlap: at or above 3200, from 1100 to below 1500, and from
		// 1500 to below 3200.
		if (isReleaseGroupStatus(oRelStatus)) {
			_cat.debug("shouldDummyAuthBeCreated: NO: Status is Release Group, No Auth Created. ORSKey: "
					+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.RELEASED;
		}

		if (isPreScheduleGroupStatus(oRelStatus)) {
			_cat
					.debug("shouldDummyAuthBeCreated: YES: Status is Pre-Schedule Group, Auth will be Created. ORSKey: "
							+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.PRE_SCHEDULE;
		}

		if (isScheduleGroupStatus(oRelStatus)) {
			_cat
					.debug("shouldDummyAuthBeCreated: YES: Status is Schedule Group, Auth will be Created. ORSKey: "
							+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.SCHEDULED;
		}

		// UNKNOWN
		_cat.warn("Status is unknown. ORSKey: "
				+ oRelStatus.getOrder_Release_Status_Key());
		// Product statuses that fit no range, such as those below 1100, end here, and
		// shouldDummyAuthBeCreated then returns false for them.
		return authGroup.IMMEDIATE;
	}

	/**
	 * Uses lexical string comparison, and a void bound leaves that side open. For example, "2000"
	 * lies within 1500 inclusive to 3200 exclusive.
	 */
	private static boolean isStatusWithinRange(
			String status, String inclusiveStartStatus,
			String exclusiveEndStatus) {
		boolean inRange = (YFCCommon.isVoid(inclusiveStartStatus) || status
				.compareTo(inclusiveStartStatus) >= 0)
				&& (YFCCommon.isVoid(exclusiveEndStatus) || status
						.compareTo(exclusiveEndStatus) < 0);
		return inRange;
	}

	/**
	 * Product rows always return false, so only service rows can be incomplete.
	 */
	private static boolean isIncompleteServiceLine(YFS_Order_Release_Status oRelStatus){
		if ( isProductItem(oRelStatus) ){
			return false;
		}
		if(oRelStatus.getStatus().startsWith("1100")){
			return true;
		}
		return false;
	}

	/**
	 * Only an exact PROD code counts as a product; a void code counts as a service.
	 */
	private static boolean isProductItem(YFS_Order_Release_Status oRelStatus) {
		return YFCCommon.equals("PROD", oRelStatus.getOrderLine()
				.getItem_Group_Code());
	}
	
	/**
	 * Returns true when the row's expiration moment, its release or appointment date minus the
	 * offset, is already before the database's current date. For example, a release at 10:00 with
	 * an offset of 7200 gives 08:00, which is due now if the current time is 09:00.
	 */
	private boolean isAuthorizeImmediate(YFS_Order_Release_Status relStatus,
			int authExpirationAdjustment) {
		if (relStatus.getOrderLine().isBundleParent()) {
			return false;
		}

		// Product rows read the cached release date, so the caller must have reset the cache for a
		// new row.
		YFS_Order_Line_Schedule oLineSched = relStatus.getSchedule();
		YTimestamp expirationDate = isProductItem(relStatus) ? getReleaseDate(relStatus)
				: getExpirationDateForServiceLine(oLineSched);
		// The high timestamp is left as it is, so an undated line is never due immediately.
		if(!expirationDate.equals(YTimestamp.getHighTimestamp())){
			expirationDate = YFCDateUtils.decrementSeconds(expirationDate,
					authExpirationAdjustment);
		}
		if (_cat.isVerboseEnabled()) {
			_cat
					.verbose("is " + expirationDate + " < " + oCtx.getDBDate());
		}
		return YFCDateUtils.LT(expirationDate, oCtx.getDBDate(), true);
	}

	/**
	 * The promised appointment start, or the high timestamp when none is set.
	 */
	private YTimestamp getExpirationDateForServiceLine(
			YFS_Order_Line_Schedule oLineSched) {
		return YFCCommon
				.isVoid(oLineSched.getPromised_Appt_Start_Date()) ? YTimestamp
				.getHighTimestamp() : oLineSched.getPromised_Appt_Start_Date();
	}

	/**
	 * Product statuses from 1100 up to, but not including, 1500.
	 */
	private static boolean isPreScheduleGroupStatus(YFS_Order_Release_Status relStatus) {
		return isProductItem(relStatus)
				&& isStatusWithinRange(relStatus.getStatus(), "1100", "1500");
	}

	/**
	 * Product statuses from 1500 up to, but not including, 3200.
	 */
	private static boolean isScheduleGroupStatus(YFS_Order_Release_Status relStatus) {
		return isProductItem(relStatus)
				&& isStatusWithinRange(relStatus.getStatus(), "1500", "3200");
	}
	
	/**
	 * Product statuses at or above 3200, with no upper bound.
	 */
	private static boolean isReleaseGroupStatus(YFS_Order_Release_Status relStatus) {
		return isProductItem(relStatus)
				&& isStatusWithinRange(relStatus.getStatus(), "3200", null);
	}
	
	/**
	 * Orders lines by bundle nesting depth, deepest first, and then by order line key, so distinct
	 * lines never compare equal.
	 */
	private final class BundleDepthSorter implements Comparator<YFS_Order_Line> {

		/**
		 * Counts parent hops. For example, a component whose parent is itself a component has a
		 * depth of 2.
		 */
		private int countParents(YFS_Order_Line line){
			return line.isBundleComponent() ? 1+countParents(line.getBundleParentLine()) : 0;
		}
		/**
		 * Subtracting in reverse puts larger depths first.
		 */
		public int compare(YFS_Order_Line line1, YFS_Order_Line line2) {
			int diff = countParents(line2) - countParents(line1);
			return diff != 0 ? diff : line1.getOrder_Line_Key().compareTo(line2.getOrder_Line_Key());
		}
		
	}


	/**
	 * Sorts by expiration date, earliest first, and breaks ties by order line key, so each date
	 * group is contiguous and its lines keep a stable order.
	 */
	private class YFSPrePricingDummyStructComparator implements
			Comparator<YFSDummyAuthorizationCalculationStruct> {
		public int compare(YFSDummyAuthorizationCalculationStruct auth1,
				YFSDummyAuthorizationCalculationStruct auth2) {

			// GT and LT are both called with true, the same flag used in the other date checks in
			// this code.
			return (YFCDateUtils.GT(auth1.getExpirationDate(), auth2
					.getExpirationDate(), true) ? 1
					: (YFCDateUtils.LT(auth1.getExpirationDate(), auth2
							.getExpirationDate(), true) ? -1
							: auth1.getOrderLine().getOrder_Line_Key()
									.compareTo(
											auth2.getOrderLine()
													.getOrder_Line_Key())));
		}
	}

	/**
	 * Sorts by expiration date, latest first, and treats equal dates as equal whatever the line.
	 */
	private class YFSPostPricingDummyStructComparator implements
			Comparator<YFSDummyAuthorizationCalculationStruct> {
		public int compare(YFSDummyAuthorizationCalculationStruct auth1,
				YFSDummyAuthorizationCalculationStruct auth2) {

			return (YFCDateUtils.GT(auth1.getExpirationDate(), auth2
					.getExpirationDate(), true) ? -1 : (YFCDateUtils.LT(auth1
					.getExpirationDate(), auth2.getExpirationDate(), true) ? 1
					: 0));
		}
	}

	/**
	 * Prints each struct's toString to standard output, in the list's current order.
	 */
	protected void printDummyStructList() {
		for (Iterator iterator = potentialDummyAuths.iterator(); iterator
				.hasNext();) {
			YFSDummyAuthorizationCalculationStruct struct = (YFSDummyAuthorizationCalculationStruct) iterator
					.next();
			System.out.println(struct);
		}

	}
	
	/**
	 * Used only in debug messages, after population has created the list.
	 */
	private final int getPotentialDummyAuthSize(){
		return potentialDummyAuths.size();
	}

}
