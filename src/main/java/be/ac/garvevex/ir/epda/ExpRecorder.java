package be.ac.garvevex.ir.epda;

import be.ac.garvevex.ir.epda.ExpVariable.TYPE;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records one run of an experiment: who ran which application, experiment and version, and the
 * values of its named variables. {@link #writeToDB(String)} stores the record as one row of the
 * table EXPERIMENTS in the embedded H2 database of that name in the working folder, with a column
 * per variable.
 */
public class ExpRecorder {

    final String mExperimenter, mApplication, mExperiment, mVersion, mComment;
    /**
     * Insertion order is kept, and writeToDB relies on it to pair columns with values. Setting a
     * name again replaces the value but keeps its place.
     */
    final Map<String, ExpVariable> mVariables = new LinkedHashMap<String, ExpVariable>();

    public ExpRecorder(String experimenter, String application, String experiment, String version, String comment) {
        mExperimenter = experimenter;
        mApplication = application;
        mExperiment = experiment;
        mVersion = version;
        mComment = comment;
    }

    public void setExperimentVariable(String name, TYPE type, String value, String description) {
        setExperimentVariable(name, type, value, description, null);
    }

    public void setExperimentVariable(String name, TYPE type, String value, String description, String defaultValue) {
        // Text variables get an empty unit; the default may be null.
        mVariables.put(name, new ExpVariable(name, type, value, "", description, defaultValue));
    }

    public void setExperimentVariable(String name, TYPE type, double value, String unit, String description) {
        // The double is boxed to a Double, so writeToDB gives it a DOUBLE column.
        mVariables.put(name, new ExpVariable(name, type, value, unit, description, null));
    }

    public void setExperimentVariable(String name, TYPE type, double value, String unit, String description, double defaultValue) {
        mVariables.put(name, new ExpVariable(name, type, value, unit, description, defaultValue));
    }

    /** Column names are the variable names, quoted; a quote in a name is doubled. */
    static String column(String name) {
        // For example, a"b becomes "a""b". Quoting keeps the name's case and any spaces.
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    /** Stores the record as one row, adding the columns of new variables to the table. */
    public void writeToDB(String dbName) {
        // The database file is resolved against the working folder. The connection is closed on
        // leaving the block, even after a failure.
        try (Connection c = DriverManager.getConnection("jdbc:h2:./" + dbName, "sa", "")) {
            StringBuilder columns = new StringBuilder("\"experimenter\", \"application\", \"experiment\", \"version\", \"comment\"");
            StringBuilder marks = new StringBuilder("?, ?, ?, ?, ?");
            try (Statement s = c.createStatement()) {
                // "id" and "recorded" are filled by the database, so the insert below names
                // neither.
                s.execute("CREATE TABLE IF NOT EXISTS EXPERIMENTS (\"id\" IDENTITY PRIMARY KEY, \"recorded\" TIMESTAMP DEFAULT CURRENT_TIMESTAMP, "
                    + "\"experimenter\" VARCHAR, \"application\" VARCHAR, \"experiment\" VARCHAR, \"version\" VARCHAR, \"comment\" VARCHAR)");
                for (ExpVariable v : mVariables.values()) {
                    // A Number gets a DOUBLE column and anything else VARCHAR. A column that
                    // already exists keeps its type.
                    s.execute("ALTER TABLE EXPERIMENTS ADD COLUMN IF NOT EXISTS " + column(v.mName)
                        + (v.mValue instanceof Number ? " DOUBLE" : " VARCHAR"));
                    // The column list and the markers grow in the same order that the values are
                    // bound below.
                    columns.append(", ").append(column(v.mName));
                    marks.append(", ?");
                }
            }
            try (PreparedStatement insert = c.prepareStatement("INSERT INTO EXPERIMENTS (" + columns + ") VALUES (" + marks + ")")) {
                Object[] values = {mExperimenter, mApplication, mExperiment, mVersion, mComment};
                // JDBC parameters start at 1. The five fixed fields come first, matching the
                // column list.
                int i = 1;
                for (Object value : values)
                    insert.setObject(i++, value);
                // Walks the map in the same order as the column loop; the map is not changed in
                // between.
                for (ExpVariable v : mVariables.values())
                    insert.setObject(i++, v.mValue);
                insert.executeUpdate();
            }
        } catch (SQLException e) {
            // Rethrown unchecked, keeping the SQLException as the cause.
            throw new IllegalStateException("Writing the experiment to database " + dbName + " failed: " + e.getMessage(), e);
        }
    }
}
