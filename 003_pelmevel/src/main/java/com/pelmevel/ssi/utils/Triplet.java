/*
 * Holds three values together, read back through getters; unlike Pair it overrides neither equals
 * nor hashCode, so two triplets are equal only when they are the same instance.
 */
package com.pelmevel.ssi.utils;

/**
 * Three values held together.
 */
public class Triplet<A, B, C> {

	final A first;
	final B second;
	final C third;

	public Triplet(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
