/*
 * Runs the system ping or ping6 with ten packets against a host and returns its raw text output.
 * PingCommand normalises the host and picks the tool. runCommand starts the process, collects
 * standard output, falls back to standard error when that is empty, and closes the streams and
 * destroys the process in a finally block.
 */
package com.netease.mam.agent.netdiagno.impl;

import com.netease.mam.agent.netdiagno.NetDiagnoSdk;
import com.netease.mam.agent.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingExecutor {
	private static final String TAG = "[" + PingExecutor.class.getSimpleName() + "]";
	public static String ping(String host) {
		// Returns the same denial text that NetDiagnoService compares against, so no network state
		// is derived from it.
		if(!NetDiagnoSdk.isNetworkAllowed()){
			return "network access is not allow by client，maybe wifi only or free data user ！";
		}

		PingCommand command = new PingCommand(host, 10);
		String value = runCommand(command);

		Pattern p = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
		Matcher m = p.matcher(value);
		// Empty text cannot match, so the note is appended only when nothing at all was read.
		if (!m.find() && value.length() == 0) {
			value += "unknown host or network error\n";
		}
		return value;
	}

	public static String runCommand(PingCommand command) {
		StringBuilder results = new StringBuilder();

		BufferedReader reader = null;
		BufferedReader errorReader = null;
		Process process = null;
		try {
			// getCommand strips brackets from the stored host, so the later getHost call already
			// sees the bare address. The executable is the first word of this string, ping or
			// ping6.
			final String commandString = command.getCommand();
			LogUtil.logInfo(TAG + "execPing command: " + commandString);
			// Run ping
			process = Runtime.getRuntime().exec(new String[] {
					commandString.substring(0, commandString.indexOf(' ')),
					"-c", String.valueOf(command.count), command.getHost()});
			LogUtil.logInfo(TAG + "execPing process: " + process);
			// get input stream
			InputStream processInputStream = process.getInputStream();
			LogUtil.logInfo(TAG + "execPing processInputStream: " + processInputStream);
			reader = new BufferedReader(new InputStreamReader(processInputStream));
			// Grab the results
			String line;
			while ((line = reader.readLine()) != null) {
				results.append(line).append("\n");
			}

			reader.close();

			// Standard error is read only when standard output gave nothing.
			if (results.toString().equals("")) {
				errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
				while ((line = errorReader.readLine()) != null) {
					results.append(line).append("\n");
				}
				errorReader.close();
			}

			try {
				// Waits after the output is drained; an interrupt here is only logged.
				process.waitFor();
			} catch (InterruptedException e) {
				LogUtil.logError(TAG + "execPing error: " + e.getMessage());
			}

			// close stream
			reader.close();
			if (errorReader != null) {
				errorReader.close();
			}
			process.destroy();
		}  catch (IOException e) {
			// On an IOException, whatever was read so far is returned, possibly empty.
			LogUtil.logError(TAG + "execPing error: " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					LogUtil.logError(TAG + "execPing error: " + ex.getMessage());
				}
			}
			if (errorReader != null) {
				try {
					errorReader.close();
				} catch (Exception ex) {
					LogUtil.logError(TAG + "execPing error: " + ex.getMessage());
				}
			}
			if (process != null) {
				process.destroy();
			}
		}

		return results.toString();
	}

	public static class PingCommand {
		private static final String HOST_PATTERN = "(?<=\\().*?(?=\\))";
		private String host;
		public int count;

		public PingCommand(String host, int count) {
			super();

			this.host = host;
			this.count = count;

			Pattern p = Pattern.compile(HOST_PATTERN);
			Matcher m = p.matcher(host);
			if (m.find()) {
				this.host = m.group();
			}
		}

		/**
		 * 获得校验过ping tool命令
		 */
		public String getCommand() {
			// Overwrites the stored host, so later getHost calls return the bracket-free form;
			// '[::1]' becomes '::1'.
			host = host.replace("[", "");
			host = host.replace("]", "");

			if(IpAddressUtil.isIpv6(host)) {
				return "ping6 -c " + count + " " + host;
			} else if(IpAddressUtil.isIpv4(host)) {
				return "ping -c " + count + " " + host;
			} else {
				if (IpAddressUtil.resolvesToIpv6(host)) {
					return "ping6 -c " + count + " " + host;
				} else {
					return "ping -c " + count + " " + host;
				}
			}
		}

		public String getHost() {
			return host;
		}
	}
}
