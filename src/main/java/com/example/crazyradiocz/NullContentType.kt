/*
 * A singleton function used as a content-type selector, putting every item in the same null type.
 */
package com.example.crazyradiocz

/**
 * Content type that is null for every item, whatever it is.
 */
object NullContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? = null
}
