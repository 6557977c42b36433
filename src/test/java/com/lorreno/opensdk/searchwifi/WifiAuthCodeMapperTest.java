/*
 * Table-driven check of the three WifiAuthCodeMapper mappings. Each row holds the two arguments
 * and the expected result, and check picks the mapping by its number.
 */
package com.lorreno.opensdk.searchwifi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiAuthCodeMapperTest {
    private static void check(int[][] cases, int which) {
        for (int[] c : cases) {
            // A which of 1 or 2 selects the first two mappings; any other value falls through to
            // mapSecurityCodeThree.
            int code = which == 1 ? WifiAuthCodeMapper.mapSecurityCodeOne(c[0], c[1])
                    : which == 2 ? WifiAuthCodeMapper.mapSecurityCodeTwo(c[0], c[1])
                    : WifiAuthCodeMapper.mapSecurityCodeThree(c[0], c[1]);
            // The message names the pair and the table, so a failing row can be found among the
            // cases.
            assertEquals(c[0] + "," + c[1] + " in " + which, c[2], code);
        }
    }

    @Test
    public void mapsEncryptionAndModeToSecurityCode() {
        check(new int[][]{{6, 0, 0}, {0, 4, 2}, {3, 5, 5}, {4, 6, 10}, {5, 7, 11}, {7, 5, 7}, {8, 6, 10},
                {9, 7, 9}, {11, 5, 7}, {9, 0, 12}, {6, 4, 12}, {12, 5, 12}}, 1);
        check(new int[][]{{6, 0, 0}, {0, 1, 2}, {2, 2, 4}, {5, 3, 11}, {3, 4, 9}, {7, 4, 11}, {8, 2, 6},
                {10, 3, 11}, {9, 2, 5}, {8, 1, 12}, {1, 2, 12}, {-1, 0, 12}}, 2);
        check(new int[][]{{6, 0, 0}, {0, 4, 13}, {1, 4, 14}, {2, 5, 8}, {3, 6, 5}, {4, 7, 11}, {7, 5, 6},
                {8, 6, 11}, {8, 7, 11}, {10, 7, 11}, {11, 5, 10}, {7, 4, 12}, {0, 5, 12}}, 3);
    }
}
