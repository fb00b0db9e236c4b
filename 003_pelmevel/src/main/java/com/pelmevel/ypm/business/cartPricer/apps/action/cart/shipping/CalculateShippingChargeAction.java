/*
 * Replaces the cart's ShippingCharge property with a charge computed by a configured user exit.
 * execute reads the current charge, and getShippingCharge looks up the user exit. When one is set,
 * getShippingCharge first completes item and order exclusions for the exclusivity id, builds an
 * Order XML document from the cart state using the user exit's template, and reads the result from
 * its Shipping element. When no user exit is configured, the charge is left as it was.
 */
package com.pelmevel.ypm.business.cartPricer.apps.action.cart.shipping;

import com.comergent.api.appservices.rulesEngine.IState;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ypm.business.cartPricer.api.IPricingState;
import com.pelmevel.ypm.business.cartPricer.api.RuleEngineDoubleProperty;
import com.pelmevel.ypm.business.cartPricer.apps.BasePricingAction;
import com.pelmevel.ypm.business.cartPricer.bizAPI.YPMRuleEngineState;
import com.pelmevel.ypm.japi.ue.YPMCalculateShippingChargeUE;

import org.w3c.dom.Document;

public class CalculateShippingChargeAction extends BasePricingAction {
	public CalculateShippingChargeAction( YFSContext oCtx ) {
		this.oCtx = oCtx;
	}
	
	/**
	 * The one-argument constructor leaves sExclusivityId null, and that null is what reaches
	 * completeItemAndOrderExclusions.
	 */
	public CalculateShippingChargeAction( YFSContext oCtx, String  exclusivityId ) {
		this.oCtx = oCtx;
		sExclusivityId = exclusivityId;
	}

	public void execute(IState state) {
		RuleEngineDoubleProperty shippingCharge = 	(RuleEngineDoubleProperty)getRuleEngineDoubleProperty( state, "cart",  "ShippingCharge" );
		Double dShippingChargeFromUE = getShippingCharge( state,  shippingCharge.doubleValue());
		_cat.verbose("Shipping charge from UE is " + dShippingChargeFromUE );
		// Multiplying by zero and then adding sets the value in place, keeping the same property
		// object the state holds.
		if( dShippingChargeFromUE != null ) { // UE returns some charge
			shippingCharge.multiply(Double.valueOf(0.0)).add( dShippingChargeFromUE);
		}
	}

	/**
	 * Returns null only when no user exit is configured; otherwise it returns a charge of at least
	 * 0 or throws a YFCException.
	 */
	private Double getShippingCharge( IState state, double inputValue ) {
        IPricingState cartState = (IPricingState) state;
        
        try {
        	_cat.beginTimer("calculateShippingChargeUE");
        	YPMCalculateShippingChargeUE oUserExit = (YPMCalculateShippingChargeUE) oCtx.getUserExit( "ypm.ue.calculateShippingCharge.class");		// Get user exit
	        // The early return happens before exclusions are completed, so without a user exit
	        // that step is skipped entirely.
	        if ( YFCObject.isVoid( oUserExit ) ) {	// if User exit has not been configured or disabled
	        	return null; 						// no shipping charge
	        }
	        ((YPMRuleEngineState)state).getExclusivityProcessor().completeItemAndOrderExclusions( sExclusivityId, this );
	        YFCDocument ueDoc = YFCDocument.createDocument();	        
	        YFCDocument templateDoc = YCPTemplateManager.getInstance().getUserExitTemplate( oCtx, "ypm.ue.calculateShippingCharge.class");
	        
	        // A user exit with no template is an error (YFS10430) rather than a reason to fall
	        // back to the old charge.
	        if(templateDoc == null ) {
				YFCException yex = new YFCException( "YFS10430" );
				yex.setAttribute( "UserExit", "ypm.ue.calculateShippingCharge.class");
				throw yex;
	        }
	        
	        YFCElement template = templateDoc.getDocumentElement();
	        YFCElement userExitDocElem = (YFCElement) cartState.getXML( ueDoc, template, "Order");
	        ueDoc.appendChild(userExitDocElem );
	        
	        _cat.debug( "<<<<<------ GetOrderShippingChargeUE input : " + ueDoc.getDocumentElement());
	        Document ueOutDoc = oUserExit.calculateShippingCharge(oCtx, ueDoc.getDocument());
	        _cat.debug( "<<<<<------ GetOrderShippingChargeUE output : " + ueOutDoc.getDocumentElement());
        
        	YFCDocument outDoc = YFCDocument.getDocumentFor( ueOutDoc );
        	
        	// Both an output without a root element and a root without a Shipping child raise
        	// YFS10013.
        	YFCElement shipElem = outDoc.getDocumentElement() == null ? null : outDoc.getDocumentElement().getChildElement("Shipping");
			if( shipElem == null) {
				YFCException yex = new YFCException( "YFS10013" );
				yex.setAttribute( "UserExit", "ypm.ue.calculateShippingCharge.class");
				throw yex;
			}
			double dShippingCharge = shipElem.getDoubleAttribute( "ShippingCharge" );
			// A negative charge from the user exit is clamped, so -5 becomes 0.
			return YFCDoubleUtils.max(0, dShippingCharge);
        	
        }
        catch(YFSUserExitException ex) {
			YFCException yex = new YFCException( ex, ex.getMessage() );
			yex.setAttribute( "UserExit", "ypm.ue.calculateShippingCharge.class");
			throw yex;
        }
        finally {
        	// Runs on every exit, including the early null return and the thrown errors, so the
        	// timer is always closed.
        	_cat.endTimer("calculateShippingChargeUE");
        }
	}

	private YFSContext oCtx;
	private String sExclusivityId = null;
	private static final YFCLogCategory _cat =YFCLogCategory.instance( CalculateShippingChargeAction.class );
}
