/*
 * Estimates entropies of chosen variables of a data set by fitting a kernel density estimate to
 * their columns and reading its entropy. Each entropy call looks up the requested columns in the
 * stored data set, builds a KDE1D, a KDE2D or a general KernelDensityEstimation from them, and
 * keeps that estimate in mKDE. The methods minEntropy, maxEntropy, normalizedEntropy and
 * distribution read that last estimate, so an entropy method must run before them. The parameter
 * panel passes user edits to static setters on the bandwidth selector, KDE and kernel classes.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.data.distribution.MultiVariateDistribution;
import be.ac.garvevex.ir.statistics.EntropyEstimator;
import be.ac.garvevex.ir.statistics.bandwidthselectors.AbstractBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;
import be.ac.garvevex.ir.statistics.bandwidthselectors.NearestNeighboursBandwidthSelector;

import edu.cmu.tetrad.data.Column;
import edu.cmu.tetrad.data.ColumnExt;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.DataUtils;
import edu.cmu.tetrad.data.Variable;
import edu.cmu.tetradapp.util.DoubleTextField;
import edu.cmu.tetradapp.util.IntTextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KdeEntropyEstimator implements EntropyEstimator {

    /**
     * Holds the data as ColumnExt columns so getColumnAndCheck can cast them; stays null after the
     * no-argument constructor or a null argument until setData is called.
     */
    DataSet mDataSet;
    /**
     * The estimate built by the most recent entropy call; each call replaces it, and it is null
     * before the first one.
     */
    KernelDensityEstimation mKDE;
    KdeParams mKdeParams;
    /**
     * Created by getParameters; its selected index is passed on as the kernel code.
     */
    JComboBox mKernelSelector;

    /**
     * Leaves the data set unset, so setData must come before any variable lookup or entropy call.
     */
    public KdeEntropyEstimator() {
        mKdeParams = new KdeParams();
    }

    public KdeEntropyEstimator(DataSet dataSet) {
        this(dataSet, new KdeParams());
    }

    public KdeEntropyEstimator(DataSet dataset, KdeParams kdeParams) {
        if (dataset != null) {
            // Conversion lets later column lookups be cast to ColumnExt without failing.
            mDataSet = DataUtils.toColumnExtDataSet(dataset); // convert to ColumnExt columns
        }
        mKdeParams = kdeParams;
    }

    /**
     * sets the KdeParams for this instance
     */
    public void setKdeParams(KdeParams kdeParams) {
        mKdeParams = kdeParams;
    }

    /**
     * gets the KdeParams for this instance
     */
    public KdeParams kdeParams() {
        return mKdeParams;
    }

    @Override
    public DataSet data() {
        return mDataSet;
    }

    @Override
    public void setData(DataSet data) {
        mDataSet = DataUtils.toColumnExtDataSet(data);
    }

    @Override
    public boolean cachingPossible() {
        // Caching is reported as possible unless the bandwidth selector is a
        // FixingBWSelectorAdapter, the one selector that fixData hands data to.
        return !(mKdeParams.bandwidthSelector() instanceof FixingBWSelectorAdapter);
    }

    @Override
    public void fixData(DataSet data) {
        // For any other selector the call does nothing.
        if (mKdeParams.bandwidthSelector() instanceof FixingBWSelectorAdapter) {
            ((FixingBWSelectorAdapter) mKdeParams.bandwidthSelector()).fixData(data);
        }
    }

    @Override
    public List getVariables() {
        return mDataSet.getVariables();
    }

    @Override
    public Variable getVariable(String name) {
        return mDataSet.getVariable(name);
    }

    @Override
    public List getVariableNames() {
        return mDataSet.getVariableNamesList();
    }

    @Override
    public float entropy(Variable variable) {
        mKDE = new KDE1D(getColumnAndCheck(mDataSet, variable), mKdeParams);
        return mKDE.entropy();
    }

    @Override
    public float entropy(Variable variable1, Variable variable2) {
        // Unlike the one-variable case, this passes the selector and sample size separately rather
        // than the whole KdeParams.
        mKDE = new KDE2D(getColumnAndCheck(mDataSet, variable1), getColumnAndCheck(mDataSet, variable2),
                         mKdeParams.bandwidthSelector(), mKdeParams.sampleSize());
        return mKDE.entropy();
    }


    @Override
    public float entropy(List variables) {
        mKDE = new KernelDensityEstimation(getDataSetAndCheck(mDataSet, variables),
                                           mKdeParams.bandwidthSelector(), mKdeParams.sampleSize());
        return mKDE.entropy();
    }

    @Override
    public float entropy(Variable variable1, List otherVariables) {
        // Copies the list so the caller's list is left unchanged; variable1 goes last, so [B, C]
        // with A gives [B, C, A].
        List v = new ArrayList(otherVariables);
        v.add(variable1);
        return entropy(v);
    }

    @Override
    public float minEntropy() {
        // Uses the entropy of the kernel itself as the lower bound, read from the last estimate.
        return mKDE.kernelEntropy();
    }

    @Override
    public float maxEntropy() {
        return mKDE.maxEntropy();
    }

    @Override
    public float normalizedEntropy() {
        // Places the entropy between kernel entropy and maximum entropy; with kernel entropy 1,
        // maximum 5 and entropy 2 this gives (2 - 1) / (5 - 1) = 0.25.
        return (mKDE.entropy() - mKDE.kernelEntropy()) / (mKDE.maxEntropy() - mKDE.kernelEntropy());
    }

    @Override
    public MultiVariateDistribution distribution() {
        return mKDE;
    }

    @Override
    public String toString() {
        return "KDE (" + mKdeParams + " )";
    }


    /**
     * gets a panel containing the various elements that are settable for this instance
     *
     * @return the panel with the settable parameters
     */
    @Override
    public JPanel getParameters() {

        JPanel panel = new JPanel();
        Box box = new Box(BoxLayout.Y_AXIS);


        // The neighbour count is offered only for a nearest-neighbours selector; each accepted
        // value is also sent to its static setter.
        if (mKdeParams.bandwidthSelector() instanceof NearestNeighboursBandwidthSelector) {
            Box neighboursBox = new Box(BoxLayout.X_AXIS);
            neighboursBox.add(new JLabel("Number of neighbours:"));
            IntTextField neighboursField = new IntTextField(
                    NearestNeighboursBandwidthSelector.NEIGHBOURS, 5) {
                @Override
                public void setValue(int value) {
                    super.setValue(value);
                    NearestNeighboursBandwidthSelector.setNumberOfNeighbours(value);
                }
            };
            neighboursBox.add(neighboursField);
            box.add(neighboursBox);

        }

        Box bandwidthBox = new Box(BoxLayout.X_AXIS);
        bandwidthBox.add(new JLabel("Bandwidth factor:"));
        bandwidthBox.add(Box.createHorizontalStrut(5));
        // Overriding setValue makes every accepted value also update the default bandwidth factor.
        DoubleTextField bandwidthFactorField = new DoubleTextField(
                AbstractBandwidthSelector.BANDWIDTH_FACTOR, 5, 2) {
            public void setValue(double value) {
                super.setValue(value);
                AbstractBandwidthSelector.setDefaultBandwidthFactor((float) value);
            }
        };
        bandwidthBox.add(bandwidthFactorField);
        box.add(bandwidthBox);

        Box discretisationBox = new Box(BoxLayout.X_AXIS);
        discretisationBox.add(new JLabel("Discretisation size:"));
        IntTextField discretisationField = new IntTextField(
                KernelDensityEstimation.SAMPLE_SIZE, 5) {
            @Override
            public void setValue(int value) {
                super.setValue(value);
                KernelDensityEstimation.setDefaultSampleSize(value);
            }
        };
        discretisationBox.add(discretisationField);
        box.add(discretisationBox);

        Box kernelBox = new Box(BoxLayout.X_AXIS);
        kernelBox.add(new JLabel("Kernel type: "));
        Vector v = new Vector();
        // Lists kernel names for codes 0 to 7 in order, so a combo box index equals the kernel
        // code sent on selection.
        for (int i = 0; i < 8; ++i) {
            v.add(Kernels.getKernelName(i));
        }
        mKernelSelector = new JComboBox(v);
        mKernelSelector.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                KernelDensityEstimation.setKernelCode(mKernelSelector.getSelectedIndex());
            }
        });
        kernelBox.add(mKernelSelector);

        panel.add(box, BorderLayout.NORTH);
        panel.add(kernelBox, BorderLayout.CENTER);

        return panel;
    }

    protected static final DataSet getDataSetAndCheck(DataSet data, List variables) {

        // A null list is rejected with NullPointerException and an empty one with
        // IllegalArgumentException before any column is looked up.
        if (variables == null) throw new NullPointerException();
        if (variables.size() == 0) throw new IllegalArgumentException("Variables list is empty");

        // Make sure the variables are in the dataset and add them to our dataset.
        DataSet dataSet = new DataSet();
        // Each element must be a Variable present in data; columns are added in list order, so the
        // result keeps the caller's order.
        for (Iterator it = variables.iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof Variable)) {
                throw new IllegalArgumentException(
                        "List contains non-Variables: " + o.getClass());
            }
            dataSet.addColumn(getColumnAndCheck(data, (Variable) o));
        }

        return dataSet;
    }

    protected static final ColumnExt getColumnAndCheck(DataSet dataSet, Variable var) {
        // A variable missing from the data set raises IllegalArgumentException naming both; the
        // ColumnExt cast relies on the data having been converted by toColumnExtDataSet.
        Column c = dataSet.getColumn(var);
        if (c == null) throw new IllegalArgumentException(
                "Variable " + var.getName()
        + " is not present in Dataset " + dataSet.getName());
        // cast to column extended
        return (ColumnExt) c;
    }


}
