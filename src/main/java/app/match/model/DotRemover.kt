/*
 * Strips every period from a string and passes null straight through.
 */
package app.match.model

fun removeDots(s: String?): String? = s
    ?.replace("\\.".toRegex(), "")
