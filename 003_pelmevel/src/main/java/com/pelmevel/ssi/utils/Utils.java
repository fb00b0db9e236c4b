/*
 * Helpers for the search-index code. Flags read once from configuration and system properties
 * decide whether indexing applies. Index names are mapped to DB homes, templates and columns. A
 * map of index name to version is loaded from the index config table on first use and cached.
 * There are also property-file loading, XML document copying or re-rooting, and walking a cause
 * chain.
 */
package com.pelmevel.ssi.utils;

import com.pelmevel.shared.dbclasses.PLT_Index_ConfigDBHome;
import com.pelmevel.shared.dbi.PLT_Index_Config;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.entityguru.generator.Entity;
import com.pelmevel.tools.entityguru.generator.EntityRepository;
import com.pelmevel.ycp.core.YCPToolsSingleton;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.dbi.YFCEntityRepositoryImpl;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNode;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Utils {
	private static final YFCLogCategory log = YFCLogCategory.instance(Utils.class);

	public static final String newLine = System.getProperty("line.separator");
	/**
	 * Read once at class load, so later changes to the property are not seen.
	 */
	private static final boolean useIndexForShard = "Y".equals(YFCConfigurator.getInstance().getProperty("yfs.ssi.enabled"));
	private static final boolean ssi_initialize_index_components = "Y".equals(System.getProperty("ssi.initialize.index.components"));

	public static boolean useIndexForShard() {
		return useIndexForShard && IsIndexCall();
	}

	/**
	 * Outside the tools JVM the answer is always true. Inside it, the answer depends on the
	 * ssi.initialize.index.components system property.
	 */
	public static boolean IsIndexCall() {
		if(!YCPToolsSingleton.getIsToolsJVM()) {
			return true;
		} else if(ssi_initialize_index_components) {
			return true;
		}
		return false;
	}

	public static String getColumnName(YFCEntityDBHome dbh, String xmlname) {
		return dbh.getColumnName(xmlname);
	}	

	/**
	 * Returns null when the home reports no primary key attributes.
	 */
	public static String getPKXmlName(YFCEntityDBHome dbh) {
		// for composite keys only the first key attribute is returned
	    String[] xmlNames = dbh.getPrimaryKeyAttrNames();
	    if(xmlNames != null && xmlNames.length != 0) {
	        return xmlNames[0];
        }
	    return null;
	}

	/**
	 * Finds the entity by XML name, then the DB home by that entity's table name. Returns null if
	 * no entity has that XML name.
	 */
	public static YFCEntityDBHome getDBHomeForIndex(String indexName) {
		log.debug("obtaining entityrepository..");
		EntityRepository er = (EntityRepository) YFCEntityRepositoryImpl.getInstance();
		log.debug("..done");
		Entity o = er.getEntityByXMLName(indexName);
		if(o != null){
			log.debug("entity found for " + indexName + " " + o.getName());
			return YFCEntityDBHome.lookupDBHome(o.getTableName());
		}
		return null;
	}

	public static String getIndexName(YFCEntity entity) {
		return entity.getDBHomeInstance().getXMLName();
	}

	public static YFCDocument getIndexTemplate(String indexName) {
		return YFCEntityDBHome.getIndexTemplate(indexName);
	}
	
	/**
	 * Combines the template root's attribute names with those of its Extn child. The set merges
	 * names that appear in both, and it comes back empty when there is no template.
	 */
	public static Set<String> getColumnsForIndex(String indexName) {
		Set<String> indexableColumns = new HashSet<String> ();
		YFCDocument tpl = getIndexTemplate(indexName);
		if(tpl != null) {
			YFCElement tplElem = tpl.getDocumentElement();
			indexableColumns.addAll(tplElem.getAttributes().keySet());
			YFCElement extn = tplElem.getChildElement("Extn");
			if(extn != null) {
				indexableColumns.addAll(extn.getAttributes().keySet());
			}
		}
		return indexableColumns;
	}

	/**
	 * An index missing from the cached map throws an SSI921_0031 exception that carries the index
	 * name. The anonymous subclass sets that attribute while it is being constructed.
	 */
	public static long getCurrentIndexVersion(YFSContext ctx, String indexName) {
		Map<String, Long> ic = getIndexConfig(ctx);
		if(ic.containsKey(indexName))
			return ic.get(indexName);
		else
			// can log a warning and return default value of 0
			throw new YFCException("SSI921_0031") {{setAttribute(Literals._indexName, indexName);}};
	}

	/**
	 * Filled on the first call to getIndexConfig and reused afterwards. The context passed to
	 * later calls is not used.
	 */
	private static Map<String, Long> indexConfig = null;
	
	public static Map<String, Long> getIndexConfig(YFSContext ctx) {
		if(indexConfig == null) {
			// Double-checked locking on an interned string means only the first caller queries the
			// table.
			synchronized("getIndexConfig".intern()) {
				if(indexConfig == null) {
					// Reads every index config row, with no filter, up to Integer.MAX_VALUE rows.
					final List<PLT_Index_Config> indexes = PLT_Index_ConfigDBHome.getInstance().listWithWhere(ctx, PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere(), Integer.MAX_VALUE);
					indexConfig = new ConcurrentHashMap<String, Long>(){{
						for(PLT_Index_Config index: indexes) {
							// If two rows share a name, the later one overwrites the earlier. A
							// null name or version makes ConcurrentHashMap.put throw
							// NullPointerException.
							this.put(index.getIndex_Name(), index.getIndex_Version());
						}
					}};
				}
			}
		}
		return indexConfig;
	}

	public static List<String> getAvailableIndexes(YFSContext ctx) {
		// Returns a copy, so callers can change the list without touching the cache. The order
		// follows map iteration.
		return new ArrayList<String>(getIndexConfig(ctx).keySet());
	}

	public static Properties loadProps(String resourceFile) throws IOException {
		Properties props = new Properties();
		// The name is tried first relative to this class's package, then from the classpath root.
		// For example, "a.properties" is looked up as com/pelmevel/ssi/utils/a.properties first.
		// If neither is found, load receives null and throws.
		InputStream is = Utils.class.getResourceAsStream(resourceFile);
		if (is == null) is = Utils.class.getResourceAsStream("/" + resourceFile);
		props.load(is);
		return props;
	}

	public static void loadSysProps(String resourceFile) throws IOException {
		Properties props = new Properties();
		InputStream is = Utils.class.getResourceAsStream(resourceFile);
		if (is == null) is = Utils.class.getResourceAsStream("/" + resourceFile);
		props.load(is);
		// Existing system properties win; only keys that are not already set get copied in.
		for(String key: props.stringPropertyNames()) {
			String value = props.getProperty(key);
			if(System.getProperty(key) == null) {
				System.setProperty(key, value);
			}
		}
	}

	/**
	 * The timestamp's milliseconds serve as the version number.
	 */
	public static Long toVersionLong(YTimestamp createts) {
		return createts.getTime();
	}
	
	public static final YFCDocument cloneDocument(YFCDocument doc) {
		if(doc == null) return null;
		YFCDocument retdoc = YFCDocument.createDocument();
		// A deep import into a fresh document, so later edits to the copy leave the source
		// unchanged.
		retdoc.appendChild(retdoc.importNode(doc.getDocumentElement(), true));
		return retdoc;
	}
	
	/**
	 * Returns a new document whose root has the given name and carries the input's attributes and
	 * imported children. Returns null for a void element.
	 */
	public static YFCDocument replaceDocumentRoot(YFCElement inElem, String rootName) {
		if(!YFCCommon.isVoid(inElem)) {
			YFCDocument outDoc = YFCDocument.createDocument(rootName);
			YFCElement elem = outDoc.getDocumentElement();
			elem.setAttributes(inElem.getAttributes());
			for(YFCNode child = inElem.getFirstChild(); child != null; child = child.getNextSibling()) {
				elem.importNode(child);
			}
			return outDoc;
		}
		return null;
	}
	
	public static final String toString(Object o) {
		return (o == null ? null : o.toString());
	}
	
	/**
	 * For A caused by B caused by C, returns C. The loop also stops when a cause equals the
	 * current throwable, and returns that throwable.
	 */
	public static Throwable getInnermostCause(Throwable th) {
		if(th == null) {
			return null;
		} else {
			Throwable outer = th, inner = th.getCause();
			while(inner != null && !inner.equals(outer)){
				outer = inner;
				inner = outer.getCause();
			}
			return outer;
		}
	}
	
}
