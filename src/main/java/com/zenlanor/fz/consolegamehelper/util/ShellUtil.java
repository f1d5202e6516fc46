package com.zenlanor.fz.consolegamehelper.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This is a simple class that we will use to execute terminal commands.
 */
public final class ShellUtil {

	/**
	 * Runs a command in a sh shell.
	 * 
	 * @param command
	 *     The command to run.
	 * 
	 * @return A ShellResult instance with the exit code, error output, and
	 * standard output.
	 */
	public static ShellResult exec(final String command)
	{
		// The command reaches the shell on its stdin, not as an argument, so shell syntax in it is
		// interpreted.
		return runCommand("sh", command);
	}
	
	/**
	 * The helper method that actually runs the command.
	 * 
	 * @param runtimeCommand
	 *     The base command, e.g. sh
	 * @param operativeCommand
	 *     The actual command to run
	 * 
	 * @return A ShellResult instance with the exit code, error output, and
	 * standard output.
	 */
	private static ShellResult runCommand(final String runtimeCommand, 
		final String operativeCommand)
	{
		final StringBuffer err = new StringBuffer(); 
	 	StringBuffer suc = new StringBuffer(); 
		InputStream es = null;
		InputStream is = null;
		DataOutputStream os = null;
		// Stays -1 when the process cannot start or the wait is interrupted.
		int retVal = -1;
		try {
			Process process = Runtime.getRuntime().exec(runtimeCommand);
			es = process.getErrorStream();
			is = process.getInputStream();
			final BufferedReader eBuffer = new BufferedReader(new InputStreamReader(es), 2048);
			BufferedReader iBuffer = new BufferedReader(new InputStreamReader(is), 2048);
			os = new DataOutputStream(process.getOutputStream());
			// Sending "exit" makes the shell end, so both output streams reach end of stream.
			// Without it the read loops below would block.
			os.writeBytes(operativeCommand + "\n");
			os.flush();
			os.writeBytes("exit\n");
			os.flush();
			String line = null;
		
			//We read the error stream to eos, beside standard output, so neither pipe fills up
			Thread errReader = new Thread() {
				@Override
				public void run() {
					String line = null;
					try {
						while((line = eBuffer.readLine()) != null)
						{
							// Error lines are joined with no separator, unlike stdout lines, which
							// keep a trailing newline.
							err.append(line);
							Log.v("RootRuntime", line);
						}
					} catch (IOException ex) {
						// The stream was closed; err keeps what was read so far.
					}
				}
			};
			errReader.start();
		
			while((line = iBuffer.readLine()) != null)
			{
				suc.append(line + "\n");
				Log.v("RootRuntime", line);
			}
			errReader.join();
			
			//We wait for the process to finish and get the return code
			retVal = process.waitFor();
			if (retVal != 0) {
				Log.e("RootRuntime", operativeCommand + " exec with result" + retVal);
			}
			os.close();
			process.destroy();
		} catch (IOException ex) {
			// Failures are only logged; the caller gets -1 plus whatever output was read so far.
			Log.e("RootRuntime", ex.getLocalizedMessage());
		} catch (InterruptedException ex) {
			Log.e("RootRuntime", ex.getLocalizedMessage());
		} finally {
			// We need to always close the output stream and the streams from
			//  the process
			if (os != null) {
				try {
					os.close();
				} catch (IOException ex) {
				}
			}
	
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
			if (es != null) {
				try {
					es.close();
				} catch (IOException ex) {
				}
			}
		}
	
		return new ShellResult(retVal, err.toString(), suc.toString());
	}
}
