/*
 * Exercises the combo-count solver from main. Each test builds a promotion rule from a printer
 * criterion and a scanner criterion, builds sample orders of items tagged with category
 * properties, and prints what ItemComboCount.solve returns for each rule and order pair. Rules 1
 * to 4 run against orders 1 to 6, printed as one tab-separated row under a header. Rules 5 and 6
 * run only against order 7. Rules, criteria, properties and orders are all built anew on every
 * call, so the only object shared between solve calls within a test is its ItemComboCount
 * instance.
 */
package com.pelmevel.ypm.business.cartPricer.apps.rule.aggregated.combo;

import java.util.ArrayList;
import java.util.List;

public class PromotionRuleManager {
	/**
	 * Calls the tests in a fixed order, so the printed blocks appear as rules 1 to 6 even though
	 * testRule5 and testRule6 are declared first.
	 */
	public static void main(String[] args) {
		testRule1();
		testRule2();
		testRule3();
		testRule4();
		testRule5();
		testRule6();
	}

	/**
	 * Pairs rule 5, which asks for 2 printers and 4 scanners, with order 7, whose four items add
	 * up to exactly 2 printers and 4 scanners.
	 */
	private static void testRule5() {
		System.out.println("Rule 5=>"+getRule5());
	    ItemComboCount count = new ItemComboCount();
	    System.out.println(count.solve(getRule5(), getOrder7()));		
	}

	/**
	 * Same as testRule5, but with rule 6, which differs from rule 5 only in its name and in its
	 * second constructor argument being true.
	 */
	private static void testRule6() {
		System.out.println("Rule 6=>"+getRule6());
	    ItemComboCount count = new ItemComboCount();
	    System.out.println(count.solve(getRule6(), getOrder7()));		
	}

	/**
	 * Prints the rule, a six-column header, then one value per order on a single line, with the
	 * final println ending the row. Each solve call gets a freshly built rule, because getRule1
	 * constructs new objects every time it is called.
	 */
	private static void testRule1() {
	    ItemComboCount count = new ItemComboCount();
	    System.out.println("Rule 1=>"+getRule1());
		System.out.println("Order1\tOrder2\tOrder3\tOrder4\tOrder5\tOrder6");
	    System.out.print(count.solve(getRule1(), getOrder1()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule1(), getOrder2()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule1(), getOrder3()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule1(), getOrder4()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule1(), getOrder5()));
	    System.out.print("\t");
	    System.out.println(count.solve(getRule1(), getOrder6()));
	}

	private static void testRule2() {
	    ItemComboCount count = new ItemComboCount();
	    System.out.println("Rule 2=>"+getRule2());
		System.out.println("Order1\tOrder2\tOrder3\tOrder4\tOrder5\tOrder6");
	    System.out.print(count.solve(getRule2(), getOrder1()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule2(), getOrder2()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule2(), getOrder3()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule2(), getOrder4()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule2(), getOrder5()));
	    System.out.print("\t");
	    System.out.println(count.solve(getRule2(), getOrder6()));
	}

	private static void testRule3() {
	    ItemComboCount count = new ItemComboCount();
	    System.out.println("Rule 3=>"+getRule3());
		System.out.println("Order1\tOrder2\tOrder3\tOrder4\tOrder5\tOrder6");
	    System.out.print(count.solve(getRule3(), getOrder1()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule3(), getOrder2()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule3(), getOrder3()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule3(), getOrder4()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule3(), getOrder5()));
	    System.out.print("\t");
	    System.out.println(count.solve(getRule3(), getOrder6()));
	}

	private static void testRule4() {
	    ItemComboCount count = new ItemComboCount();
	    System.out.println("Rule 4=>"+getRule4());
		System.out.println("Order1\tOrder2\tOrder3\tOrder4\tOrder5\tOrder6");
	    System.out.print(count.solve(getRule4(), getOrder1()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule4(), getOrder2()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule4(), getOrder3()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule4(), getOrder4()));
	    System.out.print("\t");
	    System.out.print(count.solve(getRule4(), getOrder5()));
	    System.out.print("\t");
	    System.out.println(count.solve(getRule4(), getOrder6()));
	}

	/**
	 * Order 1 has a printer-only item of quantity 2 and a scanner-only item of quantity 4, exactly
	 * twice the 1 and 2 that rules 1 to 4 ask for.
	 */
	private static List<ItemBean> getOrder1() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getPrinter("Printer1", 2.0));
		itemBeans.add(getScanner("Scanner1", 4.0));
		return itemBeans;
	}

	/**
	 * Order 2 mixes an all-in-one of quantity 4, which can satisfy either criterion, with a
	 * printer-only item of quantity 2.
	 */
	private static List<ItemBean> getOrder2() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getAllInOne("AllInOne1", 4.0));
		itemBeans.add(getPrinter("Printer1", 2.0));
		return itemBeans;
	}

	/**
	 * Order 3 holds a single all-in-one of quantity 2, so any match must draw both categories from
	 * the same item.
	 */
	private static List<ItemBean> getOrder3() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getAllInOne("AllInOne1", 2.0));
		return itemBeans;
	}

	/**
	 * Order 4 has two all-in-one items, of quantities 4 and 2, and no single-category items.
	 */
	private static List<ItemBean> getOrder4() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getAllInOne("AllInOne1", 4.0));
		itemBeans.add(getAllInOne("AllInOne2", 2.0));
		return itemBeans;
	}

	private static List<ItemBean> getOrder5() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getAllInOne("AllInOne1", 2.0));
		itemBeans.add(getScanner("Scanner1", 4.0));
		return itemBeans;
	}

	/**
	 * Order 6 counts each all-in-one under both categories, which gives 6 printer-eligible units
	 * (2+2+2) and 7 scanner-eligible units (2+2+2+1).
	 */
	private static List<ItemBean> getOrder6() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getAllInOne("AllInOne1", 2.0));
		itemBeans.add(getAllInOne("AllInOne2", 2.0));
		itemBeans.add(getPrinter("Printer1", 2.0));
		itemBeans.add(getScanner("Scanner1", 2.0));
		itemBeans.add(getScanner("Scanner2", 1.0));
		return itemBeans;
	}

	private static List<ItemBean> getOrder7() {
		List<ItemBean> itemBeans = new ArrayList<ItemBean>();
		itemBeans.add(getPrinter("Printer1", 1.0));
		itemBeans.add(getPrinter("Printer2", 1.0));
		itemBeans.add(getScanner("Scanner1", 2.0));
		itemBeans.add(getScanner("Scanner2", 2.0));
		return itemBeans;
	}
	
	/**
	 * Passes the literal "EACH" and the given quantity to ItemBean, then attaches one
	 * Category=Printer property built from the same strings that getPrinterCriteria uses.
	 */
	private static ItemBean getPrinter(String name, double qty) {
		ItemBean printer = new ItemBean(name, "EACH", qty);
		printer.associateProperty(getPrinterCategory());
		return printer;
	}

	private static ItemBean getScanner(String name, double qty) {
		ItemBean printer = new ItemBean(name, "EACH", qty);
		printer.associateProperty(getScannerCategory());
		return printer;
	}

	/**
	 * Attaching both category properties lets one item satisfy the printer criterion and the
	 * scanner criterion.
	 */
	private static ItemBean getAllInOne(String name, double qty) {
		ItemBean printer = new ItemBean(name, "EACH", qty);
		printer.associateProperty(getPrinterCategory());
		printer.associateProperty(getScannerCategory());
		return printer;
	}

	/**
	 * Wraps a single Category=Printer property in one criteria group. The third ItemProperty
	 * argument is an empty string here and in every property this class builds.
	 */
	private static RuleCriteria getPrinterCriteria() {
		ArrayList<ItemProperty> properties = new ArrayList<ItemProperty>();
		ItemProperty printer = new ItemProperty("Category", "Printer", "");
		properties.add(printer);
		RuleCriteria criteria = new RuleCriteria();
		criteria.addCriteriaGroup(properties );
		return criteria;
	}

	private static ItemProperty getPrinterCategory() {
		ItemProperty printer = new ItemProperty("Category", "Printer", "");
		return printer;
	}
	
	private static RuleCriteria getScannerCriteria() {
		ArrayList<ItemProperty> properties = new ArrayList<ItemProperty>();
		ItemProperty scanner = new ItemProperty("Category", "Scanner", "");
		properties.add(scanner);
		RuleCriteria criteria = new RuleCriteria();
		criteria.addCriteriaGroup(properties );
		return criteria;
	}

	private static ItemProperty getScannerCategory() {
		ItemProperty scanner = new ItemProperty("Category", "Scanner", "");
		return scanner;
	}
	
	private static PromotionRule getRule1() {
		// The second argument is an expression: "mixNmatch".equals("mixNmatch") is always true, so
		// comparing it with false passes false. Rules 2, 4 and 6 compare it with true and pass
		// true. Rule 1 asks for quantity 1.0 of the printer criterion and 2.0 of the scanner
		// criterion.
		PromotionRule rule3 = new PromotionRule("R1", "mixNmatch".equals("mixNmatch") == false, ITEM_OPERATOR.ALL_ITEMS, false);
	    rule3.addCriteria(PromotionRuleManager.getPrinterCriteria(), 1.0);
	    rule3.addCriteria(PromotionRuleManager.getScannerCriteria(), 2.0);
	    return rule3;
	}
	private static PromotionRule getRule2() {
		// Identical to rule 1 except that the second argument evaluates to true. It is also given
		// the name "R1".
		PromotionRule rule3 = new PromotionRule("R1", "mixNmatch".equals("mixNmatch") == true, ITEM_OPERATOR.ALL_ITEMS, false);
	    rule3.addCriteria(PromotionRuleManager.getPrinterCriteria(), 1.0);
	    rule3.addCriteria(PromotionRuleManager.getScannerCriteria(), 2.0);
	    return rule3;
	}
	private static PromotionRule getRule3() {
		// Switches to ITEM_OPERATOR.ANY_ITEM, with the second argument false and the same 1.0 and
		// 2.0 quantities.
		PromotionRule rule3 = new PromotionRule("R3", "mixNmatch".equals("mixNmatch") == false, ITEM_OPERATOR.ANY_ITEM, false);
	    rule3.addCriteria(PromotionRuleManager.getPrinterCriteria(), 1.0);
	    rule3.addCriteria(PromotionRuleManager.getScannerCriteria(), 2.0);
	    return rule3;
	}
	private static PromotionRule getRule4() {
		PromotionRule rule4 = new PromotionRule("R4", "mixNmatch".equals("mixNmatch") == true, ITEM_OPERATOR.ANY_ITEM, false);
	    rule4.addCriteria(PromotionRuleManager.getPrinterCriteria(), 1.0);
	    rule4.addCriteria(PromotionRuleManager.getScannerCriteria(), 2.0);
	    return rule4;
	}
	private static PromotionRule getRule5() {
		// Rules 5 and 6 double the condition quantities to 2.0 printers and 4.0 scanners, matching
		// the category totals of order 7.
		PromotionRule rule4 = new PromotionRule("R5", "mixNmatch".equals("mixNmatch") == false, ITEM_OPERATOR.ANY_ITEM, false);
	    rule4.addCriteria(PromotionRuleManager.getPrinterCriteria(), 2.0);
	    rule4.addCriteria(PromotionRuleManager.getScannerCriteria(), 4.0);
	    return rule4;
	}
	private static PromotionRule getRule6() {
		PromotionRule rule4 = new PromotionRule("R6", "mixNmatch".equals("mixNmatch") == true, ITEM_OPERATOR.ANY_ITEM, false);
	    rule4.addCriteria(PromotionRuleManager.getPrinterCriteria(), 2.0);
	    rule4.addCriteria(PromotionRuleManager.getScannerCriteria(), 4.0);
	    return rule4;
	}
}
