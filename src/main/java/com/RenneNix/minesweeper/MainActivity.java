/*
 * Runs a Minesweeper game on one Android screen, whose start, mode-choice, game and results pages
 * are LinearLayouts switched by visibility. Choosing a mode fills two parallel row-major lists
 * through generationGameField, setBombInGameField and setHintInGameField: alGameField holds cell
 * values and alGameFieldStatus holds cell states. Each tap changes those lists through
 * openEmptyCell or showCellAllBombsInGameField, then renderGameField rebuilds the cell views from
 * them, refreshes the bomb counter and checks for a win. A Timer task ticks every 50 ms and
 * redraws the elapsed time in digit images while neither the loss flag nor the win flag is set.
 * Finished times are inserted into a local SQLite table through DBHelper and read back, sorted per
 * mode, into three tabbed result lists.
 */
package com.RenneNix.minesweeper;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game state lives in static fields, namely the two cell lists and the over, win and first-bomb
 * values, so the static helper methods can read and change it without an instance. UI click
 * handlers and the Timer thread read the same flags.
 */
public class MainActivity extends Activity {
	LinearLayout.LayoutParams lp;
	DialogFragment dfWin;
	DialogFragment dfWinSaveResult;
	LinearLayout lnStartPage, lnStartPageHeader, lnStartPageEmptyTop, lnBtPlay, lnBtResults, lnBtExit,
	lnStartPageEmptyBottom, lnChooseModePage, lnChooseModeHeader, lnChooseModeField, lnChooseModePageEmptyTop,
	lnBtBeginner, lnBtAmateur, lnBtPro, lnChooseModePageEmptyBottom, lnGamePage, lnGamePageField, lnGamePageRow1, 
	lnGamePageRow2, lnGamePageRow3, lnGamePageRow4, lnGamePageRow5, lnGamePageRow6, lnGamePageRow7, lnGamePageRow8, 
	lnGamePageRow9, lnGamePageRow10, lnGamePageRow11, lnGamePageRow12, lnGamePageRow13, lnGamePageRow14, lnGamePageRow15,
	lnGamePageRow16, lnRow, lnCell, lnResultsPage, lnResultsPageHeader, lnBestResults,
	lnNumField, lnNum3, lnNum2, lnNum1, lnCellBomb, lnCellRetry, lnTimeNumField, lnTimeHourNum2, 
	lnTimeHourNum1, lnTimeHourSeparator, lnTimeMinuteNum2, lnTimeMinuteNum1, lnTimeMinuteSeparator,
	lnTimeSecondNum2, lnTimeSecondNum1, lnBackInGamePage, lnGamePageHeader, lnBackInResultsPage,
	lnBackInChooseModePage;
	TextView tvResultsLabel, tvModesLabel, tvGetId;
	ListView lvEasyResults, lvMediumResults, lvHardResults;
	PowerManager pm;
	PowerManager.WakeLock wl;
	static View view;
	private Timer mTimer;
	private MyTimerTask myTimerTask;
	TabHost tabHost;
	Button btAddLnGameField, btClearGameField, btBackInGamePage, btPlay, btResults, btExit, btBeginner, btAmateur, 
	btPro, btBackInChooseModePage;
	TextView tvEasyResults, tvMediumResults, tvHardResults;
	BoxAdapter boxAdapter;
	
	final String LOG_TAG = "myLogs";
	/**
	 * Player name written with each saved result; an empty value is replaced with "<unknown>" at
	 * save time.
	 */
	String nameUser = "";
	
	/**
	 * Parallel lists filled by loadUsersWithResults. Each name list holds player names for one
	 * mode, and the matching Result list holds that player's time, as a string of milliseconds, at
	 * the same index.
	 */
	ArrayList alUsersOfModeEasy = new ArrayList(); 
	ArrayList alUsersOfModeEasyResult = new ArrayList();
	ArrayList alUsersOfModeMedium = new ArrayList();
	ArrayList alUsersOfModeMediumResult = new ArrayList();
	ArrayList alUsersOfModeHard = new ArrayList();
	ArrayList alUsersOfModeHardResult = new ArrayList();
	
	/**
	 * Player names read by loadUsers, grouped so each name appears once.
	 */
	ArrayList alUsers = new ArrayList();
	/**
	 * Cell values in row-major order (index = row * cols + col): 0 to 8 is the number of
	 * neighbouring bombs, and 9 marks a bomb.
	 */
	static ArrayList<Integer> alGameField;
	/**
	 * Per-cell state kept index for index with alGameField; the state values are listed at
	 * showCellInGameField2.
	 */
	static ArrayList<Integer> alGameFieldStatus;
	/**
	 * Row models (rank, name, time) handed to a BoxAdapter for each result tab.
	 */
	ArrayList<UserInformation> usersEasy = new ArrayList<UserInformation>();
	ArrayList<UserInformation> usersMedium = new ArrayList<UserInformation>();
	ArrayList<UserInformation> usersHard = new ArrayList<UserInformation>();
	/**
	 * Shared click handler set on every cell view; it finds the tapped cell by view id, which
	 * equals the cell's list index.
	 */
	View.OnClickListener onClickListener;
	DBHelper dbHelper;
	DisplayMetrics displayMetrics;

	/**
	 * Screen size in pixels, read once in onCreate and used for every layout size.
	 */
	float width = 0, height = 0;
	/**
	 * Running cell index while grid views are built; it becomes each cell view's id.
	 */
	int iLn = 0;
	float gameHeaderHeight = 0, gameFieldWidth = 0, gameFieldHeight = 0;
	/**
	 * modeGame is 0 while no game is on screen and 1, 2 or 3 for the three difficulties; every
	 * game method uses it to pick grid size and bomb count.
	 */
	int countCellsCol = 20, countCellsRow = 20, modeGame = 0;
	/**
	 * Grid sizes per mode: 10x10 = 100 cells, 15x15 = 225 cells, and 20 rows by 16 columns = 320
	 * cells.
	 */
	static int countRowsBeginner = 10, countColsBeginner = 10, countRowsAmateur = 15, countColsAmateur = 15,
			countRowsPro = 20, countColsPro = 16;
	/**
	 * Bomb counts per mode. flagCellBombMark is 1 when taps place or remove flags instead of
	 * opening cells.
	 */
	int countBombsForBeginner = 16, countBombsForAmateur = 26, countBombsForPro = 38, flagCellBombMark = 0;
	/**
	 * Once set to 1, flagGameOver or flagGameWin blocks cell taps and freezes the clock.
	 * indexFirstBomb is the bomb tapped to lose and is drawn red. countNotMarkBombs is the mode's
	 * bomb count minus the flags placed, shown on the three-digit counter.
	 */
	static int flagGameOver = 0, indexFirstBomb = 0, countNotMarkBombs = 0, flagGameWin = 0;
	float mainGameButtonSize = 0;
	/**
	 * timeLong is the game start in epoch milliseconds and deltaTime the milliseconds elapsed
	 * since then. The RetryCell pair times the 200 ms pressed image of the retry button.
	 */
	long timeLong = 0, deltaTime = 0, timeLongRetryCell = 0, deltaTimeRetryCell = 0;
	/**
	 * Set to 1 while the retry button shows its pressed image; the timer tick clears it.
	 */
	int flagCellRetryPressed = 0;
	/**
	 * RGB components for the page background, header, tabs and selected tab.
	 */
	int colorMainFonR = 224, colorMainFonG = 247, colorMainFonB = 250, colorHeaderR = 0, colorHeaderG = 184, 
			colorHeaderB = 212, colorTabR = 38, colorTabG = 50, colorTabB = 56, colorTabChooseR = 255, 
			colorTabChooseG = 171, colorTabChooseB = 145;
	private AdView adView;
	
	/**
	 * Cancels the Timer so its task stops posting clock updates after the activity is gone.
	 */
	@Override
	public void onDestroy() {
		adView.destroy();
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		if (!wl.isHeld()) wl.acquire();
	}
	
	@Override
	protected void onPause() {
		adView.pause();
		wl.release();
		super.onPause();
	}
	
	
	
	/**
	 * Builds all pages in one pass: sizes views from the display metrics, sets colours and wires
	 * button listeners. onClickListener is assigned at the end; cell views receive it only later,
	 * when generationGameField or renderGameField runs from a mode or retry button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		
		adView = (AdView) findViewById(R.id.adView1);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
		
		// All sizes below are computed once from the portrait display metrics.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on at full brightness while the activity is in the foreground.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
						"SCREEN_BRIGHT_WAKE_LOCK");
		wl.acquire();
		mTimer = new Timer();
		myTimerTask = new MyTimerTask();
		// First tick after 1 s, then every 50 ms on the Timer's background thread; the task posts
		// its view changes to the UI thread.
		mTimer.schedule(myTimerTask, 1000, 50);
		dfWin = new DialogWin();
		dfWinSaveResult = new DialogSaveResult();
		
		dbHelper = new DBHelper(this);
		// Opening a writable database makes DBHelper create the Records table on first run; the
		// cursor and helper are closed straight away.
		dbHelper.getWritableDatabase().query("Records", null, null, null, null, null, null).close();
		dbHelper.close();
		
		tvEasyResults = (TextView) findViewById(R.id.tvEasyResults);
		tvMediumResults = (TextView) findViewById(R.id.tvMediumResults);
		tvHardResults = (TextView) findViewById(R.id.tvHardResults);
		
		lvEasyResults = (ListView) findViewById(R.id.lvEasyResults);
		lvMediumResults = (ListView) findViewById(R.id.lvMediumResults);
		lvHardResults = (ListView) findViewById(R.id.lvHardResults);
		lnBestResults = (LinearLayout) findViewById(R.id.lnBestResults);
				
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// setup() must run before tabs are added when the TabHost comes from findViewById rather
		// than from a TabActivity.
		tabHost.setup();
		
		LayoutInflater ltabHost = getLayoutInflater();
		View vTab1 = ltabHost.inflate(R.layout.vkladka_beginner, null);
		View vTab2 = ltabHost.inflate(R.layout.vkladka_amateur, null);
		View vTab3 = ltabHost.inflate(R.layout.vkladka_pro, null);
		TabSpec tsTab1;
		// Each tab shows one results container (tab1 to tab3) under an inflated indicator view.
		tsTab1 = tabHost.newTabSpec("tag1");
		tsTab1.setContent(R.id.tab1);
		tsTab1.setIndicator(vTab1);
		tabHost.addTab(tsTab1);
		
		tsTab1 = tabHost.newTabSpec("tag2");
		tsTab1.setContent(R.id.tab2);
		tsTab1.setIndicator(vTab2);
		tabHost.addTab(tsTab1);
		
		tsTab1 = tabHost.newTabSpec("tag3");
		tsTab1.setContent(R.id.tab3);
		tsTab1.setIndicator(vTab3);
		tabHost.addTab(tsTab1);
		
		tabHost.setCurrentTab(0);
		// Paints every tab in the normal tab colour, then repaints the current tab in the
		// highlight colour; the listener below repeats this on each tab change.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundColor(Color.rgb(colorTabR, colorTabG, colorTabB));
					if (tabHost.getCurrentTab() == i) {
						tabHost.getTabWidget().getChildAt(i)
								.setBackgroundColor(Color.rgb(colorTabChooseR, colorTabChooseG, colorTabChooseB));
					}
				}
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabHost.getTabWidget().getChildAt(i)
							.setBackgroundColor(Color.rgb(colorTabR, colorTabG, colorTabB));
					if (tabHost.getCurrentTab() == i) {
						tabHost.getTabWidget().getChildAt(i)
								.setBackgroundColor(Color.rgb(colorTabChooseR, colorTabChooseG, colorTabChooseB));
					}
				}
			}
		});
		
		displayMetrics = getResources().getDisplayMetrics();
		width = displayMetrics.widthPixels;
		height = displayMetrics.heightPixels;
		// With a 1920-pixel-tall screen, the header is 192 px and the game field 1536 px; the
		// field width is the full screen width.
		gameHeaderHeight = height * 0.1F;
		gameFieldWidth = width;
		gameFieldHeight = height * 0.8F;
		
		alGameField = new ArrayList<Integer>();
		alGameFieldStatus = new ArrayList<Integer>();
		
		tvGetId = (TextView) findViewById(R.id.tvGetId);
		
		lnStartPage = (LinearLayout) findViewById(R.id.lnStartPage);
		lnStartPageHeader = (LinearLayout) findViewById(R.id.lnStartPageHeader);
		lnStartPageEmptyTop = (LinearLayout) findViewById(R.id.lnStartPageEmptyTop);
		lnBtPlay = (LinearLayout) findViewById(R.id.lnBtPlay);
		lnBtResults = (LinearLayout) findViewById(R.id.lnBtResults);
		lnBtExit = (LinearLayout) findViewById(R.id.lnBtExit);
		lnStartPageEmptyBottom = (LinearLayout) findViewById(R.id.lnStartPageEmptyBottom);
		
		lnChooseModePage = (LinearLayout) findViewById(R.id.lnChooseModePage);
		lnChooseModeHeader = (LinearLayout) findViewById(R.id.lnChooseModeHeader);
		lnChooseModeField = (LinearLayout) findViewById(R.id.lnChooseModeField);
		lnChooseModePageEmptyTop = (LinearLayout) findViewById(R.id.lnChooseModePageEmptyTop);
		lnBtBeginner = (LinearLayout) findViewById(R.id.lnBtBeginner);
		lnBtAmateur = (LinearLayout) findViewById(R.id.lnBtAmateur);
		lnBtPro = (LinearLayout) findViewById(R.id.lnBtPro);
		lnChooseModePageEmptyBottom = (LinearLayout) findViewById(R.id.lnChooseModePageEmptyBottom);
		
		lnGamePage = (LinearLayout) findViewById(R.id.lnGamePage);
		
		lnResultsPage = (LinearLayout) findViewById(R.id.lnResultsPage);
		lnResultsPageHeader = (LinearLayout) findViewById(R.id.lnResultsPageHeader);
		
		tvResultsLabel = (TextView) findViewById(R.id.tvResultsLabel);
		tvModesLabel  = (TextView) findViewById(R.id.tvModesLabel);
		
		lnGamePageHeader = (LinearLayout) findViewById(R.id.lnGamePageHeader);
		
		// The four headers share one LayoutParams object; each later size group gets a new one.
		lp = new LinearLayout.LayoutParams((int)width, (int)(gameHeaderHeight));
		lnStartPageHeader.setLayoutParams(lp);
		lnChooseModeHeader.setLayoutParams(lp);
		lnGamePageHeader.setLayoutParams(lp);
		lnResultsPageHeader.setLayoutParams(lp);
		
		// The start and mode pages split the space under the header into six equal rows, for
		// example (1920 - 192) / 6 = 288 px each.
		lp = new LinearLayout.LayoutParams((int)width, (int)((height - gameHeaderHeight)/6));
		lnStartPageEmptyTop.setLayoutParams(lp);
		lnBtPlay.setLayoutParams(lp);
		lnBtResults.setLayoutParams(lp);
		lnBtExit.setLayoutParams(lp);
		lnStartPageEmptyBottom.setLayoutParams(lp);
		lnChooseModePageEmptyTop.setLayoutParams(lp);
		lnBtBeginner.setLayoutParams(lp);
		lnBtAmateur.setLayoutParams(lp);
		lnBtPro.setLayoutParams(lp);
		lnChooseModePageEmptyBottom.setLayoutParams(lp);
			
		lnGamePageField = (LinearLayout) findViewById(R.id.lnGamePageField);
		lp = new LinearLayout.LayoutParams((int) width, (int)gameFieldHeight);
		lnChooseModeField.setLayoutParams(lp);
		lnGamePageField.setLayoutParams(lp);
			
		// Header icons are half the header height, for example 96 px for a 192 px header; the
		// counters below are measured in this unit.
		mainGameButtonSize = gameHeaderHeight * 0.5F;
			
		lnCellBomb = (LinearLayout) findViewById(R.id.lnCellBomb);
		lp = new LinearLayout.LayoutParams((int)mainGameButtonSize, (int)mainGameButtonSize);
		lnCellBomb.setLayoutParams(lp);
		
		
		lnStartPageHeader.setBackgroundColor(Color.rgb(colorHeaderR, colorHeaderG, colorHeaderB));
		lnChooseModeHeader.setBackgroundColor(Color.rgb(colorHeaderR, colorHeaderG, colorHeaderB));
		lnGamePageHeader.setBackgroundColor(Color.rgb(colorHeaderR, colorHeaderG, colorHeaderB));
		lnResultsPageHeader.setBackgroundColor(Color.rgb(colorHeaderR, colorHeaderG, colorHeaderB));
		
		lnStartPage.setBackgroundColor(Color.rgb(colorMainFonR, colorMainFonG, colorMainFonB));
		lnChooseModePage.setBackgroundColor(Color.rgb(colorMainFonR, colorMainFonG, colorMainFonB));
		lnChooseModeField.setBackgroundColor(Color.rgb(colorMainFonR, colorMainFonG, colorMainFonB));
		lnGamePage.setBackgroundColor(Color.rgb(colorMainFonR, colorMainFonG, colorMainFonB));
		lnGamePageField.setBackgroundColor(Color.rgb(colorMainFonR, colorMainFonG, colorMainFonB));
		lnResultsPage.setBackgroundColor(Color.rgb(colorMainFonR, colorMainFonG, colorMainFonB));
		

		//для page старта//
		
		btPlay = (Button) findViewById(R.id.btPlay);
		btResults = (Button) findViewById(R.id.btResults);
		btExit = (Button) findViewById(R.id.btExit);
		
		btPlay.setWidth((int)((width * 0.5F)));
		btResults.setWidth((int)((width * 0.5F)));
		btExit.setWidth((int)((width * 0.5F)));
		
		// Play resets the cell lists and the loss and win flags, turns mark mode off with its off
		// image, and loads player names before the mode page appears.
		btPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lnStartPage.setVisibility(lnStartPage.GONE);
				lnChooseModePage.setVisibility(lnChooseModePage.VISIBLE);
				alGameField.clear();
				alGameFieldStatus.clear();
				flagCellBombMark = 0;
				flagGameOver = 0;
				indexFirstBomb = 0;
				flagGameWin = 0;
				if (flagCellBombMark == 0) {
					lnCellBomb.setBackgroundResource(R.drawable.flag_bomb_cell_lock);
				} else {
					lnCellBomb.setBackgroundResource(R.drawable.flag_bomb_cell);
				}
				loadUsers();
			}
		});

		btResults.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lnStartPage.setVisibility(lnStartPage.GONE);
				lnResultsPage.setVisibility(lnResultsPage.VISIBLE);
				loadUsersWithResults();
			}
		});

		btExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.finish();
			}
		});

		///для page выбора режима////
		
		btBeginner = (Button) findViewById(R.id.btBeginner);
		// Each mode button fixes modeGame, builds a fresh board, sets the counter to the mode's
		// bomb count and renders. The clock start is taken last, so timing begins once the board
		// is drawn.
		btBeginner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lnChooseModePage.setVisibility(lnChooseModePage.GONE);
				lnGamePage.setVisibility(lnGamePage.VISIBLE);
				modeGame = 1;
				generationGameField(modeGame);
				countNotMarkBombs = countBombsForBeginner;
				renderGameField(modeGame);
				timeLong = System.currentTimeMillis();
			}
		});
		btAmateur = (Button) findViewById(R.id.btAmateur);
		btAmateur.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lnChooseModePage.setVisibility(lnChooseModePage.GONE);
				lnGamePage.setVisibility(lnGamePage.VISIBLE);
				modeGame = 2;
				generationGameField(modeGame);
				countNotMarkBombs = countBombsForAmateur;
				renderGameField(modeGame);
				timeLong = System.currentTimeMillis();
			}
		});
		btPro = (Button) findViewById(R.id.btPro);
		btPro.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lnChooseModePage.setVisibility(lnChooseModePage.GONE);
				lnGamePage.setVisibility(lnGamePage.VISIBLE);
				modeGame = 3;
				generationGameField(modeGame);
				countNotMarkBombs = countBombsForPro;
				renderGameField(modeGame);
				timeLong = System.currentTimeMillis();
			}
		});
		
		btBeginner.setWidth((int)((width * 0.5F)));
		btAmateur.setWidth((int)((width * 0.5F)));
		btPro.setWidth((int)((width * 0.5F)));
		
		lnBackInChooseModePage = (LinearLayout) findViewById(R.id.lnBackInChooseModePage);
		lp = new LinearLayout.LayoutParams((int) mainGameButtonSize, (int) mainGameButtonSize);
		lnBackInChooseModePage.setLayoutParams(lp);
		// The label gets the width left after two icon-sized slots, for example 1080 - 2 * 96 =
		// 888 px.
		tvModesLabel.setWidth((int)(width - mainGameButtonSize * 2));
		lnBackInChooseModePage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lnStartPage.setVisibility(lnStartPage.VISIBLE);
				lnChooseModePage.setVisibility(lnChooseModePage.GONE);
			}
		});

		btBackInChooseModePage = (Button) findViewById(R.id.btBackInChooseModePage);
		btBackInChooseModePage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lnStartPage.setVisibility(lnStartPage.VISIBLE);
				lnChooseModePage.setVisibility(lnChooseModePage.GONE);
			}
		});

		// для page игры //
		
		lnBackInGamePage = (LinearLayout) findViewById(R.id.lnBackInGamePage);
		lp = new LinearLayout.LayoutParams((int) mainGameButtonSize, (int) mainGameButtonSize);
		lnBackInGamePage.setLayoutParams(lp);
		// Leaving the game page sets modeGame to 0 and drops the cell views. The two lists keep
		// their contents until the next Play or board generation clears them.
		lnBackInGamePage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lnStartPage.setVisibility(LinearLayout.VISIBLE);
				lnChooseModePage.setVisibility(LinearLayout.GONE);
				lnGamePage.setVisibility(LinearLayout.GONE);
				modeGame = 0;
				LinearLayout parent = (LinearLayout) findViewById(R.id.lnGamePageField);
				parent.removeAllViews();
			}
		});
		
		lnCellRetry = (LinearLayout) findViewById(R.id.lnCellRetry);
		// Reuses the icon-sized params built for the back button just above.
		lnCellRetry.setLayoutParams(lp);
		// Restarts in the same mode: clears the lists and flags, regenerates and renders, restarts
		// the clock and shows the pressed retry image. The timer tick swaps the image back once
		// 200 ms have passed since timeLongRetryCell.
		lnCellRetry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lnCellRetry.setBackgroundResource(R.drawable.retry_cell_pressed);
				alGameField.clear();
				alGameFieldStatus.clear();
				flagCellBombMark = 0;
				flagGameOver = 0;
				indexFirstBomb = 0;
				flagGameWin = 0;
				if (flagCellBombMark == 0) {
					lnCellBomb.setBackgroundResource(R.drawable.flag_bomb_cell_lock);
				} else {
					lnCellBomb.setBackgroundResource(R.drawable.flag_bomb_cell);
				}
				generationGameField(modeGame);
				if (modeGame == 1) {
					countNotMarkBombs = countBombsForBeginner;
				}
				if (modeGame == 2) {
					countNotMarkBombs = countBombsForAmateur;
				}
				if (modeGame == 3) {
					countNotMarkBombs = countBombsForPro;
				}
				renderGameField(modeGame);
				timeLong = System.currentTimeMillis();
				timeLongRetryCell = timeLong;
				deltaTimeRetryCell = 0;
				flagCellRetryPressed = 1;
			}
		});
		
		// Toggles mark mode between 1 and 0 and shows the matching image; the cell click handler
		// reads this flag on every tap.
		lnCellBomb.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (flagCellBombMark == 0) {
					flagCellBombMark = 1;
				} else {
					flagCellBombMark = 0;
				}
				if (flagCellBombMark == 0) {
					lnCellBomb.setBackgroundResource(R.drawable.flag_bomb_cell_lock);
				} else {
					lnCellBomb.setBackgroundResource(R.drawable.flag_bomb_cell);
				}
			}
		});

		lnNumField = (LinearLayout) findViewById(R.id.lnNumField);
		lnNum3 = (LinearLayout) findViewById(R.id.lnNum3);
		lnNum2 = (LinearLayout) findViewById(R.id.lnNum2);
		lnNum1 = (LinearLayout) findViewById(R.id.lnNum1);
		// The bomb counter is two icons wide, split into three digit slots; with a 96 px icon that
		// is 192 px in all and 64 px per digit.
		lp = new LinearLayout.LayoutParams((int) mainGameButtonSize * 2, (int) mainGameButtonSize);
		lnNumField.setLayoutParams(lp);
		lp = new LinearLayout.LayoutParams((int) ((mainGameButtonSize * 2) / 3), (int) mainGameButtonSize);
		lnNum3.setLayoutParams(lp);
		lnNum2.setLayoutParams(lp);
		lnNum1.setLayoutParams(lp);
		
		lnTimeNumField = (LinearLayout) findViewById(R.id.lnTimeNumField);
		lnTimeHourNum2 = (LinearLayout) findViewById(R.id.lnTimeHourNum2);
		lnTimeHourNum1 = (LinearLayout) findViewById(R.id.lnTimeHourNum1);
		lnTimeHourSeparator = (LinearLayout) findViewById(R.id.lnTimeHourSeparator);
		lnTimeMinuteNum2 = (LinearLayout) findViewById(R.id.lnTimeMinuteNum2);
		lnTimeMinuteNum1 = (LinearLayout) findViewById(R.id.lnTimeMinuteNum1);
		lnTimeMinuteSeparator = (LinearLayout) findViewById(R.id.lnTimeMinuteSeparator);
		lnTimeSecondNum2 = (LinearLayout) findViewById(R.id.lnTimeSecondNum2);
		lnTimeSecondNum1 = (LinearLayout) findViewById(R.id.lnTimeSecondNum1);
		
		// The clock field is 4.5 icons wide: six digit slots of 4 icons / 6 each plus two
		// separators of a quarter icon each, for example 6 * 64 + 2 * 24 = 432 px = 96 * 4.5.
		lp = new LinearLayout.LayoutParams((int) (mainGameButtonSize * 4 + mainGameButtonSize * 0.5F), (int) mainGameButtonSize);
		lnTimeNumField.setLayoutParams(lp);
		lp = new LinearLayout.LayoutParams((int) ((mainGameButtonSize * 4) / 6), (int) mainGameButtonSize);
		lnTimeHourNum2.setLayoutParams(lp);
		lnTimeHourNum1.setLayoutParams(lp);
		lnTimeMinuteNum2.setLayoutParams(lp);
		lnTimeMinuteNum1.setLayoutParams(lp);
		lnTimeSecondNum2.setLayoutParams(lp);
		lnTimeSecondNum1.setLayoutParams(lp);
		lp = new LinearLayout.LayoutParams((int) ((mainGameButtonSize * 0.5F) / 2), (int) mainGameButtonSize);
		lnTimeHourSeparator.setLayoutParams(lp);
		lnTimeMinuteSeparator.setLayoutParams(lp);
		
		btAddLnGameField = (Button) findViewById(R.id.buttonAddLn);
		// Appends another generated grid to the field without removing the views already there;
		// the call clears and refills both lists.
		btAddLnGameField.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				generationGameField(modeGame);
			}
		});
		btClearGameField = (Button) findViewById(R.id.buttonDeleteAllLn);
		// Removes every row view from the game field and leaves the two lists unchanged.
		btClearGameField.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				LinearLayout parent = (LinearLayout) findViewById(R.id.lnGamePageField);
				parent.removeAllViews();
			}
		});

		//page результатов//
		
		lnBackInResultsPage = (LinearLayout) findViewById(R.id.lnBackInResultsPage);
		lp = new LinearLayout.LayoutParams((int) mainGameButtonSize, (int) mainGameButtonSize);
		lnBackInResultsPage.setLayoutParams(lp);
		tvResultsLabel.setWidth((int)(width - mainGameButtonSize * 2));
		lnBackInResultsPage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				lnStartPage.setVisibility(LinearLayout.VISIBLE);
				lnResultsPage.setVisibility(LinearLayout.GONE);
				lnGamePage.setVisibility(LinearLayout.GONE);
			}
		});
		
		// Handles a tap on a cell and ignores it once the game is lost or won. The loop matches
		// the view id against indices below 800, and every grid here has at most 320 cells.
		onClickListener = new OnClickListener() {
			public void onClick(View v) {
				if (flagGameOver == 0 && flagGameWin == 0) {
					for (int i = 0; i < 800; i++) {
						if (v.getId() == i) {
							// Open mode: a flagged cell (state 2) cannot be opened. A bomb reveals
							// all bombs, ends the game and records this index so the cell renders
							// red. Any other value opens the cell and, when it holds 0, floods
							// outward through openEmptyCell.
							if (flagCellBombMark == 0) {
								if (alGameFieldStatus.get(i) != 2) {
									alGameFieldStatus.set(i, 1);
									if (alGameField.get(i) == 9) {
										showCellAllBombsInGameField();
										indexFirstBomb = i;
									}
									if (alGameField.get(i) != 9) {
										openEmptyCell(modeGame, i);
									}
								}
							}
							// Mark mode: a closed cell gets a flag only while unplaced flags
							// remain, and a flagged cell goes back to closed; open cells are left
							// alone. For example, with 16 bombs and 16 flags placed,
							// countNotMarkBombs is 0 and no further cell is flagged.
							if (flagCellBombMark == 1) {
								if (alGameFieldStatus.get(i) == 0) {
									if (countNotMarkBombs > 0) {
										alGameFieldStatus.set(i, 2);
										countNotMarkBombs = countNotMarkBombs - 1;
									}
								} else if (alGameFieldStatus.get(i) == 2) {
									alGameFieldStatus.set(i, 0);
									countNotMarkBombs = countNotMarkBombs + 1;
								}
							}
						}
					}
					// Every accepted tap redraws the whole grid from the lists, which also
					// recomputes the counter and checks for a win.
					renderGameField(modeGame);
				} else {
					return;
				}
			}
		};
	} 
	
	
	//генерация игрового поля//
	public void generationGameField(int modeGame) {
		// Builds rows of closed cell views into lnGamePageField and appends a 0 value and a 0
		// state for each cell, then places bombs and computes neighbour counts. Existing children
		// of the field are not removed; the mode and retry handlers follow this call with
		// renderGameField, which clears and rebuilds the field. A modeGame outside 1 to 3 leaves
		// both lists empty.
		iLn = 0;
		
		alGameField.clear();
		alGameFieldStatus.clear();
		
		if (modeGame == 1) {
			for (int j = 0; j < countRowsBeginner; j++) {
				lnRow = new LinearLayout(this);
				// Cells are squares of width / cols, for example 1080 / 10 = 108 px for Beginner;
				// each row is full width and one cell tall.
				lp = new LinearLayout.LayoutParams((int) gameFieldWidth, (int) (gameFieldWidth / countColsBeginner));
				lnRow.setLayoutParams(lp);
				// Row ids start at 10000, so they stay apart from cell ids, which run from 0 to
				// the cell count minus one.
				lnRow.setId(j + 10000);
				for (int i = 0; i < countColsBeginner; i++) {
					lnCell = new LinearLayout(this);
					lp = new LinearLayout.LayoutParams((int) (gameFieldWidth / countColsBeginner),
							(int) (gameFieldWidth / countColsBeginner));
					lnCell.setLayoutParams(lp);
					lnCell.setBackgroundResource(R.drawable.closed_cell);
					lnCell.setId(iLn);
					iLn++;
					lnCell.setOnClickListener(onClickListener);
					lnRow.addView(lnCell);
					alGameField.add(0);
					alGameFieldStatus.add(0);
				}
				lnGamePageField.addView(lnRow);
			}
			// Bombs must be placed before setHintInGameField runs, because it counts the 9s around
			// each cell. The list must already hold one entry per cell, since placement writes by
			// index.
			setBombInGameField(countBombsForBeginner, alGameField.size());
			setHintInGameField(modeGame);
		}
		
		if (modeGame == 2) {
			for (int j = 0; j < countRowsAmateur; j++) {
				LinearLayout lnRow = new LinearLayout(this);
				lp = new LinearLayout.LayoutParams((int) gameFieldWidth, (int) (gameFieldWidth / countColsAmateur));
				lnRow.setLayoutParams(lp);
				lnRow.setId(j + 10000);
				for (int i = 0; i < countColsAmateur; i++) {
					LinearLayout lnCell = new LinearLayout(this);
					lp = new LinearLayout.LayoutParams((int) (gameFieldWidth / countColsAmateur),
							(int) (gameFieldWidth / countColsAmateur));
					lnCell.setLayoutParams(lp);
					lnCell.setBackgroundResource(R.drawable.closed_cell);
					lnCell.setId(iLn);
					iLn++;
					lnCell.setOnClickListener(onClickListener);
					alGameField.add(0);
					alGameFieldStatus.add(0);
					lnRow.addView(lnCell);
				}
				lnGamePageField.addView(lnRow);
			}
			setBombInGameField(countBombsForAmateur, alGameField.size());
			setHintInGameField(modeGame);
		}

		if (modeGame == 3) {
			for (int j = 0; j < countRowsPro; j++) {
				LinearLayout lnRow = new LinearLayout(this);
				lp = new LinearLayout.LayoutParams((int) gameFieldWidth, (int) (gameFieldWidth / countColsPro));
				lnRow.setLayoutParams(lp);
				lnRow.setId(j + 10000);
				for (int i = 0; i < countColsPro; i++) {
					LinearLayout lnCell = new LinearLayout(this);
					lp = new LinearLayout.LayoutParams((int) (gameFieldWidth / countColsPro),
							(int) (gameFieldWidth / countColsPro));
					lnCell.setLayoutParams(lp);
					lnCell.setBackgroundResource(R.drawable.closed_cell);
					lnCell.setId(iLn);
					iLn++;
					lnCell.setOnClickListener(onClickListener);
					alGameField.add(0);
					alGameFieldStatus.add(0);
					lnRow.addView(lnCell);
				}
				lnGamePageField.addView(lnRow);
			}
			setBombInGameField(countBombsForPro, alGameField.size());
			setHintInGameField(modeGame);
		}
	}
	
	
	//отрисовка игрового поля//
	public void renderGameField(int modeGame) {
		// Rebuilds every row and cell view from alGameFieldStatus, so each change a tap makes to
		// the lists shows at once. New cell views get their ids and the shared click listener
		// again, because the old views are discarded.
		LinearLayout parent = (LinearLayout) findViewById(R.id.lnGamePageField);
		parent.removeAllViews();
		iLn = 0;
		
		if (modeGame == 1) {
			for (int j = 0; j < countRowsBeginner; j++) {
				LinearLayout lnRow = new LinearLayout(this);
				lp = new LinearLayout.LayoutParams((int) gameFieldWidth, (int) (gameFieldWidth / countColsBeginner));
				lnRow.setLayoutParams(lp);
				lnRow.setId(j + 10000);
				for (int i = 0; i < countColsBeginner; i++) {
					LinearLayout lnCell = new LinearLayout(this);
					lp = new LinearLayout.LayoutParams((int) (gameFieldWidth / countColsBeginner),
							(int) (gameFieldWidth / countColsBeginner));
					lnCell.setLayoutParams(lp);
					showCellInGameField2(lnCell, iLn, alGameFieldStatus.get(iLn));
					lnCell.setId(iLn);
					iLn++;
					lnCell.setOnClickListener(onClickListener);
					lnRow.addView(lnCell);
				}
				lnGamePageField.addView(lnRow);
			}
			// The field is resized to fit the rows exactly, for example Pro: (1080 / 16) * 20 =
			// 67.5 * 20 = 1350 px, while each cell view itself is cast to 67 px.
			lp = new LinearLayout.LayoutParams((int) gameFieldWidth,
					(int) ((gameFieldWidth / countColsBeginner) * countRowsBeginner));
			lnGamePageField.setLayoutParams(lp);
			
			// The counter is recomputed from the flags actually placed, which overrides the value
			// the caller set before rendering.
			countNotMarkBombs = countBombsForBeginner - getCountMarkBombs();
		}
		
		if (modeGame == 2) {
			for (int j = 0; j < countRowsAmateur; j++) {
				LinearLayout lnRow = new LinearLayout(this);
				lp = new LinearLayout.LayoutParams((int) gameFieldWidth, (int) (gameFieldWidth / countColsAmateur));
				lnRow.setLayoutParams(lp);
				lnRow.setId(j + 10000);
				for (int i = 0; i < countColsAmateur; i++) {
					LinearLayout lnCell = new LinearLayout(this);
					lp = new LinearLayout.LayoutParams((int) (gameFieldWidth / countColsAmateur),
							(int) (gameFieldWidth / countColsAmateur));
					lnCell.setLayoutParams(lp);
					showCellInGameField2(lnCell, iLn, alGameFieldStatus.get(iLn));
					lnCell.setId(iLn);
					iLn++;
					lnCell.setOnClickListener(onClickListener);
					lnRow.addView(lnCell);
				}
				lnGamePageField.addView(lnRow);
			}
			lp = new LinearLayout.LayoutParams((int) gameFieldWidth,
					(int) ((gameFieldWidth / countColsAmateur) * countRowsAmateur));
			lnGamePageField.setLayoutParams(lp);
			
			countNotMarkBombs = countBombsForAmateur - getCountMarkBombs();
		}

		if (modeGame == 3) {
			for (int j = 0; j < countRowsPro; j++) {
				LinearLayout lnRow = new LinearLayout(this);
				lp = new LinearLayout.LayoutParams((int) gameFieldWidth, (int) (gameFieldWidth / countColsPro));
				lnRow.setLayoutParams(lp);
				lnRow.setId(j + 10000);
				for (int i = 0; i < countColsPro; i++) {
					LinearLayout lnCell = new LinearLayout(this);
					lp = new LinearLayout.LayoutParams((int) (gameFieldWidth / countColsPro),
							(int) (gameFieldWidth / countColsPro));
					lnCell.setLayoutParams(lp);
					showCellInGameField2(lnCell, iLn, alGameFieldStatus.get(iLn));
					lnCell.setId(iLn);
					iLn++;
					lnCell.setOnClickListener(onClickListener);
					lnRow.addView(lnCell);
				}
				lnGamePageField.addView(lnRow);
			}
			lp = new LinearLayout.LayoutParams((int) gameFieldWidth,
					(int) ((gameFieldWidth / countColsPro) * countRowsPro));
			lnGamePageField.setLayoutParams(lp);
			
			countNotMarkBombs = countBombsForPro - getCountMarkBombs();
		}
		
		// All three slots are reset to 0 and the digits are then right-aligned: 26 gives "026",
		// with lnNum3 keeping num0, lnNum2 showing 2 and lnNum1 showing 6.
		String countNotMarkBombsStr = String.valueOf(countNotMarkBombs);
		lnNum3.setBackgroundResource(R.drawable.num0);
		lnNum2.setBackgroundResource(R.drawable.num0);
		lnNum1.setBackgroundResource(R.drawable.num0);
		if (countNotMarkBombsStr.length() == 3) {
			setLnNumber(lnNum3, countNotMarkBombsStr, 0);
			setLnNumber(lnNum2, countNotMarkBombsStr, 1);
			setLnNumber(lnNum1, countNotMarkBombsStr, 2);
		}
		if (countNotMarkBombsStr.length() == 2) {
			setLnNumber(lnNum2, countNotMarkBombsStr, 0);
			setLnNumber(lnNum1, countNotMarkBombsStr, 1);
		}
		if (countNotMarkBombsStr.length() == 1) {
			setLnNumber(lnNum1, countNotMarkBombsStr, 0);
		}
		
		// The win check runs after drawing. Setting flagGameWin freezes the clock and blocks
		// further taps before the dialog shows.
		if (getCheckGameWin() == 1) {
			flagGameWin = 1;
			dfWin.show(getFragmentManager(), "dfWin");
		} 
	}//--end renderGameField()----------------------------------------------------------------------


	/* Отображение ячейки игрового поля - назначение бекграунда в зависимости
	 * от её состояния.
	 * 3 параметра: lnCell, ячейка, которую отрисовываем; index, индекс ячейки
	 * в массиве поля; status, состояние ячейки (0 - закрыта, 1 - открыта,
	 * 2 - отмечена флагом).
	 */
	public static void showCellInGameField2(LinearLayout lnCell, int index, int status) {
		// An open bomb only arises from a losing tap, which opens all bombs. The bomb stored in
		// indexFirstBomb gets the red image and the others the plain bomb image.
		if (status == 1) {
			if (alGameField.get(index) == 0) {
				lnCell.setBackgroundResource(R.drawable.open_empty_cell);
			}
			if (alGameField.get(index) == 1) {
				lnCell.setBackgroundResource(R.drawable.cell_1);
			}
			if (alGameField.get(index) == 2) {
				lnCell.setBackgroundResource(R.drawable.cell_2);
			}
			if (alGameField.get(index) == 3) {
				lnCell.setBackgroundResource(R.drawable.cell_3);
			}
			if (alGameField.get(index) == 4) {
				lnCell.setBackgroundResource(R.drawable.cell_4);
			}
			if (alGameField.get(index) == 5) {
				lnCell.setBackgroundResource(R.drawable.cell_5);
			}
			if (alGameField.get(index) == 6) {
				lnCell.setBackgroundResource(R.drawable.cell_6);
			}
			if (alGameField.get(index) == 7) {
				lnCell.setBackgroundResource(R.drawable.cell_7);
			}
			if (alGameField.get(index) == 8) {
				lnCell.setBackgroundResource(R.drawable.cell_8);
			}
			if (alGameField.get(index) == 9) {
				if (index != indexFirstBomb) {
					lnCell.setBackgroundResource(R.drawable.cell_bomb_2);
				}
				if (index == indexFirstBomb) {
					lnCell.setBackgroundResource(R.drawable.cell_bomb_red);
				}
			}
		}
		if (status == 0) {
			lnCell.setBackgroundResource(R.drawable.closed_cell);
		}
		if (status == 2) {
			lnCell.setBackgroundResource(R.drawable.flag_bomb_cell);
		}
	}//--end showCellInGameField2()-----------------------------------------------------------------


	/*
	 * Отображение открытой ячейки по её значению в массиве поля.
	 */
	public static void showCellInGameField(View v, int index) {
		// Sets the open image from the cell value alone, with no state check and no red image for
		// the tapped bomb; values outside 0 to 9 leave the background unchanged.
		if (alGameField.get(index) == 0) {
			v.setBackgroundResource(R.drawable.open_empty_cell);
		}
		if (alGameField.get(index) == 1) {
			v.setBackgroundResource(R.drawable.cell_1);
		}
		if (alGameField.get(index) == 2) {
			v.setBackgroundResource(R.drawable.cell_2);
		}
		if (alGameField.get(index) == 3) {
			v.setBackgroundResource(R.drawable.cell_3);
		}
		if (alGameField.get(index) == 4) {
			v.setBackgroundResource(R.drawable.cell_4);
		}
		if (alGameField.get(index) == 5) {
			v.setBackgroundResource(R.drawable.cell_5);
		}
		if (alGameField.get(index) == 6) {
			v.setBackgroundResource(R.drawable.cell_6);
		}
		if (alGameField.get(index) == 7) {
			v.setBackgroundResource(R.drawable.cell_7);
		}
		if (alGameField.get(index) == 8) {
			v.setBackgroundResource(R.drawable.cell_8);
		}
		if (alGameField.get(index) == 9) {
			v.setBackgroundResource(R.drawable.cell_bomb_2);
		}
	}//--end showCellInGameField()------------------------------------------------------------------


    //метод отображения числа в ячейках счётчика//
	public void setLnNumber(LinearLayout linearLayout, String count, int index) {
		// Maps one character of count to a digit image. Any other character, such as ':' in the
		// clock string, leaves the background unchanged, and an index past the end makes charAt
		// throw.
		if (count.charAt(index) == '0') {
			linearLayout.setBackgroundResource(R.drawable.num0);
		}
		if (count.charAt(index) == '1') {
			linearLayout.setBackgroundResource(R.drawable.num1);
		}
		if (count.charAt(index) == '2') {
			linearLayout.setBackgroundResource(R.drawable.num2);
		}
		if (count.charAt(index) == '3') {
			linearLayout.setBackgroundResource(R.drawable.num3);
		}
		if (count.charAt(index) == '4') {
			linearLayout.setBackgroundResource(R.drawable.num4);
		}
		if (count.charAt(index) == '5') {
			linearLayout.setBackgroundResource(R.drawable.num5);
		}
		if (count.charAt(index) == '6') {
			linearLayout.setBackgroundResource(R.drawable.num6);
		}
		if (count.charAt(index) == '7') {
			linearLayout.setBackgroundResource(R.drawable.num7);
		}
		if (count.charAt(index) == '8') {
			linearLayout.setBackgroundResource(R.drawable.num8);
		}
		if (count.charAt(index) == '9') {
			linearLayout.setBackgroundResource(R.drawable.num9);
		}
	}//--end setLnNumber()--------------------------------------------------------------------------
	
	
	/* Генерация бомб на игровом поле. В методе 2 параметра: countBomb,
	 * количество бомб, которое необходимо отразить на поле; sizeAlField,
	 * размер игрового поля (массива) 
	 */
	public static void setBombInGameField(int countBomb, int sizeAlField) {
		Random rand = new Random();
		ArrayList<Integer> alChooseIndex = new ArrayList<Integer>();
		ArrayList<Integer> alIndex = new ArrayList<Integer>();
		int bufRand = 0, buf = 0, size = 0;
		for (int i = 0; i < sizeAlField; i++) {
			alIndex.add(i);
		}
		size = alIndex.size();
		
		//количество бомб не может превышать размер игрового поля
		if (countBomb > size) {
			countBomb = size;
		}
		
		//выбор случайных индексов без повторов
		for (int i = 0; i < countBomb; i++) {
			// The remaining list has size - i entries at draw i, so the random position is always
			// valid. For example, with 100 cells, drawing position 42 takes cell 42; the next draw
			// is from 99 entries, where position 42 now holds cell 43.
			bufRand = rand.nextInt(size - i);
			alChooseIndex.add(alIndex.get(bufRand));
			alIndex.remove(bufRand);
		}
		// Bubble sort of the chosen indices into ascending order; each pass swaps adjacent pairs
		// that are out of order.
		for (int j = 0; j < alChooseIndex.size(); j++) {
			for (int i = 0; i < alChooseIndex.size(); i++) {
				if (i < alChooseIndex.size() - 1) {
					if (alChooseIndex.get(i) > alChooseIndex.get(i + 1)) {
						buf = alChooseIndex.get(i);
						alChooseIndex.set(i, alChooseIndex.get(i + 1));
						alChooseIndex.set(i + 1, buf);
					}
				}
			}
		}
		// Chosen cells are overwritten with 9; the other cells keep the 0 that generationGameField
		// put there.
		for (int i = 0; i < alChooseIndex.size(); i++) {
			alGameField.set(alChooseIndex.get(i), 9);
		}
	}

	
	/*
	 * Генерация значений для ячеек игрового поля.
	 */
	public static void setHintInGameField(int mode) {
		// Visits cells row by row with kk = i * cols + j and replaces each non-bomb value with its
		// count of neighbouring 9s. Interior cells check all eight neighbours, and edge cells use
		// the block for their edge, whose guards skip positions outside the grid. A mode outside 1
		// to 3 gives zero rows and leaves the list unchanged.
		int rows = 0;
		int cols = 0;
		int kk = 0;

		if (mode == 1) {
			rows = countRowsBeginner;
			cols = countColsBeginner;
		}
		if (mode == 2) {
			rows = countRowsAmateur;
			cols = countColsAmateur;
		}
		if (mode == 3) {
			rows = countRowsPro;
			cols = countColsPro;
		}
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				int countBombs = 0;
				// Counts written in place are at most 8, so cells already processed are never
				// taken for bombs when later cells check them. For example, a cell with bombs to
				// its left and lower right is set to 2.
				if (i > 0 && i < rows - 1 && j > 0 && j < cols - 1 && alGameField.get(kk) != 9) {
					if (alGameField.get(kk - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk + 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk - cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk + cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk - cols - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk - cols + 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk + cols - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk + cols + 1) == 9) {
						countBombs = countBombs + 1;
					}
					alGameField.set(kk, countBombs);
					countBombs = 0;
				}
				// A corner cell passes two edge blocks, a top or bottom row and a side column.
				// Both count the same three neighbours, so the second write repeats the first.
				if (i == 0 && alGameField.get(kk) != 9) {
					if (j > 0 && alGameField.get(kk - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (j < cols - 1 && alGameField.get(kk + 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk + cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (j > 0 && alGameField.get(kk + cols - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (j < cols - 1 && alGameField.get(kk + cols + 1) == 9) {
						countBombs = countBombs + 1;
					}
					alGameField.set(kk, countBombs);
					countBombs = 0;
				}
				if (i == rows - 1 && alGameField.get(kk) != 9) {
					if (j > 0 && alGameField.get(kk - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (j < cols - 1 && alGameField.get(kk + 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (alGameField.get(kk - cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (j > 0 && alGameField.get(kk - cols - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (j < cols - 1 && alGameField.get(kk - cols + 1) == 9) {
						countBombs = countBombs + 1;
					}
					alGameField.set(kk, countBombs);
					countBombs = 0;
				}
				// Left-column cells away from the corners check the five neighbours to their
				// right, above and below; the right column mirrors this.
				if (j == 0 && alGameField.get(kk) != 9) {
					if (alGameField.get(kk + 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (i < rows - 1 && alGameField.get(kk + cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (i < rows - 1 && alGameField.get(kk + cols + 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (i > 0 && alGameField.get(kk - cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (i > 0 && alGameField.get(kk - cols + 1) == 9) {
						countBombs = countBombs + 1;
					}
					alGameField.set(kk, countBombs);
					countBombs = 0;
				}
				if (j == cols - 1 && alGameField.get(kk) != 9) {
					if (alGameField.get(kk - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (i < rows - 1 && alGameField.get(kk + cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (i < rows - 1 && alGameField.get(kk + cols - 1) == 9) {
						countBombs = countBombs + 1;
					}
					if (i > 0 && alGameField.get(kk - cols) == 9) {
						countBombs = countBombs + 1;
					}
					if (i > 0 && alGameField.get(kk - cols - 1) == 9) {
						countBombs = countBombs + 1;
					}
					alGameField.set(kk, countBombs);
				}
				kk = kk + 1;
			}
		}
	}


	/*
	 * Отображение всех бомб (концовка, отображение всех бомб игрового поля).
	 */
	public static void showCellAllBombsInGameField() {
		// Opens every bomb so renderGameField draws them all, and sets flagGameOver, which blocks
		// input and freezes the clock.
		for (int i = 0; i < alGameField.size(); i++) {
			if (alGameField.get(i) == 9) {
				alGameFieldStatus.set(i, 1);
			}
		}
		flagGameOver = 1;
	}


	/*
	 * Количество ячеек, отмеченных игроком флагом.
	 */
	public static int getCountMarkBombs() {
		// Flags are counted by scanning every state for 2; renderGameField subtracts this from the
		// mode's bomb count.
		int countMarkBombs = 0;

		for (int i = 0; i < alGameFieldStatus.size(); i++) {
			if (alGameFieldStatus.get(i) == 2) {
				countMarkBombs = countMarkBombs + 1;
			}
		}
		return countMarkBombs;
	}


	/* Проверка, разгадано ли игровое поле.
	 * Возвращает 1, если открыты все ячейки без бомб и игра не проиграна.
	 */
	public static int getCheckGameWin() {
		// Flags play no part; a win needs every non-bomb cell open. Beginner has 100 - 16 = 84
		// safe cells, so opening the 84th one wins. On an empty field both counts are 0, so this
		// returns 1 unless flagGameOver is set.
		int countNoBombCells = 0;
		int countNoBombCellsOpen = 0;

		for (int i = 0; i < alGameField.size(); i++) {
			if (alGameField.get(i) != 9) {
				countNoBombCells = countNoBombCells + 1;
			}
			if (alGameFieldStatus.get(i) == 1 && alGameField.get(i) != 9) {
				countNoBombCellsOpen = countNoBombCellsOpen + 1;
			}
		}
		// A lost game never reports a win, because showCellAllBombsInGameField has set
		// flagGameOver.
		if (countNoBombCells == countNoBombCellsOpen && flagGameOver == 0) {
			return 1;
		} else {
			return 0;
		}
	}


	/*
	 * Метод открытия соседних ячеек вокруг пустых ячеек (значение 0).
	 * Первый параметр, mode - указывает на размерность игрового поля в зависимости
	 * от сложности игры, index - индекс открытой ячейки.
	 */
	public static void openEmptyCell(int mode, int index) {
		// Finds the row and column of index by walking the grid in row-major order, which gives
		// bufI = index / cols and bufJ = index % cols; for example, index 23 on a 10-column grid
		// is row 2, column 3.
		int bufI = 0, bufJ = 0, indexBuf = 0, rows = 0, cols = 0, flagNext = 0;

		if (mode == 1) {
			rows = countRowsBeginner;
			cols = countColsBeginner;
		}
		if (mode == 2) {
			rows = countRowsAmateur;
			cols = countColsAmateur;
		}
		if (mode == 3) {
			rows = countRowsPro;
			cols = countColsPro;
		}

		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) {
				if (indexBuf == index) {
					bufI = i;
					bufJ = j;
				}
				indexBuf = indexBuf + 1;
			}
		}

		// When the tapped cell is open and holds 0, its neighbours are opened, with edge and
		// corner cells using the guarded blocks below. A 0 has no bomb neighbours, so this never
		// opens a bomb. Neighbours are set to state 1 whatever their previous state, so any flag
		// on them is replaced.
		if (bufI > 0 && bufI < rows - 1 && bufJ > 0 && bufJ < cols - 1
				&& alGameFieldStatus.get(index) == 1 && alGameField.get(index) == 0) {
			alGameFieldStatus.set(index - 1, 1);
			alGameFieldStatus.set(index + 1, 1);
			alGameFieldStatus.set(index - cols, 1);
			alGameFieldStatus.set(index + cols, 1);
			alGameFieldStatus.set(index - cols - 1, 1);
			alGameFieldStatus.set(index - cols + 1, 1);
			alGameFieldStatus.set(index + cols - 1, 1);
			alGameFieldStatus.set(index + cols + 1, 1);
		}
		// For a top-row cell the row below exists on every grid here, so only the left and right
		// neighbours need guards.
		if (bufI == 0 && alGameFieldStatus.get(index) == 1 && alGameField.get(index) == 0) {
			if (bufJ > 0) {
				alGameFieldStatus.set(index - 1, 1);
			}
			if (bufJ < cols - 1) {
				alGameFieldStatus.set(index + 1, 1);
			}
			alGameFieldStatus.set(index + cols, 1);
			if (bufJ > 0) {
				alGameFieldStatus.set(index + cols - 1, 1);
			}
			if (bufJ < cols - 1) {
				alGameFieldStatus.set(index + cols + 1, 1);
			}
		}
		if (bufI == rows - 1 && alGameFieldStatus.get(index) == 1 && alGameField.get(index) == 0) {
			if (bufJ > 0) {
				alGameFieldStatus.set(index - 1, 1);
			}
			if (bufJ < cols - 1) {
				alGameFieldStatus.set(index + 1, 1);
			}
			alGameFieldStatus.set(index - cols, 1);
			if (bufJ > 0) {
				alGameFieldStatus.set(index - cols - 1, 1);
			}
			if (bufJ < cols - 1) {
				alGameFieldStatus.set(index - cols + 1, 1);
			}
		}
		if (bufJ == 0 && alGameFieldStatus.get(index) == 1 && alGameField.get(index) == 0) {
			if (bufI > 0) {
				alGameFieldStatus.set(index - cols, 1);
			}
			if (bufI < rows - 1) {
				alGameFieldStatus.set(index + cols, 1);
			}
			alGameFieldStatus.set(index + 1, 1);
			if (bufI > 0) {
				alGameFieldStatus.set(index - cols + 1, 1);
			}
			if (bufI < rows - 1) {
				alGameFieldStatus.set(index + cols + 1, 1);
			}
		}
		if (bufJ == cols - 1 && alGameFieldStatus.get(index) == 1 && alGameField.get(index) == 0) {
			if (bufI > 0) {
				alGameFieldStatus.set(index - cols, 1);
			}
			if (bufI < rows - 1) {
				alGameFieldStatus.set(index + cols, 1);
			}
			alGameFieldStatus.set(index - 1, 1);
			if (bufI > 0) {
				alGameFieldStatus.set(index - cols - 1, 1);
			}
			if (bufI < rows - 1) {
				alGameFieldStatus.set(index + cols - 1, 1);
			}
		}
		
		//открытие соседей всех открытых пустых ячеек; цикл повторяется,
		//пока открываются новые пустые ячейки.
		do { 
			// Each pass scans every cell and opens all neighbours of each open 0. It sets flagNext
			// when it opens a closed 0, because that cell's own neighbours may still be closed,
			// and passes repeat until one opens no closed 0. Finding coordinates walks the whole
			// grid for each cell, so one Pro pass takes 320 * 320 = 102,400 inner steps.
			flagNext = 0;
			for (int index2 = 0; index2 < alGameFieldStatus.size(); index2++) {
				indexBuf = 0;
				bufI = 0;
				bufJ = 0;
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < cols; j++) {
						if (indexBuf == index2) {
							bufI = i;
							bufJ = j;
						}
						indexBuf = indexBuf + 1;
					}
				}
				if (bufI > 0 && bufI < rows - 1 && bufJ > 0 && bufJ < cols - 1
						&& alGameFieldStatus.get(index2) == 1 && alGameField.get(index2) == 0) {
					// A neighbour counts as new only if it was closed (state 0) and holds 0;
					// numbered neighbours are opened but need no further pass.
					if (alGameFieldStatus.get(index2 - 1) == 0 && alGameField.get(index2 - 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 - 1, 1);
					if (alGameFieldStatus.get(index2 + 1) == 0 && alGameField.get(index2 + 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 + 1, 1);
					if (alGameFieldStatus.get(index2 - cols) == 0 && alGameField.get(index2 - cols) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 - cols, 1);
					if (alGameFieldStatus.get(index2 + cols) == 0 && alGameField.get(index2 + cols) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 + cols, 1);
					if (alGameFieldStatus.get(index2 - cols - 1) == 0
							&& alGameField.get(index2 - cols - 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 - cols - 1, 1);
					if (alGameFieldStatus.get(index2 - cols + 1) == 0
							&& alGameField.get(index2 - cols + 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 - cols + 1, 1);
					if (alGameFieldStatus.get(index2 + cols - 1) == 0
							&& alGameField.get(index2 + cols - 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 + cols - 1, 1);
					if (alGameFieldStatus.get(index2 + cols + 1) == 0
							&& alGameField.get(index2 + cols + 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 + cols + 1, 1);
				}
				if (bufI == 0 && alGameFieldStatus.get(index2) == 1 && alGameField.get(index2) == 0) {
					if (bufJ > 0) {
						if (alGameFieldStatus.get(index2 - 1) == 0 && alGameField.get(index2 - 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - 1, 1);
					}
					if (bufJ < cols - 1) {
						if (alGameFieldStatus.get(index2 + 1) == 0 && alGameField.get(index2 + 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + 1, 1);
					}
					if (alGameFieldStatus.get(index2 + cols) == 0 && alGameField.get(index2 + cols) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 + cols, 1);
					if (bufJ > 0) {
						if (alGameFieldStatus.get(index2 + cols - 1) == 0
								&& alGameField.get(index2 + cols - 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + cols - 1, 1);
					}
					if (bufJ < cols - 1) {
						if (alGameFieldStatus.get(index2 + cols + 1) == 0
								&& alGameField.get(index2 + cols + 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + cols + 1, 1);
					}
				}
				if (bufI == rows - 1 && alGameFieldStatus.get(index2) == 1 && alGameField.get(index2) == 0) {
					if (bufJ > 0) {
						if (alGameFieldStatus.get(index2 - 1) == 0 && alGameField.get(index2 - 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - 1, 1);
					}
					if (bufJ < cols - 1) {
						if (alGameFieldStatus.get(index2 + 1) == 0 && alGameField.get(index2 + 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + 1, 1);
					}
					if (alGameFieldStatus.get(index2 - cols) == 0 && alGameField.get(index2 - cols) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 - cols, 1);
					if (bufJ > 0) {
						if (alGameFieldStatus.get(index2 - cols - 1) == 0
								&& alGameField.get(index2 - cols - 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - cols - 1, 1);
					}
					if (bufJ < cols - 1) {
						if (alGameFieldStatus.get(index2 - cols + 1) == 0
								&& alGameField.get(index2 - cols + 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - cols + 1, 1);
					}
				}
				if (bufJ == 0 && alGameFieldStatus.get(index2) == 1 && alGameField.get(index2) == 0) {
					if (bufI > 0) {
						if (alGameFieldStatus.get(index2 - cols) == 0 && alGameField.get(index2 - cols) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - cols, 1);
					}
					if (bufI < rows - 1) {
						if (alGameFieldStatus.get(index2 + cols) == 0 && alGameField.get(index2 + cols) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + cols, 1);
					}
					if (alGameFieldStatus.get(index2 + 1) == 0 && alGameField.get(index2 + 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 + 1, 1);
					if (bufI > 0) {
						if (alGameFieldStatus.get(index2 - cols + 1) == 0
								&& alGameField.get(index2 - cols + 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - cols + 1, 1);
					}
					if (bufI < rows - 1) {
						if (alGameFieldStatus.get(index2 + cols + 1) == 0
								&& alGameField.get(index2 + cols + 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + cols + 1, 1);
					}
				}
				if (bufJ == cols - 1 && alGameFieldStatus.get(index2) == 1
						&& alGameField.get(index2) == 0) {
					if (bufI > 0) {
						if (alGameFieldStatus.get(index2 - cols) == 0 && alGameField.get(index2 - cols) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - cols, 1);
					}
					if (bufI < rows - 1) {
						if (alGameFieldStatus.get(index2 + cols) == 0 && alGameField.get(index2 + cols) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + cols, 1);
					}
					if (alGameFieldStatus.get(index2 - 1) == 0 && alGameField.get(index2 - 1) == 0) {
						flagNext = 1;
					}
					alGameFieldStatus.set(index2 - 1, 1);
					if (bufI > 0) {
						if (alGameFieldStatus.get(index2 - cols - 1) == 0
								&& alGameField.get(index2 - cols - 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 - cols - 1, 1);
					}
					if (bufI < rows - 1) {
						if (alGameFieldStatus.get(index2 + cols - 1) == 0
								&& alGameField.get(index2 + cols - 1) == 0) {
							flagNext = 1;
						}
						alGameFieldStatus.set(index2 + cols - 1, 1);
					}
				}
			}
		} while (flagNext == 1);
	}


	/* Показ диалога сохранения результата и возврат на стартовую страницу.
	 */
	public void onClickDialogSaveResult() {
		// Shows the save dialog and returns to the start page. Unlike onClickDialogNotSaveResult,
		// this leaves modeGame set, so a following onClickDialogSaveResultToDB still stores the
		// mode.
		dfWinSaveResult.show(getFragmentManager(), "dfWinSave");
		lnStartPage.setVisibility(LinearLayout.VISIBLE);
		lnChooseModePage.setVisibility(LinearLayout.GONE);
		lnGamePage.setVisibility(LinearLayout.GONE);
		LinearLayout parent = (LinearLayout) findViewById(R.id.lnGamePageField);
		parent.removeAllViews();
	}


	/* Возврат на стартовую страницу без сохранения результата.
	 */
	public void onClickDialogNotSaveResult() {
		lnStartPage.setVisibility(LinearLayout.VISIBLE);
		lnChooseModePage.setVisibility(LinearLayout.GONE);
		lnGamePage.setVisibility(LinearLayout.GONE);
		// A modeGame of 0 marks that no game is on screen.
		modeGame = 0;
		LinearLayout parent = (LinearLayout) findViewById(R.id.lnGamePageField);
		parent.removeAllViews();
	}


	/* Сохранение результата игрока (имя, режим, время) в локальную БД.
	 */
	public void onClickDialogSaveResultToDB() {
		// Inserts one Records row holding the name, the mode 1 to 3 and deltaTime as a decimal
		// string of milliseconds; a game of 1 min 5 s stores "65000". Once flagGameWin is set,
		// deltaTime stops changing, so it holds the time from the last clock tick before the win.
		dbHelper = new DBHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cvUserResult = new ContentValues();
		Cursor cUsers = db.query("Records", null, null, null, null, null, null);
		// The "<unknown>" substitute stays in nameUser after this call.
		if (nameUser.equals("")) {
			nameUser = "<unknown>";
		}
		cvUserResult.put("Name", nameUser);
		cvUserResult.put("Mode", modeGame);
		cvUserResult.put("Result", String.valueOf(deltaTime));
		db.insert("Records", null, cvUserResult);
		cUsers.close();
		db.close();
	}


	/* Загрузка результатов из локальной БД, сортировка по времени
	 * для каждого режима и заполнение списков результатов.
	 */
	public void loadUsersWithResults() {
		// Reads every Records row and splits names and times into per-mode parallel lists by Mode,
		// skipping rows with any other mode. It then sorts each mode by time and builds ranked
		// rows for the three tab lists.
		Calendar today = Calendar.getInstance();		
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		
		dbHelper = new DBHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cUsers = db.query("Records", null, null, null, null, null, null);
		tvEasyResults.setText("");
		tvMediumResults.setText("");
		tvHardResults.setText("");

		alUsersOfModeEasy.clear();
		alUsersOfModeEasyResult.clear();
		alUsersOfModeMedium.clear();
		alUsersOfModeMediumResult.clear();
		alUsersOfModeHard.clear();
		alUsersOfModeHardResult.clear();

			// moveToFirst is false on an empty table, so the lists stay empty and each tab gets an
			// empty adapter.
			if (cUsers.moveToFirst()) { 	    	      
				int idColIndex = cUsers.getColumnIndex("id");  
				int nameColIndex = cUsers.getColumnIndex("Name"); 
				int modeColIndex = cUsers.getColumnIndex("Mode"); 
				int resultColIndex = cUsers.getColumnIndex("Result");
				
				do { 
					if (cUsers.getInt(modeColIndex) == 1) {
						alUsersOfModeEasy.add(cUsers.getString(nameColIndex));
						alUsersOfModeEasyResult.add(cUsers.getString(resultColIndex).toString());
					}
					if (cUsers.getInt(modeColIndex) == 2) {
						alUsersOfModeMedium.add(cUsers.getString(nameColIndex));
						alUsersOfModeMediumResult.add(cUsers.getString(resultColIndex).toString());
					}
					if (cUsers.getInt(modeColIndex) == 3) {
						alUsersOfModeHard.add(cUsers.getString(nameColIndex));
						alUsersOfModeHardResult.add(cUsers.getString(resultColIndex).toString());
					}
				} while (cUsers.moveToNext()); 
			} 
			cUsers.close();
			db.close();
			String tempR, tempU;
			// Bubble sort ascending on the parsed millisecond values, swapping name and time
			// together so each pair stays aligned; a non-numeric time makes parseLong throw. The
			// strict > keeps equal times in query order. For example, "5300" followed by "4100"
			// are swapped, so 4100 ranks first.
			if (alUsersOfModeEasy.size() > 0) {
				for (int ii = 0; ii < alUsersOfModeEasy.size(); ii++) {
					for (int i = 0; i < alUsersOfModeEasy.size() - 1; i++) {
						if (Long.parseLong(alUsersOfModeEasyResult.get(i).toString()) > Long
								.parseLong(alUsersOfModeEasyResult.get(i + 1).toString())) {
							tempR = alUsersOfModeEasyResult.get(i).toString();
							alUsersOfModeEasyResult.set(i, alUsersOfModeEasyResult.get(i + 1).toString());
							alUsersOfModeEasyResult.set(i + 1, tempR);

							tempU = alUsersOfModeEasy.get(i).toString();
							alUsersOfModeEasy.set(i, alUsersOfModeEasy.get(i + 1).toString());
							alUsersOfModeEasy.set(i + 1, tempU);
						}
					}
				}
			}
			if (alUsersOfModeMedium.size() > 0) {
				for (int ii = 0; ii < alUsersOfModeMedium.size(); ii++) {
					for (int i = 0; i < alUsersOfModeMedium.size() - 1; i++) {
						if (Long.parseLong(alUsersOfModeMediumResult.get(i).toString()) > Long
								.parseLong(alUsersOfModeMediumResult.get(i + 1).toString())) {
							tempR = alUsersOfModeMediumResult.get(i).toString();
							alUsersOfModeMediumResult.set(i, alUsersOfModeMediumResult.get(i + 1).toString());
							alUsersOfModeMediumResult.set(i + 1, tempR);

							tempU = alUsersOfModeMedium.get(i).toString();
							alUsersOfModeMedium.set(i, alUsersOfModeMedium.get(i + 1).toString());
							alUsersOfModeMedium.set(i + 1, tempU);
						}
					}
				}
			}
			if (alUsersOfModeHard.size() > 0) {
			for (int ii = 0; ii < alUsersOfModeHard.size(); ii++) {
					for (int i = 0; i < alUsersOfModeHard.size() - 1; i++) {
						if (Long.parseLong(alUsersOfModeHardResult.get(i).toString()) > Long
								.parseLong(alUsersOfModeHardResult.get(i + 1).toString())) {
							tempR = alUsersOfModeHardResult.get(i).toString();
							alUsersOfModeHardResult.set(i, alUsersOfModeHardResult.get(i + 1).toString());
							alUsersOfModeHardResult.set(i + 1, tempR);

							tempU = alUsersOfModeHard.get(i).toString();
							alUsersOfModeHard.set(i, alUsersOfModeHard.get(i + 1).toString());
							alUsersOfModeHard.set(i + 1, tempU);
						}
					}
				}
			}
			
		// Ranks are 1-based positions in the sorted list.
		usersEasy.clear();
		for (int i = 0; i < alUsersOfModeEasy.size(); i++) {
			usersEasy.add(new UserInformation(String.valueOf(i + 1), alUsersOfModeEasy.get(i).toString(),
		 				alUsersOfModeEasyResult.get(i).toString()));
		}
		//создаем адаптер
		boxAdapter = new BoxAdapter((int)width, (int)height, this, usersEasy);
		//определяем список с помощью класса ListView
		lvEasyResults = (ListView) findViewById(R.id.lvEasyResults);
		lvEasyResults.setAdapter(boxAdapter);
		
		usersMedium.clear();
		for (int i = 0; i < alUsersOfModeMedium.size(); i++) {
			usersMedium.add(new UserInformation(String.valueOf(i + 1), alUsersOfModeMedium.get(i).toString(),
		 	alUsersOfModeMediumResult.get(i).toString()));
		}
		//создаем адаптер
		boxAdapter = new BoxAdapter((int)width, (int)height, this, usersMedium);
		//определяем список с помощью класса ListView
		lvMediumResults = (ListView) findViewById(R.id.lvMediumResults);
		lvMediumResults.setAdapter(boxAdapter);
				
		usersHard.clear();
		for (int i = 0; i < alUsersOfModeHard.size(); i++) {
			usersHard.add(new UserInformation(String.valueOf(i + 1), alUsersOfModeHard.get(i).toString(),
		 	alUsersOfModeHardResult.get(i).toString())); 
		}
		//создаем адаптер
		boxAdapter = new BoxAdapter((int)width, (int)height, this, usersHard);
		//определяем список с помощью класса ListView
		lvHardResults = (ListView) findViewById(R.id.lvHardResults);
		lvHardResults.setAdapter(boxAdapter);

	} // --end loadUsersWithResults()------------------------------------------


	/**
	 * Runs on the Timer thread: computes the elapsed time from timeLong, formats it as HH:MM:SS
	 * and posts the digit image updates to the UI thread. Nothing changes once the game is lost or
	 * won, so the clock keeps its last value.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			if (flagGameOver == 0 && flagGameWin == 0) {
				deltaTime = System.currentTimeMillis() - timeLong;
				deltaTimeRetryCell = System.currentTimeMillis() - timeLongRetryCell;
				
				int timeBufS, timeBufM, timeBufH;
				
				// For deltaTime 3,725,000 ms: seconds 3725, minutes 62, hours 1. Then seconds
				// become 3725 - 62 * 60 = 5 and minutes 62 - 60 = 2, giving "01:02:05".
				timeBufS = (int)((float)deltaTime / 1000);
				timeBufM = timeBufS / 60;
				timeBufH = timeBufS / 3600;
				timeBufS = timeBufS - (timeBufM * 60);
				timeBufM = timeBufM - (timeBufH * 60);
				
				// Each part below 10 gets a leading zero, which keeps the digits at positions 0,
				// 1, 3, 4, 6 and 7 that the UI update reads.
				final String strDate = (timeBufH < 10 ? "0":"") + String.valueOf(timeBufH)
			            	+ ":" + (timeBufM < 10 ? "0":"") + String.valueOf(timeBufM)
			            	+ ":" + (timeBufS < 10 ? "0":"") + String.valueOf(timeBufS);
				
				MainActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						// Swaps the retry button back to its normal image once 200 ms have passed
						// since it was pressed.
						if (deltaTimeRetryCell >= 200 && flagCellRetryPressed == 1) {
							lnCellRetry.setBackgroundResource(R.drawable.retry_cell);
							flagCellRetryPressed = 0;
						}
						
						// All clock digits are reset to 0 and both separators redrawn before the
						// current digits are set.
						lnTimeHourNum2.setBackgroundResource(R.drawable.num0);
						lnTimeHourNum1.setBackgroundResource(R.drawable.num0);
						lnTimeHourSeparator.setBackgroundResource(R.drawable.separator);
						lnTimeMinuteNum2.setBackgroundResource(R.drawable.num0);
						lnTimeMinuteNum1.setBackgroundResource(R.drawable.num0);
						lnTimeMinuteSeparator.setBackgroundResource(R.drawable.separator);
						lnTimeSecondNum2.setBackgroundResource(R.drawable.num0);
						lnTimeSecondNum1.setBackgroundResource(R.drawable.num0);
						setLnNumber(lnTimeSecondNum1, strDate, 7);
						setLnNumber(lnTimeSecondNum2, strDate, 6);
						setLnNumber(lnTimeMinuteNum1, strDate, 4);
						setLnNumber(lnTimeMinuteNum2, strDate, 3);
						setLnNumber(lnTimeHourNum1, strDate, 1);
						setLnNumber(lnTimeHourNum2, strDate, 0);
					}
				});
			}
		}
	}// --end MyTimerTask			


	//класс создания и подключения к БД//
	class DBHelper extends SQLiteOpenHelper {
		/**
		 * Opens database "myDB" at schema version 1. SQLiteOpenHelper calls onCreate when the
		 * database has no schema and onUpgrade when the stored version is lower.
		 */
		public DBHelper(Context context) {
			// конструктор суперкласса
			super(context, "myDB", null, 1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Creates Records with an autoincrement id, a text Name, a Result stored as text, and
			// an integer Mode.
			Log.d(LOG_TAG, "--- onCreate database ---");
			// создаем таблицу с полями
			db.execSQL("create table Records (" + "id integer primary key autoincrement," + "Name text,"
					+ "Result text," + "Mode integer" + ");");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// удаляем старую таблицу
			db.execSQL("drop table Records");
			// создаём новую
			onCreate(db);
		}
	} 
	
	
	/* Загрузка имён игроков из БД (с группировкой по имени).
	 */
	public void loadUsers() {
		// Groups Records by name so each distinct name appears once; SQLite column names ignore
		// case, so "name" matches the Name column. alUsers is rebuilt on every call.
		dbHelper = new DBHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cUsers = db.query("Records", null, null, null, "name", null, null);
		alUsers.clear();

			if (cUsers.moveToFirst()) { 
		      int nameColIndex = cUsers.getColumnIndex("Name"); 
		      do {
		    	  alUsers.add(cUsers.getString(nameColIndex));
		      } while (cUsers.moveToNext()); 
		    } 
		   cUsers.close();
		   db.close();    
	} 

}
