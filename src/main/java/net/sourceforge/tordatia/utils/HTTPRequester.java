/*
 * Fetches a URL with a blocking HTTP GET and returns the response body as one string; every
 * exception is printed and swallowed.
 */
package net.sourceforge.tordatia.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HTTPRequester {

	// Download URL and return HTML String
	public static String getPageHTML(String url) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpResponse response;
		InputStream inputStream = null;
		StringBuilder stringBuilder = new StringBuilder();

		try {
			response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();

			inputStream = entity.getContent();
			// InputStreamReader without a charset decodes with the platform default encoding.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream));

			String line = null;
			// readLine strips line terminators, so "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();

		} catch (Exception e) {
			// On any failure, such as an unreachable host, whatever was read so far is returned,
			// often an empty string, so callers cannot tell an error from an empty page.
			e.printStackTrace();
		} finally {
			try {
				// inputStream is still null if execute or getEntity threw, which is why
				// NullPointerException is caught here too.
				inputStream.close();
			} catch (IOException | NullPointerException ignored) {
			}
		}

		return stringBuilder.toString();

	}

}
