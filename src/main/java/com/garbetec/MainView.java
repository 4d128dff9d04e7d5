/*
 * Runs the main screen of an Android file browser that lists folders, opens and extracts zip, rar,
 * gzip, bzip2, tar and lzma archives, packs selected files, and copies, moves, renames and deletes
 * files. It switches between a file list (unzipView) and a checkable pack list (packList) and
 * shows a bar of confirm buttons when needed. Long jobs run on new Threads built from helper
 * Runnables that are given this activity. Their results come back through listener callbacks, and
 * each callback posts a Runnable to the main-thread handler. A viewState field and a stack of
 * states record which multi-step operation is waiting for the user. A separate back stack of
 * locations lets the back key return to earlier folders.
 */
package com.garbetec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.ApplicationErrorCode;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.garbetec.appmanager.AppManagerA;
import com.garbetec.archive.ArchiveEntryInfo;
import com.garbetec.archive.ArchiveFlags;
import com.garbetec.archive.ArchiveJob;
import com.garbetec.archive.ArchiveProgress;
import com.garbetec.archive.BZip2Archive;
import com.garbetec.archive.FileManagerApp;
import com.garbetec.archive.GzipArchive;
import com.garbetec.archive.RarExtractor;
import com.garbetec.archive.SevenZipExtractor;
import com.garbetec.archive.TarArchive;
import com.garbetec.archive.ViewState;
import com.garbetec.items.FileItem;
import com.garbetec.items.ItemView;
import com.garbetec.listener.ArchiveListener;
import com.garbetec.listener.BZip2Listener;
import com.garbetec.listener.FileManagerListener;
import com.garbetec.listener.GzipListener;
import com.garbetec.listener.GzipPackListener;
import com.garbetec.listener.LzmaListener;
import com.garbetec.listener.TarPackListener;
import com.garbetec.listener.UnzipListener;
import com.garbetec.listener.RarListener;
import com.garbetec.listener.TarUntarListener;
import com.garbetec.packlist.PackListView;
import com.garbetec.search.SearchUI;
import com.garbetec.tm.applist.TaskManagerMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

import net.pushad.ad.poster.AppPosterManager;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

/**
 * Implements the result interfaces of every archive and file worker so that one object receives
 * all outcomes. The archive and file callbacks run on worker threads, so each one only posts a
 * Runnable to handler. The license callbacks log, show a toast, or schedule an exit.
 */
public final class MainView extends Activity implements Animation.AnimationListener, LicenseCheckerCallback,
FileManagerListener, GzipPackListener, TarPackListener, LzmaListener,
BZip2Listener, GzipListener, TarUntarListener, RarListener, UnzipListener,
ArchiveListener {

	/**
	 * Item ids for the long-press context menu, added in onCreateContextMenu and dispatched in
	 * onContextItemSelected. Id 5 (close) has no branch there, so picking it only dismisses the
	 * menu.
	 */
	public static final int DELETE_FILE = 1;
	public static final int RENAME_FILE = 2;
	public static final int COPY_FILE = 3;
	public static final int MOVE_FILE = 4;
	public static final int FILE_PROPERTIES = 0;

	// Replace with the application's own random salt.
	private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * The license check is started once in onCreate, and its verdict arrives in allow, dontAllow
	 * or applicationError.
	 */
	private LicenseChecker mChecker;
	/**
	 * Keyed from SALT, the package name and the device ID, so the stored license responses of the
	 * policy are bound to this package on this device.
	 */
	private AESObfuscator obfuscator;
	private String deviceId;

	/**
	 * Recreated each time folder properties are shown, and used to post the size updater for that
	 * dialog.
	 */
	Handler sizeHandler;

	public static ProgressDialog mProgressDialog;
	/**
	 * Set by onCreateDialog, which builds the same indeterminate dialog for every id.
	 */
	ProgressDialog progressDialog;
	ImageView titleIcon;
	private TextView titleView;
	protected ProgressBar titleProgressBar;
	Button primaryButton;
	Button secondaryButton;
	Button tertiaryButton;
	TextView packHintView;
	protected Button okFileOpBtn;
	Button fileOpCancelBtn;
	public Handler mProgressHandler;
	/**
	 * The operation waiting for user input. NEUTRAL_STATE means none is pending, and most start
	 * methods run their worker only in that state.
	 */
	protected ViewState viewState = ViewState.NEUTRAL_STATE;
	/**
	 * Holds ArchiveEntryInfo records pushed by openSdcard and popped by the back key in onKeyUp.
	 * Each record stores a folder, its level and its list position.
	 */
	protected Stack backMove = new Stack();
	/**
	 * Mirrors viewState: the set*State methods and handleIntent push onto it, and the clear and
	 * close methods pop it, then restore the new top or NEUTRAL_STATE.
	 */
	protected Stack viewStateStack = new Stack();
	FileManagerApp fileManager;
	ArchiveJob archiveJob;
	/**
	 * startZipPack refuses to run while this is empty.
	 */
	String archiveName = "";
	/**
	 * createFolder appends this to the chosen parent path.
	 */
	String newFolderName = "";

	/**
	 * Always this activity. Dialog builders and posted tasks use it as their context and as the
	 * target for callbacks.
	 */
	public MainView mainView;
	private HorizontalScrollView fadeView;
	public UnZIPListView unzipView;
	PackListView packList;

	String extractPassword = "";
	/**
	 * The file picked for copy or move from the context menu. It is held until the user confirms
	 * in the target folder.
	 */
	File pendingFile;
	GzipArchive gzipArchive;
	BZip2Archive bzip2Archive;
	SevenZipExtractor sevenZipExtractor;
	RarExtractor rarExtractor;
	TarArchive tarArchive;
	/**
	 * Created while the activity is constructed, so posted Runnables run on the main thread.
	 * Workers post all UI changes through it.
	 */
	public Handler handler = new Handler();
	/**
	 * True from onResume until onPause.
	 */
	boolean resumed = true;
	boolean unzipPending = false;
	/**
	 * List position of the row whose context menu was used last. fileDialogs cases 4 and 13 and
	 * renameFile index fileList with it.
	 */
	public int menuPos = 0;
	/**
	 * Set by onKeyDown when back goes down, so that onKeyUp acts only on a full press and release.
	 */
	private boolean backPressed = false;
	/**
	 * True after the press-back-again toast; the next back release then finishes the activity.
	 */
	private boolean exitPrompted = false;
	private ImageButton mainButton;
	private ImageButton upButton;
	private ImageButton newFolderButton;
	private ImageButton fileDialogButton;
	private ImageButton searchButton;
	private ImageButton taskButton;
	private ImageButton appsButton;
	private ImageButton prefsButton;
	private ImageButton exitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Constructed for its side effects; the instance is not kept.
		new AppPosterManager(this);

		// A window feature must be requested before setContentView, so this call comes ahead of
		// the layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		obfuscator = new AESObfuscator(SALT, getPackageName(), deviceId);

		mChecker = new LicenseChecker(this, new ServerManagedPolicy(this, obfuscator),
				"YOUR_BASE64_ENCODED_PUBLIC_KEY");
		
		// Returns at once, and the verdict is delivered later through the LicenseCheckerCallback
		// methods of this class.
		mChecker.checkAccess(this);

		// With readAgain false, default values from preferences.xml are written only the first time
		// and never overwrite user choices.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());

		// unzipView is still null here, so the fast-scroll part of loadSettings is skipped;
		// onResume calls it again once the list exists.
		loadSettings(sharedPref);

		setContentView(R.layout.main);

		// Installs the custom title layout. It must follow setContentView, and title_txt can only
		// be found after it.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		titleView = (TextView) findViewById(R.id.title_txt);
		// Width is the screen width minus 50 pixels. onConfigurationChanged repeats this when the
		// screen rotates.
		titleView.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
		titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A marquee only scrolls while its view is selected, and a repeat limit of -1 makes it
		// scroll forever.
		titleView.setSelected(true);
		titleView.setMarqueeRepeatLimit(-1);
		titleView.setSingleLine();

		titleIcon = (ImageView) findViewById(R.id.icon);
		// onAnimationEnd reads this tag: 0 keeps the fade view visible and any other value hides
		// it.
		titleIcon.setTag(Integer.valueOf(0));
		fadeView = (HorizontalScrollView) findViewById(R.id.fade_view);
		titleProgressBar = (ProgressBar) findViewById(R.id.title_progress_bar);
		titleProgressBar.setVisibility(View.INVISIBLE);

		((RelativeLayout) findViewById(R.id.archive_action_bar)).setOnClickListener(new ViewToggleListener(this));

		mainView = this;
		unzipView = (UnZIPListView) findViewById(R.id.unzip_list);
		unzipView.setMainView(this);
		unzipView.setOnCreateContextMenuListener(this);
		unzipView.sharedPref = sharedPref;

		initImageButtons();

		// Paths in this screen carry a "/." prefix. Titles drop the first character, so
		// "/./sdcard" shows as "./sdcard", and shares drop two, so it becomes "/sdcard".
		if (unzipView.level == 1 && unzipView.file == null) {
			setTitle("./sdcard");
			unzipView.file = new File("/./sdcard");
		}
		packList = ((PackListView) findViewById(R.id.pack_list));
		// The pack list and all action buttons start hidden. showPackList and the set*State
		// methods reveal them when an operation needs them.
		packList.setVisibility(View.GONE);
		primaryButton = (Button) findViewById(R.id.ok_button);
		primaryButton.setVisibility(View.GONE);
		primaryButton.setOnClickListener(new OkButtonClickListener(this));
		secondaryButton = (Button) findViewById(R.id.action_button);
		secondaryButton.setVisibility(View.GONE);
		secondaryButton.setOnClickListener(new ActionButtonListener(this));
		tertiaryButton = (Button) findViewById(R.id.all_button);
		tertiaryButton.setVisibility(View.GONE);
		tertiaryButton.setOnClickListener(new CheckAllListener(this));
		packHintView = (TextView) findViewById(R.id.pack_hint);

		// okFileOpBtn and fileOpCancelBtn are used only for copy and move. onContextItemSelected
		// shows them, and clearOpState hides them again.
		okFileOpBtn = (Button) findViewById(R.id.file_op_ok_button);
		okFileOpBtn.setVisibility(View.GONE);
		okFileOpBtn.setOnClickListener(new FileOpButtonClickListener(this));

		fileOpCancelBtn = (Button) findViewById(R.id.file_op_cancel_button);
		fileOpCancelBtn.setVisibility(View.GONE);
		fileOpCancelBtn.setOnClickListener(new FileOpCancelClickListener(this));

		try 
		{
			Thread.sleep(800);
		} 
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Runs after onCreate and after every return to the screen. The order matters: the folder is
	 * normalized first, then settings are reloaded, and an incoming intent is handled last so it
	 * can override the folder.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// A file left as the current location, such as an archive that was opened, is replaced by
		// its parent so that the list always shows a folder.
		if (unzipView.file != null && unzipView.file.isFile()) {
			unzipView.file = unzipView.file.getParentFile();
		}

		// Drops the leading "/", so "/./sdcard/docs" shows as "./sdcard/docs".
		mainView.setTitle(unzipView.file.getAbsolutePath().substring(1));

		// Reloading here lets changes made in the Preferences screen take effect on return.
		loadSettings(unzipView.sharedPref);

		new FileManagerApp(getResources()).loadThumbnails(getResources());

		if (packList != null)
		{
			packList.refreshPackList();
		}

		handleIntent();

	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		resumed = false;
	}

	@Override
	public void applicationError(ApplicationErrorCode errorCode) {
		Log.d("LVL", "applicationError()");

		showToast("Error " + errorCode.name(), Toast.LENGTH_LONG);
	}

	@Override
	public void allow() {
		Log.d("LVL", "allow()");
	}

	@Override
	public void dontAllow() {
		Log.d("LVL", "dontAllow()");
		showToast("You are probably using pirated copy of AndroZip",
				Toast.LENGTH_LONG);

		handler.postDelayed(new ExitRunnable(this), 2500);
	}

	/**
	 * Asks for a zip password. The OK listener gets the EditText so it can read the text. Cancel
	 * runs ResetStateListener.
	 */
	final void showZipPasswordDialog()
	{
		EditText edit = new EditText(mainView);
		edit.setHint(R.string.PASSWORD_hint);

		edit.setSingleLine();
		edit.setOnKeyListener(new ZipPasswordLengthKeyListener(this, edit));

		new AlertDialog.Builder(mainView).setIcon(R.drawable.rename).setTitle(R.string.folder_password).setView(edit).setPositiveButton(
		R.string.ok, new ZipPasswordConfirmListener(this, edit))
		.setNegativeButton(R.string.cancel, new ResetStateListener(this))
		.create().show();
	}

	/**
	 * Opens the archive-name dialog (fileDialogs case 1) only when at least one file is checked in
	 * the pack list; otherwise it posts a toast.
	 */
	final void startPackDialog()
	{
		if (packList.getFilesToPack().size() > 0)
		{
			fileDialogs(1);
		}
		else
		{
			showToastResource(R.string.nothing_selected, Toast.LENGTH_LONG);
		}
	}

	// Fades the scrollable button bar between the given alpha values.
	void startFade(float fromAlpha, float toAlpha, int duration)
	{
		Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
		// The activity listens to its own fade so that onAnimationEnd can set the final visibility
		// from the title icon's tag.
		animation.setAnimationListener(this);
		animation.setDuration(duration);

		// The view is made visible before animating, because an animation on a hidden view cannot
		// be seen.
		if (!fadeView.isShown())
		{
			fadeView.setVisibility(View.VISIBLE);
		}

		fadeView.startAnimation(animation);
	}

	/**
	 * Each move gets a fresh FileManagerApp with this activity registered, so its result arrives
	 * in fileManagerResult. The confirm buttons hide as soon as the thread starts.
	 */
	final void startMoveSelected()
	{
		titleProgressBar.setVisibility(View.VISIBLE);

		fileManager = new FileManagerApp(getResources());
		fileManager.addListener(this);

		MoveSelectedRunnable moveSelected = new MoveSelectedRunnable(this);

		Thread thread = new Thread(moveSelected);

		thread.start();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
	}

	final void startCopySelected()
	{
		titleProgressBar.setVisibility(View.VISIBLE);

		fileManager = new FileManagerApp(getResources());
		fileManager.addListener(this);

		// The reset happens before the worker thread is created, so it cannot overlap the worker's
		// progress updates.
		ArchiveProgress.reset();

		CopySelectedRunnable copySelected = new CopySelectedRunnable(this);

		Thread thread = new Thread(copySelected);

		thread.start();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
	}

	/**
	 * clearOpState runs first. It hides the paste and cancel buttons and pops the COPY_STATE
	 * pushed from the context menu before CopyTask starts.
	 */
	final void startCopy() 
	{
		clearOpState();

		CopyTask copyTask = new CopyTask(this);

		Thread thread = new Thread(copyTask);

		titleProgressBar.setVisibility(View.GONE);

		thread.start();

	}

	/**
	 * Shares the current file. The type is a wildcard, so any app that accepts a stream can appear
	 * in the chooser.
	 */
	final void shareFile() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);

		FileManagerApp app = new FileManagerApp(getResources());

		String mimeType = app.getMimeType(unzipView.file.getName());

		shareIntent.setType("*/*");

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, unzipView.file.getName());
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(unzipView.file.getAbsolutePath().substring(2))));
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_file)));

	}

	/**
	 * Shares every checked name from the pack list as a list of file URIs with one subject line.
	 */
	final void shareSelected() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);

		shareIntent.setType("*/*");
		ArrayList selectedNames = packList.getFilesToExtract();

		Object[] filesToSend = selectedNames.toArray();

		String fileUri;
		// If the current location is a file, its parent folder becomes the base. The "/." prefix
		// is stripped and a slash is appended.
		if (unzipView.file.isFile())
		{
			fileUri = Uri.fromFile(new File(unzipView.file.getParent().substring(2))) + "/";
		}
		else
		{
			fileUri = Uri.fromFile(new File(unzipView.file.getAbsolutePath().substring(2))) + "/";
		}

		ArrayList<Uri> sendFiles = new ArrayList<Uri>();

		String[] sendNames = new String[filesToSend.length];
		for (int index = 0; index < filesToSend.length; index++)
		{
			sendNames[index] = Uri.parse(fileUri + Uri.encode((String) filesToSend[index])).toString();

			sendFiles.add(Uri.parse(sendNames[index]));

		}

		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.multi_subject));

		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, sendFiles);

		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_file)));

	}

	/**
	 * The pack list is opened on the same folder, level, list and scroll position as the file
	 * list, so the user keeps their place.
	 */
	final void showPackList()
	{
		unzipView.setVisibility(View.GONE);
		packList.setVisibility(View.VISIBLE);

		packList.level = unzipView.level;
		packList.fileList = unzipView.fileList;
		packList.file = unzipView.file;
		PackListView.position = unzipView.position;

		// All checks are cleared before the refresh, so a selection from an earlier pack session
		// does not carry over.
		packList.uncheckAllFiles();
		packList.refreshPackList();

		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
		tertiaryButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Pops the top state and makes the one beneath it current, or NEUTRAL_STATE if none is left.
	 * Example: a stack of [UNZIP_STATE, COPY_STATE] leaves UNZIP_STATE current.
	 */
	final void clearOpState()
	{
		fileOpCancelBtn.setVisibility(View.GONE);
		okFileOpBtn.setVisibility(View.GONE);

		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

	}

	/**
	 * Pops state as clearOpState does, then swaps back from the pack list to a refreshed file list
	 * and hides the title progress bar.
	 */
	final void restoreUnzipView()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);
		packList.setVisibility(View.GONE);
		packHintView.setVisibility(View.GONE);
		unzipView.setVisibility(View.VISIBLE);

		unzipView.refreshList(0);

		titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Does the same state pop and view swap as restoreUnzipView, and also hides the progress bar.
	 */
	final void finishPackMode()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);
		packList.setVisibility(View.GONE);
		packHintView.setVisibility(View.GONE);
		unzipView.setVisibility(View.VISIBLE);

		unzipView.refreshList(0);

		titleProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Does the same state pop and view swap as restoreUnzipView, but leaves the title progress bar
	 * as it is.
	 */
	final void closePackList()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);
		packList.setVisibility(View.GONE);
		packHintView.setVisibility(View.GONE);
		unzipView.setVisibility(View.VISIBLE);

		unzipView.refreshList(0);
	}

	/**
	 * Does the same as closePackList: the state pops, the pack list and its buttons hide, and the
	 * file list is refreshed.
	 */
	final void leavePackList()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);
		packList.setVisibility(View.GONE);
		packHintView.setVisibility(View.GONE);
		unzipView.setVisibility(View.VISIBLE);

		unzipView.refreshList(0);
	}

	final void createFolder()
	{
		String path;
		File selectedFile = unzipView.getSelectedFile();

		// The new folder goes inside the selected item if it is a folder, and next to it if it is
		// a file.
		if (selectedFile.isDirectory())
		{
			path = selectedFile.getAbsolutePath();
		}
		else
		{
			path = selectedFile.getParent();
		}

		path = path + "/" + newFolderName;

		File newFolder = new File(path);

		// mkdirs returns false when nothing was created, including when the folder already exists,
		// so a name already in use gets the failure toast.
		if (newFolder.mkdirs())
		{
			int folderPos = 1;

			// The row goes just above the last visible row, or at index 1 when at most two rows
			// show. Example: last visible position 8 inserts at 7.
			if (unzipView.getLastVisiblePosition() > 1)
			{
				folderPos = unzipView.getLastVisiblePosition() - 1;
			}
			// fileList and the adapter are changed at the same index, so that row positions keep
			// matching files.
			unzipView.fileList.add(folderPos, newFolder);

			unzipView.itemAdapter.insertItem(folderPos, new FileItem(BitmapFactory.decodeResource(getResources(), R.drawable.folder), newFolderName, "", false));
			unzipView.itemAdapter.notifyDataSetChanged();

			showToastResource(R.string.folder_created, Toast.LENGTH_SHORT);
		}
		else
		{
			showToastResource(R.string.folder_failed, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Moves the list to the output folder used by intent-started extractions. Level 2 matches the
	 * depth formula used in handleIntent: "/./sdcard/x" splits into 4 parts, and 4 - 2 = 2.
	 */
	private void resetToSdcard()
	{
		unzipView.file = new File("/./sdcard/AndroZip");
		// The folder may not exist yet on a fresh card; the extractors write straight into it.
		unzipView.file.mkdirs();
		unzipView.level = 2;

		// The title is set through the handler rather than directly.
		handler.post(new SetDefaultTitleTask(this));

		unzipView.refreshList(0);
	}

	/**
	 * Handles a VIEW intent by choosing an extractor from the file extension, or a from-search
	 * intent by opening the found file's folder. Any other intent only refreshes the list.
	 */
	private void handleIntent()
	{
		Intent intent = getIntent();

		if (intent != null && intent.getAction() != null
				&& intent.getAction().equals(Intent.ACTION_VIEW) && intent.getData() != null)
		{
			// The data URI's path, decoded (a name may hold spaces).
			String path = "/." + intent.getData().getPath();
			// Handled once: a later resume only refreshes the list.
			setIntent(new Intent());

			// The checks run in order .zip, .rar, gzip, .tar. So "b.tar.gz" takes the gzip branch,
			// and a file with any other extension is ignored.
			if (path.endsWith(".zip"))
			{
				// Only the zip branch raises this flag, and the end of handleIntent lowers it
				// again.
				ArchiveFlags.openedFromIntent = true;
				resetToSdcard();

				ExtractStartRunnable extractStart = new ExtractStartRunnable(
				this, path);

				Thread thread = new Thread(extractStart);

				// A worker thread is always built, but it starts, and its state is pushed, only
				// when no other operation is pending.
				if (viewState == ViewState.NEUTRAL_STATE)
				{
					thread.start();

					titleProgressBar.setVisibility(View.VISIBLE);

					viewState = ViewState.UNZIP_STATE;
					viewStateStack.push(viewState);
				}

			}
			else if (path.endsWith(".rar")) {

				resetToSdcard();

				UnrarStartRunnable unrarStart = new UnrarStartRunnable(this,
						path);

				Thread thread = new Thread(unrarStart);

				if (viewState == ViewState.NEUTRAL_STATE)
				{
					thread.start();

					titleProgressBar.setVisibility(View.VISIBLE);

					viewState = ViewState.UNRAR_STATE;
					viewStateStack.push(viewState);
				}

			} 
			else if (path.endsWith(".gz") || path.endsWith(".tgz")
					|| path.endsWith(".gzip")) {
				resetToSdcard();

				UngzipStartRunnable ungzipStart = new UngzipStartRunnable(
						this, path);

				Thread thread = new Thread(ungzipStart);

				if (viewState == ViewState.NEUTRAL_STATE) 
				{
					thread.start();

					titleProgressBar.setVisibility(View.VISIBLE);

					viewState = ViewState.UNGZIP_STATE;
					viewStateStack.push(viewState);
				}
			} 
			else if (path.endsWith(".tar")) 
			{
				resetToSdcard();

				UntarStartRunnable tarStart = new UntarStartRunnable(
						this, path);

				Thread thread = new Thread(tarStart);

				if (viewState == ViewState.NEUTRAL_STATE)
				{
					titleProgressBar.setVisibility(View.VISIBLE);

					thread.start();

					viewState = ViewState.UNTAR_STATE;
					viewStateStack.push(viewState);
				}
			}
		}
		else if (intent.getBooleanExtra("from-search", false))
		{
			String searchPath = intent.getData().toString().substring(7);
			// Handled once, as above.
			setIntent(new Intent());

			File searchFile = new File(searchPath);

			File searchFolder;

			if (searchFile.isFile())
			{
				searchFolder = searchFile.getParentFile();
			}
			else
			{
				searchFolder = searchFile;
			}

			unzipView.file = searchFolder;
			
			// Level is the number of path parts minus 2. Example: "/sdcard/docs" splits into "",
			// "sdcard", "docs", so the level is 3 - 2 = 1.
			unzipView.level = searchFolder.getAbsolutePath().split("/").length - 2;

			mainView.setTitle(unzipView.file.getAbsolutePath().substring(1));

			unzipView.refreshList(600);
		}
		else
		{
			unzipView.refreshList(0);
		}

		ArchiveFlags.openedFromIntent = false;
	}

	/**
	 * GzipStartRunnable starts only when viewState is neutral; otherwise the call does nothing.
	 */
	final void startGzipTask() 
	{
		GzipStartRunnable runnable = new GzipStartRunnable(this);

		Thread gzipStartThread = new Thread(runnable);

		if (viewState == ViewState.NEUTRAL_STATE)
		{
			titleProgressBar.setVisibility(View.VISIBLE);
			gzipStartThread.start();
		}
	}

	final void startRenameThread()
	{
		RenameThread rThread = new RenameThread(this);

		rThread.start();

	}

	final void openSearch()
	{
		Intent searchIntent = new Intent(this, SearchUI.class);
		startActivity(searchIntent);
	}

	/**
	 * Saves the current location on backMove and jumps to "/./sdcard" at level 1. The record's
	 * kind field holds the level and its size field holds the list position, and onKeyUp reads
	 * them back the same way.
	 */
	final void openSdcard()
	{
		ArchiveEntryInfo entry = new ArchiveEntryInfo();
		entry.file = unzipView.getSelectedFile();
		entry.kind = unzipView.level;
		entry.size = unzipView.position;
		entry.name = entry.file.getAbsolutePath().substring(1);

		mainView.backMove.push(entry);

		unzipView.file = new File("/./sdcard");
		unzipView.level = 1;

		mainView.setTitle("./sdcard");

		unzipView.refreshList(0);
	}

	/**
	 * Ends a pending gzip extraction: pops its state, clears the source, and hides the confirm
	 * buttons and progress bar.
	 */
	final void clearUngzipSource()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		unzipView.ungzip_source = null;

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Ends a pending bzip2 extraction. The pop here runs without the size check the sibling
	 * methods use, so the stack must not be empty.
	 */
	final void clearUnbzipSource()
	{
		viewState = ViewState.NEUTRAL_STATE;

		viewStateStack.pop();

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		unzipView.unbzip_source = null;

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * Ends a pending zip extraction. Unlike its siblings, it also clears unzipPending.
	 */
	final void clearUnzipSource()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		unzipView.unzip_source = null;

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		titleProgressBar.setVisibility(View.GONE);

		unzipPending = false;
	}

	final void clearUnrarSource()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		unzipView.unrar_source = null;

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		titleProgressBar.setVisibility(View.GONE);

	}

	final void clearUnlzmaSource()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		unzipView.unlzma_source = null;

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		titleProgressBar.setVisibility(View.GONE);

	}

	final void clearUntarSource()
	{
		viewState = ViewState.NEUTRAL_STATE;

		if (viewStateStack.size() > 0)
		{
			viewStateStack.pop();
		}

		if (viewStateStack.size() > 0)
		{
			viewState = (ViewState) viewStateStack.peek();
		}

		unzipView.untar_source = null;

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);

		titleProgressBar.setVisibility(View.GONE);

	}

	/**
	 * The progress bar is shown in every case, but UnzipTask starts only when no operation is
	 * pending.
	 */
	final void startUnzip()
	{
		titleProgressBar.setVisibility(View.VISIBLE);

		UnzipTask unzipRunnable = new UnzipTask(this);

		Thread thread = new Thread(unzipRunnable);

		if (viewState == ViewState.NEUTRAL_STATE)
		{
			thread.start();
		}

	}

	/**
	 * Has three outcomes: a source inside the SD card folder starts extraction, a source elsewhere
	 * gets the source_tar toast, and no source gets archive_not_found.
	 */
	final void startUntar()
	{
		if (unzipView.untar_source != null
				&& (unzipView.isSDCardFolder()))
		{
			tarArchive = new TarArchive();
			tarArchive.addUntarListener(this);

			String action = getResources().getString(R.string.extract);

			// The toast reads the localized "extract" word, the source path and the "to card"
			// word, joined with spaces.
			String finalText = action + " ";
			finalText = finalText + unzipView.untar_source + " "
					+ getResources().getString(R.string.to_card);

			showToast(finalText, Toast.LENGTH_SHORT);

			titleProgressBar.setVisibility(View.VISIBLE);

			UntarToFolderTask untarRunnable = new UntarToFolderTask(this);

			Thread untarThread = new Thread(untarRunnable);

			untarThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);

		}
		else if (unzipView.untar_source != null && !unzipView.isSDCardFolder())
		{
			showToastResource(
					R.string.source_tar,
					Toast.LENGTH_LONG);
		}
		else
		{
			showToastResource(R.string.archive_not_found,
					Toast.LENGTH_LONG);
		}
	}

	final void extractSelected()
	{
		if (unzipView.isSDCardFolder())
		{
			archiveJob = new ArchiveJob(unzipView, handler);
			// This activity implements several listener interfaces, so the cast chooses the unzip
			// registration, and results come back in unzipResult.
			archiveJob.addListener((UnzipListener) this);

			String selected = getResources().getString(R.string.selected_entries);
			String action = getResources().getString(R.string.extract);

			showToast(action + " " + unzipView.getUNZIPSourceFilePath(), Toast.LENGTH_SHORT);

			titleProgressBar.setVisibility(View.VISIBLE);

			// The localized "selected entries" text is handed to the task.
			ExtractZipTask unzipRunnable = new ExtractZipTask(this, selected);

			Thread unzipThread = new Thread(unzipRunnable);

			unzipThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			tertiaryButton.setVisibility(View.GONE);
			packList.setVisibility(View.GONE);
			packHintView.setVisibility(View.GONE);
			unzipView.setVisibility(View.VISIBLE);

			unzipView.refreshList(0);
		}
		else if (!unzipView.isSDCardFolder())
		{
			showToastResource(R.string.source_zip, Toast.LENGTH_LONG);
		}
		else
		{
			showToastResource(R.string.no_data, Toast.LENGTH_LONG);
		}
	}

	final void unrarSelected()
	{
		// Returns early with no_data when the current folder is not on the SD card or nothing is
		// checked.
		if (!(unzipView.isSDCardFolder()) || packList.getFilesToExtract().isEmpty())
		{
			showToastResource(R.string.no_data, Toast.LENGTH_LONG);
			return;
		}

		rarExtractor = new RarExtractor();
		rarExtractor.addListener(this);

		String action = getResources().getString(R.string.extract);

		String finalText = action + " ";
		finalText = finalText + unzipView.unrar_source;

		showToast(finalText, Toast.LENGTH_SHORT);

		titleProgressBar.setVisibility(View.VISIBLE);
		// The dialog is posted through the handler and appears alongside the title progress bar.
		showProgressDialog(getResources().getString(R.string.extracting));

		UnrarSelectedTask unrarRunnable = new UnrarSelectedTask(this);

		Thread unrarThread = new Thread(unrarRunnable);

		unrarThread.start();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);
		packList.setVisibility(View.GONE);
		packHintView.setVisibility(View.GONE);
		unzipView.setVisibility(View.VISIBLE);

		unzipView.refreshList(0);
	}

	final void startUnrar()
	{
		if (unzipView.unrar_source != null
				&& (unzipView.isSDCardFolder()))
		{
			System.gc();
			rarExtractor = new RarExtractor();
			rarExtractor.addListener(this);

			String action = getResources().getString(R.string.extract);

			String finalText = action + " ";
			finalText = finalText + unzipView.unrar_source + " "
					+ getResources().getString(R.string.to_card);

			showToast(finalText, Toast.LENGTH_SHORT);

			titleProgressBar.setVisibility(View.VISIBLE);
			showProgressDialog(getResources().getString(R.string.extracting));

			UnrarToFolderTask unrarRunnable = new UnrarToFolderTask(this);

			Thread unrarThread = new Thread(unrarRunnable);

			unrarThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);

		}
		else if (unzipView.unrar_source != null && !unzipView.isSDCardFolder())
		{
			showToastResource(
					R.string.source_rar,
					Toast.LENGTH_LONG);
		}
		else
		{
			showToastResource(R.string.rar_not_found,
					Toast.LENGTH_LONG);
		}
	}

	final void startUnlzma()
	{
		if (unzipView.unlzma_source != null
				&& (unzipView.isSDCardFolder()))
		{
			sevenZipExtractor = new SevenZipExtractor();
			sevenZipExtractor.addListener(this);

			String action = getResources().getString(R.string.extract);

			String finalText = action + " ";
			finalText = finalText + unzipView.unlzma_source + " "
					+ getResources().getString(R.string.to_card);

			showToast(finalText, Toast.LENGTH_SHORT);

			UnlzmaToFolderTask unlzmaRunnable = new UnlzmaToFolderTask(this);
			Thread unlzmaThread = new Thread(unlzmaRunnable);
			unlzmaThread.start();

			// Shows the dialog built in onCreateDialog. It cannot be cancelled, so the user cannot
			// dismiss it while the worker runs.
			showDialog(0);

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
		}
		else if (unzipView.unlzma_source != null && !unzipView.isSDCardFolder())
		{
			showToastResource(
					R.string.source_lzma,
					Toast.LENGTH_LONG);
		}
		else
		{
			showToastResource(R.string.lzma_not_found,
					Toast.LENGTH_LONG);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.dialog_msg);
		progressDialog.setMessage(getResources().getString(R.string.dialog_info));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		return progressDialog;
	}

	/**
	 * Follows the same three-way pattern as startUntar for bzip2 sources, with its own failure
	 * toasts.
	 */
	final void startUnbzip() 
	{
		if (unzipView.unbzip_source != null
				&& unzipView.isSDCardFolder()) 
		{
			bzip2Archive = new BZip2Archive();
			bzip2Archive.addListener(this);

			String action = getResources().getString(R.string.extract);

			String finalText = action + " ";
			finalText = finalText + unzipView.unbzip_source + " "
					+ getResources().getString(R.string.to_card);

			showToast(finalText, Toast.LENGTH_SHORT);

			titleProgressBar.setVisibility(View.VISIBLE);
			UnbzipToFolderTask unbzipRunnable = new UnbzipToFolderTask(this);

			Thread unbzipThread = new Thread(unbzipRunnable);

			unbzipThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);

		} else if (unzipView.unbzip_source != null
				&& !unzipView.isSDCardFolder()) {
			showToastResource(R.string.source_bzip,
					Toast.LENGTH_LONG);
		} else {
			showToastResource(
					R.string.bzip_not_found, Toast.LENGTH_LONG);

		}

	}

	/**
	 * Follows the same three-way pattern for gzip sources. With no source it shows
	 * archive_not_found.
	 */
	final void startUngzip() 
	{
		if (unzipView.ungzip_source != null && unzipView.isSDCardFolder()) 
		{
			gzipArchive = new GzipArchive();
			gzipArchive.addUnpackListener(this);

			String action = getResources().getString(R.string.extract);

			String finalText = action + " ";
			finalText = finalText + unzipView.ungzip_source + " "
					+ getResources().getString(R.string.to_card);

			showToast(finalText, Toast.LENGTH_SHORT);

			titleProgressBar.setVisibility(View.VISIBLE);
			UngzipToFolderTask ungzipRunnable = new UngzipToFolderTask(this);

			Thread ungzipThread = new Thread(ungzipRunnable);

			ungzipThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);

		} else if (unzipView.ungzip_source != null
				&& !unzipView.isSDCardFolder()) {
			showToastResource(R.string.source_gzip,
					Toast.LENGTH_LONG);
		} else {
			showToastResource(
					R.string.archive_not_found, Toast.LENGTH_LONG);

		}
	}

	final void viewZipArchive() {

		// ViewZipArchiveTask starts only when no operation is pending; otherwise nothing happens.
		if (viewState == ViewState.NEUTRAL_STATE)
		{
			ViewZipArchiveTask viewArchiveTask = new ViewZipArchiveTask(this);

			Thread thread = new Thread(viewArchiveTask);

			if (viewState == ViewState.NEUTRAL_STATE) {
				thread.start();

			}
			else
			{
				showToastResource(R.string.not_in_dir, Toast.LENGTH_LONG);
			}
		}
	}

	// Lists the names in the tapped tar archive in a dialog; nothing is extracted from here.
	final void viewTarArchive()
	{
		ArrayList entryNames = new ArrayList();

		try
		{
			// untar_source is read as a plain file path, and entries are read one after another
			// until the stream returns null.
			TarArchiveInputStream tarIn = new TarArchiveInputStream(new FileInputStream(unzipView.untar_source));

			for (TarArchiveEntry entry = tarIn.getNextTarEntry(); entry != null; entry = tarIn.getNextTarEntry())
			{
				entryNames.add(entry.getName());
			}

			tarIn.close();
		}
		catch (IOException e)
		{
		}

		new AlertDialog.Builder(mainView).setTitle(new File(unzipView.untar_source).getName())
		.setItems((String[]) entryNames.toArray(new String[0]), null)
		.setPositiveButton(R.string.ok, new InfoOkListener(this)).create().show();
	}

	/**
	 * Starts EncryptedZipTask with the given password on a new thread after showing the progress
	 * bar.
	 */
	final void startEncryptedZip(String password)
	{
		titleProgressBar.setVisibility(View.VISIBLE);

		EncryptedZipTask zipTask = new EncryptedZipTask(this, password);

		Thread zipThread = new Thread(zipTask);

		zipThread.start();

	}

	/**
	 * Follows the same three-way pattern for zip sources, and registers for unzipResult before
	 * CheckSourceTask starts.
	 */
	final void checkSource()
	{
		if (unzipView.getUNZIPSourceFilePath() != null
				&& unzipView.isSDCardFolder())
		{
			archiveJob = new ArchiveJob(unzipView, handler);
			archiveJob.addListener((UnzipListener)this);

			String action = getResources().getString(R.string.extract);
			String finalText = action + " ";
			finalText = finalText + unzipView.getUNZIPSourceFilePath()
					+ " " + getResources().getString(R.string.to_card);

			showToast(finalText, Toast.LENGTH_SHORT);

			titleProgressBar.setVisibility(View.VISIBLE);

			CheckSourceTask unzipRunnable = new CheckSourceTask(this);

			Thread unzipThread = new Thread(unzipRunnable);

			unzipThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);

		}
		else if (unzipView.getUNZIPSourceFilePath() != null
				&& !unzipView.isSDCardFolder())
		{
			showToastResource(
					R.string.source_zip,
					Toast.LENGTH_LONG);
		}
		else
		{
			showToastResource(R.string.zip_not_found,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Posting through handler lets worker threads call this and the following show* methods,
	 * because the dialog and toast work then runs on the main thread.
	 */
	void showProgressDialog(String progressOperation) 
	{
		handler.post(new ProgressDialogTask(this, progressOperation));
	}

	void showSecondaryProgress(String progressOperation)
	{
		handler.post(new SecondaryProgressDialogTask(this, progressOperation));
	}

	/**
	 * The found toast is posted first, and the list task after it.
	 */
	void showRarEntries(ArrayList rarEntries) {
		showToastResource(R.string.found, Toast.LENGTH_LONG);

		handler.post(new ShowRarEntriesTask(this, rarEntries));
	}

	void showZipEntries(ArrayList packEntries) {
		showToastResource(R.string.found, Toast.LENGTH_LONG);

		handler.post(new ShowZipEntriesTask(this, packEntries));
	}

	final void showNotice()
	{
		showToastResource(R.string.notice, Toast.LENGTH_LONG);

		handler.post(new ShowSendEntriesTask(this));
	}

	/**
	 * Safe to call from any thread, because the toast is shown by a task posted to the main
	 * handler.
	 */
	void showToastResource(int resourceOp, int duration)
	{
		handler.post(new ToastResourceTask(this, resourceOp, duration));
	}

	private void showToast(String text, int duration) {
		handler.post(new ToastMessageTask(this, text, duration));

	}

	/**
	 * Blocks whatever thread calls it for 2000 ms.
	 */
	final void waitBriefly()
	{
		try
		{
			Thread.sleep(2000);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Gives each toolbar button its icon and a listener that holds this activity.
	 */
	private void initImageButtons()
	{
		mainButton = (ImageButton) findViewById(R.id.main_button);
		mainButton.setImageResource(R.drawable.main);
		mainButton.setOnClickListener(new OnMainButtonClickListener(this));

		upButton = (ImageButton) findViewById(R.id.up_button);
		upButton.setImageResource(R.drawable.up);
		upButton.setOnClickListener(new UpFolderClickListener(this));

		newFolderButton = (ImageButton) findViewById(R.id.new_folder_button);
		newFolderButton.setImageResource(R.drawable.new_folder);
		newFolderButton.setOnClickListener(new OnNewFolderButtonClickListener(this));

		fileDialogButton = (ImageButton) findViewById(R.id.file_dialog_button);
		fileDialogButton.setImageResource(R.drawable.sdcard);
		fileDialogButton.setOnClickListener(new FileDialogClickListener(this));

		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setImageResource(R.drawable.folder_shortcut);
		searchButton.setOnClickListener(new OnSearchButtonClickListener(this));

		taskButton = (ImageButton) findViewById(R.id.task_button);
		taskButton.setImageResource(R.drawable.licence);
		taskButton.setOnClickListener(new OnTaskButtonClickListener(this));

		appsButton = (ImageButton) findViewById(R.id.apps_button);
		appsButton.setImageResource(R.drawable.applications);
		appsButton.setOnClickListener(new OnAppsButtonClickListener(this));

		prefsButton = (ImageButton) findViewById(R.id.prefs_button);
		prefsButton.setImageResource(R.drawable.info);
		prefsButton.setOnClickListener(new OnSettingsButtonClickListener(this));

		exitButton = (ImageButton) findViewById(R.id.exit_button);
		exitButton.setImageResource(R.drawable.exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
	}

	/**
	 * Called on the extractor's thread. The outcome is sent to the main thread before any view is
	 * touched.
	 */
	@Override
	public void unpackGZipResult(final boolean success) {

		handler.post(new UngzipDoneRunnable(this, success));

	}

	@Override
	public void packGZipResult(final boolean resultCondition) {
		handler.post(new GzipDoneRunnable(this, resultCondition));

	}

	@Override
	public void packTarResult(final boolean resultCondition) {
		handler.post(new TarDoneRunnable(this, resultCondition));
	}

	@Override
	public void unpackBZipResult(final boolean success) 
	{
		handler.post(new UnbzipDoneRunnable(this, success));

	}

	@Override
	public void unrarResult(final boolean resultCondition) {
		handler.post(new UnrarDoneRunnable(this, resultCondition));
	}

	@Override
	public void untarResult(final boolean resultCondition) {
		handler.post(new UntarDoneRunnable(this, resultCondition));
	}

	/**
	 * Passes the lzma job's integer state on to OperationFinishTask on the main thread.
	 */
	@Override
	public void lzmaActionResult(final int processState) {
		handler.post(new OperationFinishTask(this, processState));

	}

	/**
	 * Deletes depth-first and stops at the first failure. Example: in a folder holding a and b, if
	 * a cannot be deleted then b and the folder stay and false is returned.
	 */
	boolean deleteRecursive(File file) 
	{
		if (file.isDirectory())
		{
			String[] children = file.list();
			for ( int i = 0; i < children.length; i++ )
			{
				if ( ! deleteRecursive( new File( file, children[i] ) ) )
				{
					return false;
				}
			}
		}

		// Now the dir is empty
		return file.delete();    

	}

	@Override
	public void fileManagerResult(final int resultCode) {

		handler.post(new OperationResultTask(this, resultCode));
	}

	final void deleteMultiple()
	{
		titleProgressBar.setVisibility(View.VISIBLE);

		fileManager = new FileManagerApp(getResources());
		// mainView is this activity, so the result arrives in fileManagerResult just as it does
		// for copy and move.
		fileManager.addListener(mainView);

		DeleteMultipleTask deleteTask = new DeleteMultipleTask(this);

		Thread thread = new Thread(deleteTask);

		thread.start();

		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		tertiaryButton.setVisibility(View.GONE);
		packList.setVisibility(View.GONE);
		unzipView.setVisibility(View.VISIBLE);

	}

	void startZipPack(String password)
	{
		// archiveName must be non-empty before packing starts. Otherwise only the name_required
		// toast is shown.
		if (archiveName.length() > 0)
		{
			// With no pack folder set, the pack list falls back to "/./sdcard", and the file list
			// is moved to that same folder, level and position.
			if (packList.file == null)
			{
				packList.file = new File("/./sdcard");
				unzipView.file = packList.file;
				unzipView.level = packList.level;
				unzipView.position = PackListView.position;
			}

			titleProgressBar.setVisibility(View.VISIBLE);

			archiveJob = new ArchiveJob(packList, handler);

			// Registered as an ArchiveListener, so the pack result comes back in zipActionResult.
			archiveJob.addListener((ArchiveListener) mainView);

			PackZipTask packZipRunnable = new PackZipTask(this, password);
			Thread packZipThread = new Thread(packZipRunnable);

			packZipThread.start();

			primaryButton.setVisibility(View.GONE);
			secondaryButton.setVisibility(View.GONE);
			tertiaryButton.setVisibility(View.GONE);
			packList.setVisibility(View.GONE);
			unzipView.setVisibility(View.VISIBLE);

			unzipView.refreshList(0);
		}
		else
		{
			showToastResource(R.string.name_required, Toast.LENGTH_LONG);
		}
	}

	private void showAbout()
	{
		View dialogView = View.inflate(this, R.layout.about, null);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		dialogBuilder.setTitle("AndroZip\u4e13\u4e1a\u7248 v1.3");
		dialogBuilder.setIcon(R.drawable.about);
		dialogBuilder.setPositiveButton(R.string.ok, new CancelDialogListener(this));
		dialogBuilder.create();
		dialogBuilder.setView(dialogView);
		dialogBuilder.show();
	}

	/**
	 * Show the properties of the file at the given list position.
	 * @param index The position of the file in the list.
	 */
	void showFileProperties(int index) {
		LayoutInflater inflater= (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

		View dialogView = inflater.inflate(R.layout.file_props, null);

		AlertDialog.Builder dialogBuilder =  new AlertDialog.Builder(mainView);

		// The dialog is shown before its fields are filled. The TextViews below belong to that
		// shown layout, so setting them later still updates what the user sees.
		dialogBuilder.setView(dialogView).setPositiveButton(R.string.ok, new PropertiesOkListener(this)).create().show();

		TextView title = (TextView) dialogView.findViewById(R.id.file_info);
		ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
		TextView name = (TextView) dialogView.findViewById(R.id.file_name);
		TextView date = (TextView) dialogView.findViewById(R.id.file_date);
		TextView size = (TextView) dialogView.findViewById(R.id.file_size);
		TextView fileNum = (TextView) dialogView.findViewById(R.id.file_num);
		TextView read = (TextView) dialogView.findViewById(R.id.file_read);
		TextView write = (TextView) dialogView.findViewById(R.id.file_write);
		TextView freeSpace = (TextView) dialogView.findViewById(R.id.phone_space);
		TextView totalSpace = (TextView) dialogView.findViewById(R.id.free_space);

		FileManagerApp manager = new FileManagerApp(getResources());

		// menuPos-style index into fileList. The index must be in range, or get throws
		// IndexOutOfBoundsException.
		File file = (File) unzipView.fileList.get(index);

		if (file.isFile()) {
			title.setText(getResources().getString(R.string.file));
			icon.setBackgroundResource(R.drawable.file);
			size.setText(" " + manager.formatFileSize(file));
			fileNum.setText(" 1");
		} else if (file.isDirectory()) {
			title.setText(getResources().getString(R.string.folder));
			icon.setBackgroundResource(R.drawable.folder);

			// A folder starts at 0 files and size 0. Two worker threads compute the real values
			// with the shared manager, and updater tasks posted after 10 ms write them into the
			// same TextViews.
			fileNum.setText(" 0");
			size.setText(" 0");

			FolderSizeRunnable runnable = new FolderSizeRunnable(this, manager, file);
			new Thread(runnable).start();

			SizeTextUpdater textupdater = new SizeTextUpdater(this, size, manager);
			sizeHandler = new Handler();
			sizeHandler.postDelayed(textupdater, 10);

			FileCountRunnable startRunnable = new FileCountRunnable(this, manager, file);
			new Thread(startRunnable).start();

			ProgressTextUpdater updater = new ProgressTextUpdater(this, fileNum, manager);
			handler.postDelayed(updater, 10);

		}
		name.setText(" " + file.getName());
		date.setText(new Date(file.lastModified()).toLocaleString());

		read.setText(" " + file.canRead());
		write.setText(" " + file.canWrite());

		// Free space is shown in MB and total space in GB, as the manager reports them.
		freeSpace.setText(" " + manager.getFreeStorageMb() + " MB");
		totalSpace.setText(" " + manager.getTotalStorageGb() + " GB");
	}

	/**
	 * Pushes UNTAR_STATE and relabels the primary button "select", so the user can browse to a
	 * destination and confirm it. The other set*State methods do the same for their own format.
	 */
	final void setUntarState()
	{
		showToastResource(R.string.select_dest, Toast.LENGTH_LONG);
		viewState = ViewState.UNTAR_STATE;

		viewStateStack.push(viewState);

		primaryButton.setText(R.string.select);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void setUnrarState()
	{
		showToastResource(R.string.select_dest, Toast.LENGTH_LONG);
		viewState = ViewState.UNRAR_STATE;

		viewStateStack.push(viewState);

		primaryButton.setText(R.string.select);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);

	}

	final void setLzmaState()
	{
		showToastResource(R.string.select_dest, Toast.LENGTH_LONG);
		viewState = ViewState.LZMA_STATE;

		viewStateStack.push(viewState);

		primaryButton.setText(R.string.select);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void setUnzipState()
	{
		showToastResource(R.string.select_dest, Toast.LENGTH_LONG);
		viewState = ViewState.UNZIP_STATE;

		viewStateStack.push(viewState);

		primaryButton.setText(R.string.select);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	final void setUngzipState()
	{
		showToastResource(R.string.select_dest, Toast.LENGTH_LONG);
		viewState = ViewState.UNGZIP_STATE;

		viewStateStack.push(viewState);

		primaryButton.setText(R.string.select);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);

	}

	final void setUnbzipState() {
		showToastResource(R.string.select_dest, Toast.LENGTH_LONG);
		viewState = ViewState.UNBZIP_STATE;

		viewStateStack.push(viewState);

		primaryButton.setText(R.string.select);
		primaryButton.setVisibility(View.VISIBLE);
		secondaryButton.setVisibility(View.VISIBLE);
	}

	void openFile(File file)
	{
		if (!file.exists())
		{
			showToastResource(R.string.no_file, Toast.LENGTH_LONG);
			return;
		}

		Intent viewIntent = new Intent("android.intent.action.VIEW");

		try
		{
			file.getCanonicalPath();
		}
		catch (IOException e)
		{
		}

		// Removes everything up to the first '.'. Example: "/./sdcard/a.pdf" becomes
		// "/sdcard/a.pdf". A path with no '.' has index -1, so substring(0) keeps it whole.
		String plainPath = file.getAbsolutePath().substring(file.getAbsolutePath().indexOf(".") + 1);

		file = new File(plainPath);

		FileManagerApp fileManager = new FileManagerApp(getResources());

		// determine MIME type of file
		String mimetype = fileManager.getMimeType(file.getName());

		// set the data and type.
		viewIntent.setDataAndType(Uri.fromFile(file), mimetype);

		try
		{
			startActivity(viewIntent);
		}
		catch (ActivityNotFoundException e)
		{
			// No installed app handles this type, so the user gets a toast instead of a crash.
			showToastResource(R.string.no_app, Toast.LENGTH_LONG);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids differ from display order: id 0 is pack, 4 new folder, 7 search, 2 apps, 3
		// tasks, 5 preferences, 1 about and 6 exit. onOptionsItemSelected switches on these ids.
		menu.add(0, 0, 1, R.string.pack).setIcon(R.drawable.sdcard);

		menu.add(0, 4, 2, R.string.folder_menu).setIcon(R.drawable.new_folder);

		menu.add(0, 7, 3, R.string.search).setIcon(
				R.drawable.folder_shortcut);

		menu.add(0, 2, 4, R.string.apps).setIcon(
				R.drawable.applications);

		menu.add(0, 3, 5, R.string.task).setIcon(
				R.drawable.licence);

		menu.add(0, 5, 6, R.string.prefs).setIcon(R.drawable.info);

		menu.add(0, 1, 7, R.string.about_title).setIcon(
				R.drawable.about);

		menu.add(0, 6, 8, R.string.exit_title).setIcon(
				R.drawable.exit);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) 
		{
			case 0:
				// The pack menu (fileDialogs case 15) opens only when no operation is pending,
				// which matches the item being disabled in onPrepareOptionsMenu.
				if (viewState == ViewState.NEUTRAL_STATE) {
					fileDialogs(15);
				}
				break;
			case 1:
				showAbout();
				break;
			case 2:
				openAppManager();
				break;
			case 3:
				openTaskManager();
				break;
			case 4:
				showFolderDialog();
				break;
			case 5:
				openPreferences();
				break;
			case 6:
				// Ends the whole process at once instead of finishing the activity.
				System.exit(0);
				break;
			case 7:
				openSearch();
				break;
		}

		return true;
	}

	final void openPreferences()
	{
		startActivity(new Intent(mainView, Preferences.class));
	}

	final void openAppManager()
	{
		Intent appManager = new Intent();
		appManager.setClass(this, AppManagerA.class);

		startActivity(appManager);
	}

	final void openTaskManager()
	{
		Intent taskManager = new Intent();
		taskManager.setClass(this, TaskManagerMain.class);
		startActivity(taskManager);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean result;

		// Acts on a back release only after onKeyDown saw the press. With history, it restores the
		// saved folder and scroll position, but only while the file list is showing; otherwise the
		// press is consumed and the history is left alone.
		if (keyCode == KeyEvent.KEYCODE_BACK && backPressed && backMove.size() > 0)
		{

			if (unzipView.isShown()) 
			{
				titleProgressBar.setVisibility(View.VISIBLE);

				ArchiveEntryInfo moveEntry = (ArchiveEntryInfo) backMove.pop();

				unzipView.file = moveEntry.file;
				unzipView.level = moveEntry.kind;
				unzipView.position = moveEntry.size;

				mainView.setTitle(moveEntry.name);

				unzipView.refreshList(0);
				unzipView.setSelection(moveEntry.size);
				exitPrompted = false;
			}

			backPressed = false;

			result = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && backPressed && backMove.size() == 0 && !exitPrompted)
		{
			showToastResource(R.string.press_back, Toast.LENGTH_LONG);

			exitPrompted = true;

			result = true;
		} 
		else if (exitPrompted && keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();

			result = true;
		} 
		else 
		{
			// Any other key cancels a pending exit prompt.
			exitPrompted = false;
			result =  super.onKeyUp(keyCode, event);
		}

		return result;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The tag set on titleIcon decides the end state of each fade: 0 means visible, anything
		// else means gone.
		if (((Integer) titleIcon.getTag()).intValue() == 0) {
			fadeView.setVisibility(View.VISIBLE);
		} else {
			fadeView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Show the dialog with the given id.
	 * @param dialogId The id of the dialog to show.
	 */
	public void fileDialogs(int dialogId) {

		switch (dialogId) {
			case 4:
				String dirType = getResources().getString(R.string.type);

				String fileLabel = getResources().getString(R.string.msg_file);
				String folderLabel = getResources().getString(R.string.msg_folder);

				String typeLabel = "";

				// If menuPos is out of range the type label stays empty. The message below still
				// indexes fileList unless several files are being deleted.
				try {
					typeLabel = ((File) (this.unzipView.fileList.get(menuPos))).isFile() ? fileLabel
							: folderLabel;
				} catch (IndexOutOfBoundsException e) {

				}

				String delete_msg = getResources().getString(R.string.delete_msg) + typeLabel;

				String selected_msg = getResources().getString(R.string.selected_files);

				new AlertDialog.Builder(mainView).setIcon(R.drawable.warning)
				.setTitle(delete_msg)
				.setMessage(
						dirType
						+ " "
						+ (viewState != ViewState.DELETE_MULTIPLE ? (((File) this.unzipView.fileList
								.get(menuPos))).getName()
								: selected_msg))
								.setPositiveButton(R.string.ok,
										new ConfirmDeleteListener(this))
										.setNegativeButton(R.string.cancel,
												new DeleteCancelListener(this))
												.create().show();
				break;
			case 7:
				EditText nameEdit = new EditText(mainView);
				nameEdit.setHint(R.string.new_folder_hint);

				nameEdit.setSingleLine();
				nameEdit.setOnKeyListener(new FolderNameLengthKeyListener(this, nameEdit));

				AlertDialog newFolderDialog = new AlertDialog.Builder(mainView).setIcon(R.drawable.new_folder)
						.setTitle(R.string.new_folder_title).setView(nameEdit).setPositiveButton(R.string.ok,
								new RenameDialogListener(this, nameEdit)).setNegativeButton(R.string.cancel,
										new NewFolderCancelListener(this)).create();

				newFolderDialog.show();

				break;

			case 0:

				AlertDialog menuDialog = new AlertDialog.Builder(mainView).setTitle(R.string.archive_menu_title)
						.setItems(
								unzipView.isSDCardFolder() ? R.array.archive_types
										: R.array.unpack_types,
										new MainMenuClickListener(this)).create();

				menuDialog.show();
				break;

			case 5:
				new AlertDialog.Builder(mainView)
				.setTitle(R.string.info_title)
				.setIcon(R.drawable.about)
				.setMessage(R.string.info_message)
				.setPositiveButton(R.string.ok,
						new InfoOkListener(this)).create().show();
				break;

			case 18:
				AlertDialog zipActionDialog = new AlertDialog.Builder(mainView).setTitle(
						R.string.archive_menu_title).setItems(
								unzipView.isSDCardFolder() ? R.array.archive_menu
										: R.array.pack_menu,
										new Bzip2MenuClickListener(this)).create();

				zipActionDialog.show();


				break;
			case 11:
				AlertDialog zipMenuDialog = new AlertDialog.Builder(mainView).setTitle(
						R.string.archive_menu_title).setItems(
								unzipView.isSDCardFolder() ? R.array.zip_types
										: R.array.zip_types_ns,
										new TarMenuClickListener(this)).create();

				zipMenuDialog.show();

				break;
			case 13:
				EditText editText = new EditText(mainView);

				File rFile = (File) this.unzipView.fileList.get(menuPos);
				String name = rFile.getName();
				String extension = "";

				try {
					// Keeps the suffix from the last '.': "notes.txt" gives ".txt". A name with no
					// '.' makes lastIndexOf return -1, substring throws, and the extension stays
					// empty.
					extension = rFile.getName().substring(
							rFile.getName().lastIndexOf("."));
				} catch (StringIndexOutOfBoundsException e) {
				}

				editText.setSingleLine();
				// The edit field starts with the full name, extension included. The confirm
				// listener receives the original file and the extension.
				editText.setText(name);
				editText.setOnKeyListener(new FileNameLengthKeyListener(this,
						editText));

				AlertDialog renameFileDialog = new AlertDialog.Builder(mainView).setIcon(
						R.drawable.rename).setTitle(R.string.rename_file)
						.setView(editText).setPositiveButton(R.string.ok,
								new RenameClickListener(this, editText, extension, rFile))
								.setNegativeButton(R.string.cancel,
										new RenameCancelListener(this)).create();

				renameFileDialog.show();

				break;
			case 2:
				AlertDialog optionsDialog = new AlertDialog.Builder(mainView).setTitle(R.string.archive_menu_title)
						.setItems(
								unzipView.isSDCardFolder() ? R.array.options
										: R.array.options_ns,
										new OptionsDialogListener(this)).create();

				optionsDialog.show();
				break;
			case 10:
				AlertDialog actionDialog = new AlertDialog.Builder(mainView).setTitle(R.string.archive_menu_title)
						.setItems(
								unzipView.isSDCardFolder() ? R.array.archives
										: R.array.archives_ns,
										new GzipMenuClickListener(this)).create();

				actionDialog.show();
				break;

			case 1:

				EditText archiveNameEdit = new EditText(mainView);
				archiveNameEdit.setHint(R.string.archive_name_hint);

				archiveNameEdit.setSingleLine();
				// The key listener watches the typed archive name, and ArchiveNameConfirmListener
				// reads the final text when OK is pressed.
				archiveNameEdit.setOnKeyListener(new ArchiveNameLengthKeyListener(this, archiveNameEdit));

				new AlertDialog.Builder(mainView).setIcon(R.drawable.rename).setTitle(R.string.archive_name).setView(
						archiveNameEdit).setPositiveButton(R.string.ok,
								new ArchiveNameConfirmListener(this, archiveNameEdit)).setNegativeButton(R.string.cancel,
										new ArchiveNameCancelListener(this))
										.create().show();
				break;

			case 16:
				AlertDialog lzmaDialog = new AlertDialog.Builder(mainView).setTitle(R.string.archive_menu_title).setItems(
						unzipView.isSDCardFolder() ? R.array.lzma_zip_types
								: R.array.options_ns,
								new LzmaMenuClickListener(this)).create();

				lzmaDialog.show();

				break;
			case 15:
				AlertDialog packListDialog = new AlertDialog.Builder(mainView).setItems(R.array.action_menu, 
						new PackMenuClickListener(this)).create();

				packListDialog.show();

				break;
			case 6:
				AlertDialog rarDialog = new AlertDialog.Builder(mainView).setTitle(R.string.archive_menu_title).setItems(
						unzipView.isSDCardFolder() ? R.array.rar_types
								: R.array.rar_types_ns,
								new RarMenuClickListener(this)).create();

				rarDialog.show();

				break;
			case 17:
				AlertDialog actionMenuDialog = new AlertDialog.Builder(mainView).setTitle(R.string.archive_menu_title).setItems(
						unzipView.isSDCardFolder() ? R.array.multi_action_menu
								: R.array.multi_action_menu_ns,
								new ActionMenuClickListener(this)).create();

				actionMenuDialog.show();

				break;
			case 14:

				EditText pwEdit = new EditText(mainView);

				pwEdit.setHint(R.string.PASSWORD_hint);

				pwEdit.setSingleLine();
				// The password typed here goes to ExtractClickListener. Cancel runs
				// BackClickListener.
				pwEdit.setOnKeyListener(new PasswordLengthKeyListener(this, pwEdit));

				AlertDialog passDialog = new AlertDialog.Builder(mainView).setIcon(R.drawable.password).setTitle(R.string.folder_password).setView(pwEdit).setPositiveButton(
						R.string.ok, new ExtractClickListener(this, pwEdit)).setNegativeButton(
								R.string.cancel, new BackClickListener(this))
								.create();
				passDialog.show();
				break;
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		MenuItem archiveMenu = menu
		.findItem(0);

		// Runs each time the menu is about to open. While an operation is pending, the pack item
		// is disabled and a toast explains why.
		if (viewState != ViewState.NEUTRAL_STATE)
		{
			archiveMenu.setEnabled(false);

			showToastResource(R.string.no_action_display, Toast.LENGTH_LONG);

		}
		else
		{
			archiveMenu.setEnabled(true);

		}

		return true;
	}

	@Override
	public void setTitle(CharSequence text)
	{
		titleView.setText(text);
	}

	@Override
	public void onConfigurationChanged(Configuration conf) {

		super.onConfigurationChanged(conf);

		titleView.setWidth(mainView.getWindowManager().getDefaultDisplay().getWidth() - 50);

	}

	private void loadSettings(SharedPreferences prefs)
	{
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 

		DisplayMetrics metrics = new DisplayMetrics(); 

		display.getMetrics(metrics); 

		float screenDensity = metrics.density;

		// These settings are stored in static fields, so they apply to every user of those
		// classes, not only this activity.
		FileManagerApp.sortAscending = prefs.getBoolean("ascending_order", true);
		FileManagerApp.showHidden = prefs.getBoolean("show_hidden", true);
		FileManagerApp.sortOrder = prefs.getString("sort_files_setting", "default");

		ArchiveJob.compressionLevel = prefs.getString("zip_level", "compression");

		// row_setting is stored as a string, and a value that is not a number makes parseInt throw
		// NumberFormatException.
		ItemView.textSize = Integer.parseInt(prefs.getString("row_setting", "17"));

		UnZIPListView.showThumb = prefs.getBoolean("show_thumb", true);

		// Null during the first call from onCreate; fast scroll is set on later calls from
		// onResume.
		if (unzipView != null)
		{
			unzipView.setFastScrollEnabled(UnZIPListView.showThumb);

		}

		// Only row sizes 10, 14 and 17 set an icon size. Any other value keeps the previous
		// FileItem.iconSize. Example: density 1.5 with size 17 gives (int)(44 * 1.5) = 66 px.
		if (ItemView.textSize == 10)
		{
			FileItem.iconSize = (int) (24f * screenDensity);
		}
		else if (ItemView.textSize == 14)
		{
			FileItem.iconSize = (int) (34f * screenDensity);
		}
		else if (ItemView.textSize == 17)
		{
			FileItem.iconSize = (int) (44f * screenDensity);
		}
	}

	final void showFolderDialog() {

		fileDialogs(7);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Records the row first, because the dialogs and renameFile that follow read menuPos, not
		// the menu item.
		menuPos = info.position;
		if (item.getItemId() == FILE_PROPERTIES) {
			showFileProperties(menuPos);
		} else if (item.getItemId() == DELETE_FILE) {
			mainView.fileDialogs(4);
		} else if (item.getItemId() == RENAME_FILE) {

			mainView.fileDialogs(13);

		} else if (item.getItemId() == COPY_FILE) {

			// Copy pushes COPY_STATE so that clearOpState can pop it after the paste. The move
			// branch below only shows the buttons and leaves viewState and the stack unchanged.
			viewState = ViewState.COPY_STATE;
			viewStateStack.push(viewState);
			okFileOpBtn.setVisibility(View.VISIBLE);
			okFileOpBtn.setText(mainView.getResources().getString(
					R.string.msg_paste));

			fileOpCancelBtn.setVisibility(View.VISIBLE);

			pendingFile = (File) unzipView.fileList.get(mainView.menuPos);

		} else if (item.getItemId() == MOVE_FILE) {
			okFileOpBtn.setVisibility(View.VISIBLE);

			okFileOpBtn
			.setText(mainView.getResources().getString(R.string.move_here));
			fileOpCancelBtn.setVisibility(View.VISIBLE);

			pendingFile = (File) unzipView.fileList.get(mainView.menuPos);

		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, FILE_PROPERTIES, 0, R.string.file_properties);
		menu.add(0, DELETE_FILE, 1, R.string.delete_file);
		menu.add(0, RENAME_FILE, 2, R.string.rename_file);

		menu.add(0, COPY_FILE, 3, R.string.copy_file);
		menu.add(0, MOVE_FILE, 4, R.string.move_file);

		// Id 5 has no branch in onContextItemSelected, so this item only closes the menu.
		menu.add(0, 5, 5, R.string.close);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK is handled, and it shows the returned FILE_NAME extra
		// as a toast.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			showToast(data.getStringExtra("FILE_NAME"), Toast.LENGTH_LONG);
		}
	}

	/**
	 * Runs DeleteFileRunnable on a new thread, so deletion never blocks the UI.
	 */
	void deleteFile(File file) {
		DeleteFileRunnable deleteRunnable = new DeleteFileRunnable(this, file);
		Thread deleteThread = new Thread(deleteRunnable);
		deleteThread.start();

	}

	void showOverwriteConfirm(File file, String fileName) {
		new AlertDialog.Builder(mainView).setIcon(R.drawable.warning)
		.setTitle(R.string.overwrite_file)
		.setMessage(R.string.overwrite_confirm)
		.setPositiveButton(R.string.overwrite, new OverwriteConfirmListener(this, file, fileName))
		.setNegativeButton(R.string.close, new OverwriteCloseListener(this))
		.create().show();
	}

	void renameFile(File file, String fileName, boolean showMessage) {
		String result = "";

		String directory = "";

		// Every branch of this expression gives the parent folder followed by a slash, so the new
		// file always stays in the same folder.
		directory = file.isFile() && !showMessage ? file.getParent() + "/" : (file.isFile() && showMessage ? file.getParent() + "/" : file.getParent() + "/");

		File newFile = new File(directory + fileName);

		if (file.renameTo(newFile)) {
			result = newFile.isDirectory() ? getResources().getString(
			R.string.folder_moved) : getResources().getString(
			R.string.file_moved);

			FileManagerApp appHelper = new FileManagerApp(getResources());

			// On success the adapter row and the fileList entry at menuPos are both replaced.
			// menuPos must still point at the renamed file, or another row would be overwritten.
			unzipView.itemAdapter.removeItem(menuPos);
			unzipView.itemAdapter.insertItem(menuPos,
					new FileItem((newFile.isDirectory()) ? BitmapFactory
							.decodeResource(getResources(),
						R.drawable.folder) : appHelper
						.getFileBitmap(newFile, getResources()),
						newFile.getName(), (newFile.isDirectory()) ? "" : appHelper
								.formatFileSize(newFile), false));

			unzipView.fileList.remove(menuPos);
			unzipView.fileList.add(menuPos, newFile);
			unzipView.itemAdapter.notifyDataSetChanged();

		} else {
			result = newFile.isDirectory() ? getResources().getString(
			R.string.error_folder_moved) : getResources().getString(
			R.string.error_file_moved);
		}

		// The same toast path reports both success and failure. The wording depends on whether the
		// new path is a directory.
		showToast(result, Toast.LENGTH_SHORT);
	}

	@Override
	public void zipActionResult(int result)
	{
		handler.post(new ZipDoneRunnable(this, result));
	}

	@Override
	public void unzipResult(final int processState) 
	{
		handler.post(new FinishProgressTask(this, processState));

		// Unregisters after posting, so the job sends no further results to this activity.
		archiveJob.removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the first event of a held back key is consumed here, which stops the default back
		// action. onKeyUp then decides between navigating, prompting and finishing.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.backPressed = true;
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

}
