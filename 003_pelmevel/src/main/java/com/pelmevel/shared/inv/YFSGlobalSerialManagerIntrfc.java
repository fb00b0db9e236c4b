package com.pelmevel.shared.inv;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

public interface YFSGlobalSerialManagerIntrfc
{	

	/**
	 * Takes and returns whole documents, unlike the element-based methods below.
	 */
	public YFCDocument getSerialList (YFSContext oContext, YFCDocument oInputDoc);

// All of the following methods are used to record a serial number against inventory record

	public YFS_Global_Serial_Num recordSerialInventory(YFSContext oContext, YFCElement oInputElem);

	/**
	 * The flag selects the multi-item input form. Without the flag, the call behaves as the
	 * single-item case.
	 */
	public YFS_Global_Serial_Num recordSerialInventory(YFSContext oContext, YFCElement oInputElem, boolean bMultiItemCall);

	public YFS_Global_Serial_Num recordSerialInventory(YFSContext oContext, YFS_Global_Serial_Num oSerial, boolean bMultiItemCall);

// All of the following methods are used to get a serial record based on search criteria

	public YFS_Global_Serial_Num getSerialNum( YFSContext oContext, YFCElement oSerialElem ) ;

	public YFS_Global_Serial_Num getSerialNum( YFSContext oContext, YFCElement oItemElem, boolean bMultiItemCall) ;

	/**
	 * Looks a serial up by key from a multiple-serial input element instead of by item attributes.
	 */
	public YFS_Global_Serial_Num getSerialNumFromKey (YFSContext oContext, YFCElement oMultipleSerialInputElem, boolean bMultiItemCall) ;

// All of the following methods are used to get all inventory related details for a serial record

	public YFCElement getTagDetailsForSerial (YFSContext oContext, YFCElement oSerialElem) ;

	/**
	 * Multi-item variant. The element passed in is the multiple-serial input rather than a single
	 * serial element.
	 */
	public YFCElement getTagDetailsForSerial ( YFSContext oContext, YFCElement oMultipleSerialInputElem, boolean bMultiItemCall) ;


}
