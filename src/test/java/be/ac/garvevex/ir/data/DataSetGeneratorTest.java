/*
 * Round-trips generated data sets through DataSavers and DataLoaders in a temporary folder, checks
 * how the loader types whole numbers, decimals and words and rejects a ragged file, that a
 * cancelled save dialog writes nothing, and that the chi-square test finds the generated
 * dependencies. The tests share only the rule's folder, which is fresh for each test.
 */
package be.ac.garvevex.ir.data;

import static be.ac.garvevex.ir.statistics.estimators.KdePanelsTest.chooseInDialog;
import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSavers;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteDataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndTestXSquare;

/** The data set generator's job: generate, save, load back; and the tests run on its data. */
public class DataSetGeneratorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void discreteDataSetSavesAndLoadsBack() throws Exception {
		DiscreteDataSet data = DataSetGenerator.generateDiscreteDataSet();
		File f = tmp.newFile("gen.txt");
		assertTrue(DataSavers.saveDataSetToFile(data, f));
		DataSet back = DataLoaders.loadDataFromFile(f);
		assertTrue(back instanceof DiscreteDataSet);
		// The loader keeps the file it last read in the static sLastFile.
		assertEquals(f, DataLoaders.sLastFile);
		assertEquals(Arrays.asList("A", "B", "C", "D"), back.getVariableNamesList());
		assertEquals(data.getComment(), back.getComment());
		for (int c = 0; c < data.size(); c++) {
			// Columns of the loaded set are looked up by variable rather than by position.
			ColumnExt a = (ColumnExt) data.get(c), b = (ColumnExt) back.getColumn(a.getVariable());
			assertEquals(1000, b.size());
			assertEquals(2, ((DiscreteVariable) b.getVariable()).getNumCategories());
			for (int r = 0; r < a.size(); r++) assertEquals(a.atI(r), b.atI(r));
		}
	}

	@Test
	public void generatedDataSetHasEachVariableOnce() {
		// C is absent from the generated names and no name repeats.
		assertEquals(Arrays.asList("A", "B", "D", "E", "F", "G"), DataSetGenerator.generateDataSet().getVariableNamesList());
	}

	@Test
	public void cancelInTheSaveDialogSavesNothing() throws Exception {
		File existing = tmp.newFile("keep.txt");
		// the user clicks an existing file in the dialog, then Cancel
		chooseInDialog(existing, false);
		// The overload without a file asks through the dialog; it reports false, and the empty
		// file made above keeps length 0.
		assertFalse(DataSavers.saveDataSetToFile(DataSetGenerator.generateDiscreteDataSet()));
		assertEquals(0, existing.length());
	}

	@Test
	public void continuousColumnsKeepTheirValuesAndKind() throws Exception {
		DataSet data = DataSetGenerator.threeNodeEquivalenceDataSet();
		File f = tmp.newFile("cont.txt");
		assertTrue(DataSavers.saveDataSetToFile(data, f));
		DataSet back = DataLoaders.loadDataFromFile(f);
		assertFalse(back instanceof DiscreteDataSet);
		ColumnExt a = (ColumnExt) data.get("D"), b = (ColumnExt) back.get("D");
		assertFalse(b.getVariable() instanceof DiscreteVariable);
		// Delta 0: the saved text must carry each value exactly.
		for (int r = 0; r < a.size(); r++) assertEquals(a.at(r), b.at(r), 0);
	}

	@Test
	public void loaderTellsWholeNumbersNamesAndBadFilesApart() throws Exception {
		File f = tmp.newFile("mixed.txt");
		try (PrintWriter out = new PrintWriter(f)) {
			// Expected reading: the // line becomes the comment without its slashes; n holds whole
			// numbers and turns discrete, x holds 0.5 and stays continuous, and y holds words and
			// turns discrete.
			out.println("//a comment");
			out.println("n\tx y");
			out.println("1\t0.5 yes");
			out.println("3\t2 no");
		}
		DataSet data = DataLoaders.loadDataFromGivenFile(f.getPath());
		assertTrue(data.get("n").getVariable() instanceof DiscreteVariable);
		assertFalse(data.get("x").getVariable() instanceof DiscreteVariable);
		DiscreteVariable y = (DiscreteVariable) data.getVariable("y");
		assertEquals(1, ((ColumnExt) data.get("y")).atI(1));
		// Row 1 holds index 1, named no, so yes, seen first, is 0: the categories are not in
		// alphabetical order.
		assertEquals("no", y.getCategory(1));
		assertEquals("a comment", data.getComment());

		File bad = tmp.newFile("bad.txt");
		try (PrintWriter out = new PrintWriter(bad)) {
			// Two names but only one value on the row.
			out.println("a b");
			out.println("1");
		}
		try {
			DataLoaders.loadDataFromFile(bad);
			fail("a ragged file is no data set");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void chiSquareFindsTheGeneratedStructure() {
		// B depends on A; C and D each depend on B only.
		DiscreteDataSet data = DataSetGenerator.generateDiscreteDataSet();
		IndTestXSquare test = new IndTestXSquare(data, 0.001);
		Variable a = data.getVariable("A"), b = data.getVariable("B"), c = data.getVariable("C"), d = data.getVariable("D");
		List<Variable> none = Collections.emptyList();
		assertFalse(test.isIndependent(a, b, none));
		assertFalse(test.isIndependent(c, d, none));
		// Given B, C and D come out independent at alpha 0.001; without B their common parent ties
		// them.
		assertTrue(test.isIndependent(c, d, Collections.singletonList(b)));
	}
}
