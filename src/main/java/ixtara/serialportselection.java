/*
 * Shows an undecorated window with fixed positions, where the user picks a serial port from a
 * combo box and starts or stops an A4S session on it. The constructor builds every component and
 * then fills the combo box from IxtaRa.LoadComPorts. Connect starts an a4sThread, which creates
 * a4sObj from the selected port. Once portConnected is true, that thread relabels the button and
 * calls a4sRun, and the button's text then decides whether the next click disconnects. Close stops
 * a connected a4sObj before ending the process, and the top strip's press and drag handlers move
 * the window.
 */
package ixtara;

import a4s.A4S;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/**
 * The a4sObj field and buttonConnect's text are written by a4sThread and read by the button
 * handlers, so together they carry the connection state between that thread and the event thread.
 */
public class serialportselection extends JFrame {
    
    /**
     * addData sets this to each port name in turn, so afterwards it holds the last name added; if
     * no ports were found it keeps its earlier value, which starts as null.
     */
    static String portName;         // Variable to store selected port
    /**
     * Replaced by the list from LoadComPorts on each addData call; being static, it is shared by
     * every instance of this window.
     */
    static ArrayList listData = new ArrayList(8);       // Data in the combo box
    static Process process;          // runtime process;
        
    /**
     * Null until the first a4sThread assigns it, and replaced by each later connection attempt;
     * read by buttonConnectActionPerformed and buttonCloseActionPerformed.
     */
    A4S a4sObj;
    
    public serialportselection() {
        // Must run before addData, which adds items to comboSelectPort and would throw a
        // NullPointerException on the still-null field otherwise.
        initComponents();
        // The name has no leading slash, so Class.getResource resolves it relative to this class's
        // package, ixtara.
        setIconImage(new ImageIcon(getClass().getResource("appicon.png")).getImage()); 
        addData();
    }
    
    
   /**
    * Creates each component, wires its listeners to the handler methods below, and places it at
    * absolute bounds inside a 642 by 361 window centred on the screen.
    */
   @SuppressWarnings("unchecked")
    private void initComponents() {

        labelSelectPort = new JLabel();
        comboSelectPort = new JComboBox<>();
        buttonMinimize = new JButton();
        buttonHelp = new JButton();
        buttonConnect = new JButton();
        buttonWeb = new JButton();
        buttonFacebook = new JButton();
        buttonClose = new JButton();
        labelDragStrip = new JLabel();
        labelScratchLogo = new JLabel();
        labelBackground = new JLabel();

        // Closing through the window system only disposes this frame, while buttonClose ends the
        // whole process with System.exit.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setBackground(new Color(0, 0, 0));
        setIconImages(getIconImages());
        // There is no native title bar, so closing, minimizing and moving the window rely on
        // buttonClose, buttonMinimize and the labelDragStrip drag handlers.
        setUndecorated(true);
        setType(Window.Type.POPUP);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                formFocusLost(evt);
            }
        });
        // With a null layout, every component keeps the exact bounds set below, and nothing is
        // repositioned if the window size changes.
        getContentPane().setLayout(null);

        labelSelectPort.setFont(new Font("Arial", Font.PLAIN, 24));
        labelSelectPort.setForeground(new Color(255, 255, 255));
        labelSelectPort.setText("Select the Port");
        getContentPane().add(labelSelectPort);
        // A width of 190 starting at x 190 ends at x 380, exactly where comboSelectPort begins.
        labelSelectPort.setBounds(190, 150, 190, 29);

        comboSelectPort.setBackground(new Color(79, 129, 189));
        comboSelectPort.setFont(new Font("Microsoft PhagsPa", Font.BOLD, 18)); 
        comboSelectPort.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                comboSelectPortMouseMoved(evt);
            }
        });
        comboSelectPort.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                comboSelectPortMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                comboSelectPortMouseExited (evt);
            }
        });
        comboSelectPort.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                comboSelectPortActionPerformed(evt);
            }
        });
        getContentPane().add(comboSelectPort);
        comboSelectPort.setBounds(380, 150, 130, 30);

        buttonMinimize.setBackground(new Color(255, 255, 255));
        buttonMinimize.setForeground(new Color(255, 255, 255));
        buttonMinimize.setIcon(new ImageIcon(getClass().getResource("/ixtara/minimize.png")));
        buttonMinimize.setBorder(null);
        buttonMinimize.setBorderPainted(false);
        // With the content area unfilled, only the icon shows, and the rollover icon replaces it
        // while the pointer is over the button.
        buttonMinimize.setContentAreaFilled(false);
        buttonMinimize.setCursor(new Cursor(Cursor.HAND_CURSOR));
        buttonMinimize.setFocusable(false);
        buttonMinimize.setMargin(new Insets(0, 0, 0, 0));
        buttonMinimize.setRolloverIcon(new ImageIcon(getClass().getResource("/ixtara/ming.png")));
        buttonMinimize.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                buttonMinimizeMouseEntered(evt);
            }
        });
        buttonMinimize.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonMinimizeActionPerformed(evt);
            }
        });
        getContentPane().add(buttonMinimize);
        buttonMinimize.setBounds(570, 0, 40, 40);

        buttonHelp.setBackground(new Color(255, 255, 255));
        buttonHelp.setIcon(new ImageIcon(getClass().getResource("/ixtara/help.png")));
        buttonHelp.setBorder(null);
        buttonHelp.setBorderPainted(false);
        buttonHelp.setContentAreaFilled(false);
        buttonHelp.setCursor(new Cursor(Cursor.HAND_CURSOR));
        buttonHelp.setFocusable(false);
        buttonHelp.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonHelp.setMargin(new Insets(0, 0, 0, 0));
        buttonHelp.setRolloverIcon(new ImageIcon(getClass().getResource("/ixtara/help32g.png")));
        buttonHelp.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                buttonHelpMouseMoved(evt);
            }
        });
        buttonHelp.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                buttonHelpMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                buttonHelpMouseExited(evt);
            }
        });
        buttonHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonHelpActionPerformed(evt);
            }
        });
        getContentPane().add(buttonHelp);
        buttonHelp.setBounds(550, 140, 40, 40);

        buttonConnect.setBackground(new Color(0,204,51));
        buttonConnect.setFont(new Font("Microsoft PhagsPa", Font.BOLD, 18)); 
        buttonConnect.setForeground(new Color(255, 255, 255));
        buttonConnect.setIcon(new ImageIcon(getClass().getResource("/ixtara/connect.png")));
        buttonConnect.setText("Connect");
        buttonConnect.setBorder(null);
        buttonConnect.setBorderPainted(false);
        buttonConnect.setContentAreaFilled(false);
        buttonConnect.setFocusPainted(false);
        buttonConnect.setFocusable(false);
        buttonConnect.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonConnect.setRolloverIcon(new ImageIcon(getClass().getResource("/ixtara/connwhite.png")));
        buttonConnect.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                buttonConnectMouseMoved(evt);
            }
        });
        buttonConnect.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                buttonConnectMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                buttonConnectMouseExited(evt);
            }
        });
        buttonConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonConnectActionPerformed(evt);
            }
        });
        getContentPane().add(buttonConnect);
        // The text, not a separate flag, records the connection state:
        // buttonConnectActionPerformed compares it with "Disconnect", so changing either label
        // means changing that check too.
        buttonConnect.setBounds(360, 230, 150, 33);

        buttonWeb.setBackground(new Color(255, 255, 255));
        buttonWeb.setIcon(new ImageIcon(getClass().getResource("/ixtara/web.png")));
        buttonWeb.setBorder(null);
        buttonWeb.setBorderPainted(false);
        buttonWeb.setContentAreaFilled(false);
        buttonWeb.setCursor(new Cursor(Cursor.HAND_CURSOR));
        buttonWeb.setFocusPainted(false);
        buttonWeb.setFocusable(false);
        buttonWeb.setRolloverIcon(new ImageIcon(getClass().getResource("/ixtara/webwhite.png")));
        buttonWeb.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                buttonWebMouseMoved(evt);
            }
        });
        buttonWeb.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                buttonWebMouseEntered (evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                buttonWebMouseExited (evt);
            }
        });
        buttonWeb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonWebActionPerformed(evt);
            }
        });
        getContentPane().add(buttonWeb);
        buttonWeb.setBounds(550, 320, 30, 30);

        buttonFacebook.setBackground(new Color(85, 142, 213));
        buttonFacebook.setIcon(new ImageIcon(getClass().getResource("/ixtara/facebook.png"))); // NOI18N
        buttonFacebook.setBorder(null);
        buttonFacebook.setBorderPainted(false);
        buttonFacebook.setContentAreaFilled(false);
        buttonFacebook.setCursor(new Cursor(Cursor.HAND_CURSOR));
        buttonFacebook.setFocusPainted(false);
        buttonFacebook.setFocusable(false);
        buttonFacebook.setRolloverIcon(new ImageIcon(getClass().getResource("/ixtara/fbwhite.png"))); // NOI18N
        buttonFacebook.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent evt) {
                buttonFacebookMouseMoved (evt);
            }
        });
        buttonFacebook.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent evt) {
                buttonFacebookMouseEntered(evt);
            }
            @Override
            public void mouseExited(MouseEvent evt) {
                buttonFacebookMouseExited(evt);
            }
        });
        buttonFacebook.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonFacebookActionPerformed(evt);
            }
        });
        getContentPane().add(buttonFacebook);
        buttonFacebook.setBounds(600, 320, 30, 30);

        buttonClose.setBackground(new Color(85, 142, 213));
        buttonClose.setIcon(new ImageIcon(getClass().getResource("/ixtara/close.png")));
        buttonClose.setToolTipText("close");
        buttonClose.setBorder(null);
        buttonClose.setBorderPainted(false);
        buttonClose.setContentAreaFilled(false);
        buttonClose.setCursor(new Cursor(Cursor.HAND_CURSOR));
        buttonClose.setFocusPainted(false);
        buttonClose.setFocusable(false);
        buttonClose.setHorizontalTextPosition(SwingConstants.CENTER);
        buttonClose.setMargin(new Insets(0, 0, 0, 0));
        buttonClose.setName("CloseButton"); // NOI18N
        buttonClose.setRolloverIcon(new ImageIcon(getClass().getResource("/ixtara/closeg.png")));
        buttonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCloseActionPerformed(evt);
            }
        });
        getContentPane().add(buttonClose);
        // From x 600 with width 40 it reaches x 640, inside the 642-pixel window width set at the
        // end of this method.
        buttonClose.setBounds(600, 0, 40, 40);

        labelDragStrip.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                labelDragStripMousePressed(evt);
            }
        });
        labelDragStrip.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
                labelDragStripMouseDragged(evt);
            }
        });
        getContentPane().add(labelDragStrip);
        // Covers x 0 to 570 of the top 40 pixels and stops where buttonMinimize begins, so a press
        // on the minimize or close buttons does not start a drag.
        labelDragStrip.setBounds(0, 0, 570, 40);

        labelScratchLogo.setIcon(new ImageIcon(getClass().getResource("/ixtara/scratch2.png")));
        getContentPane().add(labelScratchLogo);
        labelScratchLogo.setBounds(390, 310, 120, 60);

        labelBackground.setIcon(new ImageIcon(getClass().getResource("/ixtara/bg.png")));
        labelBackground.setToolTipText("");
        // Swing paints components added earlier on top of later ones, so labelBackground, added
        // last, stays behind every other component.
        getContentPane().add(labelBackground);
        // The image is 670 by 440 and placed at y -40, larger than the 642 by 361 window, so only
        // the part starting 40 pixels down is visible and the rest is clipped.
        labelBackground.setBounds(0, -40, 670, 440);

        // Set after all children are placed, so setLocationRelativeTo(null) centres this final
        // size on the screen.
        setSize(new Dimension(642, 361));
        setLocationRelativeTo(null);
    }
    
  
    /**
     * Any failure, including a desktop that does not support browsing, ends in the same generic
     * "Error" dialog with no detail.
     */
    private void buttonFacebookActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonFacebookActionPerformed
        try{
        String URL = "https://www.facebook.com/examplevendor";
        Desktop.getDesktop().browse(URI.create(URL));
        }
        catch(Exception e){
            JOptionPane.showMessageDialog(null, "Error");
        }
    }//GEN-LAST:event_buttonFacebookActionPerformed

    /**
     * Handled like buttonFacebookActionPerformed: any exception while opening the default browser
     * shows a plain "Error" dialog.
     */
    private void buttonWebActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonWebActionPerformed
        try{
            String URL = "http://www.vendor.example/";
            Desktop.getDesktop().browse(URI.create(URL));
        }
        catch(Exception e){
            JOptionPane.showMessageDialog(null, "Error");
        }
    }//GEN-LAST:event_buttonWebActionPerformed

    private void buttonMinimizeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonMinimizeActionPerformed
        // The undecorated window has no native minimize control, so this button provides it.
        setState(ICONIFIED);
    }//GEN-LAST:event_buttonMinimizeActionPerformed

    /**
     * Ends the JVM on every path. Before that it stops a4sObj when a connection is open, and a
     * failed stop is only printed, so the exit still happens.
     */
    private void buttonCloseActionPerformed(ActionEvent evt) {
        // No connection was ever attempted, so there is nothing to stop. System.exit does not
        // return, which also keeps the next line from reading a null a4sObj.
        if (a4sObj == null){
            System.exit(0);
        }      
        // An a4sObj whose port never connected is not stopped.
        if (a4sObj.portConnected){
            try {
                a4sObj.a4sStop();
            } catch (IOException ex) {
                System.out.println("Error in closing a4s : " + ex);
            }
        
        }
        System.exit(0);
    }

    /**
     * Opens a new help viewer window through splash.helpview on each click; a URISyntaxException
     * is logged at SEVERE and this window stays as it was.
     */
    private void buttonHelpActionPerformed(ActionEvent evt) {
        try {
            new splash().helpview();
        } catch (URISyntaxException ex) {
            Logger.getLogger(serialportselection.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void comboSelectPortActionPerformed(ActionEvent evt) {//GEN-FIRST:event_comboSelectPortActionPerformed

    }//GEN-LAST:event_comboSelectPortActionPerformed
    
    
    /**
     * Runs the connection attempt off the event thread. The combo box is read when the thread
     * runs, not when Connect was clicked. If the port does not connect, a4sObj still holds the
     * unconnected instance and the label stays "Connect".
     */
    public class a4sThread extends Thread {
       @Override
         public void run() {
             try{
                 // buttonConnectActionPerformed checks getSelectedItem for null before starting
                 // this thread, and the port name is passed as the only element of the argument
                 // array.
                 a4sObj = new A4S(new String[] {comboSelectPort.getSelectedItem().toString()});
                 if (a4sObj.portConnected){
                     // The label changes before a4sRun is called, so while a4sRun is running, a
                     // click on the button goes to the disconnect branch.
                     buttonConnect.setText("Disconnect");
                     a4sObj.a4sRun();
                 }
             }catch (IOException ex){
                 // Any IOException from creating or running A4S is printed and ends the thread;
                 // the label keeps whatever value it had reached by then.
                 System.out.println("Error in A4S thread : " + ex);
             }
             
         }
    }
    
    /**
     * Chooses by the button label. "Disconnect" stops the session; otherwise a port must be
     * selected, and no earlier a4sThread may still be alive, before a new one starts.
     */
    private void buttonConnectActionPerformed(ActionEvent evt) {

        // The label reads "Disconnect" only after a4sThread has assigned a4sObj and found
        // portConnected true, so a4sObj is not null in this branch.
        if ("Disconnect".equals(buttonConnect.getText())){
            try {
                a4sObj.a4sStop();
            } catch (IOException ex) {
                System.out.println("Error in closing a4s : " + ex);
            }
            // Reset right after stopping, even when a4sStop threw, so the next click takes the
            // connect path.
            buttonConnect.setText("Connect");
            return;
        }
        // Happens when addData found no ports and left the combo box empty; only a console message
        // is printed and no thread starts.
        if (comboSelectPort.getSelectedItem() == null){
            System.out.println("Select one port");
        }else if (scratchX == null || !scratchX.isAlive()){
            // A click while a connection attempt still runs is ignored; otherwise it starts a new
            // thread and replaces scratchX.
            scratchX = new a4sThread();
            // start returns at once, so the click handler does not wait for the port to open.
            scratchX.start();
        }
    }
    private void comboSelectPortMouseMoved(MouseEvent evt) {//GEN-FIRST:event_comboSelectPortMouseMoved
 
    }//GEN-LAST:event_comboSelectPortMouseMoved

    private void buttonConnectMouseMoved(MouseEvent evt) {//GEN-FIRST:event_buttonConnectMouseMoved

    }//GEN-LAST:event_buttonConnectMouseMoved

    private void buttonWebMouseMoved(MouseEvent evt) {//GEN-FIRST:event_buttonWebMouseMoved

    }//GEN-LAST:event_buttonWebMouseMoved

    private void buttonFacebookMouseMoved(MouseEvent evt) {//GEN-FIRST:event_buttonFacebookMouseMoved

    }//GEN-LAST:event_buttonFacebookMouseMoved

    private void buttonHelpMouseMoved(MouseEvent evt) {//GEN-FIRST:event_buttonHelpMouseMoved

    }//GEN-LAST:event_buttonHelpMouseMoved

    private void comboSelectPortMouseEntered(MouseEvent evt) {//GEN-FIRST:event_comboSelectPortMouseEntered

    }//GEN-LAST:event_comboSelectPortMouseEntered

    private void comboSelectPortMouseExited(MouseEvent evt) {//GEN-FIRST:event_comboSelectPortMouseExited

    }//GEN-LAST:event_comboSelectPortMouseExited

    private void buttonConnectMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonConnectMouseEntered

    }//GEN-LAST:event_buttonConnectMouseEntered

    private void buttonConnectMouseExited(MouseEvent evt) {//GEN-FIRST:event_buttonConnectMouseExited

    }//GEN-LAST:event_buttonConnectMouseExited

    private void buttonWebMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonWebMouseEntered

    }//GEN-LAST:event_buttonWebMouseEntered

    private void buttonWebMouseExited(MouseEvent evt) {//GEN-FIRST:event_buttonWebMouseExited

    }//GEN-LAST:event_buttonWebMouseExited

    private void buttonFacebookMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonFacebookMouseEntered

    }//GEN-LAST:event_buttonFacebookMouseEntered

    private void buttonFacebookMouseExited(MouseEvent evt) {//GEN-FIRST:event_buttonFacebookMouseExited

    }//GEN-LAST:event_buttonFacebookMouseExited

    private void buttonHelpMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonHelpMouseEntered

    }//GEN-LAST:event_buttonHelpMouseEntered

    private void buttonHelpMouseExited(MouseEvent evt) {//GEN-FIRST:event_buttonHelpMouseExited

    }//GEN-LAST:event_buttonHelpMouseExited

    private void buttonMinimizeMouseEntered(MouseEvent evt) {//GEN-FIRST:event_buttonMinimizeMouseEntered

    }//GEN-LAST:event_buttonMinimizeMouseEntered

    private void formFocusLost(FocusEvent evt) {//GEN-FIRST:event_formFocusLost

    }//GEN-LAST:event_formFocusLost

    private void labelDragStripMouseDragged(MouseEvent evt) {//GEN-FIRST:event_labelDragStripMouseDragged
        
        // Screen coordinates are used because the strip moves with the window during the drag, so
        // positions relative to the strip would shift under the pointer.
        int x = evt.getXOnScreen();
        int y = evt.getYOnScreen();
        // Moves the window so the press point stays under the pointer. Example: pressed at (10, 5)
        // with the pointer now at (300, 200) puts the window at (290, 195). Label coordinates
        // equal window coordinates because labelDragStrip sits at the origin.
        this.setLocation(x - Xmouse, y - Ymouse);
    }//GEN-LAST:event_labelDragStripMouseDragged

    /**
     * Must run before the drags that follow it, so Xmouse and Ymouse hold this press's offset
     * rather than one from an earlier drag.
     */
    private void labelDragStripMousePressed(MouseEvent evt) {//GEN-FIRST:event_labelDragStripMousePressed

        // Offset of the press inside labelDragStrip, read by every following drag event.
        Xmouse = evt.getX();
        Ymouse = evt.getY();
    }//GEN-LAST:event_labelDragStripMousePressed

    // Add data to combo box
    public void addData(){
        // Each call appends to comboSelectPort without clearing it, so a second call would list
        // every port twice.
        IxtaRa ListDataObj = new IxtaRa();
        listData = ListDataObj.LoadComPorts();
        // Items are added in the order LoadComPorts returns them, and the combo box model selects
        // the first item added, so the first port found becomes the initial selection.
        for (int i=0; i < listData.size(); i++){
            portName = (String)listData.get(i);        
            comboSelectPort.addItem(portName);
        } 
    
    }
    
    // Use the Windows look and feel when it is installed
    
    public static void setWindowsLookAndFeel(){
        
        try {
            // Takes the first installed look and feel whose name is exactly "Windows"; when none
            // matches, the current look and feel is kept.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Windows".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }catch (ClassNotFoundException ex) {
            // Each of the four failures is logged at SEVERE and the method returns normally,
            // leaving the previous look and feel in place.
            Logger.getLogger(serialportselection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(serialportselection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(serialportselection.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(serialportselection.class.getName()).log(Level.SEVERE, null, ex);
        }
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
            }
        });
       
    }
    // Storing the initial mouse click location
    int Xmouse;
    int Ymouse;
   
    // Variables declaration - do not modify  
    a4sThread scratchX ;
    private JButton buttonClose;
    private JButton buttonConnect;
    private JButton buttonFacebook;
    private JButton buttonHelp;
    private JButton buttonMinimize;
    private JButton buttonWeb;
    /**
     * Holds the String port names from addData; a4sThread turns the selection back into text with
     * toString.
     */
    private JComboBox comboSelectPort;
    private JLabel labelSelectPort;
    private JLabel labelScratchLogo;
    private JLabel labelDragStrip;
    private JLabel labelBackground;
    // End of variables declaration                   
}
