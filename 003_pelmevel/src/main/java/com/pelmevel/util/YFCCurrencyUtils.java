package com.pelmevel.util;

import com.pelmevel.shared.dbclasses.YFS_CurrencyDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Currency checks and conversions. Conversion factors are read from YFS_CURRENCY_CONVERSION:
 * the factor that turns FROM_CURRENCY into TO_CURRENCY for ORGANIZATION_CODE between
 * EFFECTIVE_FROM_DATE and EFFECTIVE_TO_DATE. The enterprise's own factors come before those of
 * the DEFAULT organization, and a factor defined the other way round is used by dividing.
 */
public class YFCCurrencyUtils {

	/**
	 * Both date bounds are inclusive, so a factor is effective on its from and to dates. Without
	 * ORDER BY, when several rows match, the first one the database returns is used.
	 */
	private static final String CONVERSION_SQL = "SELECT CONVERSION_FACTOR FROM YFS_CURRENCY_CONVERSION"
			+ " WHERE ORGANIZATION_CODE = ? AND FROM_CURRENCY = ? AND TO_CURRENCY = ?"
			+ " AND EFFECTIVE_FROM_DATE <= ? AND EFFECTIVE_TO_DATE >= ?";

	/**
	 * The currency must be defined; an undefined one raises YFCException INVALID_CURRENCY.
	 */
	public boolean validateCurrency(YFSContext ctx, String sCurrency, String sOrganizationCode) {
		PLTQueryBuilder query = new PLTQueryBuilder();
		query.appendString("CURRENCY", "=", sCurrency);
		// A void currency fails without querying; the lookup fetches at most one row.
		if (YFCCommon.isVoid(sCurrency) || YFS_CurrencyDBHome.getInstance().listWithWhere(ctx, query, 1).isEmpty()) {
			YFCException ex = new YFCException("INVALID_CURRENCY");
			ex.setAttribute("Currency", sCurrency);
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			throw ex;
		}
		return true;
	}

	public double convertCurrency(YFSContext ctx, String sFromCurrency, String sToCurrency, YFCDate conversionDate, double dAmount, String sOrganizationCode) {
		YFCCurrencyConversionFactors oFactors = getConversionFactors(ctx, sFromCurrency, sToCurrency, dAmount, conversionDate, sOrganizationCode);
		// A EUR to USD factor of 1.25 gives 100 EUR = 125 USD. With only USD to EUR at 1.25
		// defined, 100 EUR = 100 / 1.25 = 80 USD.
		return dAmount * oFactors.getMultiplicationFactor1() * oFactors.getMultiplicationFactor2() / oFactors.getDivisionFactor();
	}

	/**
	 * The rate an amount of the from currency is reported at in the to currency.
	 */
	public double getReportingConversion(YFSContext ctx, String sFromCurrency, String sToCurrency, YFCDate conversionDate, double dAmount, String sOrganizationCode) {
		YFCCurrencyConversionFactors oFactors = getConversionFactors(ctx, sFromCurrency, sToCurrency, dAmount, conversionDate, sOrganizationCode);
		// dAmount does not affect the rate; the result equals converting an amount of 1.
		return oFactors.getMultiplicationFactor1() * oFactors.getMultiplicationFactor2() / oFactors.getDivisionFactor();
	}

	/**
	 * The factors effective on the date; a currency converts to itself by 1. When no factor is
	 * defined, YFCException CURRENCY_CONVERSION_NOT_FOUND is raised.
	 */
	public YFCCurrencyConversionFactors getConversionFactors(YFSContext ctx, String sFromCurrency, String sToCurrency, double dAmount, YFCDate conversionDate, String sOrganizationCode) {
		// The same currency converts by 1 without reading the table or the date.
		if (YFCCommon.equals(sFromCurrency, sToCurrency))
			return new YFCCurrencyConversionFactors(1, 1, 1);
		// A null date means the current time.
		Timestamp tDate = new Timestamp(conversionDate == null ? System.currentTimeMillis() : conversionDate.getTime());
		// A void organization code is skipped, leaving only DEFAULT to be read.
		String[] organizations = { sOrganizationCode, "DEFAULT" };
		for (int i = 0; i < organizations.length; i++) {
			if (YFCCommon.isVoid(organizations[i]))
				continue;
			// Within one organization the direct factor wins over the reverse one. The
			// enterprise's reverse factor still wins over DEFAULT's direct one.
			Double factor = readFactor(ctx, organizations[i], sFromCurrency, sToCurrency, tDate);
			if (factor != null)
				return new YFCCurrencyConversionFactors(factor.doubleValue(), 1, 1);
			factor = readFactor(ctx, organizations[i], sToCurrency, sFromCurrency, tDate);
			if (factor != null)
				return new YFCCurrencyConversionFactors(1, 1, factor.doubleValue());
		}
		YFCException ex = new YFCException("CURRENCY_CONVERSION_NOT_FOUND");
		ex.setAttribute("FromCurrency", sFromCurrency);
		ex.setAttribute("ToCurrency", sToCurrency);
		ex.setAttribute("ConversionDate", tDate.toString());
		ex.setAttribute("OrganizationCode", sOrganizationCode);
		throw ex;
	}

	private Double readFactor(YFSContext ctx, String sOrganizationCode, String sFromCurrency, String sToCurrency, Timestamp tDate) {
		try (PreparedStatement pstmt = ctx.getConnection().prepareStatement(CONVERSION_SQL)) {
			pstmt.setString(1, sOrganizationCode);
			pstmt.setString(2, sFromCurrency);
			pstmt.setString(3, sToCurrency);
			pstmt.setTimestamp(4, tDate);
			pstmt.setTimestamp(5, tDate);
			try (ResultSet rs = pstmt.executeQuery()) {
				// A NULL CONVERSION_FACTOR reads as 0 and still counts as found.
				return rs.next() ? Double.valueOf(rs.getDouble(1)) : null;
			}
		} catch (SQLException e) {
			// The SQLException becomes an unchecked YFCException carrying the table name.
			YFCException ex = new YFCException(e);
			ex.setAttribute("TableName", "YFS_CURRENCY_CONVERSION");
			throw ex;
		}
	}
}
