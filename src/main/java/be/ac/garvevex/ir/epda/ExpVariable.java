package be.ac.garvevex.ir.epda;

/**
 * One named variable of an experiment: its value (a text or a number), unit, description and
 * default value.
 */
public class ExpVariable {

    /** What the variable is in the experiment. */
    public enum TYPE { ANALYSIS }

    final String mName;
    final TYPE mType;
    /**
     * The value is a String or a Double when set through ExpRecorder. The default may be null.
     */
    final Object mValue, mDefault;
    final String mUnit, mDescription;

    public ExpVariable(String name, TYPE type, Object value, String unit, String description, Object defaultValue) {
        mName = name;
        mType = type;
        mValue = value;
        mUnit = unit;
        mDescription = description;
        mDefault = defaultValue;
    }

    public String toString() {
        // The unit is left out when null or empty, e.g. "speed = 3.0 m/s".
        return mName + " = " + mValue + (mUnit == null || mUnit.isEmpty() ? "" : " " + mUnit);
    }
}
