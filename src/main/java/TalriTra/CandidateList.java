/*
 * Collects candidate rows offered one at a time and hands them back through next. Rows come back
 * in insertion order from the list itself, or, when a non-empty key index is given, through a
 * hash-bucket index that returns only rows whose key values hash like the bounds computed from a
 * target row. Callers offer rows until offer returns false at the limit, call insert with a target
 * to position reading, then call next until it returns null. Once the delegate is set, offer no
 * longer fills the inherited list, and count, next and clear all go through the delegate.
 */
package TalriTra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

public class CandidateList extends ArrayList<Tuple> {

    /**
     * Read position into the inherited list, used only when there is no delegate.
     */
    private int cursor = 0;
    /**
     * Row count at which offer starts returning false; it stays at least 1 because setLimit
     * ignores values below 1.
     */
    private int limit = 1;
    private CandidateIndex delegate = null;

    public CandidateList(KeyIndex index, ColumnDefinition[] entries,
        ColumnDefinition[] indexEntries) throws Exception {
        // A null or empty index gives no keys to hash on, so the class falls back to the plain
        // list.
        if (index != null && index.size() > 0)
            this.delegate = new HashBuckets(index, entries, indexEntries);
    }

    /**
     * Positions reading for target rather than storing it. With a delegate it selects the bucket
     * that matches target's bounds. The cursor reset makes the plain list restart from its first
     * row.
     */
    public void insert(Tuple obj) throws Exception {
        if (this.delegate != null)
        	this.delegate.seek(obj);
        this.cursor = 0;
    }

    public Tuple next() {
        if (this.delegate != null)
            return this.delegate.next();
        // cursor + 1 > size means the cursor is past the last row; with size 2, rows 0 and 1 are
        // returned, then null.
        if (this.cursor + 1 > this.size())
            return null;
        return this.get(this.cursor++);
    }

    /**
     * Returns true while more rows are wanted. With limit 3, the first two offers return true (1 <
     * 3, 2 < 3) and the third returns false (3 < 3 fails). A null row is dropped and also returns
     * false.
     */
    public boolean offer(Tuple obj) throws Exception {
        if (obj == null)
            return false;
        if (this.delegate != null) {
        	this.delegate.add(obj);
        	return (this.delegate.count() < this.limit);
        }
        this.add(obj);
        return (this.size() < this.limit);
    }

    public void setLimit(int limit) {
        // A zero or negative limit is ignored, so the previous limit stays in force.
        if (limit <= 0)
            return;
        this.limit = limit;
    }

    public int count() {
        return ((this.delegate != null) ? this.delegate.count() : this.size());
    }

    @Override
    public void clear() {
        // Empties the delegate too, since the inherited clear alone would leave indexed rows
        // readable through next.
        if (this.delegate != null)
        	this.delegate.reset();
        super.clear();
    }

    /**
     * Orders tree keys by compareKey: values are compared in key order, and ties are broken by row
     * id.
     */
    private class KeyComparator implements Comparator<OrderedKey> {
        @Override
        public int compare(OrderedKey left, OrderedKey right) {
            return left.compareKey(right);
        }
    }

    /**
     * Ordered index in which each stored row's key is a KeyNode of its key values. The nodes are
     * also chained through setNext in ascending order, so next can walk forward from a seek point
     * without further tree lookups.
     */
    private class TreeBuckets extends TreeMap<OrderedKey, Tuple> implements CandidateIndex {
        private OrderedKey low;
        private OrderedKey high;
        private OrderedKey cursor;
        private List<KeyExpression> orderedKeys;
        private TreeMap<KeyExpression, BoundSet> keyMap;

        public TreeBuckets(TreeMap<KeyExpression, BoundSet> keyMap) {
            super(new KeyComparator());
            final List<KeyExpression> orderedKeys = new ArrayList<KeyExpression>();
            for (KeyExpression key : keyMap.keySet())
                orderedKeys.add(key);
            this.orderedKeys = orderedKeys;
            this.keyMap = keyMap;
        }

        /**
         * Builds a lower node with row id 0 and an upper node with row id Integer.MAX_VALUE, both
         * holding the first bound of each key evaluated on target. Because both nodes carry the
         * same values, the row-id tie-break makes the range cover exactly the stored keys equal to
         * those values.
         */
        private void computeBounds(Tuple target) throws Exception {
            OrderedKey lower = new KeyNode(0);
            OrderedKey upper = new KeyNode(Integer.MAX_VALUE);
            for (KeyExpression key : this.orderedKeys) {
                BoundSet bounds = this.keyMap.get(key);
                Value l = null;
                Value u = null;
                for (KeyBound rb : bounds) {
                    l = rb.getKey().getExpression().evaluate(target);
                    u = l;
                    break;
                }
                lower.addValue(l);
                upper.addValue(u);
            }
            this.low = lower;
            this.high = upper;
        }

        /**
         * Key for a stored row: its row id plus each key expression's value, in orderedKeys order,
         * matching the layout computeBounds builds.
         */
        private OrderedKey keyFor(Tuple obj)
                throws Exception {
            OrderedKey n = new KeyNode(obj.getRowId());
            for (KeyExpression key : this.orderedKeys)
                n.addValue(key.evaluate(obj));
            return n;
        }

        @Override
        public void add(Tuple obj) throws Exception {
            OrderedKey n = keyFor(obj);
            // Links the new node after its nearest smaller key and before that key's old
            // successor; with no smaller key it points to the next larger one, keeping the chain
            // in ascending order.
            OrderedKey pred = this.lowerKey(n);
            if (pred != null) {
                OrderedKey succ = pred.getNext();
                pred.setNext(n);
                n.setNext(succ);
            } else {
                n.setNext(this.higherKey(n));
            }
            super.put(n, obj);
        }

        @Override
        public void seek(Tuple target) throws Exception {
            if (this.size() == 0)
                return;
            this.computeBounds(target);
            this.cursor = this.ceilingKey(this.low);
            // The low node is not in the tree. Linking it to the first key at or above it, and
            // starting the cursor on it, lets the first next call step onto that key.
            this.low.setNext(this.cursor);
            this.high.setNext(null);
            this.cursor = low;
        }

        @Override
        public Tuple next() {
            if (this.cursor == null)
                return null;

            this.cursor = this.cursor.getNext();
            if (this.cursor == null)
                return null;

            // Stops at the first key at or above the upper node and clears the cursor, so later
            // calls also return null.
            if (this.cursor.compareKey(this.high) >= 0) {
                this.cursor = null;
                return null;
            }

            return this.get(this.cursor);
        }

        @Override
        public void reset() {
            for (OrderedKey k : keySet()) {
                k.setNext(null);
            }
            clear();
        }

        @Override
        public int count() {
            return this.size();
        }

    }

    /**
     * Equality index keyed by Bucket hash codes. add files each row under the hash of its key
     * expression values, and seek looks up the hash of the first bound value per key, evaluated on
     * a target. A target therefore finds only rows whose bucket hash equals its own.
     */
    private class HashBuckets extends Hashtable<Integer, Bucket> implements CandidateIndex {
        private List<IndexKey> keys;
        private KeyIndex source;

        private Bucket current;
        private int count = 0;

        /**
         * Per-key modes recorded by init. lowLimits and highLimits come from the key-side defaults
         * and are applied to bound values; lowValues and highValues come from the bound-side
         * defaults and are applied to key values.
         */
        private int[] lowLimits;
        private int[] highLimits;
        private int[] lowValues;
        private int[] highValues;

        public HashBuckets(KeyIndex index, ColumnDefinition[] entries,
                ColumnDefinition[] indexEntries) throws Exception {
            List<IndexKey> keys = new ArrayList<IndexKey>();
            for (IndexKey key : index.keySet())
                keys.add(key);
            this.keys = keys;
            this.source = index;
            this.init(entries, indexEntries);
        }

        /**
         * The probe buckets are built while the mode arrays are still null, so no modes are
         * applied to them; the null checks in both build methods depend on this order.
         */
        private void init(ColumnDefinition[] entries, ColumnDefinition[] indexEntries) throws Exception {
            // Bounds are evaluated on min, which holds a default per index column; key expressions
            // are evaluated on max, which holds a default per row column.
            Tuple min = buildDefaults(indexEntries);
            Tuple max = buildDefaults(entries);

            Bucket low = buildLowBucket(min);
            Bucket high = buildHighBucket(max);

            // Requires one bound coordinate per key. A key whose first bound set is empty adds no
            // coordinate, which makes the sizes differ.
            Check.isTrue(low.size() == high.size());

            int size = low.size();
            lowLimits = new int[size];
            highLimits = new int[size];
            lowValues = new int[size];
            highValues = new int[size];
            for (int i = 0; i < size; i++) {
                Value lowValue = low.getValue(i);
                lowValues[i] = lowValue.getLowMode();
                highValues[i] = lowValue.getHighMode();
                Value highValue = high.getValue(i);
                lowLimits[i] = highValue.getLowMode();
                highLimits[i] = highValue.getHighMode();
            }
        }

        /**
         * One default per column, in column order, from Values.defaultFor for its data type, under
         * row id 0.
         */
        private Tuple buildDefaults(ColumnDefinition[] entries) {
            Tuple tuple = new ArrayTuple(0);
            for (ColumnDefinition e : entries)
                tuple.addValue(Values.defaultFor(e.getDataType()));
            return tuple;
        }

        private Bucket buildLowBucket(Tuple target)
                throws Exception {
            ListBucket bucket = new ListBucket(0);
            int i = 0;
            // i counts only the coordinates actually added, so it lines up with the mode arrays
            // built from the probe bucket.
            for (IndexKey e : keys) {
                // only the first bound of the first set counts for each key
                for (BoundSet rb : source.get(e)) {
                    for (KeyBound bound : rb) {
                        KeyExpression expression = bound.getKey().getExpression();
                        Check.isTrue(expression != null && (expression.isConstant() || expression.columnIndex() >= 0), "Incorrect boundaries");
                        Value coordinate = expression.evaluate(target);
                        if (lowLimits != null) {
                            coordinate = Values.withModes(coordinate, lowLimits[i], highLimits[i]);
                            ++i;
                        }
                        bucket.addCoordinate(coordinate);
                        break;
                    }
                    break;
                }
            }

            return bucket;
        }

        private Bucket buildHighBucket(Tuple target)
                throws Exception {
            ListBucket bucket = new ListBucket(0);
            int i = 0;
            for (IndexKey e : this.keys) {
                KeyExpression expression = e.getExpression();
                // Every key must refer to a column, because it is evaluated on stored rows to get
                // their coordinates.
                Check.isTrue(expression != null && expression.columnIndex() >= 0, "Incorrect keys");
                Value coordinate = expression.evaluate(target);
                if (this.lowValues != null) {
                    coordinate = Values.withModes(coordinate, this.lowValues[i], this.highValues[i]);
                    ++i;
                }
                bucket.addCoordinate(coordinate);
            }
            return bucket;
        }

        @Override
        public void add(Tuple obj) throws Exception {
            Bucket bucket = buildHighBucket(obj);
            // The first bucket built for a hash keeps its coordinates; later rows with the same
            // hash are only appended to its items.
            int k = bucket.hashCode();
            if (!this.containsKey(k))
                super.put(k, bucket);
            else
                bucket = this.get(k);
            bucket.addItem(obj);
            // Every added row is counted, including rows that land in an existing bucket, so offer
            // compares the total against the limit.
            this.count++;
        }

        @Override
        public void seek(Tuple target) throws Exception {
            // An empty index returns early without building a probe bucket.
            if (this.count() == 0)
                return;
            Bucket bucket = buildLowBucket(target);
            int k = bucket.hashCode();
            // A hash with no bucket leaves current null, so next returns null at once.
            if (this.containsKey(k)) {
                this.current = this.get(k);
                this.current.rewind();
            } else
                this.current = null;
        }

        @Override
        public Tuple next() {
            if (this.current == null)
                return null;
            return this.current.next();

        }

        @Override
        public void reset() {
            // Each bucket is cleared before the table drops it, and current and count are reset so
            // the next seek and offer start from nothing.
            for (Bucket bucket : this.values())
                bucket.clear();
            this.clear();
            this.current = null;
            this.count = 0;
        }

        @Override
        public int count() {
            return this.count;
        }

        public boolean boundsCompatible() {
            for (int i = 0; i < this.lowLimits.length; i++) {
                if (lowLimits[i] == Values.Mode.UNCAPPED.code()) {
                    // an uncapped side rules out these modes on the other side
                    int l = lowValues[i];
                    if (l == Values.Mode.UNCAPPED.code()
                            || l == Values.Mode.CAPPED.code()
                            || l == Values.Mode.CAPPED_LOW.code()
                            || l == Values.Mode.CAPPED_HIGH.code())
                        return false;
                }
                if (lowValues[i] == Values.Mode.UNCAPPED.code()) {
                    // an uncapped side rules out these modes on the other side
                    int l = lowLimits[i];
                    if (l == Values.Mode.UNCAPPED.code()
                            || l == Values.Mode.CAPPED.code()
                            || l == Values.Mode.CAPPED_LOW.code()
                            || l == Values.Mode.CAPPED_HIGH.code())
                        return false;
                }
            }
            return true;
        }
    }

    /**
     * A bucket's coordinates are its tuple values, while the rows filed under it are kept
     * separately in items, in the order they were added.
     */
    private class ListBucket extends ArrayTuple implements Bucket {
        private List<Tuple> items = new ArrayList<Tuple>();
        private int position;

        public ListBucket(int rowId) {
            super(rowId);
        }

        @Override
        public void rewind() {
            // Set to -1 because next increments first, so the first call after rewind returns item
            // 0.
            this.position = -1;
        }

        @Override
        public Tuple next() {
            this.position++;
            if (this.position < this.items.size())
                return this.items.get(this.position);
            return null;
        }

        @Override
        public void addItem(Tuple obj) {
            this.items.add(obj);
        }

        public void addCoordinate(Value c) {
            this.addValue(c);
        }

        @Override
        public int hashCode() {
            // Delegates to ArrayTuple's hashCode; HashBuckets uses this value as its table key.
            return super.hashCode();
        }

    }

    /**
     * Key values plus a row id, doubling as a link in TreeBuckets' ascending chain.
     */
    private class KeyNode extends ArrayTuple implements OrderedKey {
        private OrderedKey next;

        public KeyNode(int rowId) {
            super(rowId);
        }

        @Override
        public int compareKey(OrderedKey other) {
            // A null other sorts this node after it.
            if (other == null)
                return Integer.MAX_VALUE;
            if (this == other)
                return 0;
            int i = 0;
            // Values are compared position by position, and the first difference decides. Equal
            // values fall back to the row id difference: row ids 7 and 3 give 4, so this node
            // sorts after.
            for (Value c : this) {
                int comp = c.compareValue(other.getValue(i));
                if (comp != 0)
                    return comp;
                ++i;
            }
            return this.getRowId() - other.getRowId();
        }

        @Override
        public OrderedKey getNext() {
            return this.next;
        }

        @Override
        public void setNext(OrderedKey next) {
            this.next = next;
        }

    }

}
