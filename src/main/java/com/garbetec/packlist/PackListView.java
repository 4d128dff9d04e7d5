/*
 * Shows a checkable list of PackItems built from files, ZIP entries or RAR headers, and reports
 * which of them were checked. Each show or refresh method replaces items and, for non-null input,
 * sets a new FileListAdapter over it. Check state lives in the PackItems and is changed by the row
 * check boxes or by checkAllFiles and uncheckAllFiles. Callers set fileList and level before
 * refreshPackList or showSendEntries, and getFilesToPack maps checked items back to fileList by
 * index. The constructors call refreshPackList while fileList is still null, which leaves items as
 * an empty list and sets no adapter.
 */
package com.garbetec.packlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetec.R;
import com.garbetec.archive.FileManagerApp;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;

public class PackListView extends ListView implements AdapterView.OnItemClickListener {

    private ArrayList items;
    TextView selectedText;
    private FileManagerApp iconProvider = new FileManagerApp(getResources());
    /**
     * Static, so it is shared by all instances; ItemCheckListener stores the position of the most
     * recently checked row here.
     */
    public static int position = 0;
    public ArrayList fileList;
    public File file;
    /**
     * 0 means the top level, where the first fileList entry is listed; above 0 that entry is
     * skipped.
     */
    public int level = 0;
    public boolean checkAll = false;
    private Context context;

    public PackListView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public PackListView(Context context, AttributeSet attributes) {
        super(context, attributes);
        this.context = context;
        initialize();
    }

    public PackListView(Context context, AttributeSet attributes, int defaultStyle) {
        super(context, attributes, defaultStyle);
        this.context = context;
        initialize();
    }

    /**
     * The index is an adapter position, and the cast requires a FileListAdapter, which is the only
     * adapter type this class sets.
     */
    final PackItem getItemAt(int index) {
        return (PackItem) ((FileListAdapter) getAdapter()).getItem(index);
    }

    public void checkAllFiles() {
        int count = items.size();
        ArrayList converted = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            PackItem item = (PackItem) items.get(i);
            item.checked = true;
        }
        // A new adapter makes every visible row rebind and show the new check state.
        FileListAdapter adapter = new FileListAdapter(this, context, items);
        setAdapter(adapter);
        checkAll = true;
    }

    public ArrayList getFilesToPack() {

        int count = items.size();
        ArrayList converted = new ArrayList(count);

        for (int i = 0; i < count; i++) {
            PackItem item = (PackItem) items.get(i);
            if (item.checked) {
                // Below the top level the first file list entry is not shown
                if (level > 0) {
                    // At these levels refreshPackList skipped fileList's first entry, so item i
                    // came from entry i + 1; for example, with level 1 and fileList [r, a, b],
                    // item 0 maps to a.
                    converted.add(((File) fileList.get(i + 1)).getAbsolutePath());
                } else {
                    converted.add(((File) fileList.get(i)).getAbsolutePath());
                }

            }
        }

        return converted;
    }

    /**
     * Returns the names of the checked items, which for archive lists are the entry names passed
     * to showZIPEntries or showRarEntries.
     */
    public ArrayList getFilesToExtract() {

        int count = items.size();
        ArrayList converted = new ArrayList(count);

        for (int i = 0; i < count; i++) {
            PackItem item = (PackItem) items.get(i);
            if (item.checked) {
                converted.add(item.name);

            }
        }
        return converted;
    }

    public void initialize() {
        setOnItemClickListener(this);
        setSelector(R.drawable.icon_list_selector2);
        setDrawSelectorOnTop(true);
        setFocusable(true);
        refreshPackList();
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
    }

    public void onListItemClick(ListView l, View v, int position, long id) {
        final PackItem item = getItemAt(position);
        selectedText.setText(item.toString());
    }

    public void refreshPackList() {

        boolean skipRoot = false;
        items = new ArrayList();
        FileManagerApp iconProvider = new FileManagerApp(getResources());

        if (fileList != null) {
            Iterator iterator = fileList.iterator();

            while (iterator.hasNext()) {
                File f = (File) iterator.next();
                // skipRoot is false only for the first entry, which is listed at level 0 and
                // dropped at higher levels; every later entry is listed. With level 2 and three
                // files, items holds the last two.
                if (!skipRoot && level == 0) {
                    PackItem item = new PackItem(this, iconProvider.getFileIconResource(f, getResources()), f.getName());
                    items.add(item);
                } else if (skipRoot) {
                    PackItem item = new PackItem(this, iconProvider.getFileIconResource(f, getResources()), f.getName());
                    items.add(item);
                }
                skipRoot = true;
            }

            FileListAdapter adapter = new FileListAdapter(this, context, items);
            setAdapter(adapter);
            selectedText = (TextView) findViewById(R.id.pack_selected_text);
            // Restores the static position, while the other show methods go to the top.
            setSelection(position);
        }
    }

    /**
     * Lists every ZIP entry by its full name with no entry skipped; on null input the items list
     * is emptied and the adapter is left as it was.
     */
    public void showZIPEntries(ArrayList zipEntries) {
        items = new ArrayList();
        FileManagerApp iconProvider = new FileManagerApp(getResources());

        if (zipEntries != null) {
            Iterator iterator = zipEntries.iterator();

            while (iterator.hasNext()) {
                ZipEntry f = (ZipEntry) iterator.next();

                PackItem item = new PackItem(this, iconProvider.getZipEntryIcon(f, getResources()), f.getName());
                items.add(item);

            }

            FileListAdapter adapter = new FileListAdapter(this, context, items);
            setAdapter(adapter);
            selectedText = (TextView) findViewById(R.id.pack_selected_text);
            setSelection(0);
        }
    }

    /**
     * Works like showZIPEntries, but for RAR file headers named by getFileName.
     */
    public void showRarEntries(ArrayList rarEntries) {
        items = new ArrayList();
        FileManagerApp iconProvider = new FileManagerApp(getResources());

        if (rarEntries != null) {
            Iterator iterator = rarEntries.iterator();

            while (iterator.hasNext()) {
                FileHeader f = (FileHeader) iterator.next();

                PackItem item = new PackItem(this, iconProvider.getFileItemIcon(f, getResources()), f.getFileName());
                items.add(item);

            }

            FileListAdapter adapter = new FileListAdapter(this, context, items);
            setAdapter(adapter);
            selectedText = (TextView) findViewById(R.id.pack_selected_text);
            setSelection(0);
        }
    }

    public void showSendEntries() {

        boolean skipRoot = false;
        items = new ArrayList();
        FileManagerApp iconProvider = new FileManagerApp(getResources());

        if (fileList != null) {
            Iterator iterator = fileList.iterator();

            while (iterator.hasNext()) {
                File f = (File) iterator.next();
                // Uses the same first-entry rule as refreshPackList, except that directories are
                // left out at every position.
                if (!skipRoot && level == 0 && !f.isDirectory()) {
                    PackItem item = new PackItem(this, iconProvider.getFileIconResource(f, getResources()), f.getName());
                    items.add(item);
                } else if (skipRoot && !f.isDirectory()) {
                    PackItem item = new PackItem(this, iconProvider.getFileIconResource(f, getResources()), f.getName());
                    items.add(item);
                }
                skipRoot = true;
            }

            FileListAdapter adapter = new FileListAdapter(this, context, items);
            setAdapter(adapter);
            selectedText = (TextView) findViewById(R.id.pack_selected_text);
            setSelection(0);
        }
    }

    /**
     * Mirrors checkAllFiles: it clears every item's check and rebinds the rows with a new adapter.
     */
    public void uncheckAllFiles() {

        int count = items.size();
        ArrayList converted = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            PackItem item = (PackItem) items.get(i);
            item.checked = false;
        }
        FileListAdapter adapter = new FileListAdapter(this, context, items);
        setAdapter(adapter);
        checkAll = false;
    }
}
