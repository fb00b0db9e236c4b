package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.shared.dbi.YFS_Transaction_Info;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCException;

/**
 * The transaction info of an order: a YFS_TRANSACTION_INFO row whose entity name is
 * Order_Transaction_Info and that holds the key of its order in ORDER_HEADER_KEY. It is read and
 * written through YFS_Order_Transaction_InfoDBHome; the rest of the row is YFS_Transaction_Info's.
 */

public class YFS_Order_Transaction_InfoBase extends YFS_Transaction_Info implements Cloneable
{
	public static final String ORDER_TRANSACTION_INFO_XMLNAME = "OrderTransactionInfo";

	public static final String ORDER_HEADER_KEY = "OrderHeaderKey";

	/**
	 * The loaded flag bit of Order_Header_Key, after the 14 of the transaction info. The column is
	 * written when the row is inserted.
	 */
	private static final int ORDER_HEADER_KEY_FLAG = 14;

	public String getEntityClassName()
	{
		return( "YFS_Order_Transaction_Info" );
	}

	public YFCEntityDBHome getDBHomeInstance( )
	{
		return( YFS_Order_Transaction_InfoDBHome.getInstance( ) );
	}

	/**
	 * Static factory method for this object.
	 *
	 * @return YFS_Order_Transaction_Info object
	 */
	public static YFS_Order_Transaction_Info newInstance()
	{
		return( newInstance( null ) );
	}

	/**
	 * Static factory method for this object: a new transaction info whose entity name is
	 * Order_Transaction_Info.
	 * @param ctx
	 * @return YFS_Order_Transaction_Info object
	 */
	public static YFS_Order_Transaction_Info newInstance(YFCDBContext ctx)
	{
		YFS_Order_Transaction_Info retVal = null;
		try
		{
			// The implementation class is loaded by name. Any failure to find or build it is
			// rethrown as a YFCException, so this never returns null.
			retVal = (YFS_Order_Transaction_Info)
				Class.forName("com.pelmevel.shared.dbi.YFS_Order_Transaction_InfoImpl").newInstance();
		}
		catch(Exception ex)
		{
			throw new YFCException( ex );
		}
		retVal.setNewRecord( true );
		retVal.setDBContext( ctx );
		// The new record takes the home's entity name, Order_Transaction_Info. This value goes
		// into the ENTITY_NAME column on insert.
		retVal.entity_Name = YFS_Order_Transaction_InfoDBHome.getInstance().getEntityName();
		return( retVal );
	}

    protected String order_Header_Key = null;
	public String getOrder_Header_Key(){
		// A new record never loads. An existing record reads the rest of its row once, the first
		// time this column is asked for before it was read.
		if(!isNewRecord() && !getLoadedFlags().get( ORDER_HEADER_KEY_FLAG )){
			loadRest();
		}
		return( order_Header_Key );
	}
	public void setOrder_Header_Key( String aValue){
		// Setting the loaded bit keeps a later get on an existing record from calling loadRest and
		// overwriting the value just set.
		if( !equals( order_Header_Key , aValue ) ) {
			String oldValue = order_Header_Key;
			order_Header_Key = aValue;
			getLoadedFlags().set( ORDER_HEADER_KEY_FLAG );
			propertySupport.firePropertyChange( ORDER_HEADER_KEY, oldValue, order_Header_Key );
		}
	}
}
