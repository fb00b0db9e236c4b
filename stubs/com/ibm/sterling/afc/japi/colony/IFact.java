/*
 * Stand-in for the multi-schema (colony) API of the maker's platform, which no registry serves;
 * only the members pelmevel calls. A fact that decides a colony.
 */
package com.ibm.sterling.afc.japi.colony;

public interface IFact {
}
