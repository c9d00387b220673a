/*
 * Drives the exercise screens end to end under Robolectric against the stub server. home() logs a
 * student in and opens the exercise home, then subject() and unit() walk down to a unit's question
 * screen, where the tests tap options, swipe and move between screens. Each screen started by
 * another is fetched with next, and result() replays its result into the starter by hand.
 * Background loads are awaited by polling with waitUntil, and saved() reads back the answers the
 * server holds, locking on the StubServer class.
 */
package com.telbevio.xht_android.exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbevio.xht_android.AppTestBase;
import com.telbevio.xht_android.Beans.Subject;
import com.telbevio.xht_android.Beans.Unit;
import com.telbevio.xht_android.R;

import stubserver.StubServer;

/** The student 陈同学 (三年级) works through the exercises against the stub server's grades, units and questions. */
public class ExercisesTest extends AppTestBase {

	/** The exercise home of the logged-in student, with its grades and subjects loaded. */
	private Exercises_Activity home() {
		login("13800000005");
		final Exercises_Activity ex = Robolectric.buildActivity(Exercises_Activity.class).setup().get();
		// Both the grade list and the subject list load in the background; waiting on both keeps
		// later taps from landing on an empty adapter.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ex.gradeResult.getNjlist().size() == 3 && names(ex.Exercises_listView).equals("数学,语文");
			}
		});
		return ex;
	}

	/** The names shown by a list of subjects or units. */
	static String names(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		String s = "";
		// A null adapter, before the data arrives, yields an empty string instead of throwing, so
		// waitFor can poll from the start.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// Anything that is not a Subject is cast to Unit, so a list of another type throws
			// ClassCastException; items 数学 and 语文 join to "数学,语文".
			s += (i > 0 ? "," : "") + (o instanceof Subject ? ((Subject) o).getKmname() : ((Unit) o).getDyname());
		}
		return s;
	}

	/**
	 * Polls until the list shows exactly these names in this order; the whole joined string is
	 * compared, so an extra or missing item keeps it waiting.
	 */
	static void waitFor(final AdapterView<?> list, final String names) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return names.equals(names(list));
			}
		});
	}

	static void item(AdapterView<?> list, int position) {
		// No row view is passed and the position doubles as the id, so the click listener must
		// work from the position alone.
		list.performItemClick(null, position, position);
	}

	/** Hands the finished child screen's result to the screen that started it. */
	static void result(Activity parent, Activity child) {
		// Fails unless the child called finish(); the child's own start intent, result code and
		// data are then replayed into the parent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/**
	 * Opens the grade popup from the grade button, picks the row at position and returns the popup
	 * so callers can check it.
	 */
	private GradeWindows pickGrade(Exercises_Activity ex, int position) {
		click(ex, R.id.Select_Grade);
		GradeWindows gw = next(ex, GradeWindows.class);
		item(gw.gradelist, position);
		result(ex, gw);
		return gw;
	}

	/** Opens a unit of the 数学 subject of the study tab and waits for its questions. */
	private Xt_Activity unit(int position) {
		// Position 0 of the study tab is 数学, whose two units are awaited before the tap.
		Unit_Activity ua = subject(home(), 0);
		waitFor(ua.Unit_listView, "第一单元 加法,第二单元 减法");
		item(ua.Unit_listView, position);
		return next(ua, Xt_Activity.class);
	}

	private static Unit_Activity subject(Exercises_Activity ex, int position) {
		item(ex.Exercises_listView, position);
		return next(ex, Unit_Activity.class);
	}

	static void waitForQuestions(final Xt_Activity xt) {
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Both the parsed question list and the total count label must be filled before
				// the screen can be read.
				return xt.xtResult.getXtlist().size() > 0 && xt.num2.getText().length() > 0;
			}
		});
	}

	/** The options painted as picked on the question screen, e.g. "AC". */
	static String picked(TextView[] letters) {
		String s = "";
		// Only options A to D are checked; an option counts as picked when its letter is drawn
		// white, so index 0 gives A and 2 gives C.
		for (int i = 0; i < 4; i++) {
			if (letters[i].getCurrentTextColor() == letters[i].getResources().getColor(R.color.white)) {
				s += (char) ('A' + i);
			}
		}
		return s;
	}

	/** Taps the options (0 = A) of the current question, one after another. */
	static void tap(Xt_Activity xt, int... options) {
		for (int o : options) {
			// A second tap on an option unpicks it, so order and repeats matter: 3,0,2,3 leaves A
			// and C.
			xt.layout[o].performClick();
		}
	}

	/** The answers of the unit that the server holds as saved for the student. */
	static JsonObject saved(String dyid) {
		// Holding the StubServer class lock keeps this read from interleaving with the server
		// updating its tables.
		synchronized (StubServer.class) {
			JsonArray s = StubServer.where("xt_saved", "userid", "5", "dyid", dyid);
			// The stored result is itself a JSON string keyed by question id, so it is parsed a
			// second time; no matching row gives null. {"1002":"0,2"} means A and C are picked on
			// question 1002.
			return s.size() == 0 ? null : JsonParser.parseString(s.get(0).getAsJsonObject().get("result").getAsString()).getAsJsonObject();
		}
	}

	static void fling(Activity a, float fromX, float toX) {
		// Sends down, move and up 10 ms apart at a fixed height of 300; 600 to 100 swipes left to
		// the next question, and 100 to 600 swipes back.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void homeShowsTheStudentsGradeAndStudySubjects() {
		Exercises_Activity ex = home();
		assertEquals("三年级", ex.Select_Grade.getText().toString());
		assertEquals("一年级", ex.gradeResult.getNjlist().get(0).getNjname());
	}

	@Test
	public void changingTheGradeListsItsSubjects() {
		Exercises_Activity ex = home();
		click(ex, R.id.Select_Grade);
		GradeWindows gw = next(ex, GradeWindows.class);
		assertEquals(3, gw.gradelist.getAdapter().getCount());
		click(gw, R.id.layout1);
		// Tapping the outside layout closes the popup without a result.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gw).getResultCode());
		pickGrade(ex, 1);
		assertEquals("二年级", ex.Select_Grade.getText().toString());
		waitFor(ex.Exercises_listView, "数学");
		// 二年级 has only 数学, and its id 21 shows the list came from that grade's data.
		assertEquals("21", ((Subject) ex.Exercises_listView.getAdapter().getItem(0)).getId());
	}

	@Test
	public void thinkingTabListsTheChosenGradesSubjects() {
		Exercises_Activity ex = home();
		click(ex, R.id.tab2);
		waitFor(ex.Exercises_listView, "数学思维");
		click(ex, R.id.tab1);
		waitFor(ex.Exercises_listView, "数学,语文");
		pickGrade(ex, 1);
		waitFor(ex.Exercises_listView, "数学");
		click(ex, R.id.tab2);
		waitFor(ex.Exercises_listView, "趣味数学");
	}

	@Test
	public void subjectShowsItsUnitsAndAnotherCanBeChosen() {
		Unit_Activity ua = subject(home(), 0);
		assertEquals("数学", ua.kmname.getText().toString());
		waitFor(ua.Unit_listView, "第一单元 加法,第二单元 减法");
		click(ua, R.id.kmname);
		SubjectWindows sw = next(ua, SubjectWindows.class);
		item(sw.subjectlist, 1);
		result(ua, sw);
		assertEquals("语文", ua.kmname.getText().toString());
		waitFor(ua.Unit_listView, "第一单元 识字");
	}

	@Test
	public void answeringSavesEveryTapAndKeepsEachQuestionsPicks() {
		final Xt_Activity xt = unit(0);
		waitForQuestions(xt);
		assertEquals("1.(单选)1+1=?", xt.context_title.getText().toString());
		assertEquals("4", xt.num2.getText().toString());
		// On a single-choice question, picking B after A leaves only B.
		tap(xt, 0, 1);
		assertEquals("B", picked(xt.textviews));
		click(xt, R.id.next);
		assertEquals("2.(多选)哪些是偶数?", xt.context_title.getText().toString());
		assertEquals("", picked(xt.textviews));
		tap(xt, 3, 0, 2, 3);
		assertEquals("AC", picked(xt.textviews));
		// Each tap is saved to the server at once: question 1002 holds indexes 0,2 and question
		// 1001 holds 1, which is B.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				JsonObject s = saved("101");
				return s != null && "0,2".equals(s.get("1002").getAsString()) && "1".equals(s.get("1001").getAsString());
			}
		});
		fling(xt, 600, 100);
		fling(xt, 600, 100);
		assertEquals("4", xt.num1.getText().toString());
		// On the last question the next button becomes submit.
		assertEquals("提交", xt.next.getText().toString());
		tap(xt, 1);
		// Picks are kept by question id as zero-based indexes, so B is "1".
		assertEquals("1", xt.array.get("1004"));
		tap(xt, 1);
		// Tapping the picked option again clears it, and -1 marks the question as unanswered.
		assertEquals("-1", xt.array.get("1004"));
		fling(xt, 100, 600);
		click(xt, R.id.last);
		assertEquals("2", xt.num1.getText().toString());
		assertEquals("AC", picked(xt.textviews));
		tap(xt, 0);
		// Tapping A again on the multiple-choice question removes it and leaves only C, index 2.
		assertEquals("2", xt.array.get("1002"));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// The timer must tick at least once, and the header then shows a time beginning
				// 00:0.
				return xt.time >= 1 && xt.title_date.getText().toString().startsWith("答题时间  00:0");
			}
		});
	}

	@Test
	public void savedAttemptIsResumedOrStartedOver() throws Exception {
		Xt_Activity first = unit(0);
		waitForQuestions(first);
		click(first, R.id.next);
		tap(first, 1, 3);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return saved("101") != null && saved("101").get("1002").getAsString().equals("1,3");
			}
		});
		// Rebuilding the screen with the same intent reopens the unit while the server still holds
		// the saved answers.
		first.finish();
		ActivityController<Xt_Activity> resumed = Robolectric.buildActivity(Xt_Activity.class, first.getIntent()).setup();
		Xt_Activity xt = resumed.get();
		// A saved attempt makes the screen ask whether to load it, and yes restores the saved
		// picks.
		PromptWindow pw = next(xt, PromptWindow.class);
		assertEquals("该习题已暂存是否读取", pw.content.getText().toString());
		click(pw, R.id.yes);
		result(xt, pw);
		waitForQuestions(xt);
		assertEquals("1,3", xt.array.get("1002"));
		assertEquals("-1", xt.array.get("1001"));
		click(xt, R.id.next);
		assertEquals("BD", picked(xt.textviews));
		click(xt, R.id.dtk);
		Answer_Activity sheet = next(xt, Answer_Activity.class);
		// Questions 1, 3 and 4 are still unanswered, so the sheet lists them.
		assertEquals("1、3、4", sheet.select.getText().toString());
		// Once the screen is destroyed its timer must stop; during 2.5 s at most one late tick is
		// allowed.
		resumed.pause().stop().destroy();
		int time = xt.time;
		Thread.sleep(2500);
		assertTrue(xt.time <= time + 1);

		Xt_Activity again = Robolectric.buildActivity(Xt_Activity.class, first.getIntent()).setup().get();
		PromptWindow back = next(again, PromptWindow.class);
		// Backing out of the prompt starts over, so question 1002 is unanswered again.
		back.onBackPressed();
		result(again, back);
		waitForQuestions(again);
		assertEquals("-1", again.array.get("1002"));
	}

	/** Answers 1 B (right), 2 A+C (right), 3 A (wrong), 4 B of B+C (wrong), then opens the answer sheet. */
	private Answer_Activity answerAll() {
		Xt_Activity xt = unit(0);
		waitForQuestions(xt);
		tap(xt, 1);
		click(xt, R.id.next);
		tap(xt, 0, 2);
		click(xt, R.id.next);
		tap(xt, 0);
		click(xt, R.id.next);
		tap(xt, 1);
		// On the last question, next opens the answer sheet rather than another question.
		click(xt, R.id.next);
		return next(xt, Answer_Activity.class);
	}

	@Test
	public void answerSheetJumpsToAQuestionAndSubmits() {
		Xt_Activity xt = unit(0);
		waitForQuestions(xt);
		tap(xt, 1);
		click(xt, R.id.dtk);
		Answer_Activity sheet = next(xt, Answer_Activity.class);
		assertEquals("4", sheet.num.getText().toString());
		android.view.View answered = sheet.myGridView.getAdapter().getView(0, null, sheet.myGridView);
		// A row view reused from an answered cell must be repainted with the hollow circle of an
		// unanswered question.
		android.view.View reused = sheet.myGridView.getAdapter().getView(1, answered, sheet.myGridView);
		assertEquals(R.drawable.ic_circle_hollow_blue1, shadowOf(reused.findViewById(R.id.A_layout).getBackground()).getCreatedFromResId());
		assertEquals("你还有", sheet.sel1.getText().toString());
		assertEquals("2、3、4", sheet.select.getText().toString());
		// Tapping cell 2 closes the sheet, and once its result reaches the question screen it
		// shows question 3.
		item(sheet.myGridView, 2);
		result(xt, sheet);
		assertEquals("3", xt.num1.getText().toString());
		// Answers 3 with A and 4 with B, then goes back two questions to give 2 A and C, so all
		// four are answered.
		tap(xt, 0);
		click(xt, R.id.next);
		tap(xt, 1);
		click(xt, R.id.last);
		click(xt, R.id.last);
		tap(xt, 0, 2);
		click(xt, R.id.dtk);
		sheet = next(xt, Answer_Activity.class);
		assertEquals("你以做完全部习题", sheet.sel1.getText().toString());
		click(sheet, R.id.next);
		AnswerResult_Activity score = next(sheet, AnswerResult_Activity.class);
		// Submitting ends the sheet with result code 203, and the unit's saved answers are removed
		// from the server.
		assertEquals(203, shadowOf(sheet).getResultCode());
		assertEquals("2", score.dnum.getText().toString());
		assertEquals(null, saved("101"));
	}

	@Test
	public void scoreShowsRightAndWrongWithExplanations() {
		Answer_Activity sheet = answerAll();
		click(sheet, R.id.next);
		AnswerResult_Activity score = next(sheet, AnswerResult_Activity.class);
		assertEquals("2", score.dnum.getText().toString());
		assertEquals("4", score.gnum.getText().toString());
		assertEquals("共做4题", score.znum.getText().toString());
		// Cell 1 (question 2, right) is green and cell 3 (question 4, wrong) is red.
		assertEquals(R.drawable.ic_circle_green1, cell(score, 1));
		assertEquals(R.drawable.ic_circle_red1, cell(score, 3));

		// The wrong-answer view holds only the two wrong questions, beginning with question 3
		// shown as number 1.
		click(score, R.id.call);
		SubmitError_Activity wrong = next(score, SubmitError_Activity.class);
		assertEquals("错题解析", wrong.title_data.getText().toString());
		assertEquals("2", wrong.num2.getText().toString());
		assertEquals("1.(单选)3+4=?", wrong.context_title.getText().toString());
		assertEquals("B", wrong.zq.getText().toString());
		assertEquals("A 错误", wrong.wd.getText().toString());
		fling(wrong, 600, 100);
		assertEquals("BC", wrong.zq.getText().toString());
		assertEquals("B 错误", wrong.wd.getText().toString());
		assertEquals("6和8大于5", wrong.context.getText().toString());
		assertEquals("你作答本题次数：1次", wrong.mycount.getText().toString());
		assertEquals("错误率：100%", wrong.error.getText().toString());

		// The all-questions view holds all four, and swiping to question 2 shows its AC pick as
		// right.
		click(score, R.id.qall);
		SubmitError_Activity all = next(score, SubmitError_Activity.class);
		assertEquals("4", all.num2.getText().toString());
		assertEquals("参与本题作答共计：2次", all.count.getText().toString());
		assertEquals("正确率：100%", all.correct.getText().toString());
		fling(all, 600, 100);
		assertEquals("AC 正确", all.wd.getText().toString());
	}

	static int cell(AnswerResult_Activity score, int position) {
		// Builds a fresh row for the position and returns the drawable resource its circle was
		// made from, such as green for a right answer.
		android.view.View v = score.gridView.getAdapter().getView(position, null, score.gridView);
		return shadowOf(v.findViewById(R.id.A_layout).getBackground()).getCreatedFromResId();
	}

	@Test
	public void thinkingUnitShowsQuestionsWithExplanations() {
		Exercises_Activity ex = home();
		click(ex, R.id.tab2);
		waitFor(ex.Exercises_listView, "数学思维");
		Unit_Activity ua = subject(ex, 0);
		assertEquals("数学思维", ua.kmname.getText().toString());
		waitFor(ua.Unit_listView, "思维第一单元 找规律");
		item(ua.Unit_listView, 0);
		// A unit on the thinking tab opens straight into the explanation screen instead of a
		// question screen.
		SubmitError_Activity se = next(ua, SubmitError_Activity.class);
		assertEquals("思维第一单元 找规律", se.title.getText().toString());
		assertEquals("B", se.zq.getText().toString());
		assertEquals("D 错误", se.wd.getText().toString());
		assertEquals("回答错误：1次", se.errorcount.getText().toString());
		assertEquals("正确率：50%", se.correct.getText().toString());
		fling(se, 600, 100);
		assertEquals("2.(多选)哪些是3的倍数?", se.context_title.getText().toString());
		assertEquals("ACD 正确", se.wd.getText().toString());
	}
}
