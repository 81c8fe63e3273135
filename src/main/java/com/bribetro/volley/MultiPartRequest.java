/*
 * Volley POST that uploads one file plus text fields as a multipart body built with Apache
 * HttpMime. The builder is filled in the constructor, and addStringBody can add fields later.
 * getBody builds the entity, writes it to a byte array and stores it, so getBodyContentType can
 * report the matching content type and boundary. The reply is delivered as a string decoded as
 * UTF-8.
 */
package com.bribetro.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

public class MultiPartRequest extends Request<String> {

	private final String FILE_PART_NAME = "file";

	private final Response.Listener<String> mListener;
	private final File mFilePart;
	private final Map<String, String> mBodyParams;
	/**
	 * Per-request mutable state: the builder collects parts, and httpentity stays null until
	 * getBody runs.
	 */
	MultipartEntityBuilder entity = MultipartEntityBuilder.create();
	HttpEntity httpentity;

	public MultiPartRequest(String url, Response.ErrorListener errorListener,
			Response.Listener<String> listener, File file,
			Map<String, String> bodyParams) {
		super(Request.Method.POST, url, errorListener);
		mListener = listener;
		mFilePart = file;
		mBodyParams = bodyParams;
		entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

		buildMultipartEntity();
	}

	private void buildMultipartEntity() {
		// The file part is always named file. FileBody reads the file when the body is written, so
		// the file must still exist when getBody runs.
		entity.addPart(FILE_PART_NAME, new FileBody(mFilePart));
		if (mBodyParams != null) {
			for (Map.Entry<String, String> entry : mBodyParams.entrySet()) {

				entity.addTextBody(entry.getKey(), entry.getValue());
			}
		}
	}

	public void addStringBody(String param, String value) {
		// Keeps the caller's map in step with the builder when one was given. With a null map, the
		// field goes only into the builder.
		if (mBodyParams != null) {
			mBodyParams.put(param, value);
		}
		entity.addTextBody(param, value);
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// Each call builds a fresh entity, so fields added through addStringBody before the
			// body is read are included.
			httpentity = entity.build();
			httpentity.writeTo(bos);
		} catch (IOException e) {
			// On a write failure, the request fails instead of sending a partial body.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new RuntimeException(e);
		}
		return bos.toByteArray();
	}

	@Override
	public String getBodyContentType() {
		// Needs getBody to have run first. It reports multipart/form-data with the boundary of the
		// entity that was written, which the server needs to split the parts.
		return httpentity.getContentType().getValue();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		{
			try {
				// The cache entry passed is the request's own current one, not one parsed from the
				// reply's headers.
				return Response.success(
						new String(response.data, "UTF-8"),
						getCacheEntry());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// UTF-8 is a charset every Java platform must support, so this fallback to the
				// platform default charset is not expected to run.
				return Response.success(new String(response.data),
						getCacheEntry());
			}
		}
	}


	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);

	}
}
