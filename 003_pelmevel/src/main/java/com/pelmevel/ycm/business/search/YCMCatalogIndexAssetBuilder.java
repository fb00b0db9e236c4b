package com.pelmevel.ycm.business.search;

import com.pelmevel.shared.dbi.YFS_Asset;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycm.japi.ue.YCMParseAssetUE;
import com.pelmevel.ycp.business.search.YCPIndexSetBuilder;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.benchmark.byTask.feeds.demohtml.HTMLParser;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * This class builds a lucene index document for the YFS_ASSET document based on the configuration provided.
 * 
 */
public class YCMCatalogIndexAssetBuilder {

	// Logging
	private static YFCLogCategory cat = YFCLogCategory.instance(YCMCatalogIndexAssetBuilder.class);
	private String searchIndexProcessKey;

	public YCMCatalogIndexAssetBuilder(String sProcessKey) {
		this.searchIndexProcessKey = sProcessKey;
	}

	/**
	 * This method adds the Asset information to the index document
	 * 
	 * @param ctx
	 *            YFS context object
	 * @param indexDocument
	 *            Document that is returned
	 * @param entityNode
	 *            Asset entity configuration
	 * @param builder
	 *            Index set builder
	 * @param oItem
	 *            item associated with the index document
	 * @param fieldNamePrefix
	 *            Prefix to be used for index fields
	 * @return Lucene index document object
	 */
	@SuppressWarnings("deprecation")
	public Document addAssetInfoToDoc(YFSContext ctx, Document indexDocument, YFCElement entityNode,
			YCPIndexSetBuilder builder, YFS_Item oItem, String fieldNamePrefix) {
		cat.beginTimer("addAssetInfoToDoc");
		InputStream stream = null;
		Reader content = null;
		// Read the configured asset types
		YFCIterable<YFCElement> elem = YCMSearchIndexConfigManager.getInstance(ctx, this.searchIndexProcessKey).getAttributeList(entityNode);
		while(elem.hasNext()) {
			YFCElement assetConfig = (YFCElement) elem.next();

			// A null list means the item has no assets of this type, and the type is skipped.
			List<YFS_Asset> oAssetList = oItem.getAssetsByType(assetConfig.getAttribute("Type"));
			if(oAssetList != null) {
				cat.debug("Asset Count for Item " + oItem.getItem_Key() + ": " + oAssetList.size());				
				Iterator<YFS_Asset> i = oAssetList.iterator();
				while(i.hasNext()) {
					YFS_Asset oAsset = (YFS_Asset) i.next();
					// A file that is missing or cannot be read gives null, and that asset is
					// skipped with only a debug log.
					stream = getFileInputStream(oAsset);

					if(stream != null) {
						content = parseStream(ctx, stream, oAsset);
						if(content != null) {
							// If XMLName is absent, the asset Type is used. For example, prefix P,
							// entity Name E and type T give "P.E.T".
							String fieldName = fieldNamePrefix + "." + entityNode.getAttribute("Name")
									+ "." + assetConfig.getAttribute("XMLName", assetConfig.getAttribute("Type"));

							// A Reader-valued field is tokenized but not stored. Lucene reads it
							// when the document is indexed, so the stream has to stay readable
							// until then.
							Field field = new Field(fieldName, content);
							indexDocument.add(field);
						} else {
							try {
								stream.close();
							} catch(IOException e) {
								cat.debug("Error: " + e.getMessage());
							}
						}
					}
				}
			}
		}
		cat.endTimer("addAssetInfoToDoc");
		return indexDocument;
	}


	@SuppressWarnings("deprecation")
	private Reader parseStream(YFSContext ctx, InputStream stream, YFS_Asset oAsset) {
		cat.beginTimer("parseStream");
		Reader content = null;
		try {
			YFCDocument ueTemplate = YCPTemplateManager.getInstance().getUserExitTemplate(ctx, "ycm.ue.parseAsset.class");
			YCMParseAssetUE oUe = null;

			try {
				// The user exit takes precedence. The HTML parser below runs only when the exit is
				// absent or returns null.
				oUe = (YCMParseAssetUE) ctx.getUserExit("ycm.ue.parseAsset.class");
				if(oUe != null) {
					YFCDocument assetXML = YFCDocument.createDocument();
					YFCElement eElem = oAsset.getXML(assetXML, ueTemplate.getDocumentElement());
					assetXML.appendChild(eElem);
					cat.debug("Calling parseAsset UE with Asset XML: " + assetXML.getString());
					content = oUe.parseAsset(ctx.getEnvironment(), stream, assetXML.getDocument());
				}
			} catch(YFSUserExitException e) {
				// The wrapped error carries the user exit name and the asset ID.
				YFCException ex = new YFCException("YCM85_035");
				ex.setAttribute("UserExit", "ycm.ue.parseAsset.class");
				ex.setAttribute("AssetID", oAsset.getAsset_ID());
				throw ex;
			}

			//If the parseAsset UE gives no content, use the default HTML parser
			if(content == null && oAsset.getContent_ID().toLowerCase().endsWith(".html")) {
				cat.debug("Using default Lucene HTML parser for AssetID: " + oAsset.getAsset_ID());
				//Parse the contents into HTML
				@SuppressWarnings("rawtypes")
				HTMLParser parser = new HTMLParser(stream);
				content = parser.getReader();
			}
		} catch(Exception e) {
			// Any parse failure is logged and null is returned. That asset then adds no field,
			// while the other assets still get indexed.
			cat.warn("WARNING: Could not parse input stream for AssetID " + oAsset.getAsset_ID());
			cat.error(e);
		} finally {
			cat.endTimer("parseStream");			
		}

		return content;
	}

	/**
	 * This method creates a Java InputStream Object from the YFS_Asset object
	 * (YFS_Asset.getContent_ID() and YFS_Asset.Content_Location properties)
	 * 
	 * @param oAsset
	 *            YFS_Asset object
	 * @return Java InputStream object
	 */
	private InputStream getFileInputStream(YFS_Asset oAsset) {
		// The path is plain concatenation, so Content_Location must end with a separator:
		// "/assets/" + "a.pdf" gives "/assets/a.pdf", but "/assets" gives "/assetsa.pdf".
		File file = new File (oAsset.getContent_Location() + oAsset.getContent_ID());
		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
		} catch (Exception e) {
			cat.debug("WARNING: Could not create input stream for AssetID: " + oAsset.getAsset_ID());
			cat.debug("Error: " + e.getMessage());
		}
		return stream;
	}

	/**
	 * Builds the where clause selecting the item's assets of the configured type.
	 * 
	 * @param elem
	 *            Configuration
	 * @param itemKey
	 *            Item Key
	 * @return Query for the assets of the given type and item.
	 */
	private PLTQueryBuilder getAssetTypeWhereClause(YFCElement elem, String itemKey) {
		PLTQueryBuilder query = new PLTQueryBuilder(true);
		query.appendString("PARENT_TABLE", "=", "YFS_ITEM");
		query.appendAND().appendString("PARENT_KEY", "=", itemKey);
		query.appendAND().appendString("TYPE", "=", elem.getAttribute("Type"));
		return query;
	}

}
