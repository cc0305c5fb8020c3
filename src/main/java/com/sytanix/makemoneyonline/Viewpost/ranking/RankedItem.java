/*
 * Pairs a label with an integer rank and orders items by ascending rank, ignoring the label.
 * compareTo casts its argument, so comparing with another type throws ClassCastException.
 */
package com.sytanix.makemoneyonline.Viewpost.ranking;

public class RankedItem implements Comparable {
    public int rank;
    public String label;

    public RankedItem(int c, String l) {
        rank = c;
        label = l;
    }

    public int compareRank(RankedItem that) {
        if (this.rank > that.rank) {
            return +1;
        } else if (this.rank < that.rank) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object o) {
        return compareRank((RankedItem) o);
    }
}
