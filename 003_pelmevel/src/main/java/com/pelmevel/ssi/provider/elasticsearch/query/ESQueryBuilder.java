/*
 * Turns an XML search document into an Elasticsearch bool query. parse hands the root element to
 * formQuery, which walks its attributes and child elements. Plain attributes become must clauses,
 * and From/To pairs with a BETWEEN or DATERANGE QryType become range clauses. Attributes with a
 * QryType companion go through handleQueryType, and ComplexQuery children become nested And/Or/Exp
 * bool queries. Child elements recurse with a dotted field path, and getQueryString serializes the
 * finished query to JSON, which main prints for each matching XML file in a directory.
 */
package com.pelmevel.ssi.provider.elasticsearch.query;

import com.pelmevel.ssi.utils.FileUtils;
import com.pelmevel.ssi.utils.transform.Helper;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.elasticsearch.common.xcontent.ToXContent;
import org.elasticsearch.common.xcontent.XContentBuilder;
import org.elasticsearch.common.xcontent.XContentFactory;
import org.elasticsearch.index.query.BaseQueryBuilder;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilderException;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.QueryStringQueryBuilder;
import org.elasticsearch.index.query.RangeQueryBuilder;

public class ESQueryBuilder {
	
	private static final YFCLogCategory logger = YFCLogCategory.instance(ESQueryBuilder.class);
	
	/**
	 * Expects a directory and a file-name prefix. Each matching XML file is read, converted by
	 * Helper.getIndexXML for the Order index, parsed, and printed as a ready-to-run search
	 * request.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			throw new IllegalArgumentException("the directory and xml file prefix has to be passed.");
		}
		File dir = new File(args[0]);
		if (!dir.isDirectory()) {
			throw new Exception(dir.getName() + " is not a directory");
		}
		System.out.println("Testing QueryBuilder");
		File[] files = dir.listFiles(FileUtils.getInstance().getStartsWithXMLFilter(args[1]));
		for (File file : files) {
			YFCDocument indoc = FileUtils.getInstance().readInputXML(file);
			System.out.println("\n====================================== " + file.getName());
			System.out.println("i/p XML : " + indoc);
			YFCDocument doc = Helper.getIndexXML("Order", indoc);
			System.out.println("i/p to index : " + doc);
			BaseQueryBuilder qb = parse("Order", doc);
			System.out.println("JSON Query is");
			System.out.print("curl -XGET 'http://localhost:9200/order/details/_search?pretty=true' -d ");
			System.out.println("'{\"query\" : " + getQueryString(qb) + ", \"fields\" : \"ColonyId\"}'");
			System.out.println("--------------------------------------\n");
		}
	}
	
	//TODO Change String array to List.
	private static final String[] luceneSpecialChars = "\\ + - && || ! ( ) { } [ ] ^ \" ~ * ? :".split(" ");
	/**
	 * In the non-analyzed path these characters are only detected; finding one switches the caller
	 * to an exact term query.
	 */
	private static final String[] esSpecialChars = "{ } [ \" ~".split(" ");
	private static final char excapeby = '\\';

	// If analyze = Y, then values will be analyzed while indexing.
	private static final boolean supportAnalyzedValues = "Y".equals(YFCConfigurator.getInstance().getProperty(
			"yfs.ssi.index.analyze.values"));

	private static final String COMPLEX_QRY = "ComplexQuery";

	private static final String QUERY_NODE = "QueryNode";
	private static final String AND_NODE = "And";
	private static final String OR_NODE = "Or";

	private static final String OUTERJOIN_ATTR = "Operator";
	private static final String EXP_NODE = "Exp";

	/**
	 * value may be escaped, while rawValue keeps the original text for cases that must match it
	 * unchanged, such as EQ on date fields.
	 */
	static class ValueHolder {
		public String value = "";
		public final String rawValue;
		public boolean hasSpecialCharacters = false;

		ValueHolder(String value) {
			this.value = value;
			this.rawValue = value;
		}
	}

	/**
	 * With analysis on, "A-1:2" becomes "A\-1\:2" with the flag set. Void input returns a holder
	 * with the flag false and the value untouched.
	 */
	private static ValueHolder processSpecialCharacters(String value) {
		if (!YFCCommon.isVoid(value)) {
			if (supportAnalyzedValues) {
				ValueHolder vh = new ValueHolder(value);
				for (String str : luceneSpecialChars) {
					if (value.indexOf(str) != -1) {
						// excape special chars.
						if ("\"".equals(str)) {
							vh.value = vh.value.replace(str, str);
						} else {
							vh.value = vh.value.replace(str, excapeby + str);
						}
						vh.hasSpecialCharacters = true;
					}
				}
				return vh;
			} else {
				ValueHolder vh = new ValueHolder(value);
				for (String str : esSpecialChars) {
					if (value.indexOf(str) != -1) {
						if ("\"".equals(str)) {
							vh.value = vh.value.replace(str, str);
						}
						vh.hasSpecialCharacters = true;
					}
				}
				return vh;
			}
		}
		return new ValueHolder(value);
	}

	public static BaseQueryBuilder parse(String index, YFCDocument indexDoc) {
		YFCElement indexElem = indexDoc.getDocumentElement();//index has to be of form Order /OrderLine etc.
		BoolQueryBuilder bqb = QueryBuilders.boolQuery();

		formQuery(bqb, indexElem, "");
		return bqb;
	}

	private static void formQuery(BoolQueryBuilder bqb, YFCElement elem, String parentPath) {
		logger.verbose("QueryElem : " + elem);
		String entityName = elem.getNodeName();
		Map<String, String> query = elem.getAttributes();
		// Makes a From/To pair produce a single range clause, whichever of the two attributes is
		// met first.
		Set<String> processedRangeattrs = new HashSet<String>();
		//handle fields
		for (String field : query.keySet()) {
			if (field.endsWith("QryType")) {//ignore qrytype as it is handled while processing attr
				continue;
			}
			String actField = null;
			if (field.startsWith("From")) {
				actField = field.substring("From".length());
			} else if (field.startsWith("To")) {
				actField = field.substring("To".length());
			}

			// A From/To prefix counts as a range only when the matching QryType exists. "FromCity"
			// without "CityQryType" is treated as an ordinary field named FromCity.
			if (actField != null && query.containsKey(actField + "QryType")) {
				//should handle here to avoid processing from and to separately !
				if (processedRangeattrs.contains(actField)) {
					continue;
				}
				String qryType = query.get(actField + "QryType");
				// For FromTotal=10, ToTotal=20, TotalQryType=BETWEEN this adds one range on Total
				// from 10 to 20. Any other QryType still marks the field as processed, so no
				// clause is added.
				if("BETWEEN".equals(qryType) || "DATERANGE".equals(qryType)) {
					RangeQueryBuilder bldr = QueryBuilders.rangeQuery(getLuceneField(actField, parentPath));
					String from = query.get("From" + actField);
					// A void bound is left unset, giving an open-ended range.
					if (!YFCCommon.isVoid(from)){
						bldr.from(from);
					}
					String to = query.get("To" + actField);
					if (!YFCCommon.isVoid(to)){
				        bldr.to(to);
					}
					bqb.must(bldr);
				}
				processedRangeattrs.add(actField);
				continue;
			}
			//standard field/qrytype
			String fldVal = query.get(field);
			ValueHolder vh = processSpecialCharacters(fldVal);
			// Without a QryType, Date fields match the original value as a term. Values with
			// special characters match their escaped form as a term, and all others use a field
			// query.
			if (!query.containsKey(field + "QryType")) {
				String luceneField = getLuceneField(field, parentPath);
				if (field.endsWith("Date")) {
					bqb.must(QueryBuilders.termQuery(luceneField, fldVal));//date not analyzed.
				} else {
					if (vh.hasSpecialCharacters) {
						bqb.must(QueryBuilders.termQuery(luceneField, vh.value));
					} else {
						bqb.must(QueryBuilders.fieldQuery(luceneField, vh.value));
					}
				}
			} else {
				String qryType = query.get(field + "QryType");
				handleQueryType(bqb, field, vh, qryType, parentPath);
			}
		}
		
		//handle complex query and child elements
		for (YFCElement childElem : elem.getChildren()) {
			// ComplexQuery keeps the current path. Other children extend it, so ItemID under
			// OrderLine/Item becomes "OrderLine.Item.ItemID".
			if (childElem.getNodeName().equals(COMPLEX_QRY)) {
				handleComplexQuery(bqb, childElem, entityName, parentPath);
			} else {
				formQuery(bqb, childElem, getLuceneField(childElem.getNodeName(), parentPath));
			}
		}
	}
	
	/**
	 * Joins with a dot only when a parent path exists, so top-level fields stay unprefixed.
	 */
	private static String getLuceneField(String actField, String parentPath) {
		if (!YFCCommon.isVoid(parentPath)){
			return parentPath + "." + actField;
		}
		return actField;
	}
	
	/**
	 * Maps a QryType to a clause on bqb. FLIKE is a prefix match, LIKE wraps the value in
	 * wildcards, and ELIKE adds a leading wildcard only. A QryType not listed here adds nothing.
	 */
	private static void handleQueryType(BoolQueryBuilder bqb, String field, ValueHolder vh, String qryType, String parentPath) {
		String luceneField = getLuceneField(field, parentPath);
		if ("FLIKE".equals(qryType)) {
			bqb.must(QueryBuilders.prefixQuery(luceneField, vh.value)); //non analyzed string field
		} else if ("LIKE".equals(qryType)) {
			bqb.must(QueryBuilders.wildcardQuery(luceneField, "*" + vh.value + "*"));
		} else if ("ELIKE".equals(qryType)) {
			bqb.must(QueryBuilders.wildcardQuery(luceneField, "*" + vh.value));
		} else if ("VOID".equals(qryType)) {
			// VOID matches either an empty string or a missing field; the nested bool requires at
			// least one of the two.
			QueryStringQueryBuilder qsqb1 = QueryBuilders.queryString(luceneField + ":\"\"").allowLeadingWildcard(false);
			QueryStringQueryBuilder qsqb2 = QueryBuilders.queryString("_missing_:" + luceneField);
			BoolQueryBuilder orQry = QueryBuilders.boolQuery();
			orQry.should(qsqb1);
			orQry.should(qsqb2);
            orQry.minimumShouldMatch("1");
            bqb.must(orQry);
		} else if ("NOTVOID".equals(qryType)) {
			// NOTVOID excludes empty strings and also requires the field to exist.
			QueryStringQueryBuilder qsqb1 = QueryBuilders.queryString(luceneField + ":\"\"").allowLeadingWildcard(false);
			QueryStringQueryBuilder qsqb2 = QueryBuilders.queryString("_exists_:" + luceneField);
			bqb.mustNot(qsqb1);
			bqb.must(qsqb2);
		}else if("ISNULL".equals(qryType)) {
			bqb.must(QueryBuilders.queryString("_missing_:" + luceneField));
		} else if("NOTNULL".equals(qryType)) {
			bqb.must(QueryBuilders.queryString("_exists_:" + luceneField));
		} else if("NE".equals(qryType)) {
			if (vh.hasSpecialCharacters) {
				bqb.mustNot(QueryBuilders.termQuery(luceneField, vh.value));
			} else {
				bqb.mustNot(QueryBuilders.fieldQuery(luceneField, vh.value));
			}
		}else if("EQ".equals(qryType)) {
			if (field.endsWith("Date")) {
				bqb.must(QueryBuilders.termQuery(luceneField, vh.rawValue));
			} else if (vh.hasSpecialCharacters) {
				bqb.must(QueryBuilders.termQuery(luceneField, vh.value));
			} else {
				bqb.must(QueryBuilders.fieldQuery(luceneField, vh.value));
			}
		}
	}

	/**
	 * Operator defaults to AND; any value other than AND or OR is logged and the whole
	 * ComplexQuery is ignored. Only the first child element is evaluated.
	 */
	private static void handleComplexQuery(BoolQueryBuilder bqb, YFCElement queryNode, String entityName, String parentPath) {
		String outerJoinQryType = "AND";
		if (!YFCCommon.isVoid(queryNode.getAttribute(OUTERJOIN_ATTR))) {
			outerJoinQryType = queryNode.getAttribute(OUTERJOIN_ATTR).toUpperCase();
		}

		if (!YFCCommon.equals("AND", outerJoinQryType) && !YFCCommon.equals("OR", outerJoinQryType)) {
			logger.verbose("Invalid outerJoinQryType");
			return;
		}

		YFCElement andorNode = queryNode.getFirstChildElement();
		if (QUERY_NODE.equals(andorNode.getNodeName())) {
			logger.verbose("Invalid XML -- Query Node cannot contain More QueryNode....");
			return;
		}
		YFCEntityDBHome dbHome = null;
		BaseQueryBuilder andOrQb = getAndOrExpQueryBuilder(andorNode, dbHome, parentPath);
		if (andOrQb != null) {
			// AND adds the group as a must clause. OR adds it as should and sets
			// minimumShouldMatch to 1 on the outer bool, so at least one should clause of that
			// bool must match alongside its must clauses.
			if (YFCCommon.equals("AND", outerJoinQryType)) {
				bqb.must(andOrQb);
			} else {
				bqb.should(andOrQb);
				bqb.minimumShouldMatch("1");
			}
		}
	}

	/**
	 * Recursive dispatch on element name. Unrecognized elements return null, and callers drop
	 * them.
	 */
	private static BaseQueryBuilder getAndOrExpQueryBuilder(YFCElement aNode, YFCEntityDBHome dbHome, String parentPath) {
		if (AND_NODE.equals(aNode.getNodeName())) {
			return getANDQueryBuilder(aNode, dbHome, parentPath);
		} else if (OR_NODE.equals(aNode.getNodeName())) {
			return getORQueryBuilder(aNode, dbHome, parentPath);
		}
		if (EXP_NODE.equals(aNode.getNodeName())) {
			return getExpressionQueryBuilder(aNode, dbHome, parentPath);
		}
		return null;
	}

	/**
	 * Returns null when no child produced a clause, so an empty And group adds nothing instead of
	 * an empty bool.
	 */
	private static BoolQueryBuilder getANDQueryBuilder(YFCElement aNode, YFCEntityDBHome dbHome, String parentPath) {
		BoolQueryBuilder andQry = QueryBuilders.boolQuery();
		boolean added = false;
		for (YFCElement anElem : aNode.getChildren()) {
			BaseQueryBuilder aQry = getAndOrExpQueryBuilder(anElem, dbHome, parentPath);
			if (aQry != null) {
				andQry.must(aQry);
				added = true;
			}
		}
		if (added) {
			return andQry;
		}
		return null;
	}
	
	/**
	 * Same as the And case, but children become should clauses with at least one required to
	 * match.
	 */
	private static BoolQueryBuilder getORQueryBuilder(YFCElement aNode, YFCEntityDBHome dbHome, String parentPath) {
		BoolQueryBuilder orQry = QueryBuilders.boolQuery();
		boolean added = false;
		for (YFCElement anElem : aNode.getChildren()) {
			BaseQueryBuilder aQry = getAndOrExpQueryBuilder(anElem, dbHome, parentPath);
			if (aQry != null) {
				orQry.should(aQry);
				added = true;
			}
		}
		if (added){
			orQry.minimumShouldMatch("1");
			return orQry;
		}
		return null;
	}

	/**
	 * An Exp needs a Name and at least one of Value or QryType, so ISNULL can be used without a
	 * Value. A missing QryType defaults to EQ, so Name=Status Value=X is an equality match.
	 */
	private static BoolQueryBuilder getExpressionQueryBuilder(YFCElement aNode, YFCEntityDBHome dbHome, String parentPath) {
		BoolQueryBuilder expQry = QueryBuilders.boolQuery();
		String name = aNode.getAttribute("Name");
		if (YFCCommon.isStringVoid(name)) {
			return null;
		}

		String value = aNode.getAttribute("Value");
		String operator = aNode.getAttribute("QryType");
		if (YFCCommon.isVoid(value) && YFCCommon.isVoid(operator)) {
			return null;
		}
		if (YFCCommon.isVoid(operator)) {
			operator = "EQ";
		}
		
		ValueHolder vh = processSpecialCharacters(value);
		handleQueryType(expQry, name, vh, operator, parentPath);
		return expQry;
	}
	
    /**
     * Produces compact, non-pretty JSON.
     */
    public static String getQueryString(BaseQueryBuilder qb) {
        return getQueryString(qb, false);
    }
    
    /**
     * Any failure while building the JSON is rethrown as a QueryBuilderException with the original
     * as cause.
     */
    private static String getQueryString(BaseQueryBuilder qb, boolean pretty) {
        try {
            XContentBuilder builder = XContentFactory.jsonBuilder();
            if (pretty) {
            	builder.prettyPrint();
            }
            qb.toXContent(builder, ToXContent.EMPTY_PARAMS);
            return builder.string();
        } catch (Exception e) {
            throw new QueryBuilderException("Failed to build query", e);
        }
    }
}
