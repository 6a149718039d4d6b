/*
 * Robolectric checks that the app's packaged resources and manifest agree with the generated R
 * class. Each test reads resources, themed attributes or package-manager data from the test
 * application context and compares them with expected values or with other resources. Tests share
 * only the read-only context fields and need no call order.
 */
package com.lansarix.autotextdriver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcePackageTest {
	/**
	 * JUnit builds a new instance for each test, so these fields are fetched again from
	 * Robolectric's application each time.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final Resources res = context.getResources();
	private final PackageManager pm = context.getPackageManager();

	@Test
	public void appIdentity() throws Exception {
		String name = res.getString(R.string.app_name);
		assertTrue(name.length() > 0);
		// Launcher and activity labels must be the exact same text as the app name, not merely
		// non-empty.
		assertEquals(name, res.getString(R.string.launcher_name));
		assertEquals(name, res.getString(R.string.activity_name));
		// The pattern accepts "1:", a decimal number, ":android:" and a lowercase hex tail, and
		// rejects uppercase hex or missing parts.
		assertTrue(res.getString(R.string.google_app_id).matches("1:\\d+:android:[0-9a-f]+"));
		ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), 0);
		assertEquals(name, app.loadLabel(pm).toString());
		// The manifest's application icon must be this exact mipmap id, not just any drawable that
		// resembles it.
		assertEquals(R.mipmap.icon, app.icon);
		assertNotNull(context.getDrawable(R.mipmap.icon));
	}

	@Test
	public void playServicesPrompts() throws Exception {
		String name = res.getString(R.string.app_name);
		// The app name is passed as the format argument, so the text must start with the name and
		// a space.
		assertTrue(res.getString(R.string.common_google_play_services_install_text, name).startsWith(name + " "));
		ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		// GET_META_DATA is required, or metaData would not be filled in; the manifest entry must
		// equal the integer resource.
		assertEquals(res.getInteger(R.integer.google_play_services_version), app.metaData.getInt("com.google.android.gms.version"));
	}

	@Test
	public void signInButtonLook() throws Exception {
		ColorStateList text = context.getColorStateList(R.color.common_google_signin_btn_text_dark);
		int enabled = android.R.attr.state_enabled;
		// An empty state set carries no enabled flag, so the disabled color is expected, with 0 as
		// the fallback.
		assertEquals(context.getColor(R.color.common_google_signin_btn_text_dark_disabled), text.getColorForState(new int[0], 0));
		// Focused is tested together with enabled, because the expected focused color applies to
		// an enabled button.
		assertEquals(context.getColor(R.color.common_google_signin_btn_text_dark_focused), text.getColorForState(new int[] {enabled, android.R.attr.state_focused}, 0));
		assertEquals(context.getColor(R.color.common_google_signin_btn_text_dark_default), text.getColorForState(new int[] {enabled}, 0));
		// Every drawable field is loaded by reflection, so any broken or unloadable drawable fails
		// with its field name as the message.
		for (Field field : R.drawable.class.getFields()) {
			assertNotNull(field.getName(), context.getDrawable(field.getInt(null)));
		}
	}

	@Test
	public void viewAttributes() {
		AttributeSet signIn = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.buttonSize, "icon_only")
				.addAttribute(R.attr.colorScheme, "auto")
				.addAttribute(R.attr.scopeUris, "profile email")
				.build();
		TypedArray a = context.obtainStyledAttributes(signIn, R.styleable.SignInButton);
		// The enum name is resolved to its integer value: "icon_only" gives 2 here, and "auto" for
		// colorScheme also gives 2.
		assertEquals(2, a.getInt(R.styleable.SignInButton_buttonSize, -1));
		assertEquals(2, a.getInt(R.styleable.SignInButton_colorScheme, -1));
		assertEquals("profile email", a.getString(R.styleable.SignInButton_scopeUris));
		a.recycle();
		AttributeSet image = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.imageAspectRatioAdjust, "adjust_width")
				.addAttribute(R.attr.imageAspectRatio, "1.5")
				.addAttribute(R.attr.circleCrop, "true")
				.build();
		a = context.obtainStyledAttributes(image, R.styleable.LoadingImageView);
		assertEquals(1, a.getInt(R.styleable.LoadingImageView_imageAspectRatioAdjust, -1));
		// The delta is 0, so the match must be exact; 1.5 is exactly representable as a float.
		assertEquals(1.5f, a.getFloat(R.styleable.LoadingImageView_imageAspectRatio, 0), 0);
		assertTrue(a.getBoolean(R.styleable.LoadingImageView_circleCrop, false));
		a.recycle();
	}

	@Test
	public void xmlFilesParse() throws Exception {
		assertEquals("paths", rootOf(R.xml.provider_paths));
		assertEquals("config", rootOf(R.xml.config));
	}

	private String rootOf(int id) throws Exception {
		XmlResourceParser parser = res.getXml(id);
		// The empty loop skips document-start and prolog events, so getName returns the root
		// element's tag.
		while (parser.next() != XmlPullParser.START_TAG) {
		}
		return parser.getName();
	}

	@Test
	public void permissionDeclaredAndRequested() throws Exception {
		PermissionInfo permission = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(context.getPackageName(), permission.packageName);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, permission.getProtection());
		PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
		// The requested list must hold exactly this one permission, so any added uses-permission
		// fails the test.
		assertArrayEquals(new String[] {Manifest.permission.C2D_MESSAGE}, info.requestedPermissions);
	}

	@Test
	public void everyIdNamesItsField() throws Exception {
		for (Class<?> type : R.class.getClasses()) {
			// Styleable fields are int arrays and attribute indexes rather than resource ids, so
			// they are skipped.
			if (type == R.styleable.class) {
				continue;
			}
			for (Field field : type.getFields()) {
				int id = field.getInt(null);
				// Each id must map back to its own type and name, for example R.string.app_name to
				// "string/app_name".
				assertEquals(type.getSimpleName() + "/" + field.getName(), res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
			}
		}
	}
}
