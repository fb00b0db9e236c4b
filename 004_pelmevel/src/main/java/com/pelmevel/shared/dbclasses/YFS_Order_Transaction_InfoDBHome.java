package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Transaction_Info;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Data-access home of the order transaction infos: the YFS_TRANSACTION_INFO rows of entity
 * Order_Transaction_Info, which hold the key of their order in ORDER_HEADER_KEY. Everything but
 * that column is read and written as YFS_Transaction_InfoDBHome does.
 */
public  class  YFS_Order_Transaction_InfoDBHome extends YFS_Transaction_InfoDBHome {

	  protected static  YFS_Order_Transaction_InfoDBHome _instance = new YFS_Order_Transaction_InfoDBHome();
      public  static void setInstance(YFS_Order_Transaction_InfoDBHome val) {
           _instance=val;
   	    }
	  public static YFS_Order_Transaction_InfoDBHome getInstance() {
          return _instance;
      }

	   // A subclass entity's home is looked up by its entity name.
	   static {
		   // The home registers itself under its entity name. This uses the instance that exists
		   // when the class is initialised, so a later setInstance does not change what is
		   // registered.
		   setDBHomeInstance("Order_Transaction_Info",getInstance());
       }

	/**
	 * The attribute map holds the transaction info's attributes and OrderHeaderKey.
	 */
	protected YFS_Order_Transaction_InfoDBHome(){
		  loadAttributes(YFS_Order_Transaction_InfoDBHome.class.getResourceAsStream("YFS_Order_Transaction_InfoAttributeMap.ser"));
	}

        public String getEntityName( ) {
           return "Order_Transaction_Info";
		}

      public YFCEntity newEntityInstance(YFCDBContext ctx) {
			return YFS_Order_Transaction_Info.newInstance(ctx);
      }

         public String getXMLName( ) {
             return "OrderTransactionInfo";
		 }

            public String getListXMLName( ) {
                return "OrderTransactionInfoList";
	        }

    public void getObjectFromRS (YFCDBContext ctx,ResultSet rs,YFCEntity o,List colNames) throws SQLException{
		// The inherited columns are mapped first. Only ORDER_HEADER_KEY is handled here.
		super.getObjectFromRS(ctx, rs, o, colNames);
		YFS_Order_Transaction_InfoBase retVal=(YFS_Order_Transaction_InfoBase)o;
		// A select that leaves out ORDER_HEADER_KEY leaves the field unloaded, so the getter will
		// call loadRest for it.
		int i = colNames.indexOf("ORDER_HEADER_KEY");
		if (i >= 0) {
			// Result-set columns start at 1 and colNames starts at 0, so i + 1 is the matching
			// column. A null stays null; anything else has its surrounding spaces trimmed.
			String s = rs.getString(i + 1);
			retVal.order_Header_Key = s == null ? null : s.trim();
			retVal.getLoadedFlags().set(getAttribute(YFS_Order_Transaction_InfoBase.ORDER_HEADER_KEY).getFlagIndex());
		}
   	}

	protected List getInsertValues(YFS_Transaction_InfoBase aDBObject) {
		List values = super.getInsertValues(aDBObject);
		// ORDER_HEADER_KEY is added last so it binds to the fifteenth placeholder, after the
		// fourteen inherited values.
		values.add(fixDBStringForPS(((YFS_Order_Transaction_InfoBase) aDBObject).order_Header_Key, false));
		return values;
	}

	protected String getInsertPreparedStatementString() {
		// This column list must stay in the same order as getInsertValues.
		String insertStmt ="INSERT  " + getSQLComment() + "  INTO " + getTableName() + "(TRANSACTION_INFO_KEY,TRANSACTION_INFO_ID,STATUS,INPUT_XML,SERVICE_NAME,PERFORMED_BY,ENTITY_NAME,LOCKID,CREATETS,MODIFYTS,CREATEUSERID,MODIFYUSERID,CREATEPROGID,MODIFYPROGID,ORDER_HEADER_KEY) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;
		return insertStmt;
	}
}
