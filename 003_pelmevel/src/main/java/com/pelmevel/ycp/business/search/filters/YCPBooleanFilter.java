/*
 * Subclasses Lucene's BooleanFilter under this package's name without adding or overriding
 * anything.
 */
package com.pelmevel.ycp.business.search.filters;

import org.apache.lucene.search.BooleanFilter;

public class YCPBooleanFilter extends BooleanFilter {

}
