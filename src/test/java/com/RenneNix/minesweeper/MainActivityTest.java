/*
 * Drives MainActivity through its real views under Robolectric: each test clicks buttons or board
 * cells, runs the main looper so posted work completes, then reads back view visibility, the
 * drawable resource each view was built from, the activity's static board lists and the Records
 * table. The board lives in static lists: in alGameField 9 marks a bomb and other values are hint
 * counts, and in alGameFieldStatus 0 is closed, 1 open and 2 flagged. Helpers such as
 * beginnerWithBombs overwrite these lists after a board is dealt to get a fixed layout. Timing is
 * checked by shifting timeLong back and sleeping past a clock tick.
 */
package com.RenneNix.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import java.util.Collections;

/**
 * Each thing the app does, driven through MainActivity's own views and handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Rebuilt before every test by start, so no view state carries between tests.
	 */
	MainActivity activity;

	@Before
	public void start() {
		// setup takes the activity through create, start, resume and first layout, so its views
		// exist and can be clicked.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void click(int id) {
		// performClick returns true only when a click listener is attached, so the assertion also
		// checks that the view is wired; idling the main looper then runs anything the handler
		// posted.
		assertTrue(activity.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	static int image(View view) {
		// The shadow drawable records which resource it was inflated from, so tests compare
		// backgrounds with R.drawable ids instead of pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	View cell(int index) {
		LinearLayout field = (LinearLayout) activity.findViewById(R.id.lnGamePageField);
		// Column count is inferred from the number of rows: 10 rows means the 10 by 10 Beginner
		// board, 15 the 15 by 15 Amateur board, anything else the Pro board with 16 columns. On
		// Pro, index 37 gives row 2, column 5.
		int cols = field.getChildCount() == 10 ? 10 : field.getChildCount() == 15 ? 15 : 16;
		return ((ViewGroup) field.getChildAt(index / cols)).getChildAt(index % cols);
	}

	void tap(int index) {
		assertTrue(cell(index).performClick());
		ShadowLooper.idleMainLooper();
	}

	/** Beginner board with bombs only at the given cells. */
	void beginnerWithBombs(Integer... bombs) {
		click(R.id.btPlay);
		click(R.id.btBeginner);
		// The Beginner button dealt a random board; filling with zero keeps its 100 elements, then
		// 9 is written at each chosen cell.
		Collections.fill(MainActivity.alGameField, 0);
		for (int b : bombs) {
			MainActivity.alGameField.set(b, 9);
		}
		// Hints are recomputed for mode 1 so the neighbour counts match the new bombs.
		MainActivity.setHintInGameField(1);
	}

	void save(String name, String result, int mode) {
		// Writes a row straight into Records without going through the win dialogs; Result is
		// elapsed milliseconds kept as text and Mode is 1 to 3.
		activity.dbHelper.getWritableDatabase().execSQL("insert into Records (Name, Result, Mode) values (?, ?, ?)",
				new Object[] {name, result, mode});
	}

	void waitForTick() throws InterruptedException {
		// Sleeps past one second so at least one whole second of game time has passed, then idles
		// the looper so the clock update due by then is drawn.
		Thread.sleep(1200);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void exitFinishes() {
		click(R.id.btExit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playShowsModePage() {
		// Saving a record first lets the test check that pressing Play loads the player names from
		// Records into alUsers.
		save("Ann", "5000", 1);
		click(R.id.btPlay);
		assertEquals(View.GONE, visibility(R.id.lnStartPage));
		assertEquals(View.VISIBLE, visibility(R.id.lnChooseModePage));
		assertEquals(View.VISIBLE, visibility(R.id.btBeginner));
		assertEquals(View.VISIBLE, visibility(R.id.btAmateur));
		assertEquals(View.VISIBLE, visibility(R.id.btPro));
		// The flag-mode button starts in its locked image, meaning flag mode is off.
		assertEquals(R.drawable.flag_bomb_cell_lock, image(activity.findViewById(R.id.lnCellBomb)));
		assertEquals("[Ann]", activity.alUsers.toString());
	}

	@Test
	public void backReturnsToStartPage() {
		click(R.id.btPlay);
		click(R.id.lnBackInChooseModePage);
		assertEquals(View.VISIBLE, visibility(R.id.lnStartPage));
		assertEquals(View.GONE, visibility(R.id.lnChooseModePage));
		click(R.id.btPlay);
		click(R.id.btBackInChooseModePage);
		assertEquals(View.VISIBLE, visibility(R.id.lnStartPage));
		assertEquals(View.GONE, visibility(R.id.lnChooseModePage));
		click(R.id.btPlay);
		click(R.id.btBeginner);
		// Leaving the game page also removes the board rows and resets modeGame to 0.
		click(R.id.lnBackInGamePage);
		assertEquals(View.VISIBLE, visibility(R.id.lnStartPage));
		assertEquals(View.GONE, visibility(R.id.lnGamePage));
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.lnGamePageField)).getChildCount());
		assertEquals(0, activity.modeGame);
		click(R.id.btResults);
		click(R.id.lnBackInResultsPage);
		assertEquals(View.VISIBLE, visibility(R.id.lnStartPage));
		assertEquals(View.GONE, visibility(R.id.lnResultsPage));
	}

	/**
	 * tens and ones are the expected bomb-counter digits, with the hundreds digit num0 in every
	 * mode here; the last seconds digit is left unchecked because it depends on how long the sleep
	 * took.
	 */
	void assertNewGame(int modeButton, int rows, int cols, int bombs, int tens, int ones) throws InterruptedException {
		click(R.id.btPlay);
		click(modeButton);
		assertEquals(View.VISIBLE, visibility(R.id.lnGamePage));
		ViewGroup field = (ViewGroup) activity.findViewById(R.id.lnGamePageField);
		assertEquals(rows, field.getChildCount());
		assertEquals(cols, ((ViewGroup) field.getChildAt(rows - 1)).getChildCount());
		assertEquals(rows * cols, MainActivity.alGameField.size());
		assertEquals(bombs, Collections.frequency(MainActivity.alGameField, 9));
		for (int i = 0; i < rows * cols; i++) {
			assertEquals(0, (int) MainActivity.alGameFieldStatus.get(i));
			assertEquals(R.drawable.closed_cell, image(cell(i)));
		}
		assertEquals(R.drawable.num0, image(activity.findViewById(R.id.lnNum3)));
		assertEquals(tens, image(activity.findViewById(R.id.lnNum2)));
		assertEquals(ones, image(activity.findViewById(R.id.lnNum1)));
		waitForTick();
		for (int id : new int[] {R.id.lnTimeHourNum2, R.id.lnTimeHourNum1, R.id.lnTimeMinuteNum2,
				R.id.lnTimeMinuteNum1, R.id.lnTimeSecondNum2}) {
			assertEquals(R.drawable.num0, image(activity.findViewById(id)));
		}
	}

	@Test
	public void newGameInEachMode() throws InterruptedException {
		// Beginner has 16 bombs shown as 1 and 6, Amateur 26 as 2 and 6, Pro 38 as 3 and 8; Pro is
		// 20 rows of 16 cells.
		assertNewGame(R.id.btBeginner, 10, 10, 16, R.drawable.num1, R.drawable.num6);
		click(R.id.lnBackInGamePage);
		assertNewGame(R.id.btAmateur, 15, 15, 26, R.drawable.num2, R.drawable.num6);
		click(R.id.lnBackInGamePage);
		assertNewGame(R.id.btPro, 20, 16, 38, R.drawable.num3, R.drawable.num8);
	}

	@Test
	public void openCellShowsNumberAndFloodsEmptyArea() {
		// bombs in a wall on column 5: columns 0 to 3 are empty, column 4 holds numbers
		beginnerWithBombs(5, 15, 25, 35, 45, 55, 65, 75, 85, 95);
		// Cell 4 touches bombs 5 and 15, so it shows cell_2; opening a numbered cell does not
		// spread, so cell 0 stays closed.
		tap(4);
		assertEquals(R.drawable.cell_2, image(cell(4)));
		assertEquals(R.drawable.closed_cell, image(cell(0)));
		// Cell 0 has no bomb neighbours, so the flood opens columns 0 to 4 on every row and stops
		// at the numbered column 4; nothing past the wall opens.
		tap(0);
		for (int i = 0; i < 100; i++) {
			int col = i % 10;
			assertEquals(col < 5 ? 1 : 0, (int) MainActivity.alGameFieldStatus.get(i));
		}
		assertEquals(R.drawable.open_empty_cell, image(cell(93)));
		// Cell 14, at row 1, column 4, touches bombs 5, 15 and 25.
		assertEquals(R.drawable.cell_3, image(cell(14)));
		assertEquals(R.drawable.closed_cell, image(cell(6)));
	}

	@Test
	public void hitBombShowsAllBombsAndStopsGame() throws InterruptedException {
		beginnerWithBombs(0, 11, 99);
		// Tapping the bomb at 11 ends the game: it turns red, the other bombs are revealed and
		// safe cells stay closed.
		tap(11);
		Thread.sleep(100);
		assertEquals(R.drawable.cell_bomb_red, image(cell(11)));
		assertEquals(R.drawable.cell_bomb_2, image(cell(0)));
		assertEquals(R.drawable.cell_bomb_2, image(cell(99)));
		assertEquals(R.drawable.closed_cell, image(cell(50)));
		// deltaTime holding still across a tick shows the clock has stopped.
		long stopped = activity.deltaTime;
		waitForTick();
		assertEquals(stopped, activity.deltaTime);
		// After a loss taps are ignored: cell 50 neither changes image nor opens.
		tap(50);
		assertEquals(R.drawable.closed_cell, image(cell(50)));
		assertEquals(0, (int) MainActivity.alGameFieldStatus.get(50));
	}

	@Test
	public void flagButtonTogglesMode() {
		beginnerWithBombs(99);
		View flagButton = activity.findViewById(R.id.lnCellBomb);
		// Each click flips flagCellBombMark between 0 and 1 and swaps the button image.
		click(R.id.lnCellBomb);
		assertEquals(1, activity.flagCellBombMark);
		assertEquals(R.drawable.flag_bomb_cell, image(flagButton));
		click(R.id.lnCellBomb);
		assertEquals(0, activity.flagCellBombMark);
		assertEquals(R.drawable.flag_bomb_cell_lock, image(flagButton));
	}

	@Test
	public void flagCellMarksAndCounts() {
		beginnerWithBombs(99);
		click(R.id.lnCellBomb);
		// With flag mode on, a tap flags instead of opening and the counter drops from 16 to 15.
		tap(50);
		assertEquals(R.drawable.flag_bomb_cell, image(cell(50)));
		assertEquals(R.drawable.num1, image(activity.findViewById(R.id.lnNum2)));
		assertEquals(R.drawable.num5, image(activity.findViewById(R.id.lnNum1)));
		// A second tap in flag mode removes the flag and the counter returns to 16.
		tap(50);
		assertEquals(R.drawable.closed_cell, image(cell(50)));
		assertEquals(16, MainActivity.countNotMarkBombs);
		// Flag cell 50 again, turn flag mode off, then tap it: a plain tap does not open a flagged
		// cell, which keeps status 2.
		tap(50);
		click(R.id.lnCellBomb);
		tap(50);
		assertEquals(R.drawable.flag_bomb_cell, image(cell(50)));
		assertEquals(2, (int) MainActivity.alGameFieldStatus.get(50));
	}

	@Test
	public void flagsStopWhenCounterReachesZero() {
		beginnerWithBombs(99);
		click(R.id.lnCellBomb);
		// Seven flags take the counter from 16 down to 9.
		for (int i = 0; i < 7; i++) {
			tap(i);
		}
		assertEquals(R.drawable.num0, image(activity.findViewById(R.id.lnNum2)));
		assertEquals(R.drawable.num9, image(activity.findViewById(R.id.lnNum1)));
		// Ten more taps with only nine flags left: cells 7 to 15 are flagged and cell 16 stays
		// closed with the counter at 0.
		for (int i = 7; i < 17; i++) {
			tap(i);
		}
		assertEquals(16, Collections.frequency(MainActivity.alGameFieldStatus, 2));
		assertEquals(R.drawable.closed_cell, image(cell(16)));
		assertEquals(R.drawable.num0, image(activity.findViewById(R.id.lnNum1)));
	}

	@Test
	public void clockShowsGameTimeAndFreezesOnWin() throws InterruptedException {
		beginnerWithBombs(99);
		// the game started 1 h 2 min 5 s ago
		activity.timeLong = System.currentTimeMillis() - 3725000;
		// The clock reads 3725 s plus about 1.2 s of sleep, so it shows 01:02:06.
		waitForTick();
		int[] digits = {R.id.lnTimeHourNum2, R.id.lnTimeHourNum1, R.id.lnTimeMinuteNum2,
				R.id.lnTimeMinuteNum1, R.id.lnTimeSecondNum2, R.id.lnTimeSecondNum1};
		int[] shown = {R.drawable.num0, R.drawable.num1, R.drawable.num0, R.drawable.num2, R.drawable.num0, R.drawable.num6};
		for (int i = 0; i < digits.length; i++) {
			assertEquals(shown[i], image(activity.findViewById(digits[i])));
		}
		assertEquals(R.drawable.separator, image(activity.findViewById(R.id.lnTimeHourSeparator)));
		assertEquals(R.drawable.separator, image(activity.findViewById(R.id.lnTimeMinuteSeparator)));
		// With the single bomb at 99, cell 0 has no bomb neighbours and the flood opens every safe
		// cell, which wins; after another tick the seconds digit still shows 6.
		tap(0);
		waitForTick();
		assertEquals(R.drawable.num6, image(activity.findViewById(R.id.lnTimeSecondNum1)));
	}

	@Test
	public void retryStartsNewBoardOfSameMode() throws InterruptedException {
		click(R.id.btPlay);
		click(R.id.btAmateur);
		click(R.id.lnCellBomb);
		// Flag cell 0 and move the start back a minute, so the minute digit would read 1 if retry
		// kept the old start time.
		tap(0);
		activity.timeLong -= 60000;
		click(R.id.lnCellRetry);
		// Right after retry the button shows its pressed image; by the next tick it is back to
		// retry_cell.
		assertEquals(R.drawable.retry_cell_pressed, image(activity.findViewById(R.id.lnCellRetry)));
		assertEquals(225, MainActivity.alGameField.size());
		assertEquals(26, Collections.frequency(MainActivity.alGameField, 9));
		// The new board has no flags, a full counter of 26 and flag mode off.
		assertEquals(0, Collections.frequency(MainActivity.alGameFieldStatus, 2));
		assertEquals(26, MainActivity.countNotMarkBombs);
		assertEquals(0, activity.flagCellBombMark);
		assertEquals(R.drawable.closed_cell, image(cell(0)));
		waitForTick();
		assertEquals(R.drawable.retry_cell, image(activity.findViewById(R.id.lnCellRetry)));
		// One second and no minute on the clock shows the start time was reset.
		assertEquals(R.drawable.num1, image(activity.findViewById(R.id.lnTimeSecondNum1)));
		assertEquals(R.drawable.num0, image(activity.findViewById(R.id.lnTimeMinuteNum1)));
	}

	@Test
	public void addAndClearTheField() {
		click(R.id.btPlay);
		click(R.id.btPro);
		// Clearing the list first shows that buttonAddLn deals a Pro-sized board itself: 20 times
		// 16 cells with 38 bombs.
		MainActivity.alGameField.clear();
		click(R.id.buttonAddLn);
		assertEquals(320, MainActivity.alGameField.size());
		assertEquals(38, Collections.frequency(MainActivity.alGameField, 9));
		click(R.id.buttonDeleteAllLn);
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.lnGamePageField)).getChildCount());
	}

	Dialog dialog(String tag) {
		// Idling first lets the pending fragment transaction commit, so findFragmentByTag can see
		// the dialog.
		ShadowLooper.idleMainLooper();
		return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	/** Wins a Beginner game whose only bomb is in the last cell, after the given time. */
	Dialog win(long millis) throws InterruptedException {
		beginnerWithBombs(99);
		// Moving timeLong back by millis fakes that much play time before the win.
		activity.timeLong = System.currentTimeMillis() - millis;
		waitForTick();
		// Cell 0 has no bomb neighbours, so one tap floods all 99 safe cells and wins.
		tap(0);
		return dialog("dfWin");
	}

	int records() {
		Cursor c = activity.dbHelper.getReadableDatabase().rawQuery("select * from Records", null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void winShowsDialogAndCancelSavesNothing() throws InterruptedException {
		// 3725000 ms plus the 1.2 s tick gives 01:02:06 in the result text.
		Dialog won = win(3725000);
		assertTrue(won.isShowing());
		assertEquals("Y o u  W O N!!!", ((TextView) won.findViewById(android.R.id.title)).getText().toString());
		assertTrue(((TextView) won.findViewById(R.id.tvInfoResult)).getText().toString().endsWith(" 01:02:06"));
		// Cancel closes the dialog, returns to the start page and leaves Records empty.
		won.findViewById(R.id.btDialogWinCancel).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!won.isShowing());
		assertEquals(View.VISIBLE, visibility(R.id.lnStartPage));
		assertEquals(View.GONE, visibility(R.id.lnGamePage));
		assertEquals(0, records());
	}

	String lastRecord() {
		// Newest row first by id, joined as Name Mode Result so one string compare checks all
		// three.
		Cursor c = activity.dbHelper.getReadableDatabase().rawQuery("select Name, Mode, Result from Records order by id desc", null);
		c.moveToFirst();
		String row = c.getString(0) + " " + c.getInt(1) + " " + c.getString(2);
		c.close();
		return row;
	}

	Dialog saveDialog(long millis) throws InterruptedException {
		win(millis).findViewById(R.id.btDialogWinSave).performClick();
		return dialog("dfWinSave");
	}

	@Test
	public void saveResultStoresNameModeAndTime() throws InterruptedException {
		Dialog save = saveDialog(5000);
		// Typing a new name is the default choice, and the start page is already back behind the
		// dialog.
		assertTrue(((RadioButton) save.findViewById(R.id.radioButton1)).isChecked());
		assertEquals(View.VISIBLE, visibility(R.id.lnStartPage));
		save.findViewById(R.id.btDialogWinResultSave).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!save.isShowing());
		// An empty name is stored as unknown, and Result is the final deltaTime: 5000 ms of shift
		// plus the 1.2 s sleep lands between 6000 and 7000.
		assertEquals("unknown 1 " + activity.deltaTime, lastRecord());
		assertTrue(activity.deltaTime >= 6000 && activity.deltaTime < 7000);

		save = saveDialog(5000);
		((TextView) save.findViewById(R.id.edtEnterName)).setText("Ann");
		save.findViewById(R.id.btDialogWinResultSave).performClick();
		assertTrue(lastRecord().startsWith("Ann 1 "));

		save = saveDialog(5000);
		// radioButton2 switches to picking a saved player; the spinner is expected to hold two
		// entries, with position 1 being unknown.
		save.findViewById(R.id.radioButton2).performClick();
		assertTrue(!((RadioButton) save.findViewById(R.id.radioButton1)).isChecked());
		Spinner players = (Spinner) save.findViewById(R.id.spinner1);
		assertEquals(2, players.getCount());
		players.setSelection(1);
		save.findViewById(R.id.btDialogWinResultSave).performClick();
		assertTrue(lastRecord().startsWith("unknown 1 "));
		assertEquals(3, records());

		// Cancelling the save dialog adds no row.
		saveDialog(5000).findViewById(R.id.btDialogWinResultCancel).performClick();
		assertEquals(3, records());
	}

	@Test
	public void saveSavedPlayerWithNoneSaved() throws InterruptedException {
		Dialog save = saveDialog(5000);
		// Picking a saved player while Records is empty still stores the name unknown.
		save.findViewById(R.id.radioButton2).performClick();
		save.findViewById(R.id.btDialogWinResultSave).performClick();
		assertTrue(lastRecord().startsWith("unknown 1 "));
	}

	static String row(ListView list, int position) {
		// getChildAt reads only rows already laid out; place, name and result are joined with a
		// bar and keep the trailing spaces the row texts carry.
		View row = list.getChildAt(position);
		return ((TextView) row.findViewById(R.id.tvPlace)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tvNameUser)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tvResult)).getText();
	}

	@Test
	public void resultsListEachModeFastestFirst() {
		// Times are ranked as numbers, not text: as strings 65000 would sort before 7000, yet Bob
		// at 7000 ms comes first, then Cid at 65000, then Ann at 3725000 shown as 01:02:05.
		save("Bob", "7000", 1);
		save("Ann", "3725000", 1);
		save("Cid", "65000", 1);
		save("Eve", "9000", 2);
		save("Fay", "8000", 2);
		save("Dan", "2000", 3);
		save("Gus", "1000", 3);
		click(R.id.btResults);
		assertEquals(View.VISIBLE, visibility(R.id.lnResultsPage));
		ShadowTabHost tabs = shadowOf((TabHost) activity.findViewById(R.id.tabhost));
		for (String tag : new String[] {"tag1", "tag2", "tag3"}) {
			assertTrue(tabs.getSpecByTag(tag) != null);
		}
		ListView easy = (ListView) activity.findViewById(R.id.lvEasyResults);
		assertEquals(3, easy.getChildCount());
		assertEquals("1|Bob |00:00:07 ", row(easy, 0));
		assertEquals("2|Cid |00:01:05 ", row(easy, 1));
		assertEquals("3|Ann |01:02:05 ", row(easy, 2));
		ListView medium = (ListView) activity.findViewById(R.id.lvMediumResults);
		assertEquals("1|Fay |00:00:08 ", row(medium, 0));
		assertEquals("2|Eve |00:00:09 ", row(medium, 1));
		ListView hard = (ListView) activity.findViewById(R.id.lvHardResults);
		assertEquals("1|Gus |00:00:01 ", row(hard, 0));
		assertEquals("2|Dan |00:00:02 ", row(hard, 1));
	}
}
