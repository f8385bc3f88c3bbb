/*
 * Checks two derived values of Receipt. A PERSONAL_CARD payer maps to the string resource id
 * completed_personal. isIncident is false on a default receipt and true on one Gson parsed with
 * only a receiptComment, so the comment alone decides it here.
 */
package com.mivitra.taxi.client.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mivitra.taxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a receipt reads as: its paid-by label and its incident flag. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Test
    public void personalCardReceiptShowsThePersonalLabel() {
        Receipt receipt = new Receipt();
        receipt.setPaidBy(Receipt.PERSONAL_CARD);
        assertEquals(R.string.completed_personal, receipt.getPaidByString());
    }

    @Test
    public void onlyAReceiptWithACommentIsAnIncident() {
        assertFalse(new Receipt().isIncident());
        assertTrue(new Gson().fromJson("{\"receiptComment\":\"Passenger left without paying\"}", Receipt.class).isIncident());
    }
}
