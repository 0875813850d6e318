package com.bradanex.findrisk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;

/**
 * Runs the app under Robolectric as Android would: starts the launcher activity that the manifest
 * names, starts every activity that the one on top starts, hands a finished activity's result back
 * to the one that asked for it, and reads and taps what the screen shows.
 */
public class AppDriver {
	private static class Screen {
		ActivityController<? extends Activity> controller;
		IntentForResult start;
	}

	private final Deque<Screen> stack = new ArrayDeque<Screen>();
	private int toastsSeen;

	public AppDriver() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		push(new IntentForResult(main, -1));
		settle();
	}

	/** The activity on top, or null once the app is closed. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().controller.get();
	}

	private void push(IntentForResult start) {
		if (RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(start.intent, 0) == null) {
			throw new AssertionError("Not in the manifest: " + start.intent.getComponent());
		}
		Screen below = stack.peek();
		if (below != null) {
			below.controller.pause();
		}
		Screen screen = new Screen();
		screen.start = start;
		try {
			screen.controller = Robolectric.buildActivity(
					Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class),
					start.intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		stack.push(screen);
		if (below != null) {
			below.controller.stop();
		}
	}

	private void pop() {
		Screen done = stack.pop();
		done.controller.pause().stop().destroy();
		Screen below = stack.peek();
		if (below != null) {
			below.controller.restart();
			if (done.start.requestCode >= 0) {
				Activity finished = done.controller.get();
				shadowOf(below.controller.get()).receiveResult(done.start.intent,
						shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
			}
			below.controller.resume();
		}
	}

	/** Lets the main thread run until no other thread of the app runs the app's code. */
	private void idle() {
		boolean working = true;
		while (working) {
			shadowOf(Looper.getMainLooper()).idle();
			working = false;
			for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
				working |= thread.getKey() != Thread.currentThread()
						&& thread.getKey().getThreadGroup() == Thread.currentThread().getThreadGroup()
						&& (thread.getValue().length == 0 || Arrays.toString(thread.getValue()).contains("com.bradanex."));
			}
		}
	}

	/** Lets the app's threads run, then follows every start and finish until the app rests. */
	private void settle() {
		boolean moved = true;
		while (moved && !stack.isEmpty()) {
			idle();
			IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
			moved = started != null || top().isFinishing();
			if (started != null) {
				push(started);
			} else if (moved) {
				pop();
			}
		}
	}

	/** The texts of the screen on top, one view a line, as {@link #show()} prints them. */
	public List<String> screen() {
		List<String> lines = new ArrayList<String>();
		if (top() == null) {
			lines.add("(the app is closed)");
			return lines;
		}
		lines.add("== " + top().getTitle() + " (" + top().getClass().getSimpleName() + ") ==");
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			lines.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
			lines.add("date picker: " + ((DatePickerDialog) dialog).getDatePicker().getYear() + "-"
					+ (((DatePickerDialog) dialog).getDatePicker().getMonth() + 1) + "-"
					+ ((DatePickerDialog) dialog).getDatePicker().getDayOfMonth());
		}
		for (View v : views(top().findViewById(android.R.id.content))) {
			String line = describe(v);
			if (line != null) {
				lines.add(line);
			}
		}
		for (MenuItem item : menu()) {
			lines.add("menu: " + item.getTitle());
		}
		return lines;
	}

	/** The text of the view with this id below root. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the view with this id on the screen on top. */
	public String text(int id) {
		return text(top().getWindow().getDecorView(), id);
	}

	public void show() {
		for (String line : screen()) {
			System.out.println(line);
		}
	}

	private String describe(View v) {
		String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f
				? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof EditText) {
			return "[" + id.trim() + ": " + ((EditText) v).getText() + "]";
		} else if (v instanceof CompoundButton) {
			return (((CompoundButton) v).isChecked() ? "(x) " : "( ) ") + ((TextView) v).getText() + id;
		} else if (v instanceof android.widget.Button) {
			return "[" + ((TextView) v).getText() + "]";
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			return ((TextView) v).getText().toString();
		} else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
			return "<image" + id + " " + ((ImageView) v).getDrawable().getIntrinsicWidth() + "x"
					+ ((ImageView) v).getDrawable().getIntrinsicHeight() + ">";
		}
		return null;
	}

	/** The visible views below root in screen order; a list shows every row of its adapter. */
	private List<View> views(View root) {
		List<View> found = new ArrayList<View>();
		if (root.getVisibility() != View.VISIBLE) {
			return found;
		}
		found.add(root);
		if (root instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				found.addAll(views(list.getAdapter().getView(i, null, list)));
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i)));
			}
		}
		return found;
	}

	private List<MenuItem> menu() {
		RoboMenu menu = new RoboMenu(top());
		List<MenuItem> items = new ArrayList<MenuItem>();
		if (top().onCreateOptionsMenu(menu)) {
			for (int i = 0; i < menu.size(); i++) {
				items.add(menu.getItem(i));
			}
		}
		return items;
	}

	/**
	 * Taps the view shown with this text, or with "#" and its id name; "/n" after it takes the
	 * n-th such view. A label taps the nearest clickable view around it.
	 */
	public void tap(String target) {
		int nth = 1;
		int slash = target.lastIndexOf('/');
		if (slash > 0 && target.substring(slash + 1).matches("\\d+")) {
			nth = Integer.parseInt(target.substring(slash + 1));
			target = target.substring(0, slash);
		}
		for (View v : views(top().findViewById(android.R.id.content))) {
			boolean byId = target.startsWith("#") && v.getId() > 0 && v.getId() >>> 24 == 0x7f
					&& v.getResources().getResourceEntryName(v.getId()).equals(target.substring(1));
			boolean byText = v instanceof TextView && ((TextView) v).getText().toString().equals(target);
			if ((byId || byText) && --nth == 0) {
				while (!v.isClickable() && v.getParent() instanceof View) {
					v = (View) v.getParent();
				}
				v.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("Nothing to tap shows \"" + target + "\"");
	}

	/** Types into the field with this id name; no text empties it. */
	public void type(String idName, String text) {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		((EditText) top().findViewById(id)).setText(text);
	}

	/** Turns the device: each activity is made again from the state that it saved. */
	public void rotate() {
		for (Screen screen : stack) {
			screen.controller.recreate();
		}
		settle();
	}

	public void back() {
		top().onBackPressed();
		settle();
	}

	/** Chooses the options-menu item with this title. */
	public void menu(String title) {
		for (MenuItem item : menu()) {
			if (item.getTitle().toString().equals(title)) {
				shadowOf(top()).clickMenuItem(item.getItemId());
				settle();
				return;
			}
		}
		throw new AssertionError("No menu item \"" + title + "\"");
	}

	/** Sets the date picker that shows to year-month-day and confirms it. */
	public void date(String date) {
		String[] parts = date.split("-");
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Runs one step: "tap TEXT", "type ID [TEXT]", "date Y-M-D", "menu TITLE", "rotate" or "back". */
	public void run(String step) {
		String[] words = step.trim().split(" ", 2);
		String rest = words.length > 1 ? words[1].trim() : "";
		if (words[0].equals("tap")) {
			tap(rest);
		} else if (words[0].equals("type")) {
			String[] field = rest.split(" ", 2);
			type(field[0], field.length > 1 ? field[1] : "");
		} else if (words[0].equals("date")) {
			date(rest);
		} else if (words[0].equals("menu")) {
			menu(rest);
		} else if (words[0].equals("back")) {
			back();
		} else if (words[0].equals("rotate")) {
			rotate();
		} else {
			throw new IllegalArgumentException("Unknown step: " + step);
		}
	}
}
