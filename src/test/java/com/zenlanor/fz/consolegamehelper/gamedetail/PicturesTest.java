/*
 * Robolectric tests that drive the app through AppDriver script commands such as click, swipe,
 * wait and net, and then check the picture screens. The first test uses GameDetailTest.open to
 * reach the game detail screen and opens its screenshot pager. The second reuses
 * StrategyPageTest.openGuide and tapPicture to open the gallery on a guide's second picture. It
 * then checks where that picture was cached, how zoom and drag behave, and what happens on a
 * failed load. The last test checks, without any screen, that an HttpRequest released before the
 * main looper runs delivers no progress.
 */
package com.zenlanor.fz.consolegamehelper.gamedetail;

import static com.zenlanor.fz.consolegamehelper.gamedetail.GameDetailTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.fz.consolegamehelper.AppDriver;
import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.lib.cache.ExternalCache;
import com.zenlanor.fz.consolegamehelper.lib.cache.InternalCache;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;

import android.os.AsyncTask;
import android.os.Looper;

import com.zenlanor.fz.consolegamehelper.lib.http.HttpRequest;
import com.zenlanor.fz.consolegamehelper.util.RequestFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

	@Test
	public void aThumbnailOpensTheScreenshotsWithTheirDotsAndATapCloses() {
		AppDriver app = open(1, "");
		((ViewGroup) app.view("movieLayout")).getChildAt(2).performClick();
		app.run("wait:100");
		GameDetailPicActivity pictures = (GameDetailPicActivity) app.top();
		ViewPager pager = (ViewPager) app.view("vpLargePic");
		assertEquals(5, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		// The dot row in viewGroup holds one dot for each of the five pages.
		assertEquals(5, ((ViewGroup) app.view("viewGroup")).getChildCount());
		// A left swipe moves one page forward, from 2 to 3. The focused dot drawable then moves
		// from indicator 2 to indicator 3, checked through the resource each background was
		// created from.
		app.run("swipe:vpLargePic:left;wait:100");
		assertEquals(3, pager.getCurrentItem());
		assertEquals(R.drawable.indicator_focused, shadowOf(pictures.indicators[3].getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.indicator, shadowOf(pictures.indicators[2].getBackground()).getCreatedFromResId());
		((View) pictures.pageViews.get(3)).performClick();
		app.run("wait:100");
		assertEquals(GameDetailActivity.class, app.top().getClass());
	}

	@Test
	public void galleryDownloadsEachPictureOnceTurnsZoomsAndReportsAFailure() throws Exception {
		// As on a device, a file that is not there decodes to no picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		AppDriver app = StrategyPageTest.openGuide();
		StrategyPageTest.tapPicture(app, 1);
		String[] urls = app.top().getIntent().getStringArrayExtra("pic_urls");
		// Picks the cache base directory the same way for both branches: external when the SD card
		// is mounted, otherwise internal. Pictures sit under "gallery/", each named by
		// ToolUtil.urlToFileName of its URL.
		String dir = (ToolUtil.isSdCardMounted() ? new ExternalCache() : new InternalCache(app.top())).getBaseDir() + "gallery/";
		File second = new File(dir + ToolUtil.urlToFileName(urls[1]));
		// The selected picture, index 1 of two, must already be on disk once the gallery opened.
		assertTrue(second.exists());
		assertEquals(View.VISIBLE, app.view("item_image_imageview").getVisibility());
		assertTrue(app.view("item_image_tools_prev").isEnabled());
		// On the last of two pictures only "previous" can be used.
		assertFalse(app.view("item_image_tools_next").isEnabled());

		// The fitted picture only zooms in, is dragged sideways across, then zooms back out.
		assertFalse(app.view("item_image_tools_zoomout").isEnabled());
		app.run("click:item_image_tools_zoomin");
		assertTrue(app.view("item_image_tools_zoomout").isEnabled());
		int scrollX = app.view("item_image_imageview").getScrollX();
		app.run("swipe:item_image_imageview:left;wait:100");
		assertTrue(app.view("item_image_imageview").getScrollX() > scrollX);
		app.run("click:item_image_tools_zoomout");
		assertFalse(app.view("item_image_tools_zoomout").isEnabled());

		// Without a network the first picture fails; a drag past the right edge turns back to the second,
		// which is shown from its file.
		second.setLastModified(1000L);
		// With no network, stepping back to the first picture, which has no file, leaves the
		// loading view up with the failure text.
		app.run("net:none;click:item_image_tools_prev;wait:300");
		assertEquals(View.VISIBLE, app.view("gallery_loading").getVisibility());
		assertEquals("加载失败", app.text("gallery_txt"));
		app.run("swipe:item_image_imageview:left;wait:100");
		assertEquals(View.VISIBLE, app.view("item_image_imageview").getVisibility());
		// An unchanged timestamp shows the second picture was read from its file, not fetched and
		// written again.
		assertEquals(1000L, second.lastModified());
		assertFalse(app.view("item_image_tools_next").isEnabled());

		// A tap on the picture hides the tools.
		View image = app.view("item_image_imageview");
		// A down and an up 50 ms apart at the same point count as a tap rather than a drag.
		long t = SystemClock.uptimeMillis();
		image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(View.GONE, app.view("item_image_tools").getVisibility());
	}

	@Test
	public void closingWhileAPicturesProgressIsOnItsWayDropsItQuietly() throws Exception {
		AppDriver.launch();
		// createTempFile and then delete give a unique path with no file behind it, so
		// file.length() stays 0 until the download writes bytes.
		File file = File.createTempFile("picture", ".png");
		file.delete();
		final List<Long> progress = new ArrayList<Long>();
		// Only the progress callback records anything; the result and error callbacks are left
		// empty.
		HttpRequest request = RequestFactory.createWithCallbacks(RuntimeEnvironment.getApplication(),
				"http://127.0.0.1:18173/img/guide/2002-1.png", file.getPath(),
				(result, response) -> { }, (error, response) -> { }, (response, current, total) -> progress.add(current));
		request.execute();
		// The load ends on its thread while its progress still waits on the main thread; the screen closes first.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Polls every 20 ms, at most 500 times (about 10 s), until the AsyncTask pool has no
		// active or queued work and the file has content. The load is then over, while its
		// progress post still waits on the main looper.
		for (int i = 0; i < 500 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || file.length() == 0); i++) {
			Thread.sleep(20);
		}
		// Releasing before the main looper is idled is the order under test. The idle then runs
		// any pending progress post, which must add nothing.
		request.release();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(progress.isEmpty());
	}
}
