// Stand-in for PersistentCookieJar's in-memory cookie set (com.franmontiel.persistentcookiejar.cache.SetCookieCache).
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

/** Cookies by name, domain, path, secure and host-only: a new one replaces the one it matches. */
class SetCookieCache : Iterable<Cookie> {
    private val cookies = LinkedHashMap<String, Cookie>()

    fun addAll(newCookies: Collection<Cookie>) {
        for (cookie in newCookies) {
            cookies[key(cookie)] = cookie
        }
    }

    /** Takes out and returns the cookies that expired before now. */
    fun removeExpired(now: Long): List<Cookie> {
        val expired = cookies.values.filter { it.expiresAt < now }
        cookies.values.removeAll(expired.toSet())
        return expired
    }

    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()

    private fun key(cookie: Cookie) =
        "${if (cookie.secure) "https" else "http"}://${cookie.domain}${cookie.path}|${cookie.name}|${cookie.hostOnly}"
}
