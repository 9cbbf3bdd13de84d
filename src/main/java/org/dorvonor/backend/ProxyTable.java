package org.dorvonor.backend;

import java.net.URI;

/**
 * Maps the seeds that ProxyHost draws to the ports it tries on one backend host. A seed that is no
 * port gives -1.
 */
public final class ProxyTable {
	public final String label;

	public ProxyTable(String url, String token) {
		String host = url;
		try {
			host = new URI(url).getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.label = host == null ? url : host;
	}

	public int lookup(int seed) {
		return (seed > 0 && seed <= 65535) ? seed : -1;
	}
}
