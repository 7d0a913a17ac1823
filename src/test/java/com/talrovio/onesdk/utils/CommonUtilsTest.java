package com.talrovio.onesdk.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonUtilsTest {

    @Test
    public void lengthPosIsTheCountOfLeadingCharsThatFit() {
        // Full-width chars count 2.
        assertEquals(2, CommonUtils.getLengthPos("ab中", 3));
        assertEquals(0, CommonUtils.getLengthPos("中", 1));
        assertEquals(3, CommonUtils.getLengthPos("ab中", 4));
    }
}
