/*
 * Lists pricelist lines into an output document, reading them either from a custom store when
 * pricelist-on-Cassandra is enabled or through the standard database home with optional
 * pagination. The public list method builds the output root, works out the record limit and
 * whether a total count is wanted, then fetches entities and renders each with the per-entity
 * template. getWhereClausePS builds the prepared-statement filter from the input and, when an Item
 * element carries an OrganizationCode, adds an EXISTS subquery against the item view built by
 * getItemQry. Both the caller's template and the input's Item element are changed during the call;
 * only the template's TotalNumberOfRecords attribute is put back.
 */
package com.pelmevel.ypm.business.pricelist;

import com.sterlingcommerce.woodstock.util.frame.colony.util.FactResolverFactory;
import com.pelmevel.shared.dbclasses.YPM_Category_Item_VwDBHome;
import com.pelmevel.shared.dbclasses.YPM_Item_VwDBHome;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dblayer.page.YFCDBPageManager;
import com.pelmevel.yfc.dblayer.page.YFCPageData;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.entityapi.YFCEntityApiImpl;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ypm.customdb.YPM_Pricelist_LineCustomDBHome;
import com.pelmevel.ypm.util.YPMUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 *
 * Entity API Impl for Pricelist Line Entity.
 *
 *
 */

public  class YPMPricelistLineEntityApiImpl extends YFCEntityApiImpl{

    private static final YFCLogCategory _cat = YFCLogCategory.instance(YPMPricelistLineEntityApiImpl.class);


    public YPMPricelistLineEntityApiImpl(YFCEntityDBHome home, Class dbiClass) throws NoSuchMethodException {
        super(home,dbiClass);
    }

    /**
     * Delegates with an empty extra where clause, which the database branch skips because it is
     * void.
     */
    public YFCElement list(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc) {
        return list(ctx, input, template, outDoc, "");
    }
 
    public YFCElement list(YFCDBContext ctx, YFCElement input, YFCElement template, YFCDocument outDoc, String additionalWhereClause) {

        FactResolverFactory.getInstance().getFactResolver().resolveFactsForEntity(ctx.getPoolResolver(), getDBHome().getEntityName(), input);
        listPreProcess(input,template);

        String listXMLName = getDBHome().getListXMLName();

        // Reuses an existing document element if the caller already supplied one, so results are
        // appended to it rather than replacing it.
        if (outDoc.getDocumentElement() == null) {
            outDoc.appendChild(outDoc.createElement(listXMLName));
        }
        YFCElement retVal = outDoc.getDocumentElement();

        int maxRecords = Integer.MAX_VALUE;
        boolean getTotalRecords = false;

        String xmlName = getDBHome().getXMLName();
        YFCElement listTemplate = null;
        YFCElement savedElement = null;
        String savedValue = null;

        // A blank or whitespace-only MaximumRecords is ignored, leaving the limit at
        // Integer.MAX_VALUE.
        if (input.hasAttribute("MaximumRecords") &&
            !("".equals(input.getAttribute("MaximumRecords").trim()))) {
            maxRecords = input.getIntAttribute("MaximumRecords");
        }

        // The attribute is removed from the template so it is not rendered as an entity field; its
        // value is kept in savedElement and savedValue and written back near the end.
        if (input.hasAttribute("TotalNumberOfRecords") ||
            template != null && template.hasAttribute("TotalNumberOfRecords")) {
            getTotalRecords = true;
            if (template != null) {
                if (template.hasAttribute("TotalNumberOfRecords")) {
                    savedElement = template;
                    savedValue =
                            template.getAttribute("TotalNumberOfRecords");
                }
                template.removeAttribute("TotalNumberOfRecords");
            }
        }
        // When the template's root is the list element, its child element named after the entity
        // becomes the per-record template.
        if (template != null && template.getTagName().equals(listXMLName)) {
            // This is a list template
            listTemplate = template;
            template = listTemplate.getChildElement(xmlName);
        }

        PLTQueryBuilder qryBuilder=null;
        List<YFCEntity> l = new ArrayList<YFCEntity>();
        YFCElement el;
        YFCPageData page = null;
        
        if (YPMUtils.isPricelistOnCassandraEnabled()){
        	YPM_Pricelist_LineCustomDBHome.getInstance().list(ctx, input, listTemplate, additionalWhereClause, maxRecords, l);
        	
        	for (YFCEntity entity : l) {
        		el = entity.getXML(outDoc, getTemplate(template, "list"));
                retVal.appendChild(el);
            }
        	
        	// A short result proves the full count: with MaximumRecords 50 and 12 rows read,
        	// TotalNumberOfRecords is 12 and no count query is run. Resetting getTotalRecords in
        	// both paths keeps the later database count block from running.
        	if(l.size() < maxRecords) {
        		getTotalRecords = false;
        		retVal.setAttribute("TotalNumberOfRecords", l.size());
        	} else {   		 
        		if (getTotalRecords) {
        			int totalCount = YPM_Pricelist_LineCustomDBHome.getInstance().count(ctx, input);
        			retVal.setAttribute("TotalNumberOfRecords", totalCount);
        			getTotalRecords = false;
        		}
        	}    	
        } else {
            // A Paginate child switches to page-based fetching; the page object returned here
            // later wraps the output through formPageOutput.
            if (input.getChildElement("Paginate") != null) {
                page =
                        YFCDBPageManager.getPage(ctx, getDBHome(), l, getWhereClausePS(ctx, input), 
                                                 input.getChildElement("Paginate"),
                                                 input.getChildElement("OrderBy"), null);
                for (YFCEntity entity : l) {
                    el = entity.getXML(outDoc, getTemplate(template, "list"));
                    retVal.appendChild(el);
                }
            } else {
                String orderBy = getDBHome().getOrderByClause(input);
                qryBuilder = getWhereClausePS(ctx, input);

                _cat.verbose(" WhereClausePS NODE PLTQueryBuilder "+qryBuilder.getWhereClause() );
                _cat.verbose(" WhereClausePS NODE PLTQueryBuilder "+qryBuilder.getReadableWhereClause() );
                
                // The extra clause is appended as raw text after the generated filter, so it must
                // begin with its own connector such as AND.
                if(!YFCObject.isVoid(additionalWhereClause))
                	qryBuilder.append(additionalWhereClause);
                
                _cat.verbose("list WhereClause PLTQueryBuilder "+qryBuilder.getWhereClause());
                _cat.verbose("list getReadableWhereClause  PLTQueryBuilder "+qryBuilder.getReadableWhereClause());
                // Rows are fetched only when there is no template at all or a per-record template
                // exists; a list template with no entity child produces no rows.
                if (listTemplate == null && template == null ||
                    template != null) {
                    // IgnoreOrdering drops the ORDER BY built from the input's OrderBy data.
                    if(input.getBooleanAttribute("IgnoreOrdering")) {
                        getDBHome().listWithWhere(ctx, qryBuilder,l,maxRecords);
                    } else {
                        getDBHome().listWithWhere(ctx, qryBuilder, orderBy,l,maxRecords);
                    }
                    for (YFCEntity entity : l) {
                        el = entity.getXML(outDoc, getTemplate(template, "list"));
                        retVal.appendChild(el);
                    }
                }
            }
        }
        if (getTotalRecords) {
        	// In the paginated branch qryBuilder is still null here, so a fresh filter is built
        	// for the count.
        	if(qryBuilder == null) {
                qryBuilder = getWhereClausePS(ctx, input);
                qryBuilder.appendWhereByDefault();
                _cat.verbose("Getting count where PLTQueryBuilder object ="+qryBuilder.getWhereClause());
        	}
            int totalCount = getDBHome().countWithWhere(ctx, qryBuilder);
            retVal.setAttribute("TotalNumberOfRecords", totalCount);
        }
        // Restores the caller's template so the TotalNumberOfRecords flag survives for later calls
        // that reuse it.
        if (savedElement != null) {
            savedElement.setAttribute("TotalNumberOfRecords",
                                      savedValue);
        }
        listPostProcess(l,retVal);
        if (page != null) {
            return YFCDBPageManager.formPageOutput(ctx, page,
                                                   retVal.getOwnerDocument(),
                                                   retVal);
        }
        return retVal;
    }
    
    private PLTQueryBuilder getWhereClausePS(YFCDBContext ctx, YFCElement input) {
	
    	// The entity node comes from the input's attributes through the pricelist line home and is
    	// then turned into a parameterised where clause.
    	YFCQueryBuilder.EntityNode newNode= getDBHome().getWhereClauseNodePS(ctx, input);
	
	
	YFCQueryBuilder qb = new YFCQueryBuilder();
	PLTQueryBuilder qryBuilder = qb.getWhereClausePS(newNode);

	// If there's an item element, we need to add exists subquery
	
	if (input.getChildElement("Item") != null && !YFCObject.isVoid(input.getChildElement("Item").getAttribute("OrganizationCode"))) {
	   
	    
	    // The item subquery applies only when the Item element has a non-void OrganizationCode.
	    YFCElement  itemElem  = input.getChildElement("Item");
	    
	    // ctx must be a YFSContext here. The caller's organization is replaced by its catalog
	    // organization in the input element itself, because item rows are read under the catalog
	    // organization.
	    YFS_Organization oOrg = YCPFactory.getInstance().getOrganization((YFSContext)ctx,itemElem.getAttribute("OrganizationCode"));// use the caller org code and get its catalog org code
	    String sCatalogOrgCode = oOrg.getCatalog_Organization_Code();
	    itemElem.setAttribute("OrganizationCode",sCatalogOrgCode);

	    
	    PLTQueryBuilder sItemQry = getItemQry((YFSContext)ctx,itemElem);
	   
	    
	    
	    YPM_Item_VwDBHome itemDBHome = YPM_Item_VwDBHome.getInstance();
	    // The EXISTS subquery keeps a line only when an item-view row matches the item filter and
	    // shares both ItemID and UnitOfMeasure with the pricelist line, so a line whose unit of
	    // measure differs from the filtered item's is excluded.
	    qryBuilder.append(" AND ").append("EXISTS").append(" ").append("(").append(" ").append("SELECT").append(" ").append("'1'").append(" ").append("FROM")
	    .append(" ").append(itemDBHome.getTableName())
	    .appendQueryBuilder(sItemQry)
	    .appendAND()
	    .append(itemDBHome.getTableCode()).append(".").append(itemDBHome.getColumnName("ItemID"))
	    .append(" ").append("=").append(" ")
	    .append(getDBHome().getTableCode()).append(".").append(getDBHome().getColumnName("ItemID"))
	    .appendAND()
	    .append(itemDBHome.getTableCode()).append(".").append(itemDBHome.getColumnName("UnitOfMeasure"))
	    .append(" ").append("=").append(" ")
	    .append(getDBHome().getTableCode()).append(".").append(getDBHome().getColumnName("UnitOfMeasure"))
	    .append(" ").append(")").append(" ");
	}
	
	_cat.verbose("Where clause after considering item element is: " + qryBuilder.getReadableWhereClause());
	return qryBuilder;
    }
    
    private PLTQueryBuilder getItemQry(YFSContext oCtx, YFCElement itemElem) {

	    YPM_Item_VwDBHome itemDBHome = YPM_Item_VwDBHome.getInstance();
	    
	    // A CategoryFilter child is moved under a new category-item list element and renamed to
	    // the category item view's XML name, so the item view's where-clause builder sees it in
	    // that nested list form.
	    YFCElement categoryElem = itemElem.getChildElement("CategoryFilter");
	    if (categoryElem != null) {
		itemElem.removeChild(categoryElem);
		
		YFCElement categoryListElem = itemElem.createChild(YPM_Category_Item_VwDBHome.getInstance().getListXMLName());
		categoryListElem.appendChild(categoryElem);
		categoryListElem.renameChildElement(categoryElem, YPM_Category_Item_VwDBHome.getInstance().getXMLName());
	    }

	    YFCQueryBuilder.EntityNode qryNode = itemDBHome.getWhereClauseNodePS(oCtx, itemElem);
	    
	    // Item columns joined by the exists query
	    Set<String> columns = new HashSet<String>();
	    columns.add("ItemID");
	    columns.add("UnitOfMeasure");
	    
	    // The returned builder holds only the item filter; the join conditions on ItemID and
	    // UnitOfMeasure are added by getWhereClausePS.
	    PLTQueryBuilder  sItemQry = new YFCQueryBuilder().getWhereClausePS(qryNode);
	    return sItemQry;
    }
}
