/*
 * Helpers for the client tests: pick a free local port, capture a client main's standard output
 * in-process, build and run child JVMs from the build's classpath files, and wait for a port to
 * accept connections.
 */
package com.velvora.client;

import com.velvora.core.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

//以系统属性 IP/Port 指向本机端口运行客户端的 main，返回其标准输出
public class Client {

	static int freePort() throws Exception {
		// Binding port 0 lets the OS choose a port. The port is released on close, so another
		// process could take it before the caller binds it.
		ServerSocket s = new ServerSocket(0);
		s.close();
		return s.getLocalPort();
	}

	static String run(Class<?> client, int port) throws Exception {
		System.setProperty("IP", "127.0.0.1");
		System.setProperty("Port", "" + port);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			// The cast passes the empty array as main's single argument rather than spreading it
			// as varargs. The finally block restores System.out even if main throws.
			client.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		return buf.toString("UTF-8");
	}

	//子 JVM：类路径为 target/classes 加构建写出的类路径文件(classpath.txt，或含 XFire 的 classpath-xfire.txt)
	static ProcessBuilder java(String classpathFile, String... args) throws Exception {
		// Parent of the test-classes location, which is the build output directory holding classes
		// and the classpath files.
		File target = new File(Client.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
		String cp = new File(target, "classes") + File.pathSeparator + FileUtil.readFileToString(new File(target, classpathFile)).trim();
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-cp", cp));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).redirectErrorStream(true);
	}

	static String output(ProcessBuilder java) throws Exception {
		Process p = java.start();
		// All output is read before waitFor so a full pipe cannot stall the child. Scanner.next
		// throws if the child printed nothing.
		String out = new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		p.waitFor();
		return out;
	}

	static void waitFor(int port) throws Exception {
		for (int i = 0; ; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return;
			} catch (Exception e) {
				// Gives up after 301 attempts spaced 100 ms apart, about 30 seconds, rethrowing
				// the last connect failure.
				if (i == 300) throw e;
				Thread.sleep(100);
			}
		}
	}
}
