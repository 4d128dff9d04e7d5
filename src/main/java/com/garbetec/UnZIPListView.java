/*
 * A ListView that browses folders and sends clicks on archive and other files to MainView's
 * dialogs. Clicking a directory pushes its parent, the level and the clicked row onto
 * MainView.backMove and descends. Clicking row 0 goes up through upFolder, which pops that row
 * back. Folder contents load on LoadFileListThread, and thumbnails load on ThumbnailLoaderThread,
 * whose results return through photoLoaded. file, level and position are the shared browsing
 * state. setMainView must be called before any click, since onItemClick uses mainView without a
 * check.
 */
package com.garbetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbetec.archive.ArchiveEntryInfo;
import com.garbetec.archive.ArchiveFlags;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;
import com.garbetec.items.ItemAdapter;

import java.io.File;
import java.util.ArrayList;

public class UnZIPListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	MainView mainView;
	FileManagerApp fileHelper = new FileManagerApp(getResources());
	public ItemAdapter itemAdapter;
	/**
	 * Raw list of File objects in row order; onItemClick indexes it with the clicked row, so it
	 * must stay in step with the rows shown.
	 */
	public ArrayList fileList;
	/**
	 * Folder depth: 1 at /./sdcard, incremented on each descent and decremented by upFolder; row 0
	 * only goes up while it is not 0.
	 */
	public int level = 0;
	/**
	 * Last clicked row, saved into backMove on descent and restored by upFolder and refreshList.
	 */
	public int position = 0;
	public int lastVisiblePos = 0;
	/**
	 * Path of the archive last chosen for each format, set on click in NEUTRAL_STATE; the zip one
	 * is returned by getUNZIPSourceFilePath.
	 */
	public String unzip_source = null;
	public String unrar_source = null;
	public String ungzip_source = null;
	public String unbzip_source = null;
	public String untar_source = null;
	public String unlzma_source = null;
	private String lastPath = null;
	private ViewState viewState = ViewState.NEUTRAL_STATE;
	private boolean scrolling = false;
	/**
	 * Counts onScroll calls since the last thumbnail load; loadThumbnails resets it to 1, so the
	 * second callback after that brings it to 3.
	 */
	byte scrollCount = 1;
	private boolean pendingFlag = false;
	public File file;
	public UnZIPListView unzipView;
	public SharedPreferences sharedPref;
	/**
	 * Also decides whether fast scroll is on, which startListView applies on each call.
	 */
	public static boolean showThumb = true;
	static volatile boolean loadingFlag = false;
	private static boolean debugFlag = false;
	boolean thumbsPending = true;
	private volatile boolean cancelled = false;


	public UnZIPListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initList();
	}

	public UnZIPListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initList();
	}

	public UnZIPListView(Context context)
	{
		super(context);
		initList();
	}

	/**
	 * Synchronized so that resetting the scroll flags and starting a loader happen as one step per
	 * call; each call starts a new loader two steps below normal priority.
	 */
	private synchronized void loadThumbnails(AbsListView v)
	{
		scrollCount = 1;
		scrolling = false;
		Thread t = new ThumbnailLoaderThread(this,v);
		t.setPriority(Thread.NORM_PRIORITY - 2);
		t.start();
	}

	/**
	 * targetPath may be empty, which onItemClick and upFolder pass after filling fileList
	 * themselves.
	 */
	private void listFolderAsync(String targetPath, boolean refresh, int delay)
	{
		new LoadFileListThread(this, targetPath, delay, refresh).start();
	}

	/**
	 * Starts at /./sdcard with level 1, or at /./sdcard/AndroZip with level 2 when
	 * ArchiveFlags.openedFromIntent. In the first case file stays null.
	 */
	private void initList()
	{
		setOnItemClickListener(this);
		setSelector(R.drawable.icon_list_selector2);
		setSmoothScrollbarEnabled(true);
		setDrawSelectorOnTop(true);
		setOnScrollListener(this);
		if(!ArchiveFlags.openedFromIntent)
		{
			level = 1;
			startListView("/./sdcard", level, 0);
		}
		else
		{
			file = new File("/./sdcard/AndroZip");
			level = 2;
			startListView("/./sdcard/AndroZip", level, 0);
		}
	}

	/**
	 * Needs file to be set; after initList without an intent it stays null until getSelectedFile
	 * or a click fills it.
	 */
	public String getCurrentParentPath()
	{
		return (file.getParent());
	}

	/**
	 * For a plain file this returns its folder, so the archive extracts beside itself; for a
	 * folder it returns the folder itself.
	 */
	public String getExtractToFolder()
	{
		return (file.isDirectory() ? file.getAbsolutePath() : file.getParent());
	}

	/**
	 * Lazily sets file to /./sdcard, so callers such as ZipTask get a File even before any click.
	 */
	public File getSelectedFile()
	{
		if(this.file == null)
		{
			this.file = new File("/./sdcard");
		}
		return file;
	}

	public String getUNZIPSourceFilePath()
	{
		return unzip_source;
	}

	protected ViewState getViewState()
	{
		return viewState;
	}

	/**
	 * Compares characters 1 to 8 of the absolute path with ./sdcard, ignoring case: /./sdcard has
	 * length 9 and yields ./sdcard, while /sdcard/x yields sdcard/x and fails. The length test
	 * guards the substring, and a match also needs level of at least 1.
	 */
	public boolean isSDCardFolder()
	{
		if((file.getAbsolutePath().length() > 8) && (file.getAbsolutePath().length() > 8) && file.getAbsolutePath().substring(1, 9).equalsIgnoreCase("./sdcard"))
		{
			return (level >= 1) ? true : false;
		}

		return false;
	}

	/**
	 * Same test applied to another file, still gated by this view's own level.
	 */
	public boolean isSDCardFolder(File otherFile)
	{
		if((otherFile.getAbsolutePath().length() > 8) && (otherFile.getAbsolutePath().length() > 8) && otherFile.getAbsolutePath().substring(1, 9).equalsIgnoreCase("./sdcard"))
		{
			return (level >= 1) ? true : false;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		// Sets the shared selection before any branch, so a dialog opened below sees this file.
		file = (File) fileList.get(pos);
		position = pos;
		String lowerName = (file.getName()).toLowerCase();
		Intent fileIntent = new Intent(Intent.ACTION_VIEW);
		fileIntent.setDataAndType(Uri.fromFile(file),fileHelper.getMimeType(file.getName()));
		Intent startIntent = mainView.getIntent();
		if(startIntent != null)
		{
			if(startIntent.getAction() != null)
			{
				// When started to pick content, clicking a file returns its path to the caller and
				// closes the activity; folders still navigate.
				if(startIntent.getAction().equals(Intent.ACTION_GET_CONTENT))
				{
					if(file.isFile())
					{
						fileIntent.setData(Uri.parse(""+file));
						mainView.setResult(Activity.RESULT_OK, fileIntent);
						mainView.finish();
						return;
					}
				}
			}
		}
		// Row 0 is the up entry; it acts only while file has a parent other than "." and level is
		// not 0.
		if((pos == 0) && !(file.getParent() == null) && !(file.getParent().equals("."))&& !(level == 0))
		{
			mainView.titleProgressBar.setVisibility(View.VISIBLE);
			upFolder();
		}
		else if(lowerName.endsWith(".zip") || lowerName.endsWith(".jar") || lowerName.endsWith(".war") || lowerName.endsWith(".ear"))
		{
			// Extensions are matched on the lower-cased name, so .ZIP also counts. Each archive
			// kind records its path and opens its own dialog only in NEUTRAL_STATE; in any other
			// state the click does nothing.
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				mainView.fileDialogs(0);
				unzip_source = file.getAbsolutePath();
			}
		}
		else if (lowerName.endsWith(".apk"))
		{
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				mainView.fileDialogs(17);
				unzip_source = file.getAbsolutePath();
			}
		}
		else if(lowerName.endsWith(".rar"))
		{
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				unrar_source = file.getAbsolutePath();
				mainView.fileDialogs(6);
			}
		}
		else if(lowerName.endsWith(".7z"))
		{
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				unlzma_source = file.getAbsolutePath();
				mainView.fileDialogs(16);
			}
		}
		else if(lowerName.endsWith(".tar"))
		{
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				untar_source = file.getAbsolutePath();
				// The tar choice also remembers the last visible row.
				lastVisiblePos = getLastVisiblePosition();
				mainView.fileDialogs(11);
			}
		}
		else if(lowerName.endsWith(".gz") || lowerName.endsWith(".tgz") || lowerName.endsWith(".gzip"))
		{
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				mainView.fileDialogs(10);
				ungzip_source = file.getAbsolutePath();
			}
		}
		else if(lowerName.endsWith(".bz") || lowerName.endsWith(".bz2"))
		{
			if(mainView.viewState == ViewState.NEUTRAL_STATE)
			{
				mainView.fileDialogs(18);
				unbzip_source = file.getAbsolutePath();
			}
		}
		else
			if(file.isFile() && !(file.getName().endsWith(".zip")))
			{
				if(mainView.viewState == ViewState.NEUTRAL_STATE)
				{
					mainView.fileDialogs(2);
				}
			}
			else
				if (file.isDirectory())
				{			
					// Saves the parent folder and current level, with the clicked row kept in
					// size, so that upFolder can restore the row on the way back.
					ArchiveEntryInfo archiveInfo = new ArchiveEntryInfo();
					archiveInfo.file = file.getParentFile();
					archiveInfo.kind = level;
					archiveInfo.name = archiveInfo.file.getAbsolutePath().substring(1);
					archiveInfo.size = position;// Here store pos in list for back moving action.
					mainView.backMove.push(archiveInfo);
					fileList = fileHelper.listFiles(file.getAbsolutePath());
					level++;
					mainView.titleProgressBar.setVisibility(View.VISIBLE);
					// fileList is already filled synchronously above, so the loader is started
					// with an empty path and no refresh.
					listFolderAsync("", false, 0);
					mainView.setTitle(file.getAbsolutePath().substring(1));
				}
	}	

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// thumbsPending is cleared on the first match, so this path starts a load only once; later
		// loads come from onScrollStateChanged.
		scrollCount++;
		if((scrollCount == 3) && !scrolling && thumbsPending)
		{
			thumbsPending = false;
			cancelled = false;
			loadThumbnails(view);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// A load starts each time scrolling stops; touch and fling only set scrolling, which
		// onScroll checks and loadThumbnails clears.
		switch(scrollState)
		{
			case SCROLL_STATE_IDLE:
				loadThumbnails(view);
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				scrolling = true;
				break;
			case SCROLL_STATE_FLING:
				scrolling = true;
				break;
			default:
				break;
		}		
	}

	/**
	 * Posts through the view so the item is updated on the UI thread. While the view is detached
	 * the update waits until it is attached again.
	 */
	public void photoLoaded(Bitmap thumbnail, FileItem item)
	{
		post(new SetThumbnailRunnable(this, item, thumbnail));
	}

	/**
	 * Reloads the folder of the current file, or the file itself if it is a directory. The
	 * selection is then restored from this.position; delay only holds back the loader, in ms.
	 */
	public void refreshList(int delay)
	{
		// With file null only the selection is restored.
		if(file != null)
		{
			if(file.isDirectory())
			{
				startListView(file.getAbsolutePath(), this.level, delay);
			}
			else
			{
				startListView(file.getParent(), this.level, delay);
			}
		}
		this.setSelection(this.position);
	}

	public void setMainView(MainView mainView)
	{
		this.mainView = mainView;
	}

	@Override
	public void setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener listener)
	{
		super.setOnItemSelectedListener(listener);
	}

	protected void setViewState(ViewState state)
	{
		viewState = state;
	}

	/**
	 * If the current file no longer exists, file moves up one level so later path calls see its
	 * folder.
	 */
	public void startListView(String path, int level, int delay)
	{
		setFastScrollEnabled(showThumb);
		if((file != null) && !file.exists())
		{
			file = file.getParentFile();
		}
		this.level = level;
		listFolderAsync(path, true, delay);
	}

	protected void upFolder()
	{
		// Nothing happens when the parent of file is null or exactly /.
		if((file.getParent() != null) && !file.getParent().equals("/"))
		{
			File leftFile = file;
			fileList = fileHelper.listFiles(file.getParent());
			mainView.setTitle(file.getParent().substring(1));
			file = file.getParentFile();
			// Leaving the /./sdcard tree for a path outside it opens dialog 5.
			if(isSDCardFolder(leftFile))
			{
				if(!((file.getAbsolutePath()).startsWith("/./sdcard")))
				{
					mainView.fileDialogs(5);
				}
			}
			level--;
			// A saved entry gives back the row clicked on the way down; with none, the folder just
			// left is pushed so backMove still holds an entry for it.
			if(mainView.backMove.size() > 0)
			{
				position = ((ArchiveEntryInfo)mainView.backMove.pop()).size;//Get back pos in list for backMove.
			}
			else
			{
				ArchiveEntryInfo archiveInfo = new ArchiveEntryInfo();
				archiveInfo.file = leftFile;
				archiveInfo.kind = level+1;
				archiveInfo.size = position;
				archiveInfo.name = archiveInfo.file.getAbsolutePath().substring(1);
				mainView.backMove.push(archiveInfo);
			}
			listFolderAsync("", true, 0);
		}
	}
}
