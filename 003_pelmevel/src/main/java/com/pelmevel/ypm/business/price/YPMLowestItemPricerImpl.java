/*
 * Computes the lowest price for items, from either an input XML document or a pricing-item object.
 * Each call builds a priceable entity and first offers it to a get-lowest-price user exit, whose
 * answer is returned unchanged when one is configured. Otherwise slot prices are filled in, and
 * each item/UOM is priced once for every price-list time slot. Each slot is split into rule slots,
 * and the priced lines of the cheapest run are kept and merged into an ItemPrice document. An
 * override user exit may then replace that result. The template document is cached in a field, and
 * setTemplateDoc must run before any step that reads it.
 */
package com.pelmevel.ypm.business.price;

import com.comergent.api.appservices.rulesEngine.IProperty;
import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.appservices.rulesEngine.RuleEngine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.YPMLowestItemPricer;
import com.pelmevel.shared.ypm.priced.YPMLowestPricedItem;
import com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem;
import com.pelmevel.shared.ypm.struct.ItemUOMStruct;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IPricingStateFactory;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntityLine;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingRule;
import com.pelmevel.ypm.business.cartPricer.apps.LowestItemPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.apps.PricelistLineHeaderStruct;
import com.pelmevel.ypm.business.cartPricer.apps.TimeSlotStruct;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;
import com.pelmevel.ypm.business.cartPricer.apps.action.CompleteItemExclusionsAction;
import com.pelmevel.ypm.business.cartPricer.apps.action.LinePriceSummationAction;
import com.pelmevel.ypm.business.cartPricer.apps.rule.AlwaysFiresRule;
import com.pelmevel.ypm.business.price.item.priceable.YPMLowestPriceableItem;
import com.pelmevel.ypm.business.price.item.priced.YPMPricedItemLineImpl;
import com.pelmevel.ypm.business.price.item.pricing.YPMLowestPricingItemImpl;
import com.pelmevel.ypm.business.pricingMgr.apps.pmComergent.core.LowestItemPricingEngine;
import com.pelmevel.ypm.japi.ue.YPMGetLowestItemPriceUE;
import com.pelmevel.ypm.japi.ue.YPMOverrideGetLowestItemPriceUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Lowest-price pricer; both factories and the template are kept per instance and reused across
 * calls.
 */
public class YPMLowestItemPricerImpl extends YPMItemPricerImpl implements YPMLowestItemPricer {
	/**
	 * Every beginTimer in this class is paired with endTimer on the same name, in a finally block
	 * in most methods.
	 */
	private static YFCLogCategory  _cat = YFCLogCategory.instance(YPMLowestItemPricerImpl.class);
	/**
	 * Created on first use by getPricingRuleFactory and kept for the life of this pricer.
	 */
	private LowestItemPricingRuleFactory lowestItemPricingRuleFactory = null;
	/**
	 * Created on first use by getPricingStateFactory and kept for the life of this pricer.
	 */
	private YPMPricingStateFactory pricingStateFactory = null;
	/**
	 * API output template, loaded once by setTemplateDoc; runRules, updateSkuLeastPrice and
	 * updateStateAndRunDefaultRules's caller read this field directly, so it stays null if
	 * setTemplateDoc has not run.
	 */
	YFCDocument templateDoc = null;	
	/**
	 * Reads the whole input root into a new pricing item, then wraps it so later steps share one
	 * priced entity.
	 */
	protected IYPMPriceableEntity getPriceableFor(YFSContext oCtx, YFCDocument inDoc) {
		YPMLowestPricingItemImpl pricingItem = new YPMLowestPricingItemImpl(oCtx);
		pricingItem.readXML(inDoc.getDocumentElement());
		return new YPMLowestPriceableItem(oCtx, pricingItem);
	}
	
	/**
	 * Builds the final API answer from the priced entity's current state, shaped by the cached
	 * template under an ItemPrice root; the input's locale is used when set, the context locale
	 * otherwise.
	 */
	protected YFCDocument getAPIOutput(YFSContext oCtx, YFCDocument inDoc, IYPMPriceableEntity priceable) {
		YFCDocument templateDoc = getTemplateDoc();
		YFCDocument outDoc = YFCDocument.createDocument((!YFCObject.isVoid(inDoc.getLocale()) ? inDoc.getLocale() : oCtx.getYFCLocale()));
		YFCElement outDocElem = priceable.getXML(outDoc, templateDoc.getDocumentElement(), "ItemPrice");
		outDoc.appendChild(outDocElem);
		return outDoc;
	}
	
	/**
	 * Object variant of price: it follows the same steps as the XML variant, but each outcome is
	 * read back into the priced entity and that entity is returned instead of a document.
	 */
	public com.pelmevel.shared.ypm.priced.YPMLowestPricedItem price(YFSContext oCtx, com.pelmevel.shared.ypm.pricing.YPMLowestPricingItem pricingItem){
		_cat.beginTimer("getLowestItemPrice");
		registerContext(oCtx);
				
		IYPMPriceableEntity priceable = new YPMLowestPriceableItem(oCtx, pricingItem);
		// populate the template just once
		setTemplateDoc(oCtx, null);
		// A null inDoc makes the user-exit input be built from the user-exit template rather than
		// passed through.
		YFCDocument outDoc = invokeExternalizationUE(oCtx, priceable, null);
		if(outDoc != null) {
			// The user exit's output replaces the priced entity's values, and no slot pricing or
			// rules run.
			priceable.getPricedEntity().readXML(outDoc.getDocumentElement());
			return (YPMLowestPricedItem)(priceable.getPricedEntity());
		}
		// populate the slot prices on the priced lines, then run the rules
		populateSlotPrices(oCtx, priceable);
		// Rules run only when the inherited instantiateAndRunRules check returns true; otherwise
		// the entity keeps the prices left by populateSlotPrices. runRules writes its merged
		// result into the priced entity through mergeOutputDoc.
		if(instantiateAndRunRules(priceable)) {
			outDoc = runRules(oCtx, priceable, null);
		}		
		
		// Override Get LowestItemPrice UE
		YFCDocument OverrideoutDoc = invokeOverrideUE(oCtx, priceable);
		if(OverrideoutDoc!= null){ 
			priceable.getPricedEntity().readXML(OverrideoutDoc.getDocumentElement());
			return (YPMLowestPricedItem)(priceable.getPricedEntity());
		}		
		
		return (YPMLowestPricedItem)(priceable.getPricedEntity());
	}
	/**
	 * This is overridden for LowestPricing Implementation
	 */
	protected YFCDocument invokeExternalizationUE(YFSContext oCtx, IYPMPriceableEntity priceable, YFCDocument inDoc) {
		com.pelmevel.ypm.japi.ue.YPMGetLowestItemPriceUE oUserExit = null;
		try	{
			_cat.beginTimer("getLowestItemPriceUE");
			oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
			oUserExit = (com.pelmevel.ypm.japi.ue.YPMGetLowestItemPriceUE)oCtx.getUserExit("ypm.ue.getLowestItemPrice.class");
			if (YFCObject.isVoid(oUserExit)) {
				return null;
			}
			else {
				// A supplied input (XML API path) goes to the exit as is; otherwise the exit input
				// is built from the priceable using the exit's own template, and a missing
				// template raises YCP0048.
				if(inDoc == null) { // populate only if its null. 				
					YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx, "ypm.ue.getLowestItemPrice.class");
					if (templateDoc == null){
						YFCException oEx = new YFCException("YCP0048");
						oEx.setAttribute("Template", "ypm.ue.getLowestItemPrice.class");
						throw oEx;
					}
					inDoc = YFCDocument.createDocument();
					YFCElement userExitElem = priceable.getXML(inDoc, templateDoc.getDocumentElement(), "ItemPrice");
					inDoc.appendChild(userExitElem);
				}
				_cat.debug("------ getLowestItemPriceUE input : " + inDoc.getDocumentElement());
				// The exit works on a W3C Document, so the output is wrapped back into a
				// YFCDocument for callers.
				Document ueOutDoc = oUserExit.getLowestItemPrice(oCtx, inDoc.getDocument());
				return YFCDocument.getDocumentFor(ueOutDoc);
			}
		}
		catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
			YFCException yex = new YFCException(ex, ex.getMessage());			
			yex.setAttribute("UserExit", "ypm.ue.getLowestItemPrice.class");
			throw yex;
		}	
		finally {
			_cat.endTimer("getLowestItemPriceUE");
		}
	}
	
	/**
	 * OverrideGetLowestItemPrice UE.
	 */
	 protected YFCDocument invokeOverrideUE(YFSContext oCtx, IYPMPriceableEntity priceable) {
	        com.pelmevel.ypm.japi.ue.YPMOverrideGetLowestItemPriceUE oUserExit = null;
	        try {
	            _cat.beginTimer("getXMLForOverrideUE");
	            oCtx.setUEParam("EnterpriseCode", priceable.getEnterprise_Code());
	            oUserExit = (com.pelmevel.ypm.japi.ue.YPMOverrideGetLowestItemPriceUE) oCtx.getUserExit("ypm.ue.overrideGetLowestItemPrice.class");
	            if (YFCObject.isVoid(oUserExit)) {
	                return null;
	            } else {
	            		com.pelmevel.yfc.dom.YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate(oCtx, "ypm.ue.overrideGetLowestItemPrice.class");
	                if (templateDoc == null) {
	                    com.pelmevel.yfc.util.YFCException oEx = new com.pelmevel.yfc.util.YFCException("YCP0048");
	                    oEx.setAttribute("Template", "ypm.ue.overrideGetLowestItemPrice.class");
	                    throw oEx;
	                } else {
	                    YFCDocument userExitDoc = YFCDocument.createDocument();
	                    YFCElement userExitElem = priceable.getXML(userExitDoc, templateDoc.getDocumentElement(), "ItemPrice");
	                    userExitDoc.appendChild(userExitElem);
	                    _cat.debug("------ overrideGetLowestItemPriceUE input : " + userExitDoc.getDocumentElement());                   
	                    Document ueOutDoc = oUserExit.overrideGetLowestItemPrice(oCtx, userExitDoc.getDocument());
	                    return YFCDocument.getDocumentFor(ueOutDoc);
	                }
	            }
	        } catch (com.pelmevel.yfs.japi.YFSUserExitException ex) {
	            com.pelmevel.yfc.util.YFCException yex = new com.pelmevel.yfc.util.YFCException(ex, ex.getMessage());
	            yex.setAttribute("UserExit", "ypm.ue.overrideGetLowestItemPrice.class");
	            throw yex;
	        } finally {
	            _cat.endTimer("getXMLForOverrideUE");
	        }
	    }

	/**
	 * XML variant of price: it returns the first result that applies, either the get-price exit
	 * output, the override exit output or the document built by getAPIOutput. The timer ends in
	 * finally even when an exception escapes.
	 */
	public YFCDocument price(YFSContext oCtx, YFCDocument inDoc) {
		try {
			_cat.beginTimer("getLowestItemPrice");
			registerContext(oCtx);
			IYPMPriceableEntity priceable = getPriceableFor(oCtx, inDoc);
			// Loaded after the priceable exists but before any exit or rule step, because runRules
			// and getAPIOutput both read the cached template.
			setTemplateDoc(oCtx, inDoc);
			YFCDocument outDoc = invokeExternalizationUE(oCtx, priceable, inDoc);
			if(outDoc != null) {
				return outDoc;
			}
			// populate the slot prices on the priced lines, then run the rules
			populateSlotPrices(oCtx, priceable);		
			// The document runRules returns is not what gets returned; its content has already
			// been read into the priced entity, which getAPIOutput renders.
			if(instantiateAndRunRules(priceable)) {
				outDoc = runRules(oCtx, priceable, inDoc);
			}
			YFCDocument OverrideoutDoc = invokeOverrideUE(oCtx, priceable);
			if(OverrideoutDoc != null){
				return OverrideoutDoc;
			}
			return getAPIOutput(oCtx, inDoc, priceable);
		}
		finally {
			_cat.endTimer("getLowestItemPrice");
		}
	}
	
	/**
	 * Fills slot prices on the priced lines before any rule pass; a new engine is made per call,
	 * so no engine state carries between calls.
	 */
	protected void populateSlotPrices(YFSContext oCtx, IYPMPriceableEntity priceable){
		LowestItemPricingEngine engine = new LowestItemPricingEngine();
		engine.calculatePrice(oCtx, priceable);
	}
	
	/*
	 *  For each SKU, runs the applicable rules for every price list time slot
	 *  and keeps the priced lines of the slot with the lowest line price.
	 *  
	 *  for each sku
	 *      => for each time slot of sku
	 *           => for each RuleSlot in timeSlot
	 *              => for each Rules in Ruleslot 
	 */
	private YFCDocument runRules(YFSContext oCtx, IYPMPriceableEntity priceable, YFCDocument inDoc) {
		// One rule engine is shared by every SKU and every slot of this call through
		// LowestPriceableSkuStruct.
		RuleEngine ruleEngine = new RuleEngine();
		YFCDocument outputDoc = null;
		// For each item/UOM, an insertion-ordered map from price-list time slot to the price-list
		// line and header chosen for that slot.
		Map<ItemUOMStruct,LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>> sku_uomPLLMap
		= priceable.getPricedEntity().getGroupedLowestPricelistLine();
		
		// With no slots at all, no rules run, and the output is built straight from the priceable;
		// the template root is passed as null when the field was never set.
		if(YFCObject.isVoid(sku_uomPLLMap) ){
			_cat.debug("runRules:-::" + "There are no pricing lists defined for this range for this item. ");
			YFCDocument outDoc = YFCDocument.createDocument(oCtx.getYFCLocale());
			com.pelmevel.yfc.dom.YFCElement outDocElem = priceable.getXML(outDoc, templateDoc == null ? null : templateDoc.getDocumentElement(), "ItemPrice");
			outDoc.appendChild(outDocElem);		
			return outDoc;
		}
			// Keyed by SKU: the lowest line price found so far and the LineItems document of the
			// run that produced it. Both are filled by the slot or default paths and read by
			// mergeOutputDoc.
			Map<ItemUOMStruct,Double> sku_uomLeastLinePrc = new HashMap<ItemUOMStruct,Double>();
			Map<ItemUOMStruct,YFCDocument> sku_uomPricedItemDocMap = new HashMap<ItemUOMStruct,YFCDocument>();			
			Iterator<Map.Entry<ItemUOMStruct,LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>>> iter = sku_uomPLLMap.entrySet().iterator();
	    
			while(iter.hasNext()){
				Map.Entry<ItemUOMStruct,LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct>> anEntry = iter.next();
				ItemUOMStruct aSkuStruct = anEntry.getKey();				
				_cat.debug("runRules:-::"+"SKU:: "+ aSkuStruct.toString());
				LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> slot_PLL_Map = anEntry.getValue();				
				ArrayList<IRule> rules = null;
				// Every later helper reads the SKU to work on from the priceable, so it is set
				// before the item-level rules are collected.
				priceable.setCurrentItemToProcess(aSkuStruct);
				rules = new ArrayList<IRule>();
				rules.addAll(getPricingRuleFactory().getRules(oCtx, priceable)); // collect item level rules
					
					// With rules, every slot is priced and the cheapest run is kept; without
					// rules, only summation and exclusions run once, and their result is stored
					// with no comparison.
					if (!YFCObject.isVoid(rules) && rules.size() > 0){
						LowestPriceableSkuStruct lowestPriceableStruct = new LowestPriceableSkuStruct(priceable,sku_uomLeastLinePrc,ruleEngine,sku_uomPricedItemDocMap,rules);						
						runSlottedRules(oCtx, slot_PLL_Map, lowestPriceableStruct);						
					} else {
						// no item rules: run the line price summation so the line price is still populated
						_cat.debug("runRules:-::"+"SKU:: "+ aSkuStruct.toString()+":: there are no item rules, apply LineSummaryAction rule for populating linePrice");
		                try {
		                  	updateStateAndRunDefaultRules(oCtx, priceable, templateDoc, ruleEngine, sku_uomPricedItemDocMap, sku_uomLeastLinePrc);
						}catch (YFCException yex) {
							throw yex;
						} catch (Exception ex) {
							throw new YFCException(ex);
						}			
						
					}	
	   	}
						
			 // Merges the kept lines of every SKU and reads them back into the priced entity.
			 outputDoc = mergeOutputDoc(inDoc,sku_uomPricedItemDocMap,priceable);
			 if(_cat.isVerboseEnabled()){
				 _cat.verbose("After Merging State Output Document is ::");
				 _cat.verbose(outputDoc.getDocumentElement().toString());
				 _cat.verbose("priceable.getPricing_Date(): "+priceable.getPricing_Date());
			 }
			 return outputDoc;
	}
	
	/**
	 * Records the line's current extended price as the starting candidate, then walks the
	 * price-list slots in map order. For each slot the rules are split into rule slots, and each
	 * rule slot is run on a freshly reset state, so a later run wins only with a strictly lower
	 * price.
	 */
	private void runSlottedRules(YFSContext oCtx,LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> slot_PLL_Map,LowestPriceableSkuStruct lowestPriceableStruct){		
		_cat.beginTimer("runSlottedRules");
		Map<TimeSlotStruct,HashSet<IRule>> slottedRules  = null;
		HashSet<IRule> slotRules = null;
		TimeSlotStruct currTimeSlot = null;
		TimeSlotStruct ruleSlot = null;
		
		// Baseline from the price already on the line; this also clears that line's extended price
		// before the slot runs.
		updateSkuLeastPrice(lowestPriceableStruct.getPriceable(),lowestPriceableStruct.getSku_uomLeastLinePrc(),
				            lowestPriceableStruct.getSku_uomPricedItemDocMap());
		_cat.debug("runRules:-::"+"runSlottedRules number of PriceListSlots:: "+ slot_PLL_Map.size());
	
		
		for(Iterator<TimeSlotStruct> iter1 = slot_PLL_Map.keySet().iterator(); iter1.hasNext(); ){
			
			currTimeSlot = iter1.next();			 			 
			// Only rules whose active period overlaps this price-list slot are grouped; the rule
			// slots may extend beyond the price-list slot's bounds.
			slottedRules = getApplicableRules(currTimeSlot, lowestPriceableStruct.getRules());
			_cat.debug("runRules:-::"+"runSlottedRules PriceListSlot:: "+ currTimeSlot.toString() +" Number of RULE SLOTS::"+slottedRules.size());

			// Diagnostics only; nothing here changes state.
			if(_cat.isVerboseEnabled()){
					_cat.verbose("runSlottedRules:: For SKU:: "+lowestPriceableStruct.getPriceable().getCurrentItemToProcess()+" PriceList TimeSlot::"+currTimeSlot);
					_cat.verbose("ApplicableTimeSlotsAre::");
					for(TimeSlotStruct timeslot :slottedRules.keySet()){
					 _cat.verbose("RULE timeslot:: "+timeslot);
					 slotRules = slottedRules.get(timeslot);
					  for ( IRule rl : slotRules){								          
						  // Every rule is assumed to be a BasePricingRule, as in
						  // getApplicableRules; any other type fails with ClassCastException.
						  BasePricingRule bRule = (BasePricingRule)rl;
						  TimeSlotStruct rule_timeSlot = new TimeSlotStruct(bRule.getPricingCartRule().getStart_Date_Active(),
								                                     bRule.getPricingCartRule().getEnd_Date_Active());
						  String ruleKey = bRule.getPricingCartRule().getPricing_Rule_Key();
						  _cat.verbose("Selected RUlE IS  :: "+ruleKey +" ruleSlot::"+rule_timeSlot );
					  }
					}
					_cat.verbose("runSlottedRules:: ENDS For SKU:: "+lowestPriceableStruct.getPriceable().getCurrentItemToProcess()+" PriceList TimeSlot::"+currTimeSlot);
			}
			
			for(Iterator<TimeSlotStruct> iter2 = slottedRules.keySet().iterator(); iter2.hasNext(); ){
				ruleSlot = iter2.next();
				 try {
					 _cat.debug("runRules:-::"+"runSlottedRules PriceListSlot:: "+ currTimeSlot.toString() +" Current RULE SLOT::"+ruleSlot.toString());
					 slotRules = slottedRules.get(ruleSlot);
					 // Each rule slot re-resets the SKU's lines to the current price-list line, so
					 // runs do not build on each other's results.
					 updateStateAndRunRules(slotRules, lowestPriceableStruct, slot_PLL_Map, currTimeSlot, ruleSlot, oCtx);
				}catch (YFCException yex) {
					throw yex;
				} catch (Exception ex) {
					throw new YFCException(ex);
				}				 
				if(_cat.isVerboseEnabled()){
					  _cat.verbose("Ending state: ");
				}
				
			}// for 2nd iterator		
		}// for 1st iterator
		_cat.endTimer("runSlottedRules");
	}
	
	/**
	 * Runs one rule slot for the current SKU against one price-list slot. The lines are reset to
	 * that slot's price-list line, a state is built, the exclusivity processor is initialized with
	 * the full rule list, the rules run, the state is released and the resulting line price is
	 * compared against the best so far.
	 */
	private void updateStateAndRunRules(HashSet<IRule> slotRules, LowestPriceableSkuStruct lowestPriceableStruct,
			                            LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> slot_PLL_Map,
			                            TimeSlotStruct currTimeSlot, TimeSlotStruct ruleSlot, YFSContext oCtx){		

		_cat.beginTimer("updateStateAndRunRules");
		IYPMPriceableEntity priceable =  lowestPriceableStruct.getPriceable();
		RuleEngine ruleEngine = lowestPriceableStruct.getRuleEngine();
		ItemUOMStruct aSkuStruct = lowestPriceableStruct.getPriceable().getCurrentItemToProcess(); 
		IPricingState sPricingState = null;
		ArrayList<IRule> aRules = new ArrayList<IRule>();
		aRules.addAll(slotRules);
		// The two always-firing rules are appended after the slot's rules so that, as on the
		// no-rules path, a linePrice property is populated and item exclusions are completed.
		aRules.add(new AlwaysFiresRule(new LinePriceSummationAction(), oCtx));	
		aRules.add(new AlwaysFiresRule(new CompleteItemExclusionsAction(), oCtx));
		if(_cat.isVerboseEnabled()){
			_cat.verbose("Starting Runrules: PriceListSlot::"+currTimeSlot.toString()+"  ruleSlot::"+ ruleSlot.toString());
			_cat.verbose("Starting Runrules: ruleSlot.size()::"+slotRules.size());
		}

		// Must follow the rule-list setup and precede initialize, because the state is built from
		// lines already reset to this price-list slot.
		sPricingState = getSKUPricingState(slot_PLL_Map, lowestPriceableStruct, currTimeSlot, oCtx);
		sPricingState.getExclusivityProcessor().initialize(aRules);		
		if(_cat.isVerboseEnabled()){
			_cat.verbose("Current State for SKU :: "+aSkuStruct+" Time slot::"+currTimeSlot.toString()+" STARTS------------");
			_cat.verbose("Current State for SKU : "+sPricingState.toString());	
		}
		try {
			ruleEngine.runRules(sPricingState, aRules, sPricingState.getPriceable().getStart_Pricing_Date(), true);
		}catch (YFCException yex) {
			throw yex;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		if(_cat.isVerboseEnabled()){
			_cat.verbose("Current State for AFTER Running RULES  SKU : "+sPricingState.toString());
			_cat.verbose("Current State for AFTER Running RULES  SKU : "+aSkuStruct+" Time slot::"+currTimeSlot.toString()+" ENDS------------");
		}
		// Released before the comparison; handleAfterRunRules still reads the price and the priced
		// lines through this state object.
		getPricingStateFactory().releaseState(sPricingState, this, priceable);
		handleAfterRunRules( lowestPriceableStruct,currTimeSlot, sPricingState);
		_cat.endTimer("updateStateAndRunRules");
		}	
	
	
	/**
	 * Keeps this run only when no price is stored yet or the stored price is strictly greater. For
	 * example, a stored 10.0 against a new 8.5 is replaced, while a new 10.0 keeps the earlier
	 * slot.
	 */
	private void handleAfterRunRules(LowestPriceableSkuStruct lowestPriceableStruct, TimeSlotStruct currTimeSlot, IPricingState sPricingState){		
		_cat.beginTimer("handleAfterRunRules");
		if(_cat.isVerboseEnabled()){
		     _cat.verbose("handleAfterRunRules:: STARTS::currTimeSlot"+currTimeSlot.toString());
		}
		
		Map<ItemUOMStruct,Double> sku_uomLeastLinePrc = lowestPriceableStruct.getSku_uomLeastLinePrc();
		Map<ItemUOMStruct,YFCDocument> sku_uomPricedItemDocMap = lowestPriceableStruct.getSku_uomPricedItemDocMap();		
		ItemUOMStruct aSkuStruct = lowestPriceableStruct.getPriceable().getCurrentItemToProcess();
		YFCDocument templateDoc = getTemplateDoc();
	    
		// A missing linePrice property yields 0.0, which beats any positive stored price.
		Double linePrice =   getCurrentSkuStatePrice(sPricingState);  	   
	   _cat.debug("runRules:-::"+"handleAfterRunRules current RULE SLOT:: "+currTimeSlot.toString()+" LinePrice::"+linePrice);
	   if(YFCObject.isVoid(sku_uomLeastLinePrc.get(aSkuStruct)) || 
		  sku_uomLeastLinePrc.get(aSkuStruct).compareTo( linePrice) >0){

		  if(_cat.isVerboseEnabled()){
			  _cat.verbose("Updating with lowest price : "+aSkuStruct+" Time slot::"+currTimeSlot.toString()+"  LinePrice::"+linePrice);
		  }
	      _cat.debug("runRules:-::"+"handleAfterRunRules "+"Lowestprice"+"Updated");
		  sku_uomLeastLinePrc.put(aSkuStruct, linePrice);
		  // Snapshots this run's lines as XML; that call also clears the lines' price fields
		  // afterwards.
		  sku_uomPricedItemDocMap.put(aSkuStruct, getSkuPricedLinesDoc(templateDoc, sPricingState.getPriceable()));	
	   }
	   if(_cat.isVerboseEnabled()){
			 _cat.verbose("handleAfterRunRules:: ENDS::currTimeSlot"+currTimeSlot.toString());
	   }
	   _cat.endTimer("handleAfterRunRules");
	}	
	
	
	
	/**
	 * Reads the line price of the SKU's first line in the item-line map from the state property
	 * named by that line's index, for example index 3 gives "line[3].linePrice". The value is
	 * parsed through toString, so a non-numeric value throws NumberFormatException.
	 */
	private Double getCurrentSkuStatePrice(IPricingState sPricingState){
		ItemUOMStruct aSkuStruct = sPricingState.getPriceable().getCurrentItemToProcess();
		Integer skuLastIndex = ((IYPMPriceableEntityLine) ((List) sPricingState.getPriceable().getItemLineMap().get(aSkuStruct)).get(0)).getLineIndex();
		IProperty lineskuProperty = sPricingState.getProperty("line[" + skuLastIndex + "].linePrice");
		Double linePrice = 0.00;
		if(!YFCObject.isVoid(lineskuProperty)){
			 linePrice = new Double(lineskuProperty.getValue().toString());
		}
		return linePrice;
	}
	
	/**
	 * Prepares a state for the current SKU priced at one price-list slot and attaches it to the
	 * priced entity as its rule state.
	 */
	private IPricingState getSKUPricingState(LinkedHashMap<TimeSlotStruct, PricelistLineHeaderStruct> slot_PLL_Map,
			                                 LowestPriceableSkuStruct lowestPriceableStruct,
			                                 TimeSlotStruct currTimeSlot, YFSContext oCtx){
		IPricingState sPricingState = null;
		_cat.beginTimer("getSKUPricingState");

		if(_cat.isVerboseEnabled()){
			_cat.verbose("getSKUPricingState:: STARTS::currTimeSlot"+currTimeSlot.toString());
		}
        
		IYPMPriceableEntity priceable = lowestPriceableStruct.getPriceable();
		ItemUOMStruct skuStruct = priceable.getCurrentItemToProcess();		
		// The slot always comes from this map's own keySet in runSlottedRules, so a header is
		// found.
		PricelistLineHeaderStruct slotPLLStruct = slot_PLL_Map.get(currTimeSlot);		
		updateLinesPriceableEntity(priceable, slotPLLStruct, skuStruct);
		// Re-sets the same SKU captured above, so the state factory sees it as the item to
		// process.
		priceable.setCurrentItemToProcess(skuStruct);
		
		sPricingState = getPricingStateFactory().getState(oCtx, priceable, this);		
		priceable.getPricedEntity().setRuleState(sPricingState);
	
		if(_cat.isVerboseEnabled()){
			_cat.verbose("getSKUPricingState:: ENDS::currTimeSlot"+currTimeSlot.toString());
		}
		_cat.endTimer("getSKUPricingState");
		return sPricingState;
    }
	
	

	/**
	 * Seeds the comparison with the extended price that slot pricing left on the SKU's first line,
	 * keeping it when nothing is stored yet or when it is strictly lower. The extended price is
	 * then cleared so the rule runs start without it. The returned index is that first line's
	 * index.
	 */
	private Integer updateSkuLeastPrice(IYPMPriceableEntity priceable, Map<ItemUOMStruct,Double> sku_uomLeastLinePrc,
				                        Map<ItemUOMStruct,YFCDocument> sku_uomPricedItemDocMap){
		if(_cat.isVerboseEnabled()){
			_cat.verbose("updateSkuLeastPrice:: STARTS::aSkuStruct"+priceable.getCurrentItemToProcess().toString());
		}
		   Integer skuLastIndex =  ((IYPMPriceableEntityLine) ((List) priceable.getItemLineMap().get(priceable.getCurrentItemToProcess())).get(0)).getLineIndex();
		   YPMPricedItemLineImpl lineImpl = (YPMPricedItemLineImpl) priceable.getPricedEntity().getPricedLineList().get(skuLastIndex);
		   Double extendedPrice =  lineImpl.getExtended_Price();
		   if(YFCObject.isVoid(sku_uomLeastLinePrc.get(priceable.getCurrentItemToProcess())) || 
		      sku_uomLeastLinePrc.get(priceable.getCurrentItemToProcess()).compareTo( extendedPrice) >0){
			  sku_uomLeastLinePrc.put(priceable.getCurrentItemToProcess(), lineImpl.getExtended_Price());
			  // Snapshot taken with the template field; getSkuPricedLinesDoc clears the lines'
			  // other price fields afterwards.
			  sku_uomPricedItemDocMap.put(priceable.getCurrentItemToProcess(), getSkuPricedLinesDoc(templateDoc, priceable));
		   }
		   lineImpl.setExtended_Price(null);				
		   if(_cat.isVerboseEnabled()){
				_cat.verbose("updateSkuLeastPrice:: ENDS::aSkuStruct"+priceable.getCurrentItemToProcess().toString());
		   }
		   return skuLastIndex;
     }	

	/**
	 * Fallback for SKUs with no item rules: it runs only the summation and exclusion rules on the
	 * current state and stores the result unconditionally, overwriting any earlier value for this
	 * SKU.
	 */
	private void updateStateAndRunDefaultRules(YFSContext oCtx, IYPMPriceableEntity priceable,YFCDocument templateDoc, 
            RuleEngine ruleEngine,Map<ItemUOMStruct,YFCDocument> sku_uomPricedItemDocMap,Map<ItemUOMStruct,Double> sku_uomLeastLinePrc) throws Exception
    {
       IPricingState pricingState = null;
	   pricingState = getPricingStateFactory().getState(oCtx, priceable, this);
	   priceable.getPricedEntity().setRuleState(pricingState);
	   if(_cat.isVerboseEnabled()){
			_cat.verbose("Current iteration runRules::");	
			_cat.verbose("Starting AlwaysFiresRule: SKU::"+pricingState.toString());
	   }
       ArrayList<IRule> summaryRule = new ArrayList<IRule>(1);           
       summaryRule.add(new AlwaysFiresRule(new LinePriceSummationAction(), oCtx));
       summaryRule.add(new AlwaysFiresRule(new CompleteItemExclusionsAction(), oCtx));
       // The exclusivity processor is initialized with the same list that is run, as in the
       // slotted path.
       pricingState.getExclusivityProcessor().initialize(summaryRule);
       ruleEngine.runRules(pricingState, summaryRule, priceable.getStart_Pricing_Date(), true);
       getPricingStateFactory().releaseState(pricingState, this, priceable);
       if(_cat.isVerboseEnabled()){
			_cat.verbose("Current State for AFTER Running AlwaysFiresRule  SKU : "+pricingState.toString());	
       }
       ItemUOMStruct aSkuStruct = priceable.getCurrentItemToProcess();    	   
   	   Double linePrice =   getCurrentSkuStatePrice(pricingState);   
	   // No comparison on this path: the single run's price becomes the SKU's stored price.
	   sku_uomLeastLinePrc.put(aSkuStruct, linePrice);
	   sku_uomPricedItemDocMap.put(aSkuStruct, getSkuPricedLinesDoc(templateDoc, pricingState.getPriceable()));	
    }

	/**
	 * Created on first call and reused for the life of this pricer.
	 */
	protected LowestItemPricingRuleFactory getPricingRuleFactory() {
		if(YFCObject.isVoid(lowestItemPricingRuleFactory)) {
			lowestItemPricingRuleFactory = new LowestItemPricingRuleFactory();
		}
		return lowestItemPricingRuleFactory;		
	}

	/**
	 * Created on first call and reused for the life of this pricer; the same factory both hands
	 * out and releases states.
	 */
	protected IPricingStateFactory getPricingStateFactory() {
		if(YFCObject.isVoid(pricingStateFactory)){
			pricingStateFactory = new YPMPricingStateFactory(); 
		}
		return pricingStateFactory;
	}

	/**
	 * Resets every line of the SKU for a fresh run: the computed price fields are cleared, and the
	 * slot's price-list line, header and unit price are installed. Returns the index of the last
	 * line visited, or -1 for an empty list; a SKU missing from the map throws
	 * NullPointerException.
	 */
	private Integer updateLinesPriceableEntity(IYPMPriceableEntity priceable, PricelistLineHeaderStruct pLLStruct, ItemUOMStruct aSkuStruct) {
		   Integer sLineIndex = -1; 
		   YPMPricedItemLineImpl priceItemLine = null;
		   
		   List<IYPMPriceableEntityLine> lineList =  (List)priceable.getItemLineMap().get(aSkuStruct);
		   Iterator<IYPMPriceableEntityLine> iiter =  lineList.iterator();
		   while(iiter.hasNext()){
			   IYPMPriceableEntityLine lineItem = iiter.next();
			   sLineIndex = lineItem.getLineIndex();
			   priceItemLine = (YPMPricedItemLineImpl)priceable.getPricedEntity().getPricedLineList().get(sLineIndex);				
			   priceItemLine.setLine_Price(null);
			   priceItemLine.setList_Price(null);
			   priceItemLine.setAbsolute_Adjustment(null);
			   priceItemLine.setPercent_Adjustment(null);
			   priceItemLine.setLine_Adjustment(null);
			   priceItemLine.setExtended_Price(null);
			   priceItemLine.setUnit_Price(null);
			   priceItemLine.setSelected_Pricelist_Line(pLLStruct.getPricelist_Line());
			   priceable.getPricedEntity().setInheritedPricelistHeader(sLineIndex, pLLStruct.getPricelist_Header());	    
			   priceable.getPricedEntity().setPricelistLine(sLineIndex, pLLStruct.getPricelist_Line());
			   priceable.getPricedEntity().setUnitPrice(sLineIndex, pLLStruct.getUnitPrice());
		   }

		   return     sLineIndex;
	}
	
	/**
	 * Renders the SKU's lines to a LineItems document, then clears their price fields so the next
	 * slot run starts empty; the XML must be taken before the clearing. The line template is the
	 * template's LineItems/LineItem element, or the minimal template when the template or its
	 * LineItems element is void.
	 */
	private YFCDocument getSkuPricedLinesDoc(YFCDocument templateDoc, IYPMPriceableEntity priceable){

		YFCElement template = null;		
		if(!YFCObject.isVoid(templateDoc)){
			template = templateDoc.getDocumentElement().getChildElement("LineItems");
			if(!YFCObject.isVoid(template)){
				template = template.getChildElement("LineItem");
			}
			else{
				template = getNewItemLineTemplate();
			}
		}else{
				template = getNewItemLineTemplate();
			}
		
		
		YFCDocument docLineItems = YFCDocument.createDocument("LineItems");
		ItemUOMStruct skuStruct = priceable.getCurrentItemToProcess(); 
		List<IYPMPriceableEntityLine> pricedLineList = (List)priceable.getItemLineMap().get(skuStruct);
	    for (IYPMPriceableEntityLine currPricableLine : pricedLineList ){
	    	int index = currPricableLine.getLineIndex();
		    YPMPricedItemLineImpl priceItemLine = (YPMPricedItemLineImpl) priceable.getPricedEntity().getPricedLineList().get(index);
		    priceItemLine.getList_Price();
		    YFCElement eleLineItem = priceItemLine.getXML(docLineItems, template);
		    docLineItems.getDocumentElement().importNode(eleLineItem);
		    priceItemLine.setLine_Price(null);
		    priceItemLine.setList_Price(null); 
		    priceItemLine.setAbsolute_Adjustment(null);
		    priceItemLine.setPercent_Adjustment(null);
		    priceItemLine.setLine_Adjustment(null);
		    priceItemLine.setUnit_Price(null);
		    priceItemLine.setExtended_Price(null);
	    	
	    	
	    }
	    
	    if(_cat.isVerboseEnabled()){
	          _cat.verbose("getSkuPricedLinesDoc SKU:: "+skuStruct+ " Time slot::"+docLineItems.toString());
	    }
	    
	    return docLineItems;
    }
		
	/**
	 * Minimal line template: a LineItem with only a SelectedPricelistLine child.
	 */
	private YFCElement getNewItemLineTemplate(){
		YFCElement template = YFCDocument.createDocument("LineItem").getDocumentElement();
		template.createChild("SelectedPricelistLine");
		return template;

	}
	
	
	/**
	 * Builds ItemPrice from the input's attributes plus, once per SKU of the priced lines, that
	 * SKU's kept lines. Lines are matched by item id and UOM.
	 */
	private YFCDocument mergeOutputDoc(YFCDocument inDoc, Map<ItemUOMStruct,YFCDocument> sku_uomPricedItemDocMap, IYPMPriceableEntity priceable){		
		YFCDocument outDoc = YFCDocument.createDocument("ItemPrice");
		if(!YFCObject.isVoid(inDoc)){
			Map<String, String> itemPriceAttrs = inDoc.getDocumentElement().getAttributes();
			if(!YFCObject.isVoid(itemPriceAttrs) && itemPriceAttrs.size() > 0){
				outDoc.getDocumentElement().setAttributes(itemPriceAttrs);
			}
		}
		
		YFCDocument lineItemsDoc = YFCDocument.createDocument("LineItems");
		YFCElement lineItemsEle = lineItemsDoc.getDocumentElement();
		Set<ItemUOMStruct> mergedSkus = new HashSet<ItemUOMStruct>();
	
		for(int i = 0 ; i < priceable.getPricedEntity().getPricedLineList().size() ; i++){
			YPMPricedItemLineImpl itemLine = (YPMPricedItemLineImpl) priceable.getPricedEntity().getPricedLineList().get(i);
			ItemUOMStruct inputItemStruct = new ItemUOMStruct(itemLine.getItem_Id(),itemLine.getUom());
			// Set.add returns false for an item/UOM already merged, so each SKU's lines are
			// imported only once, at its first position.
			if(!mergedSkus.add(inputItemStruct)){ continue; }
			YFCDocument pricedItemLinesList =  sku_uomPricedItemDocMap.get(inputItemStruct);
			
			if(!YFCObject.isVoid(pricedItemLinesList)){  
			   for(YFCElement itemLineEle : pricedItemLinesList.getDocumentElement().getChildren()){
				   lineItemsEle.importNode(itemLineEle);
		    	}
			}else{// no priced lines kept for this SKU: build the XML from the priced lines of the priceable entity
				List<IYPMPriceableEntityLine> list = (List)priceable.getItemLineMap().get(inputItemStruct);
				for(IYPMPriceableEntityLine itemLineN :  list){
					int lineIndex = itemLineN.getLineIndex();
					YPMPricedItemLineImpl priceItemLine = (YPMPricedItemLineImpl) priceable.getPricedEntity().getPricedLineList().get(lineIndex);
					 YFCElement lineItemTemplate = getNewItemLineTemplate();
					 YFCElement itemLineEle = priceItemLine.getXML(lineItemsDoc, lineItemTemplate);
					 lineItemsEle.importNode(itemLineEle);
				}
			}
				
		}
		
		// The collected LineItems element is placed under the ItemPrice root only after every SKU
		// is merged.
		outDoc.getDocumentElement().importNode(lineItemsEle);
		
		if(_cat.isVerboseEnabled()){
			_cat.verbose("mergeOutputDoc SKU::  OutputDocument before readXml::"+outDoc.getDocumentElement().toString());
		}
		
		YFCElement outEle = outDoc.getDocumentElement();
		priceable.getPricedEntity().readXML(outEle);	
		
		return outDoc;
	} 

	
	/**
	 * Groups the rules that overlap a price-list slot into rule slots, each with the set of rules
	 * active throughout it. A rule with an identical period joins that slot. A rule overlapping
	 * existing slots splits them into common and leftover pieces, and a rule overlapping none gets
	 * its own slot. For example, existing [1..10]{R1} and a new R2 over [5..15] give
	 * [5..10]{R1,R2}, [1..just before 5]{R1} and [just after 10..15]{R2}.
	 */
	private Map<TimeSlotStruct,HashSet<IRule>> getApplicableRules(TimeSlotStruct plTimeSlot, List<IRule> rulesList){
		
		ArrayList<TimeSlotStruct> existingSlots = null;
		Set<TimeSlotStruct> existingSlotsSet = null;
		Map<TimeSlotStruct,HashSet<IRule>> applicableRules = new HashMap<TimeSlotStruct,HashSet<IRule>>(), splitSlots = null; 
		HashSet<IRule> existingRules = null, rules = null, splitSlotRules = null;

		for(Iterator<IRule> iter1 = rulesList.iterator(); iter1.hasNext();){
			
			IRule rule = iter1.next();
			BasePricingRule bRule = (BasePricingRule)rule;
			TimeSlotStruct rule_timeSlot = new TimeSlotStruct(bRule.getPricingCartRule().getStart_Date_Active(),
					                                           bRule.getPricingCartRule().getEnd_Date_Active());
			
			if(!plTimeSlot.checkOverlapping(rule_timeSlot)){
				continue;
			}

			existingSlotsSet = applicableRules.keySet();
			// TimeSlotStruct equality decides the match here, so only exactly equal periods merge
			// without splitting.
			if(existingSlotsSet.contains(rule_timeSlot)){
				existingRules =  applicableRules.get(rule_timeSlot);
				existingRules.add(rule);
				continue;
			}
			
			boolean ruleAdded = false;			
			splitSlots = new HashMap<TimeSlotStruct,HashSet<IRule>>();
			if(!YFCObject.isVoid(existingSlotsSet) && existingSlotsSet.size()>0){
				// Copied so that slots can be removed from the map while iterating.
				existingSlots = new ArrayList<TimeSlotStruct>(existingSlotsSet.size());
				existingSlots.addAll(existingSlotsSet);
				
				for(TimeSlotStruct existingSlot : existingSlots){
					if(existingSlot.checkOverlapping(rule_timeSlot)){
						ruleAdded = true;
						existingRules = applicableRules.get(existingSlot);
						applicableRules.remove(existingSlot);						
						
						// The first overlapping existing slot is split against the new rule's
						// period; later overlapping existing slots are split against the pieces
						// already produced, adding their own rules.
						if(splitSlots.size() <= 0){
							rules = new HashSet<IRule>();rules.add(rule);
							splitSlotsByOverlappingPeriod(splitSlots, existingSlot, existingRules, rule_timeSlot, rules);
						}else{
							ArrayList<TimeSlotStruct> slots = new ArrayList<TimeSlotStruct>(splitSlots.size());
							slots.addAll(splitSlots.keySet());																				
							for(TimeSlotStruct newSlot: slots){
								if(existingSlot.checkOverlapping(newSlot)){										
									splitSlotRules = splitSlots.get(newSlot);
									splitSlots.remove(newSlot);
									splitSlotsByOverlappingPeriod(splitSlots, newSlot, splitSlotRules, existingSlot, existingRules);
								}
							}
						}
						
					}
				}
			}
			
			
			if(!ruleAdded){
				rules = new HashSet<IRule>();
				rules.add(rule);
				applicableRules.put(rule_timeSlot, rules);
			}else{
				// The removed existing slots are replaced by all of their pieces at once.
				applicableRules.putAll(splitSlots); // after portions are added. 
			}
		}
		
		filteredRuleSlots(applicableRules);		
		return applicableRules;
	}

	/**
	 * Puts the common period with the union of both rule sets. At most one leading piece is added,
	 * taken from whichever slot starts earlier, and at most one trailing piece, from whichever
	 * ends later; each keeps only its own slot's rules. Pieces start or end one getNewDate step
	 * beyond the common period, so they do not overlap it, and equal start or end dates produce no
	 * piece on that side.
	 */
	private void splitSlotsByOverlappingPeriod(Map<TimeSlotStruct,HashSet<IRule>> splitSlotsMap, 
											   TimeSlotStruct existingSlot, HashSet<IRule> existingRules, TimeSlotStruct ruleSlot, 
											   HashSet<IRule> rule){
		
		TimeSlotStruct commonSlot = existingSlot.getOverlappingTimeSlot(ruleSlot);		
		HashSet<IRule> commonSlotRules = new HashSet<IRule>();
		commonSlotRules.addAll(existingRules);
		commonSlotRules.addAll(rule);
		splitSlotsMap.put(commonSlot, commonSlotRules);
		
		if(existingSlot.getStartDate().lt(commonSlot.getStartDate())){
			YTimestamp ts = commonSlot.getStartDate().getNewDate(-1).getYTimestamp();
			TimeSlotStruct slot1 = new TimeSlotStruct(existingSlot.getStartDate(), ts);
			HashSet<IRule> slot1Rules = new HashSet<IRule>();
			                                     slot1Rules.addAll(existingRules);
			splitSlotsMap.put(slot1, slot1Rules);			
		}else
		if(ruleSlot.getStartDate().lt(commonSlot.getStartDate())){
			YTimestamp ts = commonSlot.getStartDate().getNewDate(-1).getYTimestamp();
			TimeSlotStruct slot1 = new TimeSlotStruct(ruleSlot.getStartDate(), ts);
			HashSet<IRule> slot1Rules = new HashSet<IRule>();
			                                     slot1Rules.addAll(rule);
			splitSlotsMap.put(slot1, slot1Rules);						
		}
		
		if(existingSlot.getEndDate().gt(commonSlot.getEndDate())){
			YTimestamp ts = commonSlot.getEndDate().getNewDate(1).getYTimestamp();		
			TimeSlotStruct slot2 = new TimeSlotStruct(ts, existingSlot.getEndDate());
			HashSet<IRule> slot2Rules = new HashSet<IRule>();
			                                     slot2Rules.addAll(existingRules);
			splitSlotsMap.put(slot2, slot2Rules);							
		}else
		if(ruleSlot.getEndDate().gt(commonSlot.getEndDate())){
			YTimestamp ts = commonSlot.getEndDate().getNewDate(1).getYTimestamp();		
			TimeSlotStruct slot2 = new TimeSlotStruct(ts, ruleSlot.getEndDate());
			HashSet<IRule> slot2Rules = new HashSet<IRule>();
			                                     slot2Rules.addAll(rule);
			splitSlotsMap.put(slot2, slot2Rules);										
		}
	}

	/**
	 * Drops every rule slot whose rule set is contained in another's, so only slots with the
	 * widest rule combinations are run. For equal sets the later key is dropped first. For
	 * example, [1..4]{R1} is removed when [5..10]{R1,R2} exists.
	 */
	private void filteredRuleSlots(Map<TimeSlotStruct,HashSet<IRule>> applicableRules){

		Set<TimeSlotStruct> mapkeys = applicableRules.keySet(); 		
     	ArrayList<TimeSlotStruct> mapkeyList =  new ArrayList<TimeSlotStruct>(mapkeys.size());
     	mapkeyList.addAll(mapkeys);

		for(int i = 0; i < mapkeyList.size()-1 ; i++){ 
			for(int j = i+1; j < mapkeyList.size(); j++){ 
				
				HashSet<IRule> ivalues = applicableRules.get(mapkeyList.get(i));
				HashSet<IRule> jvalues = applicableRules.get(mapkeyList.get(j));
				
				if ( ivalues.containsAll(jvalues)){// remove current jth element and continue.  
					applicableRules.remove(mapkeyList.get(j));
					// The list shrinks with each removal, so j is stepped back to revisit the
					// element that moved into its place.
					mapkeyList.remove(j); //handle the decrement of size
					j--;
				}else if(jvalues.containsAll(ivalues)){
					applicableRules.remove(mapkeyList.get(i)); // remove ith index keys
					mapkeyList.remove(i);
					// After slot i is removed, the break leaves the j loop and i-- makes the outer
					// loop revisit the element that moved into position i.
					i--; //compensate for i++ in first loop. 
					break;
				}// else
			}//for j
		}//for i			    	
	}// filtered
	
	/**
	 * Loads the getLowestItemPrice API template only when none is cached, so later calls ignore
	 * their inDoc. A null template, or one without a root element, raises YCP0048 on every call.
	 */
	public YFCDocument setTemplateDoc(YFSContext oCtx, YFCDocument inDoc) {
		if(YFCObject.isVoid(templateDoc)){
		  templateDoc = YCPTemplateManager.getInstance().getAPITemplate(oCtx, "getLowestItemPrice", inDoc, null);
		}
		if(templateDoc == null || templateDoc.getDocumentElement() == null) {
			throw new YFCException("YCP0048");
		}
		return templateDoc;
	}	
	/**
	 * Returns null until setTemplateDoc has run on this instance.
	 */
	public YFCDocument getTemplateDoc() {
		return templateDoc;
	}	
}
