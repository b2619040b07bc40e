/*
 * Tests the level and evaluation cards on the main screen and the two list screens they open. main
 * logs in and waits until both cards show a score, so later taps see loaded data. The list tests
 * step back a month with last and forward with next, calling the handlers directly with a null
 * View. They check each month's entries and that a month with no data gives a toast.
 */
package com.talretec.uplus_t;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluationsTest extends AppTestSupport {

	private MainActivity main() {
		login(ACCOUNT, PASSWORD);
		MainActivity main = open(MainActivity.class, new Intent());
		// Both score views start empty, so non-empty text means both card requests have come back.
		waitUntil("the cards", () -> !text(main.getWindow().getDecorView(), R.id.levelScoreTV).isEmpty()
				&& !text(main.getWindow().getDecorView(), R.id.avgRemarkScoreTV).isEmpty());
		return main;
	}

	@Test
	public void theCardsShowThisMonthsLevelAndEvaluations() {
		MainActivity main = main();
		View page = main.findViewById(R.id.levelRL);
		assertEquals("铜牌教师 145.0/150.0", text(page, R.id.levelScoreTV));
		// 145 of 150 shows as progress 96, the integer part of 96.67.
		assertEquals(96, ((ProgressBar) page.findViewById(R.id.levelScorePB)).getProgress());
		assertEquals("+20.0", text(page.findViewById(R.id.levelIn1), R.id.socreTV));
		assertEquals("迟到", text(page.findViewById(R.id.levelIn2), R.id.reasonTV));
		View remark = main.findViewById(R.id.remarkRL);
		assertEquals("4.3", text(remark, R.id.avgRemarkScoreTV));
		assertEquals("准时", text(remark.findViewById(R.id.remarkIn1), R.id.badInfoTV));
		// The 0.01 tolerance only absorbs float rounding.
		assertEquals(4.5f, ((RatingBar) remark.findViewById(R.id.remarkIn2).findViewById(R.id.scoreRB)).getRating(), 0.01);
	}

	@Test
	public void myLevelShowsTheScoreAndTheLogOfEachMonth() {
		main().findViewById(R.id.levelRL).performClick();
		RemarkLevelListActivity_t level = open(RemarkLevelListActivity_t.class, nextStarted(RemarkLevelListActivity_t.class));
		ListView log = (ListView) level.findViewById(R.id.listView);
		// The current month has two log entries.
		waitUntil("the log", () -> log.getAdapter() != null && log.getAdapter().getCount() == 2);
		assertEquals("铜牌教师", text(level.getWindow().getDecorView(), R.id.levelNameTV));
		assertEquals("145.0/150.0", text(level.getWindow().getDecorView(), R.id.scoreTV));
		assertEquals(96, ((ProgressBar) level.findViewById(R.id.sumScorePB)).getProgress());
		// The month's own sum, +15.0, is separate from the 145.0 total.
		assertEquals("+15.0", text(level.getWindow().getDecorView(), R.id.monthSumScoreTV));
		shadowOf(log).populateItems();
		assertEquals(View.VISIBLE, log.getChildAt(0).findViewById(R.id.dateTV).getVisibility());
		// The second entry's date is INVISIBLE, so it keeps its space, while the first entry's
		// date shows.
		assertEquals(View.INVISIBLE, log.getChildAt(1).findViewById(R.id.dateTV).getVisibility());
		assertEquals("迟到10分钟", text(log.getChildAt(1), R.id.badReasonTV));

		// One month back holds a single entry summing to +10.0. Two months back has none and
		// toasts. next then returns to the one-entry month.
		level.last(null);
		waitUntil("last month", () -> log.getAdapter().getCount() == 1 && "+10.0".equals(text(level.getWindow().getDecorView(), R.id.monthSumScoreTV)));
		level.last(null);
		waitForToast("亲，暂无积分信息");
		level.next(null);
		waitUntil("last month again", () -> log.getAdapter() != null && log.getAdapter().getCount() == 1);
	}

	@Test
	public void myEvaluationsShowTheAverageImpressionsAndDays() {
		main().findViewById(R.id.remarkRL).performClick();
		RemarkMyListActivity_t remarks = open(RemarkMyListActivity_t.class, nextStarted(RemarkMyListActivity_t.class));
		ListView list = (ListView) remarks.findViewById(R.id.listView);
		// The current month has four evaluations.
		waitUntil("the evaluations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		View screen = remarks.getWindow().getDecorView();
		assertEquals("4.3", text(screen, R.id.avgScoreTV));
		assertEquals(4.3f, ((RatingBar) remarks.findViewById(R.id.scoreRB)).getRating(), 0.3);
		// An impression label carries its count in parentheses.
		assertEquals("讲解清楚 (2)", text(screen, R.id.badTV1));
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.dateTV).getVisibility());
		// Here the hidden date is GONE, unlike the INVISIBLE date in the level log.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.dateTV).getVisibility());
		assertEquals("准时", text(list.getChildAt(0), R.id.badInfoTV));

		remarks.last(null);
		// Last month has two evaluations, and its third impression label is empty.
		waitUntil("last month", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("", text(screen, R.id.badTV3));
		shadowOf(list).populateItems();
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.dateTV).getVisibility());
		remarks.last(null);
		// Two months back has no evaluations and gives the toast.
		waitForToast("亲，暂无评价信息");
	}

	@Test
	public void theMonthlyScreenOpensFromTheMePage() {
		MainActivity main = main();
		// navLL3 switches the main screen to the me page, whose views exist only after it is
		// shown, hence the wait.
		click(main, R.id.navLL3);
		waitUntil("the me page", () -> main.findViewById(R.id.remarkPerTV) != null);
		click(main, R.id.remarkPerTV);
		RemarkPercentMonthActivity_t month = open(RemarkPercentMonthActivity_t.class, nextStarted(RemarkPercentMonthActivity_t.class));
		assertEquals("每月评价", text(month.getWindow().getDecorView(), R.id.titleTV));
	}
}
