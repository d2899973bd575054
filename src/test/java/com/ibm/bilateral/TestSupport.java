package com.ibm.bilateral;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Writes the files that a test needs and reads what the code prints. */
class TestSupport {
	static String write(String text) throws IOException {
		final File f = File.createTempFile("amab", ".txt");
		f.deleteOnExit();
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/** Runs the call and returns what it printed on standard output. */
	static String printed(Callable<?> call) throws Exception {
		final PrintStream old = System.out;
		final ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			call.call();
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}
}
