/*
 * Sends the parameters as one URL-encoded POST form and returns the response body as text, using a
 * new client per call that the finally block closes even when the request throws.
 */
package com.norrezo.FourBrothersPizza;

import android.net.http.AndroidHttpClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * Posts forms to the update web service.
 */
public class CustomHttpClient {

    public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
        AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android");
        try {
            HttpPost httpPost = new HttpPost(url);
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
            // An error status such as 404 does not throw here; its body text is returned like any
            // other.
            return EntityUtils.toString(httpClient.execute(httpPost).getEntity());
        } finally {
            httpClient.close();
        }
    }
}
