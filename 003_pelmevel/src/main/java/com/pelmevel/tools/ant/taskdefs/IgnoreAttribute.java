package com.pelmevel.tools.ant.taskdefs;

/**
 * Nested element of the index XML tasks naming an attribute to leave out.
 */
public class IgnoreAttribute {

}
