/*
 * Caches the results of conditional independence tests so that repeated questions about the same
 * pair and conditioning set are answered without running the test again. Each query is encoded by
 * constructKey into a long key, looked up in mCacheMap, and only on a miss passed to the wrapped
 * IndependenceTest. The result of the last query is kept in mCurrentValues, which the strength,
 * cutoff and p-value getters read. A console editor lets a user flip cached answers, and static
 * loaders look for a serialized map stored beside a data file or URL.
 */
package edu.cmu.tetrad.ind;

import be.ac.garvevex.ir.statistics.DataAnalyzer;
import be.ac.garvevex.ir.statistics.InformationWEntropy;
import be.ac.garvevex.ir.util.LoadObjectAction;
import be.ac.garvevex.ir.util.SaveObjectAction;

import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.LoadDatasetFromUrlAction;
import edu.cmu.tetrad.data.Variable;

import flanagan.math.Fmath;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;

public class IndependenceMap implements IndependenceTest
{
   private static final long serialVersionUID = -472811736680727925L;
   protected DataSet mDataSet;
   /**
    * Transient, so a deserialized map has no test here until a cache miss or getCorr builds one
    * from mDataSet through IndTestFactory.
    */
   protected transient IndependenceTest mIndependenceTest;
   /**
    * Kept as a string so the test description survives serialization; toString and the load
    * dialogs show it.
    */
   protected String independenceTestConfiguration;
   /**
    * Maps constructKey codes to result objects; the console editor changes these objects in place,
    * so edits live in the cache itself.
    */
   protected HashMap<Long, IndTestResults> mCacheMap = new HashMap<Long, IndTestResults>();
   /**
    * Result of the most recent query; the getters report it, and printMap also overwrites it while
    * iterating.
    */
   protected IndTestResults mCurrentValues;
   protected List<Variable> mVariables;
   /**
    * mXOffset is 2^n and mYOffset is n*2^n for n variables; key2 holds the swapped-pair key from
    * the latest constructKey call and is meaningful only right after that call.
    */
   long mXOffset, mYOffset, key2;
   /**
    * True when the last isIndependent call was answered from the cache, false when the wrapped
    * test ran.
    */
   protected boolean mFromCache;

   /**
    * Only the cache parameters are set here; mDataSet stays unset unless the caller assigns it, as
    * indTestSubset does.
    */
   public IndependenceMap(List<Variable> variables, IndependenceTest independenceTest)
   {
      mIndependenceTest = independenceTest;
      independenceTestConfiguration = mIndependenceTest.toString();
      setCacheParameters(variables);
   }

   /**
    * setData requires the test to be a DataAnalyzer and throws otherwise, so this constructor
    * fails for other tests.
    */
   public IndependenceMap(DataSet dataSet, IndependenceTest independenceTest)
   {
      mIndependenceTest = independenceTest;
      independenceTestConfiguration = mIndependenceTest.toString();
      setData(dataSet);
   }

   /**
    * One stored test outcome; as an inner class it is serialized together with its enclosing map.
    */
   public class IndTestResults implements Serializable
   {
      private static final long serialVersionUID = 1L;
      /**
       * editedByUser marks results flipped in the console editor; printMap(true) shows only those.
       */
      boolean isIndependent, editedByUser;
      double dependencyStrength, cutoff, pValue;

      public boolean isIndependent()
      {
         return isIndependent;
      }

      public void changeDependency(boolean isIndependent)
      {
    	// only count it as edited by the user <=> the isIndependent value has really changed.
         if (this.isIndependent != isIndependent)
         {
            this.isIndependent = isIndependent;
            // Flipping twice restores the original answer, but editedByUser stays true.
            editedByUser = true;
         }
      }
   }

   /**
    * Updated by getFromCacheOrCalculate and cleared by resetCacheStatistics.
    */
   protected int nbrCacheMisses = 0, nbrCacheHits = 0;

   /**
    * Encodes the pair as higherIndex*mXOffset + lowerIndex*mYOffset plus one bit 2^i per
    * conditioning variable, and sets key2 with the two pair indexes swapped. Example with 4
    * variables (offsets 16 and 64): x at index 3, y at 1, z at {0, 2} gives key 48+64+5 = 117 and
    * key2 16+192+5 = 213.
    */
   public long constructKey(Variable x, Variable y, List<Variable> z)
   {
      // Indexes come from the sorted mVariables, and the swap below makes the key independent of
      // whether x or y is passed first.
      int idxX = mVariables.indexOf(x), idxY = mVariables.indexOf(y);
      // make sure x is the one with the highest index
      if (idxY > idxX)
         { int tmp = idxY; idxY = idxX; idxX = tmp; }

      // offset of x in index to key
      long key = idxX * mXOffset;
      // offset of y in index to key
      key += idxY * mYOffset;
      // also compute the other possibility, for retrieving it from the cache
      key2 = idxY * mXOffset + idxX * mYOffset;

      // A null conditioning list is treated as empty, so the key holds only the pair part.
      if (z != null)
      {
         for (int i = 0; i < z.size(); i++)
         {
            int idxZ = mVariables.indexOf(z.get(i));
            // Each bit is below 2^n, which is mXOffset, so conditioning bits never reach the pair
            // part of the key.
            key += (long) Math.pow(2, idxZ);
            key2 += (long) Math.pow(2, idxZ);
         }
         return key;
      }
      else
         return key;
   }

   /**
    * Transforms a key into a List of variables.
    * This method is the inverse of
    * constructKey( Variable x, Variable y, List z )
    */
   public List<Variable> keyToVariables(long key)
   {
      // Decoding the example key 117 with offsets 16 and 64: 117/64 gives index 1, remainder 53;
      // 53/16 gives index 3, remainder 5, whose bits 0 and 2 give the conditioning variables.
      int idxY = (int) (key / mYOffset);
      key -= idxY * mYOffset;
      int idxX = (int) (key / mXOffset);
      key -= idxX * mXOffset;

      // The list holds the higher-index variable, then the lower-index one, then the conditioning
      // variables in ascending index order.
      List<Variable> l = new ArrayList<Variable>();
      l.add(mVariables.get(idxX));
      l.add(mVariables.get(idxY));
      for (int i = 0; i < mVariables.size(); i++)
         if ((key & (long) Math.pow(2, i)) != 0)
            l.add(mVariables.get(i));
      return l;
   }

   protected void setCacheParameters(List<Variable> variables)
   {
      // a key holds up to n*n*2^n, which a long holds for n <= 51
      if (variables.size() > 51)
            throw new IllegalArgumentException("Datasets with more than 51 variables are not supported");

      // The copy is sorted, so indexes, and therefore keys, follow the variables' natural order
      // rather than the caller's order.
      mVariables = new ArrayList<Variable>(variables);
      Collections.sort(mVariables);
      // note: these methods can be optimised by using bit shifts
      mXOffset = (long) Math.pow(2, variables.size());
      mYOffset = mXOffset * variables.size();
   }
   static boolean PRINT = true;

   protected boolean getFromCacheOrCalculate(Variable x, Variable y, List<Variable> z)
   {
      // constructKey also refreshes key2, which the next check relies on.
      Long key = new Long(constructKey(x, y, z));

      // A result stored under either pair order counts as a hit.
      if (mCacheMap.containsKey(key) || mCacheMap.containsKey(key2))
      {
         if (mCacheMap.containsKey(key))
            mCurrentValues = mCacheMap.get(key);
         else
            mCurrentValues = mCacheMap.get(key2);
         mFromCache = true;
         nbrCacheHits++;
         // Printing happens only for an InformationWEntropy test with its print flag on.
         if (mIndependenceTest instanceof InformationWEntropy && InformationWEntropy.PRINT_INDEP_TEST)
         {
            if (z != null && z.size() > 0)
               System.out.print("From cache  I(" + x.getName() + ", " + y.getName() + " | " + z + ")");
            else
               System.out.print("From cache  I(" + x.getName() + ", " + y.getName() + ")");
            System.out.println(": " + Fmath.truncate(mCurrentValues.dependencyStrength, 3) +
                               (mCurrentValues.isIndependent ? " => Independent" : " => NOT Independent"));
         }
      }
      else
      {
         if (mIndependenceTest == null)
         {
            // After deserialization the transient test is null, so a default test is built from
            // the stored data set.
            mIndependenceTest = IndTestFactory.getTest(mDataSet, (IndTestParams) null);
         }
         mCurrentValues = new IndTestResults();
         // isIndependent must run first; the three getters below then read the values of this same
         // call.
         mCurrentValues.isIndependent = mIndependenceTest.isIndependent(x, y, z);
         mCurrentValues.dependencyStrength = mIndependenceTest.getDependencyStrength();
         mCurrentValues.cutoff = mIndependenceTest.getCutoff();
         mCurrentValues.pValue = mIndependenceTest.getPValue();
         // New results are stored only under the normalized key.
         mCacheMap.put(key, mCurrentValues);
         mFromCache = false;
         nbrCacheMisses++;
      }
      // Either way the getters now report this entry.
      return mCurrentValues.isIndependent;
   }

   public List<Variable> getVariables()
   {
      return mVariables;
   }

   public int nbrCacheMisses()
   {
      return nbrCacheMisses;
   }

   public int nbrCacheHits()
   {
      return nbrCacheHits;
   }

   public void resetCacheStatistics()
   {
      nbrCacheMisses = 0;
      nbrCacheHits = 0;
   }

   /**
    * Counts distinct cached keys, so a repeated question adds nothing.
    */
   public int nbrTests()
   {
      return mCacheMap.size();
   }

   public IndTestResults getTestResults(Variable x, Variable y, List<Variable> z)
   {
      // The argument is evaluated first, so key2 belongs to this same triple when the fallback
      // reads it; null when neither form is cached.
      IndTestResults res = mCacheMap.get(constructKey(x, y, z));
      return res == null ? mCacheMap.get(key2) : res;
   }

   /**
    * One decoded list per cached key, in HashMap iteration order, laid out as keyToVariables
    * returns it.
    */
   public List<List<Variable>> testCombinations()
   {
      List<Long> keys = new ArrayList<Long>(mCacheMap.keySet());
      List<List<Variable>> combs = new ArrayList<List<Variable>>();

      for (Long key : keys)
         combs.add(keyToVariables(key));

      return combs;
   }

   public void printMap()
   {
      printMap(false);
   }

   public void printMap(boolean onlyChangedOnes)
   {
      printMap(onlyChangedOnes, 0);
   }

   public void printMap(boolean onlyChangedOnes, int minNbrCond)
   {
      List<Long> keys = new ArrayList<Long>(mCacheMap.keySet());
      List<Variable> l;
      // mYOffset carries the largest weight, so ascending keys group output by the lower-index
      // variable, then the higher one, then the conditioning bits.
      Collections.sort(keys);

      for (Long key : keys)
      {
         // This leaves mCurrentValues on the last visited entry, which the getters then report.
         mCurrentValues = mCacheMap.get(key);
         if (onlyChangedOnes && !mCurrentValues.editedByUser)
            continue;

         l = keyToVariables(key);
         // The list starts with the pair, so minNbrCond counts conditioning variables; with 2,
         // only entries with two or more are printed.
         if (l.size() >= minNbrCond + 2)
         {
            // Prints the lower-index variable first.
            System.out.print(" I(" + l.get(1) + ", " + l.get(0));
            for (int i = 2; i < l.size(); i++)
            {
               if (i == 2)
                  System.out.print(" | ");
               else
                  System.out.print(", ");
               System.out.print(l.get(i));
            }
            System.out.print(")");
            System.out.println(": " + Fmath.truncate(mCurrentValues.dependencyStrength, 3) +
                               (mCurrentValues.isIndependent ? " => Independent" : " => NOT Independent"));
         }
      }
   }

   public IndependenceTest independenceTest()
   {
      return mIndependenceTest;
   }

   public String independenceTestConfiguration()
   {
      return independenceTestConfiguration;
   }

   /**
    * The cache is kept, so stored results still come from the previous test.
    */
   public void setIndependenceTest(IndependenceTest indTest)
   {
      mIndependenceTest = indTest;
      independenceTestConfiguration = mIndependenceTest.toString();
   }

   /**
    * The new map has an empty cache over the subset's variables and takes its data set from the
    * subset test.
    */
   @Override
   public IndependenceTest indTestSubset(List vars)
   {
      IndependenceTest indTest = mIndependenceTest.indTestSubset(vars);
      IndependenceMap map = new IndependenceMap(vars, indTest);
      map.mDataSet = indTest.getData();
      return map;
   }

   @Override
   public boolean isIndependent(Variable x, Variable y, List z)
   {
      return getFromCacheOrCalculate(x, y, z);
   }

   /**
    * Like the next two getters, this needs a prior isIndependent call and reports that call's
    * result.
    */
   @Override
   public double getDependencyStrength()
   {
      return mCurrentValues.dependencyStrength;
   }

   @Override
   public double getCutoff()
   {
      return mCurrentValues.cutoff;
   }

   @Override
   public double getPValue()
   {
      return mCurrentValues.pValue;
   }

   /**
    * Goes straight to the wrapped test, bypassing the cache.
    */
   @Override
   public double getRelativeStrength(Variable x, Variable y, List z)
   {
      return mIndependenceTest.getRelativeStrength(x, y, z);
   }

   @Override
   public double getCorr(String name1, String name2)
   {
      // a loaded map gets its test here too when no test missed the cache yet
      if (mIndependenceTest == null)
         mIndependenceTest = IndTestFactory.getTest(mDataSet, (IndTestParams) null);
      return mIndependenceTest.getCorr(name1, name2);
   }

   @Override
   public Variable getVariable(String name)
   {
      return mDataSet.getVariable(name);
   }

   @Override
   public List getVariableNames()
   {
      return mDataSet.getVariableNamesList();
   }

   public DataSet data()
   {
      return mDataSet;
   }

   @Override
   public DataSet getData()
   {
      return mDataSet;
   }

   /**
    * The data is converted first, the variable list and offsets are rebuilt from the converted set
    * (throwing for more than 51 variables), and only then does the test receive it; mCacheMap
    * itself is kept.
    */
   public void setData(DataSet data)
   {
      if (mIndependenceTest instanceof DataAnalyzer)
      {
         mDataSet = DataUtils.toColumnExtDataSet(data);
         setCacheParameters(mDataSet.getVariables());
         ((DataAnalyzer) mIndependenceTest).setData(mDataSet);
      }
      else
         throw new UnsupportedOperationException("The underlying IndependenceTest is not a DataAnalyzer, does not support this operation");
   }

   /**
    * @see DataAnalyzer#cachingPossible()
    */
   public boolean cachingPossible()
   {
      // Delegates to the wrapped test.
      if (mIndependenceTest instanceof DataAnalyzer)
         return ((DataAnalyzer) mIndependenceTest).cachingPossible();
      else
         throw new UnsupportedOperationException("The underlying IndependenceTest is not a DataAnalyzer, does not support this operation");
   }

   /**
    * Passes the data to the test unconverted and leaves variables and offsets unchanged.
    */
   public void fixData(DataSet data)
   {
      if (mIndependenceTest instanceof DataAnalyzer)
         ((DataAnalyzer) mIndependenceTest).fixData(data);
      else
         throw new UnsupportedOperationException("The underlying IndependenceTest is not a DataAnalyzer, does not support this operation");
   }

   // -------------------------------------------------------------------------------
   // Methods to present the map, and edit

   static String[] commands = new String[]
   { "q", "z", "p", "r", "t" };

   /**
    * Set by readVariable whenever it returns null; edit reads it to decide what to do next.
    */
   private transient String command = null;

   /**
    * Prompts until one variable is chosen by a unique name prefix, or returns null after recording
    * a command or an empty line in command.
    */
   public Variable readVariable(BufferedReader r, String text, List<Variable> variables)
   {
      boolean multiple;
      String s;
      Variable x = null;

      do
      {
         System.out.print(text + ":");
         try
         {
            s = r.readLine();
            if (s.length() == 0)
            {
               // An empty line becomes "z", which edit treats as "none" or a reprompt depending on
               // the prompt.
               command = "z";
               return null; // must be 'ENTER'
            }

            // check for other commands
            for (String comm : commands)
               if (comm.equals(s))
               {
                  // Commands are checked before names, so typing a single command letter never
                  // selects a variable, even when one has that name.
                  command = comm;
                  return null;
               }

            // Prefix matching: with x1 and x2, typing "x" lists both and prompts again, while "x1"
            // selects x1.
            multiple = false;
            for (Variable v : variables)
            {
               if (v.getName().startsWith(s))
               {
                  if (x != null)
                  {
                     if (!multiple)
                     {
                        multiple = true;
                        System.out.print("Multiple variables begin with '" + s + "': " + x + ", " + v);
                     }
                     else
                        System.out.print(", " + v);
                  }
                  else
                     x = v;
               }
            }
            // With no match, x stays null and "null" is printed, so the loop prompts again.
            if (multiple)
               { System.out.println(); x = null; }
            else
               System.out.println(x);
         }
         catch (IOException e)
         {
            // A read error prompts again.
            System.err.println("Reading error: " + e);
            x = null;
         }
      } while (x == null);
      return x;
   }

   /**
    * Runs the console editor loop and returns how many answers were flipped once the user types q.
    */
   public int edit()
   {
      Variable x = null, y = null, z;
      IndTestResults res;
      List<Variable> cond;
      int nbrEdited = 0;

      System.out.println("Variables: " + mVariables);
      System.out.println("Number of independencies in map: " + mCacheMap.size());

      BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
      String s;
      while (true)
      {
         x = readVariable(r, "Please give x ('q' for Quit, 'p' for print edited, 'r' for print all)", mVariables);
         if (x == null)
         {
            // At the x prompt, p prints edited entries, r prints all entries, t prints those with
            // at least two conditioning variables, and ENTER just prompts again.
            if (command.charAt(0) == 'q')
               return nbrEdited;
            else if (command.charAt(0) == 'p')
               printMap(true);
            else if (command.charAt(0) == 'r')
               printMap(false);
            else if (command.charAt(0) == 't')
               printMap(false, 2);
            continue;
         }
         // At the y prompt, any command except q restarts from x.
         y = readVariable(r, "Please give y", mVariables);
         if (y == null)
         {
            if (command.charAt(0) == 'q')
               return nbrEdited;
            continue;
         }
         // A null conditioning list means an unconditional test.
         cond = null;
         z = readVariable(r, "Please give a conditioning variable (ENTER for none)", mVariables);
         // ENTER or any command other than q means no conditioning; the empty else belongs to the
         // inner if.
         if (z == null)
            if (command.charAt(0) == 'q')
               return nbrEdited;
            else
            {}
         else
         {
            cond = new ArrayList<Variable>();
            cond.add(z);
            // The console accepts at most two conditioning variables.
            Variable z2 = readVariable(r, "Please give a second conditioning variable (ENTER for none)",
                                       mVariables);
            if (z2 == null)
               if (command.charAt(0) == 'q')
                  return nbrEdited;
               else
               {}
            else
               cond.add(z2);
         }

         // check if key is in the Map
         res = getTestResults(x, y, cond);
         // getTestResults accepts either pair order, and res is the cached object itself, so a
         // flip changes the map entry directly.
         if (res != null)
         {
            System.out.println(
               x + " - " + y +
               (cond != null ? "| " + (cond.size() == 1 ? cond.get(0) : cond) : "") +
               " are " + (res.isIndependent ? "independent" : "dependent") + " (" + Fmath.truncate(res.dependencyStrength, 3) + " Tr=" + Fmath.truncate(res.cutoff, 2) + ")" +
               (res.editedByUser ? " changed" : ""));
            System.out.println("Change (Y/N)? ");
            try
            {
               s = r.readLine();
               // Only an answer starting with Y or y flips the result.
               if (s.length() > 0 && (s.charAt(0) == 'Y' || s.charAt(0) == 'y'))
               {
                  res.changeDependency(!res.isIndependent);
                  System.out.println("OK, changed");
                  nbrEdited++;
               }
            }
            catch (IOException e){}
         }
         else
            System.out.println("Sorry, " + x + " - " + y + (cond != null ? "| " + (cond.size() == 1 ? cond.get(0) : cond) : "") + " is not in the map...");
      }

   }

   /**
    * Presents an indep map, to which changes can be brought.
    */
   public static void editMap()
   {
      // Returns at once when no map was loaded.
      IndependenceMap map = (IndependenceMap) LoadObjectAction.openObjectFromFile("Choose Independence Map", "Editing", SaveObjectAction.getFileFilter("ind", "Independence map"));
      if (map == null)
         return;

      int nbrEdited = map.edit();
      System.out.println();
      System.out.println("Finished editing (" + nbrEdited + " edited now)");
      System.out.println("Edited independencies sofar:");
      map.printMap(true);

      // Saving is offered only after edits in this session, and the map is written back to the
      // file last opened.
      if (nbrEdited > 0)
      {
         System.out.print("Save map? (Y/N)");
         try
         {
            BufferedReader r = new BufferedReader(new InputStreamReader(System.in));
            String s = r.readLine();
            if (s.length() > 0 && (s.charAt(0) == 'Y' || s.charAt(0) == 'y'))
            {
               SaveObjectAction.writeObject2File(LoadObjectAction.lastOpenedFile, map);
               System.out.println("Map saved");
            }
            else
               System.out.println("Map not saved");
         }
         catch (IOException io)
         {}
      }
      System.out.println("Bye bye...");
   }

   @Override
   public String toString()
   {
      // Shows the stored test description, so it works even when the transient test is null.
      return "indMap " + independenceTestConfiguration;
   }

   /**
    * When false, loading from a file name skips the confirmation dialog; the URL loader always
    * asks.
    */
   public static boolean INDEP_MAP_ASK_CONFIRMATION = true;

   public static String indepMapFileName(File dataSetFile)
   {
      return indepMapFileName(dataSetFile.getAbsolutePath());
   }

   /**
    * Replaces everything after the last dot with ind, e.g. data/iris.csv becomes data/iris.ind; a
    * name without a dot gives just ind.
    */
   public static String indepMapFileName(String dataSetFileName)
   {
      int i = dataSetFileName.lastIndexOf(".");
      return dataSetFileName.substring(0, i + 1) + "ind";
   }

   // wrapper
   public static IndependenceMap tryToLoadIndependenceMap(Object dataSetSource)
   {
      // Dispatches on the runtime type of the source; other types get a message and null.
      if (dataSetSource instanceof File)
         return tryToLoadIndependenceMap((File) dataSetSource);
      else if (dataSetSource instanceof String)
         return tryToLoadIndependenceMap((String) dataSetSource);
      else if (dataSetSource instanceof URL)
         return tryToLoadIndependenceMap((URL) dataSetSource);
      else
      {
         System.err.println("Cannot load independence map from source " + dataSetSource + " of type " + dataSetSource.getClass());
         return null;
      }
   }

   public static IndependenceMap tryToLoadIndependenceMap(File dataSetFile)
   {
      return tryToLoadIndependenceMap(dataSetFile.getAbsolutePath());
   }

   /**
    * Looks for the .ind file beside the data file; returns null when it is absent, unreadable, not
    * a map, or refused in the dialog.
    */
   public static IndependenceMap tryToLoadIndependenceMap(String dataSetFileName)
   {
      String indString = indepMapFileName(dataSetFileName);
      File indFile = new File(indString);

      if (indFile.exists())
      {
         Object o;
         try
         {
            o = LoadObjectAction.deserializeFromFile(indFile);
         }
         catch (Exception e)
         {
            // A read failure and a wrong object type both give this message and null.
            System.err.println("File " + indString + " does not contain a valid independence map... Will not be loaded.");
            return null;
         }

         if (!(o instanceof IndependenceMap))
         {
            System.err.println("File " + indString + " does not contain a valid independence map... Will not be loaded.");
            return null;
         }

         IndependenceMap map = (IndependenceMap) o;
         String filename = dataSetFileName.substring(dataSetFileName.lastIndexOf("\\") + 1);
         filename = filename.substring(dataSetFileName.lastIndexOf("/") + 1);
         // Declining the dialog returns null even though the map was read.
         if (INDEP_MAP_ASK_CONFIRMATION &&
             JOptionPane.showConfirmDialog(null,
                                           "Load accompanying independence map?\n" +
                                           "  Dataset of file: " + filename + "." + (map.independenceTestConfiguration() == null ? "" : ("\n  Independence test: <" + map.independenceTestConfiguration() + ">.\n" +
                                                                                                                                          "This will increase considerably the speed of the algorithms, since " +
                                                                                                                                          "independence tests based on KDE take a long time to complete.")),
                                           "Starting model construction",
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
            return null;
         // An accepted map is recorded in the factory as the last used map.
         IndTestFactory.lastUsedIndependenceMap = map;
         System.out.println("Accompanying independence map loaded.");
         return map;
      }
      else
         return null;
   }

   /**
    * Resolves the .ind file beside the data URL; any failure to read it returns null without a
    * message.
    */
   public static IndependenceMap tryToLoadIndependenceMap(URL dataSetURL)
   {
      int i = dataSetURL.getFile().lastIndexOf(".");
      // A file part such as /sets/iris.csv becomes /sets/iris.ind.
      String indString = dataSetURL.getFile().substring(0, i + 1) + "ind";
      URL url;
      try
      {
         url = new URL(dataSetURL, indString); // same protocol, host and port
      }
      catch (MalformedURLException e1)
      {
         return null;
      }
      Object o;
      try
      {
         o = LoadDatasetFromUrlAction.deserializeFromURL(url);
      }
      catch (FileNotFoundException e)
      {
         return null;
      }
      catch (Exception e)
      {
         return null;
      }
      if (o instanceof IndependenceMap)
      {
         IndependenceMap map = (IndependenceMap) o;
         if (JOptionPane.showConfirmDialog(null,
                                           "Load independence map" + (map.independenceTestConfiguration() == null ? "" : (" based on test <" + map.independenceTestConfiguration() + ">")) + "?\n" +
                                           "This will increase considerably the speed of the algorithms, since " +
                                           "independence tests based on KDE take a long time to complete.",
                                           "Starting model construction",
                                           JOptionPane.YES_NO_OPTION,
                                           JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
         {
            IndTestFactory.lastUsedIndependenceMap = map;
            System.out.println("Independence map loaded");
            return map;
         }
      }
      else
      {
         System.err.println("URL " + indString + " does not contain a valid independence map... Will not be loaded.");
         return null;
      }
      // Reached when the user declines the dialog.
      return null;
   }

   /**
    * Drops the path when its last slash is past index 2, the extension when its last dot is past
    * index 2, and turns underscores into spaces: dir/my_data.csv becomes my data.
    */
   public static String retrieveFileNameOnly(String file)
   {
      String s = file;
      int i = s.lastIndexOf('/');
      if (i > 2)
         s = s.substring(i + 1, s.length());
      i = s.lastIndexOf('.');
      if (i > 2)
         s = s.substring(0, i);
      s = s.replace('_', ' ');
      return s;
   }

   public static void main(String[] args)
   {
      // Runs the interactive map editor.
      editMap();
   }

}
