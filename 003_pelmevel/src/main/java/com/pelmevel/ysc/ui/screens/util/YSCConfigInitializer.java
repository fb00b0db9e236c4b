/*
 * Registers client customizations when initialize runs: a resource-tree delete check that refuses
 * deletion while any task type still references the resource, and a transaction extender that
 * replaces a transaction's Activities with an activity list posted from the backend. It also
 * registers document-type tabs and base-process-type form mappings in the shared repository. It
 * then puts an icon label in the frame's system tray whose HTML tooltip shows the change request
 * ID and short description. The class listens to that label itself, so entering or clicking the
 * label rebuilds the tooltip with a fresh backend call.
 */
package com.pelmevel.ysc.ui.screens.util;

import com.pelmevel.ycp.sm.ui.screens.YCPResourceTreeBehavior;
import com.pelmevel.ycp.ui.screens.util.YCPFontManager;
import com.pelmevel.ycp.ui.screens.util.YCPUISystem;
import com.pelmevel.ycp.wf.ui.screens.YCPWFTransactionBehavior;
import com.pelmevel.ycp.wf.ui.screens.util.YCPWFDocumentTypeRepository;
import com.pelmevel.ycp.wf.ui.screens.util.YCPWFRepository;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.YFCFrame;
import com.pelmevel.yfc.ui.util.YFCConfigInitializer;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;

/**
 * Acts both as the config initializer and as the MouseListener for the tray label; only entered
 * and clicked events do any work.
 */
public class YSCConfigInitializer implements YFCConfigInitializer, MouseListener {

	 @Override
	public void initialize() {
		 initializeValidateTaskTypeAssociation();
		 initializeTransactionActivityMasterData();
		 initializeProcessModelingTabs();
		 
		 // The backend post inside initAppContext returns its document before the label is built,
		 // so initialize does not finish until the change request details have come back.
		 initAppContext();
	 }
	 private void initAppContext(){
		    YFCDocument inDoc = YFCDocument.createDocument("ChangeRequestUser");
			inDoc.getDocumentElement(); 
				
			// The root element's ChangeRequestID and ShortDescription attributes are the only
			// values read from the reply.
			YFCDocument outDoc = YCPUISystem.getFrame().post("com.pelmevel.ysc.ui.backend.YSCChangeRequestAPI", "getChangeRequestDetails", inDoc);
			YFCElement changeRequestElem = outDoc.getDocumentElement();
			
			JLabel changeRequest = new JLabel();
			
			changeRequest.setText(null);
			// updateAppContext refreshes a label only when its name equals AppContext, so this
			// name and that check must stay in step.
			changeRequest.setName("AppContext");
			changeRequest.setIcon(YCPUISystem.getFrame().getIcon("com/pelmevel/ycp/ui/icons/change_request.gif"));
			
			StringBuilder tooltip = new StringBuilder();
							
			tooltip.append("<html><body>");
			tooltip.append("<table border=0 cellpadding=2 cellspacing=0>");
			// Each tooltip row takes a localized caption from getString, then the attribute value,
			// inside a font tag built from the current locale's font.
			tooltip.append("<tr><td><font  ").append(getCurrentFont()).append(">").append(YCPUISystem.getFrame().getString("Change_Request_ID")).append(": ").append(changeRequestElem.getAttribute("ChangeRequestID"));

			tooltip.append("</font></td></tr><tr><td><font  ").append(getCurrentFont()).append(">").append(YCPUISystem.getFrame().getString("Short_Description")).append(": ").append(changeRequestElem.getAttribute("ShortDescription"));
			
			tooltip.append("</font></td></tr></table></body></html>"); 
			
			changeRequest.setToolTipText(tooltip.toString());
			
			YCPUISystem.getFrame().addToSysTray(changeRequest);	
			
			// This instance handles the label's mouse events, so updateAppContext receives them.
			changeRequest.addMouseListener(this); 
		
	}
 
	 private void initializeValidateTaskTypeAssociation() {
		 // The extender's result is true when the delete may proceed and false after an error
		 // popup.
		 YCPResourceTreeBehavior.addExtender(new YCPResourceTreeBehavior.ResourceTreeExtender() {
			
			@Override
			public boolean validateDelete(YCPResourceTreeBehavior behavior, YFCElement elem) {
				
				
				boolean isTaskTypeAssociated=false;
				
				YFCDocument inTaskType=YFCDocument.createDocument("TaskType");
				YFCElement inTaskTypeElem=inTaskType.getDocumentElement();
				
				inTaskTypeElem.setAttribute("ResourceIdOverride",elem.getAttribute("ResourceId"));
				
				// Lists the task types whose ResourceIdOverride equals the element's ResourceId;
				// any child in the result means the resource is still in use.
				YFCDocument listTaskType=behavior.getForm().getFrame().post("/yantra/entities/TaskType/list", "", inTaskType);
				
				if(listTaskType.getDocumentElement().hasChildNodes()){
					behavior.getForm().getFrame().popupError(behavior.getString("Resource_Id_is_Associted_with_Task_Type"));
		            isTaskTypeAssociated=true;
				}
				return !isTaskTypeAssociated; 
			}
		});
		
	}
	 private void initializeTransactionActivityMasterData()
	    {
	        YCPWFTransactionBehavior.addExtender(new YCPWFTransactionBehavior.TransactionExtender()
	        {


	            // Does nothing when tran is null.
	            public void addMasterData(YFCFrame frame, YFCElement tran)
	            {
	                YFCDocument doc = YFCDocument.createDocument("Activity");
	                if(tran != null)
	                {
	                	// The transaction's ProcessTypeKey is mapped to a base process type, which
	                	// filters the posted activity list.
	                	String baseProcessTypeKey = YCPWFRepository.getBaseProcessType(tran.getAttribute("ProcessTypeKey"));
	                    YFCElement oActyGrpElem = doc.getDocumentElement().createChild("BaseActivityGroup");
	                    oActyGrpElem.setAttribute("BaseProcessType", baseProcessTypeKey);
	                    // The URL is the frame's base URL followed by
	                    // com.pelmevel.ycp.wf.ui.backend.YCPWFRepositoryAPI.
	                    YFCDocument outDoc = frame.post((new StringBuilder()).append(frame.getBaseURL()).append("com.pelmevel.ycp.wf.ui.backend.").append("YCPWFRepositoryAPI").toString(), "listActivity", doc);
	                    // Any existing Activities child is removed before the reply's root element
	                    // is imported, so the transaction does not keep the old list beside the
	                    // new one.
	                    YFCElement activityList = tran.getChildElement("Activities");
	                    if(activityList != null)
	                        tran.removeChild(activityList);
	                    tran.importNode(outDoc.getDocumentElement());
	                }
	            }

			
	        }
	        );
	   
	    }
	 private void initializeProcessModelingTabs()
	    {
	        // Five document-type tabs are registered, each with a number, a code, a name and an
	        // icon path. Eight base process types are then each mapped to a form ID, and
	        // ORDER_DELIVERY, RECEIPT, LOAD_DELIVERY and PACK all share YCPWF070.
	        YCPWFDocumentTypeRepository repos = YCPWFDocumentTypeRepository.getInstance();
	        repos.registerDocumentTypeTab(20, "0001", "Order", "/com/pelmevel/ycp/ui/icons/baseorderdocument.gif");
	        repos.registerDocumentTypeTab(40, "1001", "Load", "/com/pelmevel/ycp/ui/icons/basedocumentload.gif");
	        repos.registerDocumentTypeTab(71, "5001", "Container", "/com/pelmevel/ycp/ui/icons/documenttype.gif");
	        repos.registerDocumentTypeTab(73, "7001", "Work_Order", "/com/pelmevel/ycp/ui/icons/documenttype.gif");
	        repos.registerDocumentTypeTab(75, "0020", "Opportunity", "/com/pelmevel/ycp/ui/icons/documenttype.gif");
	        repos.registerBaseProcessTypeForm("ORDER_FULFILLMENT", "YCPWF072");
	        repos.registerBaseProcessTypeForm("ORDER_NEGOTIATION", "YCPWF071");
	        repos.registerBaseProcessTypeForm("ORDER_DELIVERY", "YCPWF070");
	        repos.registerBaseProcessTypeForm("RECEIPT", "YCPWF070");
	        repos.registerBaseProcessTypeForm("LOAD_DELIVERY", "YCPWF070");
	        repos.registerBaseProcessTypeForm("PACK", "YCPWF070");
	        repos.registerBaseProcessTypeForm("VAS", "YCPWF085");
	        repos.registerBaseProcessTypeForm("OPPORTUNITY_FULFILLMENT", "YOPWF070");
	    }
	 /**
	  * Builds the attributes of an HTML font tag from the locale's font. For example, a 12-point
	  * bold font gives size='12' style='1', since style is the AWT style integer.
	  */
	 private String getCurrentFont() {
			Font font = YCPFontManager.getFont(YCPUISystem.getFrame().getYFCLocale().getLocaleCode(), true);
			
			String fontString = "face='"+font.getFontName()+"' size='"+font.getSize()+"' style='"+font.getStyle()+"'";
			
			return fontString;
			
		}
		

	 private void updateAppContext(MouseEvent event){
				// Refreshes the tooltip (change request ID and short description) of the system tray label
			
			if(event.getSource() instanceof JLabel){
				JLabel tracer = (JLabel) event.getSource(); 
				// Only the label named AppContext is refreshed; events from any other label are
				// ignored.
				if("AppContext".equals(tracer.getName())){
					
					YFCDocument inDoc = YFCDocument.createDocument("ChangeRequestUser");
					inDoc.getDocumentElement(); 
						
					// Each entry or click sends a new backend post, so the tooltip shows the
					// change request as it is at that moment.
					YFCDocument outDoc = YCPUISystem.getFrame().post("com.pelmevel.ysc.ui.backend.YSCChangeRequestAPI", "getChangeRequestDetails", inDoc);
					
					YFCElement changeRequestElem = outDoc.getDocumentElement();
			
					StringBuilder tooltip = new StringBuilder();
	
					tooltip.append("<html><body>");
					tooltip.append("<table border=0 cellpadding=2 cellspacing=0>");
					tooltip.append("<tr><td><font  ").append(getCurrentFont()).append(">").append(YCPUISystem.getFrame().getString("Change_Request_ID")).append(": ").append(changeRequestElem.getAttribute("ChangeRequestID"));

					tooltip.append("</font></td></tr><tr><td><font  ").append(getCurrentFont()).append(">").append(YCPUISystem.getFrame().getString("Short_Description")).append(": ").append(changeRequestElem.getAttribute("ShortDescription"));
					
					tooltip.append("</font></td></tr></table></body></html>"); 

					tracer.setToolTipText(tooltip.toString());
				}
			}
				
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		updateAppContext(e);
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		updateAppContext(e);		

	}

	/**
	 * Exit, press and release events are ignored.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
	 
}
