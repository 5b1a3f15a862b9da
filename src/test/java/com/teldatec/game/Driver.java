package com.teldatec.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.GsonBuilder;
import com.teldatec.game.activity.MainActivity;
import com.teldatec.game.activity.SplashActivity;
import com.teldatec.game.network.MyFirebaseMessagingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the app as the platform would: starts each activity that another starts, delivers results
 * when one finishes, and drives the top screen by commands (see README, "Start").
 */
public class Driver {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Intent> callerIntents = new ArrayList<>();
	private final List<Integer> requestCodes = new ArrayList<>();
	// A request for a result that no activity here handles (the host's camera or picker), and its caller
	private Intent hostRequest;
	private Activity hostCaller;
	private final PrintStream out;
	// The services that the app started, held by a binding of the Driver's own, and that binding
	private final Set<ComponentName> held = new HashSet<>();
	private final ServiceConnection holder = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public Driver(PrintStream out) {
		this.out = out;
		// Each run is a new device and server: the database stand-in, one per process, starts from its data file again
		ReflectionHelpers.setStaticField(FirebaseDatabase.class, "instance", null);
		providers();
		// The platform creates each service that a client binds and hands the client its binder: Robolectric does so with this
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/** Creates the manifest's content providers (such as Picasso's), as the platform does when the app starts. */
	@SuppressWarnings("unchecked")
	private void providers() {
		try {
			PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
			for (ProviderInfo provider : info.providers == null ? new ProviderInfo[0] : info.providers) {
				Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	/**
	 * Starts the app online, as a new process of the app does (offline until the splash's probe, no
	 * Firebase user yet), and waits for the menu.
	 */
	public void launchOnline() throws IOException {
		SplashActivity.mProbeURL = LocalServer.start();
		MainApplication.SetNetworkMode(0);
		ReflectionHelpers.setStaticField(FirebaseAuth.class, "instance", null);
		launch();
		waitForMenu();
	}

	/** Signs the local player in from the menu's entry, and waits for the splash to hand back to the menu. */
	public void signIn() {
		menu("action_login");
		click("Yes");
		click("player1@game.example");
		waitForMenu();
	}

	/** Runs the app until the menu is on top, for at most 30 s. */
	public void waitForMenu() {
		for (int i = 0; i < 60 && !(top() instanceof MainActivity); i++) {
			waitFor(500);
		}
	}

	public Activity start(Intent intent) {
		return start(intent, -1);
	}

	/** Starts an activity; with a request code, its result goes back to the one below it. */
	@SuppressWarnings("unchecked")
	private Activity start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			stack.add(controller);
			callerIntents.add(intent);
			requestCodes.add(requestCode);
			controller.setup();
			settle();
			return top();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Runs the main looper and lets background work go on for the given time. */
	public void waitFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			settle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	/** Starts what was started, closes what finished, until nothing changes. */
	public void settle() {
		boolean changed = true;
		while (changed) {
			changed = false;
			shadowOf(Looper.getMainLooper()).idle();
			// The platform keeps a started service past its clients' unbinding: a binding holds it here (Robolectric lists
			// bound services among the started ones too)
			Intent service;
			while ((service = shadowOf(app()).getNextStartedService()) != null) {
				if (held.add(service.getComponent())) {
					app().bindService(service, holder, Context.BIND_AUTO_CREATE);
				}
			}
			Intent next;
			while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
				changed = true;
				Activity caller = top();
				int requestCode = -1;
				if (caller != null) {
					ShadowActivity.IntentForResult forResult = shadowOf(caller).peekNextStartedActivityForResult();
					if (forResult != null && forResult.intent.filterEquals(next)) {
						shadowOf(caller).getNextStartedActivityForResult();
						requestCode = forResult.requestCode;
					}
				}
				ComponentName component = next.getComponent();
				if (component == null) {
					ResolveInfo info = app().getPackageManager().resolveActivity(next, 0);
					if (info == null || info.activityInfo == null) {
						out.println("started, no activity here handles it: " + next);
						if (requestCode >= 0) {
							hostRequest = next;
							hostCaller = caller;
						}
						continue;
					}
					component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
					next.setComponent(component);
				}
				start(next, requestCode);
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Activity activity = stack.get(i).get();
				if (activity.isFinishing() || activity.isDestroyed()) {
					changed = true;
					ActivityController<? extends Activity> controller = stack.remove(i);
					Intent intent = callerIntents.remove(i);
					int requestCode = requestCodes.remove(i);
					if (!activity.isDestroyed()) {
						controller.pause().stop().destroy();
					}
					if (requestCode >= 0 && i > 0) {
						ShadowActivity child = shadowOf(activity);
						shadowOf(stack.get(i - 1).get()).receiveResult(intent, child.getResultCode(), child.getResultIntent());
					}
					if (i == stack.size() && i > 0) {
						stack.get(i - 1).resume();
					}
				}
			}
		}
	}

	public String idName(View view) {
		if (view.getId() == View.NO_ID || view.getId() == 0) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return null;
		}
	}

	/** The first shown view whose id name, text or content description is the given one. */
	public View find(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View found = find(dialog.getWindow().getDecorView(), name);
			if (found != null) {
				return found;
			}
		}
		return find(top().getWindow().getDecorView(), name);
	}

	private View find(View view, String name) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if (name.equals(idName(view)) || (text != null && name.contentEquals(text))
				|| (view.getContentDescription() != null && name.contentEquals(view.getContentDescription()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void click(String name) {
		View view = find(name);
		if (view == null) {
			throw new IllegalArgumentException("no view: " + name);
		}
		view.performClick();
		settle();
	}

	/** A touch (press and release) or a drag, at screen coordinates, on the top window. */
	public void touch(float... points) {
		View root = top().getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
		for (int i = 2; i + 1 < points.length; i += 2) {
			for (int step = 1; step <= 10; step++) {
				float x = points[i - 2] + (points[i] - points[i - 2]) * step / 10;
				float y = points[i - 1] + (points[i + 1] - points[i - 1]) * step / 10;
				root.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
			}
		}
		int n = points.length;
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, points[n - 2], points[n - 1], 0));
		settle();
	}

	public void type(String name, String text) {
		((TextView) find(name)).setText(text);
		settle();
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	public void menu(String idName) {
		int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
		shadowOf(top()).clickMenuItem(id);
		settle();
	}

	public void show() {
		Activity activity = top();
		out.println("screen: " + (activity == null ? "none" : activity.getClass().getName()));
		if (activity != null) {
			print(activity.getWindow().getDecorView(), "  ");
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.println("dialog:");
			print(dialog.getWindow().getDecorView(), "  ");
		}
		if (ShadowToast.getLatestToast() != null) {
			out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		String id = idName(view);
		if (id != null) {
			line.append(" #").append(id);
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view.getContentDescription() != null) {
			line.append(" [").append(view.getContentDescription()).append(']');
		}
		line.append(" (").append(at[0]).append(',').append(at[1]).append(' ')
				.append(view.getWidth()).append('x').append(view.getHeight()).append(')');
		out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}

	public void png(String file) throws Exception {
		View root = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
		try (FileOutputStream stream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
	}

	/**
	 * Delivers a push message to the app's messaging service as the platform does: with a title, a
	 * notification payload of that title and body; without one, data only.
	 */
	public void push(String title, String body) {
		Bundle bundle = new Bundle();
		bundle.putString("from", "/topics/" + MainApplication.GetTopicName());
		if (title != null) {
			bundle.putString("gcm.n.e", "1");
			bundle.putString("gcm.n.title", title);
			bundle.putString("gcm.n.body", body);
		} else {
			bundle.putString("type", "today");
		}
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
		settle();
	}

	/** The app's posted notice of that id, or null. */
	public Notification notice(int id) {
		NotificationManager manager = (NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification("morningjigsaw", id);
	}

	/** Opens (taps) the notice of that id. */
	public void openNotice(int id) throws Exception {
		notice(id).contentIntent.send();
		settle();
	}

	public void notices() {
		NotificationManager manager = (NotificationManager) app().getSystemService(Application.NOTIFICATION_SERVICE);
		for (StatusBarNotification notice : manager.getActiveNotifications()) {
			Bundle extras = notice.getNotification().extras;
			out.println("notice " + notice.getId() + " \"" + extras.getCharSequence(Notification.EXTRA_TITLE) + "\" \""
					+ extras.getCharSequence(Notification.EXTRA_TEXT) + "\"" + (extras.containsKey(Notification.EXTRA_PICTURE) ? " (picture)" : ""));
		}
	}

	/** The node of the database stand-in at the path, as Firebase gives it (maps, lists and strings), or null. */
	public Object value(String path) {
		Object[] value = new Object[1];
		FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				value[0] = snapshot.getValue();
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		settle();
		return value[0];
	}

	/** Prints the node of the database stand-in at the path as JSON. */
	public void db(String path) {
		out.println(new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(value(path)));
	}

	/** The app's file log folder (MorningApplication.WriteLogEx): Log beside the app's Pictures folder. */
	public File logFolder() {
		return new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString().replace("Pictures", "Log"));
	}

	/** Prints each file of the file log with its lines. */
	public void log() throws Exception {
		File[] files = logFolder().listFiles();
		for (File file : files == null ? new File[0] : files) {
			out.println("file " + file);
			for (String line : Files.readAllLines(file.toPath())) {
				out.println("  " + line);
			}
		}
	}

	/**
	 * Answers the last request that no activity here handles with the picture FILE, as the host's
	 * camera (writing it to EXTRA_OUTPUT) or picker (giving its address) would.
	 */
	public void photo(String file) throws Exception {
		Uri output = hostRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent result = null;
		if (output != null) {
			// Written through the descriptor alone: closing a ParcelFileDescriptor here needs java.io opened to Robolectric
			try (OutputStream stream = new FileOutputStream(app().getContentResolver().openFileDescriptor(output, "w").getFileDescriptor())) {
				Files.copy(new File(file).toPath(), stream);
			}
		} else {
			result = new Intent().setData(Uri.fromFile(new File(file)));
		}
		shadowOf(hostCaller).receiveResult(hostRequest, Activity.RESULT_OK, result);
		hostRequest = null;
	}

	/** One command line; returns false at "quit". */
	public boolean run(String line) throws Exception {
		String[] w = line.trim().split("\\s+", 3);
		switch (w[0]) {
			case "":
			case "#":
				break;
			case "show":
				show();
				break;
			case "png":
				png(w[1]);
				break;
			case "click":
				click(line.trim().substring(6));
				break;
			case "touch":
			case "drag": {
				String[] p = line.trim().split("\\s+");
				float[] points = new float[p.length - 1];
				for (int i = 1; i < p.length; i++) {
					points[i - 1] = Float.parseFloat(p[i]);
				}
				touch(points);
				break;
			}
			case "type":
				type(w[1], w.length > 2 ? w[2] : "");
				break;
			case "back":
				back();
				break;
			case "menu":
				menu(w[1]);
				break;
			case "wait":
				waitFor(Long.parseLong(w[1]));
				break;
			case "start": {
				String[] p = line.trim().split("\\s+");
				Intent intent = new Intent().setClassName(app(), p[1]);
				for (int i = 2; i < p.length; i++) {
					String[] kv = p[i].split("=", 2);
					intent.putExtra(kv[0], kv[1]);
				}
				start(intent);
				break;
			}
			case "push":
				push(w.length > 1 ? w[1] : null, w.length > 2 ? w[2] : "");
				break;
			case "photo":
				photo(w[1]);
				settle();
				break;
			case "notice":
				if (w.length > 1) {
					openNotice(Integer.parseInt(w[1]));
				} else {
					notices();
				}
				break;
			case "db":
				db(w[1]);
				break;
			case "log":
				log();
				break;
			case "quit":
				return false;
			default:
				out.println("unknown command: " + w[0]);
		}
		return true;
	}
}
