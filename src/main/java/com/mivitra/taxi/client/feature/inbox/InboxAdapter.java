/*
 * Backs the inbox ListView with its own list of Inbox rows and draws each row's subject, date and
 * unread marker. Add, insert, remove and clear take the lock and change the shown list, and also
 * the unfiltered copy once a filter has run, then notify the list. Filtering copies the unfiltered
 * list on its first run, searches that copy, and on publish swaps the shown list for the matches.
 */
package com.mivitra.taxi.client.feature.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivitra.taxi.R;
import com.mivitra.taxi.client.core.model.Inbox;
import com.mivitra.taxi.client.core.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * adapter for inbox item
 */
@SuppressWarnings("NullableProblems")
class InboxAdapter extends ArrayAdapter<Inbox> {
    /**
     * Guards items and originalItems between the filter's background thread and the mutators
     * called on the UI thread.
     */
    private final Object lock = new Object();
    /**
     * Rows currently shown; getCount, getItem and getPosition all read this list, so rows come
     * from here and not from the ArrayAdapter's own list, which the constructor leaves empty.
     */
    private List<Inbox> items = new ArrayList<>();
    private Context context;
    private int itemLayoutRes;
    /**
     * Stays null until the first filter run; after that it holds the full list the filter
     * searches, while items may hold only the matches.
     */
    private ArrayList<Inbox> originalItems;

    InboxAdapter(Context context, int textViewResourceId,
                 List<Inbox> objects) {
        // The super call gets no objects; the copy below is what the adapter shows, so later
        // changes to the caller's list do not reach it.
        super(context, textViewResourceId);
        this.itemLayoutRes = textViewResourceId;
        this.context = context;
        this.items = new ArrayList<>(objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Requires the context to be an Activity; any other Context fails this cast when the
            // first row is inflated.
            LayoutInflater vi = ((Activity) context).getLayoutInflater();
            convertView = vi.inflate(this.itemLayoutRes, parent, false);
            viewHolder.subjectView = convertView.findViewById(R.id.tvSubject);
            viewHolder.timeView = convertView.findViewById(R.id.tvTimeInbox);
            viewHolder.readIconView = convertView.findViewById(R.id.icRead);
            // The holder keeps the three view lookups, so recycled rows take the else branch and
            // skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Inbox inbox = getItem(position);
        if (inbox != null) {
            viewHolder.subjectView.setText(inbox.getSubject());
            // Unread rows get a bold subject and a visible marker; read rows reset both, since a
            // recycled view may still carry the unread look.
            if (!inbox.isRead()) {
                viewHolder.subjectView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                viewHolder.readIconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.subjectView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                viewHolder.readIconView.setVisibility(View.INVISIBLE);
            }
            viewHolder.timeView.setText(DateUtils.formatDateInBox(inbox.getCreatedDate(), context));
        }
        return convertView;
    }

    @Override
    public Inbox getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getPosition(Inbox item) {
        return items.indexOf(item);
    }

    @Override
    public void addAll(@NonNull Collection<? extends Inbox> collection) {
        synchronized (lock) {
            // Once the unfiltered copy exists, every change is mirrored into it so that a later
            // empty query still shows the change.
            if (originalItems != null) {
                originalItems.addAll(collection);
            }
            items.addAll(collection);
        }
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        synchronized (lock) {
            if (originalItems != null) {
                originalItems.clear();
            }
            items.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void insert(Inbox object, int index) {
        synchronized (lock) {
            if (originalItems != null) {
                originalItems.add(index, object);
            }
            items.add(index, object);
        }
        notifyDataSetChanged();
    }

    @Override
    public void remove(Inbox object) {
        synchronized (lock) {
            if (originalItems != null) {
                originalItems.remove(object);
            }
            items.remove(object);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // Each call returns a new filter object, and all of them share this adapter's lists.
        return new ArraysFilter();
    }

    private class ViewHolder {
        TextView subjectView;
        TextView timeView;
        ImageView readIconView;
    }

    private class ArraysFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            // The first run snapshots the current rows as the unfiltered list; later runs keep
            // searching that snapshot and not the possibly narrowed items.
            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<>(items);
                }
            }
            // A null or empty query restores the whole unfiltered list as a fresh copy.
            if (prefix == null || prefix.length() == 0) {

                ArrayList<Inbox> list;
                synchronized (lock) {
                    list = new ArrayList<>(originalItems);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // Matching is a case-insensitive substring test, not a prefix test: the query
                // "trip" matches the subject "Your Trip receipt". Rows with an empty subject never
                // match.
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<Inbox> values;
                synchronized (lock) {
                    values = new ArrayList<>(originalItems);
                }
                ArrayList<Inbox> newValues = new ArrayList<>();
                for (Inbox value : values) {
                    String item = value.getSubject().toLowerCase();
                    if (!TextUtils.isEmpty(item) && item.contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces items with the filter's result list; later addAll and clear change it and
            // originalItems alike.
            items = (ArrayList<Inbox>) results.values;
            notifyDataSetChanged();
        }
    }
}
