package com.pelmevel.ypm.business.cartPricer.bizAPI;

import com.comergent.api.appservices.rulesEngine.IRule;
import com.comergent.appservices.rulesEngine.RuleEngine;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ypm.priced.YPMPricedOrderLine;
import com.pelmevel.yfc.dblayer.YFCTransactionContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingRuleFactory;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.IPricingStateFactory;
import com.pelmevel.ypm.business.cartPricer.api.IYPMPricer;
import com.pelmevel.ypm.business.cartPricer.api.priceable.IYPMPriceableEntity;
import com.pelmevel.ypm.business.cartPricer.apps.YPMPricingStateFactory;

import java.util.ArrayList;

public abstract class YPMEntityPricer implements IYPMPricer
{
   private static YFCLogCategory _cat = YFCLogCategory.instance(YPMEntityPricer.class);

   public void price(YFSContext oCtx,
                     IYPMPriceableEntity priceable)
   {
      // The context is registered on the transaction context first, so code further down can reach
      // it without having it passed in.
      registerContext(oCtx);

      YFCDocument outDoc = this.invokeExternalizationUE(oCtx, priceable, null);
      // If the externalization exit returns a document, that output replaces all pricing here; no
      // primary price check, rules or override exit run.
      if(outDoc != null)
      {
        priceable.getPricedEntity().readXML(outDoc.getDocumentElement());
        return;
      }
      
      checkPrimaryPrice(oCtx, priceable);
      // The subclass decides whether rules run at all; the override exit is called either way.
      if(instantiateAndRunRules(priceable))
         runRules(oCtx, priceable);
      // The override exit runs last, so it sees the results of the rules and can replace them.
      outDoc = this.invokeOverrideUE(oCtx, priceable);
      if(outDoc != null)
      {
         // we pass in TRUE so that we're only going to populate the lines / adjs, not the
         // header level values.
         priceable.getPricedEntity().readXML(outDoc.getDocumentElement(), true);
         return;
      }

   }

   public boolean shouldRunCustomRules()
   {
     return true;
   }

   public YFCDocument price(YFSContext oCtx,
                            YFCDocument inDoc)
   {
      try
      {
         _cat.beginTimer("getItemPrice");
         registerContext(oCtx);

         IYPMPriceableEntity priceable = getPriceableFor(oCtx, inDoc);

         // Rejected rule processing is turned on only when the template asks for a
         // RejectedPricingRules element.
         if(getTemplateDoc(oCtx, inDoc).getDocumentElement().getChildElement("RejectedPricingRules") != null)
           priceable.setRejectedRuleProcessing(true);

         if (!shouldRunCustomRules())
         {
            priceable.invokeRunCustomPricingRuleUE(false);
         }
         
         YFCDocument outDoc = this.invokeExternalizationUE(oCtx, priceable, inDoc);
         if(outDoc != null)
           return(outDoc);

         checkPrimaryPrice(oCtx, priceable);
         if(instantiateAndRunRules(priceable))
            runRules(oCtx, priceable);
         outDoc = this.invokeOverrideUE(oCtx, priceable);
         if(outDoc != null)
            return( outDoc );

         return(getAPIOutput(oCtx, inDoc, priceable));
      }
      finally
      {
         // The timer is ended in finally, so it is closed even when pricing throws.
         _cat.endTimer("getItemPrice");
      }

   }

   protected abstract YFCDocument invokeOverrideUE(YFSContext oCtx, IYPMPriceableEntity priceable);
   protected abstract YFCDocument invokeExternalizationUE(YFSContext oCtx, IYPMPriceableEntity priceable, YFCDocument inDoc);
   protected abstract YFCDocument getAPIOutput(YFSContext oCtx, YFCDocument inDoc, IYPMPriceableEntity priceable);
   protected abstract IYPMPriceableEntity getPriceableFor(YFSContext oCtx, YFCDocument inDoc);
   protected abstract boolean instantiateAndRunRules(IYPMPriceableEntity priceable);
   protected abstract void checkPrimaryPrice(YFSContext oCtx, IYPMPriceableEntity priceable);
   

   private void runRules(YFSContext oCtx, IYPMPriceableEntity priceable)
   {
      _cat.beginTimer("runRules");
      try
      {
          ArrayList<IRule> rules = new ArrayList<IRule>();

          // get the state from a pricing state factory
          IPricingStateFactory stateFactory = getPricingStateFactory();
          IPricingState state = stateFactory.getState(oCtx, priceable, this);
          priceable.getPricedEntity().setRuleState(state);

          // get a list of rules from the factories
          IPricingRuleFactory ruleFactory = getPricingRuleFactory();
          RuleEngine ruleEngine = new RuleEngine();

          // load the custom rules into the engine
          rules.addAll(ruleFactory.getRules(oCtx, priceable));

          // certain rules may have exclusivity and NEED an exclusivity processor.  Its passed in to use by the state and initialized with the rule list
          state.getExclusivityProcessor().initialize(rules);

          // Any previous promotion awards need to be populated into the cart state (along with their line mappings)
          addPreferredAdjustmentsToState(state, priceable);

          // run the rules
          if(_cat.isVerboseEnabled())
          {
             _cat.verbose("Starting state: ");
             _cat.verbose(state.toString());
             _cat.verbose("Running rules....");
          }

          try
          {
             _cat.beginTimer("ruleEngine.runRules");
             ruleEngine.runRules(state, rules, priceable.getPricing_Date(), true);
          }
          catch(YFCException yex)
          {
             throw(yex);
          }
          catch(Exception ex)
          {
             // Checked and other exceptions are wrapped in YFCException, while a YFCException is
             // rethrown as it is.
             throw(new YFCException(ex));
          }
          finally
          {
             _cat.endTimer("ruleEngine.runRules");
          }

          if(_cat.isVerboseEnabled())
          {
             _cat.verbose("Ending state: ");
             _cat.verbose(state.toString());
             _cat.verbose("Done.");
          }

          // release the cart state resources back to the factory
          stateFactory.releaseState(state, this, priceable);
      }
      finally
      {
         _cat.endTimer("runRules");
      }
   }

   protected IPricingStateFactory getPricingStateFactory()
   {
     return new YPMPricingStateFactory();
   }

   protected abstract IPricingRuleFactory getPricingRuleFactory();
   
   protected abstract YFCDocument getTemplateDoc(YFSContext oCtx, YFCDocument inDoc);

   public void registerContext(YFSContext oCtx)
   {
     YFCTransactionContext.getInstance().set(oCtx);
   }

   /**
    * This method takes the pricedLine array and extracts all the PromotionAwards.  It then loads
    * the awards into a list which resides in the state for the line.  It is a preloading or "pre-award"
    * method that treats the items sitting in the database as the first ones to award into
    */
   private void addPreferredAdjustmentsToState(IPricingState state, IYPMPriceableEntity priceable)
   {
      // The index counts every priced line, including ones that are not YPMPricedOrderLine, so it
      // stays in step with the line positions used as matrix paths.
      int i = 0;
      for(Object line : priceable.getPricedEntity().getPricedLineList())
      {
         if(line instanceof YPMPricedOrderLine)
         {
            YPMPricedOrderLine pricedLine = (YPMPricedOrderLine)line;
            if(pricedLine.getPromotionAwardList() != null)
               state.populatePreferredPromotionAwards(pricedLine.getPromotionAwardList(), i, pricedLine.getQuantity(), pricedLine.getIsLineSplit());
         }
         i++;
      }
      ((YPMRuleEngineState)state).finalizePreferredPromotionAwards();
   }
}
