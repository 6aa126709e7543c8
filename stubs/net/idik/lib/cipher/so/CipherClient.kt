/*
 * Stand-in for net.idik.lib.cipher.so.CipherClient, which no registry serves and which hides the content server's
 * address. This one hides nothing: getDomain() returns the setting "mbit.domain", a base URL ending in "/", which
 * points at this machine unless it is set otherwise (the README serves the sample content there).
 */
package net.idik.lib.cipher.so

object CipherClient {
    fun getDomain(): String = System.getProperty("mbit.domain", "http://localhost:8000/")
}
