/*
 * Keeps promotion awards grouped by promotion key, so that a promotion can later be given its
 * awards and each award pointed back at its promotion. associate files awards under their key, and
 * linkAwards hands the promotion the stored list and sets each award's promotion.
 */
package com.pelmevel.omp.business.pricing;

import com.pelmevel.shared.dbi.YFS_Promotion;
import com.pelmevel.shared.dbi.YFS_Promotion_Award;
import com.pelmevel.shared.omp.pricing.PromotionAwardMap;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionAwardMapImpl implements PromotionAwardMap {
	private final Map<String, List<YFS_Promotion_Award>> mapPromotionKeyToAwardCol = new HashMap<String, List<YFS_Promotion_Award>>();

	/**
	 * Associate an Award to a Promotion
	 */
	@Override
	public void associate(YFS_Promotion_Award award) {
		// Awards with an empty promotion key are dropped, and an award already in the list by
		// equals is not added again.
		if (!YFCCommon.isVoid(award.getPromotion_Key())) {
			List<YFS_Promotion_Award> list = mapPromotionKeyToAwardCol.get(award.getPromotion_Key());
			if (list == null) {
				list = new ArrayList<YFS_Promotion_Award>();
				mapPromotionKeyToAwardCol.put(award.getPromotion_Key(), list);
			}
			if (!list.contains(award)) {
				list.add(award);
			}
		}
	}

	// Link a list of awards stored in this class to their corresponding Promotion.
	@Override
	public void linkAwards(YFS_Promotion oPromo) {
		// When no award was filed, an empty list is stored and set, so the promotion gets the same
		// list object that the map keeps.
		List<YFS_Promotion_Award> list = mapPromotionKeyToAwardCol.get(oPromo.getPromotionKeyGenerateIfReq());
		if (list == null) {
			list = new ArrayList<YFS_Promotion_Award>();
			mapPromotionKeyToAwardCol.put(oPromo.getPromotionKeyGenerateIfReq(), list);
		}
		oPromo.setAwardList(list);
		for (YFS_Promotion_Award award : list) {
			award.setPromotion(oPromo);
		}
	}
}
