/*
 * Holds a fixed table of conditional-independence test cases over measurement data files, and
 * records how a statistical independence test performed on each one. Each case names an x and a y
 * variable, optional conditioning variables, whether x and y are expected to be independent, and
 * the file that holds the data. check() loads a case's file and confirms that the named variables
 * exist. setData() binds a loaded DataSet and counts variable types, and setResult() stores the
 * test's verdict and classifies it against the expectation. writeExperiment() then sends one
 * record to a database through ExpRecorder, so it needs both setData() and setResult() first;
 * reset() returns a case to the UNKNOWN state, which writeExperiment() skips.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.epda.ExpRecorder;
import be.ac.garvevex.ir.epda.ExpVariable.TYPE;

import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndTestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * One independence-test case: its fixed description, the dataset it is bound to, and the last
 * result stored for it.
 */
public class KDEtest {


  /**
   * Classifies a result against the expectation, with "positive" meaning the test reported
   * independence; UNKNOWN marks a case that has been reset but has no result yet.
   */
  public enum TestOutcome {
    UNKNOWN,
    TRUE_POSITIVE,
    FALSE_POSITIVE,
    TRUE_NEGATIVE,
    FALSE_NEGATIVE
  }

  /**
   * Arguments run as group, id, x, y, an optional conditioning name or names, the expected
   * independence, the data file and an optional doContinuousTest flag that defaults to true. The
   * ids skip numbers (for example 2, 10 to 12 and 69), so an id is not an index into this array.
   */
  public static final KDEtest[] kdeTests = {


          // MxM_random_exp
          new KDEtest("MxM_random", 1, "dataType", "W", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_datastructure.txt"),
          new KDEtest("MxM_random", 3, "dataType", "L1/op", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_datastructure.txt"),
          new KDEtest("MxM_random", 4, "dataType", "L1/op", new String[]{"elementSize"}, true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_datastructure.txt"),
          new KDEtest("MxM_random", 5, "W", "matrixStruct", true, "../tetrad/experiments/MxM_random_exp/mdata_L12_matrixstruct.txt"),
          new KDEtest("MxM_random", 6, "matrixStruct", "L1M/op", false, "../tetrad/experiments/MxM_random_exp/mdata_L12_matrixstruct.txt"),
          new KDEtest("MxM_random", 7, "runtime", "PAPI_TOT_INS", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 8, "W", "runtime", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 9, "dataSize", "runtime", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 13, "PAPI_TOT_INS", "PAPI_TOT_CYC", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 14, "PAPI_TOT_INS", "W", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 15, "PAPI_TOT_INS", "nbrOperations", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 16, "PAPI_TOT_INS", "nbrOperations", "dataStructure", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 17, "W", "L1/op", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 18, "W", "L1/op", "dataType", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 19, "L1/op", "dataStructure", true, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 20, "W", "dataType", true, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt", false),
          new KDEtest("MxM_random", 22, "L1/op", "dataType", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt", false),
          new KDEtest("MxM_random", 24, "dataType", "Ins/op", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt", false),
          new KDEtest("MxM_random", 25, "dataType", "Ins/op", "elementSize", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt", false),
          new KDEtest("MxM_random", 26, "elementSize", "Ins/op", false, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt"),
          new KDEtest("MxM_random", 27, "elementSize", "Ins/op", "dataType", true, "../tetrad/experiments/MxM_random_exp/mdata_all_p10.txt", false),
          new KDEtest("MxM_random", 28, "W", "matrixStruct", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 29, "W", "dataStructure", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 30, "W", "dataType", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 31, "W", "elementSize", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", true),
          new KDEtest("MxM_random", 32, "dataType", "elementSize", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 33, "dataType", "elementSize", "W", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 34, "dataType", "dataStructure", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 35, "dataType", "dataStructure", "matrixStruct", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 36, "dataType", "dataStructure", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 37, "W",  "L2/op", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt"),
          new KDEtest("MxM_random", 38, "W",  "L2/op", "dataType", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt"),
          new KDEtest("MxM_random", 39, "dataType",  "matrixStruct", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 40, "W",  "matrixStruct", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 41, "W",  "matrixStruct", "dataType", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 42, "dataType",  "dataStructure", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 43, "L2/op",  "dataType", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 44, "L2/op",  "dataType", "elementSize", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 45, "L2/op",  "dataType", "dataStructure", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 46, "L2/op",  "elementSize", "W", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", true),
          new KDEtest("MxM_random", 47, "L1/op",  "elementSize", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", true),
          new KDEtest("MxM_random", 48, "L1/op",  "elementSize", "W", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", true),
          new KDEtest("MxM_random", 49, "L1/op",  "dataStructure", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 50, "L1/op",  "dataStructure", "elementSize", true, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 51, "L1/op",  "matrixStruct", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 52, "L1/op",  "matrixStruct", "elementSize", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 53, "L2/op",  "matrixStruct", "dataType", false, "../tetrad/experiments/MxM_random_exp/mdata_cachemisses_elsize_eltype_matrixstructure.txt", false),
          new KDEtest("MxM_random", 54, "runtime",  "PAPI_TOT_CYC", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 55, "runtime",  "PAPI_TOT_CYC", "processor", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt", false),
          new KDEtest("MxM_random", 56, "runtime",  "PAPI_TOT_CYC", "W", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 57, "W",  "nbrOperations", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 58, "nbrOperations",  "PAPI_TOT_CYC", "W", true, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 59, "W", "PAPI_TOT_CYC", "nbrOperations", true, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 60, "nbrOperations",  "PAPI_TOT_CYC", "processor", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt", false),
          new KDEtest("MxM_random", 61, "runtime",  "W", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 62, "W",  "runtime", "nbrOperations", true, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 63, "nbrOperations",  "runtime", "W", true, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt"),
          new KDEtest("MxM_random", 64, "nbrOperations",  "runtime", "processor", false, "../tetrad/experiments/MxM_random_exp/mdata_runt_cyc_proc.txt", false),

   
          // LU decomposition
          new KDEtest("LUDecom", 65, "W", "dataType", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt", false),
          new KDEtest("LUDecom", 66, "W", "L2M/op", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),
          new KDEtest("LUDecom", 67, "W", "L1M/op", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),
          new KDEtest("LUDecom", 68, "W", "L1M/A", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),
          new KDEtest("LUDecom", 70, "W", "L1M/op", "elementSize", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),
          new KDEtest("LUDecom", 71, "elementSize", "L1M/op", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),
          new KDEtest("LUDecom", 72, "elementSize", "L1M/op", "dataType", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt", false),
          new KDEtest("LUDecom", 73, "dataType", "L1M/op", "elementSize", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt", false),
          new KDEtest("LUDecom", 74, "W", "L1M/A", "L1M/op", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),
          new KDEtest("LUDecom", 75, "W", "L1A/op", "dataType", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CM.txt"),

          new KDEtest("LUDecom", 78, "W", "Ins/op", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt"),
          new KDEtest("LUDecom", 79, "W", "C/op", "elementSize", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt"),
          new KDEtest("LUDecom", 80, "W", "Ins/op", "elementSize", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt"),
          new KDEtest("LUDecom", 81, "CPI", "dataType", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt", false),
          new KDEtest("LUDecom", 82, "CPI", "dataType", "elementSize", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt", false),
          new KDEtest("LUDecom", 83, "CPI", "elementSize", "dataType", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt", false),
          new KDEtest("LUDecom", 84, "C/op",  "elementSize", "dataType", true,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt", false),
          new KDEtest("LUDecom", 85, "C/op",  "dataType", "elementSize", false,
                  "../tetrad/experiments/LUdecomposition/data_LUdecomp_all_array_stdApp_CPI.txt", false),

          // communication
          new KDEtest("commPerformance", 87, "source", "size", true,
                  "../tetrad/experiments/communication_performance/data_comm_delay_bigmsgs.txt", false),
          new KDEtest("commPerformance", 88, "delay",  "fromMaster", true,
                  "../tetrad/experiments/communication_performance/data_comm_delay_bigmsgs.txt", false),
          new KDEtest("commPerformance", 90, "size",  "W", false,
                  "../tetrad/experiments/communication_performance/data_mxm2_ssr_cluster_comm_onlyMpiSend.txt"),
          new KDEtest("commPerformance", 91, "size",  "p", false,
                  "../tetrad/experiments/communication_performance/data_mxm2_ssr_cluster_comm_onlyMpiSend.txt"),
          new KDEtest("commPerformance", 92, "W",  "phaseNbr", true,
                  "../tetrad/experiments/communication_performance/data_mxm2_ssr_cluster_comm_onlyMpiSend.txt"),
          new KDEtest("commPerformance", 93, "size",  "delay/sz", false,
                  "../tetrad/experiments/communication_performance/data_mxm2_ssr_cluster_comm_onlyMpiSend.txt"),
          new KDEtest("commPerformance", 94, "size",  "delay/sz", "destination", false,
                  "../tetrad/experiments/communication_performance/data_mxm2_ssr_cluster_comm_onlyMpiSend.txt")

  };

  /**
   * Test number from the table, written to the database as testID.
   */
  int id;
  /**
   * Group label; writeExperiment() extracts an error percentage only when this equals
   * "generatedData".
   */
  String testgroup;
  /**
   * Path relative to the working directory, loaded only by check().
   */
  String fileName;

  String xName;
  String yName;
  /**
   * Null means an unconditional test; the String overloads wrap a single name into a one-element
   * array.
   */
  String[] condNames;
        
  /** Whether the data may be converted to continuous data for the correlation test. */
  boolean doContinuousTest = true;
  /**
   * True when x and y are expected to be independent given the conditioning set; it is the
   * reference that setResult() compares against.
   */
  boolean indepExpect;

  /**
   * These fields stay null or zero until setData() runs; writeExperiment() uses xVar to detect
   * that.
   */
  DataSet dataSet;
  String name;
  Variable xVar;
  Variable yVar;
  List<Variable> condList;
  int nbrContinuousVars;
  int nbrDiscreteVars;
  /**
   * Sum of category counts over every discrete variable among x, y and the conditioning set, not
   * only one variable.
   */
  int nbrCategories;

  /**
   * These fields are filled by setResult(); testOutcome stays null until reset() or setResult()
   * assigns it.
   */
  boolean indepTest;
  boolean testOK;
  TestOutcome testOutcome;
  IndTestParams indTestParams;
  double dependencyStrength;
  double cutoff;
  int sampleSize;



  /**
   * The cast picks the String[] constructor, because a bare null would match both the String and
   * the String[] overloads.
   */
  public KDEtest(String group, int id, String xName, String yName, boolean isIndependent, String fileName) {
    this(group, id, xName, yName, (String[])null, isIndependent, fileName, true);
  }
  public KDEtest(String group, int id, String xName, String yName, boolean isIndependent, String fileName, boolean doContinuousTest) {
    this(group, id, xName, yName, (String[])null, isIndependent, fileName, doContinuousTest);
  }
  /**
   * A single conditioning name becomes a one-element array, so the rest of the class only handles
   * arrays.
   */
  public KDEtest(String group, int id, String xName, String yName, String condName, boolean isIndependent, String fileName) {
    this(group, id, xName, yName, new String[]{condName}, isIndependent, fileName, true);
  }
  public KDEtest(String group, int id, String xName, String yName, String condName, boolean isIndependent, String fileName, boolean doContinuousTest) {
    this(group, id, xName, yName, new String[]{condName}, isIndependent, fileName, doContinuousTest);
  }
  public KDEtest(String group, int id, String xName, String yName, String[] condNames, boolean isIndependent, String fileName) {
    this(group, id, xName, yName, condNames, isIndependent, fileName, true);
  }
  /**
   * Only stores the description; no file is read until check() runs or setData() binds a dataset.
   */
  public KDEtest(String group, int id, String xName, String yName, String[] condNames, boolean isIndependent, String fileName, boolean doContinuousTest) {
    testgroup = group;
    this.fileName = fileName;
    this.xName = xName;
    this.yName = yName;
    this.condNames = condNames;
    indepExpect = isIndependent;
    this.id = id;
    this.doContinuousTest = doContinuousTest;
  }


  /**
   * Resolves the names against the given dataset and rejects it with IllegalArgumentException when
   * x or y is absent. Conditioning names are passed to DataUtils.getVariables without a check
   * here; check() is where they are confirmed. The counters are zeroed first, so binding another
   * dataset replaces the counts instead of adding to them. Example: continuous x, discrete y with
   * 3 categories and one discrete conditioning variable with 2 gives 1 continuous, 2 discrete and
   * 5 categories.
   */
  public void setData(DataSet dataSet) {
    this.dataSet = dataSet;
    name = dataSet.getName();
    xVar = dataSet.getVariable(xName);
    if (xVar == null) {
      throw new IllegalArgumentException("Dataset "+dataSet+" does not contain variable "+xName);
    }
    yVar = dataSet.getVariable(yName);
    if (yVar == null) {
      throw new IllegalArgumentException("Dataset "+dataSet+" does not contain variable "+yName);
    }
    // With no conditioning names the list is empty rather than null, so the counting loop below
    // needs no null check.
    condList = ( (condNames == null) ? new ArrayList<Variable>() : DataUtils.getVariables(dataSet.getVariables(),condNames) );

    nbrContinuousVars = 0;
    nbrDiscreteVars = 0;
    nbrCategories = 0;
    // A variable that is neither continuous nor discrete adds to no counter.
    if (xVar instanceof ContinuousVariable) {
      nbrContinuousVars++;
    } else if (xVar instanceof DiscreteVariable) {
      nbrDiscreteVars++;
      nbrCategories += ((DiscreteVariable)xVar).getNumCategories();
    }
    if (yVar instanceof ContinuousVariable) {
      nbrContinuousVars++;
    } else if (yVar instanceof DiscreteVariable) {
      nbrDiscreteVars++;
      nbrCategories += ((DiscreteVariable)yVar).getNumCategories();
    }
    for (Variable condVar: condList) {
      if (condVar instanceof ContinuousVariable) {
        nbrContinuousVars++;
      } else if (condVar instanceof DiscreteVariable) {
        nbrDiscreteVars++;
        nbrCategories += ((DiscreteVariable)condVar).getNumCategories();
      }
    }
  }

  /**
   * Classifies the verdict against indepExpect. Example: the test reports independent while the
   * case expects dependent, so testOK is false and the outcome is FALSE_POSITIVE. The parameters
   * are kept because writeExperiment() reads the test type and the kernel settings from them.
   */
  public void setResult(boolean testGivesIndependent, double dependencyStrength, double cutoff, int sampleSize, IndTestParams indTestParams) {
    indepTest = testGivesIndependent;
    testOK = (testGivesIndependent == indepExpect);
    this.dependencyStrength = dependencyStrength;
    this.cutoff = cutoff;
    if (testGivesIndependent) {
      if (indepExpect) {
        testOutcome = TestOutcome.TRUE_POSITIVE;
      } else {
        testOutcome = TestOutcome.FALSE_POSITIVE;
      }
    } else {
      if (indepExpect) {
        testOutcome = TestOutcome.FALSE_NEGATIVE;
      } else {
        testOutcome = TestOutcome.TRUE_NEGATIVE;
      }
    }
    this.sampleSize = sampleSize;
    this.indTestParams = indTestParams;
  }


  /**
   * Clears only the outcome, dependency strength and cutoff. indepTest, testOK, sampleSize and
   * indTestParams keep their last values, but the UNKNOWN outcome makes writeExperiment() skip the
   * case until setResult() is called again.
   */
  public void reset() {
    testOutcome = TestOutcome.UNKNOWN;
    dependencyStrength = 0;
    cutoff = 0;
  }


  /**
   * Builds one ExpRecorder record from the description, the bound dataset and the stored result,
   * then writes it to the named database. It needs setData() first, or it throws. A reset case
   * with an UNKNOWN outcome returns quietly without writing anything.
   */
  public void writeExperiment(String dbName, String appName) {
    if (xVar == null) {  // not set
      throw new IllegalStateException("DataSet must be set before writing experiment to database");
    }
    if (testOutcome == TestOutcome.UNKNOWN) {  // not set
      return;
    }
    // Every record uses the same fixed experimenter, category and version labels; only the
    // application name varies.
    ExpRecorder exp = new ExpRecorder("experimenter", appName, "calibration", "v1", "");
    exp.setExperimentVariable("testgroup", TYPE.ANALYSIS, testgroup, "name of test group");
    exp.setExperimentVariable("testID", TYPE.ANALYSIS, id, "", "ID of the test");
    exp.setExperimentVariable("dataset", TYPE.ANALYSIS, name, "name of dataset, is name of file");
    exp.setExperimentVariable("x", TYPE.ANALYSIS, xName, "x variable");
    exp.setExperimentVariable("y", TYPE.ANALYSIS, yName, "y variable");
    exp.setExperimentVariable("condList", TYPE.ANALYSIS, (condNames == null ? "" : arrayToString(condNames)), "conditioning set");
    // The last argument 0 is passed to ExpRecorder together with the value and its description, in
    // the same position as 0.0 for error and "independent" for expected.
    exp.setExperimentVariable("nbrCond", TYPE.ANALYSIS, (condNames == null ? 0 : condNames.length), "#", "number of variables in the conditioning set", 0);
    // The error percentage is the text after the first "err" in the dataset name. Example: a name
    // ending "err5" gives 5.0. If "err" is at position 0 or absent, nothing is recorded. Text
    // after "err" that is not a number, such as a file extension, makes Float.parseFloat throw
    // NumberFormatException, and a zero error is left out.
    if (testgroup.equals("generatedData")) {
      int i = name.indexOf("err");
      if (i > 0) {
        float error = Float.parseFloat(name.substring(i+3));
        if (error > 0.0f) {
          exp.setExperimentVariable("error", TYPE.ANALYSIS, error, "%", "Error percentage in generated data", 0.0);
        }
      }
    }
    String vartypes;
    // No continuous variable means all-discrete, and no discrete variable means all-continuous;
    // any other combination is mixed.
    if (nbrContinuousVars == 0) {
      vartypes = "allDiscrete";
    } else if (nbrDiscreteVars == 0) {
      vartypes = "allContinuous";
    } else {
      vartypes = "mixed";
    }
    exp.setExperimentVariable("varTypes", TYPE.ANALYSIS, vartypes, "type of the variables: all discrete, all continuous or mixed");
    // Any variable that is not continuous is labelled discrete here, even though setData() counts
    // only DiscreteVariable instances as discrete.
    exp.setExperimentVariable("xType", TYPE.ANALYSIS, (xVar instanceof ContinuousVariable ? "continuous" : "discrete"), "type of the x variable: discrete or continuous");
    exp.setExperimentVariable("yType", TYPE.ANALYSIS, (yVar instanceof ContinuousVariable ? "continuous" : "discrete"), "type of the y variable: discrete or continuous");
    exp.setExperimentVariable("nbrCategories", TYPE.ANALYSIS, nbrCategories, "#", "number of categories of the discrete variable", 0);
    exp.setExperimentVariable("doContinuousTest", TYPE.ANALYSIS, (doContinuousTest ? "OK" :  "NOK"), "is it ok to do the continuous-variable test");
    exp.setExperimentVariable("expected", TYPE.ANALYSIS, (indepExpect ? "independent" :  "dependent"), "x & y expected to be independent or not", "independent");
    exp.setExperimentVariable("test", TYPE.ANALYSIS, (indepTest ? "independent" :  "dependent"), "test gives x & y independent or not", "independent");
    exp.setExperimentVariable("outcome", TYPE.ANALYSIS, testOutcome.toString(), "true/false positive/negative");
    exp.setExperimentVariable("testOK", TYPE.ANALYSIS, (testOK ? "OK" :  "NOK"), "test meets expectance");
    // The difficulty is always recorded as "easy"; no code in this class computes it.
    exp.setExperimentVariable("difficulty", TYPE.ANALYSIS, "easy", "difficulty of test", "easy");
    exp.setExperimentVariable("depStrength", TYPE.ANALYSIS, dependencyStrength, "", "dependency strength of association");
    exp.setExperimentVariable("cutoff", TYPE.ANALYSIS, cutoff, "", "threshold used in dependency test");
    exp.setExperimentVariable("sampleSize", TYPE.ANALYSIS, sampleSize, "#", "data size");
    // indTestParams comes from setResult(), so a case bound with setData() but never given a
    // result has nothing to read here.
    exp.setExperimentVariable("indTest", TYPE.ANALYSIS, IndTestParams.test2String(indTestParams.getTest()), "independence test used");
    // kernel density parameters are only recorded for the kde-based test
    if (indTestParams.getTest() == 1) {
      // The bandwidth factor, bandwidth selector and neighbour count are written only on this
      // branch, so records from other tests lack these columns.
      KdeParams kdeParams = indTestParams.getKdeParams();
      exp.setExperimentVariable("bwf", TYPE.ANALYSIS, kdeParams.bandwidthFactor(), "", "bandwidth factor used in kde");
      exp.setExperimentVariable("bwSelector", TYPE.ANALYSIS, kdeParams.bwSelectorType(), "bandwidth selector used");
      exp.setExperimentVariable("nbrNeighbours", TYPE.ANALYSIS, kdeParams.nbrNeighbours(), "#", "number of neighbours used by NN=bandwidth selector");
    }
    // Writing happens last, after every variable has been set on the recorder.
    exp.writeToDB(dbName);
  }

  /**
   * Validates a case before it is run by loading its file and looking up x, y and each
   * conditioning name in order. It prints a message to standard error and returns false at the
   * first failure. The loaded data and the local xVar and yVar shadow nothing lasting: the fields
   * stay untouched and the dataset is discarded.
   */
  public boolean check() {
    DataSet data = DataLoaders.loadDataFromGivenFile(fileName);
    if (data == null) {
      System.err.println("File of test <"+toString()+"> does not exist: "+fileName);
      return false;
    }
    Variable xVar = data.getVariable(xName);
    if (xVar == null) {
      System.err.println("Dataset of test <"+toString()+"> does not contain x variable "+xName);
      return false;
    }
    Variable yVar = data.getVariable(yName);
    if (yVar == null) {
      System.err.println("Dataset of test <"+toString()+"> does not contain y variable "+yName);
      return false;
    }
    // A case with no conditioning set passes once x and y are found.
    if (condNames != null) {
      for ( String z: condNames) {
        Variable zVar = data.getVariable(z);
        if (zVar == null) {
          System.err.println("data of test <"+toString()+"> does not contain conditioning variable "+z);
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public String toString() {
    // Renders the case in independence notation: " _||_ " for expected independence, " ~ " for
    // expected dependence, and " | " before any conditioning names. Example: case 4 prints
    // "dataType _||_ L1/op | elementSize".
    return xName + (indepExpect ? " _||_ " : " ~ ") + yName + ( condNames == null ? "" : " | " + arrayToString(condNames));
  }

  /**
   * Returns the part after the last slash. Example: "../a/b.txt" gives "b.txt", and a name without
   * a slash is returned whole, because lastIndexOf gives -1 and substring(0) keeps everything.
   */
  public static String stripFileName(String fileName) {
    int i = fileName.lastIndexOf('/');
    return fileName.substring(i+1);
  }

  /**
   * Joins the elements with ", ". Example: {"W", "dataType"} gives "W, dataType"; an empty array
   * gives an empty string, and a null array throws NullPointerException, so callers test for null
   * first.
   */
  public static String arrayToString(String[] ar) {
    String s = "";
    for (int i=0; i < ar.length; i++) {
      if (i > 0) {
        s += ", ";
      }
      s += ar[i];
    }
    return s;
  }

}
