package org.dorvonor.backend;

/**
 * A closed range of port values, lower to upper. Its weight is the number of values it spans.
 */
public final class ValueRange {
	private final int lower;
	private final int upper;

	public ValueRange(int lower, int upper) {
		if(lower < 1 || upper > 65535 || lower > upper) {
			throw new IllegalArgumentException("bad range " + lower + "-" + upper);
		}
		this.lower = lower;
		this.upper = upper;
	}

	public int getLower() {
		return lower;
	}

	public int getUpper() {
		return upper;
	}

	public long getWeight() {
		return upper - lower + 1;
	}

	/**
	 * The index of a value is the value itself, the key that ProxyTable looks up.
	 */
	public int toIndex(int value) {
		return value;
	}
}
