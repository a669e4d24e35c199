package com.wi.kkr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.wi.kkr.asyncktask.AllAlarmsReadTask;
import com.wi.kkr.dataobject.AllAlarms;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as its user does under Robolectric: the feed stand-in in a process of its own, the
 * launcher activity found through the manifest, and the main looper turned until a screen shows.
 */
public final class AppRun {

	private static Process feed;

	private AppRun() {
	}

	/** Starts stubs/FeedServer.java unless it already answers on port 80; it stops with this JVM. */
	public static synchronized void startFeed() throws Exception {
		if (answers()) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File log = new File("target/feed-server.log");
		log.getParentFile().mkdirs();
		feed = new ProcessBuilder(java, "stubs/FeedServer.java").redirectErrorStream(true)
				.redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(feed::destroy));
		long end = System.currentTimeMillis() + 30000;
		while (!answers()) {
			if (System.currentTimeMillis() > end || !feed.isAlive()) {
				throw new IllegalStateException("feed stand-in did not start, see " + log);
			}
			Thread.sleep(200);
		}
	}

	private static boolean answers() {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Turns the main looper, with real time passing for the background tasks, until done says so. */
	public static void until(BooleanSupplier done, String what) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/**
	 * Starts the activity the manifest names as launcher and follows the app to the menu screen.
	 */
	public static MenuChangeActivity launch() throws Exception {
		startFeed();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.wi.kkr");
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity splash = Robolectric.buildActivity(launcher, main).setup().get();
		Intent[] next = new Intent[1];
		until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, "the menu screen");
		return started(MenuChangeActivity.class, next[0]);
	}

	/** Starts the activity an intent names, as the system would. */
	public static <T extends Activity> T started(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Saves an object to an app file, as the app's write tasks do. */
	public static void save(String file, Object value) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput(file, 0))) {
			out.writeObject(value);
		}
	}

	/** The alarms read back from AllAlarmsObjR2 once the write after the given toast count is done. */
	public static AllAlarms savedAlarms(MenuChangeActivity activity, int toasts) {
		until(() -> ShadowToast.shownToastCount() > toasts && "Alarms Saved".equals(ShadowToast.getTextOfLatestToast()),
				"Alarms Saved");
		return new AllAlarmsReadTask().getAllAlarms(activity);
	}

	/**
	 * Holds back every AsyncTask started after this call until the latch opens: they run one at a
	 * time, behind the one that waits here.
	 */
	public static CountDownLatch hold() {
		CountDownLatch held = new CountDownLatch(1);
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				try {
					held.await();
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				return null;
			}
		}.execute();
		return held;
	}

	/** Opens the latch and turns the main looper until the tasks held behind it have answered. */
	public static void release(CountDownLatch held) {
		held.countDown();
		boolean[] answered = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				answered[0] = true;
			}
		}.execute();
		until(() -> answered[0], "the held tasks");
	}

	/** A step that may throw, for offline. */
	public interface Step {
		void run() throws Exception;
	}

	/** Runs the step with every connection of this JVM sent to a closed port, as with no network. */
	public static void offline(Step step) throws Exception {
		ProxySelector network = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			step.run();
		} finally {
			ProxySelector.setDefault(network);
		}
	}

	/** Taps a row of the sliding menu, as a user does. */
	public static void openMenu(MenuChangeActivity activity, int row) {
		ListView menu = (ListView) activity.findViewById(R.id.lvMenu);
		menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen in the content frame. */
	public static Fragment content(MenuChangeActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.flMenuContent);
	}

	/** The texts of the visible text views below a view, in screen order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
