/*
 * Keeps key/value pairs in a doubly linked list in insertion order and finds keys by scanning from
 * the head. Every iterator it hands out is registered in a weak listener map. remove() tells each
 * registered iterator about the node before unlinking it, so cursors and bounds can step around
 * that node. Plain iterators fix their end when they are created and skip later appends, while
 * IteratorWithAdditions follows the live links and sees them.
 */
package app.collect;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Both are null when the map is empty; the head's prev and the tail's next are null.
     */
    public Node<K, V> mStart;
    public Node<K, V> mEnd;
    /**
     * Iterators are weak keys, so one the caller drops can be garbage collected and then stops
     * getting removal callbacks.
     */
    public WeakHashMap<NodeRemovalListener<K, V>, Boolean> listeners = new WeakHashMap<>();

    public int mSize = 0;

    /**
     * Returns the first node from the head whose key equals k, or null; each lookup takes time
     * linear in the size.
     */
    public Node<K, V> find(K k) {
        Node<K, V> node = mStart;
        while (node != null && !node.getKey().equals(k)) {
            node = node.next;
        }
        return node;
    }

    /**
     * The iterator is registered before it is returned, so a removal made while it is in use
     * already moves it off the removed node.
     */
    public LinkedIterableMap<K, V>.IteratorWithAdditions iteratorWithAdditions() {
        IteratorWithAdditions iteratorWithAdditions = new IteratorWithAdditions();
        listeners.put(iteratorWithAdditions, false);
        return iteratorWithAdditions;
    }

    /**
     * Does not check for an existing key, so putIfAbsent is the path that keeps keys unique. On an
     * empty list the new node becomes both head and tail.
     */
    public Node<K, V> append(K k, V v) {
        Node<K, V> newNode = new Node<>(k, v);
        mSize++;
        if (mEnd == null) {
            mStart = newNode;
            mEnd = mStart;
            return newNode;
        }
        mEnd.next = newNode;
        newNode.prev = mEnd;
        mEnd = newNode;
        return newNode;
    }

    /**
     * Returns the value already stored for k and leaves it in place, or appends the pair and
     * returns null.
     */
    public V putIfAbsent(K k, V v) {
        Node<K, V> currentNode = find(k);
        if (currentNode != null) {
            return currentNode.value;
        }
        append(k, v);
        return null;
    }

    public V remove(K k) {
        Node<K, V> currentNode = find(k);
        if (currentNode == null) {
            return null;
        }
        mSize--;
        // Listeners run before unlinking because iterators move off the node by following its own
        // prev and next links, which are cleared below.
        if (!listeners.isEmpty()) {
            for (NodeRemovalListener<K, V> listener : listeners.keySet()) {
                listener.onNodeRemoved(currentNode);
            }
        }
        // Relinks the neighbours and moves the head or tail when the node is at an end; removing
        // the only node leaves both null.
        if (currentNode.prev != null) {
            currentNode.prev.next = currentNode.next;
        } else {
            mStart = currentNode.next;
        }
        if (currentNode.next != null) {
            currentNode.next.prev = currentNode.prev;
        } else {
            mEnd = currentNode.prev;
        }
        currentNode.next = null;
        currentNode.prev = null;
        return currentNode.value;
    }


    @Override
    public int hashCode() {
        // Summing makes the hash ignore order: entries hashing to 3 and 5 give 8 either way,
        // though equals also compares order.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LinkedIterableMap)) {
            return false;
        }
        LinkedIterableMap map = (LinkedIterableMap) obj;
        if (mSize != map.mSize) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        // True only when both walks ran out together.
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The current tail becomes this iterator's fixed end, so nodes appended after this call
        // are not visited.
        AscendingIterator ascendingIterator = new AscendingIterator(mStart, mEnd);
        listeners.put(ascendingIterator, false);
        return ascendingIterator;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            sb.append(iterator.next().toString());
            if (iterator.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Key and value are fixed at construction; only the links change. Equality and hashing both
     * use the key and the value.
     */
    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;

        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
            }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            return key.equals(node.key) && value.equals(node.value);
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    /**
     * Follows live links instead of a fixed end, so it reaches nodes appended after it was
     * created.
     */
    public class IteratorWithAdditions implements Iterator<Map.Entry<K, V>>, NodeRemovalListener<K, V> {

        public Node<K, V> current;
        public boolean atHead = true;

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // Step back to the previous node; with none left the iterator starts again from the head.
            if (node == current) {
                // With a list a, b and current at a, removing a leaves current null and atHead
                // true, so next() then returns b as the new head.
                current = current.prev;
                atHead = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (atHead) {
                return mStart != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (atHead) {
                atHead = false;
                current = mStart;
            } else {
                // Past the tail, next() returns null rather than throwing.
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    public interface NodeRemovalListener<K, V> {
        void onNodeRemoved(Node<K, V> entry);
    }

    /**
     * Walks from tail toward head, so forward follows prev; start should be the later node and end
     * the earlier one.
     */
    public static class DescendingIterator<K, V> extends BoundedIterator<K, V> {

        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.next;
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.prev;
        }
    }

    public static class AscendingIterator<K, V> extends BoundedIterator<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> backward(Node<K, V> node) {
            return node.prev;
        }

        @Override
        public Node<K, V> forward(Node<K, V> node) {
            return node.next;
        }
    }

    /**
     * Walks from cursor up to and including end, and the subclass sets the direction through
     * forward and backward.
     */
    public static abstract class BoundedIterator<K, V> implements Iterator, NodeRemovalListener<K, V> {
        public Node<K, V> cursor;
        public Node<K, V> end;

        public BoundedIterator(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.cursor = start;
        }

        @Override
        public void onNodeRemoved(Node<K, V> node) {
            // Removing the node that is both cursor and end finishes the walk; once both are
            // cleared, the two checks below no longer match.
            if (end == node && node == cursor) {
                cursor = null;
                end = null;
            }

            // A removed end steps back one node: with a, b, c ascending and the cursor at b,
            // removing c makes b the end.
            if (end == node) {
                end = backward(end);
            }

            // A removed cursor moves on to its successor, which is still reachable because the
            // node has not been unlinked yet.
            if (cursor == node) {
                cursor = nextNode();
            }
        }

        public abstract Node<K, V> forward(Node<K, V> node);

        public abstract Node<K, V> backward(Node<K, V> node);
        private Node<K, V> nextNode() {
            if (cursor == end || end == null) {
                return null;
            }
            return forward(cursor);
        }

        @Override
        public boolean hasNext() {
            return cursor != null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Map.Entry<K, V> next() {
            // Returns the cursor and advances it; after the last node it returns null rather than
            // throwing.
            Node<K, V> result = cursor;
            cursor = nextNode();
            return result;
        }
        }
}
