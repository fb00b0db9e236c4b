package com.pelmevel.ssi.provider.elasticsearch;

/**
 * Holds the string keys and names this provider shares, so client settings, index type and
 * namespace parameters are spelled once. Changing a property value changes which configuration key
 * is read or sent to the cluster.
 */
public final class Consts {
    
    /**
     * The vendor name.
     */
    public final static String _vendorName = "elasticsearch";
    

    /**
     * Configuration property name for clustername
     */
    public static final String _clusterNameProp = "cluster.name";
    
    /**
     * Configuration property name for hosts
     */
    public static final String _unicastHostsProp = "discovery.zen.ping.unicast.hosts";
    
    /**
     * Configuration property name to enable multicast
     */
    public static final String _enableMulticastProp = "discovery.zen.ping.multicast.enabled";
    
    /**
     * Configuration property name for data node
     */
    public static final String _nodeDataProp = "node.data";
    
    /**
     * Configuration property name for client node
     */
    public static final String _nodeClientProp = "node.client";
    
    /**
     * Index type for sterling order details
     */
    public final static String _elasticsearchIndexTypeName = "details";
    

	/**
	 * Namespace configuration parameter to define if map needs to validate at
	 * startup.
	 */
	public static final String _yfsValidateNodeAtStartup = "yfs.validate.service.availability.at.startup";

	/**
	 * Namespace configuration parameter to define startup timeout value.
	 */
	public static final String _yfsValidateTimeoutSecs = "yfs.validation.timeout.secs";

	/**
	 * Namespace configuration parameter to define what should be done in case of
	 * validation failure.
	 */
	public static final String _yfsValidationFailBehavior = "yfs.validation.fail.behavior";
    
}
