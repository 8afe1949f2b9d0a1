package edu.cmu.tetrad.search.information;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.AlgorithmRunner;
import edu.cmu.tetrad.ind.SearchLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

/**
 * Holds one row per determinism test. Each row is a Vector whose positions are VAR to RESULT, and
 * its headers come from sColumnNames.
 */
public class DetermTestLog
    implements SearchLog, Serializable {
  static final long serialVersionUID = 23L;

  /**
   * These indices must stay in the order logDetermTest adds values to a row and in step with
   * sColumnNames. logList2String and the selection methods read rows through them.
   */
  public final static int VAR = 0;
  public final static int DETERMSET = VAR + 1;
  public final static int REMAINING_ENTROPY = DETERMSET + 1;
  public final static int CUTOFF = REMAINING_ENTROPY + 1;
  public final static int RESULT = CUTOFF + 1;

  private final static String[] sColumnNames = {
      "Variable", "Determinism Set", "Remaining entropy", "Cutoff value", "Result"};

  private final Vector mLogList = new Vector();
  private AlgorithmRunner mAlgorithm;

  public static final String DETERMINISTIC = new String("deterministic");
  public static final String NON_DETERMINISTIC = new String("non-deterministic");

  public DetermTestLog() {
    this(null);
  }

  public DetermTestLog(AlgorithmRunner alg) {
    mAlgorithm = alg;
  }

  /**
   * Wraps the single variable in a one-element list, so the DETERMSET position of a row always
   * holds a List.
   */
  public void logDetermTest(Variable var, Variable determVar,
                            float remEntropy, float cutoff, boolean isDeterm) {
    List l = new ArrayList();
    l.add(determVar);
    logDetermTest(var, l, remEntropy, cutoff, isDeterm);
  }

  public void logDetermTest(Variable var, List determSet,
                            float remEntropy, float cutoff, boolean isDeterm) {
    Vector logEl = new Vector();
    logEl.add(var);
    logEl.add(determSet);
    // Entropies within 0.001 of zero are stored as exactly 0. For example, 0.0004 is logged as
    // 0.0.
    if (Math.abs(remEntropy) < 0.001) {
      logEl.add(new Float(0f));
    }
    else {
      logEl.add(new Float(remEntropy));
    }
    // The cutoff is widened from float to Double, so the printed value carries float rounding. For
    // example, 0.1f prints as 0.10000000149011612.
    logEl.add(new Double(cutoff));
    if (isDeterm) {
      logEl.add(DetermTestLog.DETERMINISTIC);
    }
    else {
      logEl.add(DetermTestLog.NON_DETERMINISTIC);
    }
    mLogList.add(logEl);
  }

  public AlgorithmRunner algorithm() {
    return mAlgorithm;
  }

  public void setAlgorithm(AlgorithmRunner alg)
  {
    mAlgorithm = alg;
  }  

  /**
   * Returns the live list rather than a copy, so changes made by the caller alter the log.
   */
  public Vector getLogList()  {
    return mLogList;
  }

 /**
   * Returns an iterator over the log list.
   */
  public Iterator iterator() {
    return mLogList.iterator();
  }

  /**
   * Returns a string reresentation of the complete log
   * in the form
   * A = f(B)  Remaining entropy: 1.3684988  Cutoff: 0.048737219  Conclusion: non-deterministic
   * A = f(C)  Remaining entropy: 0.0  Cutoff: 0.048737219  Conclusion: deterministic
   */
  public String getLog() {
    return logList2String(mLogList);
  }

  /**
   * Returns Names of the log list elements (table headers)
   */
  public Vector getElementNames() {
    Vector v = new Vector();
    for (int i = 0; i < sColumnNames.length; i++) {
      v.add(sColumnNames[i]);
    }
    return v;
  }

  /**
   * Returns a selection of the logList
   */
  public Vector getLogList(String variable) {
    Vector selection = new Vector();
    Iterator it = mLogList.iterator();
    while (it.hasNext()) {
      Vector el = (Vector) it.next();
      // Objects.equals lets a null name match only rows whose variable name is null.
      if (Objects.equals(variable, ((Variable) el.get(VAR)).getName())) {
          selection.add(el);
      }
    }
    return selection;
  }

  /**
   * Returns a string reresentation of the log for all determinism tests of
   * a certain variable
   */
  public String getLog(String variable) {
    return logList2String(this.getLogList(variable));
  }

  /**
   * Returns a selection of the logList
   */
  public Vector getLogList(String variable1, String variable2) {
    Vector selection = new Vector();
    Iterator it = mLogList.iterator();
    while (it.hasNext()) {
      Vector el = (Vector) it.next();
      // Matches either direction: variable1 tested with variable2 in its set, or variable2 tested
      // with variable1 in its set.
      if ((Objects.equals(variable1, ((Variable) el.get(VAR)).getName()) &&
           names((List) el.get(DETERMSET)).contains(variable2))
          ||
          (Objects.equals(variable2, ((Variable) el.get(VAR)).getName()) &&
           names((List) el.get(DETERMSET)).contains(variable1))
          ) {
          selection.add(el);
      }
    }
    return selection;
  }

  /** The names of the variables of a determinism set. */
  static List names(List variables) {
    List names = new ArrayList();
    for (Object v : variables)
      names.add(((Variable) v).getName());
    return names;
  }

  /**
   * Returns a string reresentation of the log for all determinism tests
   * between two variables (A determinism test is a test
   * <em>A = f(B,?)</em> and
   * all its partial tests (A = f(B,?) is a partial test of A = f(B,C,D,?) ).
   */
  public String getLog(String variable1, String variable2) {
    return logList2String(this.getLogList(variable1, variable2));
  }

  /**
   * Each element must be a row Vector laid out as logDetermTest builds it. An empty list gives "".
   */
  public static String logList2String(List loglist) {
    String result = "";
    Iterator it = loglist.iterator();
    while (it.hasNext()) {
      Vector el = (Vector) it.next();
      result += el.get(VAR) + " = f(";
      Iterator it2 = ((List) el.get(DETERMSET)).iterator();
      if (it2.hasNext()) {
        result += it2.next();
      }
      while (it2.hasNext()) {
        result += ", " + it2.next();
      }
      result += ")";

      result += "  Remaining entropy: " + el.get(REMAINING_ENTROPY);
      result += "  Cutoff: " + el.get(CUTOFF);
      result += "  Conclusion: " + el.get(RESULT);
      result += "\n";
    }
    return result;
  }

  /**
   * Shallow copy, so the clone shares mLogList with this log. If cloning is refused, the error is
   * printed and null is returned.
   */
  public Object clone() {
    DetermTestLog o = null;
    try {
      o = (DetermTestLog) super.clone();
    }
    catch (CloneNotSupportedException e) {
      System.out.println(e);
      e.printStackTrace();
    }
    return o;
  }


}
