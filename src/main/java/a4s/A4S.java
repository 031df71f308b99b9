package a4s;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.firmata4j.Consumer;
import org.firmata4j.IODevice;
import org.firmata4j.Pin;
import org.firmata4j.firmata.FirmataDevice;
import org.firmata4j.firmata.parser.FirmataEventType;
import org.firmata4j.fsm.Event;

/**
 * Connects a Firmata board on a serial port and serves it to Scratch 2: a4sRun starts the HTTP
 * helper on port 12345 that Scratch 2's extension (phiro.s2e) calls, each request applied to the
 * board at once.
 */
public class A4S {

    private static final int PORT = 12345;

    /**
     * True only once the board has answered; a4sStop sets it back to false.
     */
    public boolean portConnected;

    private final IODevice device;
    private final Semaphore pinStates = new Semaphore(0);
    private HttpServer server;

    /**
     * Opens args[0] as a Firmata board and waits for it to answer. A port that can't be opened
     * throws IOException; a board that doesn't answer in time is stopped and leaves portConnected
     * false.
     */
    public A4S(String[] args) throws IOException {
        device = new FirmataDevice(args[0]);
        device.addProtocolMessageHandler(FirmataEventType.PIN_STATE, new Consumer<Event>() {
            @Override
            public void accept(Event event) {
                pinStates.release();
            }
        });
        device.start();
        try {
            device.ensureInitializationIsDone();
            portConnected = true;
        } catch (InterruptedException ex) {
            device.stop();
            System.out.println("No Firmata board answered on " + args[0] + " : " + ex.getMessage());
        }
    }

    public void a4sRun() throws IOException {
        server = HttpServer.create(new InetSocketAddress(PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void a4sStop() throws IOException {
        portConnected = false;
        if (server != null) {
            server.stop(0);
        }
        device.stop();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = apply(exchange.getRequestURI().getPath().split("/"));
        } catch (IOException | RuntimeException ex) {
            status = 400;
            body = ex.toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Applies one Scratch 2 request, split at its slashes (path[0] is empty). Anything that can't
     * be applied throws before the board is changed.
     */
    private String apply(String[] path) throws IOException {
        switch (path.length > 1 ? path[1] : "") {
            case "poll":
                return poll();
            case "reset_all":
                for (int i = 0; i < device.getPinsCount(); i++) {
                    Pin output = device.getPin(i);
                    if (output.getMode() == Pin.Mode.OUTPUT || output.getMode() == Pin.Mode.PWM) {
                        output.setValue(0);
                    }
                }
                return "";
            case "pinMode":
                Pin pin = pin(path[2]);
                Pin.Mode mode = Pin.Mode.valueOf(path[3].toUpperCase());
                if (pin.getMode() != mode) {
                    // setMode asks the board for the pin's state and takes the value it answers;
                    // wait for that answer, so that it can't undo a write that follows at once.
                    pinStates.drainPermits();
                    pin.setMode(mode);
                    try {
                        pinStates.tryAcquire(1, TimeUnit.SECONDS);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
                return "";
            case "digitalWrite":
                if (!path[3].equals("high") && !path[3].equals("low")) {
                    throw new IllegalArgumentException("digitalWrite takes high or low, not " + path[3]);
                }
                pin(path[2]).setValue(path[3].equals("high") ? 1 : 0);
                return "";
            case "analogWrite":
                pin(path[2]).setValue(Long.parseLong(path[3]));
                return "";
            default:
                throw new IllegalArgumentException("unknown request " + String.join("/", path));
        }
    }

    private Pin pin(String index) {
        return device.getPin(Integer.parseInt(index));
    }

    private String poll() {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < device.getPinsCount(); i++) {
            Pin pin = device.getPin(i);
            if (pin.getMode() == Pin.Mode.INPUT) {
                lines.append("digitalRead/").append(i).append(' ').append(pin.getValue() != 0).append('\n');
            } else if (pin.getMode() == Pin.Mode.ANALOG) {
                lines.append("analogRead/").append(i).append(' ').append(pin.getValue()).append('\n');
            }
        }
        return lines.toString();
    }
}
