// Stand-in for the OkGo HTTP library (not served by a registry): a thin layer over the real
// OkHttp client with the members this app calls.
package com.lzy.okgo.cache;

/** Responses are never cached. */
public enum CacheMode {
    /**
     * OkGo also has DEFAULT and other cache modes.
     */
    NO_CACHE
}
