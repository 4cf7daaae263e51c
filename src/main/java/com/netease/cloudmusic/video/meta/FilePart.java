/*
 * Tracks a set of non-negative [beg, end] number ranges, such as the parts of a file that are
 * present, and keeps them sorted by start with overlapping or touching ranges merged. Ranges come
 * from JSON strings of the form "beg,end" or from addRange. They are then queried with
 * containsRange and isFullRange and written back out as JSON in the same format. Java
 * serialization stores them as long arrays. Most methods synchronize on the instance; getPairs
 * returns the internal list itself, not a copy.
 */
package com.netease.cloudmusic.video.meta;

import android.util.Pair;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class FilePart implements Cloneable, Serializable {
    private static final String SEP = ",";
    private static final long serialVersionUID = 3803571915199518114L;
    /**
     * The list must stay sorted by start for mergeOverlaps and addRange to work; every code path
     * that changes it rebuilds it through mergeOverlaps, except readObject, which keeps the stored
     * order.
     */
    List<Pair<Long, Long>> pairs;

    public FilePart() {
        this.pairs = new ArrayList();
    }

    public FilePart(JSONArray partCfg) {
        this.pairs = new ArrayList();
        if (partCfg != null) {
            for (int i = 0; i < partCfg.length(); i++) {
                // Entries that do not parse, such as an empty string, a reversed range or a
                // negative value, are skipped instead of failing the whole array.
                String range = partCfg.optString(i);
                if (range != null) {
                    long[] line = parseRange(range);
                    if (line != null) {
                        this.pairs.add(new Pair<>(Long.valueOf(line[0]), Long.valueOf(line[1])));
                    }
                }
            }
            // The sort and merge run only when a config was given; with a null array the list
            // simply stays empty.
            sortPairs();
        }
    }

    private synchronized void sortPairs() {
        // Orders by start, then by end on equal starts, so mergeOverlaps can combine ranges in a
        // single left-to-right pass.
        Collections.sort(this.pairs, new Comparator<Pair<Long, Long>>() {
            @Override
            public int compare(Pair<Long, Long> lhs, Pair<Long, Long> rhs) {
                if (lhs.first == rhs.first) {
                    if (lhs.second.longValue() <= rhs.second.longValue()) {
                        return -1;
                    }
                    return 1;
                } else if (lhs.first.longValue() <= rhs.first.longValue()) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        mergeOverlaps();
    }

    /**
     * Requires a list already sorted by start. For example, [0,50],[20,80],[90,100] gives
     * [0,80],[90,100]. Touching ranges also merge, since 10 >= 10 joins [0,10] and [10,20] into
     * [0,20], while [0,10] and [11,20] stay separate.
     */
    private void mergeOverlaps() {
        List<Pair<Long, Long>> tempPairs = new ArrayList<>();
        for (int i = 0; i < this.pairs.size(); i++) {
            long first = this.pairs.get(i).first.longValue();
            long second = this.pairs.get(i).second.longValue();
            int j = i + 1;
            // absorb every following range that starts inside the current one
            while (j < this.pairs.size() && second >= this.pairs.get(j).first.longValue()) {
                if (second < this.pairs.get(j).second.longValue()) {
                    second = this.pairs.get(j).second.longValue();
                }
                // Advancing i together with j skips the absorbed entries, so the outer loop
                // resumes after the last range merged into this one.
                i++;
                j++;
            }
            tempPairs.add(new Pair<>(Long.valueOf(first), Long.valueOf(second)));
        }
        this.pairs = tempPairs;
    }

    private long[] parseRange(String range) {
        try {
            // Only the first two comma-separated parts are used, so "1,2,3" gives [1,2]. A string
            // with no comma throws ArrayIndexOutOfBoundsException, which the second catch handles.
            String[] temp = range.split(SEP);
            long beg = Long.parseLong(temp[0].trim());
            long end = Long.parseLong(temp[1].trim());
            if (beg > end || beg < 0 || end < 0) {
                return null;
            }
            return new long[]{beg, end};
        } catch (NumberFormatException e) {
            return null;
        } catch (IndexOutOfBoundsException e2) {
            return null;
        }
    }

    /**
     * Ranges with beg > end or any negative value are ignored silently. For example, with
     * [0,10],[30,40], addRange(5,35) inserts at index 1, giving [0,10],[5,35],[30,40], and the
     * merge then gives [0,40].
     */
    public synchronized void addRange(long beg, long end) {
        if (beg <= end) {
            if (beg >= 0) {
                if (end >= 0) {
                    int pos = this.pairs.size();
                    for (int i = 0; i < this.pairs.size(); i++) {
                        if (this.pairs.get(i).first.longValue() > beg) {
                            pos = i;
                            // Setting i to the size ends the search at the first start greater
                            // than beg, so a new range with an equal start goes after the existing
                            // ones.
                            i = this.pairs.size();
                        }
                    }
                    this.pairs.add(pos, new Pair<>(Long.valueOf(beg), Long.valueOf(end)));
                    mergeOverlaps();
                }
            }
        }
    }

    public synchronized boolean isFullRange(long fullLength) {
        // True only when merging has left exactly one range, running from 0 up to fullLength. Two
        // ranges that together cover the same span but do not touch do not count.
        return this.pairs.size() == 1 && this.pairs.get(0).first.longValue() == 0 && this.pairs.get(0).second.longValue() == fullLength;
    }

    public synchronized boolean containsRange(long beg, long length) {
        for (int i = 0; i < this.pairs.size(); i++) {
            // The whole span from beg to beg + length must fit inside one stored range. With
            // [0,100], containsRange(40,60) is true because 100 >= 40 + 60, and
            // containsRange(40,61) is false.
            if (this.pairs.get(i).first.longValue() <= beg && this.pairs.get(i).second.longValue() >= beg + length) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized FilePart clone() {
        FilePart part;
        part = new FilePart();
        for (Pair<Long, Long> pair : this.pairs) {
            part.addRange(pair.first.longValue(), pair.second.longValue());
        }
        return part;
    }

    public synchronized List<Pair<Long, Long>> getPairs() {
        return this.pairs;
    }

    public synchronized int getPairCount() {
        return this.pairs.size();
    }

    public synchronized JSONArray toJsonArray() {
        JSONArray array;
        array = new JSONArray();
        for (int i = 0; i < this.pairs.size(); i++) {
            // Writes "beg,end", the same format parseRange reads, so toJsonArray output can be fed
            // back into the JSON constructor.
            array.put(String.valueOf(this.pairs.get(i).first) + SEP + String.valueOf(this.pairs.get(i).second));
        }
        return array;
    }

    @Override
    public synchronized String toString() {
        StringBuilder str;
        str = new StringBuilder();
        str.append("FilePart:");
        for (int i = 0; i < this.pairs.size(); i++) {
            // Produces text like "FilePart:0-80,90-100,", including a trailing separator.
            str.append(String.valueOf(this.pairs.get(i).first) + "-" + String.valueOf(this.pairs.get(i).second) + SEP);
        }
        return str.toString();
    }

    private synchronized void writeObject(ObjectOutputStream out) throws IOException {
        // The ranges are stored under the field name "pairs" as plain long arrays, not Pair
        // objects, and readObject expects exactly that layout.
        List<long[]> ranges = new ArrayList<>();
        for (Pair<Long, Long> pair : this.pairs) {
            ranges.add(new long[]{pair.first.longValue(), pair.second.longValue()});
        }
        ObjectOutputStream.PutField fields = out.putFields();
        fields.put("pairs", ranges);
        out.writeFields();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // A stream without the field leaves an empty list. The ranges are restored in stored order
        // without being sorted or merged again.
        List<?> ranges = (List<?>) in.readFields().get("pairs", null);
        this.pairs = new ArrayList<>();
        if (ranges != null) {
            for (Object range : ranges) {
                long[] line = (long[]) range;
                this.pairs.add(new Pair<>(Long.valueOf(line[0]), Long.valueOf(line[1])));
            }
        }
    }
}
