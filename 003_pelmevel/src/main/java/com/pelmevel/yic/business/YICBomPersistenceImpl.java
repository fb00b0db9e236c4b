/*
 * Stores, loads, validates, purges and restores configured bills of materials (BOM), turning
 * between configurator line-item containers and header records that own line, property and message
 * records. Most public methods register a schema fact for the config id with YICBOMSchemaHandler
 * and reset it in a finally block, so the partition is released even when a lookup throws.
 * Validation runs through a configurator context taken from ContextHolder and is undone
 * afterwards. getNeedsValidation compares the BOM with its model by modification time and, if
 * needed, by walking the model with CheckForValidation.
 */
package com.pelmevel.yic.business;

import com.comergent.api.apps.configService.ConfiguratorServices;
import com.comergent.api.apps.configService.InvalidModelPathException;
import com.comergent.api.apps.configurator.ConfiguratorException;
import com.comergent.api.apps.configurator.IConfigurator;
import com.comergent.api.apps.configurator.IItemBean;
import com.comergent.api.apps.configurator.IModelBean;
import com.comergent.api.apps.configurator.WalkModel;
import com.comergent.api.appservices.configuredItem.ConfiguredItemException;
import com.comergent.api.appservices.configuredItem.ILineItemContainer;
import com.comergent.api.context.ConfiguratorContext;
import com.comergent.api.context.ContextHolder;
import com.comergent.api.objmgr.OMWrapper;
import com.pelmevel.shared.dbclasses.YIC_BOM_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_Header_HDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_Line_HDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_Message_HDBHome;
import com.pelmevel.shared.dbclasses.YIC_BOM_Property_HDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.shared.dbi.YIC_BOM_Line;
import com.pelmevel.shared.dbi.YIC_BOM_Message;
import com.pelmevel.shared.dbi.YIC_BOM_Property;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.yic.YICBOMSchemaHandler;
import com.pelmevel.shared.yic.YICBomPersistence;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yic.util.YICUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YICBomPersistenceImpl implements YICBomPersistence {

	private static final YFCLogCategory _cat = YFCLogCategory
			.instance(YICBomPersistenceImpl.class);

	protected boolean initialized = false;

	/**
	 * Walks a configurator model and records whether the stored BOM no longer matches it. The
	 * constructor fills nameLineMap before the walk, onItemEntry runs for each model item, and
	 * onFinishTraversal runs once the walk ends, so getNeedsValidation is only meaningful after
	 * doWalk.
	 */
	protected class CheckForValidation extends WalkModel {
		protected IModelBean m_model = null;

		protected boolean needsValidation = false;

		protected YIC_BOM_Header bom = null;

		/**
		 * Maps each BOM line key (itemId::SKU::UOM::name) to whether the model walk has met an
		 * item with the same key; every entry starts false.
		 */
		protected HashMap<String, Boolean> nameLineMap = new HashMap<String, Boolean>();

		/**
		 * The open window (startDate, endDate) for item expiry, in epoch milliseconds; the caller
		 * passes the BOM creation time and the current database time.
		 */
		long startDate = 0;

		long endDate = 0;

		public CheckForValidation(YFSContext oEnv, IModelBean model,
				YIC_BOM_Header bomHeader, long effStartDate, long effEndDate) {
			super(model);
			bom = bomHeader;
			m_model = model;
			startDate = effStartDate;
			endDate = effEndDate;
			//dont load if line quantity is 0
			loadPicksFromBOM();
		}

		/**
		 * Builds one key per BOM line whose quantity is above zero, putting an empty string in
		 * place of a null SKU or UOM. For example, item id 42 with no SKU, UOM EA and name Frame
		 * gives 42::::EA::Frame. Lines with zero or negative quantity are never checked against
		 * the model.
		 */
		private void loadPicksFromBOM() {
			//dont load if line quantity is 0
			List<YIC_BOM_Line> bomLineList = bom.getBOMLineList();
			Iterator<YIC_BOM_Line> iter = bomLineList.iterator();
			while (iter.hasNext()) {
				YIC_BOM_Line bomLine = iter.next();
				if(bomLine.getQuantity() > 0){
					String key = new StringBuffer(bomLine.getItemId().toString())
					.append("::").append(
							bomLine.getSKU() == null ? "" : bomLine
									.getSKU()).append("::").append(
							bomLine.getUOM() == null ? "" : bomLine
									.getUOM()).append("::").append(
							bomLine.getName()).toString();
					nameLineMap.put(key, new Boolean(false));
				}
			}
		}

		/**
		 * Builds the item key in the same format as loadPicksFromBOM, taking the UOM from the item
		 * property "UI: PRODUCT UOM", so a BOM line only matches when all four parts are equal.
		 */
		public int onItemEntry(IItemBean item) {
			String key = new StringBuffer(Long.toString(item.getId()))
					.append("::")
					.append(item.getSKU() == null ? "" : item.getSKU())
					.append("::").append(
							item.getStringProperty("UI: PRODUCT UOM") == null ? ""
									: item.getStringProperty("UI: PRODUCT UOM"))
					.append("::").append(item.getName()).toString();
			// The item is marked as seen before any date check, so items that cause an early
			// return still count as present in the model.
			if (nameLineMap.containsKey(key))
				nameLineMap.put(key, new Boolean(true));
			long itemEndDate = item.getEndDate();
			if (itemEndDate == 0) {
				// item has no end date
				return 0;
			}
			// Both bounds are strict: an item ending exactly at the BOM creation time or at the
			// current time does not match here. It may still match the BOM-membership check below.
			if (itemEndDate > startDate && itemEndDate < endDate) {
				// item expired between the BOM creation date and the
				// current date
				needsValidation = true;
				return 2;
			}
			// Reached only when the item has a non-zero end date outside the window, meaning
			// before or at BOM creation or at or after now. Such an item flags the BOM only if one
			// of its lines uses it.
			if (nameLineMap.containsKey(key)) {
				_cat
						.verbose(" Item : "
								+ key
								+ " is expired MODEL definition, hence the BOM needs validation");
				needsValidation = true;
				return 2;
			}
			return 0;
		}

		/**
		 * Any BOM line key never matched during the walk flags the BOM. The loop stops at the
		 * first unmatched key, so only that key is logged.
		 */
		public void onFinishTraversal() {
			Iterator<Map.Entry<String, Boolean>> iter = nameLineMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Boolean> anEntry = iter.next();
				if (anEntry.getValue().booleanValue() == false) {
					_cat
							.verbose(" Item : "
									+ anEntry.getKey()
									+ " doesn't exist in MODEL definition, hence the BOM needs validation");
					// BOM is missing an item
					needsValidation = true;
					break;
				}
			}
		}

		public boolean getNeedsValidation() {
			return needsValidation;
		}
	}

	/**
	 * Looks up the live header by BOMId and throws YIC10005 with the config id when no row is
	 * found. Callers therefore get either a header or an exception.
	 */
	private YIC_BOM_Header getBOMHeader(YFSContext env, String configId){
		YIC_BOM_HeaderDBHome bomHeaderInstance = YIC_BOM_HeaderDBHome.getInstance();
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(bomHeaderInstance, true);
		queryBuilder.appendString(bomHeaderInstance
				.getColumnName("BOMId"), "=", configId);
		YIC_BOM_Header bomHeader = YIC_BOM_HeaderDBHome.getInstance()
				.selectWithWhere(env, queryBuilder);
		if (YFCObject.isVoid(bomHeader)) {
			YFCException ex = new YFCException("YIC10005");
			ex.setAttribute("configId", configId);
			throw ex;
		}
		return bomHeader;
	}
	
	/**
	 * Converts the container into new entities, registers the schema fact under the new BOM's own
	 * id, then writes the header with all child records. The fact is reset even when the write
	 * fails.
	 */
	@Override
	public YFCDocument persistNew(YFSContext oEnv,
			ILineItemContainer container, String type) {
		new YICUtils();
		YIC_BOM_Header bomHeader = YICUtils.convertBOMtoEntitiesForCreate(oEnv,
				container, type);
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, bomHeader
				.getBOM_Id());
		try {
			bomHeader.updateAllObjects(oEnv, false);
			return getOutDoc(bomHeader);
		} finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}

	/**
	 * Builds the manageConfiguration reply. The partial attribute carries the header's hasErrors
	 * flag, and the timestamps come from the header after it has been written.
	 */
	private YFCDocument getOutDoc(YIC_BOM_Header bomHeader) {
		YFCDocument outdoc = YFCDocument.createDocument("manageConfiguration");
		YFCElement outelement = outdoc.getDocumentElement();
		outelement.setAttribute("configId", bomHeader.getBOM_Id());
		outelement.setAttribute("sku", bomHeader.getSKU());
		outelement.setAttribute("type", bomHeader.getType());
		outelement.setAttribute("partial", bomHeader.hasErrors());
		outelement.setAttribute("createDate", bomHeader.getCreatets());
		outelement.setAttribute("updateDate", bomHeader.getModifyts());

		return outdoc;
	}

	/**
	 * Selects every history line row for this header key, using Integer.MAX_VALUE as the row
	 * limit, and calls restore on each one. restoreProperties and restoreMessages below follow the
	 * same pattern for their tables.
	 */
	private void restoreLines(YFSContext env, YIC_BOM_Header bomHeader){
		YIC_BOM_Line_HDBHome bomLineHInstance = (YIC_BOM_Line_HDBHome) YIC_BOM_Line_HDBHome.getInstance();
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(bomLineHInstance, true);
		queryBuilder.appendString(bomLineHInstance
				.getColumnName("BOMHeaderKey"), "=", bomHeader.getBOM_Header_Key());
		List lineList = bomLineHInstance.listWithWhere(env, queryBuilder, Integer.MAX_VALUE);
		Iterator iter = lineList.iterator();
		while(iter.hasNext()){
			YIC_BOM_Line line = (YIC_BOM_Line) iter.next();
			line.restore();
		}
	}
	
	private void restoreProperties(YFSContext env, YIC_BOM_Header bomHeader){
		YIC_BOM_Property_HDBHome bomPropertyHInstance = (YIC_BOM_Property_HDBHome) YIC_BOM_Property_HDBHome.getInstance();
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(bomPropertyHInstance, true);
		queryBuilder.appendString(bomPropertyHInstance
				.getColumnName("BOMHeaderKey"), "=", bomHeader.getBOM_Header_Key());		
		List propList = bomPropertyHInstance.listWithWhere(env, queryBuilder, Integer.MAX_VALUE);
		Iterator iter = propList.iterator();
		while(iter.hasNext()){
			YIC_BOM_Property prop = (YIC_BOM_Property) iter.next();
			prop.restore();
		}
	}
	
	private void restoreMessages(YFSContext env, YIC_BOM_Header bomHeader){
		YIC_BOM_Message_HDBHome bomMessageHInstance = (YIC_BOM_Message_HDBHome) YIC_BOM_Message_HDBHome.getInstance();
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(bomMessageHInstance, true);
		queryBuilder.appendString(bomMessageHInstance
				.getColumnName("BOMHeaderKey"), "=", bomHeader.getBOM_Header_Key());
		List msgList = bomMessageHInstance.listWithWhere(env, queryBuilder, Integer.MAX_VALUE);
		Iterator iter = msgList.iterator();
		while(iter.hasNext()){
			YIC_BOM_Message msg = (YIC_BOM_Message) iter.next();
			msg.restore();
		}
	}
	
	/**
	 * Same lookup as getBOMHeader, but against the history header table. It also throws YIC10005
	 * when no row is found.
	 */
	private YIC_BOM_Header getHistoryBOMHeader(YFSContext env, String configId) {
		YIC_BOM_Header_HDBHome bomHeaderHInstance = (YIC_BOM_Header_HDBHome) YIC_BOM_Header_HDBHome.getInstance();
		PLTQueryBuilder queryBuilder = new PLTQueryBuilder(bomHeaderHInstance, true);
		queryBuilder.appendString(bomHeaderHInstance
				.getColumnName("BOMId"), "=", configId);
		YIC_BOM_Header bomHeader = bomHeaderHInstance
				.selectWithWhere(env, queryBuilder);
		if (YFCObject.isVoid(bomHeader)) {
			YFCException ex = new YFCException("YIC10005");
			ex.setAttribute("configId", configId);
			throw ex;
		}
		return bomHeader;
	}

	/**
	 * Convenience overload that passes a null firing phase to the full validate method.
	 */
	public ILineItemContainer validate(YFSContext oEnv,
			ILineItemContainer container, String orgCode,
			String enterpriseCode, String currency, String customerId,
			YTimestamp configurationDate, boolean ignoreCustomerEntitlements,
			String buyerUserId) {

		return validate(oEnv, container, orgCode, enterpriseCode, currency,
				customerId, configurationDate, ignoreCustomerEntitlements,
				buyerUserId, null);
	}

	public ILineItemContainer validate(YFSContext oEnv,
			ILineItemContainer container, String orgCode,
			String enterpriseCode, String currency, String customerId,
			YTimestamp configurationDate, boolean ignoreCustomerEntitlements,
			String buyerUserId, String firingPhase) {

		_cat.verbose("validaing BOM");
		// The catalog organization of orgCode is resolved before the context is built, because
		// validateBom needs it alongside the selling organization.
		YFS_Organization oOrg = YSCFactory.getInstance().getOrganization(oEnv,
				orgCode, true);
		String catalogOrgCode = oOrg.getCatalog_Organization_Code();

		YICConfiguratorInitHelper helper = new YICConfiguratorInitHelper();
		ConfiguratorContext configContext = null;

		try {
			// With no configuration date, validation uses the database clock rather than the JVM
			// clock.
			if (configurationDate == null)
				configurationDate = YTimestamp.newTimestamp(oEnv.getDBDate()
						.getTime());
			// May be null. The finally block uses this value to decide whether to remove the
			// context built here or only reset attributes on one that already existed.
			configContext = (ConfiguratorContext) ContextHolder.get();
			ConfiguratorServices m_service = helper.createConfiguratorContext(
					configContext, oEnv, orgCode, enterpriseCode, currency,
					customerId, buyerUserId);
			ILineItemContainer newContainer = m_service.validateBom(container,
					currency, customerId, enterpriseCode, orgCode,
					catalogOrgCode, configurationDate,
					ignoreCustomerEntitlements, firingPhase);
			return newContainer;
		} catch (InvalidModelPathException ex) {
			throw new YFCException(ex, "YIC10013");
		} catch (ConfiguratorException ex1) {
			throw new YFCException(ex1, "YIC10007");
		} catch (ConfiguredItemException cex) {
			throw new YFCException(cex);
		} finally {
			if (configContext == null) {
				helper.removeContext();
			} else {
				helper.resetContextAttributes();
			}
		}

	}

	/*
	 * Time check - Multiple model checks
	 */
	public boolean getNeedsValidation(YFSContext oEnv, String configId,
			String sOrganizationCode) {

		// toReturn starts true, so the BOM counts as needing validation unless the checks below
		// clear it.
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		IModelBean model = null;
		IConfigurator configurator = null;
		YICConfiguratorInitHelper helper = new YICConfiguratorInitHelper();
		ConfiguratorContext configContext = null;
		boolean toReturn = true;
		YFS_Organization oOrg = YSCFactory.getInstance().getOrganization(oEnv,
				sOrganizationCode, true);
		String catalogOrgCode = oOrg.getCatalog_Organization_Code();
		try {
			configContext = (ConfiguratorContext) ContextHolder.get();
			helper.createConfiguratorContext(configContext, oEnv, null, null,
					null, null, null);

			YIC_BOM_Header bomHeader = getBOMHeader(oEnv, configId);
			if (YFCObject.isVoid(bomHeader)) {
				YFCException ex = new YFCException("YIC10005");
				ex.setAttribute("configId", configId);
				throw ex;
			}

			try {
				configurator = (IConfigurator) OMWrapper
						.getObject(IConfigurator.class);
				model = configurator.getModel(catalogOrgCode, bomHeader
						.getModelName());
			} catch (Exception e) {
				throw new YFCException(e, "YIC10003");
			}
			if (model == null) {
				throw new YFCException("YIC10003");
			}
			// The model walk runs only when the BOM was last changed strictly after the model. For
			// example, with a BOM modified at 1000 and a model at 900, the walk decides; with the
			// model at 1000 or 1100, the method returns true without walking.
			if (bomHeader.getModifyts().getTime() > model.getLastModified())
				toReturn = false;
			if (toReturn == false) {
				// Expiry is judged between the BOM creation time and the current database time.
				CheckForValidation validator = new CheckForValidation(oEnv,
						model, bomHeader, bomHeader.getCreatets().getTime(),
						oEnv.getDBDate().getTime());
				try {
					validator.doWalk();
				} catch (ConfiguratorException e) {
					e.printStackTrace();
					// A failed walk returns true, so the BOM is reported as needing
					// validation.
					return true;
				}
				toReturn = validator.getNeedsValidation();
			}
			_cat.verbose(" Does BOMId : " + bomHeader.getBOM_Id() + " of type : " + bomHeader.getType() +  " needs validation ?");
			return toReturn;
		} finally {
			// The model is released only when a configurator was obtained. The context is then
			// removed or reset depending on whether one already existed, and the schema fact is
			// reset last.
			if (configurator != null) {
				configurator.releaseModel(model);
			}
			if (configContext == null) {
				helper.removeContext();
			} else {
				helper.resetContextAttributes();
			}
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}

	/**
	 * Reads the live header for configId and converts it with its child records into a line-item
	 * container. It throws YIC10005 when the id is unknown.
	 */
	public ILineItemContainer load(YFSContext oEnv, String configId) {
		
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		try {
			YIC_BOM_Header bomHeader = getBOMHeader(oEnv, configId);
			new YICUtils();
			ILineItemContainer container = YICUtils.convertEntitiesToLineItemContainer(bomHeader);
			return container;
		} 
		finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}

	}

	/**
	 * Updates an existing BOM: loads the live header, merges the container into it, writes all
	 * objects and returns the same reply document as persistNew.
	 */
	@Override
	public YFCDocument persist(YFSContext oEnv, String configId,
			ILineItemContainer container, String type) {

		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		try {
			YIC_BOM_Header bomHeader = getBOMHeader(oEnv, configId);
			new YICUtils();
			bomHeader = YICUtils.convertBOMtoEntitiesForUpdate(oEnv, 
					bomHeader, container, type);
			bomHeader.updateAllObjects(oEnv, false);
			return getOutDoc(bomHeader);
		} 
		finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}

	@Override
	public boolean purgeConfiguration(YFSContext oEnv, String configId,
			boolean isHistory) {
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		try {
			YIC_BOM_Header bomHeader = null;
			// For history records the header is deleted recursively in place. Live records go
			// through YICBOMPurgeImpl, which receives a Configuration document carrying the config
			// id. Both paths return true; failures surface as exceptions.
			if (isHistory) {
				bomHeader = getHistoryBOMHeader(oEnv, configId);
				bomHeader.deleteRecursive();
				return true;
			}
			bomHeader = getBOMHeader(oEnv, configId);
			
			YICBOMPurgeImpl purgeImpl = new YICBOMPurgeImpl(bomHeader);
			YFCDocument purgeDoc = YFCDocument.createDocument("Configuration");
			YFCElement elem = purgeDoc.getDocumentElement();
			elem.setAttribute("configId", configId);
			purgeImpl.purge(oEnv, purgeDoc.getDocument());
			return true;
		} 
		finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}
	
	/**
	 * Recursively deletes the live header for configId. It throws YIC10005 when the id is unknown.
	 */
	public void remove(YFSContext oEnv, String configId) {
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		try{
			YIC_BOM_Header bomHeader = getBOMHeader(oEnv, configId);
			bomHeader.deleteRecursive();
		} finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}

	@Override
	public boolean restoreConfiguration(YFSContext oEnv, String configId) {
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		try {
			// Restores messages, properties and lines, each looked up by the history header's key,
			// and then the header itself. The header is still in hand while its children are
			// queried.
			YIC_BOM_Header bomHeader = getHistoryBOMHeader(oEnv, configId);
			restoreMessages(oEnv, bomHeader);
			restoreProperties(oEnv, bomHeader);
			restoreLines(oEnv, bomHeader);
			bomHeader.restore();
			return true;
		} 
		finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}

	/**
	 * Loads the stored BOM by config id and runs container validation on it with no firing phase.
	 * It returns the validated container without writing it back.
	 */
	public ILineItemContainer validate(YFSContext oEnv, String configId,
			String orgCode, String enterpriseCode, String currency,
			String customerId, YTimestamp configurationDate,
			boolean ignoreCustomerEntitlements, String buyerUserId)
			throws YFCException {
		String partitionId = YICBOMSchemaHandler.addFact(oEnv, configId);
		try {
			ILineItemContainer container = load(oEnv, configId);
			container = this.validate(oEnv, container, orgCode,
					enterpriseCode, currency, customerId, configurationDate,
					ignoreCustomerEntitlements, buyerUserId);
			return container;
		}
		finally {
			YICBOMSchemaHandler.resetFact(oEnv, partitionId);
		}
	}
}
