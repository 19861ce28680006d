/*
 * Sends a diagnostic report about an error. call builds a URL-form-encoded body with a debug
 * activityType and three message fields: the error's string form, the context's class name and the
 * async flag. It then posts the body through RawPostQuery.
 */
package com.garmin.android.obn.client.garminonline.query;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public final class DiagnosticsReporter implements Callable {
	private Throwable error;
	private Context context;
	private boolean async;

	@Override
	public final Object call() throws IOException {
		StringBuilder sb = new StringBuilder();

		sb.append("activityType=debug");

		sb.append("&message=");
		appendEncoded(error.toString(), sb);

		sb.append("&message=");
		appendEncoded(context.getClass().getName(), sb);

		// async is always false as set by the constructor, so this writes "async:%20false".
		sb.append("&message=").append("async:%20").append(async);

		new RawPostQuery(context, sb.toString(),
		                 "DIAGNOSTICS").call();

		return null;
	}

	private static void appendEncoded(String in, StringBuilder out)
	        throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// writeUTF produces modified UTF-8 preceded by a two-byte length, and it throws if the
		// encoding exceeds 65535 bytes.
		new DataOutputStream(baos).writeUTF(in);

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		bais.read(); // read off the modified UTF-8 length bytes
		bais.read();

		int c;
		while ((c = bais.read()) >= 0) {
			if (c >= 'a' && c <= 'z'
			        || c >= 'A' && c <= 'Z'
			        || c >= '0' && c <= '9'
			        || c == '.' || c == '-' || c == '*' || c == '_') {
				out.append((char) c);
			} else if (c == ' ') {
				out.append('+');
			} else if (c < 0x80) {
				appendHexByte(c, out);
			} else if (c < 0xe0) {
				appendHexByte(c, out);
				appendHexByte(bais.read(), out);
			} else if (c < 0xf0) {
				appendHexByte(c, out);
				appendHexByte(bais.read(), out);
				appendHexByte(bais.read(), out);
			}
		}
	}

	private static void appendHexByte(int c, StringBuilder out) {
		out.append('%');
		// toHexString is lowercase and has no padding, so 0x09 becomes "%09".
		if (c < 0x10) {
			out.append('0'); // leading zero so it's still two-digits
		}
		out.append(Integer.toHexString(c));
	}

	public DiagnosticsReporter(Context context, Throwable error) {
		this.context = context;
		this.error = error;
		this.async = false;
	}
}
