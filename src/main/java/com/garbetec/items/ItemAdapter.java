/*
 * Adapter that keeps FileItems in a plain list and shows each one as an ItemView. It builds a new
 * view when none is recycled; otherwise it reuses the recycled view and resets its icon, title and
 * subtitle. addItem, insertItem and removeItem change the list without calling
 * notifyDataSetChanged, so the caller must do that for the list view to update.
 */
package com.garbetec.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for items
 *
 */
public final class ItemAdapter extends BaseAdapter {

    private Context context;
    private List items;
    
    private boolean dirty = false;

    public ItemAdapter(Context pContext) {
        context = pContext;
        items = new ArrayList();
    }

    public void removeItem(int index) {
        items.remove(index);
    }

    public void insertItem(int pos, FileItem item) {
        items.add(pos, item);
    }

    public void addItem(FileItem item) {
        items.add(item);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int pos) {
        return items.get(pos);
    }

    public long getItemId(int pos) {
        // The id is the position, so an item's id changes when items are inserted or removed
        // before it.
        return pos;
    }

    public View getView(final int pos,
                        View convertView,
                        ViewGroup parent) {

        ItemView view;
        
        if (convertView == null) {
            view = new ItemView(parent.getContext(), 
                                ((FileItem) items.get(pos)).getIcon(),
                                ((FileItem) items.get(pos)).getTitle(),
                                ((FileItem) items.get(pos)).getSubtitle());
        }
        else {
            // convertView comes from this adapter's earlier rows, so it is an ItemView. All three
            // fields are reset so that nothing from the previous row shows through.
            view = (ItemView) convertView;
            FileItem item = (FileItem) items.get(pos);

            view.setIcon(item.getIcon());
            view.setTitle(item.getTitle());
            view.setSubtitle(item.getSubtitle());
        }
        return view;
    }
}
