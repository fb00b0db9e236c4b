/*
 * Runs a quantity unit-of-measure detail screen. It keeps the rounding-precision field in line
 * with the allow-fractions flag and fills Description from MasterData when a UOM code is picked.
 * setData holds loading true around the inherited load, the precision setup and listener
 * registration, so the lookup listener ignores events fired meanwhile. setDefaults sets the lookup
 * defaulting for a new blank record and fills the description when no unit is set. It also treats
 * mode 1 as a flag that turns processUomCode into a no-op.
 */
package com.pelmevel.ycm.ui.screens;

import com.pelmevel.ycm.ui.screens.forms.YCMUomDtl;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBox;

public class YCMQtyUomDtlBehavior extends YCPDetailsBehavior {
	
     YCMUomDtl myForm = null;
     /**
      * Set in mode 1; once it is true, processUomCode leaves Description untouched.
      */
     private boolean isModeChange = false;
     private boolean loading =false;
    private ActionListener uomCodeListener=null;
 
     public void setData() {
       
       myForm = (YCMUomDtl)this.getForm();
		loading = true;
		super.setData();
		setupFractionAllowedFields();
		setupActionListener();
		loading = false;
        
     }
     
     public void setDefaults(){       
       // Only in mode 0 with no UnitOfMeasure is the lookup given its defaulting map.
       if (YFCObject.equals(this.getMode(),0L) 
           &&
           YFCObject.isVoid(this.getDetailModelElement().getAttribute("UnitOfMeasure"))
         )
       {
          setLookupClientProperties();
       }
	   if(YFCObject.isVoid(this.getDetailModelElement().getAttribute("UnitOfMeasure"))){
		   // With no unit chosen, this sets Description to a single space.
		   processUomCode();
	   }
	   
           if(this.getMode()==1){	   
               isModeChange=true;
	   }

     }
     
    private void setupActionListener(){
        // The null check registers the listener once, even if setData runs again.
        if(YFCObject.isNull(uomCodeListener)){
            uomCodeListener = new ActionListener(){
	   		public void actionPerformed(ActionEvent ev){	
	   			if (loading) return;
	   			processUomCode(); 
	   		}	   		
	   	};
    		myForm.lkpUomCode.addActionListener(uomCodeListener);
    	}
    }
	
     private void setLookupClientProperties(){

       Map defaultingMap = new HashMap();
       // The values Uom and UomDescription are the same attribute names that processUomCode reads
       // from the MasterData Uoms entries.
       defaultingMap.put("xml:/ItemUOMMaster@UnitOfMeasure", "Uom");
       defaultingMap.put("xml:/ItemUOMMaster@Description", "UomDescription");  
	
       this.myForm.lkpUomCode.putClientProperty( "YCPLookup.defaultingMap",
                                                defaultingMap
                                               );
     }

     public YFCBehavior.EventHandler[] getEventHandlers(){
       return new YFCBehavior.EventHandler[] {
	 new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed",
				      "action", "actionPerformed",
				      true	    		      
				      ),
	 new YFCBehavior.EventHandler("chkAllowFractionInConversion", "chkAllowFractionInConversionClicked",
				      "action", "actionPerformed" 
				      )
       };
     }
     
     public void chkAllowFractionInConversionClicked(ActionEvent ev){       
       JCheckBox box = null;
       
       box = (JCheckBox)ev.getSource();
      if(box.isSelected()){
	  updatePrecisionField(true);
      }else{
	  updatePrecisionField(false);
      }
     }

     private void setupFractionAllowedFields(){
       YFCElement detailElem = (YFCElement)getDetailModelElement();            

       String fractionsAllowed = detailElem.getAttribute("AllowFractionsInConversion");
       boolean isEditable = true;

       // Any value other than exactly Y, including a missing attribute, locks the precision field.
       if(!YFCObject.equals("Y",fractionsAllowed)){
	 isEditable = false;	
       }

       updatePrecisionField(isEditable);
     }
     
     private void updatePrecisionField(boolean isEditable){
       if(!isEditable){
           // Locking also resets QtyUOMRoundingPrecision to 0, so no precision remains once
           // fractions are turned off.
           getDetailModelElement().setAttribute("QtyUOMRoundingPrecision","0");
           this.myForm.txtQuantityUomRoundingPrecision.setEditable(false);	   
       }else{
           myForm.txtQuantityUomRoundingPrecision.setEditable(true);
       }       
     }

	 private void processUomCode(){
         if(!isModeChange){
           YFCElement detailElem  =  getDetailModelElement();
    	   String selectedUomCode = detailElem.getAttribute("UnitOfMeasure");
		   if(YFCObject.isVoid(selectedUomCode))
		   {
			    detailElem.setAttribute("Description"," ");
		   }
		   else                  
		   {
		   	   YFCElement masterDataElem=detailElem.getChildElement("MasterData",true);
		   	   YFCElement uomsForTypeElem=masterDataElem.getChildElement("Uoms",true);
		   	   YFCElement singleUOMForType=null;
		   	   boolean slotFound = false;
			
			   // Stops at the first Uoms child whose Uom equals the selected code. With no match,
			   // Description keeps its previous value.
			   for (Iterator i = uomsForTypeElem.getChildren(); i.hasNext(); ) {
                                    singleUOMForType = (YFCElement) i.next();
                                    if (YFCObject.equals(selectedUomCode,singleUOMForType.getAttribute("Uom"))) {
                                        slotFound = true;
                                        break;
                                    }
			   }
			   if(slotFound){
				    detailElem.setAttribute("Description",singleUOMForType.getAttribute("UomDescription"));
			   }
		   }
		    
	     }
	 }

}
