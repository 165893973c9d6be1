/*
 * Tests LinkedIterableMap, an insertion-ordered map whose iterators keep working when entries are
 * removed during a walk. mapWith builds the fixtures, giving each key its index as value, and keys
 * drains an iterator into its list of keys. The tests check four things. putIfAbsent keeps the
 * first value. A plain iterator never visits entries added after it was made.
 * iteratorWithAdditions does visit them. Equality depends on order.
 */
package app.collect

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LinkedIterableMapTest {

    private fun mapWith(vararg keys: String): LinkedIterableMap<String, Int> {
        val map = LinkedIterableMap<String, Int>()
        // Because this uses putIfAbsent, a repeated key keeps its first index.
        keys.forEachIndexed { i, key -> map.putIfAbsent(key, i) }
        return map
    }

    /**
     * The cast to Map.Entry lets this helper drain any of the map's iterators, whatever element
     * type they declare.
     */
    private fun <T> Iterator<T>.keys(): List<Any?> =
        asSequence().map { (it as Map.Entry<*, *>).key }.toList()

    @Test
    fun putIfAbsentKeepsTheFirstValueAndIterationFollowsInsertion() {
        val map = mapWith("a", "b", "c")
        // On an existing key, putIfAbsent returns the stored value 0 and leaves it unchanged.
        assertEquals(0, map.putIfAbsent("a", 9))
        assertEquals("[a=0, b=1, c=2]", map.toString())
        assertEquals(1, map.remove("b"))
        assertNull(map.remove("b"))
        assertEquals("[a=0, c=2]", map.toString())
        // mSize is read directly; it drops from 3 to 2 after the one removal that succeeded.
        assertEquals(2, map.mSize)
    }

    @Test
    fun removalsDuringIterationKeepTheWalkCorrect() {
        val current = mapWith("a", "b", "c")
        val walk = current.iterator()
        walk.next()
        // The walk stands on a when its successor b is removed, so the next step must go straight
        // to c.
        current.remove("b")
        assertEquals(listOf("c"), walk.keys())

        val end = mapWith("a", "b", "c")
        val bounded = end.iterator()
        // Removing the last entry moves this iterator's end back to b, so d, appended afterward,
        // is never reached.
        end.remove("c")
        end.putIfAbsent("d", 3)
        assertEquals(listOf("a", "b"), bounded.keys())

        val last = mapWith("a")
        val single = last.iterator()
        // Removing the only entry leaves nothing to visit, even though next was never called.
        last.remove("a")
        assertFalse(single.hasNext())
    }

    @Test
    fun iteratorWithAdditionsVisitsAppendedEntriesAndStepsBackOverARemovedOne() {
        val map = mapWith("a", "b")
        val walk = map.iteratorWithAdditions()
        assertEquals("a", walk.next().key)
        map.putIfAbsent("c", 2)
        // After a has been returned, c is appended and a removed; the walk still yields b and then
        // the appended c.
        map.remove("a")
        assertEquals(listOf("b", "c"), walk.keys())

        val middle = mapWith("a", "b", "c")
        val steps = middle.iteratorWithAdditions()
        steps.next()
        steps.next()
        // The walk stands on b when b is removed; it steps back and continues with c.
        middle.remove("b")
        assertEquals(listOf("c"), steps.keys())
    }

    @Test
    fun descendingIteratorWalksBackwards() {
        val map = mapWith("a", "b", "c")
        // The iterator is built from the map's internal end and start fields and walks from c back
        // to a.
        assertEquals(listOf("c", "b", "a"), LinkedIterableMap.DescendingIterator(map.mEnd, map.mStart).keys())
    }

    @Test
    fun equalsFollowsOrderAndHashCodeAgrees() {
        val map = mapWith("a", "b")
        val same = mapWith("a", "b")
        val reversed = LinkedIterableMap<String, Int>()
        reversed.putIfAbsent("b", 1)
        reversed.putIfAbsent("a", 0)
        assertEquals(map, same)
        assertEquals(map.hashCode(), same.hashCode())
        // The same keys and values in another order are not equal.
        assertNotEquals(map, reversed)
        // A map holding only a prefix of the entries is not equal either.
        assertNotEquals(map, mapWith("a"))
    }
}
