/*
 * Covers WebDataTemp's handling of the validation code and of a server that doesn't answer. The
 * first test shows that a call is checked against Constants.CODE: the code from getVersion gives
 * status 200, "0" gives 401 with no data. The second builds a WebDataTemp on a port with nothing
 * listening and shows that executeGetMethod still returns an object of the type requested from
 * getWebClient, with status 0 and no data.
 */
package com.lt181.school.android.dao.daotool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.reflect.TypeToken;
import com.lt181.school.android.service.ExamService;
import com.lt181.school.android.service.UserService;
import com.lt181.school.global.ClientFactory;
import com.lt181.school.global.Constants;
import com.lt181.stub.SchoolServer;
import com.lt181.webData.form.WSPagedData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

/**
 * The validation headers and the answers WebDataTemp gives when the server refuses or is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDataTempTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ClientFactory.setContext(app);
		SchoolServer.ensureStarted();
	}

	/** The code GetVersion hands out passes; any other comes back as status 401. */
	@Test
	public void onlyTheServersCodePassesItsCheck() {
		// Constants.CODE is static and setUp doesn't reset it, so each test sets the code it
		// needs.
		Constants.CODE = new UserService(app).getVersion("1.0", "Android", "", 0).getCode();
		assertEquals(200, new ExamService(app).getPapers(1001, 12).getStatus());

		// A code the server didn't hand out is refused with status 401, and getData() is null
		// rather than an empty list.
		Constants.CODE = "0";
		WSPagedData<?> refused = new ExamService(app).getPapers(1001, 12);
		assertEquals(401, refused.getStatus());
		assertNull(refused.getData());
	}

	@Test
	public void noAnswerGivesTheEmptyResultObject() throws Exception {
		// Port 0 yields a free port; closing the socket leaves nothing listening there, so the
		// request below gets no answer.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		// The base URL given here replaces the service URL; getWebClient takes the method name and
		// the Gson type the reply is read into.
		WebDataTemp dao = new WebDataTemp("http://127.0.0.1:" + port + "/service/");
		WebClient client = dao.getWebClient("GetNewQuestionCount",
				new TypeToken<WSPagedData<Object>>() {
				}.getType());
		// The single parameter is the maxId sent with GetNewQuestionCount.
		client.setParams(new Object[] { 0 });

		// Without an answer the call neither throws nor returns null: it returns an empty
		// WSPagedData with status 0.
		Object data = dao.executeGetMethod(client);
		assertTrue(data instanceof WSPagedData);
		assertEquals(0, ((WSPagedData<?>) data).getStatus());
		assertNull(((WSPagedData<?>) data).getData());
	}
}
