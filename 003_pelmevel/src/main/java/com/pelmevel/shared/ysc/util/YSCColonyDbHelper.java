/*
 * Loads the database colony layout from metadata tables when multischema is enabled, and exposes
 * it as a list of colonies plus the distinct table types they use. The singleton's constructor
 * opens a metadata connection and reads every colony from plt_db_colony. For each colony it reads
 * the table-type-to-pool rows from plt_db_colony_pool, then each pool's XML config from
 * plt_db_pool. Each pool config is parsed into a TableType whose ConnectionParams can open a
 * direct JDBC connection. The shared mdConnection field is used only during that load, which
 * closes it once loading succeeds.
 */
package com.pelmevel.shared.ysc.util;

import com.sterlingcommerce.woodstock.util.frame.Manager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class YSCColonyDbHelper {
	
	/**
	 * Created eagerly at class initialization, so the whole metadata read happens on first use of
	 * the class; an unchecked exception thrown there surfaces as an ExceptionInInitializerError.
	 */
	private static YSCColonyDbHelper _instance = new YSCColonyDbHelper();
	/**
	 * Stays null when multischema is disabled; otherwise the DEFAULT colony comes first.
	 */
	private List<Colony> colonyList;	
	/**
	 * Table type names across all colonies, without duplicates, in order of first appearance.
	 */
	private List<String> tableTypeList;
	public static YSCColonyDbHelper getInstance(){
		return _instance;
	}
	private YSCColonyDbHelper(){		
		loadColonyDbData();
	}
	
	/**
	 * Only a case-insensitive "true" for multischema.enabled in si_config counts; a missing or
	 * other value gives false.
	 */
	public  boolean isMultiSchemaEnabled(){
		Properties sndboxProps = Manager.getProperties("si_config");
		String sMultiSchema = sndboxProps.getProperty("multischema.enabled");
		if ("true".equalsIgnoreCase(sMultiSchema)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the live list, not a copy, and null if multischema is off.
	 */
	public List<Colony> getColonyList(){
		return colonyList;
	}
	public List<String> getTableTypeList(){
		return tableTypeList;
	}
	
	/**
	 * Skipped entirely without multischema, which leaves both lists null; SQL failures are
	 * rethrown as YFCException.
	 */
	private  void loadColonyDbData(){		
		if(isMultiSchemaEnabled()){
			try {
				mdConnection = getMetadataConnection();				
				loadColonies();
				mdConnection.close();
			} catch (SQLException sqex) {
				throw new YFCException(sqex);
			} 
		}
		
		
	}
	
	/**
	 * Loads each colony's table types before placing it. Rows with id DEFAULT go straight into
	 * colonyList and the rest wait in tmpList, so rows A, DEFAULT, B end up as DEFAULT, A, B.
	 */
	private void loadColonies() throws SQLException{
		Statement stmt = mdConnection.createStatement();
		ResultSet rs = null;
		Colony oColony = null;
	    colonyList = new ArrayList<Colony>();
	    ArrayList<Colony> tmpList = new ArrayList<Colony>();
	    tableTypeList = new ArrayList<String>();
		try {
			StringBuffer sql=new StringBuffer("select db_colony_key, colony_id, pk_prefix, colony_version from plt_db_colony");
			rs = stmt.executeQuery(sql.toString());
			while(rs.next()){
				String sColonyKey = rs.getString(1);
				String sColonyId = rs.getString(2);				
				oColony = new Colony(sColonyKey, sColonyId);
				loadColonyTableTypes(oColony);
				// the DEFAULT colony always comes first in the list
				if("DEFAULT".equals(sColonyId)){
					colonyList.add(oColony);
				}
				else{
					tmpList.add(oColony);
				}				
			}
			colonyList.addAll(tmpList);
		}finally{
			if(rs != null){
				rs.close();
			}
			 if(stmt != null){
				 stmt.close();
			 }			
		}
	}
	
	/**
	 * Each pool row for the colony's key is turned into a TableType by loadTableTypePool, over the
	 * same open metadata connection.
	 */
	private void loadColonyTableTypes(Colony oColony) throws SQLException{
		PreparedStatement stmt = mdConnection.prepareStatement("select table_type, pool_id from plt_db_colony_pool where colony_key=?");
	   ResultSet rs = null;
	   try{
		   stmt.setString(1, oColony.getColonyKey());
		   rs = stmt.executeQuery();
			while(rs.next()){
				String sTableType = rs.getString(1);
				String sPoolId = rs.getString(2);
				loadTableTypePool(oColony,sTableType,sPoolId);
			}
	   }finally{
		   if(rs != null){
			   rs.close();
		   }
		   if(stmt != null){
			   stmt.close();
		   }
	   }
		
	}
	
	/**
	 * Only the first matching pool row is used; an unknown pool id adds nothing to the colony or
	 * to tableTypeList.
	 */
	private void loadTableTypePool(Colony oColony,String sTableType, String sPoolId) throws SQLException{
		PreparedStatement stmt = mdConnection.prepareStatement("select pool_config from plt_db_pool where pool_id=?");
		ResultSet rs = null;
		try {
			stmt.setString(1, sPoolId);
			rs = stmt.executeQuery();
			if(rs.next()){
				// The pool config is read as a character stream and parsed as XML whose root
				// element holds the param children.
				String xml = getReaderContent(rs.getCharacterStream(1));
				YFCDocument ydoc = YFCDocument.getDocumentFor(xml);
				TableType tableType = new TableType(sTableType, ydoc.getDocumentElement());
				oColony.addTableType(tableType);
				if (!tableTypeList.contains(tableType.getTableType())) {
					tableTypeList.add(tableType.getTableType());
				}
			}
		}finally{
			if(stmt != null){
			   stmt.close();
		   }
		   if(rs != null){
			   rs.close();
		   }
		}
	}
	
	/**
	 * Appends 1024-char chunks until read returns -1; an IOException becomes an unchecked
	 * RuntimeException.
	 */
	private String getReaderContent(Reader r){
		char ch[] = new char[1024];
		int len = 0;
		StringBuffer retval = new StringBuffer();
		try {
			while ( (len=r.read(ch)) != -1 ) {
			   retval.append(ch, 0, len);
			}
		} catch (IOException e) {
			throw new RuntimeException(e); 
		}
		return retval.toString();
	}

	/**
	 * One colony row: its key, its id and the table types loaded for it, in pool-row order.
	 */
	public static class Colony{
		 String sColonyKey;
		 String sColonyId;
		 List<TableType> tableTypes = new ArrayList<TableType>();
		 public Colony(String colonyKey, String colonyId){
			 sColonyKey = colonyKey;
			 sColonyId = colonyId;
		 }
		 
		 public String getColonyKey(){
			 return sColonyKey;
		 }
		 public String getColonyId(){
			 return sColonyId;
		 }
		 /**
		  * Returns the live list, so changes to it show up in the colony.
		  */
		 public List<TableType> getTableTypes() {
			 return tableTypes;
		 }
		 
		 public void setTableTypes(List<TableType> tableTypes) {
			 this.tableTypes = tableTypes;
		 }
		 
		 public void addTableType(TableType tableType){
			 tableTypes.add(tableType);
		 }

	}
	
	
	
	private Connection mdConnection = null;
	/**
	 * Opens a new connection to the pool named by DB_POOL in si_config; for example, DB_POOL "p1"
	 * reads p1.driver, p1.url, p1.user and p1.password. The caller owns the result and must close
	 * it. Any failure, including driver loading, becomes a YFCException.
	 */
	public Connection getMetadataConnection(){
		Connection metadataConnection = null;
		String dbpool = Manager.getProperty("si_config", "DB_POOL");
		String driver = Manager.getDBProperty(dbpool + ".driver");
		String url    = Manager.getDBProperty(dbpool + ".url");			
		String userid = Manager.getDBProperty(dbpool + ".user");
		String password = Manager.getDBProperty(dbpool + ".password");
		try {			
			Class.forName(driver);
			metadataConnection=DriverManager.getConnection(url,userid,password);
			Properties sndboxProps = Manager.getProperties("si_config");
			String schema = sndboxProps.getProperty("DB_SCHEMA_OWNER");	
			// "abort" makes setCurrentSchema rethrow any SQLException instead of ignoring it.
			if (!YFCObject.isVoid(schema)) {
				setCurrentSchema(metadataConnection,schema, "abort");
			}
			return metadataConnection;
		} catch (Exception e) {
			throw new YFCException(e);
		}		
	}
	/**
	 * A table type name paired with the connection settings parsed from its pool config.
	 */
	public static class TableType{
		private String tableType;
		private ConnectionParams connectionParam;
		public String getTableType() {
			return tableType;
		}
					
		public ConnectionParams getConnectionParam() {
			return connectionParam;
		}
				
		public TableType(String sTableType,YFCElement connectionElement) {
			this.tableType = sTableType;
			populateConnectionsParams(connectionElement);
		}
		/**
		 * Scans the param children by their name attribute: unknown names are ignored, absent ones
		 * stay null, and a repeated name keeps the last value.
		 */
		private void populateConnectionsParams(YFCElement connectionElement){
			
			String driver = null;
			String url = null;
			String user = null;
			String password = null;
			String schema = null;
			
			for (YFCElement paramElem : connectionElement.getChildren("param")) {
				if(YFCObject.equals(paramElem.getAttribute("name"), "url")){
					url = paramElem.getAttribute("value");
				} else if (YFCObject.equals(paramElem.getAttribute("name"), "user")) {
					user = paramElem.getAttribute("value");
				} else if (YFCObject.equals(paramElem.getAttribute("name"), "password")){
					password = paramElem.getAttribute("value");
				} else if(YFCObject.equals(paramElem.getAttribute("name"), "driver")){
					driver = paramElem.getAttribute("value");
				} else if (YFCObject.equals(paramElem.getAttribute("name"), "schema")) {
					schema = paramElem.getAttribute("value");
				} 				
			}

			this.connectionParam = new ConnectionParams(driver, url, user, password, schema);
		}
	}
	
	/**
	 * Holds the five settings; any of them is null if its param was absent.
	 */
	public static class ConnectionParams{
		private String url;
		private String user;
		private String password;
		private String driver;
		private String schema;
		
		public ConnectionParams(String driver, String url, String user, String password, String schema){
			this.driver = driver;
			this.url = url;
			this.user = user;
			this.password = password;
			this.schema = schema;
		}
		
		public String getUrl() {
			return url;
		}

		public String getUser() {
			return user;
		}

		public String getPassword() {
			return password;
		}

		public String getDriver() {
			return driver;
		}
		
		public String getSchema() {
			return schema;
		}
		
		/**
		 * Opens a new connection on each call from driver, url, user and password; the schema
		 * value is not applied here. Errors become YFCException.
		 */
		public Connection getConnection(){
			Connection con = null;
			try {
				Class.forName(driver);

				con = DriverManager.getConnection(url, user, password);

				return con;
			} catch (Exception e) {
				throw new com.pelmevel.yfc.util.YFCException(e);
			}
			
		}
		
		/**
		 * Prints user@schema@url and leaves out the password.
		 */
		public String toString() {
			return getUser()+"@"+getSchema()+"@"+getUrl();
		}
	}
	
	/**
	 * Picks the statement by database product name: a name starting with DB2 runs set current
	 * schema, a case-insensitive Oracle runs alter session, and any other product is left
	 * unchanged. On SQLException, onError "continue" swallows it and any other value rethrows it
	 * as YFCException.
	 */
	public void setCurrentSchema(Connection conn, String schema, String onError) {
		try {
			String dbType = conn.getMetaData().getDatabaseProductName();
			if(!YFCObject.isVoid(dbType) && dbType.startsWith("DB2")) {
				String schemaStatement = "set current schema " + schema;
				conn.prepareStatement(schemaStatement).execute();
				return;
			}
			if("Oracle".equalsIgnoreCase(dbType)) {
				String schemaStatement = "alter session set current_schema =" + schema;
				conn.prepareStatement(schemaStatement).execute();
				return;
			}
			return;
		} catch (SQLException e) {
			if(YFCObject.equals(onError, "continue")) {
				return;
			}
			throw new YFCException(e);
		}
	}
	
}
