/*
 * Checks the DiffUtil wrapper by diffing two strings, replaying the dispatched updates on a list
 * copy of the old string and reading the result back against the new string. The callbacks carry
 * no item data, so an insert leaves '+' and a change adds a '~' prefix. While reading back, apply
 * puts in the wanted character where the update fits and '!' where it does not, so any wrong
 * update shows in the returned string. moves counts the onMoved calls of the last apply.
 */
package com.yy.mobile.creategiftpk.diffutil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Items are letters: the same letter in any case is the same item, another case changed content. */
public class DiffUtilTest {
    private int moves;

    private String apply(final String from, final String to, boolean detectMoves) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            public int getOldListSize() {
                return from.length();
            }

            public int getNewListSize() {
                return to.length();
            }

            public boolean areItemsTheSame(int o, int n) {
                // Items match by letter regardless of case, while contents match only on the exact
                // character: b and B are one item whose content changed.
                return key(from.charAt(o)) == key(to.charAt(n));
            }

            public boolean areContentsTheSame(int o, int n) {
                return from.charAt(o) == to.charAt(n);
            }
        }, detectMoves);
        final List<String> copy = new ArrayList<>();
        for (char c : from.toCharArray()) {
            copy.add(String.valueOf(c));
        }
        moves = 0;
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) {
                for (int i = 0; i < count; i++) {
                    // Placeholder only; the value it stands for is filled in when the list is read
                    // back.
                    copy.add(position, "+");
                }
            }

            public void onRemoved(int position, int count) {
                copy.subList(position, position + count).clear();
            }

            public void onMoved(int fromPosition, int toPosition) {
                moves++;
                // Positions refer to the list as already updated by earlier callbacks, so the item
                // is taken out and put back at toPosition.
                copy.add(toPosition, copy.remove(fromPosition));
            }

            public void onChanged(int position, int count, Object payload) {
                for (int i = position; i < position + count; i++) {
                    copy.set(i, "~" + copy.get(i));
                }
            }
        });
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < copy.size(); i++) {
            String item = copy.get(i);
            // Positions past the end of the new string get '?', which never matches, so a list
            // that came out too long fails.
            char wanted = i < to.length() ? to.charAt(i) : '?';
            if (item.equals("+")) {
                // With moves detected, only items new to the list may be inserted.
                out.append(detectMoves && from.indexOf(key(wanted)) >= 0 ? '!' : wanted);
            } else if (item.startsWith("~")) {
                char old = item.charAt(1);
                out.append(key(old) == key(wanted) && old != wanted ? wanted : '!');
            } else {
                out.append(item);
            }
        }
        return out.toString();
    }

    private static char key(char c) {
        return Character.toLowerCase(c);
    }

    @Test
    public void dispatchedUpdatesTurnTheOldListIntoTheNewOne() {
        // abcde to axbDf needs x and f inserted, c and e removed and d changed to D; the replayed
        // list reads back as axbDf.
        assertEquals("axbDf", apply("abcde", "axbDf", true));
        assertEquals("", apply("abc", "", true));
        assertEquals("abc", apply("", "abc", true));
        // With moves detected, reordering abcd into dBca reports at least one move.
        assertEquals("dBca", apply("abcd", "dBca", true));
        assertTrue(moves > 0);
        // Without move detection the same result comes from removals and inserts alone, and moves
        // stays 0.
        assertEquals("dBca", apply("abcd", "dBca", false));
        assertEquals(0, moves);
    }
}
