package com.lannobex.msg.exceptionhandler;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide crash handler: it builds a text report of the uncaught throwable, then ends the app
 * process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private Context mContext;
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
   
   private static final String MSG = "Message: ";
	/**
	 * Constructor for ExceptionHandler.
	 * 
	 * @param context
	 *            the context
	 */
	public ExceptionHandler(Context context) {
		mContext = context;
	}

	/**
	 * Called when an exception was not caught. Collects the message and the
	 * stack trace and hands them to an {@link ExceptionSaver}.
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// A null throwable or null stack trace builds no report and never kills the process, so
		// the handler just returns.
		if (ex != null) {
			final StackTraceElement[] stacks = ex.getStackTrace();
			if (stacks != null) {
				final StringBuffer mBuffer = new StringBuffer();
				mBuffer.append(MSG);
				mBuffer.append(ex.getMessage());
				// Null frames are skipped, and each frame goes on its own line after the message,
				// e.g. "Message: boom\nat ...".
				for (int i = 0, length = stacks.length; i < length; i++) {
					if (stacks[i] != null) {
						mBuffer.append("\n");
						mBuffer.append(stacks[i]);
					}
				}
				// The kill runs on a new single-thread executor, so this method returns before the
				// process is killed.
				ExecutorService mSingle = Executors.newSingleThreadExecutor();
				mSingle.execute(new ExceptionSaver(mBuffer.toString()));
			}
		}
	}

	/**
	 * Kills the app process once an error report has been built.
	 */
	private class ExceptionSaver implements Runnable {
		String exception;

		/**
		 * Constructor for ExceptionSaver.
		 * 
		 * @param error
		 *            the error as string
		 */
		public ExceptionSaver(String error) {
			exception = error;
		}

		/**
		 * Runs this operation.
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			if (exception != null) {
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		}
	}


}
