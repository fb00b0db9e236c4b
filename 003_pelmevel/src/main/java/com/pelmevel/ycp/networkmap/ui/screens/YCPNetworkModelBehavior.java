/*
 * Hosts a JViews SDM network diagram inside a details screen. It handles the loading progress
 * dialog, zoom and pan toolbar actions, link creation and edits to the MasterData lists. init
 * shows a modal progress dialog on a separate thread while the superclass init loads the screen,
 * then hides it. addMapView restores the saved view transform from the input element, moves its
 * "diagram" child into a new document, builds a YCPNetworkDiagrammer, installs the interactors and
 * keyboard accelerators, and returns to select mode. Subclasses supply the stylesheet and the
 * hooks used by link creation, Delete key handling, double clicks and list replacement.
 */
package com.pelmevel.ycp.networkmap.ui.screens;

import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.pelmevel.ycp.networkmap.ui.screens.utils.YCPNetworkDiagrammer;
import com.pelmevel.ycp.ui.screens.YCPBehavior;
import com.pelmevel.ycp.ui.screens.YCPDetailsBehavior;
import com.pelmevel.ycp.ui.screens.forms.YCPLookupContainer;
import com.pelmevel.ycp.ui.screens.util.YCPScreenUtils;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.ui.YFCBehavior;
import com.pelmevel.yfc.ui.YFCPanel;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.IlvGraphicEnumeration;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.IlvZoomFactorVisibilityFilter;
import ilog.views.accelerator.IlvDeleteSelectionAccelerator;
import ilog.views.accelerator.IlvFitToSizeAccelerator;
import ilog.views.accelerator.IlvSelectAllAccelerator;
import ilog.views.accelerator.IlvZoomInAccelerator;
import ilog.views.accelerator.IlvZoomOutAccelerator;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.interactor.IlvMakeSDMLinkInteractor;
import ilog.views.util.IlvProductUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Abstract base for network map screens; most interactor and manager calls need addMapView to have
 * run first, because getDiagrammer is null until then.
 */
@SuppressWarnings("unchecked")
public abstract class YCPNetworkModelBehavior extends YCPDetailsBehavior {
	
	/**
	 * Replaced by each addMapView call; the old instance is first removed from its panel.
	 */
	YCPNetworkDiagrammer diagrammer = null;
	int zoomfactor = 0;
	/**
	 * These six values are the coefficients of the view transformer, filled from the input element
	 * or by retrieveTransformerAttributes and consumed by setInitialMapBox.
	 */
	float currentZoomX1Factor = 0f;
	float currentZoomY1Factor = 0f;
	float currentZoomX2Factor = 0f;
	float currentZoomY2Factor = 0f;
	float currentLongitude = 0f;
	float currentLatitude = 0f;
	/**
	 * Both interactors are created lazily, once, by addInteractors and are reused across later
	 * addMapView calls.
	 */
	IlvMakeSDMLinkInteractor makeLinkInteractor;
	IlvSelectInteractor selectInteractor;
	/**
	 * Endpoints of the last link drawn through the make-link interactor; createSingleLink clears
	 * them before each new link.
	 */
	Object linkFromObject = null;
	Object linkToObject = null;
	/**
	 * Defaults to 40; init replaces it with the yfs.config.map.threshold property when that
	 * property is set.
	 */
	int linkOperationThreshold = 40;
	JProgressBar progressBar;
	JDialog progressDialog;
	private JLabel label;
	
	static {
		// Runs once at class load, before any instance is created, to declare the JViews
		// deployment licenses this screen needs.
		IlvProductUtil.DeploymentLicenseRequired( "JViews-Diagrammer" ) ;
	    IlvProductUtil.DeploymentLicenseRequired( "JViews-Maps" ) ;
	}
	
	
	public YCPNetworkModelBehavior()
	{
		
	}
	
	/**
	 * Each concrete map screen must supply its own stylesheet.
	 */
	abstract public String getStyleSheet();
	
	public Object getLinkFromObject()
	{
		return linkFromObject;
	}
	public void setLinkFromObject(Object obj)
	{
		linkFromObject = obj;
	}
	public Object getLinkToObject()
	{
		return linkToObject;
	}
	public void setLinkToObject(Object obj)
	{
		linkToObject = obj;
	}
	
	public int getLinkOperationThreshold()
	{
		return linkOperationThreshold;
	}
	public void setLinkOperationThreshold(int value)
	{
		linkOperationThreshold = value;
	}
	 
	/**
	 * Only valid after init has created the bar; before that progressBar is null.
	 */
	public void setProgressBarValue(int value)
	{
		progressBar.setValue(value);
	}

	/**
	 * The progress dialog is modal, so show() blocks until hide(); it is shown from a new thread
	 * so this thread can go on to load the screen.
	 */
	@Override
	public void init(Object inputContext) {
		progressBar = new JProgressBar();
		progressBar.setValue(0);
		progressBar.setIndeterminate(false); 
		label = new JLabel(getString("Please_Wait_While_The_Fulfillment_Network_Model_Loads"));
		progressBar.setStringPainted(true);

		final JDialog progressDialog = new JDialog(getForm().getFrame(), getString("Progress_Dialog"), true);
		JPanel progressPanel = new JPanel();
		
		progressDialog.setContentPane(progressPanel);
		progressDialog.getContentPane().setLayout(new GridBagLayout());
		progressDialog.setSize(400, 150);
		
		//set location of the progress dialog
		progressDialog.setLocation(getForm().getFrame().getWidth()/2 - 200
				, getForm().getFrame().getHeight()/2 - 75);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		progressDialog.getContentPane().add(progressBar, gbc);	
		gbc.gridy = 1;
		progressDialog.getContentPane().add(label, gbc);			
		
		progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// Loading may finish before the dialog appears; it then hides itself once shown.
		final AtomicBoolean loadDone = new AtomicBoolean(false);
		// If the dialog thread only reaches show() after hide() has run, this listener hides it as
		// soon as it appears, so the modal dialog is not left open.
		progressDialog.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				if (loadDone.get()) {
					progressDialog.hide();
				}
			}
		});
				
		Thread thread = new Thread(new Runnable() 
	    {
	        @Override
			public void run()
	        {
	            //fire up the dialog
	            progressDialog.show( );
	         }
	    });
	    thread.start();
				
	 	// The property must be an integer string; any other text throws NumberFormatException from
	 	// new Integer and aborts init before super.init runs.
	 	if(!YFCObject.isVoid(
				YFCConfigurator.getInstance().getProperty("yfs.config.map.threshold"))){
			String propertyValue =
				YFCConfigurator.getInstance().getProperty("yfs.config.map.threshold");
			setLinkOperationThreshold(new Integer(propertyValue).intValue());
		}
		// Loading happens here while the dialog is up; the steps below only close it.
		super.init(inputContext);	
 
		progressBar.setValue(0);
		// The flag is set before hide() so a dialog shown later is caught by the componentShown
		// listener.
		loadDone.set(true);
		progressDialog.hide();
	}

	/**
	 * Always sets the inherited mode to 1, whatever the input element holds.
	 */
	public void setMode(YFCElement inputElement) {
		mode = 1;
	}
	
	public int getZoomfactor()
	{
		return zoomfactor;
	}

	/**
	 * Parsing uses the frame locale, so decimal separators follow it, e.g. "1,5" is read as 1.5 in
	 * a comma-decimal locale. An attribute whose double value is 0 leaves its field unchanged. A
	 * parse failure is printed and skips the remaining attributes, but the map is still built.
	 */
	protected void addMapView(YFCElement element, JPanel pnl,
			String styleSheet,JPanel zoomPnl, String mapLabel) {
		
		try
		{
			NumberFormat nf = NumberFormat.getNumberInstance(
					getForm().getFrame().getLocale());
	
			if(element.getDoubleAttribute("ZoomX1Factor")!= 0f) {
				currentZoomX1Factor =
					nf.parse(element.getAttribute("ZoomX1Factor")).floatValue();
			}
			if(element.getDoubleAttribute("ZoomY1Factor")!= 0f) {
				currentZoomY1Factor =
					nf.parse(element.getAttribute("ZoomY1Factor")).floatValue();
			}
			if(element.getDoubleAttribute("ZoomX2Factor")!= 0f) {
				currentZoomX2Factor =
					nf.parse(element.getAttribute("ZoomX2Factor")).floatValue();
			}
			if(element.getDoubleAttribute("ZoomY2Factor")!= 0f) {
				currentZoomY2Factor =
					nf.parse(element.getAttribute("ZoomY2Factor")).floatValue();
			}
			if(element.getDoubleAttribute("CurrentLongitude")!= 0f) {
				currentLongitude =
					nf.parse(element.getAttribute("CurrentLongitude")).floatValue();
			}
			if(element.getDoubleAttribute("CurrentLatitude")!= 0f) {
				currentLatitude =
					nf.parse(element.getAttribute("CurrentLatitude")).floatValue();
			}
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}		
		// The diagram child is moved, not copied: it goes into its own document for the diagrammer
		// and is removed from the input element.
		YFCElement diagramElem = element.getChildElement("diagram");
		YFCDocument mapDocument = YFCDocument.createDocument();
		mapDocument.appendChild(mapDocument.importNode(diagramElem,true));
		element.removeChild(diagramElem);
		if (diagrammer!=null)
			pnl.remove(diagrammer);
		diagrammer = new YCPNetworkDiagrammer (mapDocument, styleSheet);
		addViewToPanel(diagrammer,pnl, mapLabel);
		// Accelerators are added to the new diagrammer's manager on every call, while the
		// interactors are reused from the first call.
		addListeners();
		setInitialMapBox();
	}
	
	private void addViewToPanel(YCPNetworkDiagrammer diagrammer, JPanel pnl, String id)
	{	
		// Row 1 is used, leaving row 0 of the panel free; fill BOTH with weight 1 lets the map
		// take all remaining space.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 0;
		gbc.gridy = 1;
		pnl.add(diagrammer,gbc);
	}
	
	/**
	 * Restores the saved view only when latitude, longitude, X1 and Y2 are all non-zero; Y1 and X2
	 * may be 0. The argument order matches what retrieveTransformerAttributes reads back, so the
	 * two round-trip.
	 */
	protected void setInitialMapBox()
	{
		if (currentLatitude != 0f && currentLongitude != 0f
				&& currentZoomX1Factor != 0f && currentZoomY2Factor != 0f)
		{
			IlvTransformer t = new IlvTransformer(currentZoomX1Factor,
					currentZoomY1Factor, currentZoomX2Factor,
					currentZoomY2Factor, currentLatitude, currentLongitude);
			diagrammer.getManagerView().setTransformer(t);
		}
		setSelectActionMode();
	}

	private void addListeners() {
		addInteractors();
		addAccelerators();
	}
	
	/**
	 * Delete key hook; does nothing here, subclasses override it.
	 */
	public void removeLinksOnly() {
	}

	private void addInteractors() {
		// Make Link Interactor
		if (makeLinkInteractor == null)
		{
			makeLinkInteractor = new IlvMakeSDMLinkInteractor()
			{
				// When both ends are present and differ, the link is not drawn by the engine. The
				// endpoints are recorded, processMakeLink handles them, and select mode replaces
				// this interactor. In all other cases the default behavior runs.
				protected void doIt()
				{
					if(getFromObject()!=null && getToObject()!=null && !YFCCommon.equals(getFrom(),getTo()))
					{
						setLinkFromObject(getFromObject());
						setLinkToObject(getToObject());
						processMakeLink(getFromObject(), getToObject());
						setSelectActionMode();
					}
					else
					{
						super.doIt();
					}
				}
			};
		}
		
		// Selects nodes and links; a double click selects the clicked object and runs the double click action
		if(selectInteractor == null) {
			selectInteractor = new IlvSelectInteractor() 
			{
				public void processMouseEvent (MouseEvent event) 
				{
					 // On a double click the object under the cursor becomes the only selection
					 // before callDoubleClickAction runs. The event is then still passed to the
					 // normal select handling.
					 if(event.getClickCount()==2) {
						 IlvPoint p = new IlvPoint(event.getX(),event.getY());
						 Object obj = getDiagrammer().getEngine().getObject(p, getDiagrammer().getView());
						 getDiagrammer().deselectAll();
					 	 if(obj != null)
					 		getDiagrammer().setSelected(obj,true);
					 	 callDoubleClickAction(event);
					 }
					super.processMouseEvent(event);
				}
			};		
		}
		
		// Applied on every call: objects cannot be moved or edited, and Ctrl adds to the
		// selection.
		selectInteractor.setMoveAllowed(false);	
		selectInteractor.setMultipleSelectionModifier(MouseEvent.CTRL_MASK);
		selectInteractor.setEditionAllowed(false);	
	}
	
	/**
	 * Hook called with the two endpoints of a drawn link; empty here.
	 */
	public void processMakeLink(Object FromObject, Object ToObject) 
	{
	}
	
	/**
	 * Page Down zooms out, Page Up zooms in, Ctrl+F fits to size, Ctrl+A selects all.
	 */
	private void addAccelerators() {
		
		getManagerView().getManager().addAccelerator(new IlvZoomOutAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_DOWN, 0));
		getManagerView().getManager().addAccelerator(new IlvZoomInAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_PAGE_UP, 0));
		getManagerView().getManager().addAccelerator(new IlvFitToSizeAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_F, InputEvent.CTRL_MASK));
		getManagerView().getManager().addAccelerator(new IlvSelectAllAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_A, InputEvent.CTRL_MASK));
		getManagerView().getManager().addAccelerator(new IlvDeleteSelectionAccelerator(KeyEvent.KEY_PRESSED, KeyEvent.VK_DELETE, 0){
			// Replaces the default deletion with removeLinksOnly, and returns true whether or not
			// anything was removed.
			protected boolean handleEvent(IlvManagerView v)
			{
				// The Delete key only acts when modification is allowed
				if(getAllowToModify())
				{
					removeLinksOnly();
				}
				return true;
			}
		});
	}
	
	/**
	 * Reads the current transformer back into the six fields, so a later setInitialMapBox rebuilds
	 * the same view, with float precision.
	 */
	protected void retrieveTransformerAttributes() {
	
		IlvTransformer newT = getManagerView().getTransformer();

		currentZoomX1Factor=new Double(newT.getx11()).floatValue();
		currentZoomY1Factor=new Double(newT.getx12()).floatValue();
		currentZoomX2Factor=new Double(newT.getx21()).floatValue();
		currentZoomY2Factor=new Double(newT.getx22()).floatValue();
		currentLatitude=new Double(newT.getx0()).floatValue();
		currentLongitude=new Double(newT.gety0()).floatValue(); 
	}

	/**
	 * Builds a box around the top-left corners (getX/getY, in view coordinates) of the selected
	 * nodes; links are skipped. For example, corners at (100,50) and (300,200) give min (100,50)
	 * and max (300,200), so the result is (90, 40, 220, 170).
	 */
	protected IlvRect getMapBox() {
		float maxX, minX, maxY, minY = 0, sizeX, sizeY;
		maxX = minX = 0;
		maxY = minY = 0;
		boolean isFirstNode = true;
		IlvGraphic graphicObject;
		IlvRect boundingBox;
		
		for(
				final IlvGraphicEnumeration selectedobjs = getDiagrammer().getEngine().getGrapher().getSelectedObjects();
				selectedobjs.hasMoreElements();
		)
		{
			graphicObject = (IlvGraphic)(selectedobjs.nextElement()); //get an object at a time
			if(!getDiagrammer().getEngine().getGrapher().isLink(graphicObject)) //Check if we got a Node and not a link
			{
				boundingBox = graphicObject.boundingBox(getDiagrammer().getView().getTransformer()); // Get the bounding box of a node
				sizeX = (float) boundingBox.getX();
				sizeY = (float) boundingBox.getY();
	
				{ // Code to calculate the lowest and highest points in a map
					if (isFirstNode) { 
						//Assigning the same x value to minX and maxX for the first time. Since we dont have any value to compare with.
						maxX = minX = sizeX;
					} else {
						
						if (minX > sizeX) {
							minX = sizeX;
						} 
						if (maxX < sizeX) {
							maxX = sizeX;
						} 
					}
					
					if (isFirstNode) { 
						//Assigning the same y value to minY and maxY for the first time. Since we dont have any value to compare with.
						maxY = minY = sizeY;
					} else {
						
						if (minY > sizeY) {
							minY = sizeY;
						} 
						if (maxY < sizeY) {
							maxY = sizeY;
						} 
					}
				} // ends code to calculate the lowest and highest points in a map

				// Set isFirstNode=false after one loop
				isFirstNode = false;
			}
		}
		
		// Returns null when no node is selected, and also when every selected node's corner lies
		// at (0,0).
		if ((minX == 0) && (maxX == 0) && (minY == 0) && (maxY == 0)) { // No nodes or objects have been found, so a map box couldnt be defined. 
			return null;
		}
		
		float pointX, pointY, width, height;
		
		// Enlarge the box by 10 on each side
		pointX = minX - 10; pointY = minY - 10; 
		width = maxX - minX + 20; height = maxY - minY + 20; 
		
		return (new IlvRect(pointX, pointY, width, height));
	}

	
	/**
	 * Handler methods are named here by string, so renaming any btn...ActionPerformed method needs
	 * the matching entry changed too.
	 */
	public EventHandler[] getEventHandlers() {
    	return new EventHandler[] {
    			new EventHandler("btnSelect","btnSelectActionPerformed",
        		"action","actionPerformed"),
        		new EventHandler("btnZoomIn","btnZoomInActionPerformed",
            		"action","actionPerformed"),
            	new EventHandler("btnZoomOut","btnZoomOutActionPerformed",
                    "action","actionPerformed"),
                new EventHandler("btnZoomToFit","btnZoomToFitActionPerformed",
                	"action","actionPerformed"),
                new EventHandler("btnZoomBox","btnZoomBoxActionPerformed",
                	"action","actionPerformed"),
                new EventHandler("btnPan","btnPanActionPerformed","action","actionPerformed")
        };
    }

	public void btnSelectActionPerformed(ActionEvent ev) {
		select();
	}
	
	public void btnZoomInActionPerformed(ActionEvent ev) {
		diagrammer.zoomIn();
		setSelectActionMode();
	}

	public void btnZoomOutActionPerformed(ActionEvent ev) {
		diagrammer.zoomOut();
		setSelectActionMode();
	}
	
	public void btnZoomToFitActionPerformed(ActionEvent ev) {
		diagrammer.zoomToFit();
		setSelectActionMode();
	}

	/**
	 * Unlike the other zoom buttons, this one does not switch back to select mode afterward.
	 */
	public void btnZoomBoxActionPerformed(ActionEvent ev) {
		diagrammer.zoomBox();
	}
	
	public void btnPanActionPerformed(ActionEvent ev) {
		diagrammer.pan();
		diagrammer.repaint();
	}
	
	public void btnCreateSingleLinkActionPerformed(ActionEvent ev) {
		
		createSingleLink();
	}
	
	/**
	 * Pops the top interactor before pushing select, so the stack does not grow. After
	 * createSingleLink pushes the make-link interactor, the call in doIt pops it again.
	 */
	public void setSelectActionMode()
	{
		getManagerView().popInteractor();
		getManagerView().pushInteractor(selectInteractor);
	}
	
	/**
	 * Clears the stored endpoints so values from a previous link are not seen, forbids self links
	 * and puts the make-link interactor on top. Needs addInteractors to have run.
	 */
	public void createSingleLink() 
	{
		setLinkFromObject(null);
		setLinkToObject(null);
		getMakeLinkInteractor().setSelfLinkAllowed(false);
		getManagerView().pushInteractor(getMakeLinkInteractor());
	}
	
	/**
	 * Returns the same six actions whatever bModifyMode is.
	 */
	public String[] getActionsToEnable(boolean bModifyMode) {
		String[] actions = new String[]{
		"btnSelect","btnZoomIn", "btnZoomOut", "btnZoomToFit", "btnZoomBox","btnPan"
		};
		return actions;
	}
	
	/**
	 * May return null when MasterData has no child of that name; MasterData itself is created if
	 * missing.
	 */
	protected YFCElement getMasterDataElement(String nodeName){
		return getNodeByName("MasterData").getChildElement(nodeName);
	}
	
	/**
	 * Creates the child under the detail model element when absent, so later lookups reuse it.
	 */
	protected YFCElement getNodeByName(String nodeName){
		YFCElement node = getDetailModelElement().getChildElement(nodeName);
		if(node==null){
			node = getDetailModelElement().createChild(nodeName);
		}
		return node;
	}
	
	protected String getDisplayForm(String action){
		String displayForm = 
			getScreenManager().getDisplayFormForListAction(action);
		return displayForm;
	}
	
	/**
	 * The client properties let the opened form reach its input element and the behavior to
	 * notify. The three-argument overload sets FormTitle to null.
	 */
	public void loadScreenDialog(YFCElement inputElement, String action, YCPBehavior myBehavior,String title){
		String displayForm = getDisplayForm(action);
		inputElement.setAttribute("FormTitle",title);
		YFCPanel form = getForm().getFrame().newForm(displayForm, inputElement);
		form.putClientProperty("UIInputElem",inputElement);
		form.putClientProperty("UIChangeListener",myBehavior);
		YCPScreenUtils.showDialog(getForm(), form);
	}
	
	public void loadScreenDialog(YFCElement inputElement, String action, YCPBehavior myBehavior ){
		loadScreenDialog(inputElement,action,myBehavior,null);
	}
	
	public void loadLookupDialog(YFCElement inputElement, String action, YCPBehavior myBehavior) {
		loadLookupDialog(inputElement, action, myBehavior, null);
	}
	
	public void loadLookupDialog(YFCElement inputElement, String action, YCPBehavior myBehavior,String clientProperty) {
		
		String displayForm = getDisplayForm(action);
		YCPLookupContainer popupList = new YCPLookupContainer(displayForm, false, inputElement);
		popupList.putClientProperty("UIInputElem", inputElement);
		popupList.putClientProperty("UIChangeListener", myBehavior);
		// The extra flag property is set to "Y" only when a property name is given.
		if(!YFCCommon.isVoid(clientProperty)){
			popupList.putClientProperty(clientProperty, "Y");
		}
		YCPScreenUtils.showDialog(getForm(), popupList);
	}
	
	/**
	 * Applies the overall zoom range, then configures each layer child that names a shapefile;
	 * layers without a shapefile get no name, filter or selectability change.
	 */
	protected void setManagerDefaults(YFCElement layersElement) {
		
		//Set overall map properties
		{
			getManagerView().setZoomFactorRange(
					layersElement.getDoubleAttribute("MinimumZoom"), 
					layersElement.getDoubleAttribute("MaximumZoom"));
		}
		
		{	//Set individual layer properties
			for(YFCIterable children = layersElement.getChildren(); children.hasNext();){
				YFCElement childElem = (YFCElement)children.next();
				String layerName = childElem.getAttribute("LayerName");
				String shapefile = childElem.getAttribute("Shapefile");
				int layerNumber = childElem.getIntAttribute("LayerNumber");
				double minZoom = childElem.getDoubleAttribute("MinimumZoom");
				double maxZoom = childElem.getDoubleAttribute("MaximumZoom");
				
				// A zoom value of 0 means unset; use -1 instead
				if(minZoom==0){
					minZoom = -1;
				}
				if(maxZoom==0){
					maxZoom = -1;
				}
				if(!YFCCommon.isVoid(shapefile)){
					getManager().setLayerName(layerNumber,layerName);
					getManager().getManagerLayer(layerNumber).addVisibilityFilter(
							new IlvZoomFactorVisibilityFilter(
									minZoom,maxZoom));
					
					// Only the Links and Nodes layers stay selectable
					if(!YFCCommon.equals(layerName,"Links") && !YFCCommon.equals(layerName,"Nodes")){
						getManager().setSelectable(layerNumber, false);
					}
				}
			}
		}
		getManagerView().repaint();
		getManagerView().setDoubleBuffering(true);
		getManagerView().setAntialiasing(true);
		
		// Keeps the aspect ratio of the map when rendered in any size, which avoids distorting the map
		getManagerView().setKeepingAspectRatio(true);
	}
	
    protected IlvManagerView getManagerView() {
    	return getDiagrammer().getManagerView();
    }
    
    protected IlvManager getManager() {
    	return getDiagrammer().getManagerView().getManager();
    }
    
    /**
     * Deselects every object currently reported as selected by the diagrammer.
     */
    protected void unhighlightAll() {
    	Iterator iter = getDiagrammer().getSelectedObjects();
    	while(iter.hasNext()){
    		Object obj = iter.next();
    		getDiagrammer().setSelected(obj,false);
    	}
    }
    
    /**
     * Returns the first selected non-link whose ID equals nodeId, or null if none matches.
     */
    protected Object getSelectedNode(String nodeId){
    	for(final Iterator selectedobjs = getDiagrammer().getSelectedObjects();
		selectedobjs.hasNext();){
    		Object obj = selectedobjs.next();
    		if(!getDiagrammer().isLink(obj) &&
    				YFCCommon.equals(nodeId,getDiagrammer().getID(obj))){	//obj is selected
    			return obj;
    		}
    	}
    	return null;
    }
    
    /**
     * Checks whether a link of the given relationship type already exists from one node to another.
     * 0 -> No such relationship found
     * 2 -> Such a relationship already exists
     * 
     * @param fromNode
     * @param toNode
     * @param relationshipTypeId
     * @return 2 if the relationship exists, otherwise 0
     */
    protected int relationshipCount(Object fromNode, Object toNode,String relationshipTypeId) {
    	// Only two results exist, 0 and 2. Each outgoing link of fromNode is keyed as
    	// fromId_toId_typeId, e.g. "A_B_R1", and the requested pair is then looked up by the same
    	// key.
    	int count = 0;
    	IlvSDMEngine engine = getDiagrammer().getEngine();
    	IlvGrapher grapher = engine.getGrapher();

    	IlvGraphic fromNodeGraphic = engine.getGraphic(fromNode,false);
    	engine.getGraphic(toNode,false);
    	IlvGraphicEnumeration fromLinksEnum = grapher.getLinksFrom(fromNodeGraphic);
    	Map map = new HashMap();

    	while(fromLinksEnum.hasMoreElements()){
    		Object linkObj =  engine.getObject(fromLinksEnum.nextElement());
    		if(getDiagrammer().isLink(linkObj)){
    			Object from = getDiagrammer().getSourceNode(linkObj);
    			Object to = getDiagrammer().getTargetNode(linkObj);
    			String relTypeId = (String)getDiagrammer().getObjectProperty(linkObj,"RelationshipTypeID");
    			String fromId = getDiagrammer().getID(from);         
    			String toId = getDiagrammer().getID(to);
    			String key = fromId + "_" + toId + "_" + relTypeId;
	            
    			map.put(key,key);
    			trace(key);
    		}
	    }
    	
    	String selectedFromId = getDiagrammer().getID(fromNode);         
		String selectedToId = getDiagrammer().getID(toNode);
		String selectedKey = selectedFromId + "_" + selectedToId + "_" + relationshipTypeId;
		trace("selected:"+selectedKey);
		if( map.get(selectedKey) != null ){
			count = 2;
		}
	    
	    return count;
    }
    
    /**
     * Shows the warning and returns false when such a link already exists; otherwise returns true.
     */
    protected boolean isUniqueRelationship(YFCPanel pnl,Object fromNode, Object toNode,String relationshipTypeId,String relationshipTypeDescription){
	    
    	int count = relationshipCount(fromNode, toNode,relationshipTypeId);
	    if(count>=2){
	    	showWarningForUniqueRelationship(pnl,relationshipTypeDescription);
	    	return false;
	    }
	    return true;
    }
    
    protected void showWarningForUniqueRelationship(JComponent cmp,String relationshipDesc){
    	showWarningWithoutOption(cmp,
    			YCPScreenUtils.getFormatedString("Relationship_Already_Exists_For_The_Relationship_Type_Arg0",relationshipDesc));
    }
		
	//This method generates a curve factor to diferenciate from multiple links between 2 nodes
	protected void setCurveFactor(Map curvatureMap, String listElementName, String key){
		// Gives each entry of the list a growing factor stored as a string with an "f" suffix.
		// With multiplier 0.17, counts 1 to 5 give 0.17, 0.34, about 0.51, 0.68 and 0.85. Count 6
		// would give 1.02, so the count restarts at 1 with multiplier 0.14. Entries sharing a key
		// value overwrite each other.
		int count = 1;
		double multiplier = .17;
		
	    YFCElement relTypesList = getMasterDataElement(listElementName);    
	    YFCIterable children = relTypesList.getChildren();  

	    while(children.hasNext()){
	    	YFCElement childElem = (YFCElement)children.next();
	    	
	    	double total = count * multiplier;
	    	curvatureMap.put(childElem.getAttribute(key), new Double(total).toString() + "f");
	    	
	    	count++;
	    	// Once the factor would exceed 1, restart with a smaller multiplier
	    	if(count*multiplier>1){
	    		count = 1;
	    		multiplier = multiplier - 0.03;
	    	}
	    }
	}

	/**
	 * Appends a child element "property" with the name attribute and the value as its text.
	 */
	protected void createProperty(YFCElement elem, String name, String value){
	    YFCElement propertyElem = elem.createChild("property");
	    propertyElem.setAttribute("name",name);
	    propertyElem.setNodeValue(value);
	}
    
    /**
     * Counts only direct children with the given node name; a null element gives 0.
     */
    protected int getChildOrgCount(YFCElement element,String nodeName){
		int count = 0;
		YFCElement childElem = null;
		if(element!=null){
			for(YFCIterable children = element.getChildren(); 
			children.hasNext();){
				childElem = (YFCElement)children.next();
				if(YFCCommon.equals(childElem.getNodeName(),nodeName)){
					count++;
				}
			}
		}
		return count;
	}
    
	public void select() {
		setSelectActionMode();
	}
	
	public void callDoubleClickAction(MouseEvent event) {
		
	}
	

	/**
	 * Hook; returning null makes replaceEntireList a no-op.
	 */
	protected String getReplaceListNodeName(String nodeName){
		return null;
	}
	
	/**
	 * Copies oldElem's children under a new root named by the hook, then swaps that list into
	 * MasterData. Nothing happens when oldElem is null.
	 */
	protected void replaceEntireList(String nodeName, YFCElement oldElem){
		String replaceNodeName = getReplaceListNodeName(nodeName);
		if(YFCObject.isVoid(replaceNodeName)){
			return;
		}
		YFCDocument newDoc = YFCDocument.createDocument(replaceNodeName);
		YFCElement newElem = newDoc.getDocumentElement();
		if(!YFCObject.isNull(oldElem)){
			processListData(oldElem,newElem);
			replaceList(newElem, replaceNodeName);
		}
	}
	
	/**
	 * Imports each child into newElem's document before appending; oldElem keeps its own children.
	 */
	protected void processListData(YFCElement oldElem, YFCElement newElem){
		YFCElement childElem = null;
		for(YFCIterable children = oldElem.getChildren(); 
		children.hasNext();){
			childElem = (YFCElement)children.next();				
			newElem.appendChild(newElem.importNode(childElem)); //append node
		}
	}
	
	/**
	 * Removes the current MasterData child of that name, if any, and appends an imported copy of
	 * newList in its place.
	 */
	protected void replaceList(YFCNode newList, String listNodeName){
		YFCElement elementToReplace = getMasterDataElement(listNodeName);		
		if(!YFCObject.isNull(elementToReplace)){
			getNodeByName("MasterData").removeChild(elementToReplace);
		}
		getNodeByName("MasterData").appendChild( //replace node
				getNodeByName("MasterData").importNode( newList));
	}
	
	/**
	 * Removes at most one entry, the first for which isDeleteAllowed returns true; the break also
	 * stops iteration right after the removal.
	 */
	protected void deleteFromMasterData(YFCElement deleteElem) {

		String replaceNodeName = getReplaceNodeNameForAction(deleteElem);
		if(YFCObject.isVoid(replaceNodeName)){
			return;
		}
		
		YFCElement currentListElem = getMasterDataElement(replaceNodeName);
		if(!YFCObject.isNull(currentListElem)){
			YFCElement singleTemplate;
			
			for(Iterator children = currentListElem.getChildren();children.hasNext();){
				singleTemplate = (YFCElement)children.next();
				
				if(isDeleteAllowed(deleteElem,singleTemplate)){
					currentListElem.removeChild(singleTemplate);
					break;
				}
			}
		}
	}

	/**
	 * Appends an imported copy; nothing is added when the hook gives no name or MasterData has no
	 * such list.
	 */
	protected void addElementToList(YFCElement elem){
		String replaceNodeName = getReplaceNodeNameForAction(elem);
		if(YFCCommon.isVoid(replaceNodeName)){
			return;
		}
		
		YFCElement currentListElem = getMasterDataElement(replaceNodeName);
		if ( currentListElem != null ) {
			currentListElem.appendChild(
					currentListElem.importNode(elem));
		}
	}
	
	/**
	 * Hook; the default null makes addElementToList and deleteFromMasterData do nothing.
	 */
	protected String getReplaceNodeNameForAction(YFCElement elem) {
		return null;
	}
	
	/**
	 * Hook; the default false means no entry is ever removed.
	 */
	protected boolean isDeleteAllowed( YFCElement oldElem, YFCElement newElem ){
		return false;
	}
	
	
	/**
	 * Grabs degree value from a variation of 45D15'W
	 * 
	 * @param degreesString from the variation ##D##'H
	 */
	protected float parseDegrees(String degreesString){	
		// The part before D is taken as whole degrees, and the part between D and the apostrophe
		// is divided by 60; the trailing letter is ignored. For example, "45D15'W" gives 45 +
		// 15/60 = 45.25. A missing D or apostrophe, or non-digit text, throws.
		int di = degreesString.indexOf('D');
		int degrees = Integer.parseInt(degreesString.substring(0,di));
		int si = degreesString.indexOf('\'');
		int seconds = Integer.parseInt(degreesString.substring(di+1,si));
		return degrees+((float)seconds)/60;
	}
	
	/**
	 * Creates a printable version of degress into #D##'H
	 */
	protected String printDegrees(float degrees,boolean isLatitude){
		// A value of exactly 0 prints as S or W, because only positive values get N or E.
		String direction = "";
		if(isLatitude){
			if(degrees>0){
				direction = "N";
			}else{
				direction = "S";
			}
		}else{
			if(degrees>0){
				direction = "E";
			}else{
				direction = "W";
			}
		} 
		// For example, -45.25 as a latitude gives "45D15'S": (int)(-2715) % 60 is -15, and abs
		// makes it 15. Likewise, 12.5 as a longitude gives "12D30'E".
		return String.valueOf(Math.abs((int)degrees)) 
					+ "D" 
				+ String.valueOf(Math.abs((int)(degrees*60)%60)) 
					+ "'" 
				+ direction;
	}
	
	/**
	 * Adds the named property to each direct "link" child, using the value setCurveFactor stored
	 * for the link's key attribute; a key missing from the map gives a null value.
	 */
	protected void setCurvatureFactorForRelationships(YFCElement diagramElem,
			String propertyName, Map curvatureMap, String key) {
		if(diagramElem!=null){
			for(YFCIterable children = diagramElem.getChildren();
			children.hasNext();){
				YFCElement childElem = (YFCElement)children.next();
				if(YFCCommon.equals(childElem.getNodeName(),"link")){
				createProperty(childElem, 
						propertyName, (String)curvatureMap.get(childElem.getAttribute(key)));
				}
			}
		}
	}
	
	protected float getCurrentZoomX1Factor(){
		return currentZoomX1Factor;
	}
	protected float getCurrentZoomY1Factor(){
		return currentZoomY1Factor;
	}
	protected float getCurrentZoomX2Factor(){
		return currentZoomX2Factor;
	}
	protected float getCurrentZoomY2Factor(){
		return currentZoomY2Factor;
	}
	protected float getCurrentLatitude(){
		return currentLatitude;
	}
	protected float getCurrentLongitude(){
		return currentLongitude;
	}
	
	/**
	 * Null until addMapView runs; getManagerView and getManager call through it.
	 */
	protected YCPNetworkDiagrammer getDiagrammer(){
		return diagrammer;
	}
	
	/**
	 * Null until addMapView has run addInteractors.
	 */
	public IlvMakeSDMLinkInteractor getMakeLinkInteractor() {
		return makeLinkInteractor;
	}
	
	/*
	 * Formats the current time as H:mm:ss:SSS
	 */
	
	protected String easyDateFormat() {
		
	    // Uses the ICU formatter with the default locale and time zone; the hour is unpadded, 0 to
	    // 23, e.g. "9:05:07:042".
	    String format = "H:mm:ss:SSS";
	    Date today = new Date();
	    SimpleDateFormat formatter = new SimpleDateFormat(format);
	    String datenewformat = formatter.format(today);
	    return datenewformat;
	}
}
