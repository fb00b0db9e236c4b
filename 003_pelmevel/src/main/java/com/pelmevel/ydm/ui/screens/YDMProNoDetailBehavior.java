/*
 * Drives a detail screen for PRO number ranges. It trims the master-data SCAC list to LTL
 * carriers, switches the range fields between editable and read-only according to the
 * GenerationScheme attribute, and validates the ranges before save. init runs the base setup,
 * caches the form, then calls setFields, which reads the model and toggles the widgets. Choosing
 * any generation-scheme radio button fires radGenSchemeChanged, which blanks the range attributes
 * when the scheme is not SYSTEM and then reapplies setFields. hasError adds three checks to the
 * base validation and shows at most one message, on the Swing event thread.
 */
package com.pelmevel.ydm.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ydm.ui.screens.forms.YDMProNoDetail;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.util.YFCException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

public class YDMProNoDetailBehavior extends YCPDetailsBehavior
{	
	/**
	 * Cached in init and again in radGenSchemeChanged. setFields and hasError read widgets through
	 * it, so init must run before either of them.
	 */
	YDMProNoDetail myForm = null;
	
	/**
	 * Shared by every instance. These are the model attributes cleared when the scheme moves away
	 * from SYSTEM. Only names already present on the model are touched, so a listed attribute the
	 * model lacks has no effect.
	 */
	private static List oAttrList = new ArrayList();
	static
	{
		oAttrList.add("ProNo1Prefix");
		oAttrList.add("ProNo1Start");
		oAttrList.add("ProNo1End");
		oAttrList.add("ProNo2Prefix");
		oAttrList.add("ProNo2Start");
		oAttrList.add("ProNo2End");
		oAttrList.add("CheckDigitAlgo");
		oAttrList.add("NotificationThreshold");
        oAttrList.add("NotificationServiceKey");
        oAttrList.add("CheckDigitAlgo_CodeShortDescription");
	}
		
	public YDMProNoDetailBehavior()
	{

	}

    /**
     * The form must be cached before setFields runs, because setFields reads every widget it
     * toggles through myForm.
     */
    public void init(Object obj)
    {
        super.init(obj);
        myForm = (YDMProNoDetail) getForm();        
        setFields();
    }
	
	public  void setDefaults()
	{
		/* Description:
		 * 		It will remove the scac that is not an LTL Carrier.
		 * 
		 * Input:
		 * 		DetailModelElement, the root element of the detail model.
		 * 
		 * Output:
		 * 		None (If the detail model is updated, then it will 
		 * 				automatically refresh on the UI).
		 * 
		 * Algorithm :
		 * 		Get the 'Scacs' element under 'MasterData' from the model. This becomes
		 * 		the scacList element.
		 * 		Get the list of SCACs whose CarrierType is LTL.
		 * 		Loop through scacList element and remove the children that are not part of that list.   
		 */
		YFCElement rootElem = getDetailModelElement();

		//First check for the element "MasterData" under root.
		//If Not found, then add it. 
		YFCElement masterDataElem = rootElem.getChildElement("MasterData", true);
		
		//Get the element "Scacs" under master data.
		YFCElement scacListElem = masterDataElem.getChildElement("Scacs");
		
        //If no Scacs element or no Scac children exist, then there is nothing to filter. 
		if(scacListElem != null && scacListElem.hasChildNodes())
		{
	        // The server list is fetched only when there are SCAC children to filter, so an empty
	        // model costs no call.
	        Set oLTLScacList = getLTLScacList();
	        
	        Iterator i = scacListElem.getChildren();
	        while(i.hasNext())
	        {
	        	YFCElement scacElem = (YFCElement)i.next();
	        	// A SCAC is kept only when its ScacKey matches a key in the LTL set. For example,
	        	// with the set {A, B}, children A, C and B leave A and B in the model.
	        	if(!oLTLScacList.contains(scacElem.getAttribute("ScacKey")))
	        	{
	        		//If it is not in the set, then remove it from the Model.
	        		scacListElem.removeChild(scacElem);
	        	}
	        }			
		}
		
	}
	
	/**
	 * Posts an empty SCACAndService document to the list API and gathers the ScacKey of each
	 * returned entry whose CarrierType is exactly LTL. A carrier listed under several services
	 * adds one key, because the result is a set.
	 */
	private Set getLTLScacList()
	{
		Set oScacSet = new HashSet();
		
		YFCDocument inDoc = YFCDocument.createDocument("SCACAndService");
		YFCDocument outDoc = 
			getForm().getFrame().post("/yantra/entities/ScacAndService/list", "", inDoc);
		
        Iterator i = outDoc.getDocumentElement().getChildren();
        while(i.hasNext())
        {
        	YFCElement serviceElem = (YFCElement)i.next();
        	if(YFCObject.equals("LTL", serviceElem.getAttribute("CarrierType")))
        	{
        		if((!oScacSet.contains(serviceElem.getAttribute("ScacKey"))))
        		{
        			oScacSet.add(serviceElem.getAttribute("ScacKey"));	
        		}
        	}
        }
        
        return oScacSet;
	}

	/**
	 * Any GenerationScheme other than SYSTEM puts the range, notification and check-digit widgets
	 * in read-only mode. Only the first range's start and end switch their mandatory flag through
	 * the YFCXMLBinding.isMandatory client property; the second range's fields are never given
	 * that property here.
	 */
	private void setFields()
	{
        YFCElement rootElem = getDetailModelElement();
        if(!(YFCObject.equals("SYSTEM", rootElem.getAttribute("GenerationScheme"))))
        {
            myForm.pnlSysGenDataDtl.setEnabled(false);
            myForm.txtNotificThresh.setEditable(false);
            myForm.txtProEnd1.setEditable(false);
            myForm.txtProEnd1.putClientProperty("YFCXMLBinding.isMandatory","false");
            myForm.txtProEnd2.setEditable(false);
            myForm.txtProPrefix1.setEditable(false);
            myForm.txtProPrefix2.setEditable(false);
            myForm.txtProStart1.setEditable(false);
            myForm.txtProStart1.putClientProperty("YFCXMLBinding.isMandatory","false");
            myForm.txtProStart2.setEditable(false);
            myForm.lkpCheckDigitAlgo.setEnabled(false);
            myForm.lkpNotificService.setEnabled(false);
        }
        else
        {
            myForm.pnlSysGenDataDtl.setEnabled(true);
            myForm.txtNotificThresh.setEditable(true);
            myForm.txtProEnd1.setEditable(true);
            myForm.txtProEnd1.putClientProperty("YFCXMLBinding.isMandatory","true");
            myForm.txtProEnd2.setEditable(true);
            myForm.txtProPrefix1.setEditable(true);
            myForm.txtProPrefix2.setEditable(true);
            myForm.txtProStart1.setEditable(true);
            myForm.txtProStart1.putClientProperty("YFCXMLBinding.isMandatory","true");
            myForm.txtProStart2.setEditable(true);
            myForm.lkpCheckDigitAlgo.setEnabled(true);
            myForm.lkpNotificService.setEnabled(true);
        }
    }
    
	/**
	 * Wires the save button and all three generation-scheme radio buttons. Each radio button goes
	 * to the same handler, which reads the chosen scheme back from the model rather than from the
	 * event.
	 */
	public YFCBehavior.EventHandler[] getEventHandlers() {
		
		return new YFCBehavior.EventHandler[] 
		                               {
		                               	new YFCBehavior.EventHandler("btnSave", "btnSaveActionPerformed", "action", "actionPerformed",true),
		                               	new YFCBehavior.EventHandler("radGenSchemeSystem", "radGenSchemeChanged", "action", "actionPerformed"),	
		                               	new YFCBehavior.EventHandler("radGenSchemeExternal", "radGenSchemeChanged", "action", "actionPerformed"),
		                               	new YFCBehavior.EventHandler("radGenSchemeNoGen", "radGenSchemeChanged", "action", "actionPerformed")
		                               };
	}
	
	public void radGenSchemeChanged(ActionEvent ev)
	{
        YFCElement actionData = getDetailModelElement();
        
        String radioGenScheme = actionData.getAttribute("GenerationScheme");
        
        // Leaving SYSTEM wipes every listed range, check-digit and notification value, so
        // switching back to SYSTEM starts from empty fields rather than the old ones.
        if(!(YFCObject.equals("SYSTEM", radioGenScheme)) )
        {
            Map oAttributesMap = actionData.getAttributes(true);
            
            Iterator i = oAttributesMap.keySet().iterator();
            while(i.hasNext())
            {
                String sAttrName = (String)i.next();
                if(getAttrsToBeBlankedOut().contains(sAttrName))
                {
                	//Set the attribute to blank.
                	actionData.setAttribute(sAttrName, "");
                }
            }            
        }
        
        // setFields runs for every scheme, so choosing SYSTEM again re-enables the fields and
        // restores their mandatory flags.
        myForm = (YDMProNoDetail) getForm();        
        setFields();  
	}
    
    /**
     * The checks run in a fixed order: base checks, then range 1, then range 2, then the
     * check-digit rule. Each check is skipped once an earlier one has failed, so only the first
     * failure's message is shown.
     */
    public boolean hasError()
    {
        boolean bRetVal = false;
        int iErrorMsg = 0;
        YFCElement actionData = getForm().getModel();

        bRetVal = super.hasError();

        // A range is checked only when its start is filled. Start 100 with end 50 fails and start
        // 100 with end 100 passes. A blank end, or a value getLongAttribute cannot parse, also
        // fails with message 2.
        if( !bRetVal )
        {
            //Check for the values of ProNo1End and ProNo1Start.
            if( !YFCObject.isVoid(actionData.getAttribute("ProNo1Start")) )
            {
                if( YFCObject.isVoid(actionData.getAttribute("ProNo1End")) )
                {
                    iErrorMsg = 2;
                    bRetVal = true;
                }
                else
                {
                    try
                    {
                        long lStart = actionData.getLongAttribute("ProNo1Start");
                        long lEnd = actionData.getLongAttribute("ProNo1End");

                        if( lEnd < lStart)
                        {
                            iErrorMsg = 2;
                            bRetVal = true;
                        }
                    }
                    catch(NumberFormatException ex)
                    {
                        iErrorMsg = 2;
                        bRetVal = true;
                    }
                }
            }
        }

        // Same rule as range 1, reported with message 3.
        if( !bRetVal )
        {
            //Check for the values of ProNo2End and ProNo2Start.
            if( !YFCObject.isVoid(actionData.getAttribute("ProNo2Start")) )
            {
                if( YFCObject.isVoid(actionData.getAttribute("ProNo2End")) )
                {
                    iErrorMsg = 3;
                    bRetVal = true;
                }
                else
                {
                    try
                    {
                        long lStart = actionData.getLongAttribute("ProNo2Start");
                        long lEnd = actionData.getLongAttribute("ProNo2End");

                        if( lEnd < lStart)
                        {
                            iErrorMsg = 3;
                            bRetVal = true;
                        }
                    }
                    catch(NumberFormatException ex)
                    {
                        iErrorMsg = 3;
                        bRetVal = true;
                    }
                }
            }
        }
        
        if( !bRetVal )
        {
        	//Check Digit Algo is mandatory when the system generation scheme is selected.
            String sCheckDigit = actionData.getAttribute("CheckDigitAlgo");
            // This reads the radio button's state on the form, not the model's GenerationScheme.
            if( YFCObject.isVoid(sCheckDigit) && myForm.radGenSchemeSystem.isSelected())
            {
                iErrorMsg = 1;
                bRetVal = true;
            }        	
        }

        // invokeAndWait blocks this thread until the popup code has run on the Swing event thread.
        // Any exception from that hand-off is rethrown wrapped in YFCException.
        if( bRetVal )
        {
            try
            {
                if( iErrorMsg == 1 )
                {
                    SwingUtilities.invokeAndWait( new Runnable()
                    {
                        public void run()
                        {
                            showErrorMessage(1);
                        }
                    });
                }
                else if( iErrorMsg == 2 )
                {
                    SwingUtilities.invokeAndWait( new Runnable()
                    {
                        public void run()
                        {
                            showErrorMessage(2);
                        }
                    });
                }
                else if( iErrorMsg == 3 )
                {
                    SwingUtilities.invokeAndWait( new Runnable()
                    {
                        public void run()
                        {
                            showErrorMessage(3);
                        }
                    });
                }
            }
            catch (Exception ex)
            {
                throw new YFCException(ex);
            }
        }

        return bRetVal;
    }

    /**
     * Maps the code from hasError to a localized string key and shows the resulting text in the
     * frame's error popup.
     */
    private void showErrorMessage(int i)
    {
        String sErrorMsg = "";

        if( i == 1 )
        {
            sErrorMsg = getString("Check_Digit_Algorith_is_mandatory");
        }
        else if( i == 2 ) 
        {
            sErrorMsg = getString("ProNo1End_should_be_greater_than_ProNo1Start");
        }
        else if( i == 3 )
        {
            sErrorMsg = getString("ProNo2End_should_be_greater_than_ProNo2Start");
        }

        getForm().getFrame().popupError(sErrorMsg);
    }
    
    /**
     * Returns the shared static list itself, not a copy.
     */
    private List getAttrsToBeBlankedOut()
    {
        return oAttrList;
    }
}
