package com.pelmevel.shared.omp.payment;

import com.pelmevel.shared.dbi.YFS_Charge_Transaction;
import com.pelmevel.shared.dbi.YFS_Credit_Card_Transaction;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.ArrayList;
import java.util.List;

/**
 * The charge transactions of a payment that share one authorization id, their running total
 * and the positive authorization among them. Subclasses decide in registerObject what each
 * transaction adds.
 */
public abstract class OMPChargeTransactionAuthIdStruct {

	private String authId = null;
	private List<YFS_Charge_Transaction> chargeTranList = new ArrayList<YFS_Charge_Transaction>();
	private YFS_Charge_Transaction positiveAuth = null;
	private double total = 0.0;

	public void registerChargeTransaction(YFS_Charge_Transaction chargeTran) {
		// The first transaction fixes the authorization id; later ones do not change it, even when
		// their id differs.
		if (authId == null) {
			authId = chargeTran.getAuthorization_Id();
		}
		// Neither the list nor the total changes here. registerObject adds through
		// getChargeTranList and addToTotal.
		registerObject(chargeTran);
	}

	protected abstract void registerObject(YFS_Charge_Transaction chargeTran);

	protected <T extends YFS_Charge_Transaction> void addToTotal(T chargeTran, double amount) {
		// Only the amount changes the total; the transaction is not kept.
		total += amount;
	}

	public String getAuthId() {
		return authId;
	}

	public List<YFS_Charge_Transaction> getChargeTranList() {
		// The live list is returned, so additions count in numChargeTrans and getReversableTotal.
		return chargeTranList;
	}

	public int numChargeTrans() {
		return chargeTranList.size();
	}

	public double getTotal() {
		return total;
	}

	/**
	 * What of the total is still open to a reversal: the total less what the charges of the
	 * authorization id have used of it, never below zero.
	 */
	public double getReversableTotal() {
		double used = 0.0;
		for (YFS_Charge_Transaction chargeTran : chargeTranList) {
			if ("CHARGE".equals(chargeTran.getCharge_Type())) {
				// The absolute value counts negative open amounts as used too. Example: a total of
				// 100 with open amounts 30 and -20 leaves 50.
				used += Math.abs(chargeTran.getOpen_Authorized_Amount());
			}
		}
		return Math.max(0.0, total - used);
	}

	public YFS_Charge_Transaction getPositiveAuth() {
		return positiveAuth;
	}

	protected void setPositiveAuth(YFS_Charge_Transaction positiveAuth) {
		this.positiveAuth = positiveAuth;
	}

	/** Expiration date of the positive authorization, null without one. */
	public YTimestamp getExpirationDate() {
		return positiveAuth == null ? null : positiveAuth.getAuthorization_Expiration_Date();
	}

	/** The credit card transactions of the positive authorization, null without one. */
	public YFCDocument getCreditCardTranXml() {
		if (positiveAuth == null) {
			return null;
		}
		// A new document is built on each call.
		YFCDocument doc = YFCDocument.createDocument("CreditCardTransactions");
		for (YFS_Credit_Card_Transaction ccTran : positiveAuth.getCredit_Card_TransactionList()) {
			doc.getDocumentElement().appendChild(ccTran.getXML(doc, null));
		}
		return doc;
	}
}
