package com.mivitra.taxi.client.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rule SplashActivity uses to send the user to the update screen: the server's revision against the app's. */
public class NumberUtilsTest {

    @Test
    public void newerServerRevisionMeansTheAppIsOlder() {
        assertTrue(NumberUtils.isOlderVersion("4.6.1801", "4.6.1800"));
        assertTrue(NumberUtils.isOlderVersion("5.0.0", "4.6.1800"));
    }

    @Test
    public void olderOrEqualServerRevisionDoesNot() {
        assertFalse(NumberUtils.isOlderVersion("4.6.1800", "4.6.1800"));
        assertFalse(NumberUtils.isOlderVersion("4.5.2000", "4.6.1800"));
        assertFalse(NumberUtils.isOlderVersion("3.9", "4.6.1800"));
    }

    @Test
    public void emptyAppVersionCountsAsZeroInsteadOfFailing() {
        assertTrue(NumberUtils.isOlderVersion("4.6.1800", ""));
    }
}
