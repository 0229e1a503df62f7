package com.example.crazyradiocz

/**
 * Key function that returns null for every item, whatever it is.
 */
object NullKeyFunction : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? = null
}
