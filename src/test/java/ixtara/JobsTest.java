/*
 * Runs the program's jobs end to end on the test display: each test opens the splash, port
 * selection, help or message windows, clicks or drags them, and checks what they show or print.
 * The connect test starts stubs/board.py on LINK, collects its printed lines, and talks to the
 * HTTP helper on port 12345 through get, poll and answers. Swing work goes through onEdt, private
 * widgets are reached with field, and timing-dependent checks loop in waitFor. The tests share the
 * display, System.out (swapped only inside console) and port 12345, so each one leaves no window
 * behind and the connect test ends with the helper stopped.
 */
package ixtara;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.icepdf.ri.common.views.PageViewComponentImpl;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The program's jobs, run through its own windows on the test display. */
class JobsTest {

    /**
     * The board process is given this path for its port, and the connect test waits for the path
     * to exist before opening the window.
     */
    static final String LINK = "/dev/ttyPHIROTEST";

    /**
     * Disposes every window after each test, so that showing in a later test can't find a window
     * left from an earlier one.
     */
    @AfterEach
    void closeWindows() throws Exception {
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    // The splash for about seven seconds, then the port selection window, centred.
    @Test
    void startShowsSplashThenPortSelection() throws Exception {
        long start = System.currentTimeMillis();
        splash.main(new String[0]);
        // The splash must appear within 5 seconds; the next line takes the same dialog to check
        // its size.
        waitFor(() -> showing(JDialog.class) != null, 5);
        JDialog splashDialog = showing(JDialog.class);
        assertEquals(new Dimension(640, 360), splashDialog.getSize());
        // Allows up to 12 seconds in all, which covers the roughly seven-second splash plus the
        // time to build the next window.
        waitFor(() -> showing(serialportselection.class) != null, 12);
        // 6500 ms leaves some tolerance below the seven seconds the splash is expected to last.
        assertTrue(System.currentTimeMillis() - start >= 6500);
        assertFalse(splashDialog.isVisible());
        Window window = showing(serialportselection.class);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centred is checked horizontally only, within 1 pixel for integer halving.
        assertEquals(screen.width / 2, window.getX() + window.getWidth() / 2, 1);
    }

    // Listing, connecting, driving, reading and disconnecting through the window, with the board
    // stand-in on LINK.
    @Test
    void connectDriveReadAndDisconnectTheBoard() throws Exception {
        // Merging stderr into stdout lets the reader thread see the board's errors together with
        // its "pin N = V" lines.
        Process board = new ProcessBuilder("python3", "stubs/board.py", LINK).redirectErrorStream(true).start();
        List<String> printed = new CopyOnWriteArrayList<>();
        // The reader thread adds lines while the test thread calls contains, hence the
        // CopyOnWriteArrayList.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(board.getInputStream()))
                .lines().forEach(printed::add));
        reader.start();
        try {
            waitFor(() -> Files.exists(Path.of(LINK)), 5);
            serialportselection window = onEdt(serialportselection::new);
            JComboBox<?> combo = field(window, "comboSelectPort");
            JButton connect = field(window, "buttonConnect");
            onEdt(() -> { combo.setSelectedItem(LINK); return null; });
            assertEquals(LINK, combo.getSelectedItem()); // only an item of the list can be selected
            onEdt(() -> { connect.doClick(); return null; });
            // The helper is taken as started once a socket to port 12345 connects; connecting may
            // take up to 20 seconds.
            waitFor(() -> answers(), 20);
            assertEquals("Disconnect", connect.getText());

            // "200 " is status 200 with an empty body, because the helper sends no length when it
            // has nothing to write.
            assertEquals("200 ", get("/pinMode/13/output"));
            assertEquals("200 ", get("/digitalWrite/13/high"));
            waitFor(() -> printed.contains("pin 13 = 1"), 5);
            get("/pinMode/3/pwm");
            get("/analogWrite/3/100");
            waitFor(() -> printed.contains("pin 3 = 100"), 5);
            get("/reset_all");
            // reset_all sets every OUTPUT or PWM pin to 0, so both pins written above must report
            // 0.
            waitFor(() -> printed.contains("pin 13 = 0") && printed.contains("pin 3 = 0"), 5);

            get("/pinMode/2/input");
            OutputStream input = board.getOutputStream();
            // The board process reads "pin value" lines on its input; pin 2 is set to 1 and pin 14
            // to 512.
            input.write("2 1\n14 512\n".getBytes());
            input.flush();
            // poll swallows failures as "", so a slow helper makes waitFor retry rather than fail
            // at once.
            waitFor(() -> poll().contains("digitalRead/2 true\n") && poll().contains("analogRead/14 512\n"), 5);

            // Requests that can't be applied answer an error and the helper goes on serving.
            for (String bad : new String[] {"/digitalWrite/99/high", "/digitalWrite/13/maybe",
                    "/analogWrite/3/abc", "/pinMode/13/banana", "/jump"}) {
                // Each request fails inside the helper and comes back as status 400 with the
                // exception text, and the next check shows the helper still serving.
                assertTrue(get(bad).startsWith("400 "), bad);
            }
            assertTrue(get("/poll").startsWith("200 digitalRead/2 true"));

            onEdt(() -> { connect.doClick(); return null; });
            assertEquals("Connect", connect.getText());
            // After the disconnect click the HTTP server is stopped, so a plain socket to 12345 is
            // refused.
            assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 12345).close());

            // A second click while the first attempt runs opens the port no second time.
            onEdt(() -> { connect.doClick(); connect.doClick(); return null; });
            waitFor(() -> answers(), 20);
            // Exactly one descriptor on the board's port proves the double click opened it once.
            assertEquals(1, openOnPort());
            // Waits up to 30 seconds for the window's scratchX thread to end before clicking
            // Disconnect.
            window.scratchX.join(30000);
            onEdt(() -> { connect.doClick(); return null; });
            assertFalse(window.a4sObj.portConnected);
            assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 12345).close());
            assertEquals(0, openOnPort());
        } finally {
            // destroy then waitFor, so the board process is gone even when an assertion above
            // failed.
            board.destroy();
            board.waitFor();
        }
    }

    // No port in the combo box.
    @Test
    void connectWithNoPortStartsNothing() throws Exception {
        serialportselection window = onEdt(serialportselection::new);
        JComboBox<?> combo = field(window, "comboSelectPort");
        String printed = console(() -> onEdt(() -> {
            combo.removeAllItems();
            ((JButton) field(window, "buttonConnect")).doClick();
            return null;
        }));
        assertTrue(printed.contains("Select one port"));
        // A null scratchX shows the click started no thread.
        assertNull(window.scratchX);
    }

    // A port where nothing answers Firmata (a new pseudo-terminal master).
    @Test
    void connectToNoBoardKeepsConnect() throws Exception {
        serialportselection window = onEdt(serialportselection::new);
        JComboBox<Object> combo = field(window, "comboSelectPort");
        JButton connect = field(window, "buttonConnect");
        String printed = console(() -> {
            onEdt(() -> { combo.addItem("/dev/ptmx"); combo.setSelectedItem("/dev/ptmx"); connect.doClick(); return null; });
            window.scratchX.join(30000);
            return null;
        });
        // The text comes from the A4S constructor when ensureInitializationIsDone is interrupted,
        // after which portConnected stays false.
        assertTrue(printed.contains("No Firmata board answered on /dev/ptmx"), printed);
        assertEquals("Connect", connect.getText());
        assertFalse(window.a4sObj.portConnected);
    }

    // The help viewer shows the one page of phiro.pdf.
    @Test
    void helpShowsThePdf() throws Exception {
        // invokeLater does not wait for helpview, so the test thread can go on polling the frames;
        // checked exceptions are wrapped because a Runnable can't throw them.
        SwingUtilities.invokeLater(() -> {
            try {
                new splash().helpview();
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        // count searches the whole frame tree, so exactly one page component must exist at any
        // depth.
        waitFor(() -> Arrays.stream(Frame.getFrames()).anyMatch(frame -> frame.isShowing()
                && frame.getTitle().equals("Phiro !!!! Frequently asked questions")
                && count(frame, PageViewComponentImpl.class) == 1), 20);
    }

    // The minimize button iconifies; a drag on the top strip moves the window.
    @Test
    void minimizeAndMoveTheWindow() throws Exception {
        serialportselection window = onEdt(() -> {
            serialportselection frame = new serialportselection();
            frame.setVisible(true);
            return frame;
        });
        // 30 ms between robot events and waitForIdle give the window time to handle each move.
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        robot.waitForIdle();
        Point start = window.getLocationOnScreen();
        robot.mouseMove(start.x + 100, start.y + 20);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(start.x + 130, start.y + 40);
        robot.mouseMove(start.x + 160, start.y + 60);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.waitForIdle();
        // The press at (+100, +20) and release at (+160, +60) drag by 60 right and 40 down, so the
        // window must end at start plus (60, 40).
        assertEquals(new Point(start.x + 60, start.y + 40), window.getLocation());

        onEdt(() -> { ((JButton) field(window, "buttonMinimize")).doClick(); return null; });
        assertEquals(Frame.ICONIFIED, window.getState());
    }

    // The message box.
    @Test
    void infoBoxShowsAnInformationDialog() throws Exception {
        // invokeLater returns at once, letting the test thread find the dialog while infoBox runs.
        SwingUtilities.invokeLater(() -> splash.infoBox("Port connected", "Phiro"));
        waitFor(() -> showing(JDialog.class) != null, 5);
        JDialog dialog = showing(JDialog.class);
        assertEquals("InfoBox: Phiro", dialog.getTitle());
        // JOptionPane puts its pane as the dialog content's first component.
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertEquals("Port connected", pane.getMessage());
        assertEquals(JOptionPane.INFORMATION_MESSAGE, pane.getMessageType());
    }

    /**
     * invokeAndWait blocks until the work ends; the AtomicReference carries the result back from
     * the event thread, and a thrown exception reaches the caller wrapped in
     * InvocationTargetException.
     */
    static <T> T onEdt(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        });
        return result.get();
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses; the unchecked
     * cast means a wrong T fails later in the caller with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // seconds * 1000L is widened to long before multiplying; the condition is checked every
        // 100 ms, so 5 seconds allows about 50 checks.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }

    /**
     * Returns the first showing window of the type in Window.getWindows order, or null when none
     * shows.
     */
    static <T extends Window> T showing(Class<T> type) {
        return Arrays.stream(Window.getWindows()).filter(type::isInstance).filter(Window::isShowing)
                .map(type::cast).findFirst().orElse(null);
    }

    /**
     * Counts matching descendants at every depth; the container passed in is never counted itself.
     */
    static int count(Container container, Class<?> type) {
        int found = 0;
        for (Component child : container.getComponents()) {
            found += (type.isInstance(child) ? 1 : 0) + (child instanceof Container ? count((Container) child, type) : 0);
        }
        return found;
    }

    /** What the work prints on System.out. */
    static String console(Callable<?> work) throws Exception {
        // The copy autoflushes, and the finally restores the console even when the work throws.
        PrintStream original = System.out;
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        System.setOut(new PrintStream(copy, true));
        try {
            work.call();
        } finally {
            System.setOut(original);
        }
        return copy.toString();
    }

    /**
     * For status 400 or above the body comes from getErrorStream, which may be null and then gives
     * an empty body.
     */
    static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:12345" + path).openConnection();
        int status = connection.getResponseCode();
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        return status + " " + (body == null ? "" : new String(body.readAllBytes()));
    }

    static String poll() {
        try {
            return get("/poll");
        } catch (Exception ex) {
            return "";
        }
    }

    /** How many files this process holds open on the stand-in's port. */
    static long openOnPort() throws Exception {
        // toRealPath resolves any links in LINK, so it can equal the targets read from
        // /proc/self/fd; entries that can't be read count as no match.
        Path port = Path.of(LINK).toRealPath();
        try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(port);
                } catch (IOException ex) {
                    return false;
                }
            }).count();
        }
    }

    /**
     * True once a TCP connection to 12345 opens; any failure, such as a refused connection, gives
     * false.
     */
    static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 12345)) {
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
