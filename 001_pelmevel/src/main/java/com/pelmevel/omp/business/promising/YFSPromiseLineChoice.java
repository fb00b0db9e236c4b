/*
 * Models one choice the promise solver can make for a promise line: a candidate node with a
 * priority, a quantity variable, and running consumed and reservation quantities. Changes to the
 * consumed and reservation quantities and to the elimination level first fire a property-change
 * event holding the old value under a name that resetProperty matches to restore the field, so
 * solver backtracking can undo them. The parent-value methods convert the quantity bounds to and
 * from the parent line's units using a ratio read from a YFSPromiseProdLine. Eligibility checks,
 * elimination and selection are handed to the promise line using this choice's key.
 */
package com.pelmevel.omp.business.promising;

import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.solver.YCPSlvBacktrackedObject;
import com.pelmevel.ycp.solver.YCPSlvDoubleVariable;
import com.pelmevel.ycp.solver.YCPSlvKeyObject;
import com.pelmevel.ycp.solver.YCPSlvProblem;
import com.pelmevel.yfc.util.YFCCommon;

/* Abstract choice that can be made by the promise solver for this
   promise line.
*/
public abstract class YFSPromiseLineChoice extends YCPSlvBacktrackedObject implements YCPSlvKeyObject
{
    public YFSPromiseLineChoice(YCPSlvProblem poProblem)
    {
	super(poProblem);
    }

    private String nodeKey = "";
    private String organization_Code = "";
    /**
     * Initialised after the super constructor has stored the problem, so getProblem() is available
     * here; the variable's min, max and current values are in this line's own units.
     */
    private YCPSlvDoubleVariable  quantity =
         new YCPSlvDoubleVariable(getProblem());
    private double priority = 0.0;
    private  String sKey   = null;
    private  YFSPromiseLine promiseLine;
    private double consumedQty = 0.0;
    /**
     * Stays -1 until eliminate(String, int) records a level; the single-argument eliminate leaves
     * it unchanged.
     */
    private int eliminationLevel = -1;
    private double reservationSupportedQty = 0.0;
    private double reservationConsumedQty = 0.0;


    // Set the key of the promiseLineChoice.

    protected void setKey(String s)
    {
        sKey = s;
    }

    // Get the key for the promiseline choice.
    public String getKey()
    {
        return(sKey);
    }

    /**
     * This key is what every promiseLine lookup below uses, so the choice must have its key set
     * before isRequired, eliminate or select are called.
     */
    public Object getObjectKey()
    {
       return getKey();
    }

    /*
      The node that the choice has been made for.
    */
    public String getNodeKey()
    {
	return(nodeKey);
    }

    public void setNodeKey(String s)
    {
	nodeKey = s;
    }

    public double getPriority()
    {
       return(priority);
    }

    public void setPriority(double d)
    {
	priority = d;
    }

    public String toString()
    {
        String x = " \n Assignment - Node: " + nodeKey + " ;Priority: " + priority;

        x = x + "\n ----------------------------------------------";
        x = x + "\n    Min Value: " + quantity.getMinValue() +
	       			        "; Max Value: " + quantity.getMaxValue();
        return(x);
    }

    public YFSPromiseLine getPromiseLine()
    {
        return(promiseLine);
    }

    public void setPromiseLine(YFSPromiseLine poPromiseLine)
    {
        promiseLine = poPromiseLine;
    }

    public double getConsumedQty()
    {
        return(consumedQty);
    }

    public void addConsumedQty(double pdQty)
    {
        // A zero change is skipped so no property event is fired for it; otherwise the old total
        // is reported before it is changed, letting resetProperty put it back.
        if(pdQty != 0)
        {
            firePropertyChangeEvent("ConsumedQty", new Double(consumedQty), null);
            consumedQty += pdQty;
        }
    }

    public void setConsumedQty(double pdQty)
    {
        if(consumedQty != pdQty)
        {
            firePropertyChangeEvent("ConsumedQty", new Double(consumedQty), null);
            consumedQty = pdQty;
        }
    }

    /**
     * Undoes a recorded change: the value must be a Double, or an Integer for EliminateLevel, else
     * the cast throws; names not listed are ignored.
     */
    public void resetProperty(String psPropertyName, Object pValue)
    {
        if(YFCUtils.equals(psPropertyName, "ConsumedQty"))
        {
            consumedQty = ((Double)pValue).doubleValue();
        }
        else if (YFCUtils.equals(psPropertyName, "ReservationConsumedQty"))
        {
		    reservationConsumedQty = ((Double)pValue).doubleValue();
        }
        else if (YFCUtils.equals(psPropertyName, "ReservationSupportedQty"))
        {
		    reservationSupportedQty = ((Double)pValue).doubleValue();
        }
        else if(YFCUtils.equals(psPropertyName, "EliminateLevel"))
        {
            eliminationLevel = ((Integer)pValue).intValue();
        }
    }

    // The promise line is expected to be a YFSPromiseProdLine.
    private double getRatioToParent()
    {
        // Throws ClassCastException if the line is any other kind of promise line.
        return(((YFSPromiseProdLine)promiseLine).getRatioToParent());
    }

    public double getMinParentValue()
    {
        // Truncates toward zero via the long cast, e.g. min 10 with ratio 4 gives 2.5 and returns
        // 2.
        double value=(long)(quantity.getMinValue()/getRatioToParent()) ;
        return (value);
    }

    public double getMaxParentValue()
    {
        double value = (long)(quantity.getMaxValue()/getRatioToParent());


        return (value);
    }

    public double getParentValue()
    {
        double value = (long)(quantity.getValue()/getRatioToParent());

        return (value);
    }

    public void setMinParentValue(double pdValue)
    {
        // No rounding when going down to this line's units: parent 3 with ratio 4 sets a minimum
        // of 12.
        double q=pdValue * getRatioToParent();

        quantity.setMinValue(q);
    }
    public void setMaxParentValue(double pdValue)
    {
        double q=pdValue * getRatioToParent();
	// Without a node the maximum quantity is left unchanged.
	if(YFCCommon.isVoid(nodeKey))
		return;
        quantity.setMaxValue(q);
    }
    public void setParentValue(double pdValue)
    {
        double q = pdValue * getRatioToParent();

        quantity.setCurrentValue(q);
    }

    // Common name used when printing the choice.
    public String getName()
    {
        // Needs setPromiseLine to have been called, as do the delegating methods below.
        return(promiseLine.getLineId() + ":::" + getKey());
    }

    public String getOrganization_Code()
    {
        return(organization_Code);
    }

    public void setOrganization_Code(String p_code)
    {
        organization_Code = p_code;
    }

    public YCPSlvDoubleVariable getQuantityVar()
    {
        return(quantity);
    }

    public boolean isRequired()
    {
        return(promiseLine.isKeyRequired(getObjectKey()));
    }

    public boolean isPossible()
    {
        return(promiseLine.isKeyPossible(getObjectKey()));
    }

    public boolean isRemainingPossible()
    {
  	return(promiseLine.isKeyRemainingPossible(getObjectKey()));
    }

    public boolean eliminate(String psReason, int pnLevel)
    { 
  	// The old level is reported before it is replaced so a backtrack can restore it through
  	// resetProperty.
  	firePropertyChangeEvent("EliminateLevel", new Integer(eliminationLevel), null);
  	eliminationLevel = pnLevel;
        return(promiseLine.eliminateKey(getObjectKey(), psReason));
    }

    public boolean eliminate(String psReason)
    {
        return(promiseLine.eliminateKey(getObjectKey(), psReason));
    }
    
    public boolean select()
    {
        return(promiseLine.selectKey(getObjectKey()));
    }

    public double getReservationConsumedQty()
    {
	return(reservationConsumedQty);
    }

    public double getReservationSupportedQty()
    {
	return(reservationSupportedQty);
    }

    public void setReservationConsumedQty(double pdReservationQty)
    {
        // Like setConsumedQty, an unchanged value fires no event.
        if(reservationConsumedQty != pdReservationQty)
        {
            firePropertyChangeEvent("ReservationConsumedQty", new Double(reservationConsumedQty), null);
            reservationConsumedQty = pdReservationQty;
        }
    }

    public void setReservationSupportedQty(double pdReservationQty)
    {
        if(reservationSupportedQty != pdReservationQty)
        {
            firePropertyChangeEvent("ReservationSupportedQty", new Double(reservationSupportedQty), null);
            reservationSupportedQty = pdReservationQty;
        }
    }
}
