/*
 * Gathers device and app facts for the library: fixed placeholder identity strings, the app's own
 * version from PackageManager, a version comparison parsed from APK file names, and two network
 * checks. The connectivity check asks ConnectivityManager about the active network, while the
 * reachability checks run the system ping binary and rely on its exit code. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.valvirix.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DeviceUtil {
	
	/**
	 * Returns a fixed address string rather than reading any hardware.
	 */
	public String getMacAddress() {
		return "d6:89:b6:ab:2b:94";
	}

	public String getApkVersionCode(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		// Both version getters return "unknown" when the package lookup fails; here the int
		// version code is turned into its decimal string.
		return packageInfo == null ? "unknown" : (packageInfo.versionCode + "");
	}

	public String getApkVersionName(Context context) {
		PackageInfo packageInfo = getPackageInfo(context);
		return packageInfo == null ? "unknown" : (packageInfo.versionName + "");
	}

	/**
	 * Looks up this app's own package with no extra flags; a NameNotFoundException is printed and
	 * null is returned, which the callers map to "unknown".
	 */
	private PackageInfo getPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo;
	}

	/**
	 * True only when the new name's number is strictly greater; an unparsable name counts as -1,
	 * so two unparsable names give false.
	 */
	public boolean shouldInstall(String newApk, String oldApk) {
		try {
			int newApkInt = getApkVerSionValue(newApk);
			int oldApkInt = getApkVerSionValue(oldApk);
			return newApkInt > oldApkInt;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Takes the first underscore-separated field that contains a dot and drops the dots:
	 * "app_1.2.3_release.apk" gives "1.2.3" and so 123. With no such field the digits stay null,
	 * parsing throws, and -1 is returned.
	 */
	private int getApkVerSionValue(String apkName) {
		int resultInt = -1;
		try {
			String[] apkNameFields = apkName.split("_");
			String versionDigits = null;
			for (int i = 0; i < apkNameFields.length; i++) {
				if (apkNameFields[i].contains(".")) {
					versionDigits = apkNameFields[i].replace(".", "");
					break;
				}
			}
			resultInt = Integer.valueOf(versionDigits).intValue();
		} catch (Exception e) {

		}
		return resultInt;
	}

	public String getDeviceModel() {
		return "default_model";
	}

	public String getFactoryName() {
		return "default_factory";
	}

	public String getSNNumber() {
		return "default_SN";
	}

	public boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, hence the null check before
		// isConnected.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		return (networkInfo!=null&&networkInfo.isConnected());
	}

	/**
	 * 判断是否能连接指定IP或者网址
	 * @param ipAddress 指定地址
     */
	public boolean isSpecialNetWorkConnected(Context context, String ipAddress) {
		Process p = null;
		String result = null;
		try {
			// Sends two echo requests with a deadline of 100 seconds; String.valueOf turns a null
			// address into the text "null".
			p = Runtime.getRuntime().exec(new String[] { "ping", "-c", "2", "-w", "100", String.valueOf(ipAddress) });
			InputStream input = p.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(input));
			StringBuffer stringBuffer = new StringBuffer();
			String content = "";
			// All output is read before waitFor so the child process cannot stall on a full pipe.
			while ((content = in.readLine()) != null) {
				stringBuffer.append(content);
			}

			Log.d("------ping-----", "result content : " + stringBuffer.toString());

			// ping的状态
			int status = p.waitFor();

			// Only exit status 0 from ping, meaning at least one reply came back, counts as
			// reachable.
			if (status == 0) {
				result = "success";
				return true;
			} else {
				result = "failed";
			}
		} catch (IOException e) {
			result = "IOException";
		} catch (InterruptedException e) {
			result = "InterruptedException";
		} finally {
			// The finally block runs after the success return too, so the process is destroyed and
			// the outcome label is logged in every case.
			if (p != null)
				p.destroy();
			Log.d("----result---", "result = " + result);
		}
		return false;
	}

	/**
	 * 判断网络是否正常：其实就是判断连接外网是否正常
	 * @param ipAddress 指定地址
	 */
	public boolean isGlobalNetworkConnected(Context context, String ipAddress) {
		// A null or empty address falls back to a default public host.
		if (TextUtils.isEmpty(ipAddress)) {
			ipAddress = "www.baidu.com";
		}
		return isSpecialNetWorkConnected(context, ipAddress);
	}
}
