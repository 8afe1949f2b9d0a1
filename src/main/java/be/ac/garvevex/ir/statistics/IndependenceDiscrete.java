/*
 * Estimates mutual information and conditional mutual information, in bits, between discrete
 * columns of a dataset by counting value combinations row by row, and uses the result as an
 * independence test. The Variable-based methods look up the IntColumns and pass them to the static
 * counting routines. Sets of two or more columns are packed into one index, with each binary
 * column acting as one bit. isIndependent compares the measure with a fixed threshold and stores
 * it in a field. The strength and p-value getters return that field, so they reflect only the most
 * recent test.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.util.ArrayList2;
import be.ac.garvevex.ir.util.OneObjectList;
import be.ac.garvevex.ir.util.StatUtils;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteDataSet;
import edu.cmu.tetrad.data.DiscreteVariable;
import edu.cmu.tetrad.data.IntColumn;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetrad.ind.IndependenceTest;

import flanagan.math.Fmath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IndependenceDiscrete implements IndependenceTest, MutualInformation {
	private static final long serialVersionUID = 1L;
	
	
	protected DiscreteDataSet mDataSet;
	/**
	 * Cutoff below which isIndependent reports independence; the constructor sets it once, with
	 * 0.2 as the default.
	 */
	protected float mDependencyThreshold;
	/**
	 * Measure from the latest isIndependent or getRelativeStrength call; it stays 0 until one is
	 * made.
	 */
	protected float mDependencyValue;

	
	public IndependenceDiscrete(DiscreteDataSet dataSet) {
		this(dataSet, 0.2f);
	}

	public IndependenceDiscrete(DiscreteDataSet dataSet, float dependencyTreshold) {
		super();
		mDataSet = dataSet;
		mDependencyThreshold = dependencyTreshold;
			
	}
	
	
	
	/**
	 * @see MutualInformation#mutualInfo(Variable, Variable)
	 */
	public float mutualInfo(Variable x, Variable y) {
		return mutualInformation((IntColumn)mDataSet.getColumn( x),(IntColumn)mDataSet.getColumn( y));
	}
	/**
	 * @see MutualInformation#mutualInfo(Variable, List)
	 */
	public float mutualInfo(Variable x, List<Variable> y) {
		List<IntColumn> Ylist = new ArrayList<IntColumn>();
		IntColumn ycol;
		for(Variable yV : y){
			// Each variable is cast to DiscreteVariable, so a non-discrete entry fails with a
			// ClassCastException.
			ycol = (IntColumn)mDataSet.getColumn((DiscreteVariable)yV);
			Ylist.add(ycol);
		}
		return mutualInformation((IntColumn)mDataSet.getColumn( x),Ylist);
	}
	/**
	 * @see MutualInformation#condMutualInfo(Variable, Variable, List)
	 */
	public float condMutualInfo(Variable x, Variable y, List<Variable> z) {
		List<IntColumn> Zlist = new ArrayList<IntColumn>();
		IntColumn zcol;
		for(Variable zV : z){
			zcol = (IntColumn)mDataSet.getColumn((DiscreteVariable)zV);
			Zlist.add(zcol);
		}
		return condMutualInformation((IntColumn)mDataSet.getColumn( x),(IntColumn)mDataSet.getColumn( y),Zlist);
	}
	/**
	 * @see MutualInformation#condMutualInfo(Variable, List, List)
	 */
	public float condMutualInfo(Variable x, List<Variable> y, List<Variable> z) {
		List<IntColumn> Zlist = new ArrayList<IntColumn>();
		IntColumn zcol;
		for(Variable zV : z){
			zcol = (IntColumn)mDataSet.getColumn((DiscreteVariable)zV);
			Zlist.add(zcol);
		}
		List<IntColumn> Ylist = new ArrayList<IntColumn>();
		IntColumn ycol;
		for(Variable yV : y){
			ycol = (IntColumn)mDataSet.getColumn((DiscreteVariable)yV);
			Ylist.add(ycol);
		}
		return condMutualInformation((IntColumn)mDataSet.getColumn( x),Ylist,Zlist);
	}
	/**
	 * @see MutualInformation#condMutualInfo(Variable, Variable, Variable)
	 */
	public float condMutualInfo(Variable x, Variable y, Variable z) {
		// Wraps the single conditioning variable in a one-element list so the list overload does
		// the column lookup.
		return condMutualInfo(x, y, new OneObjectList(z));
	}
	/**
	 * @see MutualInformation#condMutualInfo(Variable, List, Variable)
	 */
	public float condMutualInfo(Variable x, List<Variable> y, Variable z) {
		return condMutualInfo(x, y, new OneObjectList(z));
	}
	
	
	
	
	/**
	 * Builds a count table over category pairs and divides it by the row count to get joint
	 * frequencies. It sums rows and columns for the marginals, then adds
	 * p(x,y)·log2(p(x,y)/(p(x)p(y))) over the nonzero cells. Column values must be 0-based indices
	 * below their variable's category count. Example: four rows where x=y takes 0,0,1,1 give two
	 * cells of 0.5 with marginals of 0.5, so each cell adds 0.5·log2(2)=0.5, for 1 bit.
	 */
	public static float mutualInformation(IntColumn xCol, IntColumn yCol){
		DiscreteVariable xV = (DiscreteVariable)xCol.getVariable();
		DiscreteVariable yV = (DiscreteVariable)yCol.getVariable();
		
		int[][] counts = new int[xV.getNumCategories()][yV.getNumCategories()];
		float[][] freqs = new float[xV.getNumCategories()][yV.getNumCategories()];
		
		
		int nbrX = xV.getNumCategories();
		int nbrY = yV.getNumCategories();
		
		for (int i = 0; i < xCol.size(); i++) {
				counts[xCol.atI(i)][yCol.atI(i)]++;
		}
		
		
		// joint probabilities
		for(int x=0;x<nbrX;x++){
			for(int y=0;y<nbrY;y++){
				freqs[x][y] = ((float)counts[x][y])/(float)xCol.size();
			}
		}
		
		// marginal probabilities of P(x), P(y)
		float[] pX = new float[nbrX];
		float[] pY = new float[nbrY];
		for(int x=0;x<nbrX;x++){
			for(int y=0;y<nbrY;y++){
				pX[x] += freqs[x][y];
				pY[y] += freqs[x][y];
			}
		}
		
		
		// mutual information
		double mutualInformation = 0;
		for(int x=0;x<nbrX;x++){
			for(int y=0;y<nbrY;y++){
				// A zero joint frequency adds nothing, since 0·log 0 is taken as 0. The guard also
				// keeps log2 away from a zero argument.
				if ((pX[x] * pY[y] > 0) && (freqs[x][y] > 0))
					mutualInformation += freqs[x][y] * StatUtils.log2((double)freqs[x][y]/(pX[x] * pY[y]));
			}
		}
		return (float)mutualInformation;
	}
	public static float mutualInformation(IntColumn xCol, List<IntColumn> yCols){
		// A single Y column keeps its own category count, so the binary restriction applies only
		// to two or more columns.
		if(yCols.size()==1) return mutualInformation(xCol, yCols.get(0));
		for(IntColumn col : yCols)
			if( ((DiscreteVariable)col.getVariable()).getNumCategories()>2) throw new UnsupportedOperationException("Test implmeneted for binary variables only. Sorry.");

		
		DiscreteVariable xV = (DiscreteVariable)xCol.getVariable();
		
		int nbrXCats = xV.getNumCategories();
		// The Y columns together act as one variable with 2^n states, one per bit pattern.
		int nbrYCats = (int)Math.pow(2, yCols.size());
		
		int[][] counts = new int[nbrXCats][nbrYCats];
		float[][] freqs = new float[nbrXCats][nbrYCats];
		
		for (int i = 0; i < xCol.size(); i++) {
			int yIndex= 0;
			// Each column j that is nonzero in row i sets bit j. For example, values 1,0,1 in
			// three columns give index 1+4=5.
			for(int j=0;j<yCols.size();j++)
				if(yCols.get(j).atI(i)>0) yIndex += (int)Math.pow(2,j);
			counts[xCol.atI(i)][yIndex]++;
		}
		
		
		// joint probabilities
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				freqs[x][y] = ((float)counts[x][y])/(float)xCol.size();
			}
		}
		
		// marginal probabilities of P(x), P(y)
		float[] pX = new float[nbrXCats];
		float[] pY = new float[nbrYCats];
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				pX[x] += freqs[x][y];
				pY[y] += freqs[x][y];
			}
		}
		
		
		// mutual information
		double mutualInformation = 0;
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				if ((pX[x] * pY[y] > 0) && (freqs[x][y] > 0))
					mutualInformation += freqs[x][y] * StatUtils.log2((double)freqs[x][y]/(pX[x] * pY[y]));
			}
		}
		return (float)mutualInformation;
	}
	/**
	 * Splits the rows by the binary pattern of the z columns and computes p(x,y|z) within each
	 * pattern. Each pattern's mutual information is weighted by its share of rows, p(z).
	 */
	public static float condMutualInformation(IntColumn xCol, IntColumn yCol, List<IntColumn> z){
		// i.e., is unconditional MI
		if(z==null||z.size()==0) return mutualInformation(xCol, yCol);
		// Only the conditioning columns must be binary; x and y may have any number of categories.
		for(IntColumn col : z)
			if( ((DiscreteVariable)col.getVariable()).getNumCategories()>2) throw new UnsupportedOperationException("Test implmeneted for binary variables only. Sorry.");

		
		DiscreteVariable xV = (DiscreteVariable)xCol.getVariable();
		DiscreteVariable yV = (DiscreteVariable)yCol.getVariable();
		int nbrXCats = xV.getNumCategories();
		int nbrYCats = yV.getNumCategories();
		// n conditioning columns give 2^n patterns, so the count arrays grow exponentially with
		// z.size().
		int nbrZCats = (int)Math.pow(2, z.size());
		
		int[][][] counts = new int[nbrXCats][nbrYCats][nbrZCats];
		int[] countZ = new int[nbrZCats];
		float[][][] freqs = new float[nbrXCats][nbrYCats][nbrZCats];
		
		int totalCount = 0; // total number of measurements by Xcol ((size of x,y,z sample)>
		for (int i = 0; i < xCol.size(); i++) {
			int zIndex= 0;
			for(int j=0;j<z.size();j++)
				if(z.get(j).atI(i)>0) zIndex += (int)Math.pow(2,j);
			counts[xCol.atI(i)][yCol.atI(i)][zIndex]++;
			countZ[zIndex]++; 
			totalCount++;
		}
		
		
		// joint probabilities
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				// Dividing by countZ[k] rather than the row total makes freqs the distribution
				// within pattern k. A pattern that never occurs has countZ 0, so its cells come
				// out NaN. NaN fails the > 0 tests below, so such a pattern adds nothing.
				for(int k=0;k<nbrZCats;k++)
					freqs[x][y][k] = ((float)counts[x][y][k])/(float)countZ[k];
			}
		}
		
		// marginal probabilities of P(x), P(y)
		float[][] pX = new float[nbrXCats][nbrZCats];
		float[][] pY = new float[nbrYCats][nbrZCats];
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				for(int k=0;k<nbrZCats;k++){
                    // pX[x][k] and pY[y][k] are p(x|z=k) and p(y|z=k), summed within each pattern
                    // only.
                    pX[x][k] += freqs[x][y][k];                    
					pY[y][k] += freqs[x][y][k];
				}
			}
		}
		
		// probabilities of z
		float[] pZ = new float[nbrZCats];
		// totalCount equals xCol.size(), so pZ is the share of all rows that fall in each pattern.
		for(int k=0;k<nbrZCats;k++)
			pZ[k] = (float)countZ[k]/ (float)totalCount;

		// conditional mutual information of x and y, given z
		double mutualInformation = 0;
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				for(int k=0;k<nbrZCats;k++){
					float expected = pX[x][k] * pY[y][k];
					// Example: if half the rows have pattern k, and within that pattern x equals y
					// with an even split, the pattern adds 0.5·1 = 0.5 bit.
					if ((expected > 0.0f) && (freqs[x][y][k] > 0))
						mutualInformation += pZ[k] * freqs[x][y][k] * StatUtils.log2((double)freqs[x][y][k]/expected);
				}
			}
		}
		return (float)mutualInformation;
		
	}
	/**
	 * Works like the single-Y version, but Y is also packed into bit-pattern states. A single Y
	 * column falls back to that version and keeps its category count. With more than one Y column,
	 * z must be non-null. An empty z gives one pattern that holds every row, so the result equals
	 * the plain mutual information of x and the packed Y.
	 */
	public static float condMutualInformation(IntColumn xCol, List<IntColumn> yCols, List<IntColumn> z){
		// a single Y column
		if(yCols.size()==1) return condMutualInformation(xCol, yCols.get(0), z);
		for(IntColumn col : yCols)
			if( ((DiscreteVariable)col.getVariable()).getNumCategories()>2) throw new UnsupportedOperationException("Test implmeneted for binary variables only. Sorry.");

		
		DiscreteVariable xV = (DiscreteVariable)xCol.getVariable();
		
		int nbrXCats = xV.getNumCategories();
		int nbrYCats = (int)Math.pow(2, yCols.size());
		int nbrZCats = (int)Math.pow(2, z.size());
		
		int[][][] counts = new int[nbrXCats][nbrYCats][nbrZCats];
		int[] countZ = new int[nbrZCats];
		float[][][] freqs = new float[nbrXCats][nbrYCats][nbrZCats];
		
		int totalCount = 0; // total number of measurements by Xcol ((size of x,y,z sample)>
		for (int i = 0; i < xCol.size(); i++) {
			int yIndex= 0;
			for(int j=0;j<yCols.size();j++)
				if(yCols.get(j).atI(i)>0) yIndex += (int)Math.pow(2,j);
			int zIndex= 0;
			for(int j=0;j<z.size();j++)
				if(z.get(j).atI(i)>0) zIndex += (int)Math.pow(2,j);
			counts[xCol.atI(i)][yIndex][zIndex]++;
			countZ[zIndex]++; 
			totalCount++;
		}
		
		
		// joint probabilities
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				for(int k=0;k<nbrZCats;k++)
					freqs[x][y][k] = ((float)counts[x][y][k])/(float)countZ[k];
			}
		}
		
		// marginal probabilities of P(x), P(y)
		float[][] pX = new float[nbrXCats][nbrZCats];
		float[][] pY = new float[nbrYCats][nbrZCats];
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				for(int k=0;k<nbrZCats;k++){
                    pX[x][k] += freqs[x][y][k];                    
					pY[y][k] += freqs[x][y][k];
				}
			}
		}
		
		// probabilities of z
		float[] pZ = new float[nbrZCats];
		for(int k=0;k<nbrZCats;k++)
			pZ[k] = (float)countZ[k]/ (float)totalCount;

		// conditional mutual information
		double mutualInformation = 0;
		for(int x=0;x<nbrXCats;x++){
			for(int y=0;y<nbrYCats;y++){
				for(int k=0;k<nbrZCats;k++){
					float expected = pX[x][k] * pY[y][k];
					if ((expected > 0.0f) && (freqs[x][y][k] > 0))
						mutualInformation += pZ[k] * freqs[x][y][k] * StatUtils.log2((double)freqs[x][y][k]/expected);
				}
			}
		}
		return (float)mutualInformation;
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Throws IllegalArgumentException when x or y is missing from the dataset. A null z gives
	 * plain mutual information; an empty z reaches the same value through condMutualInformation.
	 * Returns true only when the measure is strictly below the threshold: with the default 0.2, a
	 * value of 0.15 means independent, but 0.2 itself does not.
	 */
	public boolean isIndependent( Variable x, Variable y, List z){
		Column xCol = mDataSet.getColumn(x);
		if(xCol==null)
			throw new IllegalArgumentException("Variable " + x + " is not in dataset "
					+ mDataSet.getName());
		Column yCol = mDataSet.getColumn(y);
		if(yCol==null)
			throw new IllegalArgumentException("Variable " + y + " is not in dataset "
					+ mDataSet.getName());
		if(z==null) mDependencyValue =
			mutualInformation((IntColumn)xCol, (IntColumn)yCol);
		else {
			List<IntColumn> zCols = new ArrayList<IntColumn>();
			for (Object v : z) zCols.add((IntColumn) mDataSet.getColumn((Variable) v));
			mDependencyValue = condMutualInformation((IntColumn)xCol, (IntColumn)yCol, zCols);
		}
		if(mDependencyValue<mDependencyThreshold)
			return true;
		else
			return false;
	}
	

	
	/**
	 * Looks columns up by name and returns unconditional mutual information, not a correlation
	 * coefficient. It leaves mDependencyValue unchanged.
	 */
	public double getCorr( String xName, String yName){
		Column xCol = mDataSet.getColumn(xName);
		if(xCol==null)
			throw new IllegalArgumentException("Variable " + xName + " is not in dataset "
					+ mDataSet.getName());
		Column yCol = mDataSet.getColumn(yName);
		if(yCol==null)
			throw new IllegalArgumentException("Variable " + yName + " is not in dataset "
					+ mDataSet.getName());
				
		return mutualInformation((IntColumn)xCol, (IntColumn)yCol);
	}
	public double getCutoff(){return mDependencyThreshold;}
	public DataSet getData(){return mDataSet;}
	public double getDependencyStrength(){return mDependencyValue;}
	/**
	 * Returns the stored mutual information, the same value as getDependencyStrength.
	 */
	public double getPValue(){return mDependencyValue;}
	/**
	 * Runs the test only to refresh mDependencyValue and discards the boolean it returns.
	 */
	public double getRelativeStrength( Variable x, Variable y, List z){
		isIndependent(x, y, z);
		return mDependencyValue;
	}
	public Variable getVariable(String name){return mDataSet.getVariable(name);}
	public List getVariableNames(){return mDataSet.getVariableNamesList();}
	public List getVariables(){return mDataSet.getVariables();}
	/**
	 * Rejects an empty subset or any variable not in this dataset. It then copies the matching
	 * columns, in the dataset's own order rather than the order of vars, into a new test with the
	 * same threshold.
	 */
	public IndependenceTest indTestSubset(List vars){
		List variables = mDataSet.getVariables();
		if (vars.isEmpty()) {
			throw new IllegalArgumentException("Subset may not be empty.");
		}
		for(int i=0;i<vars.size();i++)
			if(!variables.contains(vars.get(i)))
				throw new IllegalArgumentException("All vars must be original vars");
		DataSet dataSet = new DataSet();
		for (int i = 0; i < variables.size(); i++) {
			if (vars.contains(variables.get(i))) {
				dataSet.addColumn(mDataSet.getColumn(i));
			}
		}
		return new IndependenceDiscrete(new DiscreteDataSet(dataSet), mDependencyThreshold);
	}

	
	
	
	
	/**
	 * Loads a dataset from a fixed local file and prints values truncated to three decimals. These
	 * are the mutual information between one variable and one or two others, conditioned on
	 * nothing, on one variable or on two.
	 */
	public static void main(String[] args){
		String category = "lucas0";
		String filename = "D:\\research\\causalityChallenge\\data\\"+category+"\\"+category+"_trainingset.data";
		DiscreteDataSet data = (DiscreteDataSet)DataLoaders.loadDataFromFile(new File(filename));
		IndependenceDiscrete ind = new IndependenceDiscrete(data);
		
		DiscreteVariable x = (DiscreteVariable)data.getVariable("LungCancer");
		DiscreteVariable y1 = (DiscreteVariable)data.getVariable("Anxiety");
		DiscreteVariable y2 = (DiscreteVariable)data.getVariable("CarAccident"); 
		DiscreteVariable z1 = (DiscreteVariable)data.getVariable("Smoking");
		DiscreteVariable z2 = (DiscreteVariable)data.getVariable("Coughing");
		
		System.out.println("MI("+x+"; "+y1+")="+Fmath.truncate(ind.mutualInfo(x,y1),3) );
		System.out.println("MI("+x+"; "+y2+")="+Fmath.truncate(ind.mutualInfo(x,y2),3) );
		List<Variable> l = new ArrayList2<Variable>(y1,y2);
		System.out.println("MI("+x+"; "+l+")="+Fmath.truncate(ind.mutualInfo(x,l),3) );
		
		List<Variable> l2 = new ArrayList2<Variable>(z1,z2);
		System.out.println("MI("+x+"; "+l+"|"+z1+")="+Fmath.truncate(ind.condMutualInfo(x,l,
				new OneObjectList(z1)),3) );
		System.out.println("MI("+x+"; "+l+"|"+z2+")="+Fmath.truncate(ind.condMutualInfo(x,l,
				new OneObjectList(z2)),3) );
		System.out.println("MI("+x+"; "+l+"|"+l2+")="+Fmath.truncate(ind.condMutualInfo(x,l,l2),3) );
	}
	
}
