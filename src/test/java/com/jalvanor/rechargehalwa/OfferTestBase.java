package com.jalvanor.rechargehalwa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.TextView;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * What the main screen's tests share: a known device started from the launcher, the offers grid,
 * apps installed on the device, and the package-added broadcast the system sends.
 */
public abstract class OfferTestBase extends KnownUserBase {

	/** startKnown, then the dashboard's offers loaded. */
	NavigationDrawer dashboard() throws Exception {
		startKnown();
		host.step();
		return (NavigationDrawer) host.top();
	}

	GridViewWithHeaderAndFooter grid() {
		return (GridViewWithHeaderAndFooter) host.top().findViewById(R.id.grid);
	}

	/** The offer names the grid holds, in order. */
	List<String> offers() {
		return new ArrayList<String>(((appsoncashGridAdapter) grid().getOriginalAdapter()).appName);
	}

	/** A user's tap on the grid cell of this offer. */
	void tap(String name) {
		int position = offers().indexOf(name);
		grid().performItemClick(null, position, position);
		host.settle(300, 5000);
	}

	String text(int id) {
		return text(host.top(), id);
	}

	String dialogText(int id) {
		return ((TextView) host.dialog().findViewById(id)).getText().toString();
	}

	/** The dialog part of the screen. */
	String dialogScreen() {
		String screen = host.screen();
		return screen.substring(Math.max(0, screen.indexOf("Dialog:")));
	}

	/** The package is installed on the device, with a launcher activity. */
	void install(String pkg) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		ShadowPackageManager pm = shadowOf(host.app().getPackageManager());
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
	}

	/** The system's broadcast for a package just added, delivered as the manifest routes it. */
	void packageAdded(String pkg) throws Exception {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
		List<ResolveInfo> receivers = host.app().getPackageManager().queryBroadcastReceivers(added, 0);
		assertTrue(receivers.size() == 1);
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor()
				.newInstance()).onReceive(host.app(), added);
		host.settle(500, 8000);
	}

	/** The launch records the clicks left: package, credit, app id, name, offer id. */
	List<String> launchRecords() {
		List<String> rows = new ArrayList<String>();
		DataBaseAdapter db = new DataBaseAdapter(host.app()).open();
		Cursor c = db.getAllLaunchAppRows();
		for (; !c.isAfterLast(); c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " "
					+ c.getString(4));
		c.close();
		db.close();
		return rows;
	}
}
