#!/usr/bin/env python3
"""Stand-in for the robot board, a device these machines lack: a plain Firmata board on a
pseudo-terminal. Run it as root with the /dev path to link its slave at, e.g.

    python3 stubs/board.py /dev/ttyPHIRO

It answers the firmware report and the capability, analog-mapping and pin-state queries for 20 pins
(0-13 digital input and output, PWM also on 3, 5, 6, 9, 10, 11; 14-19 also analog), keeps each
pin's mode and value, and prints each change as a line such as "pin 13 = 1". A line "PIN VALUE" on
its standard input sets that input pin, and the board reports it when reporting for it is on.
"""
import os
import pty
import select
import signal
import sys
import tty

INPUT, OUTPUT, ANALOG, PWM, SERVO = 0, 1, 2, 3, 4
MODE_NAMES = {INPUT: 'input', OUTPUT: 'output', ANALOG: 'analog', PWM: 'pwm', SERVO: 'servo'}
PINS = 20
FIRST_ANALOG = 14
PWM_PINS = (3, 5, 6, 9, 10, 11)


def capabilities(pin):
    modes = {INPUT: 1, OUTPUT: 1, SERVO: 14}
    if pin in PWM_PINS:
        modes[PWM] = 8
    if pin >= FIRST_ANALOG:
        modes[ANALOG] = 10
    return modes


def port_pins(port):
    return range(port * 8, min(port * 8 + 8, PINS))


class Board:
    def __init__(self, fd):
        self.fd = fd
        self.modes = [ANALOG if pin >= FIRST_ANALOG else OUTPUT for pin in range(PINS)]
        self.values = [0] * PINS
        self.digital_reporting = set()  # ports
        self.analog_reporting = set()   # channels

    def send(self, *data):
        os.write(self.fd, bytes(data))

    def sysex(self, command, data):
        if command == 0x79:    # firmware report: protocol 2.5 and the name, 7 bits at a time
            name = [b for c in 'board stand-in' for b in (ord(c) & 0x7F, 0)]
            self.send(0xF0, 0x79, 2, 5, *name, 0xF7)
        elif command == 0x6B:  # capability query
            reply = []
            for pin in range(PINS):
                for mode, resolution in capabilities(pin).items():
                    reply += [mode, resolution]
                reply.append(0x7F)
            self.send(0xF0, 0x6C, *reply, 0xF7)
        elif command == 0x69:  # analog mapping query
            channels = [pin - FIRST_ANALOG if pin >= FIRST_ANALOG else 0x7F for pin in range(PINS)]
            self.send(0xF0, 0x6A, *channels, 0xF7)
        elif command == 0x6D and data and data[0] < PINS:  # pin state query
            pin, value = data[0], self.values[data[0]]
            self.send(0xF0, 0x6E, pin, self.modes[pin], value & 0x7F, (value >> 7) & 0x7F, 0xF7)

    def message(self, data):
        command = data[0] & 0xF0
        if data[0] == 0xF4 and data[1] < PINS and data[2] in capabilities(data[1]):
            self.modes[data[1]] = data[2]
            print(f'pin {data[1]} mode {MODE_NAMES[data[2]]}', flush=True)
        elif command == 0x90:  # digital port: the output pins of the port take their bits
            bits = data[1] | data[2] << 7
            port = data[0] & 0x0F
            for pin in port_pins(port):
                if self.modes[pin] == OUTPUT:
                    self.set(pin, bits >> (pin - port * 8) & 1)
        elif command == 0xE0 and (data[0] & 0x0F) < PINS:  # analog (PWM, servo) value
            self.set(data[0] & 0x0F, data[1] | data[2] << 7)
        elif command == 0xD0:
            (self.digital_reporting.add if data[1] else self.digital_reporting.discard)(data[0] & 0x0F)
        elif command == 0xC0:
            (self.analog_reporting.add if data[1] else self.analog_reporting.discard)(data[0] & 0x0F)

    def set(self, pin, value):
        if self.values[pin] != value:
            self.values[pin] = value
            print(f'pin {pin} = {value}', flush=True)

    def receive(self, buffer):
        """Applies every whole message at the start of buffer and returns what is left."""
        while buffer:
            if buffer[0] == 0xF0:
                end = buffer.find(0xF7)
                if end < 0:
                    return buffer
                self.sysex(buffer[1], buffer[2:end])
                buffer = buffer[end + 1:]
            elif buffer[0] == 0xF4 or buffer[0] & 0xF0 in (0x90, 0xE0, 0xC0, 0xD0):
                length = 2 if buffer[0] & 0xF0 in (0xC0, 0xD0) else 3
                if len(buffer) < length:
                    return buffer
                self.message(buffer[:length])
                buffer = buffer[length:]
            else:
                buffer = buffer[1:]
        return buffer

    def input(self, line):
        """Sets an input pin from a line "PIN VALUE" and reports it where reporting is on."""
        try:
            pin, value = (int(word) for word in line.split())
            mode = self.modes[pin]
        except (ValueError, IndexError):
            print(f'expected "PIN VALUE", got {line.strip()!r}', flush=True)
            return
        if mode not in (INPUT, ANALOG):
            print(f'pin {pin} is no input pin', flush=True)
            return
        self.set(pin, value)
        port = pin // 8
        if mode == INPUT and port in self.digital_reporting:
            bits = sum(1 << (p - port * 8) for p in port_pins(port) if self.modes[p] == INPUT and self.values[p])
            self.send(0x90 | port, bits & 0x7F, bits >> 7 & 0x7F)
        elif mode == ANALOG and pin - FIRST_ANALOG in self.analog_reporting:
            self.send(0xE0 | (pin - FIRST_ANALOG), value & 0x7F, value >> 7 & 0x7F)


def main(link):
    master, slave = pty.openpty()
    tty.setraw(slave)
    os.symlink(os.ttyname(slave), link)
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    board, buffer, lines, sources = Board(master), b'', b'', [master, 0]
    print(f'board on {link}', flush=True)
    try:
        while True:
            for source in select.select(sources, [], [])[0]:
                if source == master:
                    buffer = board.receive(buffer + os.read(master, 1024))
                else:
                    data = os.read(0, 1024)
                    if not data:
                        sources.remove(0)
                    *whole, lines = (lines + data).split(b'\n')
                    for line in whole:
                        board.input(line.decode())
    finally:
        os.unlink(link)


if __name__ == '__main__':
    if len(sys.argv) != 2:
        sys.exit('usage: board.py /dev/ttyNAME')
    main(sys.argv[1])
