/*
 * Builds the applet's content from its "number" parameter: 1 loads the data given by "url" and, if
 * "urlfolder" is set, the example loaders from that folder under the data path; 2 loads the data
 * and shows it in a DataAnalysisPanel; 3 shows a KdePanel with no data. The static loadData turns
 * a URL string into a DataSet and returns null rather than throwing when the string is missing or
 * loading fails.
 */
package be.ac.garvevex.ir.statistics;

import be.ac.garvevex.ir.statistics.estimators.KdePanel;

import edu.cmu.tetrad.data.DataLoaders;
import edu.cmu.tetrad.data.DataSet;
import edu.cmu.tetrad.data.LoadDatasetFromUrlAction;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.AccessControlException;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

//creates applets for the whole package

public class Applets extends JApplet {

    /** The data folder; the system property data.url points it elsewhere. */
    private static final String URL_DATA_PATH =
            System.getProperty("data.url", "http://models.example/research/causalModels/data") + "/";

    public Applets() {
    }

    public void init() {
        // get parameter "number"
        String nbrString = getParameter("number");
        // A missing parameter is only reported here; parseInt(null) then throws
        // NumberFormatException, so number stays 0 and the default case throws.
        if(nbrString == null){
            System.err.println("Please provide a 'number' parameter");
        }
        // Stays 0 for a missing or unparsable parameter, which no case matches.
        int number = 0;
        try{
            number = Integer.parseInt(nbrString);
        }
        catch(NumberFormatException e){
            System.err.println("Unable to parse string '"+nbrString+"' into a string");
        }
        switch(number){
            case 1: {
                String file = getParameter("url");
                loadData(file);

                LoadDatasetFromUrlAction[] dataSetLoaders = null;
                //load previously saved graphs etc. from the url folder
                String url_folder = getParameter("urlfolder");
                // The folder name is appended to URL_DATA_PATH, which already ends in "/", so "x"
                // gives "<data.url>/x".
                if(url_folder != null){
                    try{
                        dataSetLoaders = LoadDatasetFromUrlAction.generateFromRefsOfUrl(
                                new URL(URL_DATA_PATH+url_folder));
                    }
                    catch(UnknownHostException e){
                        // UnknownHostException is a subclass of IOException, so its catch must
                        // come before the general one; only these two no-access cases show a
                        // dialog.
                        System.err.println("No internet access for loading url folder "+url_folder+": "+e);
                        JOptionPane.showMessageDialog(getRootPane(), "You have no internet access, sorry, cannot load examples.");
                    }
                    catch(IOException e){
                        System.err.println("Problem while loading from url folder '"+url_folder+"': "+e);
                        dataSetLoaders = null;
                    }
                    catch(AccessControlException e){
                        // AccessControlException is unchecked and comes from the security sandbox,
                        // not from I/O.
                        System.err.println("No internet access for loading url folder "+url_folder+": "+e);
                        JOptionPane.showMessageDialog(getRootPane(), "You have no internet access, sorry, cannot load examples.");
                    }
                }

System.err.println("Code commented in Applets...");
                break;
            }
            case 2:{      // DataAnalysisPanel
                String file = getParameter("url");
                // data is null when "url" is absent or loading failed, and is passed on as is.
                DataSet data = loadData(file);
                getContentPane().add(new DataAnalysisPanel(data));
                break;
            }
            case 3:{      // KdePanel
                getContentPane().add(new KdePanel(null,"TFT"));
                break;
            }
            default:
                // Also reached with 0 when the parameter was missing or not a number.
                throw new IllegalArgumentException("Unknown 'number' :"+number);
        }
    }

    /**
     * Load the data from the file given in the url input parameter.
     * The urlString should be in the form http://www.xxx.yyy/here/it/is
     */
    public static DataSet loadData(String urlString){

        // Returned unchanged, so null means no URL was given or one of the caught failures
        // occurred.
        DataSet data = null;

        //load data to start with if url given
        if(urlString != null){
            URL url = null;
            try{
                url = new URL(urlString);
                data = DataLoaders.loadDataFromUrl(url);
            }
            catch(MalformedURLException e){
                System.err.println("The given url '"+urlString+"' is malformed:");
                System.err.println(e.getMessage());
            }
            catch(IOException e){
                System.err.println("File '"+url+"' cannot be loaded due to an internet problem.");
            }
            catch(AccessControlException e){
                System.err.println("File '"+url+"' cannot be loaded because you have no internet connection.");
            }
        }
        return data;
    }
}
