package com.pribelor.mercury.m360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the user at the stand-in SDK screens that QiHooSdkMain opens, as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class QiHooSdkMainTest {
	private QiHooSdkMain start(boolean isSwitch) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (isSwitch) {
			intent.putExtra("isSwitch", true);
		}
		// setup() runs the lifecycle up to resume, so the first SDK screen has already been
		// requested when this returns.
		return Robolectric.buildActivity(QiHooSdkMain.class, intent).setup().get();
	}

	/** The SDK screen that main opened next, checked to be the one with functionCode. */
	private ContainerActivity nextScreen(QiHooSdkMain main, int functionCode) {
		// Takes the intent off the shadow's queue, so each call sees the next one; a started
		// screen is never created unless it is built here.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(functionCode, intent.getIntExtra("function_code", 0));
		return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
	}

	/** Types text into the screen's field and presses its button. */
	private void enter(ContainerActivity screen, String text) {
		screen.<EditText>findViewById(android.R.id.edit).setText(text);
		screen.findViewById(android.R.id.button1).performClick();
	}

	/** Lets the app server's replies arrive. */
	private void waitForReplies() {
		// The paused main looper runs delayed posts only as its clock advances; one second covers
		// a 300 ms reply and one requested after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void loginWithNewAccountRegistersRealNameThenOpensGame() throws Exception {
		QiHooSdkMain main = start(false);
		enter(nextScreen(main, 1), "alice");
		waitForReplies();
		// Function code 10 is expected because alice's new id is not registered, for which
		// Matrix.execute answers status 0.
		ContainerActivity register = nextScreen(main, 10);
		String userId = register.getIntent().getStringExtra("qihoo_user_id");
		enter(register, "Alice Li");

		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(mercury.class.getName(), game.getComponent().getClassName());
		assertTrue(game.getBooleanExtra("isLogined", false));
		assertFalse(new JSONObject(game.getStringExtra("token_info")).getString("access_token").isEmpty());
		JSONObject user = new JSONObject(game.getStringExtra("qihoo_user_info"));
		assertEquals(userId, user.getString("id"));
		assertEquals("alice", user.getString("name"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void switchToRegisteredAccountOpensGameWithoutRegistration() {
		// Giving bob's id out and registering it first makes the anti-addiction answer status 2.
		Matrix.register(Matrix.idOf("bob"));
		QiHooSdkMain main = start(true);
		enter(nextScreen(main, 14), "bob");
		waitForReplies();
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(mercury.class.getName(), game.getComponent().getClassName());
	}

	@Test
	public void failedStepsReopenAccountSwitching() {
		QiHooSdkMain main = start(false);
		nextScreen(main, 1).onBackPressed();
		enter(nextScreen(main, 14), "");
		assertNull(shadowOf(main).getNextStartedActivity());

		// Matrix never gave out this code, so redeemCode yields null and the token reply is null.
		main.onGotAuthorizationCode("never-given-out");
		waitForReplies();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		nextScreen(main, 14);
	}

	@Test
	public void cancellingProgressDialogStopsTokenRequest() {
		QiHooSdkMain main = start(false);
		enter(nextScreen(main, 1), "carol");
		// Cancels the progress dialog while the token reply is still posted, so no screen or game
		// is expected to follow.
		ShadowDialog.getLatestDialog().cancel();
		waitForReplies();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void unreadableAntiAddictionAnswerShowsToast() {
		QiHooSdkMain main = start(false);
		// The id is unknown to Matrix, so execute answers an empty ret array at once, with no
		// wait.
		main.doSdkAntiAddictionQuery("never-given-out", "token");
		assertEquals(main.getString(R.string.anti_addiction_query_exception),
				ShadowToast.getTextOfLatestToast());
	}
}
