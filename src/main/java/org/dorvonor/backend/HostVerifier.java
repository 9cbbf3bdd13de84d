package org.dorvonor.backend;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Checks the host name of an https backend with the verifier it is given.
 */
public final class HostVerifier implements HostnameVerifier {
	private final HostnameVerifier verifier;

	public HostVerifier(HostnameVerifier verifier) {
		this.verifier = verifier;
	}

	@Override
	public boolean verify(String host, SSLSession session) {
		return verifier.verify(host, session);
	}
}
