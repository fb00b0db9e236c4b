package com.pelmevel.shared.omp.pricing;

import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;

/**
 * Gathers promotion awards by promotion key so that each promotion can be handed its awards.
 */
public interface PromotionAwardMap {

	public void associate(YFS_Promotion_Award award);

	/**
	 * Hands oPromo the awards that associate gathered under its promotion key.
	 */
	public void linkAwards(YFS_Promotion oPromo);
}
