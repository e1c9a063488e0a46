/*
 * Tests VideoActivity playing a chapter. The network type decides whether it plays at once on
 * Wi-Fi, asks first on mobile, or reports no network and closes. Leaving with back stores the
 * position through CourseService for the user and chapter, a later open resumes from it, and
 * completion resets it to 0. The first test opens the video through the tutorial's chapter list;
 * the others build VideoActivity directly with the chapter id and media path extras.
 */
package com.lt181.school.android.activity;

import static com.lt181.school.android.activity.CourseScreens.ACCOUNT;
import static com.lt181.school.android.activity.CourseScreens.PASSWORD;
import static com.lt181.school.android.activity.CourseScreens.clickChild;
import static com.lt181.school.android.activity.CourseScreens.next;
import static com.lt181.school.android.activity.CourseScreens.settle;
import static com.lt181.school.android.activity.CourseScreens.startLoggedIn;
import static com.lt181.school.android.activity.CourseScreens.waitFor;
import static com.lt181.school.android.activity.CourseScreens.waitForGroups;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.VideoView;

import com.lt181.school.android.service.CourseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Playing a chapter (VideoActivity): the network question, the url it plays, and the position
 * kept for the user and chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	/**
	 * The local server's media file that every opened chapter is expected to play.
	 */
	private static final String MEDIA = "http://127.0.0.1:8181/files/lesson.mp4";
	/** The demo user and the chapter "二、会计的职能" of the first tutorial. */
	private static final int UID = 1001, CHAPTER = 403;

	/**
	 * Row 1 of group 0 is the chapter given by CHAPTER, so its saved progress is what
	 * savedProgress reads.
	 */
	private static VideoActivity play(ExpandableListView chapterList,
			CourseChapterActivity chapters) {
		clickChild(chapterList, 0, 1);
		return next(chapters, VideoActivity.class);
	}

	/**
	 * Reads the stored position in milliseconds for UID and CHAPTER.
	 */
	private static int savedProgress() {
		return new CourseService(RuntimeEnvironment.getApplication()).getProgress(UID, CHAPTER);
	}

	/** VideoActivity as CourseChapterActivity opens it for the chapter. */
	private static VideoActivity openChapterVideo() {
		// Same extras as the chapter list passes: the chapter id and the media path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
		intent.putExtra("id", CHAPTER);
		intent.putExtra("path", MEDIA);
		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
		// Runs what the screen posted on start, such as the network question, before the test
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		return video;
	}

	@Test
	public void backSavesThePositionReopeningResumesAndTheEndClearsIt() {
		// Wi-Fi is set first, so playback starts without the mobile-network question.
		CourseScreens.network(ConnectivityManager.TYPE_WIFI);
		CourseChapterActivity chapters = CourseScreens.firstTutorial();
		ExpandableListView list = (ExpandableListView) chapters
				.findViewById(R.id.expandableListView);
		waitForGroups(list);

		VideoActivity video = play(list, chapters);
		VideoView view = (VideoView) video.findViewById(R.id.videoView);
		assertEquals(MEDIA, shadowOf(view).getVideoURIString());
		// Lets the screen's start-up work finish before seeking.
		settle(video);
		view.seekTo(42000); // watched up to 0:42
		// Back is sent straight to onKeyDown, which saves the position and finishes.
		video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		assertTrue(video.isFinishing());
		// Waits for the save to complete before reading it.
		settle(video);
		assertEquals(42000, savedProgress());

		VideoActivity again = play(list, chapters);
		final VideoView resumed = (VideoView) again.findViewById(R.id.videoView);
		// The new screen seeks to the saved 42000 ms on its own; waitFor polls until that has
		// happened.
		waitFor("resumed position", new CourseScreens.Condition() {
			public boolean holds() {
				return resumed.getCurrentPosition() == 42000;
			}
		});
		assertTrue(resumed.isPlaying());

		// Completion finishes the screen and resets the saved position to 0.
		shadowOf(resumed).getOnCompletionListener().onCompletion(null);
		assertTrue(again.isFinishing());
		settle(again);
		assertEquals(0, savedProgress());
	}

	@Test
	public void onAMobileNetworkItAsksFirstAndPlaysOnlyOnOk() {
		// A logged-in user must exist, since progress is kept per user.
		startLoggedIn(ACCOUNT, PASSWORD);
		CourseScreens.network(ConnectivityManager.TYPE_MOBILE);
		VideoActivity video = openChapterVideo();
		VideoView view = (VideoView) video.findViewById(R.id.videoView);

		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前使用移动网络会耗费大量流量,确定播放？", shadowOf(ask).getMessage().toString());
		// No URI before the answer, so nothing is loaded while the question is open.
		assertNull(shadowOf(view).getVideoURIString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MEDIA, shadowOf(view).getVideoURIString());
		assertFalse(video.isFinishing());
	}

	@Test
	public void onAMobileNetworkCancelLeavesWithoutPlaying() {
		startLoggedIn(ACCOUNT, PASSWORD);
		CourseScreens.network(ConnectivityManager.TYPE_MOBILE);
		VideoActivity video = openChapterVideo();

		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.isFinishing());
		assertNull(shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
	}

	/** A media error says so and is handled there, so VideoView reports no completion for it. */
	@Test
	public void aMediaErrorSaysSoWithoutCompleting() {
		startLoggedIn(ACCOUNT, PASSWORD);
		CourseScreens.network(ConnectivityManager.TYPE_WIFI);
		VideoActivity video = openChapterVideo();
		VideoView view = (VideoView) video.findViewById(R.id.videoView);

		// Returning true marks the error as handled, and in VideoView's contract that means the
		// completion listener is not called for it.
		assertTrue(shadowOf(view).getOnErrorListener().onError(null, 1, 0));
		assertEquals("很抱歉，无法播放此视频。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The error dialog stays on screen; the activity is not closed by the error itself.
		assertFalse(video.isFinishing());
	}

	@Test
	public void withoutNetworkItSaysSoAndLeaves() {
		startLoggedIn(ACCOUNT, PASSWORD);
		CourseScreens.noNetwork();
		VideoActivity video = openChapterVideo();

		AlertDialog said = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(video.getString(R.string.nonet), shadowOf(said).getMessage().toString());
		// Confirming the no-network message closes the screen without ever setting a video.
		said.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(video.isFinishing());
		assertNull(shadowOf((VideoView) video.findViewById(R.id.videoView)).getVideoURIString());
	}
}
