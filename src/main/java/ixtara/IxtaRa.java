package ixtara;

import java.util.ArrayList;
import java.util.regex.Pattern;

import jssc.SerialPortList;

public class IxtaRa {
    
    // Collect the names of the serial ports found under /dev/
    public ArrayList LoadComPorts(){
        ArrayList ListData = new ArrayList(8);
        // Only /dev/ entries accepted by the regex "tty." are returned; the dot matches any one
        // character.
        String[] portNames = SerialPortList.getPortNames("/dev/", Pattern.compile("tty."));
        for (String port : portNames) {
            ListData.add(port);
        }
        return ListData;
    } 
}
