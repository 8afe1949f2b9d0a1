/*
 * Holds the settings for one kernel density estimate: sample (discretisation) size, kernel code
 * and bandwidth selector. Every constructor chains to the three-argument one, and the no-argument
 * one takes the default kernel code and sample size. getInputPanel builds a Swing panel that edits
 * these fields in place and calls a stored listener after each change, so the caller can
 * recompute. The selector's bandwidth factor is kept in the selector itself, not in this object.
 */
package be.ac.garvevex.ir.statistics.estimators;

import be.ac.garvevex.ir.statistics.bandwidthselectors.BandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.ConstantBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.FixingBWSelectorAdapter;
import be.ac.garvevex.ir.statistics.bandwidthselectors.JansNearestNeighboursBandwidthSelector;
import be.ac.garvevex.ir.statistics.bandwidthselectors.NearestNeighboursBandwidthSelector;

import edu.cmu.tetradapp.util.IntTextField;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Manages the parameters that are needed in a kde.
 */
public class KdeParams implements Serializable, Cloneable {

  // simply serializable
  static final long serialVersionUID = 23L;

  /**
   * Field initializers set the defaults before any constructor body runs.
   */
  protected int mSampleSize = KernelDensityEstimation.defaultSampleSize();

  private BandwidthSelector mBs;
  private int mKernelCode = KernelDensityEstimation.KERNEL_CODE;

  protected ActionListener mActionListener;

  public static BandwidthSelector defaultBandwidthSelector() {
    // Wraps a fresh nearest-neighbours selector, so each call returns a new, unshared instance.
    return new FixingBWSelectorAdapter(new JansNearestNeighboursBandwidthSelector());
  }

  public KdeParams() {
    mBs = defaultBandwidthSelector();
  }

  public KdeParams(int sampleSize, float bandwidthFactor) {
    this(sampleSize, defaultBandwidthSelector());
    // Applied to the default selector created by the chained call.
    mBs.setBandwidthFactor(bandwidthFactor);
  }

  public KdeParams(BandwidthSelector bs) {
    this(KernelDensityEstimation.defaultSampleSize(), bs);
  }

  public KdeParams(int sampleSize, BandwidthSelector bs) {
    this(sampleSize, bs, KernelDensityEstimation.KERNEL_CODE);
  }

  public KdeParams(int sampleSize, BandwidthSelector bs, int kernelCode) {
    setBandwidthSelector(bs);
    setSampleSize(sampleSize);
    mKernelCode = kernelCode;
  }

  public BandwidthSelector bandwidthSelector() {
    return mBs;
  }

  public void setBandwidthSelector(BandwidthSelector bws) {
    this.mBs = bws;
  }

  /**
   * An adapter is labelled "NN-BW" whatever selector it wraps; unknown selector types fall back to
   * their toString.
   */
  public String bwSelectorType() {
    if (mBs instanceof ConstantBandwidthSelector) {
      return "ConstantBW";
    } else if (mBs instanceof NearestNeighboursBandwidthSelector ||
               mBs instanceof FixingBWSelectorAdapter) {
      return "NN-BW";
    } else {
      return mBs.toString();
    }

  }

  public int kernelCode() {
    return mKernelCode;
  }

  public void setKernelCode(int code) {
    this.mKernelCode = code;
  }

  public float bandwidthFactor() {
    return mBs.bandwidthFactor();
  }

  public void setBandwidthFactor(float factor) {
    mBs.setBandwidthFactor(factor);
  }

  public int sampleSize() {
    return mSampleSize;
  }

  public void setSampleSize(int sampleSize) {
    this.mSampleSize = sampleSize;
  }

  public int nbrNeighbours() {
    BandwidthSelector bws = mBs;
    // Unwraps only one adapter layer before the nearest-neighbours check.
    if (bws instanceof FixingBWSelectorAdapter) {
      bws = ((FixingBWSelectorAdapter) bws).bandwidthSelector();
    }
    if (bws instanceof NearestNeighboursBandwidthSelector) {
      return ((NearestNeighboursBandwidthSelector) bws).nbrNeighbours();
    }
    // -1 marks a selector that has no neighbour count.
    return -1;
  }

  /**
   * Describes the bandwidth selector and the sample size.
   */
  public String toString() {
    return bandwidthSelector() +
        ", #" + sampleSize();
  }


  /**
   * Object.clone copies field references, so the copy shares the same selector and listener, and a
   * bandwidth-factor change on one shows in the other.
   */
  public Object clone() {
    KdeParams copy = null;
    try {
      copy = (KdeParams) super.clone();
    } catch (CloneNotSupportedException e) {
      System.out.println(e);
      e.printStackTrace();
    }
    return copy;
  }

  /**
   * @param actionListener notified when a parameter changes.  May be
   * null.
   * @return a panel displaying the kde parameters options.
   */
  public JPanel getInputPanel(ActionListener actionListener, boolean addDiscrSize) {

    // Stored in a field that the callbacks read when they fire, so a later call to this method
    // redirects the callbacks of earlier panels too.
    mActionListener = actionListener;
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

    if (addDiscrSize) {
      Box discretisationRow = new Box(BoxLayout.X_AXIS);
      discretisationRow.add(new JLabel("Discretisation size:"));
      IntTextField discretisationField =
          new IntTextField(mSampleSize, 5) {
        public void setValue(int value) {
          super.setValue(value);
          // Fires only on a real change, so setting the current size again notifies nobody.
          if (sampleSize() != value) {
            setSampleSize(value);
            if (mActionListener != null) {
              mActionListener.actionPerformed(new ActionEvent(this, 0,
                  "Discretisation size"));
            }
          }
        }
      };
      discretisationRow.add(Box.createHorizontalGlue());
      discretisationRow.add(discretisationField);
      panel.add(discretisationRow);
      panel.add(Box.createVerticalGlue());
    }

    Box selectorRow = new Box(BoxLayout.X_AXIS);
    selectorRow.add(new JLabel("Bandwidth selector:"));
    final JComboBox bwsSelector = new JComboBox();
    // The live selector goes first so it starts selected; options are added only if their class
    // differs. With the default adapter the list is the live adapter plus a new
    // ConstantBandwidthSelector.
    bwsSelector.addItem(mBs);
    BandwidthSelector[] otherBWs = bandwidthOptions();
    for (int i = 0; i < otherBWs.length; i++) {
      if (otherBWs[i].getClass() != mBs.getClass()) {
        bwsSelector.addItem(otherBWs[i]);
      }
    }
    // Parameter controls for the current selector, swapped below when the choice changes.
    Box paramsPanel = ((BandwidthSelector) bwsSelector.getSelectedItem()).getParameters(mActionListener);

    bwsSelector.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Compared by identity; choosing an entry makes that combo instance the live selector, so
        // switching back to it later keeps its earlier settings.
        if (bwsSelector.getSelectedItem() != mBs) {
          mBs = (BandwidthSelector) bwsSelector.getSelectedItem();
          paramsPanel.removeAll();
          paramsPanel.add(mBs.getParameters(mActionListener));
          if (mActionListener != null) {
            mActionListener.actionPerformed(new ActionEvent(this, 0,
                "BW selector"));
          }
          // Lays the panel out again after the parameter controls were replaced.
          panel.validate();
        }
      }
    });

    bwsSelector.setMaximumSize(new Dimension(150, 30));
    selectorRow.add(Box.createHorizontalGlue());
    selectorRow.add(Box.createHorizontalStrut(2));
    selectorRow.add(bwsSelector);
    panel.add(Box.createVerticalGlue());
    panel.add(selectorRow);
    panel.add(Box.createVerticalStrut(5));
    panel.add(paramsPanel);

    return panel;
  }

  private void resetBWParameters(Box box) {
    // Hidden while its contents are swapped, then shown again.
    box.setVisible(false);
    box.removeAll();
    box.add(mBs.getParameters(mActionListener));
    box.setVisible(true);
  }

  public static BandwidthSelector[] bandwidthOptions() {
    // Builds new instances on every call, so combo entries are never shared between panels.
    return new BandwidthSelector[]{
        new ConstantBandwidthSelector(),
        new FixingBWSelectorAdapter(new JansNearestNeighboursBandwidthSelector())
    };
  }

}
