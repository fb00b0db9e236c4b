package com.pelmevel.ycp.api;

import com.pelmevel.ycp.util.YCPComplexQuery;

/**
 * The ComplexQuery builder as the list back ends hold it: an instance of YCPComplexQuery.
 */
public class YCPComplexQueryFilter extends YCPComplexQuery
{
}
