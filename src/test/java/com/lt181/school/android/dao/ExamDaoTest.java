/*
 * Exercises the question bank and papers through ExamService against the stub server and the local
 * database. setUp sets the ClientFactory context before any service exists, starts the server,
 * then stores the code from getVersion in Constants.CODE, since later calls are checked against
 * it. saveBank downloads every question above the local max id and runs SaveQustionsDBMessage on
 * the test thread, so the rows are written before a test reads them back. Constants.CODE and
 * Constants.SINGLE_NUM are static, so their values carry over between tests and are set again
 * here.
 */
package com.lt181.school.android.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lt181.school.android.bean.ExamPaperInfo;
import com.lt181.school.android.bean.QuestionInfo;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.android.service.UserService;
import com.lt181.school.global.ClientFactory;
import com.lt181.school.global.Constants;
import com.lt181.stub.SchoolServer;
import com.lt181.struts.beanutils.SaveQustionsDBMessage;
import com.lt181.webData.form.WSPagedData;
import com.lt181.webData.form.WSQuestionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The question bank and papers through ExamService and ExamDao against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamDaoTest {
	private Application app;
	private ExamService examService;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ClientFactory.setContext(app);
		SchoolServer.ensureStarted();
		// Constants.CODE is reset for every test, because other tests, such as WebDataTempTest,
		// leave "0" in it.
		Constants.CODE = new UserService(app).getVersion("1.0", "Android", "", 0).getCode();
		examService = new ExamService(app);
	}

	/** The GET's maxId reaches the server: only questions above it are counted. */
	@Test
	public void newQuestionCountCountsQuestionsAboveMaxId() {
		// With maxId 0 all 14 questions count; with 110 only the 4 whose ids are above 110 are
		// counted.
		assertEquals(14, examService.getNewQuestionCount(0).getTotalRecords());
		assertEquals(4, examService.getNewQuestionCount(110).getTotalRecords());
	}

	/**
	 * Downloaded as ExamAction.saveQuestions does and saved by the runnable Action.saveQuestionsDB
	 * posts; read back, Subject and Answer are plain text again, the comprehensive question's
	 * sub-question keyed with that question's Id.
	 */
	@Test
	public void downloadedQuestionsReadBackDecoded() {
		saveBank();
		// The results come back in the order of the ids asked for: 104 first, then 111.
		List<QuestionInfo> infos = examService.byExamIdsGetQuestionInfo(Arrays.asList(104, 111));
		assertEquals(2, infos.size());
		QuestionInfo single = infos.get(0);
		assertEquals(104, single.getId());
		assertEquals("下列各项中，属于流动负债的是（见图）。", single.getSubject());
		assertEquals("B", single.getAnswer());
		assertEquals(4, single.getOptions().size());
		assertEquals("应付账款", single.getOptions().get(1).getOption());
		QuestionInfo comprehensive = infos.get(1);
		assertEquals(111, comprehensive.getId());
		// The text of a comprehensive question's sub-question is read through getChildSubject, not
		// getSubject.
		assertEquals("根据上述资料，下列会计处理正确的有（）。", comprehensive.getChildSubject());
		assertEquals("A,C", comprehensive.getAnswer());
		// a paper without question ids
		assertTrue(examService.byExamIdsGetQuestionInfo(new ArrayList<Integer>()).isEmpty());
	}

	/** A question answered wrong after a practice list was loaded goes into the error book. */
	@Test
	public void wrongAnswerAfterALoadedListReachesTheErrorBook() {
		saveBank();
		// The call ending in 0 loads the course's list; its first question is the one marked
		// wrong.
		QuestionInfo first = examService.byCourseIdGetQuestionInfo(12, 100, 0).get(0);
		assertTrue(examService.errorQuestion(first, true));
		// The call ending in 3 must return exactly the one question just marked wrong.
		List<QuestionInfo> errors = examService.byCourseIdGetQuestionInfo(12, 0, 3);
		assertEquals(1, errors.size());
		assertEquals(first.getId(), errors.get(0).getId());
	}

	/** A second exam on the same service leaves as many points to single choices as the first. */
	@Test
	public void secondExamKeepsTheSingleChoiceLimit() {
		saveBank();
		examService.byCourseIdGetQuestionInfo(12);
		// SINGLE_NUM is static and read after the first exam is built; an equal value after the
		// second means building an exam doesn't lower it.
		int singles = Constants.SINGLE_NUM;
		examService.byCourseIdGetQuestionInfo(12);
		assertEquals(singles, Constants.SINGLE_NUM);
	}

	@Test
	public void pricedPaperIsLockedAndFreeOneOpen() {
		WSPagedData<ExamPaperInfo> data = examService.getPapers(1001, 12);
		assertEquals(200, data.getStatus());
		assertEquals(2, data.getData().size());
		for (ExamPaperInfo paper : data.getData()) {
			// Paper 201 is the only free one; every other id must come back disabled, and the
			// failure message names that id.
			if (paper.getId() == 201)
				assertTrue(paper.isEnabled());
			else
				assertFalse(paper.getId() + " is priced", paper.isEnabled());
		}
	}

	/**
	 * Asks for the questions from 0 up to the local getMaxId() and fails early unless the server
	 * answers 200.
	 */
	private void saveBank() {
		WSQuestionData<QuestionInfo> data = examService.getQuestionInfoList(0,
				examService.getMaxId());
		assertEquals(200, data.getStatus());
		// run() is called directly, not posted, so the bank is complete when saveBank returns.
		new SaveQustionsDBMessage(app, data.getData()).run();
	}
}
