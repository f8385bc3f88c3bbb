/*
 * Saves and loads ride receipts in the Receipt table, one row per inserted receipt. insertReceipt
 * flattens a Receipt into columns, storing each boolean flag as 1 or 0. readReceipt rebuilds a
 * Receipt from the current cursor row, treating any positive flag value as true. The lookups
 * return the first matching row or null, and insertReceipts adds a batch and then rewrites three
 * flags on all stored rows.
 */
package com.mivitra.taxi.client.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.mivitra.taxi.client.core.model.Receipt;

import java.util.List;

class ReceiptDB {
    private static final String COLUMN_SYMBOL = "symbol";
    private static final String COLUMN_TOTAL = "total";
    private static final String COLUMN_PAID_BY = "paidBy";
    private static final String COLUMN_TIP = "tip";
    private static final String COLUMN_PROMO = "promo";
    private static final String COLUMN_BOOK_ID = "bookId";
    private static final String COLUMN_FARE = "fare";
    private static final String COLUMN_SUB_TOTAL = "subTotal";
    private static final String COLUMN_CURRENCY_ISO_CHARGED = "currencyISOCharged";
    private static final String COLUMN_TOTAL_CHARGED = "totalCharged";
    private static final String COLUMN_TECH_FEE = "techFee";
    private static final String COLUMN_TAX = "tax";
    private static final String COLUMN_PARTNER_COMMISSION = "partnerCommission";
    private static final String COLUMN_BOOK_FROM = "bookFrom";
    private static final String COLUMN_TIP_ACTIVE = "tipActive";
    private static final String COLUMN_TAX_ACTIVE = "taxActive";
    private static final String COLUMN_TECH_FEE_ACTIVE = "techFeeActive";
    private static final String COLUMN_BOOKING_FEE_ACTIVE = "bookingFeeActive";
    private static final String COLUMN_RATING = "rating";


    final static String TABLE_RECEIPT = "Receipt";

    /**
     * Same layout as the Receipt table in QUpDB.createTables. Keep the two and the column
     * constants above in step.
     */
    final static String CREATE_RECEIPT = "CREATE TABLE Receipt(" +
            "symbol TEXT," +
            "total DOUBLE," +
            "paidBy TEXT," +
            "tip DOUBLE," +
            "promo DOUBLE," +
            "fare DOUBLE," +
            "subTotal DOUBLE," +
            "bookId TEXT," +
            "bookingFeeActive INTEGER," +
            "currencyISOCharged TEXT," +
            "totalCharged DOUBLE," +
            "techFee DOUBLE," +
            "tax DOUBLE," +
            "rating INTEGER," +
            "partnerCommission DOUBLE," +
            "bookFrom TEXT," +
            "tipActive INTEGER," +
            "taxActive INTEGER," +
            "techFeeActive INTEGER" +
            ")";

    static void insertReceipt(SQLiteDatabase db, Receipt receipt) {
        ContentValues values = new ContentValues();
        // The symbol column holds the receipt's currency ISO code, and readReceipt reads it back
        // into the same field.
        values.put(COLUMN_SYMBOL, receipt.getCurrencyISO());
        values.put(COLUMN_TOTAL, receipt.getTotal());
        values.put(COLUMN_PAID_BY, receipt.getPaidBy());
        values.put(COLUMN_TIP, receipt.getTip());
        values.put(COLUMN_PROMO, receipt.getPromoAmount());
        values.put(COLUMN_BOOK_ID, receipt.getBookId());
        values.put(COLUMN_FARE, receipt.getFare());
        values.put(COLUMN_SUB_TOTAL, receipt.getSubTotal());
        values.put(COLUMN_CURRENCY_ISO_CHARGED, receipt.getCurrencyISOCharged());
        values.put(COLUMN_TOTAL_CHARGED, receipt.getTotalCharged());
        values.put(COLUMN_TECH_FEE, receipt.getTechFee());
        values.put(COLUMN_TAX, receipt.getTax());
        values.put(COLUMN_PARTNER_COMMISSION, receipt.getPartnerCommission());
        values.put(COLUMN_BOOK_FROM, receipt.getBookFrom());
        // Flags go in as 1 or 0, so readReceipt's greater-than-zero test turns them back into
        // booleans.
        values.put(COLUMN_TAX_ACTIVE, receipt.isTaxActive() ? 1 : 0);
        values.put(COLUMN_TIP_ACTIVE, receipt.isTipActive() ? 1 : 0);
        values.put(COLUMN_TECH_FEE_ACTIVE, receipt.isTechFeeActive() ? 1 : 0);
        values.put(COLUMN_BOOKING_FEE_ACTIVE, receipt.isBookingFeeActive() ? 1 : 0);
        values.put(COLUMN_RATING, receipt.isRating() ? 1 : 0);
        // There is no key on bookId, so inserting the same booking twice stores two rows, and
        // getReceiptByBookId then returns only one of them.
        db.insert(TABLE_RECEIPT, null, values);
    }

    /**
     * After the inserts, the three given flags overwrite the stored ones on every Receipt row,
     * older rows included, since the update has no WHERE clause. Boolean values in ContentValues
     * are bound as 1 or 0. Example: saving two receipts with tipActive true after one stored
     * receipt with tipActive false leaves all three rows at 1.
     */
    static void insertReceipts(SQLiteDatabase db, List<Receipt> receipts, boolean tipActive, boolean taxActive, boolean techFeeActive) {
        for (Receipt receipt: receipts) {
            insertReceipt(db, receipt);
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_TIP_ACTIVE, tipActive);
        values.put(COLUMN_TAX_ACTIVE, taxActive);
        values.put(COLUMN_TECH_FEE_ACTIVE, techFeeActive);
        db.update(TABLE_RECEIPT, values, null, null);
    }


    /**
     * Returns null when no row has this bookId. A null bookId becomes the text "null" through
     * String.valueOf and is compared as that string.
     */
    static Receipt getReceiptByBookId (SQLiteDatabase db, String bookId) {
        Receipt receipt = null;
        Cursor cursor = db.rawQuery("select * from Receipt where bookId=?", new String[]{String.valueOf(bookId)});
        if (cursor.moveToFirst())       // if cursor has at least 1 record
        {
            receipt = readReceipt(cursor);
        }
        cursor.close();
        return receipt;
    }

    /**
     * Returns a Receipt built from the first row of the whole table, or null when the table is
     * empty. With several rows the query sets no order, so which row comes first is not fixed.
     */
    static Receipt getReceipt(SQLiteDatabase db) {
        Receipt receipt = null;
        Cursor cursor = db.rawQuery("select * from Receipt" ,null);
        if (cursor.moveToFirst())       // if cursor has at least 1 record
        {
            receipt = readReceipt(cursor);
        }
        cursor.close();
        return receipt;
    }

    static void deleteReceiptByBookId (SQLiteDatabase db, String bookId) {
        // Removes every row with this bookId, so duplicates from repeated inserts are removed too.
        db.delete(TABLE_RECEIPT, "bookId=?", new String[]{String.valueOf(bookId)});
    }

    @NonNull
    private static Receipt readReceipt(Cursor cursor) {
        Receipt receipt;
        receipt = new Receipt();
        receipt.setPaidBy(cursor.getString(cursor.getColumnIndex(COLUMN_PAID_BY)));
        receipt.setBookId(cursor.getString(cursor.getColumnIndex(COLUMN_BOOK_ID)));
        receipt.setCurrencyISO(cursor.getString(cursor.getColumnIndex(COLUMN_SYMBOL)));
        receipt.setTotal(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOTAL)));
        receipt.setSubTotal(cursor.getDouble(cursor.getColumnIndex(COLUMN_SUB_TOTAL)));
        receipt.setFare(cursor.getDouble(cursor.getColumnIndex(COLUMN_FARE)));
        receipt.setTip(cursor.getDouble(cursor.getColumnIndex(COLUMN_TIP)));
        receipt.setPromoAmount(cursor.getDouble(cursor.getColumnIndex(COLUMN_PROMO)));
        receipt.setCurrencyISOCharged(cursor.getString(cursor.getColumnIndex(COLUMN_CURRENCY_ISO_CHARGED)));
        receipt.setTotalCharged(cursor.getDouble(cursor.getColumnIndex(COLUMN_TOTAL_CHARGED)));
        receipt.setTechFee(cursor.getDouble(cursor.getColumnIndex(COLUMN_TECH_FEE)));
        receipt.setTax(cursor.getDouble(cursor.getColumnIndex(COLUMN_TAX)));
        receipt.setPartnerCommission(cursor.getDouble(cursor.getColumnIndex(COLUMN_PARTNER_COMMISSION)));
        receipt.setBookFrom(cursor.getString(cursor.getColumnIndex(COLUMN_BOOK_FROM)));
        receipt.setTaxActive(cursor.getInt(cursor.getColumnIndex(COLUMN_TAX_ACTIVE)) > 0);
        receipt.setTipActive(cursor.getInt(cursor.getColumnIndex(COLUMN_TIP_ACTIVE)) > 0);
        receipt.setTechFeeActive(cursor.getInt(cursor.getColumnIndex(COLUMN_TECH_FEE_ACTIVE)) > 0);
        receipt.setRating(cursor.getInt(cursor.getColumnIndex(COLUMN_RATING)) > 0);
        // Unlike the other flags, this one is passed on as the stored integer rather than compared
        // with zero.
        receipt.setBookingFeeActive(cursor.getInt(cursor.getColumnIndex(COLUMN_BOOKING_FEE_ACTIVE)));
        return receipt;
    }
}
