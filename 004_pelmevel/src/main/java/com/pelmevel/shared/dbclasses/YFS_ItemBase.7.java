package com.pelmevel.shared.dbclasses;
import com.sterlingcommerce.woodstock.util.frame.cache.IObjectSize;
import com.pelmevel.shared.dbbean.IYFS_Item;
import com.pelmevel.shared.dbi.YFS_Category_Item;
import com.pelmevel.shared.dbi.YFS_Cntr_Buyer_Assoc;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_Service_Assoc;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Service_Type;
import com.pelmevel.shared.dbi.YIC_BOM_Header;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.YFCAttrType;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

/**
 * Base entity for an item row. Columns are read lazily, and each column's position in the two bit
 * sets below is fixed. Here the positions run up to 154, inside the size of 155. Related rows are
 * also loaded lazily and cached per instance.
 */
public class YFS_ItemBase extends YFCEntity implements Cloneable, IYFS_Item, IObjectSize
{

	// Bit Sets to decide on what
	// to load/save when loading
	// and saving
	BitSet loadedFlags = new BitSet(155);// This Row has not been read in yet.
	/**
	 * loadedFlags marks the columns already held in memory. flags marks the columns changed by a
	 * setter, which decides what is saved. A setter sets both bits for the same index, so the
	 * index in a getter, its setter and both bit sets must stay the same.
	 */
	BitSet flags = new BitSet(155);
	
	/**
	 * Maintains the data corresponding to the "SUB_CAT_ORG_CODE" field.
	 * "SUB_CAT_ORG_CODE"
	 *
	 */
	protected String sub_Cat_Org_Code = null;
	
	/* Setter for Sub Catalog Organization Code */
	@Override
	public void setSub_Cat_Org_Code(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(142) )
			loadRest();

		// The loadRest above must run before this comparison on an existing row. Otherwise the new
		// value would be compared against the unread null default: a real change could be missed,
		// or the event would report the wrong old value. Setting an equal value leaves both bits
		// untouched and fires no event.
		if( !equalsForNullable( sub_Cat_Org_Code, aValue ) )
		{
			String oldValue = sub_Cat_Org_Code;
			sub_Cat_Org_Code = aValue;
			// Marking the column dirty is what gets it written on save. Marking it loaded stops a
			// later getter from calling loadRest for this column.
			flags.set(142);
			loadedFlags.set(142);
			propertySupport.firePropertyChange("SubCatalogOrganizationCode" , oldValue , sub_Cat_Org_Code );
		}
	}

	/**
	 * Maintains the data corresponding to the "BUNDLE_PRICING_STRATEGY" field.
	 * "BUNDLE_PRICING_STRATEGY"
	 *
	 */
	protected String bundle_Pricing_Strategy = null;
	
	/* Accessor for Bundle Pricing Strategy */
	@Override
	public String getBundle_Pricing_Strategy()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(143) )
			loadRest();
		return bundle_Pricing_Strategy;
	}

	/* Setter for Bundle Pricing Strategy */
	@Override
	public void setBundle_Pricing_Strategy(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(143) )
			loadRest();

		if( !equalsForNullable( bundle_Pricing_Strategy, aValue ) )
		{
			String oldValue = bundle_Pricing_Strategy;
			bundle_Pricing_Strategy = aValue;
			flags.set(143);
			loadedFlags.set(143);
			propertySupport.firePropertyChange("BundlePricingStrategy" , oldValue , bundle_Pricing_Strategy );
		}
	}

	/**
	 * Maintains the data corresponding to the "KEYWORDS" field. "KEYWORDS"
	 *
	 */
	protected String keywords = null;
	
	/* Accessor for Keywords */
	@Override
	public String getKeywords()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(144) )
			loadRest();
		return keywords;
	}

	/* Setter for Keywords */
	@Override
	public void setKeywords(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(144) )
			loadRest();

		if( !equalsForNullable( keywords, aValue ) )
		{
			String oldValue = keywords;
			keywords = aValue;
			flags.set(144);
			loadedFlags.set(144);
			propertySupport.firePropertyChange("Keywords" , oldValue , keywords );
		}
	}

	/**
	 * Maintains the data corresponding to the "CONFIGURATION_KEY" field. "CONFIGURATION_KEY"
	 *
	 */
	protected String configuration_Key = null;
	
	/* Accessor for Configuration Key / BOM Id*/
	@Override
	public String getConfiguration_Key()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(145) )
			loadRest();
		return configuration_Key;
	}

	/* Setter for Configuration Key / BOM Id*/
	@Override
	public void setConfiguration_Key(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(145) )
			loadRest();

		if( !equalsForNullable( configuration_Key, aValue ) )
		{
			String oldValue = configuration_Key;
			configuration_Key = aValue;
			flags.set(145);
			loadedFlags.set(145);
			propertySupport.firePropertyChange("ConfigurationKey" , oldValue , configuration_Key );
		}
	}

	/**
	 * Maintains the data corresponding to the "CONFIGURATION_MODEL_NAME" field. 
	 * "CONFIGURATION_MODEL_NAME"
	 *
	 */
	protected String config_Model_Name = null;
	
	/* Getter for Configuration Model Name */
	@Override
	public String getConfig_Model_Name()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(146) )
			loadRest();
		return config_Model_Name;
	}

	/* Setter for Configuration Model Name */
	@Override
	public void setConfig_Model_Name(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(146) )
			loadRest();

		if( !equalsForNullable( config_Model_Name, aValue ) )
		{
			String oldValue = config_Model_Name;
			config_Model_Name = aValue;
			flags.set(146);
			loadedFlags.set(146);
			propertySupport.firePropertyChange("ConfigurationModelName" , oldValue , config_Model_Name );
		}
	}

	/**
	 * Maintains the data corresponding to the "REQUIRES_DG_OVERRIDE" field. "REQUIRES_DG_OVERRIDE"
	 *
	 */
	protected String requires_DG_Override = null;
	
	/* Getter for Requires DG Override flag */
	@Override
	public String getRequires_DG_Override()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(147) )
			loadRest();
		return requires_DG_Override;
	}

	/* Setter for Requires DG Override flag */
	@Override
	public void setRequires_DG_Override(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(147) )
			loadRest();

		if( !equalsForNullable( requires_DG_Override, aValue ) )
		{
			String oldValue = requires_DG_Override;
			requires_DG_Override = aValue;
			flags.set(147);
			loadedFlags.set(147);
			propertySupport.firePropertyChange("RequiresDGOverride" , oldValue , requires_DG_Override );
		}
	}

	/**
	 * Maintains the data corresponding to the "LOCKID" field. "LOCKID"
	 *
	 */
	protected long lockid = 0;
	
	/* Getter for Lock Id */
	@Override
	public long getLockid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(148) )
			loadRest();
		return lockid;
	}

	/* Setter for Lock Id */
	@Override
	public void setLockid(long aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(148) )
			loadRest();

		// Lockid is a primitive, so it is compared with equals rather than equalsForNullable. Its
		// unread default is 0.
		if( !equals( lockid, aValue ) )
		{
			long oldValue = lockid;
			lockid = aValue;
			flags.set(148);
			loadedFlags.set(148);
			propertySupport.firePropertyChange("Lockid" , oldValue , lockid );
		}
	}
	/**
	 * Only announces a new lock id to listeners. The field and both bit sets stay unchanged, so
	 * the event's old value is the current lockid.
	 */
	void fireLockIdChange(long newValue)
	{
		propertySupport.firePropertyChange("Lockid" , lockid , newValue );
	}

	/**
	 * Maintains the data corresponding to the "CREATETS" field. "CREATETS"
	 *
	 */
	protected YTimestamp createts = null;
	
	/* Accessor for Create Timestamp */
	@Override
	public YTimestamp getCreatets()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(149) )
			loadRest();
		return createts;
	}

	/* Setter for Create Timestamp */
	@Override
	public void setCreatets(YTimestamp aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(149) )
			loadRest();

		if( !equals( createts, aValue ) )
		{
			YTimestamp oldValue = createts;
			createts = aValue;
			flags.set(149);
			loadedFlags.set(149);
			propertySupport.firePropertyChange("Createts" , oldValue , createts );
		}
	}

	/**
	 * Adapter from YFCDate. A non-null date becomes a new YTimestamp built from its millisecond
	 * time. For example, a date at time 1000 gives newTimestamp(1000).
	 */
	public void setCreatets(YFCDate aValue)
	{
		if( aValue == null )
		{
			// The double cast only picks the YTimestamp overload for a null argument. Passing
			// aValue without it would call this method again and recurse without end.
			setCreatets((YTimestamp)(Object)aValue);
		}
		else
		{
			setCreatets(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Maintains the data corresponding to the "MODIFYTS" field. "MODIFYTS"
	 *
	 */
	protected YTimestamp modifyts = null;
	
	/* Accessor for Modify Timestamp */
	@Override
	public YTimestamp getModifyts()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(150) )
			loadRest();
		return modifyts;
	}

	/* Setter for Modify Timestamp */
	@Override
	public void setModifyts(YTimestamp aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(150) )
			loadRest();

		if( !equals( modifyts, aValue ) )
		{
			YTimestamp oldValue = modifyts;
			modifyts = aValue;
			flags.set(150);
			loadedFlags.set(150);
			propertySupport.firePropertyChange("Modifyts" , oldValue , modifyts );
		}
	}

	/**
	 * Same adapter as setCreatets(YFCDate): null goes through the YTimestamp overload, and any
	 * other date is converted by its millisecond time.
	 */
	public void setModifyts(YFCDate aValue)
	{
		if( aValue == null )
		{
			setModifyts((YTimestamp)(Object)aValue);
		}
		else
		{
			setModifyts(YTimestamp.newTimestamp(aValue.getTime()));
		}
	}

	/**
	 * Maintains the data corresponding to the "CREATEUSERID" field. "CREATEUSERID"
	 *
	 */
	protected String createuserid = null;
	
	/* Accessor for Create User Id */
	@Override
	public String getCreateuserid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(151) )
			loadRest();
		return createuserid;
	}

	/* Setter for Create User Id */
	@Override
	public void setCreateuserid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(151) )
			loadRest();

		if( !equals( createuserid, aValue ) )
		{
			String oldValue = createuserid;
			createuserid = aValue;
			flags.set(151);
			loadedFlags.set(151);
			propertySupport.firePropertyChange("Createuserid" , oldValue , createuserid );
		}
	}

	/**
	 * Maintains the data corresponding to the "MODIFYUSERID" field. "MODIFYUSERID"
	 *
	 */
	protected String modifyuserid = null;
	
	/* Accessor for Modify User Id */
	@Override
	public String getModifyuserid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(152) )
			loadRest();
		return modifyuserid;
	}

	/* Setter for Modify User Id */
	@Override
	public void setModifyuserid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(152) )
			loadRest();

		if( !equals( modifyuserid, aValue ) )
		{
			String oldValue = modifyuserid;
			modifyuserid = aValue;
			flags.set(152);
			loadedFlags.set(152);
			propertySupport.firePropertyChange("Modifyuserid" , oldValue , modifyuserid );
		}
	}

	/**
	 * Maintains the data corresponding to the "CREATEPROGID" field. "CREATEPROGID"
	 *
	 */
	protected String createprogid = null;
	
	/* Accessor for Create Program Id */
	@Override
	public String getCreateprogid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(153) )
			loadRest();
		return createprogid;
	}

	/* Setter for Create Program Id */
	@Override
	public void setCreateprogid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(153) )
			loadRest();

		if( !equals( createprogid, aValue ) )
		{
			String oldValue = createprogid;
			createprogid = aValue;
			flags.set(153);
			loadedFlags.set(153);
			propertySupport.firePropertyChange("Createprogid" , oldValue , createprogid );
		}
	}

	/**
	 * Maintains the data corresponding to the "MODIFYPROGID" field. "MODIFYPROGID"
	 *
	 */
	protected String modifyprogid = null;
	
	/* Accessor for Modify Program Id */
	@Override
	public String getModifyprogid()
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(154) )
			loadRest();
		return modifyprogid;
	}

	/* Setter for Modify Program Id */
	@Override
	public void setModifyprogid(String aValue)
	{
		// Check to see if the row has been read yet
		if( !isNewRecord() && !loadedFlags.get(154) )
			loadRest();

		if( !equals( modifyprogid, aValue ) )
		{
			String oldValue = modifyprogid;
			modifyprogid = aValue;
			flags.set(154);
			loadedFlags.set(154);
			propertySupport.firePropertyChange("Modifyprogid" , oldValue , modifyprogid );
		}
	}


	boolean serviceTypeLoaded = false;
	protected YFS_Service_Type serviceType;
	
	public boolean isServiceTypeLoaded()
	{
		return serviceTypeLoaded;
	}
	
	/* Accessor for the 'serviceType' Role. */
	@Override
	public YFS_Service_Type getServiceType()
	{
		// A null result counts as loaded too, because setServiceType sets the flag either way. A
		// missing service type is therefore queried at most once per instance, until the setter is
		// called again.
		if( !serviceTypeLoaded )
		{
			loadserviceType();
		}
		return serviceType;
	}
	
	/* Setter for the 'serviceType' Role. */
	public void setServiceType(YFS_Service_Type aValue)
	{
		serviceType = aValue;
		serviceTypeLoaded = true;
	}
	
	/**
	 * Loads the 'serviceType' role attribute based on the foreign-key
	 * attributes
	 */
	protected void loadserviceType()
	{
		// No query is made only when both key parts are void. If either one has a value, the
		// select runs with both values bound.
		if( YFCCommon.isVoid(getOrganization_Code()) && YFCCommon.isVoid(getService_Type_Id()) )
		{
			setServiceType(null);
		}
		else
		{
			String whereClause = getServiceTypeWhereClausePS() ;
			// These values bind to the two ? placeholders in order: organization code first, then
			// service type id. The order must match getServiceTypeWhereClausePS.
			Object[] arr = new Object[] {
					new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
					new YFCAttrType("ServiceTypeID", YFCEntityDBHome.fixDBStringForPS(getService_Type_Id()), "String"),
				};
			// This also marks the role loaded, so a lookup that finds nothing caches null.
			setServiceType( (YFS_Service_Type) YFS_Service_TypeDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), whereClause, false, false, null, arr));
		}
	}
	
	protected String getServiceTypeWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (") ;
  		sbuf.append("YFS_SERVICE_TYPE.ORGANIZATION_CODE = ? ") ;
  		sbuf.append("  AND  ") ;
  		sbuf.append("YFS_SERVICE_TYPE.SERVICE_TYPE_ID = ? ") ;
		sbuf.append(')');
		return sbuf.toString();
	}

	boolean organizationLoaded = false;
	protected YFS_Organization organization;
	
	public boolean isOrganizationLoaded()
	{
		return organizationLoaded;
	}
	
	/* Accessor for the 'organization' Role. */
	@Override
	public YFS_Organization getOrganization()
	{
		if( !organizationLoaded )
		{
			loadorganization();
		}
		return organization;
	}
	
	/* Setter for the 'organization' Role. */
	public void setOrganization(YFS_Organization aValue)
	{
		organization = aValue;
		organizationLoaded = true;
	}
	
	/**
	 * Loads the 'organization' role attribute based on the foreign-key
	 * attributes
	 */
	protected void loadorganization()
	{
		// A void organization code yields null without touching the database. That null is then
		// cached as loaded.
		if( YFCCommon.isVoid(getOrganization_Code()) )
		{
			setOrganization(null);
		}
		else
		{
			String whereClause = getOrganizationWhereClausePS() ;
			Object[] arr = new Object[] {
					new YFCAttrType("OrganizationCode", YFCEntityDBHome.fixDBStringForPS(getOrganization_Code()), "String"),
				};
			setOrganization( (YFS_Organization) YFS_OrganizationDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), whereClause, false, false, null, arr));
		}
	}
	
	protected String getOrganizationWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (") ;
  		sbuf.append("YFS_ORGANIZATION.ORGANIZATION_CODE = ? ") ;
		sbuf.append(')');
		return sbuf.toString();
	}

	boolean bOM_HeaderLoaded = false;
	protected YIC_BOM_Header bOM_Header;
	
	public boolean isBOM_HeaderLoaded()
	{
		return bOM_HeaderLoaded;
	}
	
	/* Accessor for the 'bOM_Header' Role. */
	@Override
	public YIC_BOM_Header getBOM_Header()
	{
		if( !bOM_HeaderLoaded )
		{
			loadbOM_Header();
		}
		return bOM_Header;
	}
	
	/* Setter for the 'bOM_Header' Role. */
	public void setBOM_Header(YIC_BOM_Header aValue)
	{
		bOM_Header = aValue;
		bOM_HeaderLoaded = true;
	}
	
	/**
	 * Loads the 'bOM_Header' role attribute based on the foreign-key attributes
	 */
	protected void loadbOM_Header()
	{
		if( YFCCommon.isVoid(getConfiguration_Key()) )
		{
			setBOM_Header(null);
		}
		else
		{
			// The partition pushed for this lookup must be popped in the finally block. If it were
			// not, a failed select would leave it on the pool resolver for later queries on the
			// same context.
			String ___tempPartitionId = getDBContext().getPoolResolver().pushPartition("loadbOM_Header");
			try {
				// The TableName fact is added inside the pushed partition, so it applies only to
				// the select below.
				getDBContext().getPoolResolver().addFact("TableName",getTableName());
				String whereClause = getBOM_HeaderWhereClausePS() ;
				// Configuration_Key is used as the BOM id for the single placeholder in
				// getBOM_HeaderWhereClausePS.
				Object[] arr = new Object[] {
						new YFCAttrType("BOMId", YFCEntityDBHome.fixDBStringForPS(getConfiguration_Key()), "String"),
					};
				setBOM_Header( (YIC_BOM_Header) YIC_BOM_HeaderDBHome.getInstance().selectEntityWithWhereClausePS(
					getDBContext(), whereClause, false, false, null, arr));
				} finally {
				getDBContext().getPoolResolver().popPartition(___tempPartitionId);
				}
		}
	}
	
	protected String getBOM_HeaderWhereClausePS()
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE (") ;
  		sbuf.append("YIC_BOM_HEADER.BOM_ID = ? ") ;
		sbuf.append(')');
		return sbuf.toString();
	}

	protected boolean ContainerBuyerAssociationListLoaded = false; //Justification=Cached list attribute
	public boolean isContainerBuyerAssociationListLoaded()
	{
		return ContainerBuyerAssociationListLoaded;
	}

	/**
	 * Passing false makes the next getContainerBuyerAssociationList reload from the database and
	 * replace the in-memory list.
	 */
	public void setContainerBuyerAssociationListLoaded(boolean aBool)
	{
		ContainerBuyerAssociationListLoaded = aBool;
	}

	protected List ContainerBuyerAssociationList = null; //Justification=Cached list attribute
	protected List deletedContainerBuyerAssociationList = null; //Justification=Cached list attribute
	public void setDeletedContainerBuyerAssociationList(List aList) //Justification=Cached list attribute
	{
		deletedContainerBuyerAssociationList = aList;
	}

	/**
	 * Created on first use, so callers always get a list they can add to.
	 */
	public List getDeletedContainerBuyerAssociationList() //Justification=Cached list attribute
	{
		if ( deletedContainerBuyerAssociationList == null )
			deletedContainerBuyerAssociationList = new ArrayList();
		
		return deletedContainerBuyerAssociationList;
	}

	/**
	 * Goes through the getter, so existing rows are loaded first. Otherwise a later lazy load
	 * would replace the list and drop this addition.
	 */
	public void addContainerBuyerAssociation(YFS_Cntr_Buyer_Assoc anObj) //Justification=Cached list attribute
	{
		getContainerBuyerAssociationList().add(anObj);
	}

	@Override
	public List getContainerBuyerAssociationList() //Justification=Cached list attribute
	{
		if ( !ContainerBuyerAssociationListLoaded )
			loadContainerBuyerAssociationList();
		return ContainerBuyerAssociationList;
	}

	/**
	 * Marks the list loaded even when aList is null. In that case the getter returns null instead
	 * of loading.
	 */
	public void setContainerBuyerAssociationList(List aList) //Justification=Cached list attribute
	{
		ContainerBuyerAssociationList = aList;
		ContainerBuyerAssociationListLoaded = true;
	}

	/**
	 * Loads the 'ContainerBuyerAssociationList' role attribute based on the
	 * primary-key attributes.
	 */
	protected void loadContainerBuyerAssociationList() //Justification=Cached list attribute
	{
		// A new record has no stored rows, so no query is made and the list ends up empty.
		if ( !isNewRecord() )
		{
			String whereClause = getContainerBuyerAssociationListWhereClause(); //Justification=Cached list attribute
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};
			// Integer.MAX_VALUE puts no cap on the number of rows returned. The single bound value
			// is this item's key.
			ContainerBuyerAssociationList = YFS_Cntr_Buyer_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
				getDBContext(), whereClause, Integer.MAX_VALUE,null,arr);
			Iterator i = ContainerBuyerAssociationList.iterator();
			while( i.hasNext() )
			{
				YFS_Cntr_Buyer_Assoc o = (YFS_Cntr_Buyer_Assoc)i.next();
				// Points each child back at this instance, so this object must be a YFS_Item or
				// the cast fails.
				o.setContainerBuyerAssociation((YFS_Item)this);
			}
		}
		// A null result, or a skipped query for a new record, becomes an empty list. After a load
		// the getter therefore never returns null.
		if(ContainerBuyerAssociationList == null)
		{
			ContainerBuyerAssociationList = new ArrayList();
		}
		ContainerBuyerAssociationListLoaded = true;
	}

	protected String getContainerBuyerAssociationListWhereClause() //Justification=Cached list attribute
	{
		StringBuffer sbuf = new StringBuffer();
		// There is no parenthesis around the condition, unlike the role where clauses. Callers
		// append the text as it is.
		sbuf.append(" WHERE ");  
  		sbuf.append("YFS_CNTR_BUYER_ASSOC.ITEM_KEY=  ? ");  
		return sbuf.toString();
	}

	protected boolean Category_ItemListLoaded = false; //Justification=Cached list attribute
	public boolean isCategory_ItemListLoaded()
	{
		return Category_ItemListLoaded;
	}

	/**
	 * Passing false forces the next getCategory_ItemList to query again and replace the current
	 * list.
	 */
	public void setCategory_ItemListLoaded(boolean aBool)
	{
		Category_ItemListLoaded = aBool;
	}

	protected List Category_ItemList = null; //Justification=Cached list attribute
	protected List deletedCategory_ItemList = null; //Justification=Cached list attribute
	public void setDeletedCategory_ItemList(List aList) //Justification=Cached list attribute
	{
		deletedCategory_ItemList = aList;
	}

	public List getDeletedCategory_ItemList() //Justification=Cached list attribute
	{
		if ( deletedCategory_ItemList == null )
			deletedCategory_ItemList = new ArrayList();
		
		return deletedCategory_ItemList;
	}

	/**
	 * Loads existing rows first through the getter, so the added entry is not lost to a later lazy
	 * load.
	 */
	public void addCategory_Item(YFS_Category_Item anObj) //Justification=Cached list attribute
	{
		getCategory_ItemList().add(anObj);
	}

	@Override
	public List getCategory_ItemList() //Justification=Cached list attribute
	{
		if ( !Category_ItemListLoaded )
			loadCategory_ItemList();
		return Category_ItemList;
	}

	public void setCategory_ItemList(List aList) //Justification=Cached list attribute
	{
		Category_ItemList = aList;
		Category_ItemListLoaded = true;
	}

	/**
	 * Loads the 'Category_ItemList' role attribute based on the primary-key
	 * attributes.
	 */
	protected void loadCategory_ItemList() //Justification=Cached list attribute
	{
		// New records skip the query. Line 820 then supplies an empty list.
		if ( !isNewRecord() )
		{
			String whereClause = getCategory_ItemListWhereClause(); //Justification=Cached list attribute
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};
			Category_ItemList = YFS_Category_ItemDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
				getDBContext(), whereClause, Integer.MAX_VALUE,null,arr);
			Iterator i = Category_ItemList.iterator();
			while( i.hasNext() )
			{
				YFS_Category_Item o = (YFS_Category_Item)i.next();
				// Each loaded entry is linked back to this item, which must be a YFS_Item for the
				// cast to succeed.
				o.setItem((YFS_Item)this);
			}
		}
		if(Category_ItemList == null)
		{
			Category_ItemList = new ArrayList();
		}
		Category_ItemListLoaded = true;
	}

	protected String getCategory_ItemListWhereClause() //Justification=Cached list attribute
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");  
  		sbuf.append("YFS_CATEGORY_ITEM.ITEM_KEY=  ? ");  
		return sbuf.toString();
	}

	protected boolean Item_Service_AssocListLoaded = false; //Justification=Cached list attribute
	public boolean isItem_Service_AssocListLoaded()
	{
		return Item_Service_AssocListLoaded;
	}

	/**
	 * Passing false discards the cached state, and the next getItem_Service_AssocList reloads.
	 */
	public void setItem_Service_AssocListLoaded(boolean aBool)
	{
		Item_Service_AssocListLoaded = aBool;
	}

	protected List Item_Service_AssocList = null; //Justification=Cached list attribute
	protected List deletedItem_Service_AssocList = null; //Justification=Cached list attribute
	public void setDeletedItem_Service_AssocList(List aList) //Justification=Cached list attribute
	{
		deletedItem_Service_AssocList = aList;
	}

	public List getDeletedItem_Service_AssocList() //Justification=Cached list attribute
	{
		if ( deletedItem_Service_AssocList == null )
			deletedItem_Service_AssocList = new ArrayList();
		
		return deletedItem_Service_AssocList;
	}

	/**
	 * Uses the getter so stored rows are loaded before the addition and cannot overwrite it later.
	 */
	public void addItem_Service_Assoc(YFS_Item_Service_Assoc anObj) //Justification=Cached list attribute
	{
		getItem_Service_AssocList().add(anObj);
	}

	@Override
	public List getItem_Service_AssocList() //Justification=Cached list attribute
	{
		if ( !Item_Service_AssocListLoaded )
			loadItem_Service_AssocList();
		return Item_Service_AssocList;
	}

	public void setItem_Service_AssocList(List aList) //Justification=Cached list attribute
	{
		Item_Service_AssocList = aList;
		Item_Service_AssocListLoaded = true;
	}

	/**
	 * Loads the 'Item_Service_AssocList' role attribute based on the primary-key
	 * attributes.
	 */
	protected void loadItem_Service_AssocList() //Justification=Cached list attribute
	{
		// New records skip the query. Line 901 then supplies an empty list.
		if ( !isNewRecord() )
		{
			String whereClause = getItem_Service_AssocListWhereClause(); //Justification=Cached list attribute
			Object[] arr = new Object[] {
					new YFCAttrType("ItemKey", YFCEntityDBHome.fixDBStringForPS(getItem_Key()), "String"),
			};
			Item_Service_AssocList = YFS_Item_Service_AssocDBHome.getInstance().listEntitiesWithWhereClausePS_NODSG(
				getDBContext(), whereClause, Integer.MAX_VALUE,null,arr);
			Iterator i = Item_Service_AssocList.iterator();
			while( i.hasNext() )
			{
				YFS_Item_Service_Assoc o = (YFS_Item_Service_Assoc)i.next();
				// Each loaded entry is linked back to this item, which must be a YFS_Item for the
				// cast to succeed.
				o.setItem((YFS_Item)this);
			}
		}
		if(Item_Service_AssocList == null)
		{
			Item_Service_AssocList = new ArrayList();
		}
		Item_Service_AssocListLoaded = true;
	}

	protected String getItem_Service_AssocListWhereClause() //Justification=Cached list attribute
	{
		StringBuffer sbuf = new StringBuffer();
		sbuf.append(" WHERE ");  
  		sbuf.append("YFS_ITEM_SERVICE_ASSOC.ITEM_KEY=  ? ");  
		return sbuf.toString();
	}

	protected boolean Item_OptionListLoaded = false; //Justification=Cached list attribute
	public boolean isItem_OptionListLoaded()
	{
		return Item_OptionListLoaded;
	}

	/**
	 * Passing false marks the option list as not loaded, so the cached value is treated as stale.
	 */
	public void setItem_OptionListLoaded(boolean aBool)
	{
		Item_OptionListLoaded = aBool;
	}

	protected List Item_OptionList = null; //Justification=Cached list attribute
	protected List deletedItem_OptionList = null; //Justification=Cached list attribute
	public void setDeletedItem_OptionList(List aList) //Justification=Cached list attribute
	{
		deletedItem_OptionList = aList;
	}

}
