package com.mivitra.mapprovider.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs Google Maps web service requests: the signature is the HMAC-SHA1 of path + "?" + query under
 * the private key, both the key and the signature in URL-safe Base64.
 */
public class UrlSigner {
    private final byte[] key;

    /**
     * keyString is the URL-safe Base64 signing key ('-' and '_' in place of '+' and '/').
     */
    public UrlSigner(String keyString) {
        key = Base64.decode(keyString, Base64.URL_SAFE);
    }

    /**
     * query is the raw query string without '?', exactly as it is sent; the result goes into the
     * URL as "&signature=" + value.
     */
    public String signRequest(String path, String query) throws NoSuchAlgorithmException, InvalidKeyException {
        String resource = path + '?' + query;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        byte[] signature = mac.doFinal(resource.getBytes(Charset.forName("UTF-8")));
        return Base64.encodeToString(signature, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
