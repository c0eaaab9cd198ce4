/*
 * Declares conversion of bytes or strings to Base64 text and decoding back.
 */
package io.vallelin.utils.core.encode

interface Base64Contract {

    fun encodeToBase64(byteArray: ByteArray): String
    fun decodeBase64(base64String: String): ByteArray
    fun encodeToBase64(string: String): String

}
