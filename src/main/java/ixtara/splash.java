/*
 * Shows a splash image for a fixed time, then opens the port selection window, and also builds the
 * PDF help viewer used by that window's help button. main shows an undecorated 640 by 360 dialog
 * holding the image at IMAGE_URL. A background thread sleeps seven seconds, then CloseDialog hides
 * the dialog and creates serialportselection on the event thread. helpview does not depend on the
 * splash and opens a new frame on each call.
 */
package ixtara;

import java.awt.EventQueue;
import java.net.URISyntaxException;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.icepdf.ri.common.ComponentKeyBinding;
import org.icepdf.ri.common.MyAnnotationCallback;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;
import org.icepdf.ri.images.Images;

public class splash {
  /**
   * The leading slash makes this an absolute classpath path, so loading it through Images.class
   * still finds it under ixtara.
   */
  private static final String IMAGE_URL = "/ixtara/try5.gif";

  public void helpview() throws URISyntaxException {
    // A relative file name rather than a classpath resource, so it is looked up from the process's
    // working directory.
    String filepath = "phiro.pdf";
    SwingController controller = new SwingController();
    SwingViewBuilder factory = new SwingViewBuilder(controller);

    JPanel viewerComponentPanel = factory.buildViewerPanel();

    // add copy keyboard command
    ComponentKeyBinding.install(controller, viewerComponentPanel);
    controller.getDocumentViewController().setAnnotationCallback(
    new MyAnnotationCallback(
    controller.getDocumentViewController()));

    JFrame window = new JFrame("Phiro !!!! Frequently asked questions");
    window.getContentPane().add(viewerComponentPanel);
    window.pack();
    window.setVisible(true);

    controller.openDocument(filepath);
    window.setIconImage(new ImageIcon(getClass().getResource("appicon.png")).getImage());
  }
  public static void main(final String[] args) {
    // The owner is a new JFrame that is never shown, so the dialog has no visible parent window.
    JDialog frame = new JDialog(new JFrame());
    frame.setSize(640, 360);
    frame.setContentPane(new JLabel(new ImageIcon(Images.class.getResource(IMAGE_URL))));
    frame.setUndecorated(true);
    frame.setResizable(false);
    frame.setLocationRelativeTo(null);
    ShowDialog(frame);

    frame.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); // prevent user from closing splash

    new Thread(new Runnable() {
      @Override
      public void run() {
        sleepThread();    //keep the splash shown for a while
        CloseDialog(frame); //hide it and open the port selection window
      }
    }).start();

    ShowDialog(frame);
  }

  private static void sleepThread() {
    try {
      // Seven seconds. An interrupt ends the wait early and only prints the exception, after which
      // the splash is still closed and the selection window opened.
      Thread.sleep(7000);
    } catch (InterruptedException ex) {
      System.out.println(ex.toString());
    }
  }

  public static void infoBox(String infoMessage, String titleBar) {
    JOptionPane.showMessageDialog(null, infoMessage, "InfoBox: " + titleBar, JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * Queues the visibility change on the Swing event thread, so this can be called from main or
   * from any other thread.
   */
  private static void ShowDialog(final JDialog d) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        d.setVisible(true);
      }
    });
  }

  private static void CloseDialog(final JDialog d) {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        d.setVisible(false);
      }
    });
    new serialportselection();
    // Runs before the visible window below is created, so that window's components use the chosen
    // look and feel.
    serialportselection.setWindowsLookAndFeel();
    EventQueue.invokeLater(new Runnable() {
      @Override
      public void run() {
        // Queued after the task that hides the splash, and the event thread runs queued tasks in
        // order, so the splash is hidden before this window appears.
        new serialportselection().setVisible(true);
      }
    });
  }
}
