package com.pelmevel.omp.business.promising.storeavail;

import com.pelmevel.omp.business.promising.YFSPromiseConsts;
import com.pelmevel.omp.business.promising.YFSPromiseEngine;
import com.pelmevel.omp.business.promising.YFSPromiseHeader;
import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseLineImpl;
import com.pelmevel.omp.business.promising.YFSPromiseProdItem;
import com.pelmevel.omp.business.promising.YFSTrial1;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycm.YCMItemFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSDatabaseTypes;
import com.pelmevel.yfs.util.YFSAPILiterals;
import com.pelmevel.yfs.util.YFSConsts;
import com.pelmevel.yfs.util.YFSErrors;
import com.pelmevel.yfs.util.YFSRulesDefn;
import com.pelmevel.yfs.util.YFSTransactionEvents;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * YFSPromiseStoreAvailability provides processing for the getStoreAvailability API
 */
public class YFSPromiseStoreAvailability implements YFSDatabaseTypes,YFSConsts,YFSAPILiterals,YFSErrors,
YFSTransactionEvents, YFSRulesDefn {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFSTrial1.class);

	/**
	 * Test driver running the API against a sample request read from disk
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		String s = " ";
		YFSContext oEnv = new YCPContext("sas", "sdsd");

		File x = new File("c:/Danube/XMLs/getStoreAvailability.xml");

		FileReader xml = new FileReader(x);

		YFCDocument doc = YFCDocument.parse(xml);

		YFCDocument outDoc = YFSPromiseStoreAvailability.getStoreAvailability(oEnv, doc);

		System.out.println("rollback");
		outDoc.getDocumentElement();
		cat.debug(outDoc.getString());

	}

	/**
	 * 
	 * @param oEnv
	 * @param inDoc
	 * @return
	 * @throws YFCException
	 */
	public static YFCDocument getStoreAvailability(YFSContext oEnv, YFCDocument inDoc) throws YFCException{
		
		if(YFCLogUtil.isVerboseEnabled()){
			
			cat.verbose(inDoc.toString());
		}
		
		String sApiName = "getStoreAvailability";
		YFCElement root = inDoc.getDocumentElement();
		// The header reads its lines, stores and fulfillment types from the request root before
		// any step below can run.
		YFSPromiseHeaderStoreAvail promiseHeader = new YFSPromiseHeaderStoreAvail();
		promiseHeader.setContext(oEnv);
		promiseHeader.setCallingApi("getStoreAvailability");
		promiseHeader.readXML(root);
		//Validate all lines for Required quantity
		validateRequiredQty(oEnv, root);
		// Read-only mode and no procurement apply to every step. Saving supplies is required,
		// because updateSupply reads the quantities that the best solution saved.
		promiseHeader.setReadOnlyMode(true);
		promiseHeader.setProcurementAllowed(false);
		promiseHeader.setSaveSupplies(true);
		
		// Pickups are evaluated before ship to home. processShipToHome calls resetSupply first, so
		// ship to home starts from the original supply and is not reduced by what pickups
		// consumed.
		processPickups(oEnv,promiseHeader);
		processShipToHome(oEnv,promiseHeader);
		
		
		YFCDocument outDoc = YFCDocument.createDocument();
		outDoc.setLocale(oEnv.getYFCLocale());
		YFCDocument templateDoc = YCPTemplateManager
		.getInstance().getAPITemplate(oEnv, sApiName, null, null);
		// There is no default output layout, so a missing API template fails the call with
		// YFS10379.
		if (templateDoc == null)
			throw new YFCException("YFS10379", sApiName);
		YFCElement templateRootNode = templateDoc.getDocumentElement();
       
		// The output is built from the header's state after both pickup and ship-to-home passes,
		// shaped by the API template.
		YFCElement element = promiseHeader.getXML(outDoc, templateRootNode);
		
		outDoc.appendChild(element);
		return outDoc;
	}

	/**
	 * Resetting the promise header related data
	 * @param promiseHeader
	 */
	private static void prepareForNextRun(YFSPromiseHeader promiseHeader){

		// Clearing the best solution makes the next updateSupply return early when the next step
		// adds no lines, so a stale solution is never applied twice. Clearing the lines means the
		// next step's engine run sees only the lines that step creates.
		promiseHeader.setBestSolution(null);
		promiseHeader.getColPromiseLine().clear();
	}

	/**
	 * Resetting the supply and demand quantities to the original ones
	 * After processing one set of promise lines for a particular step of processing
	 * @param env
	 * @param promiseHeader
	 */
	private static void resetSupply(YFSContext env, YFSPromiseHeaderStoreAvail promiseHeader){

		YFSPromiseSupply oSupply = null;
		// This restores every supply of every product item through resetAllQty, whatever earlier
		// steps assigned.
		Iterator itrItem = promiseHeader.getPromiseProdItemMap().values().iterator(), itrSupply = null;
		YFSPromiseProdItem oItem = null;
		while(itrItem.hasNext()){

			oItem = (YFSPromiseProdItem)itrItem.next();
			// Items with a null or empty supply collection are skipped.
			if(oItem.getColPromiseSupply() != null && oItem.getColPromiseSupply().size() > 0){

				//Iterating on the supply and resetting quantities
				itrSupply = oItem.getColPromiseSupply().iterator();
				while(itrSupply.hasNext()){

					oSupply = (YFSPromiseSupply)itrSupply.next();
					oSupply.resetAllQty();
				}
			}
		}

	}

	/**
	 * Every promise line must carry a positive RequiredQty
	 * @param oEnv
	 * @param root
	 */
	private static void validateRequiredQty(YFSContext oEnv, YFCElement root) {
		// A request without PromiseLines passes validation unchanged.
		YFCElement  ePromiseLineList = root.getChildElement("PromiseLines");
		if(ePromiseLineList != null){
			Iterator i = ePromiseLineList.getChildren();
			while (i.hasNext()) {
				YFCElement ePromiseLineElement = (YFCElement) i.next();
				if(ePromiseLineElement != null){
					// A missing attribute is rejected the same way as a non-positive quantity.
					if(!ePromiseLineElement.hasAttribute("RequiredQty") ||
					   YFCDoubleUtils.lessThanEqualTo(ePromiseLineElement.getDoubleAttribute("RequiredQty"), 0)){
					   YFCException ex = new YFCException("OMP10092");
					   ex.setAttribute("RequiredQty", String.valueOf(ePromiseLineElement.getDoubleAttribute("RequiredQty")));
			    	   throw ex;
			       }
				}
			} 
		}
	}

	/**
	 * Evaluates pickup availability store by store
	 * @param oEnv
	 * @param promiseHeader
	 */
	public static void processPickups(YFSContext oEnv,YFSPromiseHeaderStoreAvail promiseHeader){

		//Processing will be store-wise.
		//Step 1: From each line same store has to be evaluated using in-store. Standard Procurement, Expedited Procurement,
		//   Special Order first and then same store can be used for backorder and possibly be evaluated against Standard. 
		//Step 2: Do the above for each unique store in all lines being processed

		List colUniqueStores = promiseHeader.getUniqueStoresList();
		// Each unique store is a separate round. Supply is reset at the start of every round, so
		// each store is judged against the original quantities and never against what an earlier
		// store consumed.
		Iterator i = colUniqueStores.iterator();
		String sStore = null; 

		while(i.hasNext()){

			//Resetting all original line supply and demand for the next run
			resetSupply(oEnv, promiseHeader);

			sStore = (String)i.next();
			//Setting up the current store to be evaluated for all lines
			if(setNextStoreForPickup(oEnv, promiseHeader, sStore) == false){

				//No line to be considered yet for this store
				//getting the next unique store
				continue;
			}

			//Doing the next store processing for the lines
			//In-store.
			processInStoreInv(oEnv,promiseHeader);
			// The steps run in a fixed order: in-store, standard procurement, expedited
			// procurement, special order, then backorder. updateSupply after each step passes the
			// quantities consumed by that step's best solution to the next step, and
			// prepareForNextRun clears the lines and solution. Changing the order changes which
			// source a quantity is promised from.
			updateSupply(oEnv,promiseHeader);
			prepareForNextRun(promiseHeader);
			processStdProcPickup(oEnv, promiseHeader);
			updateSupply(oEnv,promiseHeader);
			prepareForNextRun(promiseHeader);
			processExpProcPickup(oEnv, promiseHeader);
			updateSupply(oEnv,promiseHeader);
			prepareForNextRun(promiseHeader);
			processSpecialOrderPickup(oEnv, promiseHeader);
			updateSupply(oEnv,promiseHeader);
			prepareForNextRun(promiseHeader);
			doBackOrderProcessing(oEnv, promiseHeader);
			updateSupply(oEnv,promiseHeader);
			prepareForNextRun(promiseHeader);
		}
	}

	/**
	 * Updating the soft and hard quantity in the supply objects for the
	 * best solution achieved in that round of processing
	 * @param env
	 * @param promiseHeader
	 */
	private static void updateSupply(YFSContext env, YFSPromiseHeaderStoreAvail promiseHeader){

		// A step that added no lines leaves the best solution null, because it was cleared by
		// prepareForNextRun, so supply stays unchanged.
		if(promiseHeader.getBestSolution() == null){

			//No solution was available from the last execution
			return;
		}

		YFSPromiseSupply oSupply = null;
		Iterator itrItem = promiseHeader.getPromiseProdItemMap().values().iterator(), itrSupply = null;
		YFSPromiseProdItem oItem = null;
		while(itrItem.hasNext()){

			oItem = (YFSPromiseProdItem)itrItem.next();
			if(oItem.getColPromiseSupply() != null && oItem.getColPromiseSupply().size() > 0){

				//Iterating on the supply and updating quantities
				itrSupply = oItem.getColPromiseSupply().iterator();
				while(itrSupply.hasNext()){

					oSupply = (YFSPromiseSupply)itrSupply.next();

					//Getting soft and hard qty from the best solution
					if(!YFCCommon.isVoid(promiseHeader.getBestSolution().getColSavedSupplies().get(oSupply, YFSPromiseConsts.SOFT_QTY))){

						oSupply.assignSoftQty((Double)promiseHeader.getBestSolution().getColSavedSupplies().get(oSupply, YFSPromiseConsts.SOFT_QTY));
					}

					if(!YFCCommon.isVoid(promiseHeader.getBestSolution().getColSavedSupplies().get(oSupply, YFSPromiseConsts.HARD_QTY))){

						oSupply.assignHardQty((Double)promiseHeader.getBestSolution().getColSavedSupplies().get(oSupply, YFSPromiseConsts.HARD_QTY));
					}
				}
			}
		}
	}

	/**
	 * Setting the passed store as the one to be evaluated for all lines
	 * @param oEnv
	 * @param promiseHeader
	 * @param sStore
	 * @return Boolean Whether or not a store setting happened
	 */
	private static boolean setNextStoreForPickup(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, String sStore){

		// Every line's current store is cleared first, so lines that do not need this store have
		// no current store and are skipped by all steps of the round.
		List originalLines = promiseHeader.getOriginalPromiseLines();
		boolean anyStoreRemaining = false;
		for(int i=0;i<originalLines.size();i++){

			YFSPromiseLineStoreAvailImpl line = (YFSPromiseLineStoreAvailImpl)originalLines.get(i);
			line.setCurrentStoreToEvaluate(null);
			for(int j=0;j<(line.getRequiredEvaluations()).size();j++){

				YFSPromiseStoreAvailResult result = (YFSPromiseStoreAvailResult)(line.getRequiredEvaluations()).get(j);
				if(YFCUtils.equals(result.getNode(), sStore)){

					// Remaining quantity restarts at the line's open quantity for each store, so a
					// quantity promised at one store does not reduce the quantity asked of another
					// store.
					result.setRemainingQty(line.getLineOpenQty());
					line.setCurrentStoreToEvaluate(result);
					anyStoreRemaining = true;
					// Only the first matching evaluation for this store is used per line.
					break;
				}
			}
		}
		return anyStoreRemaining;
	}

	/**
	 * Give in-store inventory a try
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void processInStoreInv(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		//Creating a promise line for the store to be fulfilled from
		boolean bNewLineAdded = addPromiseLinesToProcessForPickups(oEnv, promiseHeader, "IN_STORE", "");
		// The in-store step passes an empty fulfillment type. The in-store step is exempt from the
		// fulfillment-type check in addPromiseLinesToProcessForPickups.
		if(bNewLineAdded){

			//At least one line was added
			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoices(oEnv, promiseHeader, "IN_STORE");

		}
	}

	/**
	 * Setting the fulfillmentType and choice to the original lines
	 * @param oEnv
	 * @param promiseHeader
	 * @param sProcessingFor Processing for inventory type
	 */
	private static void applyChoices(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, String sProcessingFor){

		for(int i=0;i<promiseHeader.getColPromiseLine().size();i++){

			YFSPromiseLineImpl line = (YFSPromiseLineImpl)promiseHeader.getColPromiseLine().get(i);
			// Generated lines are mapped back to their original line by name. Generated lines with
			// no original, or whose original has no current store, are ignored.
			YFSPromiseLineStoreAvailImpl originalLine = promiseHeader.getOriginalLine(line.getName());
			if(originalLine != null){

				YFSPromiseStoreAvailResult currentStore = originalLine.getCurrentStoreToEvaluate();
				if(currentStore != null){

					//Assigning the choice for the inventory type
					if(YFCCommon.equals("IN_STORE", sProcessingFor)){

						// Each processing type stores its choices in its own slot on the store
						// result, so the results of earlier steps are kept.
						currentStore.setInStockChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
					else if(YFCCommon.equals("STANDARD_PROCUREMENT", sProcessingFor)){

						currentStore.setStdChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
					else if(YFCCommon.equals("EXPEDITED_PROCUREMENT", sProcessingFor)){

						currentStore.setExpChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
					else if(YFCCommon.equals("SPECIAL_ORDER", sProcessingFor)){

						currentStore.setSpclOrderChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
					else if(YFCCommon.equals("BACKORDER", sProcessingFor)){

						currentStore.setBackOrderChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
				}
			}
		}
	}

	/**
	 * Trying out standard procurement
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void processStdProcPickup(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		// When the header has no standard pickup fulfillment type, no line is added and this step
		// is skipped.
		boolean bNewLineAdded = addPromiseLinesToProcessForPickups(oEnv, promiseHeader, "STANDARD_PROCUREMENT", promiseHeader.getStdPickupFT());
		if(bNewLineAdded){

			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoices(oEnv, promiseHeader, "STANDARD_PROCUREMENT");
		}
	}

	/**
	 * Trying out Expedited procurement
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void processExpProcPickup(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		boolean bNewLineAdded = addPromiseLinesToProcessForPickups(oEnv, promiseHeader, "EXPEDITED_PROCUREMENT", promiseHeader.getExpPickupFT());
		if(bNewLineAdded){

			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoices(oEnv, promiseHeader, "EXPEDITED_PROCUREMENT");
		}
	}

	/**
	 * Trying out Special order
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void processSpecialOrderPickup(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		boolean bNewLineAdded = addPromiseLinesToProcessForPickups(oEnv, promiseHeader, "SPECIAL_ORDER", promiseHeader.getSpclOrderFT());
		if(bNewLineAdded){

			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoices(oEnv, promiseHeader, "SPECIAL_ORDER");
		}
	}

	/**
	 * Trying out Back order
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void doBackOrderProcessing(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		// Backorder reuses the standard pickup fulfillment type.
		boolean bNewLineAdded = addPromiseLinesToProcessForPickups(oEnv, promiseHeader, "BACKORDER", promiseHeader.getStdPickupFT());
		if(bNewLineAdded){

			//Since backorder does not use inventory at all we need to disable it temporarily
			promiseHeader.setCheckInventory(false);

			//For Back order we do not want to evaluate the remaining lines. So, removing them after saving
			Map colSaveProdItemMap = new HashMap(promiseHeader.getPromiseProdItemMap());
			promiseHeader.getColPromiseProdItem().clear();

			//Trying out the created lines
			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoices(oEnv, promiseHeader, "BACKORDER");

			//Setting back the saved product rows
			promiseHeader.setPromiseProdItemMap(colSaveProdItemMap);
			promiseHeader.setCheckInventory(true);
		}
	}

	/**
	 * Copies the line to be processed and sets up all values from store and the fulfillment type
	 * into the new line
	 * @param oEnv
	 * @param promiseHeader
	 * @return false if no line is being copied over for the next level of evaluation. True if any line
	 * was copied over
	 */
	private static boolean addPromiseLinesToProcessForPickups(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, String sProcessingFor, String fulfillmentType){

		boolean bNewLineAdded = false;
		for(int i=0;i<promiseHeader.getOriginalPromiseLines().size();i++){

			YFSPromiseLineStoreAvailImpl line = (YFSPromiseLineStoreAvailImpl)promiseHeader.getOriginalPromiseLines().get(i);
			YFSPromiseStoreAvailResult currentStore = line.getCurrentStoreToEvaluate();
			// Every step other than in-store needs a non-void fulfillment type. Lines without a
			// store in this round are skipped.
			if(currentStore == null || (!YFCCommon.equals(sProcessingFor, "IN_STORE") && YFCCommon.isVoid(fulfillmentType))){

				//Can be here if not a single line needs to be evaluated. So is a loser condition
				//Or Invalid fulfillment type
				continue;
			}

			//If the in store inventory check is requested by this line
			//and if the in-store inventory is not requested by the current line
			//and if this is a personal pickup then we had better not process this line
			//now as a new promise line is being prepared to check inventory at the
			//primary store which can be bypassed by this line.
			if((YFCCommon.equals(sProcessingFor, "IN_STORE") && YFCUtils.equals(currentStore.getNode(), promiseHeader.getPrimaryStore()) &&
					line.isConsiderCurrentStoreInv() == false)){
			
				continue;
			}
			// Expedited procurement is allowed only for items whose parcel shipping flag is "Y".
			// When item details are not found, the line is still processed.
			if(YFCCommon.equals(sProcessingFor, "EXPEDITED_PROCUREMENT")){
				YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
				YFS_Item oItem = oItemMgr.getItemDetails(oEnv, promiseHeader.getEnterpriseCode(), line.getItem_Id(), line.getProduct_Class(), line.getUom());
				if(oItem != null ){
				  if(!(YFCCommon.equals(oItem.getIs_Parcel_Shipping_Allowed(), "Y")))
					continue;  
				}
			}
			
			
			
			// Special-order-only lines skip in-store, standard and expedited procurement, and are
			// evaluated only for special order and backorder.
			if(!line.isConsiderSpecialOrderOnly() ||
					(!YFCCommon.equals(sProcessingFor, "IN_STORE") && !YFCCommon.equals(sProcessingFor, "STANDARD_PROCUREMENT")
							&& !YFCCommon.equals(sProcessingFor, "EXPEDITED_PROCUREMENT"))){

				//If the line has a remaining qty
				if(currentStore.getRemainingQty() > 0){

					//Creating a new line and adding to the collection of lines for this level of processing
					YFSPromiseLine newLine = createNewPromiseLineForPickup(oEnv, promiseHeader, line, currentStore, fulfillmentType, sProcessingFor);
					promiseHeader.addPromiseLine(newLine);
					bNewLineAdded = true;
				}
			}
		}
		return bNewLineAdded;
	}

	/**
	 * Creates a new promise line for pickup processing
	 * @param oEnv
	 * @param promiseHeader
	 * @param originalLine
	 * @param currentStore
	 * @param sFulfillmentType
	 * @return
	 */
	private static YFSPromiseLine createNewPromiseLineForPickup(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, YFSPromiseLineStoreAvailImpl originalLine, YFSPromiseStoreAvailResult currentStore, String sFulfillmentType, String sProcessingFor){

		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(promiseHeader);
		newLine.setPromiseHeader(promiseHeader);
		newLine.setFulfillmentType(sFulfillmentType);
		newLine.setLevel_Of_Service(originalLine.getLevel_Of_Service());
		newLine.setLineId(originalLine.getLineId());
		newLine.setItem_Id(originalLine.getItem_Id());
		newLine.setUom(originalLine.getUom());
		newLine.setProduct_Class(originalLine.getProduct_Class());
		// The new line asks only for the store result's remaining quantity, not the original
		// required quantity.
		newLine.setLineOpenQty(currentStore.getRemainingQty());
		//In-store inventory ships from the store itself; otherwise the store is the receiving node
		if(YFCCommon.equals(sProcessingFor, "IN_STORE"))
			newLine.setShipnode_Key(currentStore.getNode());
		else
			newLine.setReceiving_Node(currentStore.getNode());
		// For backorder, the start date is the database date plus the item lead time, and the end
		// date is the original ship end plus the lead time. Days are converted to seconds: 3 days
		// gives 3 * 3600 * 24 = 259200. Both results then pass through the date cache with an
		// argument of 1. When item details are missing, the lead time is 0.
		if(YFCCommon.equals(sProcessingFor, "BACKORDER")){

			//We will add the item lead time to the ship start and end dates
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(oEnv, promiseHeader.getEnterpriseCode(), originalLine.getItem_Id(), originalLine.getProduct_Class(), originalLine.getUom());
			long lLeadTimeDays = 0;
			if(oItem != null){

				lLeadTimeDays += oItem.getLead_Time();
			}
			YDate assumeAvailDate = promiseHeader.getDateCache().getDate(
					YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp(), (int)((lLeadTimeDays * 3600 * 24))).getYDate()
					, 1);
			newLine.setShipStartTS(assumeAvailDate.getYTimestamp());

			//End date
			YDate assumeAvailEndDate = promiseHeader.getDateCache().getDate(
					YTimestamp.newTimestamp(originalLine.getShipEndTS(), (int)((lLeadTimeDays * 3600 * 24))).getYDate()
					, 1);
			newLine.setShipEndTS(assumeAvailEndDate.getYTimestamp());
		}
		else{

			//While checking for availability at the primary store on the next days, we will push transfer dates to next day
			if(!YFCCommon.equals(sProcessingFor, "IN_STORE") && promiseHeader.isConsiderNextDayForTransfer()){

				//Next days. So, moving the dates 1 day ahead
				YDate pushOffStartDate = promiseHeader.getDateCache().getDate(originalLine.getShipStartTS().getYDate(), 1);
				newLine.setShipStartTS(pushOffStartDate.getYTimestamp());
				YDate pushOffEndDate = promiseHeader.getDateCache().getDate(originalLine.getShipEndTS().getYDate(), 1);
				newLine.setShipEndTS(pushOffEndDate.getYTimestamp());
			}
			else{
				newLine.setShipStartTS(originalLine.getShipStartTS());
				newLine.setShipEndTS(originalLine.getShipEndTS());
			}
		}
		newLine.setDeliveryStartTS(originalLine.getDeliveryStartTS());
		newLine.setDeliveryEndTS(originalLine.getDeliveryEndTS());
		newLine.setMinShipByDate(originalLine.getMinShipByDate());
		newLine.setItemGroupCode(originalLine.getItemGroupCode());
		newLine.setSegment(originalLine.getSegment());
		newLine.setSegmentType(originalLine.getSegmentType());
		//Tag Attribute Request should also be copied
		newLine.setTagAttributeRequest(originalLine.getTagAttributeRequest());
		
		if(YFCCommon.equals(sProcessingFor, "EXPEDITED_PROCUREMENT")){
			YFCDataBuf oDataBuf = new YFCDataBuf();
			oDataBuf.append("EnterpriseCode", promiseHeader.getEnterpriseCode());

			String sCarrierService = null;
			// If the system rule lookup fails, the carrier service becomes an empty string and
			// processing continues.
			try{
				sCarrierService = YFSRuleManager.getSystemRules(oEnv, oDataBuf, "ORDER", "DEFAULT_CARRIER_SERVICE_FOR_TRANSFER");
			}
			catch(YFCException ex){

				//Falling back to no carrier service
				sCarrierService = "";
			}
			newLine.setCarrier_Service_Code(sCarrierService);
		}

		return newLine;
	}
	
	/**
	 * Evaluates ship to home availability
	 * @param oEnv
	 * @param promiseHeader
	 */
	public static void processShipToHome(YFSContext oEnv,YFSPromiseHeaderStoreAvail promiseHeader){
		
		//Resetting all original line supply and demand for the next run
		resetSupply(oEnv, promiseHeader);
						
		// Ship to home runs in-store, special order, then backorder. The supply consumed by each
		// step is passed on to the next step. No update follows backorder because no step comes
		// after it.
		processInStoreInvForShipToHome(oEnv,promiseHeader);
		updateSupply(oEnv,promiseHeader);
		prepareForNextRun(promiseHeader);
		processSpecialOrderForShipToHome(oEnv, promiseHeader);
		updateSupply(oEnv,promiseHeader);
		prepareForNextRun(promiseHeader);
		doBackOrderProcessingForShipToHome(oEnv, promiseHeader);
		
	}
	
	/**
	 * Give in-store inventory a try for ship to home
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void processInStoreInvForShipToHome(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		//Creating a promise line for the store to be fulfilled from
		boolean bNewLineAdded = addPromiseLinesToProcessForShipToHome(oEnv, promiseHeader, "IN_STORE", promiseHeader.getShipToHomeFT());
		if(bNewLineAdded){

			//At least one line was added
			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoicesForShipToHome(oEnv, promiseHeader, "IN_STORE");

		}
	}
	
	/**
	 * Trying out Special order
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void processSpecialOrderForShipToHome(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		boolean bNewLineAdded = addPromiseLinesToProcessForShipToHome(oEnv, promiseHeader, "SPECIAL_ORDER", promiseHeader.getSpclOrderFT());
		if(bNewLineAdded){

			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoicesForShipToHome(oEnv, promiseHeader, "SPECIAL_ORDER");
		}
	}
	
	
	/**
	 * Trying out Back order
	 * @param oEnv
	 * @param promiseHeader
	 */
	private static void doBackOrderProcessingForShipToHome(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader){

		// Ship-to-home backorder reuses the ship-to-home fulfillment type, not a separate
		// backorder type.
		boolean bNewLineAdded = addPromiseLinesToProcessForShipToHome(oEnv, promiseHeader, "BACKORDER", promiseHeader.getShipToHomeFT());
		if(bNewLineAdded){

			//Since backorder does not use inventory at all we need to disable it temporarily
			promiseHeader.setCheckInventory(false);

			//For Back order we do not want to evaluate the remaining lines. So, removing them after saving
			Map colSaveProdItemMap = new HashMap(promiseHeader.getPromiseProdItemMap());
			promiseHeader.getColPromiseProdItem().clear();

			//Trying out the created lines
			YFSPromiseEngine.getPromiseNodes(oEnv, promiseHeader);
			applyChoicesForShipToHome(oEnv, promiseHeader, "BACKORDER");

			//Setting back the saved product rows
			promiseHeader.setPromiseProdItemMap(colSaveProdItemMap);
			promiseHeader.setCheckInventory(true);
		}
	}
	
	/**
	 * Copies the line to be processed and sets up all values from store and the fulfillment type
	 * into the new line
	 * @param oEnv
	 * @param promiseHeader
	 * @return false if no line is being copied over for the next level of evaluation. True if any line
	 * was copied over
	 */
	private static boolean addPromiseLinesToProcessForShipToHome(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, String sProcessingFor, String fulfillmentType){

		boolean bNewLineAdded = false;
		for(int i=0;i<promiseHeader.getOriginalPromiseLines().size();i++){

			YFSPromiseLineStoreAvailImpl line = (YFSPromiseLineStoreAvailImpl)promiseHeader.getOriginalPromiseLines().get(i);
			YFSPromiseStoreAvailResult shipToHomeToEvaluate = line.getShipToHomeToEvaluate();
			if(shipToHomeToEvaluate == null){

				//Can be here if not a single line needs to be evaluated. So is a loser condition
				continue;
			}

		    // For ship to home, special-order-only lines skip only the in-store step. Non-in-store
		    // steps also need a non-void fulfillment type.
		    if(!line.isConsiderSpecialOrderOnly() ||
		    		!(YFCCommon.equals(sProcessingFor, "IN_STORE"))){

				//Only in-store or a valid fulfillment type is processed
				if(YFCCommon.equals(sProcessingFor, "IN_STORE") || !(YFCCommon.isVoid(fulfillmentType))){
					//If the line has a remaining qty
					if(shipToHomeToEvaluate.getRemainingQty() > 0){

						//Creating a new line and adding to the collection of lines for this level of processing
						YFSPromiseLine newLine = createNewPromiseLineForShipToHome(oEnv, promiseHeader, line, shipToHomeToEvaluate, fulfillmentType, sProcessingFor);
						promiseHeader.addPromiseLine(newLine);
						bNewLineAdded = true;
					}
				}
			}
		}
		return bNewLineAdded;
	}
	
	/**
	 * Creating a promise line for Ship to home processing
	 * @param oEnv
	 * @param promiseHeader
	 * @param originalLine
	 * @param currentStore
	 * @param sFulfillmentType
	 * @return
	 */
	private static YFSPromiseLine createNewPromiseLineForShipToHome(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, YFSPromiseLineStoreAvailImpl originalLine, YFSPromiseStoreAvailResult currentStore, String sFulfillmentType, String sProcessingFor){

		YFSPromiseLineImpl newLine = new YFSPromiseLineImpl(promiseHeader);
		newLine.setPromiseHeader(promiseHeader);
		newLine.setFulfillmentType(sFulfillmentType);
		newLine.setLevel_Of_Service(originalLine.getLevel_Of_Service());
		newLine.setLineId(originalLine.getLineId());
		newLine.setItem_Id(originalLine.getItem_Id());
		newLine.setUom(originalLine.getUom());
		newLine.setProduct_Class(originalLine.getProduct_Class());
		newLine.setLineOpenQty(currentStore.getRemainingQty());
		
		// The backorder date shift uses the same lead-time arithmetic as in pickups. Other steps
		// copy the original dates without a next-day push.
		if(YFCCommon.equals(sProcessingFor, "BACKORDER")){

			//We will add the item lead time to the ship start and end dates
			YCMItemFactory oItemMgr = YCMFactory.getInstance().getItemFactory();
			YFS_Item oItem = oItemMgr.getItemDetails(oEnv, promiseHeader.getEnterpriseCode(), originalLine.getItem_Id(), originalLine.getProduct_Class(), originalLine.getUom());
			long lLeadTimeDays = 0;
			if(oItem != null){

				lLeadTimeDays += oItem.getLead_Time();
			}
			YDate assumeAvailDate = promiseHeader.getDateCache().getDate(
					YTimestamp.newTimestamp(oEnv.getDBDate().getYTimestamp(), (int)((lLeadTimeDays * 3600 * 24))).getYDate()
					, 1);
			newLine.setShipStartTS(assumeAvailDate.getYTimestamp());

			//End date
			YDate assumeAvailEndDate = promiseHeader.getDateCache().getDate(
					YTimestamp.newTimestamp(originalLine.getShipEndTS(), (int)((lLeadTimeDays * 3600 * 24))).getYDate()
					, 1);
			newLine.setShipEndTS(assumeAvailEndDate.getYTimestamp());
		}
		else{
				newLine.setShipStartTS(originalLine.getShipStartTS());
				newLine.setShipEndTS(originalLine.getShipEndTS());
		}
		newLine.setDeliveryStartTS(originalLine.getDeliveryStartTS());
		newLine.setDeliveryEndTS(originalLine.getDeliveryEndTS());
		newLine.setMinShipByDate(originalLine.getMinShipByDate());
		newLine.setItemGroupCode(originalLine.getItemGroupCode());
		newLine.setSegment(originalLine.getSegment());
		newLine.setSegmentType(originalLine.getSegmentType());
		//Tag Attribute Request should also be copied
		newLine.setTagAttributeRequest(originalLine.getTagAttributeRequest());
		// Unlike pickup lines, ship-to-home lines carry the original carrier, carrier service and
		// ship-to person.
		newLine.setScac(originalLine.getScac());
		newLine.setCarrier_Service_Code(originalLine.getCarrier_Service_Code());
		
		//copying personinfo
		newLine.setShipToPersonInfo(originalLine.getShipToPersonInfo());	
		return newLine;
	}
	
	/**
	 * Setting the fulfillmentType and choice to the original lines
	 * @param oEnv
	 * @param promiseHeader
	 * @param sProcessingFor Processing for inventory type
	 */
	private static void applyChoicesForShipToHome(YFSContext oEnv, YFSPromiseHeaderStoreAvail promiseHeader, String sProcessingFor){

		for(int i=0;i<promiseHeader.getColPromiseLine().size();i++){

			YFSPromiseLineImpl line = (YFSPromiseLineImpl)promiseHeader.getColPromiseLine().get(i);
			// Choices go to the original line's ship-to-home result. Lines without such a result
			// are ignored.
			YFSPromiseLineStoreAvailImpl originalLine = promiseHeader.getOriginalLine(line.getName());
			if(originalLine != null){

				YFSPromiseStoreAvailResult ShipToHomeToEvaluate = originalLine.getShipToHomeToEvaluate();
				if(ShipToHomeToEvaluate != null){

					//Assigning the choice for the inventory type
					if(YFCCommon.equals("IN_STORE", sProcessingFor)){

						ShipToHomeToEvaluate.setInStockChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
					else if(YFCCommon.equals("SPECIAL_ORDER", sProcessingFor)){

						ShipToHomeToEvaluate.setSpclOrderChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
					else if(YFCCommon.equals("BACKORDER", sProcessingFor)){

						ShipToHomeToEvaluate.setBackOrderChoices(promiseHeader.getContext(), promiseHeader.getBestSolution().getSavedChoicesForLine(line));
					}
				}
			}
		}
	}

}
