#!/usr/bin/env bash
# Stand-in for the board (a device, not here): starts the board stand-in (stubs/java/board/DdrBoard)
# behind a pty pair made by socat, one end linked as /dev/ttyUSB<N> so that the serial port list
# shows it (root needed for the link). Build first (mvn compile).
# usage: stubs/board.sh [-n N] [--silent] [board options, see DdrBoard]
#   -n N       link /dev/ttyUSB<N> (0 by default)
#   --silent   nothing behind the port: a board that does not answer
# The part is that of the system property ddr.part, taken from DDR_PART (stm32mp25 by default).
set -eu
cd "$(dirname "$0")/.."
n=0
if [ "${1:-}" = "-n" ]; then n=$2; shift 2; fi
if [ "${1:-}" = "--silent" ]; then
  exec socat PTY,link=/dev/ttyUSB$n,raw,echo=0 EXEC:"sleep infinity"
fi
exec socat PTY,link=/dev/ttyUSB$n,raw,echo=0 \
  EXEC:"java -Dddr.part=${DDR_PART:-stm32mp25} -cp target/classes board.DdrBoard $*"
