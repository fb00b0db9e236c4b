/*
 * Manages the list that associates print documents with a printer type. init loads the list data,
 * then fills each PrinterTypePrintDocument's description from the MasterData/PrintDocuments
 * lookup, and caches the table model. cellValueEdited keeps the description in step when the print
 * document column is edited. Columns are identified by their localized header text, so the lookups
 * work only when the table headers match those resource strings.
 */
package com.pelmevel.ycp.device.ui.screens;

import com.pelmevel.ycp.ui.screens.YCPGenericListBehavior;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.ui.util.YFCXMLTableModel;
import com.pelmevel.yfc.util.YFCException;

import java.util.HashMap;
import java.util.Iterator;

public class YCPPrinterTypeDocAssocBehavior extends YCPGenericListBehavior
{
  	private YFCElement elem = null;
 	private String sPrintDoc = null;
	private String sPrintDocDesc = null;
	private String sPrintDocDescription = null;
	private YFCXMLTableModel oTableModel = null;
	YFCDocument initDoc = null;
	YFCElement rootElement = null;

	public void init(Object obj) throws YFCException
	{
		super.init(obj);
		// These localized strings are compared with the table's column names to find the document
		// and description columns.
		sPrintDoc = getString("Print_Document");
   	    sPrintDocDesc = getString("Print_Document_Description");
	    initDoc = getListData();
		rootElement = initDoc.getDocumentElement();
		setDocumentDescription(rootElement);
		// The table model is cached last, and cellValueEdited depends on it, so init must run
		// before any edit.
		oTableModel = (YFCXMLTableModel) getListTable().getModel();
	}


	/**
	 * Acts only on edits to the print document column, and every edit is accepted (returns true).
	 * A blank value clears the description cell. Any other value is looked up by PrintDocumentId
	 * in MasterData, and the matching description is written onto the row. For example, a new
	 * value PD1 picks the PrintDocumentDescription of the PrintDocuments child whose id is PD1.
	 */
	public boolean cellValueEdited(YFCElement rowElement, int iRow, int iCol, String newValue)
	{
	    String sColumnName = oTableModel.getColumnName(iCol);
	    int iPrintDocDescIndex = -1;

		if(sColumnName.equals(sPrintDoc))
		{
		    iPrintDocDescIndex = oTableModel.findColumn(sPrintDocDesc);
		}

		if(sColumnName.equals(sPrintDoc))
		{
			if(rowElement != null)
			{
				if(newValue.trim().length() == 0)
				{
					if(iPrintDocDescIndex != -1)
					{
						// The description cell is cleared by writing a single space.
						oTableModel.setValueAt(" ",iRow, iPrintDocDescIndex);
					}
					return true;
				}
				else
				{
					// MasterData and PrintDocuments must both exist under the root, or
					// getChildElement yields null and the loop throws.
					elem = rootElement.getChildElement("MasterData").getChildElement("PrintDocuments");
					for(Iterator i = elem.getChildren(); i.hasNext();)
					{
						YFCElement elemPrintDoc = (YFCElement) i.next();
						String sPrintDocId = elemPrintDoc.getAttribute("PrintDocumentId");
						if(sPrintDocId.equals(newValue))
						{
							sPrintDocDescription = elemPrintDoc.getAttribute("PrintDocumentDescription");
							break;
						}
					}
				}

			    if(sPrintDocDesc != null && iPrintDocDescIndex != -1)
				{
						String sWhichColumn = oTableModel.getColumnName(iPrintDocDescIndex);
						if (sWhichColumn.equals(sPrintDocDesc))
						{
							rowElement.setAttribute("PrintDocumentDescription", sPrintDocDescription);
						}
				}
			}
		}

		return true;
	}

	/**
	 * Runs only when at least one PrinterTypePrintDocument child exists. It builds an
	 * id-to-description map from MasterData/PrintDocuments and sets the description on each
	 * association whose id is found. Ids not in the map keep their current attribute, and the
	 * updated element is set back as the form model.
	 */
	public void setDocumentDescription(YFCElement modelElem)
	{
		if(modelElem.getChildElement("PrinterTypePrintDocument") != null)
		{
			//Populate required information for each combination
			YFCElement elemPrintDocs = (YFCElement)modelElem.getChildElement("MasterData").getChildElement("PrintDocuments");
			// If a PrintDocumentId appears twice, the later description replaces the earlier one.
			HashMap map = new HashMap();

			if(elemPrintDocs != null)
			{
				for(Iterator i = elemPrintDocs.getChildren(); i.hasNext();)
				{
					YFCElement elemPrintDocument = (YFCElement)i.next();
					map.put (elemPrintDocument.getAttribute("PrintDocumentId"), elemPrintDocument.getAttribute("PrintDocumentDescription"));
				}
			}

			for(Iterator i = modelElem.getChildren(); i.hasNext();)
			{
				YFCElement elemPrintTypePrintDoc = (YFCElement)i.next();
				if(elemPrintTypePrintDoc.getNodeName().equals("PrinterTypePrintDocument"))
				{
					String sDesc = (String) map.get(elemPrintTypePrintDoc.getAttribute("PrintDocumentId"));
					if(sDesc != null)
					{	
						elemPrintTypePrintDoc.setAttribute("PrintDocumentDescription",sDesc);
					}
				}
			}

			getForm().setModel(modelElem);
		}
	}
}
