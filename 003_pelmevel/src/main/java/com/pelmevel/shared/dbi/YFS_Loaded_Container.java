/*
 * Abstract entity type that adds no members to YFS_Loaded_ContainerBase.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Loaded_ContainerBase;

@SuppressWarnings("unchecked")
public abstract class YFS_Loaded_Container extends YFS_Loaded_ContainerBase {
}
