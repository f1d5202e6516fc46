/*
 * Robolectric tests of the feedback form, opened from the menu by the FEEDBACK script: a valid
 * message is sent and thanked in a dialog, while short content, a blank contact or no network each
 * give their own toast and no dialog.
 */
package com.zenlanor.fz.consolegamehelper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	private static final String FEEDBACK = "click:btn_gotomain;click:negative_button;key:MENU;click:main_menu_feedback;";

	@Test
	public void feedbackIsSentAndThanked() {
		AppDriver app = AppDriver.launch();
		app.run(FEEDBACK + "text:feedback_content=下载速度很快，界面清楚;text:feedback_contact_way=qq 10086;click:feedback_send;wait:300");
		TextView message = (TextView) app.dialog().findViewById(R.id.common_dialog_content);
		assertEquals(app.top().getString(R.string.feedback_submit_success), message.getText().toString());
	}

	@Test
	public void feedbackNeedsFiveCharactersAContactAndTheNetwork() {
		AppDriver app = AppDriver.launch();
		// The content has four characters between surrounding spaces, so the spaces don't count
		// toward the five needed.
		app.run(FEEDBACK + "text:feedback_content=  好用好用  ;text:feedback_contact_way=qq 10086;click:feedback_send");
		assertEquals(app.top().getString(R.string.feedback_5_words_or_more), app.lastToast());
		// A contact of a single space counts as empty.
		app.run("text:feedback_content=好用好用好用;text:feedback_contact_way= ;click:feedback_send;wait:300");
		assertEquals(app.top().getString(R.string.feedback_way_must_input), app.lastToast());
		app.run("text:feedback_contact_way=qq 10086;net:none;click:feedback_send;wait:300");
		assertEquals(app.top().getString(R.string.feedback_submit_failed), app.lastToast());
		// A failed send toasts and opens no dialog.
		assertNull(app.dialog());
	}
}
