/*
 * Exports database rows to an output stream through a DBSerializer, either as whole tables or as
 * only the rows reachable from one order header key. Each public save method builds a new
 * DBSerializer over the shared connection, catalog and schema, calls saveTableWithWhere once per
 * table and filter, and ends with saveTo on the caller's stream. The per-order path looks up child
 * keys with getValuesFor on the one Statement opened in the constructor. Those keys are release,
 * person info, charge, invoice, shipment, item and return keys. It then saves each dependent table
 * filtered by those keys. The package-private helpers rely on the serializer field set by the
 * public method that calls them.
 */
package com.pelmevel.tools.util;

import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializes the data tables.  For data that is not part of transactional
 * tables, this just outputs everything.  For transactional data, it outputs
 * the rows that belong to the given order.
 */
public class YFSSerializer {
    static final int debug = 100;

    /**
     * Command-line entry point. It registers the Oracle JDBC driver, opens a connection, uses the
     * upper-cased user name as the schema with no catalog, and writes the rows of one order header
     * key to a file.
     */
    public static void main(String[] args) throws Exception{
        // Class.forName loads the driver class so DriverManager can serve the thin URL passed to
        // getConnection below.
        Class.forName("oracle.jdbc.OracleDriver");
        String catalog = null;
        String user = "dbuser";
        String password = "<password>";
        String url =  "jdbc:oracle:thin:@db.example:1521:YDEF1";
        // Oracle keeps unquoted schema names in upper case and a user's own schema carries the
        // user's name, so the upper-cased user name is the schema to read.
        String schema = user.toUpperCase();
        Connection c1 = DriverManager.getConnection (url ,user,password);
        YFSSerializer serializer = new YFSSerializer(c1,catalog,schema);
      // The order header key also names the output file, so each order lands in its own file.
      serializer.saveTransactionData("200010111655232838",
                  new FileOutputStream("c:\\temp\\prt\\200010111655232838.db"));
    }
    /**
     * Replaced by each public save method; the package-private helpers write through it and would
     * throw a NullPointerException if run before any public save method had set it.
     */
    DBSerializer serializer = null;
    /**
     * Opened once in the constructor and passed to every key lookup; close releases it and sets it
     * to null.
     */
    Statement stmt = null;
    Connection connection = null;
    /**
     * Catalog and schema are handed unchanged to every DBSerializer this class creates; main
     * passes a null catalog.
     */
    String catalog;
    String schema;

    /**
     * Keeps the caller's connection and opens the lookup Statement at once, so a connection that
     * cannot create statements fails here with an SQLException rather than partway through a save.
     */
    public YFSSerializer(Connection c, String aCatalog, String aSchema) throws SQLException {
        this.connection = c;
        this.stmt = c.createStatement();
        this.catalog = aCatalog;
        this.schema = aSchema;
    }
    /**
     * Saves the order header, lines, releases, person infos, invoices,
     * charges, instructions, purchase orders, shipments, inventory and
     * returns of an order.
     *
     * @param orderHeaderKey
     * @param out
     * @throws SQLException
     * @throws IOException
     */
    public void saveTransactionData(String orderHeaderKey, OutputStream out)
    throws SQLException, IOException
    {
      // A new DBSerializer for this call, so the tables given below go to this instance and not to
      // one left by an earlier save on the same object.
      serializer = new DBSerializer(connection, catalog, schema );
      // The order filter is built once and reused by every table that carries ORDER_HEADER_KEY
      // directly; the helpers build their own copy the same way.
      String whereOhk = " WHERE " + YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
              "ORDER_HEADER_KEY", orderHeaderKey, true);
      serializer.saveTableWithWhere("YFS_ORDER_HEADER", whereOhk);
      serializer.saveTableWithWhere("YFS_ORDER_LINE", whereOhk);
      serializer.saveTableWithWhere("YFS_ORDER_LINE_STATUS", whereOhk);
      serializer.saveTableWithWhere("YFS_ORDER_KIT_LINE", whereOhk);
      serializer.saveTableWithWhere("YFS_ORDER_RELEASE", whereOhk);
	  serializer.saveTableWithWhere("YFS_ORDER_RELEASE_STATUS", whereOhk);
	  serializer.saveTableWithWhere("YFS_ORDER_AUDIT", whereOhk);

      // Person info, invoice detail, charge and instruction rows are reached through keys held in
      // other tables, so these helpers read the keys first and then save one filter per key.
      savePersonInfos(stmt, orderHeaderKey);

	  saveInvoiceDetails(stmt, orderHeaderKey);
	  saveChargeData(stmt, orderHeaderKey);
	  saveInstructions(stmt, orderHeaderKey);

      serializer.saveTableWithWhere("YFS_PO_HEADER", whereOhk);
      serializer.saveTableWithWhere("YFS_PO_LINE", whereOhk);
      serializer.saveTableWithWhere("YFS_PO_RECEIPT", whereOhk);
	  serializer.saveTableWithWhere("YFS_ORDER_CHARGE", whereOhk);
	  serializer.saveTableWithWhere("YFS_INVOICE_CHARGE", whereOhk);
	  // Acknowledgement rows hang off releases rather than orders, so the release keys are read
	  // first; for example, an order with two releases yields two keys and four saves, one detail
	  // and one header per key.
	  PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT ORDER_RELEASE_KEY from YFS_ORDER_RELEASE where ");
      oPLT.appendString("ORDER_HEADER_KEY", "=", orderHeaderKey);
      // The query selects a single column, so getValuesFor returns plain strings and the unchecked
      // assignment to List<String> holds when the loop reads them.
      List<String> releases = getValuesFor(stmt, oPLT.getReadableWhereClause());
      for (String releaseKey : releases) {
        serializer.saveTableWithWhere("YFS_ACKNOWLEDGEMENT_DETAIL",
                " WHERE ORDER_RELEASE_KEY = '" + releaseKey + "'");
        serializer.saveTableWithWhere("YFS_ACKNOWLEDGEMENT_HEADER",
                " WHERE ORDER_RELEASE_KEY = '" + releaseKey + "'");
      }
      // Shipments, inventory and returns each follow their own key chains, and saveRest then adds
      // whole reference tables to the same serializer.
      saveShipmentDetails(stmt, orderHeaderKey);
      saveInventory(stmt, orderHeaderKey);
      saveReturnsData(stmt, orderHeaderKey);
      saveRest(stmt);
      // out is used only here, after every table has been given to the serializer, so an exception
      // in any earlier step means this method never passes out to saveTo.
      serializer.saveTo(out);
    }

		/**
		 * Method saveInstructions.
		 * @param stmt
		 * @param orderHeaderKey
		 */
		void saveInstructions(Statement stmt, String orderHeaderKey)
		throws IOException, SQLException
		{
      System.err.println("Going to get the instruction info for " +
              orderHeaderKey);
		  // Instruction details are found by REFERENCE_KEY equal to the order header key, not by
		  // ORDER_HEADER_KEY, and each matching INSTRUCTION_DETAIL_KEY is saved on its own.
		  PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
	      oPLT.append("SELECT INSTRUCTION_DETAIL_KEY from YFS_INSTRUCTION_DETAIL where");
	      oPLT.appendString("REFERENCE_KEY", "=", orderHeaderKey);
	      List<String> instructions = getValuesFor(stmt, oPLT.getReadableWhereClause());
	      for (String instructionDetailKey : instructions) {
	        serializer.saveTableWithWhere("YFS_INSTRUCTION_DETAIL",
	                " WHERE INSTRUCTION_DETAIL_KEY = '" + instructionDetailKey + "'");
	      }
		}

		/**
		 * Reads the four person-info references held on the order header, one single-column query
		 * each for ship-to, bill-to, mark-for and contact. It then saves the YFS_PERSON_INFO row
		 * for every key found.
		 */
		void savePersonInfos(Statement stmt, String orderHeaderKey)
		throws IOException, SQLException
    {
      System.err.println("Going to get the person info for " + orderHeaderKey);
      String whereOhk = " WHERE " + YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
              "ORDER_HEADER_KEY", orderHeaderKey, true);
      PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT SHIP_TO_KEY from YFS_ORDER_HEADER ");
      oPLT.append(whereOhk);
      // Each query reuses the same order filter, so with one matching header each list has at most
      // one value.
      List<String> personInfo1 = getValuesFor(stmt, oPLT.getReadableWhereClause());
      // A new builder for each query keeps the previous SELECT text from being carried into the
      // next.
      oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT BILL_TO_KEY from YFS_ORDER_HEADER ");
      oPLT.append(whereOhk);
      List<String> personInfo2 = getValuesFor(stmt, oPLT.getReadableWhereClause());
      oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT MARK_FOR_KEY from YFS_ORDER_HEADER ");
      oPLT.append(whereOhk);
	  List<String> personInfo3 = getValuesFor(stmt, oPLT.getReadableWhereClause());
	  oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT CONTACT_KEY from YFS_ORDER_HEADER ");
      oPLT.append(whereOhk);
      List<String> personInfo4 = getValuesFor(stmt, oPLT.getReadableWhereClause());
      // The loops run in ship-to, bill-to, mark-for, contact order. A header with all four keys
      // set gives four saves on YFS_PERSON_INFO. If two roles hold the same key, that key is saved
      // once per role.
      for (String personInfoKey: personInfo1) {
        serializer.saveTableWithWhere("YFS_PERSON_INFO",
                " WHERE PERSON_INFO_KEY = '" + personInfoKey + "'");
      }
      for (String personInfoKey: personInfo2) {
        serializer.saveTableWithWhere("YFS_PERSON_INFO",
                " WHERE PERSON_INFO_KEY = '" + personInfoKey + "'");
      }
      for (String personInfoKey: personInfo3) {
        serializer.saveTableWithWhere("YFS_PERSON_INFO",
                " WHERE PERSON_INFO_KEY = '" + personInfoKey + "'");
      }
      for (String personInfoKey: personInfo4) {
        serializer.saveTableWithWhere("YFS_PERSON_INFO",
                " WHERE PERSON_INFO_KEY = '" + personInfoKey + "'");
      }
    }
		
	/**
	 * Method saveShipmentDetails.
	 * @param stmt
	 * @param orderHeaderKey
	 * @throws SQLException
	 * @throws IOException
	 */
    void saveShipmentDetails(Statement stmt, String orderHeaderKey)
    throws SQLException, IOException
    {
      System.err.println("Going to get shipment data for " + orderHeaderKey);
      String whereOhk = " WHERE " + YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
              "ORDER_HEADER_KEY", orderHeaderKey, true);
      // Shipment keys are taken from this order's YFS_CONTAINER_DETAILS rows. getValuesFor does no
      // de-duplication, so a shipment named on three detail rows is passed three times. Each pass
      // saves that shipment's rows from three tables, filtered by SHIPMENT_KEY alone.
      PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT SHIPMENT_KEY from YFS_CONTAINER_DETAILS ");
      oPLT.append(whereOhk);
      List<String> shipments = getValuesFor(stmt, oPLT.getReadableWhereClause());
      for (String shipmentKey : shipments) {
        serializer.saveTableWithWhere("YFS_SHIPMENT",
                " WHERE SHIPMENT_KEY = '" + shipmentKey + "'");
        serializer.saveTableWithWhere("YFS_SHIPMENT_CONTAINER",
                " WHERE SHIPMENT_KEY = '" + shipmentKey + "'");
        serializer.saveTableWithWhere("YFS_CONTAINER_DETAILS",
                " WHERE SHIPMENT_KEY = '" + shipmentKey + "'");
      }
    }

	/**
	 * Method saveChargeData.
	 * @param stmt
	 * @param orderHeaderKey
	 * @throws SQLException
	 * @throws IOException
	 */
	void saveChargeData(Statement stmt, String orderHeaderKey)
	throws SQLException, IOException
	{
	  // Charge transactions are saved first by order key. Their keys are then read again with an
	  // equal filter to save the card transactions and invoice collections tied to each one.
	  serializer.saveTableWithWhere("YFS_CHARGE_TRANSACTION",
	          " WHERE ORDER_HEADER_KEY = '" + orderHeaderKey + "'");
	  PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
	  oPLT.append("SELECT CHARGE_TRANSACTION_KEY from YFS_CHARGE_TRANSACTION where ");
      oPLT.appendString("ORDER_HEADER_KEY", "=", orderHeaderKey);
      List<String> charges = getValuesFor(stmt, oPLT.getReadableWhereClause());
	  // Each charge transaction key gives two saves, so three transactions produce six
	  // saveTableWithWhere calls.
	  for (String tranKey : charges) {
        serializer.saveTableWithWhere("YFS_CREDIT_CARD_TRANSACTION",
                " WHERE CHARGE_TRANSACTION_KEY = '" + tranKey + "'");
        serializer.saveTableWithWhere("YFS_INVOICE_COLLECTION",
                " WHERE CHARGE_TRANSACTION_KEY = '" + tranKey + "'");
      }
	}	
	
	/**
	  * Method saveInvoiceDetails.
	  * @param stmt
	  * @param orderHeaderKey
	  * @throws SQLException
	  * @throws IOException
	  */
   void saveInvoiceDetails(Statement stmt, String orderHeaderKey)
   throws SQLException, IOException
   {
	   // The invoice save and the invoice key lookup share one order filter, so the detail rows
	   // saved belong to the invoice headers saved just before.
	   String whereOhk = " WHERE " + YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
	           "ORDER_HEADER_KEY", orderHeaderKey, true);
	   serializer.saveTableWithWhere("YFS_ORDER_INVOICE",
               whereOhk);
		PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
		oPLT.append("SELECT ORDER_INVOICE_KEY from YFS_ORDER_INVOICE ");
		oPLT.append(whereOhk);
		List<String> invoices = getValuesFor(stmt, oPLT.getReadableWhereClause());
	   for (String invoiceKey : invoices) {
		 serializer.saveTableWithWhere("YFS_ORDER_INVOICE_DETAIL",
				 " WHERE ORDER_INVOICE_KEY = '" + invoiceKey + "'");
	   }
     }

	/**
	 * Method saveRest.
	 * @throws SQLException
	 * @throws IOException
	 */
	void saveRest(Statement stmt)
	throws SQLException, IOException
	{
      // Adds these tables with an empty where string, so the per-order output also carries them in
      // full alongside the order's own rows.
      serializer.saveTableWithWhere("YFS_DOCUMENT", "");
      serializer.saveTableWithWhere("YFS_INSTRUCTION_DETAIL", "");
      serializer.saveTableWithWhere("YFS_REFERENCE_TABLE", "");
      serializer.saveTableWithWhere("YFS_STATUS_AUDIT", "");
      serializer.saveTableWithWhere("YFS_CUSTOMER", "");
      serializer.saveTableWithWhere("YFS_AUDIT", "");
      serializer.saveTableWithWhere("YFS_PRICE_PROGRAM", "");
      serializer.saveTableWithWhere("YFS_PRICE_PROGRAM_DEFN", "");
      serializer.saveTableWithWhere("YFS_PRICE_SET", "");
      serializer.saveTableWithWhere("YFS_PRINT", "");
      serializer.saveTableWithWhere("YFS_PRINT_EVENT", "");
	}

	/**
	 * Writes configuration tables in full. It makes a new DBSerializer, gives it each table with
	 * an empty where string in the listed order, and makes one saveTo call on out. It needs no
	 * Statement lookups.
	 */
	public void saveConfigData(OutputStream out)
    throws SQLException, IOException
    {
      serializer = new DBSerializer(connection, catalog, schema );
      serializer.saveTableWithWhere("YFS_ACTION", "");
      serializer.saveTableWithWhere("YFS_ALLOCATION_RULE", "");
      serializer.saveTableWithWhere("YFS_CARRIER", "");
      serializer.saveTableWithWhere("YFS_CARRIER_SERVICE", "");
      serializer.saveTableWithWhere("YFS_CARTON_TYPE", "");
	  serializer.saveTableWithWhere("YFS_COMMON_CODE", "");
      serializer.saveTableWithWhere("YFS_ENTERPRISE", "");
      serializer.saveTableWithWhere("YFS_ERROR_CAUSE_ACTION", "");
      serializer.saveTableWithWhere("YFS_ERROR_CODE", "");
      serializer.saveTableWithWhere("YFS_EVENT", "");
      serializer.saveTableWithWhere("YFS_FUNCTION", "");
      serializer.saveTableWithWhere("YFS_ITEM_STATUS_RULES", "");
      serializer.saveTableWithWhere("YFS_ORDER_MODIFICATION", "");
      serializer.saveTableWithWhere("YFS_ORDER_STATUS_RULES", "");
      serializer.saveTableWithWhere("YFS_PAYMENT_TYPE", "");
      serializer.saveTableWithWhere("YFS_PURGE_CRITERIA", "");
      serializer.saveTableWithWhere("YFS_RULES", "");
      serializer.saveTableWithWhere("YFS_SCAC", "");
      serializer.saveTableWithWhere("YFS_SCAC_AND_SERVICE", "");
      serializer.saveTableWithWhere("YFS_SCAC_CROSS_REF", "");
      serializer.saveTableWithWhere("YFS_SCAC_EX", "");
      serializer.saveTableWithWhere("YFS_SPECIAL_SERVICES", "");
      serializer.saveTableWithWhere("YFS_SPECIAL_SERVICE_REF", "");
      serializer.saveTableWithWhere("YFS_TRANSACTION", "");
      serializer.saveTableWithWhere("YFS_USER", "");
      serializer.saveTableWithWhere("YFS_USER_GROUP", "");
      serializer.saveTableWithWhere("YFS_ZIP_CODE_LOCATION", "");
      serializer.saveTableWithWhere("YFS_CONDITION", "");
      serializer.saveTableWithWhere("YFS_CONDITION_VARIABLES", "");
      serializer.saveTableWithWhere("YFS_EVENT_CONDITION", "");
      serializer.saveTableWithWhere("YFS_PIPELINE", "");
      serializer.saveTableWithWhere("YFS_PIPELINE_CONDITION", "");
      serializer.saveTableWithWhere("YFS_PIPELINE_DEFINITION", "");
      serializer.saveTableWithWhere("YFS_QUEUE", "");
      serializer.saveTableWithWhere("YFS_QUEUE_SUBSCRIPTION", "");
      serializer.saveTableWithWhere("YFS_RULESET", "");
      serializer.saveTableWithWhere("YFS_STATUS_CONDITION", "");
      serializer.saveTableWithWhere("YFS_CONDITION", "");
      serializer.saveTo(out);
    }

  /**
   * Method saveReturnsData.
   * @param stmt
   * @param orderHeaderKey
   * @throws SQLException
   * @throws IOException
   */
  void saveReturnsData(Statement stmt, String orderHeaderKey)
  throws SQLException, IOException        
  {
      // Return release keys come from this order's return release lines. A release with several
      // lines is listed once per line, so saveReturnsFor runs that many times for it.
      String whereOhk = " WHERE " + YSCExecuteSqlUtil.makeEqSpaceOrIsNull(
              "ORDER_HEADER_KEY", orderHeaderKey, true);
      PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT RETURN_RELEASE_KEY FROM YFS_RETURN_RELEASE_LINE ");
      oPLT.append(whereOhk);
      List<String> returnKeys = getValuesFor(stmt, oPLT.getReadableWhereClause());
      for (String returnReleaseKey: returnKeys) {
          saveReturnsFor(stmt, returnReleaseKey);
      }
      
  }
  
  /**
   * Saves all rows for one return release key from five tables, then follows two further links.
   * RETURN_CONTAINER_KEY leads to container items, and the release's PAYMENT_KEY leads to
   * YFS_PAYMENT.
   */
  void saveReturnsFor(Statement stmt, String returnReleaseKey)
  throws SQLException, IOException
  {
      //save the common tables
    serializer.saveTableWithWhere("YFS_RETURN_RELEASE_LINE",
            " WHERE RETURN_RELEASE_KEY = '" + returnReleaseKey + "'");
    serializer.saveTableWithWhere("YFS_RETURN_RELEASE",
            " WHERE RETURN_RELEASE_KEY = '" + returnReleaseKey + "'");
    serializer.saveTableWithWhere("YFS_RETURN_LINE_STATUS",
            " WHERE RETURN_RELEASE_KEY = '" + returnReleaseKey + "'");
    serializer.saveTableWithWhere("YFS_RETURN_INSPECTION",
            " WHERE RETURN_RELEASE_KEY = '" + returnReleaseKey + "'");
    serializer.saveTableWithWhere("YFS_RETURN_CONTAINER",
            " WHERE RETURN_RELEASE_KEY = '" + returnReleaseKey + "'");
    // The container keys are read with the same RETURN_RELEASE_KEY condition used to save the
    // containers, so the items saved belong to the containers just saved.
    PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
    oPLT.append("SELECT RETURN_CONTAINER_KEY from YFS_RETURN_CONTAINER where ");
    oPLT.appendString("RETURN_RELEASE_KEY", "=", returnReleaseKey);
    List<String> containerKeys = getValuesFor(stmt, oPLT.getReadableWhereClause());
    for (String containerKey : containerKeys) {
        serializer.saveTableWithWhere("YFS_RETURN_CONTAINER_ITEMS",
                " WHERE RETURN_CONTAINER_KEY = '" + containerKey + "'");
    }
    // A release row holds one PAYMENT_KEY column, so this lookup returns one value per release row
    // matching the key.
    oPLT=new PLTQueryBuilder(false);
    oPLT.append("SELECT PAYMENT_KEY from YFS_RETURN_RELEASE where ");
    oPLT.appendString("RETURN_RELEASE_KEY", "=", returnReleaseKey);
    List<String> payments = getValuesFor(stmt, oPLT.getReadableWhereClause());
    for (String paymentKey : payments) {
        serializer.saveTableWithWhere("YFS_PAYMENT",
                " WHERE PAYMENT_KEY = '" + paymentKey + "'");
    }
    
    
  }

	/**
	 * Method saveInventory.
	 * @param stmt
	 * @param orderHeaderKey
	 * @throws SQLException
	 * @throws IOException
	 */
    void saveInventory(Statement stmt, String orderHeaderKey)
    throws SQLException, IOException
    {
      // Item ids come from the order's lines; an item on two lines is passed twice, and its
      // inventory tables are saved twice.
      PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
      oPLT.append("SELECT ITEM_ID FROM YFS_ORDER_LINE WHERE ");
      oPLT.appendString("ORDER_HEADER_KEY", "=", orderHeaderKey);
      List<String> itemKeys = getValuesFor(stmt, oPLT.getReadableWhereClause());
      for (String itemId : itemKeys) {
        saveInventoryFor(stmt, itemId);
      }
    }

	/**
	 * Saves the inventory-side rows for one item id. It then follows ITEM_PRICE_SET_KEY to the
	 * price set details and SHIPNODE_KEY to the ship nodes.
	 */
	void saveInventoryFor(Statement stmt, String itemId)
	throws SQLException,IOException
	{
      serializer.saveTableWithWhere("YFS_AVAILABLE_TO_PROMISE",
              " WHERE ITEM_ID = '" + itemId + "'");
      serializer.saveTableWithWhere("YFS_GLOBAL_INVENTORY",
              " WHERE ITEM_ID = '" + itemId + "'");
      // YFS_INVENTORY_AUDIT is filtered on its ITEM column rather than ITEM_ID.
      serializer.saveTableWithWhere("YFS_INVENTORY_AUDIT",
              " WHERE ITEM = '" + itemId + "'");
      serializer.saveTableWithWhere("YFS_ITEM", " WHERE ITEM_ID = '" + itemId + "'");
      serializer.saveTableWithWhere("YFS_ITEM_RESERVATION",
              " WHERE ITEM_ID = '" + itemId + "'");
      serializer.saveTableWithWhere("YFS_ITEM_SHIP_NODE",
              " WHERE ITEM_ID = '" + itemId + "'");
      serializer.saveTableWithWhere("YFS_OPEN_ORDER",
              " WHERE ITEM_ID = '" + itemId + "'");
      serializer.saveTableWithWhere("YFS_ITEM_PRICE_SET",
              " WHERE ITEM_ID = '" + itemId + "'");
      // The price set keys are read with the same item filter used to save YFS_ITEM_PRICE_SET
      // above, so the detail rows match the headers written.
      PLTQueryBuilder oPLT=new PLTQueryBuilder(false);
      oPLT.append("Select ITEM_PRICE_SET_KEY ");
      oPLT.append(" from yfs_item_price_set where ");
      oPLT.appendString("ITEM_ID", "=", itemId);
      List<String> list = getValuesFor(stmt, oPLT.getReadableWhereClause());
      for (String inPriceSetKey : list) {
          serializer.saveTableWithWhere("YFS_ITEM_PRICE_SET_DTL",
                  " WHERE ITEM_PRICE_SET_KEY = '" + inPriceSetKey + "'");
      }
      // The list variable is reused for ship node keys. Each SHIPNODE_KEY on the item's ship node
      // rows pulls its YFS_SHIP_NODE row.
      oPLT=new PLTQueryBuilder(false);
      oPLT.append("Select SHIPNODE_KEY ");
      oPLT.append(" from YFS_ITEM_SHIP_NODE where ");
      oPLT.appendString("ITEM_ID", "=", itemId);
      list = getValuesFor(stmt, oPLT.getReadableWhereClause());
      for (String inPriceSetKey : list) {
          serializer.saveTableWithWhere("YFS_SHIP_NODE",
                  " WHERE SHIPNODE_KEY = '" + inPriceSetKey + "'");
      }
	}
	
  /**
   * Dumps every listed inventory table in full into out. Each table gets a single-space where
   * string rather than an empty one.
   */
  public void saveAllInventoryData(OutputStream out)
      throws SQLException, IOException {
    serializer = new DBSerializer(connection, catalog, schema);
    serializer.saveTableWithWhere("YFS_AVAILABLE_TO_PROMISE", " ");
    serializer.saveTableWithWhere("YFS_GLOBAL_INVENTORY", " ");
    serializer.saveTableWithWhere("YFS_INVENTORY_AUDIT", " ");
    serializer.saveTableWithWhere("YFS_ITEM", " ");
    serializer.saveTableWithWhere("YFS_ITEM_RESERVATION", " ");
    serializer.saveTableWithWhere("YFS_ITEM_SHIP_NODE", " ");
    serializer.saveTableWithWhere("YFS_OPEN_ORDER", " ");
    serializer.saveTableWithWhere("YFS_ITEM_PRICE_SET", " ");
    serializer.saveTableWithWhere("YFS_ITEM_PRICE_SET_DTL", " ");
    serializer.saveTableWithWhere("YFS_SHIP_NODE", " ");
    serializer.saveTo(out);
  }

  /**
   * Method saveAllGeneralData.
   * @param out
   * @throws SQLException
   * @throws IOException
   */
  public void saveAllGeneralData(OutputStream out)
      throws SQLException, IOException {
    // Same shape as the inventory dump, covering interface, inbox, person info and zip code
    // tables.
    serializer = new DBSerializer(connection, catalog, schema);
    serializer.saveTableWithWhere("YFS_EXP_INTERFACE_DATA", " ");
    serializer.saveTableWithWhere("YFS_EXP_INTERFACE_SYSTEM", " ");
    serializer.saveTableWithWhere("YFS_IMP_INTERFACE", " ");
    serializer.saveTableWithWhere("YFS_INBOX", " ");
    serializer.saveTableWithWhere("YFS_INBOX_AUDIT", " ");
    serializer.saveTableWithWhere("YFS_PERSON_INFO", " ");
    serializer.saveTableWithWhere("YFS_ZIP_CODE_LOCATION", " ");
    serializer.saveTo(out);
  }

  /**
   * Method saveAllTransactionData.
   * @param out
   * @throws SQLException
   * @throws IOException
   */
  public void saveAllTransactionData(OutputStream out)
      throws SQLException, IOException
  {
      // Writes every listed transactional table in full, without the key lookups of
      // saveTransactionData. It makes no use of the Statement, and the tables reach the serializer
      // in the order written here.
      serializer = new DBSerializer(connection, catalog, schema);
      serializer.saveTableWithWhere("YFS_ACKNOWLEDGEMENT_DETAIL", "");
      serializer.saveTableWithWhere("YFS_ACKNOWLEDGEMENT_HEADER", "");
      serializer.saveTableWithWhere("YFS_AUDIT", "");
      serializer.saveTableWithWhere("YFS_AVAILABLE_TO_PROMISE", "");
      serializer.saveTableWithWhere("YFS_CHARGE_TRANSACTION", "");
      serializer.saveTableWithWhere("YFS_CONTAINER_DETAILS", "");
      serializer.saveTableWithWhere("YFS_CREDIT_CARD_TRANSACTION", "");
      serializer.saveTableWithWhere("YFS_CUSTOMER", "");
      serializer.saveTableWithWhere("YFS_DOCUMENT", "");
      serializer.saveTableWithWhere("YFS_EXP_INTERFACE_DATA", "");
      serializer.saveTableWithWhere("YFS_EXP_INTERFACE_SYSTEM", "");
      serializer.saveTableWithWhere("YFS_GLOBAL_INVENTORY", "");
      serializer.saveTableWithWhere("YFS_IMP_INTERFACE", "");
      serializer.saveTableWithWhere("YFS_INBOX", "");
      serializer.saveTableWithWhere("YFS_INBOX_AUDIT", "");
      serializer.saveTableWithWhere("YFS_INBOX_DETAIL", "");
      serializer.saveTableWithWhere("YFS_INSTRUCTION_DETAIL", "");
      serializer.saveTableWithWhere("YFS_INVENTORY_AUDIT",  "");
      serializer.saveTableWithWhere("YFS_INVOICE_CHARGE", "");
      serializer.saveTableWithWhere("YFS_INVOICE_COLLECTION", "");
      serializer.saveTableWithWhere("YFS_ITEM", "");
      serializer.saveTableWithWhere("YFS_ITEM_PRICE_SET", "");
      serializer.saveTableWithWhere("YFS_ITEM_PRICE_SET_DTL", "");
      serializer.saveTableWithWhere("YFS_ITEM_RESERVATION", "");
      serializer.saveTableWithWhere("YFS_ITEM_SHIP_NODE", "");
      serializer.saveTableWithWhere("YFS_OPEN_ORDER", "");
      serializer.saveTableWithWhere("YFS_ORDER_AUDIT", "");
      serializer.saveTableWithWhere("YFS_ORDER_CHARGE", "");
      serializer.saveTableWithWhere("YFS_ORDER_HEADER", "");
      serializer.saveTableWithWhere("YFS_ORDER_INVOICE", "");
      serializer.saveTableWithWhere("YFS_ORDER_INVOICE_DETAIL", "");
      serializer.saveTableWithWhere("YFS_ORDER_KIT_LINE", "");
      serializer.saveTableWithWhere("YFS_ORDER_LINE", "");
      serializer.saveTableWithWhere("YFS_ORDER_LINE_STATUS", "");
      serializer.saveTableWithWhere("YFS_ORDER_RELEASE", "");
      serializer.saveTableWithWhere("YFS_ORDER_RELEASE_STATUS", "");
      serializer.saveTableWithWhere("YFS_PAYMENT", "");
      serializer.saveTableWithWhere("YFS_PERSON_INFO", "");
      serializer.saveTableWithWhere("YFS_PO_HEADER", "");
      serializer.saveTableWithWhere("YFS_PO_LINE", "");
      serializer.saveTableWithWhere("YFS_PO_RECEIPT", "");
      serializer.saveTableWithWhere("YFS_PRICE_PROGRAM", "");
      serializer.saveTableWithWhere("YFS_PRICE_PROGRAM_DEFN", "");
      serializer.saveTableWithWhere("YFS_PRICE_SET", "");
      serializer.saveTableWithWhere("YFS_PRINT", "");
      serializer.saveTableWithWhere("YFS_PRINT_EVENT", "");
      serializer.saveTableWithWhere("YFS_REFERENCE_TABLE", "");
      serializer.saveTableWithWhere("YFS_RETURN_CONTAINER", "");
      serializer.saveTableWithWhere("YFS_RETURN_CONTAINER_ITEMS", "");
      serializer.saveTableWithWhere("YFS_RETURN_DISPOSITION", "");
      serializer.saveTableWithWhere("YFS_RETURN_INSPECTION", "");
      serializer.saveTableWithWhere("YFS_RETURN_LINE_STATUS", "");
      serializer.saveTableWithWhere("YFS_RETURN_RELEASE", "");
      serializer.saveTableWithWhere("YFS_RETURN_RELEASE_LINE", "");
      
      serializer.saveTableWithWhere("YFS_SHIPMENT",  "");
      serializer.saveTableWithWhere("YFS_SHIPMENT_CONTAINER",  "");
      serializer.saveTableWithWhere("YFS_SHIP_NODE", "");
      serializer.saveTableWithWhere("YFS_STATUS_AUDIT", "");

      
      serializer.saveTo(out);
  }
	
	 /**
	  * Closes only the lookup Statement; the connection passed to the constructor stays open and
	  * belongs to the caller. Afterwards stmt is null, so saveTransactionData would end in a
	  * NullPointerException at its first key lookup.
	  */
	 public void close() throws SQLException {
	    this.stmt.close();
		this.stmt = null;
	 }

	/**
	 * Runs the query and returns the values of its single column as strings,
	 * or each row as a String array when there are several columns.
	 * @throws SQLException
	 */
	public List getValuesFor(Statement stmt, String sql)
	throws SQLException {
	  // The result shape depends on the column count. One column over three rows gives three
	  // strings, while two columns over three rows gives three String[2] arrays with index 0
	  // holding column 1. SQL NULL comes back from getString as a null entry, and no rows gives an
	  // empty list, so callers' loops do nothing.
	  List retVal = new ArrayList();
	  System.err.println("Executing sql [" + sql + "]");
      ResultSet rs = stmt.executeQuery(sql);
      int colCount = rs.getMetaData().getColumnCount();
      while (rs.next()) {
        if (colCount == 1) {
          String val = rs.getString(1);
          retVal.add(val);
        } else {
          String[] row = new String[colCount];
          for (int i = 1; i <= colCount; i ++) {
            row[i - 1] = rs.getString(i);
          }
          retVal.add(row);
        }
      }
      // Closing here frees the result set before returning; otherwise it would stay open until the
      // shared Statement ran its next query.
      rs.close();
      return retVal;
	}
}
