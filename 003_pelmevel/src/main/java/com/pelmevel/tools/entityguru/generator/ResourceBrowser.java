package com.pelmevel.tools.entityguru.generator;

/**
 * Anchor for reading the entity tools' resources from the class path.
 */
public class ResourceBrowser {

}
