/*
 * Level-based logging with optional appending to a dated file. Every public method returns at once
 * unless debugEnabled is set, and each skips a null message. They all funnel into log, which sends
 * only error-level messages to Android's Log and writes every level to a file when fileLogEnabled
 * is set.
 */
package com.dortania.core.common.util;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志打印工具，用来显示调试阶段打印的信息
 *
 */
public class Logger {

	/**
	 * Checked only for errors: 'e' or 'v' lets Log.e through.
	 */
	private static char logLevel = 'v';
	private static String logDir = "/sdcard/";
	private static String logFileName = "Log.txt";

	/**
	 * debugEnabled starts false, which makes every method here a no-op until it is changed.
	 */
	private static Boolean debugEnabled = false;
	private static Boolean printEnabled = true;
	private static Boolean fileLogEnabled = false;

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	// 将文件名时间设置为年月日，同一天记录在同一个文件中
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 以d级别输出LOG
	 */
	public static void debug(String tag, String msg) {
		if (!debugEnabled)
			return;
		if (msg == null)
			return;
		log(tag, msg, 'd');
	}

	/**
	 * 以e级别输出对象的LOG
	 */
	public static void error(String tag, Object obj) {
		if (!debugEnabled)
			return;
		if (null == obj)
			return;
		log("<<core: " + tag + ">> ", obj.toString(), 'e');
	}

	/**
	 * 以e级别输出LOG
	 */
	public static void errorMessage(String tag, String msg) {
		if (!debugEnabled)
			return;
		if (null == msg)
			return;
		log("<<core: " + tag + ">> ", msg, 'e');
	}

	public static void info(String tag, String msg) {
		if (!debugEnabled)
			return;
		if (null == msg) return;
		log(tag, msg, 'i');
	}

	/**
	 * 按指定级别输出LOG，只有错误信息会打印到控制台
	 */
	private static void log(String tag, String msg, char level) {
		if (!debugEnabled)
			return;
		// Levels d, i and w never reach Log; they can only go to the file.
		if ('e' == level && ('e' == logLevel || 'v' == logLevel)) { // 输出错误信息
			Log.e(tag, msg);
		}

		if (fileLogEnabled)
			writeToFile(String.valueOf(level), tag, msg);
	}

	public static void warn(String tag, String msg) {
		if (!debugEnabled)
			return;
		if (null == msg)
			return;
		log(tag, msg, 'w');
	}

	/**
	 * 将信息写入指定文件
	 * 
	 * @param mylogtype
	 * @param tag
	 * @param text
	 */
	private static void writeToFile(String mylogtype, String tag, String text) { // 新建或打开日志文件
		Date nowtime = new Date();
		String needWriteFiel = dateFormat.format(nowtime);
		String needWriteMessage = timeFormat.format(nowtime) + "    " + mylogtype + "    " + tag + "    " + text;
		// The day's date is prefixed to logFileName with no separator, so all messages of one day
		// append to the same file under logDir.
		File file = new File(logDir, needWriteFiel + logFileName);
		try {
			// Append mode keeps earlier lines; each call opens the file, writes one line and
			// closes it.
			FileWriter filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
			BufferedWriter bufWriter = new BufferedWriter(filerWriter);
			bufWriter.write(needWriteMessage);
			bufWriter.newLine();
			bufWriter.close();
			filerWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
