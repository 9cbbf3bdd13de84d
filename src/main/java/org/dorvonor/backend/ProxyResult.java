package org.dorvonor.backend;

import java.io.InputStream;

/**
 * What one request through the backend brought back. The body is read from inputStream.
 */
public final class ProxyResult {
	public InputStream inputStream;
	public String version;
	public int statusCode;
	public String reason;
	public String mimeType;
	public String encoding;
	public long contentLength;
}
