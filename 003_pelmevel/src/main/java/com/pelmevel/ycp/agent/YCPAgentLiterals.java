package com.pelmevel.ycp.agent;

/**
 * The agents' literals; none of them is used by the agents of this product.
 */
public interface YCPAgentLiterals {
}
