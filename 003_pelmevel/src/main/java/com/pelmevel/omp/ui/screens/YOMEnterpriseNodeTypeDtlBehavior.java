/*
 * Runs a detail screen where inbound (procurement) and outbound handling costs are each entered
 * either per unit or per unit weight, with the basis chosen by radio buttons. setDefaults first
 * sets the radios, field enablement and the default weight UOM and currency from the detail model
 * and a locale lookup. It then attaches one shared item listener that keeps the cost fields and
 * weight UOM combos in step with the chosen basis. Before saving, the cost of the basis not chosen
 * is forced to zero. hasError adds a mandatory weight UOM check on top of the base validation.
 */
package com.pelmevel.omp.ui.screens;

import com.pelmevel.omp.ui.screens.forms.YOMEnterpriseNodeTypeDtl;
import com.pelmevel.omp.ui.screens.util.YOMPEnterpriseLocale;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class YOMEnterpriseNodeTypeDtlBehavior extends YCPDetailsBehavior{
	 
	 /**
	  * Assigned in setDefaults; every other method dereferences it, so setDefaults must run before
	  * them.
	  */
	 YOMEnterpriseNodeTypeDtl myForm = null;
	 
	 /**
	  * Created only while null, so repeated setDefaults calls reuse the same listener instance.
	  */
	 ItemListener itemListener =null;
	 
	 
	 /**
	  * Picks the initial radio for each direction and disables the inputs of the other basis. It
	  * reads the detail model and, when available, the locale defaults for the calling
	  * organization.
	  */
	 private void initializeRadio(){
		 YFCElement inputElement = super.getDetailModelDocument().getDocumentElement();
		 // The locale document may be null, in which case the weight UOM and currency defaults
		 // below are skipped and the model keeps its own values.
		 YFCDocument locale=YOMPEnterpriseLocale.getLocaleCode(inputElement.getAttribute("CallingOrganizationCode"));	 		
								 			
			// mode 1: editing an existing record
			if(mode == 1){
				// Exact string match: "0.00" selects the by-weight basis, while any other text,
				// such as "12.50" or "0", selects per unit.
				if(inputElement.getAttribute("ProcurementHandlingCostPerUnit").equals("0.00")){
					myForm.radInboundHandlingCostPerUnitWeight.setSelected(true);
					myForm.txtProcurementHandlingCostPerUnit.setEnabled(false);											
				}
				else{
					myForm.radInboundHandlingCostPerUnit.setSelected(true);
					myForm.txtProcurementHandlingCostPerUnitWeight.setEnabled(false);										
					myForm.cbProcurementWeightUOM.setEnabled(false);
					// Although the per-unit basis is chosen, the weight UOM still gets the locale
					// default, so switching to by-weight later starts with a value.
					if(locale!=null)
						getDetailModelElement().setAttribute("ProcurementWeightUOM",locale.getDocumentElement().getAttribute("WeightUom"));										
				}	
				
				if(inputElement.getAttribute("OutboundHandlingCostPerUnit").equals("0.00")){
					myForm.rbOutboundHandlingCostPerUnitWeight.setSelected(true);										
					myForm.txtOutboundHandlingCostPerUnit.setEnabled(false);
				}
				else{
					myForm.rbOutboundHandlingCostPerUnit.setSelected(true);		
					myForm.txtOutboundHandlingCostPerUnitWeight.setEnabled(false);																			
					myForm.cbOutboundWeightUOM.setEnabled(false);
					if(locale!=null)
						getDetailModelElement().setAttribute("OutboundWeightUOM",locale.getDocumentElement().getAttribute("WeightUom"));															
				}	
			}
			else{								
				// New record: both directions start per unit, and the weight UOMs and currency
				// take the locale defaults when present.
				myForm.rbOutboundHandlingCostPerUnit.setSelected(true);										
				myForm.radInboundHandlingCostPerUnit.setSelected(true);												
				myForm.txtProcurementHandlingCostPerUnitWeight.setEnabled(false);										
				myForm.cbProcurementWeightUOM.setEnabled(false);											
				myForm.txtOutboundHandlingCostPerUnitWeight.setEnabled(false);										
				myForm.cbOutboundWeightUOM.setEnabled(false);	
				if(locale!=null)
				{
					getDetailModelElement().setAttribute("ProcurementWeightUOM",locale.getDocumentElement().getAttribute("WeightUom"));
					getDetailModelElement().setAttribute("OutboundWeightUOM",locale.getDocumentElement().getAttribute("WeightUom"));
					getDetailModelElement().setAttribute("Currency",locale.getDocumentElement().getAttribute("Currency"));											
				}
			}
	 }
	 

	 @Override
	 public void setDefaults() {	
		myForm = (YOMEnterpriseNodeTypeDtl)getForm();		
		// This runs before the listeners are attached, so these setSelected calls do not trigger
		// the handler's resets to "0.00" that would wipe loaded costs.
		initializeRadio();					
		if(itemListener ==null ){
			itemListener = new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
		         	// Text written into whichever cost field is disabled, so the inactive basis
		         	// always shows zero.
		         	String value = "0.00";
		         	
		         	// Handlers are chosen by source identity. When a pair switches, the branch for
		         	// the deselected radio and the branch for the selected radio leave the fields
		         	// in the same state, so the order of the two events does not matter.
		         	if(myForm.radInboundHandlingCostPerUnit == (e.getSource()))
		         	{
			        	 if(e.getStateChange() == ItemEvent.SELECTED){
			        			myForm.txtProcurementHandlingCostPerUnit.setEnabled(true);
			        			myForm.txtProcurementHandlingCostPerUnitWeight.setText(value);
								myForm.txtProcurementHandlingCostPerUnitWeight.setEnabled(false);											
								myForm.cbProcurementWeightUOM.setEnabled(false);
			        	 	}
			        	 else{
								myForm.txtProcurementHandlingCostPerUnit.setEnabled(false);
								myForm.txtProcurementHandlingCostPerUnit.setText(value);											
								myForm.txtProcurementHandlingCostPerUnitWeight.setEnabled(true);					
								myForm.cbProcurementWeightUOM.setEnabled(true);											
						}
			         }
         
			     	else if(myForm.radInboundHandlingCostPerUnitWeight == (e.getSource()))
			     	{
			     		if(e.getStateChange() == ItemEvent.SELECTED){
			        		myForm.txtProcurementHandlingCostPerUnit.setEnabled(false);			        		
			        		myForm.txtProcurementHandlingCostPerUnit.setText(value);
							myForm.txtProcurementHandlingCostPerUnitWeight.setEnabled(true);					
							myForm.cbProcurementWeightUOM.setEnabled(true);
			        	}
	        	 		else{
	        	 				myForm.txtProcurementHandlingCostPerUnit.setEnabled(true);
	        	 				myForm.txtProcurementHandlingCostPerUnitWeight.setEnabled(false);
	        	 				myForm.txtProcurementHandlingCostPerUnitWeight.setText(value);
	        	 				myForm.cbProcurementWeightUOM.setEnabled(false);
	        	 				
	        	 		}
			     	}
			     	else if(myForm.rbOutboundHandlingCostPerUnit == (e.getSource()))
			     	{
			        	 if(e.getStateChange() == ItemEvent.SELECTED){
			        		  myForm.txtOutboundHandlingCostPerUnit.setEnabled(true);
			        		 myForm.txtOutboundHandlingCostPerUnitWeight.setEnabled(false);			        		 
			        		 myForm.txtOutboundHandlingCostPerUnitWeight.setText(value);
			        		 myForm.cbOutboundWeightUOM.setEnabled(false);
	        	 			}
	        	 		else{
								myForm.txtOutboundHandlingCostPerUnit.setEnabled(false);			        	
								myForm.txtOutboundHandlingCostPerUnit.setText(value);
			        	 		myForm.txtOutboundHandlingCostPerUnitWeight.setEnabled(true);
								myForm.cbOutboundWeightUOM.setEnabled(true);										
						}
			     	}
			     	else if(myForm.rbOutboundHandlingCostPerUnitWeight == (e.getSource()))
			     	{
			     		if(e.getStateChange() == ItemEvent.SELECTED){
			        		myForm.txtOutboundHandlingCostPerUnit.setEnabled(false);
			        		myForm.txtOutboundHandlingCostPerUnitWeight.setEnabled(true);
			        		myForm.txtOutboundHandlingCostPerUnit.setText(value);
							myForm.cbOutboundWeightUOM.setEnabled(true);
			        	}
	        	 		else{
							myForm.txtOutboundHandlingCostPerUnit.setEnabled(true);
							myForm.txtOutboundHandlingCostPerUnitWeight.setText(value);
	        	 			myForm.txtOutboundHandlingCostPerUnitWeight.setEnabled(false);
							myForm.cbOutboundWeightUOM.setEnabled(false);
	        	 				
	        	 			}
			     	}
			      }
			  };
		}
		// The same listener serves all four radios and tells them apart by event source.
		myForm.radInboundHandlingCostPerUnit.addItemListener(itemListener);
		myForm.radInboundHandlingCostPerUnitWeight.addItemListener(itemListener);
		myForm.rbOutboundHandlingCostPerUnit.addItemListener(itemListener);
		myForm.rbOutboundHandlingCostPerUnitWeight.addItemListener(itemListener);
		
	 }
	 
	 
	 @Override
	 public void beforeSaveActions(YFCElement modelDoc){
		 
		// Each selected basis zeroes the opposite cost attribute in the saved element, so a record
		// carries a nonzero cost for only one basis per direction.
		if(myForm.rbOutboundHandlingCostPerUnit.isSelected())
			modelDoc.setAttribute("OutboundHandlingCostPerUnitWeight",0.0);
		if(myForm.radInboundHandlingCostPerUnit.isSelected())
			modelDoc.setAttribute("ProcurementHandlingCostPerUnitWeight",0.0);
		if(myForm.rbOutboundHandlingCostPerUnitWeight.isSelected())
			modelDoc.setAttribute("OutboundHandlingCostPerUnit",0.0);					
		if(myForm.radInboundHandlingCostPerUnitWeight.isSelected())
			modelDoc.setAttribute("ProcurementHandlingCostPerUnit",0.0);
		}
	 
	 @Override
	 public boolean hasError(){
		 // Base validation runs first; the weight UOM check runs only if that passes, and true
		 // means an error was found.
		 boolean hasError = false;		 
		 hasError = super.hasError();		 
		 if(!hasError){		
			 hasError = validateSellerOrg();			 
		 }
		 return hasError;
	 }
	 
		private boolean validateSellerOrg() {
			// Outbound is checked before inbound and the method returns at the first failure, so
			// at most one error message is shown.
			if(myForm.rbOutboundHandlingCostPerUnitWeight.isSelected())
			{
				if(YFCObject.isVoid(getDetailModelElement().getAttribute("OutboundWeightUOM")))
				{
					showError(myForm, getString("Weight_UOM_Is_Mandatory"));
					return true;
				}				
			}
			if(myForm.radInboundHandlingCostPerUnitWeight.isSelected())
			{
				if(YFCObject.isVoid(getDetailModelElement().getAttribute("ProcurementWeightUOM")))
				{
					showError(myForm, getString("Weight_UOM_Is_Mandatory"));
					return true;
				}				
			}
			return false;
		}
	 


	}
