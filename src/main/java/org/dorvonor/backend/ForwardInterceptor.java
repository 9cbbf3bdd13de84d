package org.dorvonor.backend;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Sends a proxied request on as it is and hands back the proxy's answer, redirects included.
 */
public final class ForwardInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(chain.request());
	}
}
