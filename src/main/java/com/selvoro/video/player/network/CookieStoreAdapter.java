package com.selvoro.video.player.network;

import com.selvoro.video.player.persistence.TokenStore;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * The CookieStore behind NetworkHelper's CookieManager: it hands every call to the given store.
 * Clearing the cookies for a new token is done by NetworkHelper (updateToken calls removeAll on
 * this store), so the token store passed to create is not needed here.
 */
public class CookieStoreAdapter implements CookieStore {

    public static final Companion Companion = new Companion();

    private final CookieStore cookieStore;

    private CookieStoreAdapter(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        cookieStore.add(uri, cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return cookieStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return cookieStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return cookieStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        return cookieStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        return cookieStore.removeAll();
    }

    public static final class Companion {

        private Companion() {
        }

        public CookieStoreAdapter create(CookieStore cookieStore, TokenStore tokenStore) {
            return new CookieStoreAdapter(cookieStore);
        }
    }
}
