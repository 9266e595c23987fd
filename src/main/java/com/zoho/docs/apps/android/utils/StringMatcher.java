/*
 * Keeps an ordered list of value pairs and looks them up in either direction. match returns the
 * right value of the first pair whose left value equals the input; reverseMatch does the opposite.
 * If nothing matches, the input itself comes back, or a caller-given default in the three-argument
 * forms.
 */
package com.zoho.docs.apps.android.utils;

import java.util.ArrayList;
import java.util.Locale;

public class StringMatcher {

    ArrayList<Match> list;
    public StringMatcher() {
        list = new ArrayList<>();
    }

    public void addString(Object val, Object res) {
        list.add(new Match(val, res));
    }

    public Object match(Object val, boolean ignoreCase) {
        for (Match m : list) {
            Object v = m.match;
            Object k = val;
            if (ignoreCase) {
                // Locale.ENGLISH keeps lowercasing independent of the device locale. Both sides
                // are compared as strings, so after addString(1, "x"), match("1", true) returns
                // "x". A null input throws here.
                k = val.toString().toLowerCase(Locale.ENGLISH);
                v = v.toString().toLowerCase(Locale.ENGLISH);
            }
            if (k.equals(v)) {
                return m.number;
            }
        }
        return val;
    }

    public Object match(Object val, boolean ignoreCase, Object defVal) {
        Object t = match(val, ignoreCase);
        // Identity, not equality, decides a miss. After addString("a", "a") with the same literal,
        // match("a", false, "z") returns "z" even though a pair matched.
        if (t == val) {
            return defVal;
        }
        return t;
    }

    public Object reverseMatch(Object val, boolean ignoreCase) {
        for (Match m : list) {
            Object v = m.number;
            Object k = val;
            if (ignoreCase) {
                k = val.toString().toLowerCase(Locale.ENGLISH);
                v = v.toString().toLowerCase(Locale.ENGLISH);
            }
            if (k.equals(v)) {
                return m.match;
            }
        }
        return val;
    }

    public Object reverseMatch(Object val, boolean ignoreCase, Object defVal) {
        Object t = reverseMatch(val, ignoreCase);
        if (t == val) {
            return defVal;
        }
        return t;
    }

    private class Match {
        Object match, number;
        public Match(Object match, Object number) {
            this.match = match;
            this.number = number;
        }
    }

}
