package com.pelmevel.shared.ysc.resourceplanning;

import com.pelmevel.shared.dbclasses.YFS_Order_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.util.YFCException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a factory that returns a request and demand helpers for a particular
 * commit source table
 */
public class YSCRPHelperFactory {
	/**
	 * A protected constructor
	 */
	protected YSCRPHelperFactory() {
		// Instantiate default helpers for Shipment tables
		this
				.registerHelpers(
						YFS_Shipment.getTableCode(),
						"com.pelmevel.ysc.business.resourceplanning.helper.shipment.YSCRPShipmentRequestHelper",
						"com.pelmevel.ysc.business.resourceplanning.helper.shipment.YSCRPShipmentDemandHelper");
		// Instantiate default helper for YFS_Shipment
		this
				.registerHelpers(
						YFS_ShipmentDBHome.getInstance().getXMLName(),
						"com.pelmevel.ysc.business.resourceplanning.helper.shipment.YSCRPShipmentRequestHelper",
						"com.pelmevel.ysc.business.resourceplanning.helper.shipment.YSCRPShipmentDemandHelper");
		// Instantiate default helpers for Order tables
		this
				.registerHelpers(
						YFS_Order_Header.getTableCode(),
						"com.pelmevel.ysc.business.resourceplanning.helper.order.YSCRPOrderRequestHelper",
						"com.pelmevel.ysc.business.resourceplanning.helper.order.YSCRPOrderDemandHelper");
		// Instantiate default helpers for YFS_Order_Header XML Name
		this
				.registerHelpers(
						YFS_Order_HeaderDBHome.getInstance().getXMLName(),
						"com.pelmevel.ysc.business.resourceplanning.helper.order.YSCRPOrderRequestHelper",
						"com.pelmevel.ysc.business.resourceplanning.helper.order.YSCRPOrderDemandHelper");

		// Default scenario
		this
				.registerHelpers(
						"",
						"com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPDefaultRequestHelper",
						"com.pelmevel.ysc.business.resourceplanning.helper.common.YSCRPDefaultDemandHelper");
	}

	/**
	 * The singleton object
	 */
	private static YSCRPHelperFactory _instance = null;

	/**
	 * Returns the singleton instance of request and demand factory
	 * 
	 * @return singleton
	 */
	public static synchronized YSCRPHelperFactory getInstance() {
		// Creation is lazy and guarded by the synchronized method, so only one instance is ever
		// created.
		if (_instance == null) {
			_instance = new YSCRPHelperFactory();
		}

		return _instance;
	}

	/**
	 * A map with keys as Table names and values as instances of HelperHolder
	 */
	private Map helperMap = Collections.synchronizedMap(new HashMap());

	/**
	 * Holds the request helper and demand helper for a particular table
	 */
	private class HelperHolder {
		public YSCRPRequestHelper requestHelper = null;

		public YSCRPDemandHelper demandHelper = null;
	}

	/**
	 * Registers specific instances of a requestHelper and demandHelper for a
	 * particular source table name. This method assumes that the
	 * fqRequestHelperClassName and fqDemandHelperClassName represent
	 * fully-qualified class names that could be instantiated as an object that
	 * can be downcast to YSCRPRequestHelper or YSCRPDemandHelper respectively.
	 */
	public void registerHelpers(String srcTableName,
			String fqRequestHelperClassName, String fqDemandHelperClassName) {
		// Both helpers are instantiated through reflection before anything is registered. If
		// either class fails to load, cast or instantiate, the failure is wrapped in YFCException
		// and nothing is registered.
		HelperHolder holder = new HelperHolder();
		try {
			holder.requestHelper = (YSCRPRequestHelper) Class.forName(
					fqRequestHelperClassName).newInstance();
			holder.demandHelper = (YSCRPDemandHelper) Class.forName(
					fqDemandHelperClassName).newInstance();
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
		this.registerHelpers(srcTableName, holder);
	}

	/**
	 * Registers a helper holder
	 */
	public void registerHelpers(String srcTableName, HelperHolder helpers) {
		// Registering the same name again replaces the earlier holder; the default entry can be
		// replaced this way too.
		this.helperMap.put(srcTableName, helpers);
	}

	/**
	 * Retrieves the various helpers
	 */
	public HelperHolder getHelperHolder(String sourceTableName) {
		HelperHolder holder = (HelperHolder) this.helperMap.get(sourceTableName);
		// An unknown name falls back to the "" entry. If that entry has been removed, the getters
		// below will throw a NullPointerException.
		if (holder == null) {
			// Return the default helper if not found
			holder = (HelperHolder) this.helperMap.get("");
		}

		return holder;
	}

	/**
	 * Returns an instance of a request helper that corresponds to a particular
	 * table name
	 * 
	 * @param sourceTableName
	 *            a table code OR the name as-used in the XML
	 * @return a request helper
	 */
	public YSCRPRequestHelper getRequestHelper(String sourceTableName) {

		// Each call returns the shared instance held in the registry, not a new one.
		return this.getHelperHolder(sourceTableName).requestHelper;

	}

	/**
	 * Returns an instance of a demand helper that corresponds to a particular
	 * table name
	 * 
	 * @return a demand helper
	 */
	public YSCRPDemandHelper getDemandHelper(String sourceTableName) {
		return this.getHelperHolder(sourceTableName).demandHelper;
	}

}
