package com.pelmevel.ycp.networkmap.ui.screens.utils;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.util.YFCException;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.IlvTransformer;
import ilog.views.diagrammer.IlvDiagrammer;
import ilog.views.interactor.IlvPanInteractor;
import ilog.views.interactor.IlvZoomViewInteractor;

import java.awt.Dimension;

/**
 * Base viewer for the Network Map.
 * Handles controlling zoom, pan,
 * Uses the diagrammer engine, however, does not use information from a database or the Business Layer.
 * Information used by the viewer (diagrammer map document and default style sheet)
 * are passed to the constructor.
 */
public class YCPNetworkDiagrammer extends IlvDiagrammer {

	 YFCDocument diagrammerDocument;
	 String styleSheet;
	 IlvManagerView managerView;
	 IlvPoint[] points;
	 
	 public YCPNetworkDiagrammer(YFCDocument diagrammerDocument, String diagrammerDefaultStyleSheet) {
		 // The view is captured before the document and style sheet are set, so getManagerView
		 // returns the same view for the object's lifetime.
		 managerView = this.getView();
		 setDiagrammerDocument(diagrammerDocument);
		 styleSheet = diagrammerDefaultStyleSheet;
		 initDiagrammer();
	 }
	 
	 public void setDiagrammerDocument(YFCDocument diagrammerDoc) {
		 this.diagrammerDocument = diagrammerDoc;
	 }
	 
	 public YFCDocument getDiagrammerDocument() {
		 return diagrammerDocument;
	 }

	 public IlvManagerView getManagerView(){
		return managerView;
	 }
	 
	 private void initDiagrammer() {
		 this.setScrollable(false);
		 this.setDiagrammerStyleSheet();
		 this.loadMap();
	 }

	 private void loadMap() {
		 try {
 			// Reload the document
			this.getEngine().getModel().clear();
 			this.getEngine().readDOM(diagrammerDocument.getDocument(), false);
		 }catch(Exception ex){
			 throw new YFCException(ex);
		 }
	 }
	 
	 /**
	  * Update the map with a new document
	  * @param diagrammerDoc
	  */
	 public void updateDiagrammer(YFCDocument diagrammerDoc) {
		 this.setDiagrammerDocument(diagrammerDoc);
		 this.loadMap();
	 }
	  
	 /**
	  * Set the default style sheet, pass it as string
	  */
	 private void setDiagrammerStyleSheet() {
		 // Wraps the single default style sheet as index 0, which getDiagrammerStyleSheet and
		 // updateDiagrammerStyleSheet read and replace.
		 String[] styleSheets = { styleSheet };
		 try {
			this.getEngine().setStyleSheets(styleSheets);
		 }catch(Exception ex) {
			 throw new YFCException(ex);
		 }
	 }
	 
	 /**
	  * Fetch the style sheet currently applied to the viewer
	  * @return
	  */
	 public String getDiagrammerStyleSheet() {
		String styleSheetVal = this.getEngine().getStyleSheets(0);
		return styleSheetVal;
	 }
	 
	 /**
	  * Update the style sheet for the viewer
	  * @param newStyleSheet
	  */
	 public void updateDiagrammerStyleSheet(String newStyleSheet) {
		 try {
			this.getEngine().setStyleSheets(0,newStyleSheet);
		 }catch(Exception ex) {
			 throw new YFCException(ex);
		 }
	 }
	 
	 /** Methods which operate on the map/view **/
	 
	 public void zoomIn() {
		 Dimension size = managerView.getSize();
		 // Zooms by 1.5 about the view centre; the final true argument asks the view to redraw.
		 managerView.zoom(new IlvPoint(size.width / 2, size.height / 2),1.5, 1.5, true);
	 }
	 
	 public void zoomOut() {
		 // 2/3 is the inverse of the 1.5 used by zoomIn, so one zoomOut undoes one zoomIn in
		 // scale.
		 double zoom = 2.0 / 3.0;
		 Dimension size = managerView.getSize();
         IlvPoint origin = new IlvPoint(size.width / 2, size.height / 2);
         //compute the translations
         double tx = origin.x - zoom * origin.x;
         double ty = origin.y - zoom * origin.y;
         resizeMap(zoom, tx, ty);
	 }

	 public void resizeMap(double zoom, double translationX, double translationY) {
		 resizeMap(zoom,zoom,translationX,translationY);
	 }

	 /**
	  * Applies an extra scale and translation on top of the current view transform, then corrects
	  * the translation so the content stays centred or flush with the view edges. Zoom factors are
	  * multiplied onto the current scale, not set absolutely.
	  */
	 public void resizeMap(double zoomX, double zoomY, double tx, double ty) {
		 // Compute the new zoom factors
		 Dimension size = managerView.getSize();
		 IlvTransformer translator = new IlvTransformer();
		 // First retrieve the current scale factors
		 IlvTransformer transformer = managerView.getTransformer();
		 // This first translation is only a trial: it is composed into the current transform to
		 // measure where the content would land, and tx/ty are recomputed below before the real
		 // one is applied.
		 translator.setValues(zoomX, 0.0, 0.0, zoomY, tx, ty);
		 transformer.compose(translator);
		 IlvRect result = managerView.computeBBox(transformer);
		 IlvRect content = managerView.computeBBox();
		 // If the scaled content is smaller than the view, center it
		 if (result.width < size.width)
			 tx = size.width / 2 - zoomX * (content.x + content.width / 2);
		 // Otherwise we want to avoid showing blank spaces on one side.
		 else if (result.x > 0)
			 tx = - zoomX * content.x;
		 else if (result.x + result.width < size.width)
			 tx = size.width - zoomX * (content.x + content.width);
		 // The vertical axis follows the same three cases as the horizontal one: centre if smaller
		 // than the view, pin the top edge, or pin the bottom edge.
		 if (result.height < size.height)
			 ty = size.height / 2 - zoomY * (content.y + content.height / 2);
		 else if (result.y > 0)
			 ty = - zoomY * content.y;
		 else if (result.y + result.height < size.height)
			 ty = size.height - zoomY * (content.y + content.height);
		 translator.setValues(zoomX, 0.0, 0.0, zoomY, tx, ty);
		 // Redraw using the new scale factor
		 managerView.addTransformer(translator);
		 managerView.repaint();
	 }
	 
	 IlvZoomViewInteractor zoomViewInteractor = null;
	 IlvPanInteractor panInteractor;
	 public void zoomBox() {
		 // The interactor is created once and reused on later calls.
		 if(zoomViewInteractor == null) {
			 zoomViewInteractor = new IlvZoomViewInteractor();
		 }
		 managerView.pushInteractor(zoomViewInteractor);
	 }
	 
	 public void zoomToFit() {
		 managerView.fitTransformerToContent();
	 }
	 
	 public void pan()
	 {
		if (panInteractor == null) {
			panInteractor = new IlvPanInteractor();
		}
	 	managerView.pushInteractor(panInteractor);

	 }

}
