/*
 * Checks that PrefUtils' differently named put and get methods share one store, so a value written
 * through any of them reads back through the others, across int and long.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void everyCallFormReadsWhatTheOthersWrite() {
        PrefUtils.put("professionDegree", 120);
        assertEquals(120, PrefUtils.getInt("professionDegree", 60));
        assertEquals(120L, PrefUtils.getLong("professionDegree", 0L));
        PrefUtils.putLong("interval", 250L);
        // A long written as 250 comes back as an int through the generic getter.
        assertEquals(250, (int) PrefUtils.get("interval", 0));
        PrefUtils.saveFlag("isPro", true);
        assertTrue(PrefUtils.get("isPro", false) && PrefUtils.getBoolean("isPro", false) && PrefUtils.getValue("isPro", false));
        PrefUtils.putString("pqw", "312");
        // The string store is shared as well, and "-1" is only the fallback.
        assertEquals("312", PrefUtils.get("pqw", "-1"));
        PrefUtils.saveValue("playCount", 3);
        assertEquals(3, (int) PrefUtils.getValue("playCount", 10));
        assertEquals("a missing key gives the default", 10, (int) PrefUtils.get("firstCount", 10));
    }
}
