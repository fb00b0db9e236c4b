/*
 * Stand-in for the multi-schema (colony) API of the maker's platform, which no registry serves;
 * only the members pelmevel calls. The facts known when a colony is decided.
 */
package com.ibm.sterling.afc.japi.colony;

public interface IFactSet<F extends IFact> {
}
