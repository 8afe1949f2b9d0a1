package edu.cmu.tetrad.graph.context;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ContinuousVariable;
import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DiscreteVariable;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * Static helpers that build a new DataSet holding only the rows where a context condition holds.
 */
public class DataContextFilter {

	/**
	 * creates a sub-DataSet with a new copy of each DataCollection
	 * taken at the rows where the value of DiscreteVariable var is the category named category
	 */
	public static DataSet filter(DataSet data, DiscreteVariable var, String category){
		// The category name is turned into its index here; an unknown name goes to the int
		// overload.
		return filter(data,var,var.getIndex(category));
	}
	
	/**
	 * creates a sub-DataSet with a new copy of each DataCollection
	 * taken at the rows where the value of DiscreteVariable var==cat
	 */
	public static DataSet filter(DataSet data, DiscreteVariable var, int cat){
		return filter(data,new DiscreteContextParameter(var,cat));
	}
	
	/**
	 * creates a sub-DataSet with a new copy of each DataCollection
	 * taken at the rows where the value of ContinuousVariable var >= value or var <= value (depending on greater)
	 */
	public static DataSet filter(DataSet data, ContinuousVariable var, double value, boolean greater){
		int p = greater? ContinuousContextParameter.PGREATER : ContinuousContextParameter.PSMALLER;
		return filter(data,new ContinuousContextParameter(var,value,p));
	}
	
	/**
	 * creates a sub-DataSet with a new copy of each DataCollection
	 * taken at the rows where the value of ContinuousVariable var is between  lowerValue and upperValue
	 */
	public static DataSet filter(DataSet data, ContinuousVariable var, double lowerValue, double upperValue){
		return filter(data,new ContinuousContextParameter(var,lowerValue,upperValue));
	}
	
	/**
	 * creates a sub-DataSet with a new copy of each DataCollection
	 * taken at the rows where gc is true
	 */
	public static DataSet filter(DataSet data, ModelContext gc){
		// Each parameter filters the result of the previous one, so the outcome is their
		// conjunction; an empty context returns the input DataSet itself, not a copy.
		DataSet d = data;
		List params = gc.getParameters();
		for(int i=0; i<params.size(); i++)
			d = filter(d, (ContextParameter) params.get(i));
		return d;
	}

	/**
	 * creates a sub-DataSet with a new copy of each DataCollection
	 * taken at the rows where par is true
	 */
	public static DataSet filter(DataSet data, ContextParameter par){
		// Looks the column up by the variable's string form, so the variable name must match a
		// column name in data.
		Column col = data.getColumn(par.getVariable().toString());
		if(col==null)
			throw new IllegalArgumentException("variable "+par.getVariable()+" does not exist in Data");
		DataSet local = null;
		//building empty columns of the same types and variables: 
		try{ 			
			// The result has the same DataSet class, built reflectively; this needs a public
			// no-argument constructor.
			local = data.getClass().newInstance();
		}catch(Exception e){e.printStackTrace();}
		for(int i=0; i<data.getNumColumns(); i++){
			Column c = data.getColumn(i);
			try{
				// Each column class needs a public constructor that takes exactly its variable's
				// class, giving an empty column of the same type.
				Constructor constructor = c.getClass().getConstructor(new Class[]{c.getVariable().getClass()});
				local.add((Column) constructor.newInstance(new Object[]{c.getVariable()}));
			}catch(Exception e){e.printStackTrace();}
		}
		//filling the selected rows
		for(int i=0; i<col.size(); i++){
			// A row is kept when the filtered column's value satisfies par; every column's value
			// for that row is then copied.
			if(par.isTrue(col.get(i)))
				for(int c=0; c<data.getNumColumns(); c++)
					local.getColumn(c).add(data.getColumn(c).get(i));
		}
		return local;
	}
	
	
	/**
	 * Manual check: keeps rows with 2 <= Y <= 3 and prints them tab-separated.
	 */
	public static void main(String args[]){
		DataSet d = DataLoaders.loadDataFromFile();
		ContinuousVariable y = (ContinuousVariable) d.getVariable("Y");
		ContextParameter cy   = new ContinuousContextParameter(y,2.,3.);
		d = DataContextFilter.filter(d,cy);
		for(int j=0; j<d.size(); j++)
			System.out.print(d.getColumn(j).getVariable().toString()+"\t");
		System.out.println();
		for(int i=0; i<d.getColumn(0).size(); i++){
			for(int j=0; j<d.size(); j++)
				System.out.print(d.getColumn(j).get(i)+"\t");
			System.out.println();
		}
	}
}
