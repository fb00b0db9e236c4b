/*
 * Decides which parts of an order can have their payment authorization deferred, prices those
 * parts, and records them as FUTURE_AUTH charge transactions. createFutureAuths drives the work:
 * populateDummyStructs walks the order's release statuses and builds one struct per deferrable
 * quantity, each with an expiration date. calculatePricesForFutureAuths then prices those structs
 * through unsaved invoices, one per date. updateFutureAuthPicture replaces the order's FUTURE_AUTH
 * records and moves its authorization expiration date. The steps share instance state: the struct
 * list, a per-line map of quantities already released or due now, the cached release date and the
 * payment rule, and populateDummyStructs must fill these before the later steps run.
 */
package com.pelmevel.omp.business.payment;

import com.pelmevel.omp.business.order.invoice.YFSInvoiceCreation;
import com.pelmevel.omp.business.order.invoice.YFSInvoicePricing;
import com.pelmevel.omp.business.order.schedule.YFSScheduleUpdate;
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

public class YFSDummyAuthorizationManager {
	
	/**
	 * Classifies a release status for authorization; getStatusGroup picks the value, and
	 * shouldDummyAuthBeCreated defers authorization only for PRE_SCHEDULE, SCHEDULED and
	 * CREATED_SERVICE.
	 */
	public enum authGroup {
		IMMEDIATE,
		RELEASED,
		COMPLETED_SERVICE,
		CATCH_ALL,
		PRE_SCHEDULE,
		SCHEDULED,
		CREATED_SERVICE,
	}

	/**
	 * Sorts structs latest expiration first; only consolidateAndSortPostPricing uses it.
	 */
	private YFSPostPricingDummyStructComparator YFSPOST_PRICING_DUMMY_STRUCT_COMPARATOR = null;
	/**
	 * Sorts structs earliest expiration first, then by order line key; the consolidation pass and
	 * the ordering of bundle children both rely on this order.
	 */
	private YFSPrePricingDummyStructComparator YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR = null;

	private static YFCLogCategory _cat = YFCLogCategory.instance(YFSDummyAuthorizationManager.class);

	/**
	 * Deferrable quantities found for the order. It stays null until populateDummyStructs passes
	 * its early checks, and createFutureAuths tests that to know whether the payment rule was
	 * loaded.
	 */
	private List<YFSDummyAuthorizationCalculationStruct> potentialDummyAuths = null;
	/**
	 * Maps an order line key to the quantity already released or due for authorization now. It
	 * seeds the bundle parent counts and, during pricing, tells whether a line is being invoiced
	 * for the first time.
	 */
	private HashMap<String, Double> existingReleases;
	private YFSContext oCtx;
	/**
	 * Holds the current status's next release date; it is cleared before each status so
	 * getReleaseDate computes it once per status.
	 */
	private YTimestamp releaseDate = null;
	private List<YFS_Order_Invoice> listPreExistingInvoices;
	/**
	 * Set by populateDummyStructs and read by updateFutureAuthPicture, so that method may only run
	 * after the rule was loaded.
	 */
	private YFS_Payment_Rule oPaymentRule;

	public YFSDummyAuthorizationManager(YFSContext oCtx) {
		this.oCtx = oCtx;
		YFSPOST_PRICING_DUMMY_STRUCT_COMPARATOR = new YFSPostPricingDummyStructComparator();
		YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR = new YFSPrePricingDummyStructComparator();
	}

	private YFSDummyAuthorizationManager() {}

	/**
	 * Returns true only when deferrable quantities were found and both the pricing and the record
	 * update ran; return orders get false at once. Example: a draft order fails a check in
	 * populateDummyStructs before the struct list exists, so no record is touched and false comes
	 * back.
	 */
	public static boolean createFutureAuths(YFSContext oCtx, YFS_Order_Header oOrder, boolean bRequestCollection) {
		_cat.beginTimer("createFutureAuths");

		try {
			if (oOrder.isReturn()) {
				_cat.debug("Delayed Authorization not supported for return DocumentTypes.");
				return false;
			}
			YFSDummyAuthorizationManager futureAuthPreprocessor = new YFSDummyAuthorizationManager(oCtx);

			if (!futureAuthPreprocessor.populateDummyStructs(oOrder)) {
				// This runs only when the struct list was created. Inside that, && binds before ||:
				// it runs when a rule exists and structs were collected, or when the invoice is
				// complete, so stale FUTURE_AUTH records are cleared even when none are needed.
				if (futureAuthPreprocessor.potentialDummyAuths != null
					&& (!YFCCommon.isVoid(oOrder.getPayment_Rule_Id())
					&& !YFCCommon.isVoid(futureAuthPreprocessor.potentialDummyAuths)
					|| YFCCommon.equals(oOrder.getInvoice_Complete(), "Y"))) {
					futureAuthPreprocessor.updateFutureAuthPicture(oOrder, bRequestCollection);
				}
				return false;
			}

			_cat.debug("Potential Future Auths: " + futureAuthPreprocessor.getPotentialDummyAuthSize());

			// Pricing must come after populateDummyStructs because it reads the sorted, merged
			// list and the existingReleases map that method filled.
			futureAuthPreprocessor.calculatePricesForFutureAuths(oOrder);

			_cat.debug("Future Auths To Create: " + futureAuthPreprocessor.getPotentialDummyAuthSize());

			futureAuthPreprocessor.updateFutureAuthPicture(oOrder, bRequestCollection);

			return true;
		} finally {
			_cat.endTimer("createFutureAuths");
		}
	}

	/**
	 * Deletes every existing FUTURE_AUTH record, then creates one per struct with a non-zero
	 * price, using the struct's price as the open authorized amount and its expiration date.
	 * Afterwards it moves the order's authorization expiration date.
	 */
	private void updateFutureAuthPicture(YFS_Order_Header order, boolean bRequestCollection) {
		_cat.beginTimer("YFSDummyAuthorizationManager.updateFutureAuthPicture()");

		// Starts from the order's current expiration, so the loop can only lower it, down to the
		// earliest struct expiration.
		YTimestamp nextRecheckDate = order.getAuthorization_Expiration_Date();
		double diffDummyTotal = deleteAllExistingDummyAuths(order);

		List newDummies = new ArrayList();
		_cat.verbose("Begin actual Insert FUTURE_AUTH: Expecting to insert: " + potentialDummyAuths.size());
		for (YFSDummyAuthorizationCalculationStruct struct : potentialDummyAuths) {
			// only look at dummies we need to add.
			if(YFCDoubleUtils.equals(struct.getPrice(), 0.0)) {
				_cat.debug("Price calculated to be 0, no insert, OLK: "+struct.getOrderLine().getOrder_Line_Key());
				continue;
			}

			YFS_Charge_Transaction futureAuth = YFSPaymentCommon.getNewChargeTran(oCtx, order, null, null, "FUTURE_AUTH", "CHECKED", "N");
			futureAuth.setOpen_Authorized_Amount(struct.getPrice());
			futureAuth.setOrder(order);
			futureAuth.setAuthorization_Expiration_Date(struct.getExpirationDate());
			// With a pending change on the order nothing is written; the new records go to the
			// order through setFutureAuthList instead.
			if(!order.isPendingChangeOnOrder())
				futureAuth.insert();
			else
				newDummies.add(futureAuth);
			_cat.verbose("FUTURE_AUTH ADDED:" + futureAuth);

			diffDummyTotal -= struct.getPrice();
			if(YFCDateUtils.GT(nextRecheckDate, struct.getExpirationDate(), true))
				nextRecheckDate = struct.getExpirationDate();
		}
		if(newDummies.size() > 0)
			order.setFutureAuthList(newDummies);

		_cat.verbose("End actual Insert FUTURE_AUTH");

		// The charge summary is built after the FUTURE_AUTH records are replaced, so its amount to
		// authorize already reflects them.
		YFSChargeSummary chargeSummary = new YFSChargeSummary(oCtx, order, true);
		YFSPaymentCommon.setPaymentAttributesForOrder(chargeSummary, oPaymentRule);

		// During a collection request the order's expiration date is left as it is; otherwise it
		// is pulled forward to the earliest future-auth expiration when that is sooner.
		if (!bRequestCollection && YFCDateUtils.LT(nextRecheckDate, order.getAuthorization_Expiration_Date(), true)){
			order.setAuthorization_Expiration_Date(nextRecheckDate);
		}

		// A new order whose rule does not require authorization before scheduling, or any
		// remaining amount to authorize, sets the expiration to the database date, overriding the
		// date chosen above.
		if ((order.isNewRecord() && YFCCommon.equals(oPaymentRule.getAuth_Required_Before_Schedule(), "N"))
			|| YFCDoubleUtils.greaterThan(chargeSummary.getAmountToAuth(), 0.0)){
			order.setAuthorization_Expiration_Date(oCtx.getDBDate());
		}

		_cat.endTimer("YFSDummyAuthorizationManager.updateFutureAuthPicture()");
	}

	private double deleteAllExistingDummyAuths(YFS_Order_Header order){
		return deleteDummyAuthsFromList(order,order.getChargeTransactionDetailList());
	}
	/**
	 * Removes FUTURE_AUTH entries from the given list and returns the sum of their open authorized
	 * amounts. The entries always leave the list, but the database rows are deleted only when the
	 * order is null or has no pending change. Example: two FUTURE_AUTH entries of 30.0 and 20.0
	 * return 50.0.
	 */
	public static double deleteDummyAuthsFromList(YFS_Order_Header order, List<YFS_Charge_Transaction> ctRecords) {
		double diffDummyTotal = 0.0;
		for (Iterator iterator = ctRecords.iterator(); iterator.hasNext(); ) {
			YFS_Charge_Transaction ctRecord = (YFS_Charge_Transaction) iterator.next();
			if (ctRecord.getCharge_Type().equals("FUTURE_AUTH")) {
				if(_cat.isVerboseEnabled())
				_cat.verbose("Deleting Future Auth Charge Transaction record: "
					+ ctRecord.getCharge_Transaction_Key()
					+ " Expiring "
					+ ctRecord.getAuthorization_Expiration_Date());
				diffDummyTotal += ctRecord.getOpen_Authorized_Amount();

				if(order == null || !order.isPendingChangeOnOrder())
					ctRecord.delete();	
				// Removing through the iterator keeps the caller's list in step without a
				// concurrent modification error.
				iterator.remove();
			}
		}
		return diffDummyTotal;
	}

	/**
	 * Returns true only when at least one deferrable struct remains after merging. The early false
	 * returns before the list is created leave potentialDummyAuths null. The invoice-complete
	 * return comes later and leaves an empty list with the payment rule set.
	 */
	private boolean populateDummyStructs(YFS_Order_Header oOrder) {
		_cat.beginTimer("YFSDummyAuthorizationManager.populateDummyStructs()");
		try {
			if (oOrder.isRecreateAuthorizationsSet()) {
				return false;
			}

			if (!oOrder.paymentUpdateRequired(oCtx)) {
				return false;
			}

			if (YFCCommon.equals(oOrder.getDraft_Order_Flag(), "Y")){
				return false;
			}

			if (YFCCommon.isVoid(oOrder.getPayment_Rule_Id())) {
				return false;
			}

			oPaymentRule = YFSPaymentCommon.getPaymentRule(oCtx, oOrder);

			if(YFCCommon.equals(oPaymentRule.getPostpone_Reauthorization(), "N"))
				return false;

			potentialDummyAuths = new ArrayList<>();
			existingReleases = new HashMap<>();
			// Seconds by which to move the expiration earlier: product lines use the
			// before-release window, all other lines the before-appointment window.
			int shipmentAdjustment = oPaymentRule.getReauth_Seconds_Before_Release();
			int serviceAdjustment = oPaymentRule.getReauth_Seconds_Before_Appt();

			if(YFCCommon.equals(oOrder.getInvoice_Complete(), "Y")) {
				return false;
			}

			//Firstly filter out the bundle parents alone from the RelStatusList
			Set<YFS_Order_Line> bundleParents = new TreeSet<>(new BundleDepthSorter());

			// STATUSES TO CALCULATE A RELEASE
			Iterator iterator = oOrder.getStatusCollection().iterator();
			_cat.debug("Begin Analysis of Order Release Statuses for Dummy Auth Calculation: size: "+oOrder.getStatusCollection().size());
			while (iterator.hasNext()) {
				// Always reset the release Date
				releaseDate = null;
				YFS_Order_Release_Status curStatus =
					(YFS_Order_Release_Status) iterator.next();

				// if the status is 9000, ignore
				if(isCancelledStatus(curStatus)) {
					continue;
				}

				// Bundle parents are not deferred directly. Unless they are already in a release
				// status, they go into a set sorted deepest first by BundleDepthSorter and are
				// handled after the loop, using their components' structs.
				if(curStatus.getOrderLine().isBundleParent()){
					if(!isReleaseGroupStatus(curStatus))
						bundleParents.add(curStatus.getOrderLine());
					continue;
				}

				boolean isProduct = isProductItem(curStatus);

				int authExpirationAdjustment = isProduct ? shipmentAdjustment : serviceAdjustment;

				_cat.debug("PROD Dummy Auth window read (and converted to seconds): "+authExpirationAdjustment);

				// IF it is valid, add
				if(shouldDummyAuthBeCreated(curStatus, authExpirationAdjustment, isProduct)) {
					addDummyAuthStruct(curStatus, authExpirationAdjustment, isProduct);
				} else { // otherwise, update qty
					// Quantities that are not deferred count as released when the status has a
					// release key or its authorization is already due. These counts feed the
					// bundle parent totals and the first-use checks in pricing.
					if(!YFCCommon.isVoid(curStatus.getOrder_Release_Key()))
						updateQuantityInMap(
							curStatus.getOrder_Line_Key(),
							curStatus.getQuantity(),
							existingReleases);
					else if(isAuthorizeImmediate(curStatus, authExpirationAdjustment))
						updateQuantityInMap(
								curStatus.getOrder_Line_Key(),
								curStatus.getQuantity(),
								existingReleases);
				}
			} //statuses loop

			iterator = null;
			// For each parent, its components' structs with a kit quantity of at least 1 are taken
			// in date order, and the parent's own structs are derived from them.
			for(YFS_Order_Line parentLine : bundleParents){
				List<YFSDummyAuthorizationCalculationStruct> childStatuses =
					new ArrayList<>();
				for(YFSDummyAuthorizationCalculationStruct dummy : potentialDummyAuths) {
					YFS_Order_Line structLine = dummy.getOrderLine();
					if(structLine.isBundleComponent() && YFCCommon.equals(structLine.getBundleParentLine(), parentLine) &&
							!(YFCCommon.isVoid(structLine.getKit_Qty()) || structLine.getKit_Qty() < 1.0))
						childStatuses.add(dummy);
				}

				Collections.sort(childStatuses, YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR);

				addBundleParentDummyAuthStructs(parentLine, childStatuses);
			}

			// Sorting and merging run last, so the bundle parent structs are merged by date
			// together with the rest.
			consolidateAndSortByDate();
			_cat.debug("End Analysis of Order Release Statuses for Dummy Auth Calculation");
			return potentialDummyAuths.size() > 0;
		} finally {
			_cat.endTimer("YFSDummyAuthorizationManager.populateDummyStructs()");
		}
	}

	/**
	 * Any status at or above 9000, compared as a string, counts as cancelled.
	 */
	private boolean isCancelledStatus(YFS_Order_Release_Status curStatus) {
		return isStatusWithinRange(curStatus.getStatus(), "9000", null);
	}

	/**
	 * Adds structs for a bundle parent by tracking how many whole parents the component quantities
	 * cover. A component's released quantity divided by its kit quantity gives its parent count,
	 * and the parent total is the rounded-up maximum across components. Walking the components'
	 * structs in date order, each rise in that maximum adds a parent struct for the rise, at that
	 * component's date and node. Example: kit quantities 2 and 3 with 4 and 3 released give counts
	 * 2 and 1, so the total is 2; a struct of 2 for the first component raises the total to 3 and
	 * adds a parent struct of 1.
	 */
	private void addBundleParentDummyAuthStructs(YFS_Order_Line parentLine, List<YFSDummyAuthorizationCalculationStruct> childStatuses) {
		double maxReleasedBundleParent = 0.0;

		Map<YFS_Order_Line, Double> releasedBundles = new HashMap<>();
		Map<YFS_Order_Line, Double> kitQuantities = new HashMap<>();

		for(YFS_Order_Line childLine : parentLine.getBundleComponentLineList()) {
			if(YFCCommon.isVoid(childLine.getKit_Qty()) || childLine.getKit_Qty() < 1.0)
				continue;

			double initQty = existingReleases.containsKey(childLine.getOrder_Line_Key()) ? 
					existingReleases.get(childLine.getOrder_Line_Key())/childLine.getKit_Qty()
					: 0.0;
			releasedBundles.put(childLine, initQty);
			kitQuantities.put(childLine, childLine.getKit_Qty());
			maxReleasedBundleParent = Math.ceil(YFCDoubleUtils.max(maxReleasedBundleParent, initQty));

			// Records the parent's released count, so pricing treats the parent line as already
			// used.
			if(!YFCDoubleUtils.equals(maxReleasedBundleParent, 0.0))
				existingReleases.put(parentLine.getOrder_Line_Key(), maxReleasedBundleParent);
		}
		_cat.verbose("MAX_RELEASED BUNDLE: Existing "+parentLine.getOrder_Line_Key()+": "+maxReleasedBundleParent);

		for(YFSDummyAuthorizationCalculationStruct dummy : childStatuses) {
			if(releasedBundles.containsKey(dummy.getOrderLine())){
				double oldMax = maxReleasedBundleParent;
				double currentValue = releasedBundles.get(dummy.getOrderLine())+
						dummy.getQuantity()/kitQuantities.get(dummy.getOrderLine());
				releasedBundles.put(dummy.getOrderLine(), currentValue);

				maxReleasedBundleParent = Math.ceil(YFCDoubleUtils.max(maxReleasedBundleParent, currentValue));

				if(!YFCDoubleUtils.equals(oldMax, maxReleasedBundleParent))
					addDummyAuthStruct(parentLine, dummy.getShipNode(), dummy.getExpirationDate(),
							maxReleasedBundleParent-oldMax);
			}
		}
		_cat.verbose("MAX_RELEASED BUNDLE: New Total "+parentLine.getOrder_Line_Key()+": "+maxReleasedBundleParent);
	}
	
	/**
	 * Recursively finds the earliest expiration among the structs for this line and for any of its
	 * nested components; returns null when no level has a struct.
	 */
	private YTimestamp getBundleEarliestExpirationDate(YFS_Order_Line parentLine) {

		List<YFS_Order_Line> childLines = parentLine.getBundleComponentLineList();

		boolean dummyFound = false;
		YTimestamp earliestDate = YTimestamp.getHighTimestamp();

		for(YFS_Order_Line orderLine : childLines){
			YTimestamp earliestComponentDate = getBundleEarliestExpirationDate(orderLine);
			if(!YFCCommon.isVoid(earliestComponentDate) && YFCDateUtils.LTE(earliestComponentDate, earliestDate, true)) {
				dummyFound = true;
				earliestDate = earliestComponentDate;
			}
		}

		for(YFSDummyAuthorizationCalculationStruct struct: potentialDummyAuths) {
			if(struct.getOrderLine().equals(parentLine)
				&& YFCDateUtils.LTE(struct.getExpirationDate(), earliestDate, true)){
				dummyFound = true;
				earliestDate = struct.getExpirationDate();
			}
		}

		if(!dummyFound)
			return null;

		return earliestDate;
	}

	/**
	 * Adds to the line's running quantity, treating a missing entry as zero, and returns the new
	 * total. Example: an entry of 2.0 plus 3.0 stores and returns 5.0.
	 */
	private double updateQuantityInMap(String orderLineKey, double qtyToAdd, Map<String, Double> usedQty) {
		double dQty =
			YFCCommon.isVoid(usedQty.get(orderLineKey))
				? qtyToAdd
				: ((Double) usedQty.get(orderLineKey)).doubleValue() + qtyToAdd;
		usedQty.put(orderLineKey, dQty);
		return dQty;
	}

	/**
	 * Sorts the structs by date and line key, then folds each struct into its neighbour when
	 * equals judges them the same, adding quantity and price. Sorting puts such structs next to
	 * each other, so one pass is enough. The merged struct stays as the neighbour for the next
	 * comparison, so a run of three or more folds into one.
	 */
	private void consolidateAndSortByDate() {
		Collections.sort(potentialDummyAuths, YFSPRE_PRICING_DUMMY_STRUCT_COMPARATOR);
		Iterator it = potentialDummyAuths.iterator();
		if (!it.hasNext())
			return;

		YFSDummyAuthorizationCalculationStruct struct =
			(YFSDummyAuthorizationCalculationStruct) it.next();

		while (it.hasNext()) {
			YFSDummyAuthorizationCalculationStruct previous = struct;
			struct = (YFSDummyAuthorizationCalculationStruct) it.next();
			if (struct.equals(previous)) {
				previous.setQuantity(previous.getQuantity() + struct.getQuantity());
				previous.addToPrice(struct.getPrice());
				struct = previous;
				it.remove();
			}
		} //while (it.hasNext())
	}

	/**
	 * Groups the date-sorted structs into one unsaved invoice per expiration date, prices each
	 * invoice, and adds its total to the struct that opened it. The first invoice is marked as the
	 * first shippable release only when no quantity was released before, and the last struct marks
	 * its invoice as the last one. Each struct's quantity goes into existingReleases after its
	 * line is added, so later structs for the same line are not first use.
	 */
	private void calculatePricesForFutureAuths(YFS_Order_Header oOrder) {
		_cat.beginTimer("YFSDummyAuthorizationManager.calculatePricesForFutureAuths()");

		try {
			_cat.debug(" # Previously Existing Releases: " + oOrder.getReleases(oCtx, false).size());

			boolean isFirstHeader = existingReleases.keySet().size() == 0;
			boolean isLastHeader = false;

			List<YFS_Order_Invoice> fakeInvoiceList =
				new ArrayList<>(potentialDummyAuths.size());

			YFS_Order_Invoice fakeInvoice = null;
			YTimestamp oldDate = null;

			// structs are sorted by expiration date; one fake invoice per date
			for(Iterator iDummyAuths = potentialDummyAuths.iterator();
				iDummyAuths.hasNext();){
				YFSDummyAuthorizationCalculationStruct currentStruct =
					(YFSDummyAuthorizationCalculationStruct) iDummyAuths.next();

				// The end of the list is checked before the date test, so a new invoice opened for
				// the last struct is already flagged as last.
				if(!iDummyAuths.hasNext())
					isLastHeader = true;
				boolean isFirstLineUse =
					!existingReleases.containsKey(
						currentStruct.getOrderLine().getOrder_Line_Key());

				// change in date
				if (!YFCCommon.equals(currentStruct.getExpirationDate(), oldDate)) {
					// price and store the previous invoice before starting a new one
					if(fakeInvoice != null)
						priceAndStoreFakeInvoice(fakeInvoiceList, fakeInvoice);
					fakeInvoice = prepareFakeInvoice(
										oOrder,
										currentStruct,
										isFirstHeader,
										isLastHeader);
					oldDate = currentStruct.getExpirationDate();
				}

				fakeInvoice.addLineDetail(
					prepareFakeInvoiceLine(
						currentStruct,
						isFirstLineUse,
						fakeInvoice));

				if (isLastHeader) {
					fakeInvoice.setIsLastInvoice(true);
					priceAndStoreFakeInvoice(fakeInvoiceList, fakeInvoice);
				}

				// Only the first invoice can count as the first release of the order.
				isFirstHeader = false;

				updateQuantityInMap(
					currentStruct.getOrderLine().getOrder_Line_Key(),
					currentStruct.getQuantity(),
					existingReleases);
			}

			for (Iterator iterator = fakeInvoiceList.iterator(); iterator.hasNext();) {
				YFS_Order_Invoice order_Invoice = (YFS_Order_Invoice) iterator.next();
				YFSDummyAuthorizationCalculationStruct headerStruct =
					(YFSDummyAuthorizationCalculationStruct) order_Invoice.getAttribute(
						getClass().getName());
				// The whole invoice total lands on the struct that opened the date group; the
				// other structs of that date get nothing added here.
				headerStruct.addToPrice(order_Invoice.getTotal_Amount());
			}

		} finally {
			_cat.endTimer("YFSDummyAuthorizationManager.calculatePricesForFutureAuths()");
		}
	}

	/**
	 * Adds the invoice to the list before pricing it; the final loop of
	 * calculatePricesForFutureAuths reads the total of every invoice in that list.
	 */
	private void priceAndStoreFakeInvoice(
		List<YFS_Order_Invoice> fakeInvoiceList,
		YFS_Order_Invoice fakeInvoice) {
		fakeInvoiceList.add(fakeInvoice);
		YFSInvoicePricing.calculatePricingForFutureAuths(oCtx, fakeInvoice);
	}

	/**
	 * Works like consolidateAndSortByDate but puts the latest date first and folds neighbours
	 * whose expiration dates are equal, whatever their lines.
	 */
	private void consolidateAndSortPostPricing() {
		Collections.sort(potentialDummyAuths, YFSPOST_PRICING_DUMMY_STRUCT_COMPARATOR);
		Iterator it = potentialDummyAuths.iterator();
		if (!it.hasNext())
			return;

		YFSDummyAuthorizationCalculationStruct struct =
			(YFSDummyAuthorizationCalculationStruct) it.next();

		while (it.hasNext()) {
			YFSDummyAuthorizationCalculationStruct previous = struct;
			struct = (YFSDummyAuthorizationCalculationStruct) it.next();
			if (struct.getExpirationDate().equals(previous.getExpirationDate())) {
				previous.setQuantity(previous.getQuantity() + struct.getQuantity());
				previous.addToPrice(struct.getPrice());
				struct = previous;
				it.remove();
			}
		} //while (it.hasNext())
	}

	/**
	 * Builds an unsaved invoice for the order with no release attached. It stores the struct under
	 * the class name so calculatePricesForFutureAuths can find which struct gets the total. Price
	 * data for the order and its lines is loaded before the invoice is built.
	 */
	private YFS_Order_Invoice prepareFakeInvoice(
		YFS_Order_Header order,
		YFSDummyAuthorizationCalculationStruct dummyStruct,
		boolean isFirstRelease,
		boolean isLastRelease) {
		order.getPriceDataForOrderAndLines(oCtx, false, null);
		YFS_Order_Invoice fakeInvoice = YFS_Order_Invoice.newInstance(oCtx);
		fakeInvoice.setAttribute(getClass().getName(), dummyStruct);
		fakeInvoice.setOrder_Header_Key(order.getOrder_Header_Key());
		fakeInvoice.setOrder_No(order.getOrder_No());
		fakeInvoice.setCurrency(order.getCurrency());
		fakeInvoice.setOrderHeader(order);
		fakeInvoice.setOrderRelease(null);
		fakeInvoice.setIsForRelease(true);
		fakeInvoice.setShipNode(
			YFCCommon.isVoid(dummyStruct.getShipNode())
				? null
				: dummyStruct.getShipNode().getShip_Node());
		fakeInvoice.setIsFirstShippableRelease(isFirstRelease);
		fakeInvoice.setIsLastInvoice(isLastRelease);
		return fakeInvoice;
	}

	/**
	 * Fills an invoice line from the order line at its unit price, with the struct's quantity as
	 * the shipped quantity and a pricing quantity derived from it.
	 */
	private YFS_Order_Invoice_Detail prepareFakeInvoiceLine(
		YFSDummyAuthorizationCalculationStruct dummyStruct,
		boolean isLineFirstRelease,
		YFS_Order_Invoice fakeInvoice) {
		YFS_Order_Invoice_Detail fakeInvoiceLine =
			YFS_Order_Invoice_Detail.newInstance(oCtx);
		fakeInvoiceLine.setAttribute(getClass().getName(), dummyStruct);
		double dQty = dummyStruct.getQuantity();
		YFS_Order_Line orderLine = dummyStruct.getOrderLine();

		fakeInvoiceLine.setOrderInvoice(fakeInvoice);
		YFSInvoiceCreation.fillInvoiceLine(
			oCtx,
			fakeInvoiceLine,
			orderLine);
		fakeInvoiceLine.setUnit_Price(orderLine.getUnit_Price());
		fakeInvoiceLine.setQuantity_Shipped(dQty);

		double dPricingQty =
			YFSInvoicePricing.computeInvoicedPricingQty(orderLine, dQty);
		fakeInvoiceLine.setPricing_Quantity(dPricingQty);

		fakeInvoiceLine.setIsFirstShippableRelease(isLineFirstRelease);
		return fakeInvoiceLine;
	}

	/**
	 * Builds a struct from a release status using the status quantity, the computed expiration
	 * date and the schedule's ship node, if there is one. A status of exactly 1400 adds nothing,
	 * and because the caller's else branch is skipped, its quantity is not counted as released
	 * either.
	 */
	private void addDummyAuthStruct(YFS_Order_Release_Status oRelStatus, int authExpirationAdjustment, boolean bProd){
		String ship_Node = oRelStatus.getSchedule().getShip_Node();

		if (!YFCCommon.equals(oRelStatus.getStatus(), "1400"))
			potentialDummyAuths.add(
				new YFSDummyAuthorizationCalculationStruct(
					oRelStatus.getOrderLine(),
					getExpirationDate(oRelStatus, authExpirationAdjustment, bProd),
					oRelStatus.getStatus_Quantity(),
					oRelStatus,
					YFCCommon.isVoid(ship_Node)
						? null
						: YCPFactory.getInstance().getShipNode(oCtx, ship_Node)));
	
	}
	
	/**
	 * Adds a struct with no release status behind it, as the bundle parent calculation needs.
	 */
	private void addDummyAuthStruct(YFS_Order_Line oLine, YFS_Ship_Node oNode, YTimestamp expirationDate, double statusQty) {
		potentialDummyAuths.add(
				new YFSDummyAuthorizationCalculationStruct(
					oLine,
					expirationDate,
					statusQty,
					null,
					oNode));
	}

	/**
	 * Computes the next release date from the schedule's expected shipment date and ship node, but
	 * only when the cache is empty. Without a ship node, or in a pre-schedule status, the high
	 * timestamp is used, which isAuthorizeImmediate then compares without subtracting the window.
	 */
	private YTimestamp getReleaseDate(YFS_Order_Release_Status oRelStatus){
		if (releaseDate == null) {
			YFS_Order_Line_Schedule oLineSched = oRelStatus.getSchedule();
			releaseDate = 
					!YFCCommon.isVoid(oLineSched.getShip_Node())
				&& 	!isPreScheduleGroupStatus(oRelStatus)
				? YFSScheduleUpdate.getNextReleaseDate(
							oCtx,
							oLineSched.getExpected_Shipment_Date(),
							oLineSched.getShip_Node(),
							!YFCCommon.isVoid(oLineSched.getOrderLine())
								? oLineSched.getOrderLine()
								: oRelStatus.getOrderHeader().getOrderLine(
									oCtx,
									oLineSched.getOrder_Line_Key(),
									0L,
									0L))
					: YTimestamp.getHighTimestamp();
		}
		return releaseDate;
	}

	/**
	 * Clears the cache when asked, then returns the release date for product lines and null for
	 * all others.
	 */
	private YTimestamp getReleaseDate(YFS_Order_Release_Status oRelStatus, boolean reset) {
		if(reset)
			releaseDate = null;

		if(isProductItem(oRelStatus))
			return getReleaseDate(oRelStatus);
		else return null;
	}

	/**
	 * Looks up the payment rule for the status's order and picks the window by item type before
	 * computing the date.
	 */
	private YTimestamp getExpirationDate(YFS_Order_Release_Status oRelStatus) {

		boolean isProd = isProductItem(oRelStatus);
		YFS_Payment_Rule oPaymentRule =
			YFSPaymentCommon.getPaymentRule(oCtx, oRelStatus.getOrderHeader());

		return getExpirationDate(
			oRelStatus,
			isProd
				? oPaymentRule.getReauth_Seconds_Before_Release()
				: oPaymentRule.getReauth_Seconds_Before_Appt(),
			isProd);
	}

	/**
	 * Product lines in a pre-schedule status get the high timestamp; other product lines expire
	 * the window before their next release. Service lines expire the window before the promised
	 * appointment start, or get the high timestamp when there is none. Example: a release at 12:00
	 * with a window of 3600 seconds gives an expiration of 11:00.
	 */
	private YTimestamp getExpirationDate(YFS_Order_Release_Status oRelStatus, int authExpirationAdjustment, boolean bProd){
		YFS_Order_Line_Schedule oLineSched = oRelStatus.getSchedule();
		// if it's going through fulfillment
		if (bProd) {
			// product lines expire the adjustment before their next release date;
			// not yet scheduled lines get the high timestamp
			if (isPreScheduleGroupStatus(oRelStatus))
				return YTimestamp.getHighTimestamp();
			else
				return YFCDateUtils.decrementSeconds(getReleaseDate(oRelStatus), authExpirationAdjustment);
		} else {
			YTimestamp appointmentDate = getExpirationDateForServiceLine(oLineSched);

			if(appointmentDate.equals(YTimestamp.getHighTimestamp()))
				return appointmentDate;

			return YFCDateUtils.decrementSeconds(
				appointmentDate,
				authExpirationAdjustment);
		}
	}

	/**
	 * Returns true when the status's authorization can wait. A quantity whose authorization is
	 * already due is never deferred, a product bundle parent always is, and every other case
	 * follows the status group.
	 */
	public boolean shouldDummyAuthBeCreated(YFS_Order_Release_Status oRelStatus, int authExpirationAdjustment, boolean bProd) {
		if(isAuthorizeImmediate(oRelStatus, authExpirationAdjustment)) {
			_cat.debug(
				"shouldDummyAuthBeCreated: NO: ASAP or within window, "
					+ "Authorize. ORSKey: "
					+ oRelStatus.getOrder_Release_Status_Key()
					+ ", Date: "
					+ getReleaseDate(oRelStatus));
			return false;
		}

		YFS_Order_Line orderLine = oRelStatus.getOrderLine();
		if(bProd && orderLine.isBundleParent()){
			// If it's a bundle parent, we want to display all delays
			//		as all components might not have been shipped yet - have to wait.
			YTimestamp expirationDate = YFCDateUtils.decrementSeconds(getBundleEarliestExpirationDate(orderLine), authExpirationAdjustment);
			if(YFCDateUtils.LT(expirationDate, oCtx.getDBDate(), true))
				;
			_cat.debug("shouldDummyAuthBeCreated: NO: Line is a bundle parent and not excluded."
				+ "  Authorize: "+oRelStatus.getOrder_Release_Status_Key());
			return true;
		}

		authGroup statusGroup = getStatusGroup(oRelStatus);

		switch(statusGroup){
			case IMMEDIATE:
			case RELEASED:
			case COMPLETED_SERVICE:
			case CATCH_ALL:
				return false;
			case PRE_SCHEDULE:
			case SCHEDULED:
			case CREATED_SERVICE:
			default:
				return true;
		}
	}

	/**
	 * Collapses the groups that do not defer authorization into CATCH_ALL and leaves the deferring
	 * groups as they are.
	 */
	public static authGroup getSimpleStatusGroup(YFS_Order_Release_Status oRelStatus){
		authGroup retValue = getStatusGroup(oRelStatus, isProductItem(oRelStatus));

		if(retValue.equals(authGroup.COMPLETED_SERVICE) || retValue.equals(authGroup.IMMEDIATE)
			|| retValue.equals(authGroup.RELEASED))
			return authGroup.CATCH_ALL;
		else
			return retValue;
	}

	public static authGroup getStatusGroup(YFS_Order_Release_Status oRelStatus){
		return getStatusGroup(oRelStatus, isProductItem(oRelStatus));
	}

	/**
	 * The checks run in order, so a bundle parent is CATCH_ALL even in a release status, and a
	 * product status below 1100 ends up IMMEDIATE. Non-product lines only split into created, for
	 * a status starting with 1100, and completed.
	 */
	private static authGroup getStatusGroup(YFS_Order_Release_Status oRelStatus, boolean bProd){
		YFS_Order_Line orderLine = oRelStatus.getOrderLine();
	
		if(!bProd){
			if(isIncompleteServiceLine(oRelStatus)) {
				_cat.debug(
					"shouldDummyAuthBeCreated: YES: Line is a service line in "
						+ "create status and not excluded.  Authorize: "
						+ oRelStatus.getOrder_Release_Status_Key());
				return authGroup.CREATED_SERVICE;
			}

			return authGroup.COMPLETED_SERVICE;
		} else if(orderLine.isBundleParent()) {
			// Bundle parents are driven by their components
			_cat.debug(
				"shouldDummyAuthBeCreated: NOT NOW: Bundle Parent that "
					+ "does not need to be checked right now.  Will be driven "
					+ "by components later. ORS: "
					+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.CATCH_ALL;
		} else if (isReleaseGroupStatus(oRelStatus)) {
			_cat.debug(
				"shouldDummyAuthBeCreated: NO: Status is Release Group, No Auth Created. ORSKey: "
					+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.RELEASED;
		} else if (isPreScheduleGroupStatus(oRelStatus)) {
			_cat.debug(
				"shouldDummyAuthBeCreated: YES: Status is Pre-Schedule Group, Auth will be " +
					"Created. ORSKey: "
					+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.PRE_SCHEDULE;
		} else if (isScheduleGroupStatus(oRelStatus)) {
			_cat.debug(
				"shouldDummyAuthBeCreated: YES: Status is Schedule Group, Auth will be " +
					"Created. ORSKey: "
					+ oRelStatus.getOrder_Release_Status_Key());
			return authGroup.SCHEDULED;
		}

		_cat.warn("Status is unknown. ORSKey: "+oRelStatus.getOrder_Release_Status_Key());
		return authGroup.IMMEDIATE;
	}

	/**
	 * Compares status codes as strings, and a void bound leaves that side open. Example: "1500.10"
	 * lies between 1500 inclusive and 3200 exclusive, so it falls in the schedule group.
	 */
	private static boolean isStatusWithinRange(String status, String inclusiveStartStatus, String exclusiveEndStatus){
		boolean inRange = (YFCCommon.isVoid(inclusiveStartStatus)
				|| status.compareTo(inclusiveStartStatus)>=0)
			&& (YFCCommon.isVoid(exclusiveEndStatus)
				|| status.compareTo(exclusiveEndStatus)<0);

		return inRange;
	}

	/**
	 * For a non-product line, only a status code beginning with 1100 counts as incomplete.
	 */
	private static boolean isIncompleteServiceLine(YFS_Order_Release_Status oRelStatus){
		// a PROD line is not a service line
		if(isProductItem(oRelStatus)) return false;

		// for service lines, just check for 1100s
		if(oRelStatus.getStatus().startsWith("1100"))
			return true;

		return false;
	}

	/**
	 * A line is a product only when its item group code is PROD; every other line is handled as a
	 * service.
	 */
	private static boolean isProductItem(YFS_Order_Release_Status oRelStatus){
		return YFCCommon.equals("PROD", oRelStatus.getOrderLine().getItem_Group_Code());
	}

	/**
	 * True when the line's release date, or the appointment start for non-products, minus the
	 * window is already before the database date. Bundle parents always return false, and the high
	 * timestamp is compared as it is, without the window.
	 */
	private boolean isAuthorizeImmediate(YFS_Order_Release_Status relStatus, int authExpirationAdjustment){
		if(relStatus.getOrderLine().isBundleParent())
			return false;

		YFS_Order_Line_Schedule oLineSched = relStatus.getSchedule();
		YTimestamp expirationDate = isProductItem(relStatus)
								? getReleaseDate(relStatus)
								: getExpirationDateForServiceLine(oLineSched);
		if(!expirationDate.equals(YTimestamp.getHighTimestamp()))
			expirationDate =
					YFCDateUtils.decrementSeconds(
					expirationDate,
					authExpirationAdjustment);
		_cat.verbose("is "+expirationDate+" < "+oCtx.getDBDate());
		return YFCDateUtils.LT(expirationDate, oCtx.getDBDate(), true);
	}

	/**
	 * A missing promised appointment start means the high timestamp.
	 */
	private YTimestamp getExpirationDateForServiceLine(YFS_Order_Line_Schedule oLineSched){
		return YFCCommon.isVoid(oLineSched.getPromised_Appt_Start_Date())
			? YTimestamp.getHighTimestamp()
			: oLineSched.getPromised_Appt_Start_Date();
	}

	/**
	 * Product statuses from 1100 up to, but not including, 1500.
	 */
	private static boolean isPreScheduleGroupStatus(YFS_Order_Release_Status relStatus){
		return isProductItem(relStatus)
			&& isStatusWithinRange(relStatus.getStatus(), "1100", "1500");
	}

	/**
	 * Product statuses from 1500 up to, but not including, 3200.
	 */
	private static boolean isScheduleGroupStatus(YFS_Order_Release_Status relStatus){
		return isProductItem(relStatus)
			&& isStatusWithinRange(relStatus.getStatus(), "1500", "3200");
		}

	/**
	 * Product statuses at 3200 and above, compared as strings.
	 */
	private static boolean isReleaseGroupStatus(YFS_Order_Release_Status relStatus){
		return isProductItem(relStatus)
			&& isStatusWithinRange(relStatus.getStatus(), "3200", null);
	}

	/**
	 * Orders bundle lines by nesting depth for the TreeSet in populateDummyStructs.
	 */
	private final class BundleDepthSorter implements Comparator<YFS_Order_Line>{
		/**
		 * Counts parent hops up to a line that is not a bundle component; a top-level line counts
		 * 0.
		 */
		private int countParents(YFS_Order_Line line){
			return line.isBundleComponent() ? countParents(line.getBundleParentLine()) + 1 : 0;
		}
		@Override
		public int compare(
			YFS_Order_Line line1,
			YFS_Order_Line line2) {
			// Sorts deeper bundle lines first (more parent hops), so nested bundle parents get
			// their structs before the parents that contain them. Equal depth falls back to the
			// order line key, so the TreeSet keeps each parent line once.
			int diff = countParents(line2) - countParents(line1);
			return diff != 0 ? diff : line1.getOrder_Line_Key().compareTo(line2.getOrder_Line_Key());
		}
	}

	/**
	 * Orders by expiration date, latest first; equal dates compare as 0.
	 */
	private class YFSPostPricingDummyStructComparator
		implements Comparator<YFSDummyAuthorizationCalculationStruct> {
		@Override
		public int compare(YFSDummyAuthorizationCalculationStruct auth1, YFSDummyAuthorizationCalculationStruct auth2) {
			return YFCDateUtils.GT(auth1.getExpirationDate(), auth2.getExpirationDate(), true)
				? -1
				: YFCDateUtils.LT(auth1.getExpirationDate(), auth2.getExpirationDate(), true)
					? 1
					: 0;
		}
	} //YFSPostPricingDummyStructComparator

	/**
	 * Orders by date, earliest first, with the order line key breaking ties, so structs for the
	 * same line and date end up next to each other.
	 */
	private class YFSPrePricingDummyStructComparator
		implements Comparator<YFSDummyAuthorizationCalculationStruct> {
		@Override
		public int compare(YFSDummyAuthorizationCalculationStruct auth1, YFSDummyAuthorizationCalculationStruct auth2) {
			return YFCDateUtils.GT(auth1.getExpirationDate(), auth2.getExpirationDate(), true)
				? 1
				: YFCDateUtils.LT(auth1.getExpirationDate(), auth2.getExpirationDate(), true)
					? -1
					: auth1.getOrderLine().getOrder_Line_Key().compareTo(
						auth2.getOrderLine().getOrder_Line_Key());
		}
	} //YFSPrePricingDummyStructComparator

	/**
	 * Writes each struct to standard output, one per line.
	 */
	protected void printDummyStructList() {
		for (Iterator iterator = potentialDummyAuths.iterator(); iterator.hasNext();) {
			System.out.println(iterator.next());
		}
	}
	
	private final int getPotentialDummyAuthSize() {
		return potentialDummyAuths.size();
	}
}
