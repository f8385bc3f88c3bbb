/*
 * List adapter for bookings. Each row shows the book id, the pickup time in the pickup's timezone,
 * the pickup address and a status line that may carry a promo value. updateBook replaces, inserts
 * or drops one book by its position. The list form applies that to each incoming book whose status
 * differs from its matching row. Rows are recycled through a ViewHolder stored as the row's tag.
 */
package com.mivitra.taxi.client.feature.mybook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.database.SqlPersistentStore;
import com.mivitra.taxi.client.core.model.book.Book;
import com.mivitra.taxi.client.core.util.DateUtils;

import java.util.List;

public class MyBookAdapter extends ArrayAdapter<Book> {

    private Context context;

    public MyBookAdapter(Context context) {
        super(context, 0);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.mybook_item, parent, false);
            viewHolder.timeView = convertView.findViewById(R.id.tvTimeBook);
            viewHolder.pickUpView = convertView.findViewById(R.id.tvPickUp);
            viewHolder.bookIdView = convertView.findViewById(R.id.bookId);
            viewHolder.statusView = convertView.findViewById(R.id.tvStatusBook);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Book book = getItem(position);

        viewHolder.bookIdView.setText(book.getBookId());

        String timeLocal = DateUtils.formatDate(book.getPickUpTime(), book.getPickup().getTimezone(), context);
        viewHolder.timeView.setText(timeLocal);
        viewHolder.pickUpView.setText(book.getPickup().getAddress());
        // statusString is used as a string resource id; 0 selects the waiting text instead.
        int statusString = book.getStatusString();
        String promo = "";
        // The promo goes on a new line only when the store enables promos and the book has a promo
        // value.
        if(SqlPersistentStore.getInstance(context).isShowPromo() && book.getPromoValue() != null) {
            promo = " \n " + book.getPromoValue();
        }
        if(statusString == 0){
            String textWaitingStatus = SqlPersistentStore.getInstance(context).getTextWaitingStatus();
            // A waiting text from the store takes precedence over the built-in pending string.
            if(!TextUtils.isEmpty(textWaitingStatus)){
                viewHolder.statusView.setText(textWaitingStatus + promo);
            }
            else{
                viewHolder.statusView.setText(context.getString(R.string.status_pending) + promo);
            }
        }
        else {
            viewHolder.statusView.setText(context.getString(statusString)+promo);
        }

        return convertView;
    }

    /**
     * Update book, find and replace existing old book
     *
     * @param book book updated
     */
    public void updateBook(Book book) {
        // getPosition matches through Book.equals, and the old entry is removed first in every
        // case.
        int index = getPosition(book);
        remove(book);
        // REMOVE_ADD (-2) inserts at the top only when the book was absent. REMOVE (-1) leaves it removed.
        // Any other value puts it back at its old index only if it was present. For example, with
        // [A,B,C], B at status 0 gives [A,B',C], B at -1 gives [A,C], and a new D at -2 gives
        // [D,A,B,C].
        if(book.getUpdateStatus() == Book.REMOVE_ADD){
            if(index == -1){
                insert(book, 0);
            }
        }
        else if(book.getUpdateStatus() != Book.REMOVE) {
            if (index > -1) {
                insert(book, index);
            }
        }
    }

    /**
     * Only books that already have an equal row with a different status are passed to
     * updateBook(Book); other books are ignored.
     */
    public void updateBook(List<Book> listBook){
        for(Book bookUpdate: listBook){
            for (int i=0; i< getCount(); i++){
                Book bookOrg = getItem(i);
                if(bookUpdate.equals(bookOrg)){
                    if(bookUpdate.getStatus() != bookOrg.getStatus()){
                        updateBook(bookUpdate);
                    }
                }
            }
        }
    }

    private class ViewHolder {
        private TextView timeView;
        private TextView pickUpView;
        private TextView bookIdView;
        private TextView statusView;
    }
}
