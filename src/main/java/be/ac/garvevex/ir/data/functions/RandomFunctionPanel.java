package be.ac.garvevex.ir.data.functions;

import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetradapp.util.DoubleTextField;

import javax.swing.JLabel;

class RandomFunctionPanel extends FunctionPanel {

    public double DEFAULT_MIN = 0;
    public double DEFAULT_MAX = 100;
    
    DoubleTextField mMinField;
    DoubleTextField mMaxField;
    
    /**
     * Constructor calling super and constructGUI
     * Shows fields for the lower and upper bound of the uniform random function
     * 
     * @param indepVar the independent variable
     */
    public RandomFunctionPanel(Variable indepVar) {
        // No other variables are passed, since a uniform random value depends on no inputs.
        super(indepVar, null);
        constructGUI();
    }


    public  LearnableFunction function() {
        // The bounds are taken as entered; min larger than max is not rejected and just reverses
        // the range.
        double min = mMinField.getValue();
        double max = mMaxField.getValue();
        return  new RandomFunction(mIndepVar, min, max);
    }

    protected void constructGUI() {
        // Min field // Max field
        add(new JLabel("uniform random between "));

        // Both fields show the defaults, so an untouched panel yields a uniform value in [0, 100).
        mMinField = new DoubleTextField(DEFAULT_MIN, 4, 1);
        add(mMinField);
        add(new JLabel(" and "));
        mMaxField = new DoubleTextField(DEFAULT_MAX, 4, 1);
        add(mMaxField);
    }

}
