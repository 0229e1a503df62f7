/*
 * Maps a list index to the key computed for that item.
 */
package com.example.crazyradiocz

class ItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any =
        key(items[index])
}
