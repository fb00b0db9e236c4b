/*
 * Abstract subclass of YFS_Assc_RelationshipBase that adds no members of its own.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Assc_RelationshipBase;

public abstract class YFS_Assc_Relationship
		extends YFS_Assc_RelationshipBase {
	

	
}
