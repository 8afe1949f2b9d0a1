/*
 * Tests the util package's programs. The checks cover the drawing panel's printed report, the
 * segment-crossing rules, the recursive file iterator, a line-by-line file rewrite that must leave
 * the file alone when one line fails, and an applet that builds the panel named by a parameter.
 */
package be.ac.garvevex.ir.util;

import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The util package's programs: the drawing panel, the file iterator and the applet with a panel. */
public class UtilJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void drawingPanelPaintsAndReportsNoCrossing() {
		// Standard output is captured while the panel paints and is restored in the finally block.
		// The only text printed must be "lines cross: false".
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			new DrawingPanel().paint(new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB).getGraphics());
		} finally {
			System.setOut(out);
		}
		assertEquals("lines cross: false", printed.toString().trim());
	}

	@Test
	public void linesCrossRules() {
		// The two diagonals of a square cross. Segments in separate parts of the plane do not.
		assertTrue(StandardGraphics.doLinesCross(0, 0, 10, 10, 0, 10, 10, 0));
		assertFalse(StandardGraphics.doLinesCross(0, 0, 10, 10, 20, 0, 30, -10));
		// collinear, touching at an end point
		assertTrue(StandardGraphics.doLinesCross(10, 10, 10, 100, 10, 100, 10, 200));
		// a horizontal segment ending left of the other one
		assertFalse(StandardGraphics.doLinesCross(0, 5, 4, 5, 10, 0, 10, 10));
		// The segment from (0, 5) to (4, 5) stops short of the vertical line at x = 10, so it
		// misses in either argument order. Extended to x = 20, it crosses at (10, 5).
		assertFalse(StandardGraphics.doLinesCrossWithinLine(0, 5, 4, 5, 10, 0, 10, 10));
		assertFalse(StandardGraphics.doLinesCrossWithinLine(10, 0, 10, 10, 0, 5, 4, 5));
		assertTrue(StandardGraphics.doLinesCrossWithinLine(0, 5, 20, 5, 10, 0, 10, 10));
		// a line typed with only a line feed
		assertEquals("abc", StandardGraphics.readStringAndEnter(new java.io.BufferedReader(new java.io.StringReader("abc\ndef\n")), true));
	}

	@Test
	public void fileIteratorListsAllFilesRecursively() throws Exception {
		File root = tmp.newFolder("teaching");
		Files.createDirectories(new File(root, "sub/deeper").toPath());
		new File(root, "a.txt").createNewFile();
		new File(root, "sub/b.txt").createNewFile();
		new File(root, "sub/deeper/c.txt").createNewFile();
		// The three files sit at three depths. With recursion every one is returned, and each is a
		// file, not a folder. Without recursion only a.txt at the top level is counted.
		FileIterator fi = new FileIterator(root, true);
		int n = 0;
		while (fi.hasNext()) { assertTrue(fi.next().isFile()); n++; }
		assertEquals(3, n);
		assertEquals(3, fi.nbrFiles());
		assertEquals(1, new FileIterator(root, false).nbrFiles());
	}

	@Test
	public void aFileIsKeptWhenItsLinesCannotAllBeChanged() throws Exception {
		File f = tmp.newFile("lines.txt");
		Files.write(f.toPath(), "a\nb\nc\n".getBytes());
		// The line function fails on "b". The file must then keep its original text, with no line
		// upper-cased.
		new FileStringFunctor(line -> {
			if (line.equals("b")) throw new IllegalStateException("no b");
			return line.toUpperCase();
		}).execute(f);
		assertEquals("a\nb\nc\n", new String(Files.readAllBytes(f.toPath())));
	}

	@Test
	public void appletShowsTheNamedPanelOrKeepsItsOwn() {
		JAppletWithPanel applet = new JAppletWithPanel();
		// The "Panel" parameter names the class to show. A class that exists replaces the content
		// pane with an instance of it.
		applet.setStub(stub("be.ac.garvevex.ir.util.DrawingPanel"));
		applet.init();
		assertTrue(applet.getContentPane() instanceof DrawingPanel);

		applet = new JAppletWithPanel();
		java.awt.Container own = applet.getContentPane();
		// An unknown class leaves the original content pane in place. A class that is not a panel,
		// such as String, gives null from CreatePanel.
		applet.setStub(stub("no.such.Panel"));
		applet.init();
		assertSame(own, applet.getContentPane());
		assertNull(JAppletWithPanel.CreatePanel("java.lang.String"));
	}

	/**
	 * The stub answers only the "Panel" parameter and returns null for every other name.
	 */
	static AppletStub stub(String panel) {
		return new AppletStub() {
			public String getParameter(String name) { return "Panel".equals(name) ? panel : null; }
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		};
	}
}
