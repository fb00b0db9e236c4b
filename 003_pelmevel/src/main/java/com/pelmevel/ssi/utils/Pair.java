package com.pelmevel.ssi.utils;

/**
 * Two values held together; equal when both values are equal, so a pair can key a map.
 */
public class Pair<A, B> {

	final A first;
	final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// A Pair of any type arguments can equal this one; only the two values decide.
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair<?, ?> other = (Pair<?, ?>) o;
		return equal(first, other.first) && equal(second, other.second);
	}

	static boolean equal(Object a, Object b) {
		// Null-safe: two nulls count as equal.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		// Null parts hash as 0, in step with equal; e.g. (null, null) hashes to 0.
		return 31 * (first == null ? 0 : first.hashCode()) + (second == null ? 0 : second.hashCode());
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
