/*
 * Accumulates available inventory for one promise line over one date window and writes it out as
 * XML. Each addChoice call wraps a choice in an available-node record and runs processOption on
 * it. processOption sums the choice's supplies into onhand and future quantities and adds them
 * both to that node and to this window's running totals. It does the same for each supporting
 * choice, recursively. getXML then emits the window totals as attributes, filtered by the
 * template, plus one child per recorded node.
 */
package com.pelmevel.omp.business.promising.availability;

import com.pelmevel.omp.business.promising.YFSPromiseLine;
import com.pelmevel.omp.business.promising.YFSPromiseProdLineChoice;
import com.pelmevel.shared.omp.promising.YFSPromiseSupply;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance covers one line and one window; totals only grow as choices are added and are never
 * reset.
 */
public class OMPPromiseAvailableDate
{
   private static YFCLogCategory LOG = YFCLogCategory.instance( 
   		OMPPromiseAvailableDate.class );
   		
   /**
    * The header reached through this line supplies the current date used to tell onhand supply
    * from future supply.
    */
   private YFSPromiseLine      oPromiseLine		= null;
   private YFCDate            tsStart;
   private YFCDate            tsEnd;
   private double              dAvailQty;
   private double              dOnhandQty;
   private double              dFutureQty;
   private boolean             bHasInfinite;
   /**
    * One available-node record per addChoice call, in call order; getXML writes them out in that
    * order.
    */
   private List                listAvailNodes;

   /**
    * Constructor
    * 
    * @param line
    * @param dateStart
    * @param dateEnd
    */
   public OMPPromiseAvailableDate(YFSPromiseLine line, YFCDate dateStart, YFCDate dateEnd)
   {
      // Totals start at zero, and the dates go through the setters so both are converted by the
      // header's date conversion.
      this.tsStart = null;
      this.tsEnd = null;
      this.dAvailQty = 0.0;
      this.dOnhandQty = 0.0;
      this.dFutureQty = 0.0;
      this.bHasInfinite = false;
      this.listAvailNodes = new ArrayList();
      oPromiseLine = line;
      setStartDate( dateStart );
      setEndDate( dateEnd );
   }

   /**
    * Takes a choice and analyzes supply for the dates, accumulating supply as
    * applicable.
    * 
    * @param choice
    */
   public void addChoice( YFSPromiseProdLineChoice choice )
   {
   	LOG.beginTimer( "addChoice" );
   	if (LOG.isDebugEnabled()) {
	   	LOG.debug( "Analyzing choice to available date: "+this );
	      LOG.debug( choice );
   	}

      // The node is filled before it is stored, so it already holds the choice's quantities,
      // including those of its supporting choices.
      OMPPromiseAvailableNode oAvailNode = new OMPPromiseAvailableNode( choice );
      processOption( oAvailNode, choice );
      listAvailNodes.add( oAvailNode );

      LOG.endTimer( "addChoice" );
   }
   private void processOption( OMPPromiseAvailableNode oAvailNode, YFSPromiseProdLineChoice choice )
   {
      double dChoiceOnhandQty = 0;
      double dChoiceFutureQty = 0;
      double dChoiceAvailQty = 0;
      boolean bChoiceHasInfinite = false;
      // for each supply node, look at supply dates for valid supply
      // for date range. Constraints and variables are not considered here.
      for (Iterator iter = choice.getItemNode().getColSupply().iterator(); iter.hasNext(); )
      {
         // A supply counts only if its window covers the whole requested range: it must start no
         // later than tsStart and end no earlier than tsEnd.
         YFSPromiseSupply supply = (YFSPromiseSupply) iter.next();
         // look for supplies that are valid in our date range
         if (YFCDateUtils.GTE( tsStart, supply.getFirstShipDate(), true)
         		&& YFCDateUtils.LTE( tsEnd, supply.getLastShipDate(), true))
         {
	         if (LOG.isDebugEnabled())
	         	LOG.debug( "Adding supply for date range "+supply );

	         // usable supply
         	if (supply.isTrackedSupply() && !supply.isUnplannedSupply())
         	{
		            // Tracked, planned supply is onhand or future depending on the header's
		            // current date; any other supply adds no quantity and only marks the choice as
		            // unlimited.
		            if (supply.isOnhandSupply( oPromiseLine.getPromiseHeader().
		            		getNow().getYDate() ))
		               dChoiceOnhandQty += supply.getAvailableQty();
		            else 
		               dChoiceFutureQty += supply.getAvailableQty();
	         }
	         else 
	            bChoiceHasInfinite = true;
         }
		 else {
	         if (LOG.isDebugEnabled()) {
	         	LOG.debug( "Supply not valid for date range "+supply );
	         }
		 }   
      }

      // if partial substitution is not allowed, trim the available qty to
      // the max value of the choice's inventory quantity variable
	  if (!choice.getPromiseLine().getPromiseHeader().isPartialSubstitutionAllowed())
      {
         // Onhand is capped first and future gets what remains, so the sum stays within the cap.
         // For example, with a max of 50, onhand 60 and future 30 become 50 and 0, a total of 50.
         dChoiceOnhandQty = Math.min( choice.getInvQtyVar().getMaxValue(), dChoiceOnhandQty );
         dChoiceFutureQty = Math.min( choice.getInvQtyVar().getMaxValue() - dChoiceOnhandQty, dChoiceFutureQty );
      }

      // fill the summary numbers
      dChoiceAvailQty = dChoiceFutureQty + dChoiceOnhandQty;
      // Each bucket goes both to the window totals and to the node, so summed over all nodes they
      // match the window totals.
      dAvailQty += dChoiceAvailQty;
      oAvailNode.addAvailableQuantity( dChoiceAvailQty ); 

      dFutureQty += dChoiceFutureQty;
      oAvailNode.addFutureQuantity(dChoiceFutureQty);
      
      dOnhandQty += dChoiceOnhandQty;
      oAvailNode.addOnhandQuantity(dChoiceOnhandQty);

      // The flag is only ever set to true, so one unlimited choice marks the window and its node
      // for good.
      if (bChoiceHasInfinite) {
      	bHasInfinite = bChoiceHasInfinite;
      	oAvailNode.setHasInfiniteInventory( bChoiceHasInfinite );
      }

      // do this for supporting choices too
		if( choice.getSupportingChoices() != null ) {
			// Supporting choices are processed into the same node and totals, each capped
			// separately by its own quantity variable when partial substitution is off.
			for (Iterator iterSupportChoice = choice.getSupportingChoices().iterator(); iterSupportChoice.hasNext(); ) {
	            YFSPromiseProdLineChoice supportChoice = 
	            		(YFSPromiseProdLineChoice) iterSupportChoice.next();
	         processOption( oAvailNode, supportChoice );
			}
		}
	}
   
   /**
    * Sets end date
    * @param date
    */
   public void setEndDate( YFCDate date )
   {
      // Both dates are stored in converted form, so the range check and the XML use the converted
      // values.
      tsEnd = OMPPromiseAvailableHeader.convertDateToUse( date );
   }
   
   /**
    * Sets start date
    * @param date
    */
   public void setStartDate( YFCDate date )
   {
      tsStart = OMPPromiseAvailableHeader.convertDateToUse( date );
   }
   
   /**
    * Returns end date
    * @return
    */
   public YFCDate getEndDate()
   {
      return tsEnd;
   }
   
   /**
    * Returns start date
    * @return
    */
   public YFCDate getStartDate() 
   {
      return tsStart;
   }
   
   /**
    * Returns XML
    * @param template
    * @return
    */
   public YFCElement getXML( YFCDocument doc, YFCElement template, String sElementName)
   {
      YFCElement elemOut = doc.createElement( sElementName );
      setAttributes( elemOut, template );
      if (template != null) {
	      for (Iterator iterNodes = template.getChildren(); iterNodes.hasNext(); ) {
	         YFCElement templateNode = (YFCElement) iterNodes.next();
	         // Of the template's child elements, only ShipNodeAvailableInventory produces output;
	         // any other child is skipped.
	         if (YFCCommon.equals( templateNode.getTagName(), "ShipNodeAvailableInventory" )) {
	            appendAvailableShipNodesXML( doc, elemOut, templateNode );
	         }
	      }
      }
      
      return elemOut;
   }

   private void appendAvailableShipNodesXML( YFCDocument doc, YFCElement elemOut, YFCElement templateNode )
   {
      // The wrapper element is created even without an Inventory template, in which case it stays
      // empty.
      YFCElement elemOutShipNodes = elemOut.createChild( "ShipNodeAvailableInventory" );
      YFCElement tmplAvailableShipNode = templateNode.getChildElement( "Inventory" );

      if (tmplAvailableShipNode != null)
      {
         for (Iterator iterAvailNodes = listAvailNodes.iterator(); iterAvailNodes.hasNext(); ) {
            OMPPromiseAvailableNode oAvailNode = (OMPPromiseAvailableNode) iterAvailNodes.next();
            YFCElement elemAvailNode = oAvailNode.getXML( doc, tmplAvailableShipNode, "Inventory" );
            elemOutShipNodes.appendChild(elemAvailNode);
         }
      }      
   }

   private void setAttributes( YFCElement elemOut, YFCElement template )
   {
   	// A missing template, or one with no attributes, writes all six attributes; otherwise only the
   	// ones the template names are written.
   	boolean bIncludeAll = template == null || template.getAttributes().size() == 0;
      if (bIncludeAll || template.hasAttribute( "StartDate" )) {
         elemOut.setAttribute( "StartDate", tsStart );
      }

      if (bIncludeAll || template.hasAttribute( "EndDate" )) {
         elemOut.setAttribute( "EndDate", tsEnd );
      }

      if (bIncludeAll || template.hasAttribute( "AvailableQuantity" )) {
         elemOut.setQtyAttribute( "AvailableQuantity", dAvailQty );
      }

      if (bIncludeAll || template.hasAttribute( "AvailableOnhandQuantity" )) {
         elemOut.setQtyAttribute( "AvailableOnhandQuantity", dOnhandQty );
      }
      if (bIncludeAll || template.hasAttribute( "AvailableFutureQuantity" )) {
         elemOut.setQtyAttribute( "AvailableFutureQuantity", dFutureQty );
      }
      if (bIncludeAll || template.hasAttribute( "AvailableFromUnplannedInventory" )) {
         elemOut.setAttribute( "AvailableFromUnplannedInventory", bHasInfinite );
      }
   }
   
   
   /**
    * Returns promise line
    * @return
    */
   public YFSPromiseLine getPromiseLine()
   {
      return oPromiseLine;
   }
   
   /**
    * Returns string representation of default object
    * 
    */
   @Override
   public String toString()
   {
      // Shows the converted start and end dates and the available total, for debug logging.
      return "AvailDate["+tsStart+"-"+tsEnd+": "+dAvailQty+"]";
   }

}
