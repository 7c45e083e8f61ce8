/*
 * Runs shell commands through ProcessBuilder and reads their output, with a silent package install
 * built on top. exceCommondLine collects a command's standard output and standard error as two
 * strings. exce turns that result into 0 or 2 by looking for "Success" or "success" in standard
 * output. installSlient feeds exce a "pm install -r" command for an existing, non-empty file. No
 * state is shared between calls.
 */
package com.valvirix.library.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class SuperCommondUtil {

	private static final int KEY_SUSSEED = 0;
	private static final int KEY_FAILED = 2;

	/**
	 * Returns 1 when nothing was run (null or empty path, or a missing, empty or non-regular
	 * file), 0 on success, and 2 on failure, in which case the file is deleted.
	 */
	public static int installSlient(Context context, String filePath) {

		if (filePath == null || filePath.length() == 0) {
			return 1;
		}

		int result = 1;
		String[] args = null;
		File file = new File(filePath);
		if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
			// The -r flag lets pm replace an app that is already installed.
			args = new String[] { "pm", "install", "-r", filePath };

			result = exce(args);

			if (result == KEY_FAILED) {
				new File(filePath).delete();
			}
		}

		return result;
	}

	public static String[] exceCommondLine(String[] args) {

		// Index 0 holds standard output and index 1 holds standard error; lines are joined with no
		// separator, so "a" and "b" become "ab".
		String[] result = new String[2];
		ProcessBuilder processBuilder = new ProcessBuilder(args);
		Process process = null;
		BufferedReader successResult = null;
		BufferedReader errorResult = null;
		StringBuilder successMsg = new StringBuilder();
		StringBuilder errorMsg = new StringBuilder();

		try {

			process = processBuilder.start();
			successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
			errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			String s;
			// Standard output is read to its end before standard error is read.
			while ((s = successResult.readLine()) != null) {
				successMsg.append(s);
			}
			while ((s = errorResult.readLine()) != null) {
				errorMsg.append(s);
			}

			result[0] = successMsg.toString();
			result[1] = errorMsg.toString();

		} catch (IOException e) {
			e.printStackTrace();
			// On failure whatever was read so far is still returned, so neither entry is ever
			// null.
			result[0] = successMsg.toString();
			result[1] = errorMsg.toString();
		} catch (Exception e) {
			e.printStackTrace();
			result[0] = successMsg.toString();
			result[1] = errorMsg.toString();
		} finally {
			// Both readers are closed and the process is destroyed whatever happened.
			try {
				if (successResult != null) {
					successResult.close();
				}
				if (errorResult != null) {
					errorResult.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (process != null) {
				process.destroy();
			}
		}
		return result;
	}

	public static int exce(String[] args) {
		String[] exceResult = exceCommondLine(args);

		// Null standard output becomes the empty string and so counts as failure.
		String successMsg = TextUtils.isEmpty(exceResult[0]) ? "" : exceResult[0];

		if (successMsg.contains("Success") || successMsg.contains("success")) {
			return KEY_SUSSEED;
		} else {
			return KEY_FAILED;
		}

	}

	public static String[] exceForResult(String[] args) {
		return exceCommondLine(args);
	}

}
