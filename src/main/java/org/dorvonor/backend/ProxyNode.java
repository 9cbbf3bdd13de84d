package org.dorvonor.backend;

/**
 * One node of a backend host: a port range written "lower-upper".
 */
public final class ProxyNode {
	private final ValueRange range;

	public ProxyNode(String spec) {
		final String[] bounds = spec.trim().split("-");
		if(bounds.length != 2) {
			throw new IllegalArgumentException("bad node " + spec);
		}
		// NumberFormatException is an IllegalArgumentException too.
		range = new ValueRange(Integer.parseInt(bounds[0].trim()), Integer.parseInt(bounds[1].trim()));
	}

	public ValueRange getRange() {
		return range;
	}

	public static String getProxyInfo(int seed) {
		return "port " + seed;
	}
}
